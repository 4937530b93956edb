/*
 * Shows the end-of-level stats overlay and reports which choice the player made. mInitiate loads
 * and attaches every sprite, with most of them offset below their defined positions, and then sets
 * the control state to START. The caller then runs mProcess once per frame, which drives a state
 * machine held in pPrgCtrl.Value: START dims the screen, scrolls the panel in, plays the sticker
 * and star effects, and then enables taps. A button or panel tap stores pResult and switches to
 * END, which reverses the animation and calls mExitCode on the caller's control object. The
 * alert-box and purchase callbacks only write state fields, and the next mProcess acts on them.
 */
package com.velsavio.feedthatdragon;

import com.bralaren.framework.clConv;
import com.bralaren.framework.clProfiles;
import com.bralaren.framework.clSoundManager;
import com.bralaren.framework.clSoundManagerDefs;
import com.bralaren.framework.clSprite;
import com.bralaren.framework.clSpriteEngine;
import com.bralaren.framework.clSpriteEngineDefs;
import com.bralaren.framework.clTextOut;
import com.bralaren.framework.clTypes;

public class clInGameStats {

//////////////////////////////////////////////

	private class clSprBtPanel extends clSprite{
		/**
		 * The bottom panel only receives taps once mProcess has enabled collision after the intro,
		 * and a tap anywhere on it is treated the same as NEXT.
		 */
		@Override public void onMouseDown(int _aMouseX, int _aMouseY) {
			//touching the entire screen kills the buttons collision to avoid issues!!!
			mSetButtonsCollision(false);
			// Unlike the NEXT button, this path does not clear the star particle emitters before
			// the exit animation.
			pResult = cRESULT_NEXT;
			pPrgCtrl.Value = cPRGCTRL_END;
		}
	}

	/**
	 * An invisible button that becomes visible only while pressed or hovered, so pVisible serves
	 * as its highlight.
	 */
	private class clSprButton extends clSprite{
		/**
		 * Index into the button file list in mInitiate (0 retry, 1 view solution, 2 next),
		 * assigned there; -1 until then.
		 */
		private int pID;

		clSprButton() {
			pID = -1;
		}
		
		@Override public void onMouseDown(int _aMouseX, int _aMouseY) {
			pVisible = true;
			pPtrSoundManager.mPlaySfx(clSoundManagerDefs.cSFX_SELECT);
		}
		@Override public void onMouseUp(int _aMouseX, int _aMouseY) {
			pVisible = false;
			
			//killing the collision instantly, otherwise the next button in the pile will trigger too!
			mSetButtonsCollision(false);

			switch(pID){
				case 0:
					//RETRY
					pResult = cRESULT_RETRY;
					pPrgCtrl.Value = cPRGCTRL_END;
					break;
				case 1:
					//VIEW SOLUTION
					if(pPtrProfiles.mGetGameSolutions() != 0 || pPtrProfiles.mGetLevelSolution(pArea, pLevel)){
						pResult = cRESULT_VIEW_SOLUTION;
						pPrgCtrl.Value = cPRGCTRL_END;
					}
					else{
						//show the alertbox
						pIAP_Stage = cIAP_STAGE_SHOW_ALERTBOX;
						pPrgCtrl.Value = cPRGCTRL_IAP;
					}
					break;
				case 2:
					//NEXT
					pResult = cRESULT_NEXT;
					pPrgCtrl.Value = cPRGCTRL_END;
					break;
			}
			// Star emitters are cleared only when leaving. The purchase branch keeps the overlay
			// up, so its particles keep running.
			if(pPrgCtrl.Value == cPRGCTRL_END){
				for(int j=0; j<cNUM_STARS; j++){
					pSprStars[j].mCleanParticleEmitters();
				}
			}
		}
		@Override public void onMouseEnter(int _aMouseX, int _aMouseY) { pVisible = true;  }
		@Override public void onMouseLeave(int _aMouseX, int _aMouseY) { pVisible = false; }
	}

//////////////////////////////////////////////
	
	public  static final int cRESULT_RETRY = 0;
	public  static final int cRESULT_NEXT  = 1;
	public  static final int cRESULT_VIEW_SOLUTION = 2;
	
