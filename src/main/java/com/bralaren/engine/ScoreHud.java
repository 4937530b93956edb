/*
 * Shows the in-game HUD row: three star sprites that fill as stageData.pStars rises, plus a score
 * sprite and a level sprite that print their values as text. createSprites must run before
 * setLevel, update or release, because those methods index the sprite arrays. Each update redraws
 * the text, syncs the stars and then steps a small state machine. The slide states move every
 * sprite vertically at an easing speed, and startTally drains the score in tenths while the stars
 * fade out and back in. When profiles reports a non-full version, the score and level sprites go
 * to fixed positions.
 */
package com.bralaren.engine;

import com.bralaren.framework.clConv;
import com.bralaren.framework.clProfiles;
import com.bralaren.framework.clSprite;
import com.bralaren.framework.clSpriteEngine;
import com.bralaren.framework.clTypes;

public class ScoreHud
{
	
	//--------------------------------------------------------------------------------------------------------------------------------------------	
	//                                                              Constants
	//--------------------------------------------------------------------------------------------------------------------------------------------	
	
		private final int starCount = 3;		
		/**
		 * Sizes hudSprites, one score sprite and one level sprite; starCount is the number of
		 * star sprites.
		 */
		private final int hudCount = 2;	     		
		private final int rowY = 580;		  				
		/**
		 * X of the first star. Each later star moves right by starSpacing, giving 20, 54 and 88.
		 */
		private final int firstStarX = 20;		  				
		private final int starSpacing = 34;		  			
		private final int rowSpacing = 3;	      		
		private final int starOffset = 2;	      		
		/**
		 * Also the top slide speed: a slide-in starts at 7 and slows by 0.2 per call, and a
		 * slide-out rises from 0 back to 7.
		 */
		private final float fadeSpeed = 7.0f;	       	
		/**
		 * States for stateController; update() drives slide in → idle, slide out → idle, and fade → tally →
		 * idle.
		 */
		private final int stateIdle = 0;		       	
		private final int stateSlideIn = 1;	       		
		private final int stateSlideOut = 2;	       		
		private final int stateFade = 3;
		private final int stateTally = 4;
		
	//--------------------------------------------------------------------------------------------------------------------------------------------	
	//                                                               Private Variables 
	//--------------------------------------------------------------------------------------------------------------------------------------------	
	
		private clSpriteEngine spriteEngine = null;
		private clProfiles profiles = null;
		private clTypes.clStageData stageData = null;
		private clSprite[] starSprites = new clSprite[starCount];
		private clSprite[] hudSprites = new clSprite[hudCount];	
		private int levelNumber;
		/**
		 * Star count last shown. updateStars compares it with stageData.pStars so the Full
		 * animations play only when the count changes.
		 */
		private int stars;
		/**
		 * Amount removed from the score on each tally update, set by startTally to a tenth of the
		 * score.
		 */
		private int pendingScore;
		/**
		 * Current vertical step per update, kept between 0 and fadeSpeed by the slide methods.
		 */
		private float slideSpeed;
		private clTypes.clPrgCtrl stateController;
		
	//--------------------------------------------------------------------------------------------------------------------------------------------
	//                                                               Constructor
	//--------------------------------------------------------------------------------------------------------------------------------------------
	
		public ScoreHud(clSpriteEngine eng, clProfiles prf, clTypes.clStageData sd) 
		{
			spriteEngine = eng;
			profiles = prf;
			stageData = sd;
			
			// drawLevel shows this number plus one, and setLevel replaces it.
			levelNumber = stageData.pLevelNum;
			stars = 0;
			pendingScore = 0;
			slideSpeed = fadeSpeed;
			stateController = new clTypes.clPrgCtrl(stateIdle, stateIdle);	

		}
		
	//--------------------------------------------------------------------------------------------------------------------------------------------
	//                                                                Methods
	//--------------------------------------------------------------------------------------------------------------------------------------------
	
