/*
 * Leaves a trail of up to fifteen fading sprites behind touch points and adds 100 to the stage
 * score for each new point. createSprites attaches the pool hidden, and start arms the trail after
 * a delay counted in onTouch calls. Each unpaused onTouch fades existing points and, while active,
 * places a new point in the next ring-buffer slot when the touch has moved more than 33 in x or y
 * from the last point. Points stay opaque for 80 calls, then lose 0.1 alpha per call until hidden.
 */
package com.bralaren.engine;

import com.bralaren.framework.clSprite;
import com.bralaren.framework.clSpriteEngine;
import com.bralaren.framework.clTypes;

public class TouchTrail 
{

	//--------------------------------------------------------------------------------------------------------------------------------------------
	//                                                                 Constants
	//--------------------------------------------------------------------------------------------------------------------------------------------	
	
		private final int trailLength = 2;
		private final int minIndex = 0;
		/**
		 * Distance is tested per axis, so the no-spawn zone around the last point is a square 66
		 * wide.
		 */
		private final int spawnDistance = 33;
		private final int trailCount = 15;
		/**
		 * Counted in onTouch calls, not in time.
		 */
		private final int pointLifetime = 80;
		private final int stateNone = 0;
		private final int stateActive = 1;
		private final int stateDone = 2;

	//--------------------------------------------------------------------------------------------------------------------------------------------
	//                                                               Private Variables 
	//--------------------------------------------------------------------------------------------------------------------------------------------	

		private clSpriteEngine spriteEngine = null;
		private clTypes.clStageData stageData = null;
		private clSprite[] sprites = null;
		private clTypes.stPointF[] points;
		private int[] lifetimes;
		/**
		 * Next slot to fill; the previous point is at cursor - 1, or in the last slot when cursor
		 * is 0.
		 */
		private int cursor;
		/**
		 * onTouch calls still to skip before spawning, set by start; fading continues during the
		 * delay.
		 */
		private int delay;
		private boolean paused;
		private clTypes.clPrgCtrl stateController;

	//--------------------------------------------------------------------------------------------------------------------------------------------	
	//                                                               Constructor
	//--------------------------------------------------------------------------------------------------------------------------------------------	
	
		public TouchTrail(clSpriteEngine eng, clTypes.clStageData sd) 
		{
		
			int i;
			
			sprites = new clSprite[trailCount];
			points = new clTypes.stPointF[trailCount];
			lifetimes = new int[trailCount];
			spriteEngine = eng;
			stageData = sd;
			for (i = 0; i < trailCount; i++) {
				points[i] = new clTypes.stPointF(0.0f, 0.0f);
				lifetimes[i] = 0;
			}
			cursor = 0;
			delay = 0;
			paused = false;
			stateController = new clTypes.clPrgCtrl(stateNone, stateDone);
			
		}
	
	//--------------------------------------------------------------------------------------------------------------------------------------------
	//                                                                Methods
	//--------------------------------------------------------------------------------------------------------------------------------------------
	
		//-----------------------------------
		//Spawn trail
		//-----------------------------------
		private void spawnTrail(float x, float y)
		{
		
			// Stores the point with a full lifetime and shows its sprite at full alpha,
			// overwriting the oldest point once the ring has wrapped.
			points[cursor].X = x;
			points[cursor].Y = y;
			lifetimes[cursor] = pointLifetime;
		 
			sprites[cursor].mSetPosition(x, y);
			sprites[cursor].mSetAlpha(1.0f);
			sprites[cursor].pVisible = true;
		 
			// Wraps after slot 14, so the sixteenth point replaces the first.
			if (++cursor >= trailCount) {
				cursor = 0;
			}
			
		}
	
		//-----------------------------------
		//Fade trail
		//-----------------------------------
		private void fadeTrail()
		{
		
			int i;
			
			for (i = 0; i < trailCount; i++) {
				// Only visible sprites age. Once the lifetime reaches 0, each call removes 0.1
				// alpha, and the call after alpha reaches 0 hides the sprite. A point spawned with
				// 80 starts fading on the 80th later call.
				if (sprites[i].pVisible) {
					lifetimes[i]--;
					if (lifetimes[i] <= 0) {
						if (sprites[i].pColor.Alpha > 0.0f) {
							sprites[i].mDecAlpha(0.1f);
						} 
						else {
							sprites[i].pVisible = false;
						}
						// Pinned at 0 so the countdown does not run negative while the sprite
						// fades.
						lifetimes[i] = 0;
					}
				}
			}

		}
		