	private final int cSPRITE_LAYER				= 4;
	private final int cSPRITE_ZORDER			= 0;
	/**
	 * Vertical offset added in mInitiate to every sprite except the black screen and the bottom
	 * panel, so that they start displaced and scroll in.
	 */
	private final int cSPRITE_START_POSY		= 718;
	private final String cSPRITE_STAR_ANIM_NAME[] = {"Empty","Full"};
	
	/**
	 * Horizontal step between stars: star j is shifted by j*104, so the X offsets are 0, 104 and
	 * 208.
	 */
	private final int cSTAR_SPACE_BETWEEN = 104;
	/**
	 * Starting and maximum per-frame scroll step, used by mScrollDown and mScrollUp.
	 */
	private final float cMOVE_SPEED_FACTOR = 27.0f;
	private final int cNUM_BUTTONS = 3;
	private final int cNUM_STARS   = 3;

	/**
	 * Sub-states of the purchase flow, read by mProcess only while pPrgCtrl.Value is cPRGCTRL_IAP.
	 */
	private final int cIAP_STAGE_NULL = 0;
	private final int cIAP_STAGE_SHOW_ALERTBOX      = 1;
	private final int cIAP_STAGE_BUY_5_SOLUTIONS    = 2;
	private final int cIAP_STAGE_BUY_ALL_SOLUTIONS  = 3;
	private final int cIAP_STAGE_CANCEL             = 4;
	
	private int pArea;
	private int pLevel;
	/**
	 * Values of pPrgCtrl.Value. NULL means idle with buttons active, START is the intro, END is
	 * the outro, IAP is the purchase dialog flow and PURCHASE means a purchase has succeeded.
	 */
	private final int cPRGCTRL_NULL		 = 0;
	private final int cPRGCTRL_START 	 = 1;
	private final int cPRGCTRL_END   	 = 2;
	private final int cPRGCTRL_IAP   	 = 3;
	private final int cPRGCTRL_PURCHASE  = 4;
	private clSpriteEngine 		pPtrSpriteEngine;
	private clSoundManager 		pPtrSoundManager;
	private clProfiles 			pPtrProfiles;
	private clInAppManager 		pPtrInAppManager;
	/**
	 * The caller's control object; mExitCode is called on it once the outro ends.
	 */
	private clTypes.clPrgCtrl   pPtrPrgCtrl;
	private clTypes.clStageData pPtrStageData;
	private clSprite 			pSprBlackScreen;
	private clSprite 			pSprPanel;
	private clSprBtPanel 		pSprBtPanel;
	private clSprite 			pSprSolutionAvail;
	private clSprite 			pSprSolutionNum;
	private clSprite 			pSprStars[];
	private clSprite 			pSprNewBest;
	private clSprButton 		pSprButtons[];
	private clSprite 			pSprLtHighScoreNumbers;
	private clSprite 			pSprLtYourScoreNumbers;
	/**
	 * This overlay's own state machine, separate from pPtrPrgCtrl.
	 */
	private clTypes.clPrgCtrl	pPrgCtrl;
	private int 				pIAP_Stage;
	private int 				pStars;
	private String 				pHighScore;
	private String 				pLevelScore;
	private boolean 			pNewHiScore;
	private float 				pScrollSpeedFactor;
	/**
	 * Public so the caller can read the player's choice after the exit.
	 */
	public  int 				pResult;
	
//////////////////////////////////////////////
	
	clInGameStats(clSpriteEngine _aSpriteEngine, clSoundManager _aSoundManager, clProfiles _aProfiles, clInAppManager _aInAppManager, clTypes.clPrgCtrl _aPrgCtrl, clTypes.clStageData _aStageData, boolean _aNewHiScore){
		//just save the pointers
		pPtrSpriteEngine = _aSpriteEngine;
		pPtrSoundManager = _aSoundManager;
		pPtrProfiles     = _aProfiles;
		pPtrInAppManager = _aInAppManager;
		pPtrPrgCtrl      = _aPrgCtrl;
		pPtrStageData    = _aStageData;
		pArea            = pPtrStageData.pAreaNum;
		pLevel           = pPtrStageData.pLevelNum;
		// The star count and high score come from the profile, while the current score comes from
		// the stage data.
		pIAP_Stage 	     = cIAP_STAGE_NULL;
		
		//fill the field vars
		pStars           = pPtrProfiles.mGetLevelStars();
		pHighScore       = clConv.mIntToNumericString(pPtrProfiles.mGetLevelScore());
		pLevelScore      = clConv.mIntToNumericString(pPtrStageData.pScore);
		pNewHiScore      = _aNewHiScore;
		
		//init internal vars
		pScrollSpeedFactor = cMOVE_SPEED_FACTOR;
		pResult = -1;
		
		//program control
		pPrgCtrl = new clTypes.clPrgCtrl(cPRGCTRL_NULL, cPRGCTRL_END);
		
		//init memory vars
		pSprBlackScreen        = null;
		pSprPanel              = null;
		pSprBtPanel            = null;
		pSprSolutionAvail      = null;
		pSprSolutionNum   	   = null;
		pSprStars			   = new clSprite[cNUM_STARS];
		pSprNewBest 		   = null;
		pSprButtons			   = new clSprButton[cNUM_BUTTONS];
		pSprLtHighScoreNumbers = null;
		pSprLtYourScoreNumbers = null;
	}

