/*
 * Shows the congratulations panel with a main-menu button and, when an area is unlocked here, the
 * unlocked text and that area's name. mInitiate also updates the profile: unless the area is
 * already marked completed, it marks it completed. If a locked area index is found, it also
 * unlocks that area, makes it current at level 0 and saves. mProcess fades the screen in before
 * enabling the button. Pressing the button sets END, and mProcess then fades out before calling
 * the caller's mExitCode.
 */
package com.velsavio.feedthatdragon;

import com.bralaren.framework.clDataManager;
import com.bralaren.framework.clGlobalFader;
import com.bralaren.framework.clProfiles;
import com.bralaren.framework.clSoundManager;
import com.bralaren.framework.clSoundManagerDefs;
import com.bralaren.framework.clSprite;
import com.bralaren.framework.clSpriteEngine;
import com.bralaren.framework.clTypes;

public class clCongratulations {
	
	//Non disposable member variables
	private final int cSPRITE_LAYER 	= 4;
	private final int cSPRITE_ZORDER 	= 2;

	//Program control
	private final int cPRGCTRL_NULL 	= 0;
	private final int cPRGCTRL_START 	= 1;	
	private final int cPRGCTRL_END 		= 2;
	
	//References
	private clSpriteEngine 			pPtrSpriteEngine = null;
	private clSoundManager 			pPtrSoundManager = null;
	private clGlobalFader 			pPtrGlobalFader = null;
	private clProfiles				pPtrProfiles = null;
	private clTypes.clPrgCtrl 		pPtrPrgCtrl = null;
	
	//Program control
	private clTypes.clPrgCtrl 		pPrgCtrl = null;
	
	//Graphics
	private clSprite		 		pSprBackground = null;
	private clSprButton  			pSprButtons = null;
	private clSprite  			    pSprLtUnlock = null;
	private clSprite  			    pSprLtArea = null;
	
		

	
	/**
	 * 
	 * Constructor
	 * 
	 */
	clCongratulations(clSpriteEngine _aSpriteEngine, clSoundManager _aSoundManager, clDataManager _aDataManager, 
					  clGlobalFader _aGlobalFader, clProfiles _aProfiles, clTypes.clPrgCtrl _aPrgCtrl) {

		pPtrSpriteEngine = _aSpriteEngine;	
		pPtrSoundManager = _aSoundManager;
		pPtrGlobalFader = _aGlobalFader;
		pPtrProfiles = _aProfiles;
		pPtrPrgCtrl = _aPrgCtrl;
		
		// pPrgCtrl drives this panel; pPtrPrgCtrl is the caller's and is used only for mExitCode.
		pPrgCtrl = new clTypes.clPrgCtrl(cPRGCTRL_NULL, cPRGCTRL_END);
	}
	
	
	/**
	 * 
	 * Dispose resources
	 * 
	 */
	public void mDispose() {
		// There are no null checks here, so mInitiate must have created all four sprites first.
		pPtrSpriteEngine.mDetachSprite(pSprBackground);
		pSprBackground.mDispose();
		pSprBackground = null;
		
		pPtrSpriteEngine.mDetachSprite(pSprButtons);
		pSprButtons.mDispose();
		pSprButtons = null;
		
		pPtrSpriteEngine.mDetachSprite(pSprLtUnlock);
		pSprLtUnlock.mDispose();
		pSprLtUnlock = null;
		
		pPtrSpriteEngine.mDetachSprite(pSprLtArea);
		pSprLtArea.mDispose();
		pSprLtArea = null;
		
		pPtrSpriteEngine = null;			
		pPtrSoundManager = null;
		pPtrGlobalFader = null;
		pPtrProfiles = null;
		pPtrPrgCtrl = null;
	}
	
	
	/**
	 * 
	 * Initiate the components
	 * 
	 */
	public void mInitiate() {

		int vZOrder = cSPRITE_ZORDER;
		
		// The background
		pSprBackground = new clSprite();
		pSprBackground.mLoadDefinition("Graphics/IGCongrats/CG_Background.spr");
		pPtrSpriteEngine.mAttachSprite(pSprBackground, cSPRITE_LAYER, vZOrder++);

		// The buttons
		pSprButtons = new clSprButton();
		pSprButtons.mLoadDefinition("Graphics/IGCongrats/CG_BtMainMenu.spr");
		// The button stays inert until the fade-in finishes in mProcess.
		pSprButtons.mSetCollisionEnabled(false);
		pPtrSpriteEngine.mAttachSprite(pSprButtons, cSPRITE_LAYER, vZOrder++);
		
		// The WORLD UNLOCKED text
		int vAreaIdx = pPtrProfiles.mGetFirstAreaLocked();
		// A completed area forces the index to -1, which hides both texts and skips the unlock
		// below.
		boolean vAreaClear = pPtrProfiles.mIsAreaCompleted();
		if (vAreaClear)
			vAreaIdx = -1;  //Means we have no area to unlock
		
		pSprLtUnlock = new clSprite();
		pSprLtUnlock.mLoadDefinition("Graphics/IGCongrats/CG_LtUnlocked.spr");
		pSprLtUnlock.pVisible = (vAreaIdx > -1) ? true : false;	
		pPtrSpriteEngine.mAttachSprite(pSprLtUnlock, cSPRITE_LAYER, vZOrder++);
		
		// The area name
		pSprLtArea = new clSprite();

		// An index outside 0 to 3, such as -1, loads no definition; the sprite is still attached
		// but hidden.
		switch (vAreaIdx) { 
	     case 0: pSprLtArea.mLoadDefinition("Graphics/IGCongrats/CG_LtAreaCoast.spr"); break;
	     case 1: pSprLtArea.mLoadDefinition("Graphics/IGCongrats/CG_LtAreaCoast.spr"); break;
	     case 2: pSprLtArea.mLoadDefinition("Graphics/IGCongrats/CG_LtAreaMountains.spr"); break;
	     case 3: pSprLtArea.mLoadDefinition("Graphics/IGCongrats/CG_LtAreaVolcano.spr"); break;	     
		}
		pSprLtArea.pVisible = (vAreaIdx > -1) ? true : false;	
		pPtrSpriteEngine.mAttachSprite(pSprLtArea, cSPRITE_LAYER, vZOrder++);
				
		if (vAreaClear) {
			pSprLtUnlock.pVisible = false;
			pSprLtArea.pVisible = false;
		} else {
			// The completed flag is set whenever the area was not already completed, but the
			// profile is saved only inside the unlock branch.
			pPtrProfiles.mSetAreaCompleted(true);
			if (vAreaIdx > -1) {
				//Unlock area
				pPtrProfiles.mSetAreaUnlocked(vAreaIdx);

				//Move to first level of new area
				pPtrProfiles.mSetGameArea(vAreaIdx);
				pPtrProfiles.mSetGameLevel(0);
				pPtrProfiles.mSaveProfile();
			}
		}

		//Play main menu music
		pPtrSoundManager.mPlayMusic(clSoundManagerDefs.cMUSIC_MAIN_MENU, true);
		
		
		//Start program control
		pPrgCtrl.Value = cPRGCTRL_START;
	}
	