		//-----------------------------------
		//Move all sprites
		//-----------------------------------
		private void shiftRows(float distance)
		{
		
			int i;
			
			// Every star and HUD sprite moves by the same distance, so the row stays aligned; a
			// positive distance increases Y.
			for (i = 0; i < starCount; i++) {
				starSprites[i].mSetPosition(starSprites[i].pPosition.X, starSprites[i].pPosition.Y + distance);
			}
		
			for (i = 0; i < hudCount; i++) {	
				hudSprites[i].mSetPosition(hudSprites[i].pPosition.X, hudSprites[i].pPosition.Y + distance);
			}
		
		}

		//-----------------------------------
		//Slide rows down
		//-----------------------------------
		private boolean slideDown()
		{

			// The speed eases down by 0.2 per call, so a slide starting at 7 moves 6.8, then 6.6,
			// and so on. The clamp sets it to exactly 0, which lets the != test end the slide
			// despite accumulated float error.
			slideSpeed -= 0.2f;
			if (slideSpeed < 0.0f) {
				slideSpeed = 0f;
			}

			// Negative distance, so a slide-in moves the row toward smaller Y.
			shiftRows(-slideSpeed);
			return slideSpeed != 0.0f;
			
		}
		
		//-----------------------------------
		//Move images
		//-----------------------------------
		private boolean slideUp()
		{
			
			// Mirror of slideDown: from 0 the speed grows by 0.2 per call toward larger Y, and the
			// clamp to exactly fadeSpeed makes the equality test end the slide.
			slideSpeed += 0.2f;
			if (slideSpeed > fadeSpeed) {
				slideSpeed = fadeSpeed;
			}
		
			shiftRows(slideSpeed);
			return slideSpeed != fadeSpeed;
			
		}
	
		//-----------------------------------
		//Draw score
		//-----------------------------------
		private void drawScore()
		{
	
			String astr;
			clTypes.stPointF p; 
			
			p = hudSprites[0].pPosition;
			astr = clConv.mIntToNumericString(stageData.pScore);
			// Redrawn on every update at an offset of +35 in X and -3 in Y from the sprite
			// position, using the sprite's own color.
			hudSprites[0].mWriteText(0, 0, astr, p.X + 35.0f, p.Y - 3.0f, 1, hudSprites[0].pColor);
		 
		}
	
		//-----------------------------------
		//Draw level
		//-----------------------------------
		private void drawLevel()
		{
	
			String astr;
			clTypes.stPointF p;
			 
			p = hudSprites[1].pPosition;
			// Level 0 is displayed as "1".
			astr = Integer.toString(levelNumber + 1);
			hudSprites[1].mWriteText(0, 0, astr, p.X + 17.0f, p.Y - 1.0f, 1, hudSprites[1].pColor);
		 
		}

		//-----------------------------------
		//Show earned stars
		//-----------------------------------
		private void updateStars()
		{
		
			// Acts only when pStars changed. Values 1 to 3 fill that many stars from the left; any
			// other value matches no case and leaves the sprites as they are. Stars are only
			// emptied by fadeOutStars, setLevel and createSprites.
			if (stageData.pStars != stars) {
				stars = stageData.pStars;
				switch (stars) {
					case 1:
						starSprites[0].mPlayAnimation("Full", false, false, 0);
						break;
					case 2:
						starSprites[0].mPlayAnimation("Full", false, false, 0);
						starSprites[1].mPlayAnimation("Full", false, false, 0);
						break;
					case 3:
						starSprites[0].mPlayAnimation("Full", false, false, 0);
						starSprites[1].mPlayAnimation("Full", false, false, 0);
						starSprites[2].mPlayAnimation("Full", false, false, 0);
						break;
				}
			}
		  
		}