	/**
	 * Must only run after mInitiate, because every sprite is detached and disposed with no null
	 * check.
	 */
	public void mDispose(){
		//sprites
		pPtrSpriteEngine.mDetachSprite(pSprLtYourScoreNumbers);
		pSprLtYourScoreNumbers.mDispose();
		pSprLtYourScoreNumbers = null;

		pPtrSpriteEngine.mDetachSprite(pSprLtHighScoreNumbers);
		pSprLtHighScoreNumbers.mDispose();
		pSprLtHighScoreNumbers = null;

		int j;

		for(j=0; j<cNUM_BUTTONS; j++){
			pPtrSpriteEngine.mDetachSprite(pSprButtons[j]);
			pSprButtons[j].mDispose();
			pSprButtons[j] = null;
		}
		pSprButtons	= null;
		
		pPtrSpriteEngine.mDetachSprite(pSprNewBest);
		pSprNewBest.mDispose();
		pSprNewBest = null;

		for(j=0; j<cNUM_STARS; j++){
			pPtrSpriteEngine.mDetachSprite(pSprStars[j]);
			pSprStars[j].mDispose();
			pSprStars[j] = null;
		}
		pSprStars = null;

		pPtrSpriteEngine.mDetachSprite(pSprSolutionAvail);
		pSprSolutionAvail.mDispose();
		pSprSolutionAvail = null;

		pPtrSpriteEngine.mDetachSprite(pSprSolutionNum);
		pSprSolutionNum.mDispose();
		pSprSolutionNum = null;

		pPtrSpriteEngine.mDetachSprite(pSprBtPanel);
		pSprBtPanel.mDispose();
		pSprBtPanel = null;

		pPtrSpriteEngine.mDetachSprite(pSprPanel);
		pSprPanel.mDispose();
		pSprPanel = null;

		pPtrSpriteEngine.mDetachSprite(pSprBlackScreen);
		pSprBlackScreen.mDispose();
		pSprBlackScreen = null;

		//just dereference the pointers
		pPtrSpriteEngine = null;
		pPtrSoundManager = null;
		pPtrProfiles     = null;
		pPtrInAppManager = null;
		pPtrPrgCtrl      = null;
		pPtrStageData    = null;
	}