	/**
	 * 
	 * Set the sprite buttons collision
	 * 
	 */
    private void mSetButtonsCollision(boolean aDoCollision) {
    	pSprButtons.mSetCollisionEnabled(aDoCollision);
    }


    /**
     * 
     * Process the Congratulations panel
     * 
     */
	public void mProcess(float aDeltaTime) {

		switch(pPrgCtrl.Value) {
		//START
		case cPRGCTRL_START: 
			// Repeats the fade-in each frame until mScreenFadeIn returns false, then enables the
			// button and idles.
			if (!pPtrGlobalFader.mScreenFadeIn()) {
				mSetButtonsCollision(true);
				pPrgCtrl.Value = cPRGCTRL_NULL;
			}
			break;
			
		//END	
		case cPRGCTRL_END:
			// Once mScreenFadeOut returns false, the caller's mExitCode is called and the state is
			// kept at END.
			if (!pPtrGlobalFader.mScreenFadeOut()) {
				pPrgCtrl.Value = cPRGCTRL_END;
				pPtrPrgCtrl.mExitCode();
			} 				
			break;			
		}
	}
	
	
	//=============================================================================
	// INNER CLASSES 
	//=============================================================================
	//Buttons sprite class
	private class clSprButton extends clSprite {
	    public void onMouseDown(int x, int y) {
			pPtrSoundManager.mPlaySfx(clSoundManagerDefs.cSFX_SELECT);				    		
	    }
	
	    public void onMouseUp(int x, int y) {
	    	// Disabling the button stops a second press from restarting the exit; END starts the
	    	// fade-out in mProcess.
	    	pPtrSoundManager.mStopAllMusic(true);
	    	mSetButtonsCollision(false);	    	
			pPrgCtrl.Value = cPRGCTRL_END;
	    }
	} //End class clSprButton	
	
} //End class clCongratulations