		//-----------------------------------
		//Fade in stars
		//-----------------------------------
		private boolean fadeInStars()
		{
		
			int i;
			boolean bres;
			
			// Zeroing stars makes updateStars replay the Full animations the next time pStars
			// becomes non-zero.
			stars = 0;
			bres = false;
			for (i = 0; i < starCount; i++) {
				// Each star below full alpha gains 0.1 per call, and the result stays true while
				// any star is still rising, so the tally state lasts until all are opaque.
				if (starSprites[i].pColor.Alpha < 1.0f) {
					starSprites[i].mIncAlpha(0.1f);
					bres = true;
				}
			}
			return bres;
			
		}

		//-----------------------------------
		//Fade out stars
		//-----------------------------------
		private boolean fadeOutStars()
		{
		
			int i;
			boolean bres;
			
			stars = 0;
			bres = false;
			for (i = 0; i < starCount; i++) {
				if (starSprites[i].pColor.Alpha > 0.0f) {
					starSprites[i].mDecAlpha(0.1f);
					// A star that reaches alpha 0 switches to Empty and the earned star count is
					// cleared, so stars return empty when fadeInStars raises their alpha.
					if (starSprites[i].pColor.Alpha == 0.0f) {
						stageData.pStars = 0;
						starSprites[i].mPlayAnimation("Empty", false, false, 0);
					}
					bres = true;
				}
			}
			return bres;
			
		}
		
		//-----------------------------------
		//Tally up remaining score
		//-----------------------------------
		private void tallyScore()
		{
			
			// Once the score is smaller than the step, both drop to 0, so the score never goes
			// negative. Example: pScore 1000 gives pendingScore 100; ten calls reach 0, and the
			// eleventh zeroes pendingScore. A score below 10 gives a step of 0 and stays
			// unchanged.
			if (stageData.pScore < pendingScore) {
				pendingScore = 0;
				stageData.pScore = 0;
			}
			else {
				stageData.pScore -= pendingScore;			
			}
			
		}
		
	//--------------------------------------------------------------------------------------------------------------------------------------------
	//                                                                 Events
	//--------------------------------------------------------------------------------------------------------------------------------------------

		//-----------------------------------
		//Release sprites
		//-----------------------------------
		public void release()
		{
	
			int i;
			
			// Requires both arrays to have been filled by createSprites. The arrays themselves are
			// nulled, so nothing can be drawn afterwards.
			for (i = 0; i < starCount; i++) {
				spriteEngine.mDetachSprite(starSprites[i]);
				starSprites[i].mDispose();
				starSprites[i] = null;
			}
			starSprites = null;
			
			for (i = 0; i < hudCount; i++) {
				spriteEngine.mDetachSprite(hudSprites[i]);
				hudSprites[i].mDispose();
				hudSprites[i] = null;
			}
			hudSprites = null;
		
			spriteEngine = null;
			profiles = null;
			stageData = null;
	
		}
		
		//-----------------------------------
		//Modify sprites
		//-----------------------------------
		public void update(float deltaTime) 
	   	{
		
			// Text and stars refresh on every call in every state, before the state step.
			drawScore();
			drawLevel();
			updateStars();
			
			// stateFade tallies while the stars fade out, moves to stateTally once every star
			// reaches alpha 0, keeps tallying while they fade back in, and then returns to idle.
			switch (stateController.Value) {
				case stateSlideIn:
					if (!slideDown()) {
						stateController.Value = stateIdle; 
					}
					break;
				case stateSlideOut:
					if (!slideUp()) {
						stateController.Value = stateIdle; 
					}
					break;
				case stateFade:
					tallyScore();
					if (!fadeOutStars()) {
						stateController.Value = stateTally; 
					}
					break;
				case stateTally:
					tallyScore(); 
					if (!fadeInStars()) {
						stateController.Value = stateIdle; 
					}
					break;
			}
		
	    }