	/**
	 * Must be called before the first mProcess, because mProcess calls miShowSolutionsNumber in
	 * every state and that uses pSprSolutionNum.
	 */
	public void mInitiate(){
		//get the button file names
		String vBtFileName[] = {"IGS_BtRetry.spr", "IGS_BtViewSolution.spr", "IGS_BtNext.spr"};
		
		int j;
		int vPosX;
		// Each sprite is attached with the next z-order value, in the order it is created here.
		int vZOrder = cSPRITE_ZORDER;
		//black screen
		pSprBlackScreen = new clSprite();
		pSprBlackScreen.mLoadDefinition("Graphics/IGStats/IGS_Blackscreen.spr");
		// Scaled up to cover the view and kept fully transparent at first; mFadeIn raises its
		// alpha.
		pSprBlackScreen.pScale = new clTypes.stPointF(13.0f, 9.0f);
		pSprBlackScreen.mSetAlpha(0.0f);
		pPtrSpriteEngine.mAttachSprite(pSprBlackScreen, cSPRITE_LAYER, vZOrder++);

		//panel
		pSprPanel = new clSprite();
		pSprPanel.mLoadDefinition("Graphics/IGStats/IGS_Panel.spr");
		//translate off screen
		pSprPanel.mSetPosition(pSprPanel.pPosition.X, pSprPanel.pPosition.Y + cSPRITE_START_POSY);
		pPtrSpriteEngine.mAttachSprite(pSprPanel, cSPRITE_LAYER, vZOrder++);

		//bottompanel
		pSprBtPanel = new clSprBtPanel();
		pSprBtPanel.mLoadDefinition("Graphics/IGStats/IGS_BtPanel.spr");
		// Taps stay off until the intro has finished in mProcess.
		pSprBtPanel.mSetCollisionEnabled(false);
		pPtrSpriteEngine.mAttachSprite(pSprBtPanel, cSPRITE_LAYER, vZOrder++);

		//sticker Solution Available
		pSprSolutionAvail = new clSprite();
		pSprSolutionAvail.mLoadDefinition("Graphics/IGStats/IGS_SolutionAvail.spr");
		// This sticker appears only when this level's own solution is unlocked.
		pSprSolutionAvail.pVisible = pPtrProfiles.mGetLevelSolution(pArea, pLevel);
		//translate off screen
		pSprSolutionAvail.mSetPosition(pSprSolutionAvail.pPosition.X, pSprSolutionAvail.pPosition.Y + cSPRITE_START_POSY);
		pPtrSpriteEngine.mAttachSprite(pSprSolutionAvail, cSPRITE_LAYER, vZOrder++);
		
		//sticker Solution Num
		pSprSolutionNum = new clSprite();
		pSprSolutionNum.mLoadDefinition("Graphics/IGStats/IGS_SolutionNum.spr");
		pSprSolutionNum.pVisible = (pPtrProfiles.mGetGameSolutions() != 0) ? true : false;
		//translate off screen
		pSprSolutionNum.mSetPosition(pSprSolutionNum.pPosition.X, pSprSolutionNum.pPosition.Y + cSPRITE_START_POSY);
		pPtrSpriteEngine.mAttachSprite(pSprSolutionNum, cSPRITE_LAYER, vZOrder++);

		//sticker High Score / Leaderboards
		pSprLtHighScoreNumbers = new clSprite();
		pSprLtHighScoreNumbers.mLoadDefinition("Graphics/IGStats/IGS_LtHighScore.spr");
		//translate off screen
		pSprLtHighScoreNumbers.mSetPosition(pSprLtHighScoreNumbers.pPosition.X, pSprLtHighScoreNumbers.pPosition.Y + cSPRITE_START_POSY);
		//write the string
		pSprLtHighScoreNumbers.mWriteText(0, 0, pHighScore, pSprLtHighScoreNumbers.pPosition.X, pSprLtHighScoreNumbers.pPosition.Y, clTextOut.cTEXT_ALIGN_LEFT, pSprLtHighScoreNumbers.pColor);
		pPtrSpriteEngine.mAttachSprite(pSprLtHighScoreNumbers, cSPRITE_LAYER, vZOrder++);

		//sticker Your Score / Leaderboards
		pSprLtYourScoreNumbers = new clSprite();
		pSprLtYourScoreNumbers.mLoadDefinition("Graphics/IGStats/IGS_LtYourScore.spr");
		//translate off screen
		pSprLtYourScoreNumbers.mSetPosition(pSprLtYourScoreNumbers.pPosition.X, pSprLtYourScoreNumbers.pPosition.Y + cSPRITE_START_POSY);
		//write the string
		pSprLtYourScoreNumbers.mWriteText(0, 0, pLevelScore, pSprLtYourScoreNumbers.pPosition.X, pSprLtYourScoreNumbers.pPosition.Y, clTextOut.cTEXT_ALIGN_LEFT, pSprLtHighScoreNumbers.pColor);
		pPtrSpriteEngine.mAttachSprite(pSprLtYourScoreNumbers, cSPRITE_LAYER, vZOrder++);
		
		//stars
		vPosX = 0;
		for(j=0; j<cNUM_STARS; j++) {
			pSprStars[j] = new clSprite();
			pSprStars[j].mLoadDefinition("Graphics/IGStats/IGS_Star.spr");
			// Stars with index below pStars show the full animation. For example, pStars = 2 gives
			// full, full, empty.
			if(pStars > j) pSprStars[j].mPlayAnimation(cSPRITE_STAR_ANIM_NAME[1], false, false, 0);
			else           pSprStars[j].mPlayAnimation(cSPRITE_STAR_ANIM_NAME[0], false, false, 0);
			//translate off screen
			pSprStars[j].mSetPosition(pSprStars[j].pPosition.X + vPosX, pSprStars[j].pPosition.Y + cSPRITE_START_POSY);
			pPtrSpriteEngine.mAttachSprite(pSprStars[j], cSPRITE_LAYER, vZOrder++);
			vPosX += cSTAR_SPACE_BETWEEN;
		}
		
		pSprNewBest = new clSprite();
		pSprNewBest.mLoadDefinition("Graphics/IGStats/IGS_NewBest.spr");
		//translate off screen
		pSprNewBest.mSetPosition(pSprNewBest.pPosition.X, pSprNewBest.pPosition.Y + cSPRITE_START_POSY);
		// Starts at alpha 0. mShowStickerNewHiScore uses exactly 0 to detect its first call and
		// fire its particle effect once.
		pSprNewBest.mSetAlpha(0.0f);
		pPtrSpriteEngine.mAttachSprite(pSprNewBest, cSPRITE_LAYER, vZOrder++);
		
		//buttons
		for(j=0; j<cNUM_BUTTONS; j++){
			pSprButtons[j] = new clSprButton();
			pSprButtons[j].pID = j;
			pSprButtons[j].mLoadDefinition("Graphics/IGStats/"+vBtFileName[j]);
			// Buttons start hidden and untouchable, and mSetButtonsCollision(true) in mProcess
			// enables them.
			pSprButtons[j].pVisible = false;
			pSprButtons[j].mSetCollisionEnabled(false);
			//translate off screen
			pSprButtons[j].mSetPosition(pSprButtons[j].pPosition.X, pSprButtons[j].pPosition.Y + cSPRITE_START_POSY);
			pPtrSpriteEngine.mAttachSprite(pSprButtons[j], cSPRITE_LAYER, vZOrder++);
		}
		
		//last thing: start the process!!!
		pPrgCtrl.Value = cPRGCTRL_START;
	}

