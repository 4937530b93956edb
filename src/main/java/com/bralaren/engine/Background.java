/*
 * Builds and animates a scene backdrop from three sprite layers: one background image, five clouds
 * that drift left and wrap back in from the right, and a weather sprite that fires a rain or snow
 * emitter. setScene asks the data manager for the image and cloud names, loads every layer and
 * sets progress to 1. After that, each update call moves the clouds. changeScene reloads only the
 * layers whose inputs differ from the stored scene, and release detaches the sprites and repeats
 * the name lookups in unload mode. The detach methods dispose the stored sprites directly, so each
 * needs its matching load to have run first.
 */
package com.bralaren.engine;

import com.bralaren.framework.clDataManager;
import com.bralaren.framework.clSprite;
import com.bralaren.framework.clSpriteEngine;
import com.bralaren.framework.clSpriteEngineDefs;
import com.bralaren.framework.clTypes;

public class Background 
{
	
	//--------------------------------------------------------------------------------------------------------------------------------------------	
	//                                                              Private Variables
	//--------------------------------------------------------------------------------------------------------------------------------------------	
		private clSprite backgroundSprite;
		private clSprite weatherSprite;
		private clGameData.TimeOfDay timeOfDay;
		private clGameData.Landscape terrain;
		private clGameData.Weather weather; 
		private final int firstIndex = 0;
		private final int cloudIndexBase = 2;
		private final int cloudCount = 5;
		private final float scrollSpeed = 0.5f;
		/**
		 * Starting x of each cloud, indexed by cloud number, so it needs at least cloudCount
		 * entries.
		 */
		private final float[] cloudXs = { 125.0f, 365.0f, 625.0f, 830.0f, 1180.0f };
		/**
		 * Nine heights for five clouds. loadClouds uses entries 0 to 4 and leaves cloudCursor at
		 * 5, so the first recycled clouds take 350, 300, 260 and 340 before the cursor wraps back
		 * to 280.
		 */
		private final float[] cloudYs = { 280.0f, 380.0f, 340.0f, 300.0f, 390.0f, 350.0f, 300.0f, 260.0f, 340.0f };
		private final int backgroundId = 0;
		private final int firstCloudId = 1;
		private final int twoIndex = 2;
		private clSpriteEngine spriteEngine = null;
		private clDataManager dataManager = null;
		private clSprite[] clouds = new clSprite[cloudCount];
		/**
		 * Next index into cloudYs, shared by loadClouds, which restarts it at 0, and moveClouds,
		 * which carries on from where loading stopped.
		 */
		private int cloudCursor;
		/**
		 * Value stays 0 until setScene or changeScene sets it to 1, the only value update acts on.
		 */
		private clTypes.clPrgCtrl progress;
		
	//--------------------------------------------------------------------------------------------------------------------------------------------
	//                                                                 Methods
	//--------------------------------------------------------------------------------------------------------------------------------------------	
		
		/**
		 * Background constructor.
		 */
		public Background(clSpriteEngine eng, clDataManager dm) {
			spriteEngine = eng;
			dataManager = dm;
			cloudCursor = 0;
			progress = new clTypes.clPrgCtrl(0, 2);
		}
	
		
		//-----------------------------------
		//Cloud positions
		//-----------------------------------
		private void moveClouds()
		{
			clTypes.stPointF p;
			int i;
			
			for (i = 0; i < cloudCount; i++) {
				p = clouds[i].pPosition;								
				// A cloud whose x has passed -256 jumps back to x 1120 at the next height in
				// cloudYs, and the cursor wraps to 0 after the ninth entry.
				if (p.X < -256) {
					if (cloudCursor >= cloudYs.length) {
						cloudCursor = 0;
					}
					p.X = 1120.0f;
					p.Y = cloudYs[cloudCursor];
					cloudCursor++;
				}
				// Every cloud, recycled or not, then moves left by scrollSpeed. update ignores
				// deltaTime, so the step is 0.5 per call whatever the frame time.
				clouds[i].mSetPosition(p.X - scrollSpeed, p.Y);
			}
	
		}
		
		//-----------------------------------
		//Release sprites 
		//-----------------------------------
		public void release()
		{
	
		    // spriteEngine is nulled at the end, so a later call skips the detaching.
		    if (spriteEngine != null) {
		    	detachBackground();
				detachClouds();
				detachWeather();
		    }
		    // The unload lookups use the stored scene, which holds the same arguments last passed
		    // in load mode by setScene or changeScene.
		    dataManager.getImageName(timeOfDay, terrain, weather, clDataManager.enLoadMode.elmUnload);
		    dataManager.getCloudName(timeOfDay, terrain, weather, clDataManager.enLoadMode.elmUnload);
		    spriteEngine = null;
		    dataManager = null;
	
		}
		
		//-----------------------------------
		//Modify sprites
		//-----------------------------------
		public void update(float deltaTime)
		{
			
			// Gating on progress keeps moveClouds away from the clouds array until a scene has
			// filled it; before that its slots are null.
			switch (progress.Value) {
				case 1:
					moveClouds();
					break;
			}
			
		}