	//--------------------------------------------------------------------------------------------------------------------------------------------
	//                                                                 Events
	//--------------------------------------------------------------------------------------------------------------------------------------------
		
		//-----------------------------------
		//Release things
		//-----------------------------------
		public void release()
		{
		
			int i;
			
			// spriteEngine is nulled below, so a repeat call skips this loop. Running it requires
			// createSprites to have filled every slot.
			if (spriteEngine != null) {
				for (i = 0; i < trailCount; i++) {
					spriteEngine.mDetachSprite(sprites[i]);
					sprites[i].mDispose();
					sprites[i] = null;
				}
				sprites = null;
			}
			points = null;
			lifetimes = null;
			spriteEngine = null;
			stageData = null;
		 
		}
		
		//-----------------------------------
		//On touch
		//-----------------------------------
		public void onTouch(float x, float y)
		{
			// While paused, nothing fades or spawns, so the trail freezes in place.
			if (!paused) {
				fadeTrail();
				// During the delay, points still fade but the state is not consulted, so none
				// spawn.
				if (delay > 0) {
					delay--;
				} 
				else {
					// Only stateActive spawns; in stateNone, set by createSprites, reset and stop,
					// touches just fade the trail.
					switch (stateController.Value) {
						case stateActive:
							// When cursor is 0 the previous point sits in the last slot. After
							// reset that slot holds (0, 0), so the first touch must be more than
							// 33 from the origin on some axis; a touch at (20, 40) spawns because
							// 40 > 33.
							if (cursor > minIndex) {
								if (x > points[cursor - 1].X + spawnDistance || x < points[cursor - 1].X - spawnDistance 
										|| y > points[cursor - 1].Y + spawnDistance || y < points[cursor - 1].Y - spawnDistance) {
									// Each spawned point adds 100 to the stage score, so the score
									// grows with the distance dragged.
									stageData.pScore += 100;
									spawnTrail(x, y);
								} 
							} 
							else if (x > points[trailCount - 1].X + spawnDistance || x < points[trailCount - 1].X - spawnDistance 
									|| y > points[trailCount - 1].Y + spawnDistance || y < points[trailCount - 1].Y - spawnDistance) {
								stageData.pScore += 100;
								spawnTrail(x, y);
							}
							break;
					}
				}
			}
			
		}
		
		//-----------------------------------
		//Start trail
		//-----------------------------------
		public void start(int dly)
		{
		
			// Existing points are kept; only the delay and state change.
			delay = dly;
			stateController.Value = stateActive;
		
		}
		
		//-----------------------------------
		//Create sprites
		//-----------------------------------
		public void createSprites()
		{
		
			int i;
			
			for (i = 0; i < trailCount; i++) {
				sprites[i] = new clSprite();
				sprites[i].mLoadDefinition("Graphics/Assets/G_A_BallTrail.spr");
				sprites[i].pVisible = false;
				spriteEngine.mAttachSprite(sprites[i], 2, i);
			}
			stateController.Value = stateNone;
		
		}
		
		//-----------------------------------
		//Reset
		//-----------------------------------
		public void reset()
		{
		
			int i;
			
			for (i = 0; i < trailCount; i++) {
				lifetimes[i] = 0;
				// Fresh (0, 0) points are what the cursor-0 comparison in onTouch uses next. delay
				// is left as it was.
				points[i] = new clTypes.stPointF(0.0f, 0.0f);
				sprites[i].pVisible = false;
				sprites[i].mSetAlpha(1.0f);
			}
			cursor = 0;
			paused = false;
			stateController.Value = stateNone;
		
		}
		
		//-----------------------------------
		//Stop
		//-----------------------------------
		public void stop()
		{
		
			// Stops spawning only; existing points keep fading on later unpaused onTouch calls.
			stateController.Value = stateNone;
			
		}
		
		//-----------------------------------
		//Pause
		//-----------------------------------
		public void pause()
		{
		
			paused = true;
			
		}
		
		//-----------------------------------
		//Resume
		//-----------------------------------
		public void resume()
		{
		
			paused = false;
			
		}
		
		//-----------------------------------
		//Is active
		//-----------------------------------
		public boolean isActive()
		{
		
			// Already true during a start delay, before any point can spawn.
			return (paused == false) && (stateController.Value != stateNone);
			
		}
		
}