	/**
	 * Each call raises the black screen's alpha by 0.05 while it is below 0.58. It returns true
	 * while a step was taken, so the intro chain waits here.
	 */
	private boolean mFadeIn(){
		boolean vProcess = false;
		if(pSprBlackScreen.pColor.Alpha < 0.58f){
			pSprBlackScreen.mIncAlpha(0.05f);
			vProcess = true;
		}
		return vProcess;
	}

	/**
	 * Lowers the alpha by 0.05 per call while it is above 0, and returns false once the screen is
	 * no longer dimmed.
	 */
	private boolean mFadeOut(){
		boolean vProcess = false;
		if(pSprBlackScreen.pColor.Alpha > 0.0f){
			pSprBlackScreen.mDecAlpha(0.05f);
			vProcess = true;
		}
		return vProcess;
	}

	private void mSubmitGameScore() {
	}

	/**
	 * Shifts every sprite that was offset in mInitiate by the same amount. The black screen and
	 * bottom panel stay fixed.
	 */
	private void mMoveSprites(float _aValue){
		//just move the sprites
		pSprPanel.mSetPosition(pSprPanel.pPosition.X, pSprPanel.pPosition.Y + _aValue);
		for(int j=0; j<cNUM_STARS; j++) pSprStars[j].mSetPosition(pSprStars[j].pPosition.X, pSprStars[j].pPosition.Y + _aValue );
		pSprNewBest.mSetPosition(pSprNewBest.pPosition.X, pSprNewBest.pPosition.Y + _aValue );
		for(int j=0; j<cNUM_BUTTONS; j++) pSprButtons[j].mSetPosition(pSprButtons[j].pPosition.X, pSprButtons[j].pPosition.Y + _aValue);
		pSprLtHighScoreNumbers.mSetPosition(pSprLtHighScoreNumbers.pPosition.X, pSprLtHighScoreNumbers.pPosition.Y + _aValue);
		pSprLtHighScoreNumbers.mWriteText(0, 0, pHighScore, pSprLtHighScoreNumbers.pPosition.X, pSprLtHighScoreNumbers.pPosition.Y, clTextOut.cTEXT_ALIGN_LEFT, pSprLtHighScoreNumbers.pColor);
		pSprLtYourScoreNumbers.mSetPosition(pSprLtYourScoreNumbers.pPosition.X, pSprLtYourScoreNumbers.pPosition.Y + _aValue);
		pSprLtYourScoreNumbers.mWriteText(0, 0, pLevelScore, pSprLtYourScoreNumbers.pPosition.X, pSprLtYourScoreNumbers.pPosition.Y, clTextOut.cTEXT_ALIGN_LEFT, pSprLtYourScoreNumbers.pColor);
		pSprSolutionAvail.mSetPosition(pSprSolutionAvail.pPosition.X, pSprSolutionAvail.pPosition.Y + _aValue);
		pSprSolutionNum.mSetPosition(pSprSolutionNum.pPosition.X, pSprSolutionNum.pPosition.Y + _aValue);
	}