		//-----------------------------------
		//Change scenery
		//-----------------------------------
		public void setScene(clGameData.TimeOfDay t, clGameData.Landscape s, clGameData.Weather w)
		{
	
			String imageName, cloudName;
		 
			// The scene is stored first so that later unload calls and changeScene comparisons
			// refer to what is loaded here.
			timeOfDay = t;
			terrain = s;
			weather = w;
			imageName = dataManager.getImageName(t, s, w, clDataManager.enLoadMode.elmLoad);
			cloudName = dataManager.getCloudName(t, s, w, clDataManager.enLoadMode.elmLoad);
			// The data manager returns bare names: loadBackground appends ".spr" and loadClouds
			// appends the cloud number and ".spr", while loadWeather below gets a full file name.
			loadBackground("Graphics/Background/" + imageName, backgroundId);
			loadClouds("Graphics/Background/" + cloudName, firstCloudId);
			// Sprite ids: the background uses 0, the clouds 1 to 5 (firstCloudId + i), and the weather
			// sprite 101.
			loadWeather("Graphics/Background/BG_Weather.spr", 101, w);
			progress.Value = 1;
	
		}
		
		//-----------------------------------
		//Load background
		//-----------------------------------
		public void loadBackground(String imageName, int spriteId)
		{
		    backgroundSprite = new clSprite();
			backgroundSprite.mLoadDefinition(imageName + ".spr");
			spriteEngine.mAttachSprite(backgroundSprite, 0, spriteId);
		}
		
		//-----------------------------------
		//Load weather
		//-----------------------------------
		public void loadWeather(String weatherName, int spriteId, clGameData.Weather weather)
		{
		    weatherSprite = new clSprite();
			weatherSprite.mLoadDefinition(weatherName);
			spriteEngine.mAttachSprite(weatherSprite, 2, spriteId);
			// Only rain and snow start an emitter; clear weather still attaches the weather sprite
			// but fires nothing.
			switch (weather) {
				case lwRain:
					weatherSprite.mFireSingleEmitter("S_G_Rain", clSpriteEngineDefs.cSPRITE_PARTICLE_FOREGROUND);
		            break;
				case lwSnow:
					weatherSprite.mFireSingleEmitter("S_G_Snow", clSpriteEngineDefs.cSPRITE_PARTICLE_FOREGROUND);
		            break;
			}
		}
			
		//-----------------------------------
		//Detach background
		//-----------------------------------
		public void detachBackground()
		{
			
			// Requires a loaded background; the field is nulled afterwards, so a second detach
			// needs a loadBackground in between.
			spriteEngine.mDetachSprite(backgroundSprite);
			backgroundSprite.mDispose();
		    backgroundSprite = null;		
		    
		}
		
		//-----------------------------------
		//Change scene
		//-----------------------------------
		public void changeScene(clGameData.TimeOfDay t, clGameData.Landscape s, clGameData.Weather w)
		{
	
			String imageName, cloudName;
	
			// The background depends on all three settings. The old name is unloaded using the
			// fields, which still hold the previous scene until the assignments at the end.
			if (terrain != s || weather != w || timeOfDay != t) {
				dataManager.getImageName(timeOfDay, terrain, weather, clDataManager.enLoadMode.elmUnload);
				imageName = dataManager.getImageName(t, s, w, clDataManager.enLoadMode.elmLoad);
				detachBackground();
				loadBackground("Graphics/Background/" + imageName, backgroundId);
			}
			// Clouds are rebuilt only when time of day or weather changed, so a terrain-only
			// change keeps the current clouds and their positions.
			if (timeOfDay != t || weather != w) {
				dataManager.getCloudName(timeOfDay, terrain, weather, clDataManager.enLoadMode.elmUnload);
				cloudName = dataManager.getCloudName(t, s, w, clDataManager.enLoadMode.elmLoad);
				detachClouds();
				loadClouds("Graphics/Background/" + cloudName, firstCloudId);
			}
			if (weather != w) {
				detachWeather();
				loadWeather("Graphics/Background/BG_Weather.spr", 101, w);
			}
			
			// These assignments must follow the three checks, which compare the new arguments with
			// the old fields.
			timeOfDay = t;
			terrain = s;
			weather = w;
			progress.Value = 1;
	
		}
		
		//-----------------------------------
		//Load clouds
		//-----------------------------------
		public void loadClouds(String cloudName, int spriteId)
		{
			
			int i;
			
			// Restarting at 0 gives the five clouds the heights cloudYs[0] to cloudYs[4] and
			// leaves the cursor at 5 for moveClouds.
			cloudCursor = 0;
			for (i = 0; i < cloudCount; i++) {
				clouds[i] = new clSprite();
				// Cloud files are numbered from 1: a cloudName of "X" loads "X1.spr" through
				// "X5.spr".
				clouds[i].mLoadDefinition(cloudName + Integer.toString(i + 1) + ".spr");
				
				//Set position
				clouds[i].mSetPosition(cloudXs[i], cloudYs[cloudCursor]);
				
				//Attach sprite to engine
				spriteEngine.mAttachSprite(clouds[i], 0, spriteId + i);
		
				//Increment cursor
				cloudCursor++;
			}
			
		}
		
		//-----------------------------------
		//Detach clouds
		//-----------------------------------
		public void detachClouds()
		{
	
			int i;
			
			// Requires all five slots to have been filled by loadClouds; each is detached,
			// disposed and nulled.
			for (i = 0; i < cloudCount; i++) {
				spriteEngine.mDetachSprite(clouds[i]);
				clouds[i].mDispose();
				clouds[i] = null;
			}
			
		}
		
		//-----------------------------------
		//Detach weather
		//-----------------------------------
		public void detachWeather()
		{

			spriteEngine.mDetachSprite(weatherSprite);
			weatherSprite.mDispose();
		    weatherSprite = null;
			
		}
		
}