		//-----------------------------------
		//Set the level
		//-----------------------------------
		public void setLevel(int levelNum)
		{
		
			int i;
			clTypes.stPointF p;
		
			levelNumber = levelNum;
			p = new clTypes.stPointF();

			//Set position
			p.X = (float) firstStarX;
			// Stars return to x 20, 54 and 88 at y 580 and show Empty.
			for (i = 0; i < starCount; i++) {
				starSprites[i].mSetPosition(p.X, (float) rowY);
				starSprites[i].mPlayAnimation("Empty", false, false, 0);
				p.X += starSpacing;
			}

			//Set position
			for (i = 0; i < hudCount; i++) {
				// HUD sprites keep their own X and only take rowY.
				hudSprites[i].mSetPosition(hudSprites[i].pPosition.X, (float) rowY);
			    starSprites[i].mPlayAnimation("Empty", false, false, 0);
			}
			// Same placement as in createSprites: when profiles reports a non-full version, score
			// goes to (40, 550) and level to (700, 543), overriding rowY.
			if (profiles.mIsFullVersion() == false) {
				hudSprites[0].mSetPosition(40.0f, 550.0f);
				hudSprites[1].mSetPosition(700.0f, 543.0f);
			}

			//Set variables
			stars = 0;
			pendingScore = 0;
			slideSpeed = fadeSpeed;
		
		}

		//-----------------------------------
		//Create sprites
		//-----------------------------------
		public void createSprites()
		{
		
			int i, j;
			String[] sprNames = { "Graphics/GUI/G_LtScore.spr", "Graphics/GUI/G_LtLevel.spr" };
			clTypes.stPointF p;
		
			// j supplies sprite ids: the stars get 2, 3 and 4, and both HUD sprites are attached
			// with id 5 because j is not incremented in the second loop.
			j = 2;
			p = new clTypes.stPointF();

			//Set position
			p.X = (float) firstStarX;
			for (i = 0; i < starCount; i++) {
				starSprites[i] = new clSprite();
				starSprites[i].mLoadDefinition("Graphics/GUI/G_Star.spr");
				starSprites[i].mPlayAnimation("Empty", false, false, 0);
				starSprites[i].mSetPosition(p.X, (float) rowY);
				p.X += starSpacing;
				spriteEngine.mAttachSprite(starSprites[i], 3, j++);
			}

			//Load sprites
			for (i = 0; i < hudCount; i++) {
				hudSprites[i] = new clSprite();
				hudSprites[i].mLoadDefinition(sprNames[i]);
				// HUD sprites keep the X from their sprite definition and only take rowY.
				hudSprites[i].mSetPosition(hudSprites[i].pPosition.X, (float) rowY);
				spriteEngine.mAttachSprite(hudSprites[i], 3, j);
			}
			if (profiles.mIsFullVersion() == false) {
				hudSprites[0].mSetPosition(40.0f, 550.0f);
				hudSprites[1].mSetPosition(700.0f, 543.0f);
			}
		
		}

		//-----------------------------------
		//Start move in
		//-----------------------------------
		public void startSlideIn()
		{
		
			// Starts at full speed so slideDown decelerates to a stop.
			slideSpeed = fadeSpeed;
			stateController.Value = stateSlideIn;
		
		}
		
		//-----------------------------------
		//Start move out
		//-----------------------------------
		public void startSlideOut()
		{
		
			// Starts from rest so slideUp accelerates up to fadeSpeed.
			slideSpeed = 0.0f;
			stateController.Value = stateSlideOut;
		
		}
		
		//-----------------------------------
		//Start fade out
		//-----------------------------------
		public void startTally()
		{
		
			// Integer division: a score of 1234 gives a step of 123 per update.
			pendingScore = stageData.pScore / 10;
			stateController.Value = stateFade;
		
		}
		
		//-----------------------------------
		//Resume move in
		//-----------------------------------
		public void resumeSlideIn()
		{
		
			// Unlike startSlideIn, keeps the current slideSpeed, so the slide carries on at the
			// speed it had.
			stateController.Value = stateSlideIn;
		
		}

}