	/**
	 * Speed is lowered before moving, giving moves of 26.5, 26, ... 0.5, 0 over 54 calls, 715.5 px
	 * down in total. 27 and 0.5 are exact in float, so the clamp lands exactly on 0 and the != test
	 * ends the scroll.
	 */
	private boolean mScrollDown() {
		//North direction
		pScrollSpeedFactor -= 0.5f;
		if(pScrollSpeedFactor < 0.0f) pScrollSpeedFactor = 0.0f;

		mMoveSprites(-pScrollSpeedFactor);
		
		return pScrollSpeedFactor != 0.0f;
	}

	/**
	 * Starts from the 0 left by mScrollDown and moves 0.5, 1, ... 27 over 54 calls, 742.5 px up
	 * in total. It ends when the speed is clamped exactly at cMOVE_SPEED_FACTOR.
	 */
	private boolean mScrollUp(){
		//South direction
		pScrollSpeedFactor += 0.5f;
		if(pScrollSpeedFactor > cMOVE_SPEED_FACTOR) pScrollSpeedFactor = cMOVE_SPEED_FACTOR;

		mMoveSprites(+pScrollSpeedFactor);
		
		return pScrollSpeedFactor != cMOVE_SPEED_FACTOR;
	}
	
	/**
	 * Toggles all buttons and the bottom panel together, so no tap target is ever live on its own.
	 */
	private void mSetButtonsCollision(boolean aDoCollision){
		int j;
		for(j=0; j<cNUM_BUTTONS; j++) pSprButtons[j].mSetCollisionEnabled(aDoCollision);
		pSprBtPanel.mSetCollisionEnabled(aDoCollision);
	}

	/**
	 * Returns false at once when there is no new high score, which skips this step. Otherwise it
	 * fades the sticker in by 0.05 per call and returns true until its alpha reads exactly 1.0.
	 */
	private boolean mShowStickerNewHiScore() {
		boolean vProcess = false;
		if(pNewHiScore) {
			if(pSprNewBest.pColor.Alpha == 0.0f) pSprNewBest.mFireSingleEmitter("S_G_StatsNewHigh", pSprNewBest.pPosition.X, pSprNewBest.pPosition.Y, clSpriteEngineDefs.cSPRITE_PARTICLE_FOREGROUND);
			//increase alpha
			pSprNewBest.mIncAlpha(0.05f);
			vProcess = (pSprNewBest.pColor.Alpha != 1.0f);
		}

		return vProcess;
	}

	/**
	 * Fires a particle effect on each earned star and always returns false. Because it is last in
	 * the intro chain, it runs on a single frame.
	 */
	private boolean mShowNewStars(){
		for(int j=0; j<pStars; j++) {
			pSprStars[j].mFireSingleEmitter("S_G_StatsStar", pSprStars[j].pPosition.X - 10.0f, pSprStars[j].pPosition.Y + 19.0f, clSpriteEngineDefs.cSPRITE_PARTICLE_FOREGROUND);
		}
		return false;
	}

	/**
	 * Runs every frame in all states, so the count shown updates after a purchase without other
	 * triggers.
	 */
	private void miShowSolutionsNumber() {
		int vNumSolutions = pPtrProfiles.mGetGameSolutions();
		if (vNumSolutions == 0) {
			//just hide
			pSprSolutionNum.pVisible = false;
		} else {
			//show sprite
			pSprSolutionNum.pVisible = true;
			//infinity display
			if (vNumSolutions == 9999)
				pSprSolutionNum.mWriteText(0, 0, "#", pSprSolutionNum.pPosition.X, pSprSolutionNum.pPosition.Y, clTextOut.cTEXT_ALIGN_CENTER, pSprSolutionNum.pColor);
			else 		//regular display
				pSprSolutionNum.mWriteText(0, 0, Integer.toString(vNumSolutions), pSprSolutionNum.pPosition.X, pSprSolutionNum.pPosition.Y, clTextOut.cTEXT_ALIGN_CENTER, pSprSolutionNum.pColor);
		}
	}
	
	public void mProcess(float _aDeltaTime) {
		//process only if the IGS is active
		switch(pPrgCtrl.Value){
			case cPRGCTRL_START:
				// The && chain short-circuits, so each step starts only after the previous one
				// returns false. The order is fade in, then scroll, then the new-best sticker,
				// then the stars, and then the buttons are enabled.
				if (!mFadeIn() && !mScrollDown() && !mShowStickerNewHiScore() && !mShowNewStars()) {
					//submit the score
					mSubmitGameScore();
					mSetButtonsCollision(true);
					//finishing the process
					pPrgCtrl.Value = cPRGCTRL_NULL;
				}
				break;
			case cPRGCTRL_END:
				// The outro runs in reverse order: the fade-out finishes before the scroll back
				// starts, and only then does control return to the caller.
				if(!mFadeOut() && !mScrollUp()){
					pPrgCtrl.Value = cPRGCTRL_NULL;
					pPtrPrgCtrl.mExitCode();
				}
				break;
			case cPRGCTRL_IAP:
				switch(pIAP_Stage){
					case cIAP_STAGE_NULL: break;
					case cIAP_STAGE_SHOW_ALERTBOX:
						// Each sub-state resets to NULL before acting, so its action runs on one
						// frame only. Later frames wait here until a callback writes a new stage.
						pIAP_Stage = cIAP_STAGE_NULL;
						DragonApp.instance.DragonAppRequestHandler.mShowAlertBox("OUT OF SOLUTIONS!", 
								"You are out of solutions! " +
								"Do you want to buy more solutions?",
								"Buy 5 Solutions",
								"Buy All Solutions",
								"Cancel");
						break;
					case cIAP_STAGE_BUY_5_SOLUTIONS:
						pIAP_Stage = cIAP_STAGE_NULL;
						// The state stays IAP while the purchase runs, and mPurchaseOkCallback or
						// mPurchaseFailedCallback decides what comes next.
						pPtrInAppManager.mBuyProduct("5levelsolutions");
						break;
					case cIAP_STAGE_BUY_ALL_SOLUTIONS:
						pIAP_Stage = cIAP_STAGE_NULL;
						pPtrInAppManager.mBuyProduct("alllevelsolutions");
						break;
					case cIAP_STAGE_CANCEL:
						pIAP_Stage = cIAP_STAGE_NULL;
						pPrgCtrl.Value = cPRGCTRL_NULL;
						mSetButtonsCollision(true);
						break;
				}
				break;
			case cPRGCTRL_PURCHASE:
				// After a purchase succeeds the overlay only returns to idle, so the player must
				// press view solution again.
				pPrgCtrl.Value = cPRGCTRL_NULL;
				mSetButtonsCollision(true);
				break;
		}
		//anyway process the number of solutions
		miShowSolutionsNumber();
	}

	/**
	 * These callbacks only change fields, and the work happens on the next mProcess. A failed
	 * purchase follows the same path as cancelling the alert.
	 */
	public void mPurchaseOkCallback(String aItemID){
		pPrgCtrl.Value = cPRGCTRL_PURCHASE;		
	}
	
	public void mPurchaseFailedCallback(String aItemID, int error){
		pIAP_Stage = cIAP_STAGE_CANCEL;		
	}

	/**
	 * Maps the alert box's three buttons to the buy-5, buy-all and cancel stages in the order they
	 * were passed to mShowAlertBox.
	 */
	public void mAlertBoxPositiveCallback(){
		pIAP_Stage = cIAP_STAGE_BUY_5_SOLUTIONS;
	}

	public void mAlertBoxNeutralCallback(){
		pIAP_Stage = cIAP_STAGE_BUY_ALL_SOLUTIONS;
	}

	public void mAlertBoxNegativeCallback(){
		pIAP_Stage = cIAP_STAGE_CANCEL;
	}
}
