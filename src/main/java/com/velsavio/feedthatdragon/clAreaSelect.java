/*
 * Runs the area selection screen: a landscape swipe carousel of four area panels, a back button,
 * and an in-app purchase flow for locked areas. The constructor only stores references and the
 * current game area. mInitiate builds the sprites and swipe blocks, and it must run before
 * mProcess or mDispose, which use them without null checks. The touch handlers in the inner
 * classes and the purchase and alert-box callbacks only set pPrgCtrl.Value or pIAP_Stage.
 * mProcess, called each frame, acts on those values on its next call. pToMainMenu, pToLevelSelect
 * and pArea are public results that are set here but not read by this class.
 */
package com.velsavio.feedthatdragon;

import com.bralaren.framework.clProfiles;
import com.bralaren.framework.clSoundManager;
import com.bralaren.framework.clSoundManagerDefs;
import com.bralaren.framework.clSprite;
import com.bralaren.framework.clSpriteEngine;
import com.bralaren.framework.clSwipeBlock;
import com.bralaren.framework.clSwipeBlockElementControl;
import com.bralaren.framework.clSwipeControl;
import com.bralaren.framework.clSwipeControlDefs;
import com.bralaren.framework.clTypes;

public class clAreaSelect {

	//------------------------------------------------
	// Disposable member variables
	//------------------------------------------------

	//Graphics
	private clSwipeControl pSwipeControl;

	private clSprite pSprSlotBtBack;
	private clSprite pSprBtBack;


	//------------------------------------------------
	// Non-disposable variables
	//------------------------------------------------

	private static final int cSPRITE_LAYER = 4;
	private static final int cSPRITE_ZORDER = 0;

	// Available areas
	private static final int cNUM_PAGES = 4;

	//InApp stages
	private final int cIAP_STAGE_NULL 			= 0;
	private final int cIAP_STAGE_SHOW_ALERTBOX 	= 1;
	private final int cIAP_STAGE_BUY_UNLOCK 	= 2;
	private final int cIAP_STAGE_CANCEL 	    = 3;

	//Program control
	private final int cPRGCTRL_NULL 		= 0;
	private final int cPRGCTRL_START 		= 1;
	private final int cPRGCTRL_END 			= 2;
	/**
	 * cPRGCTRL_NULL and cPRGCTRL_IDLE match no case in mProcess, so both leave the screen idle
	 * until a handler sets another value.
	 */
	private final int cPRGCTRL_IDLE 		= 3;
	private final int cPRGCTRL_IAP 		    = 4;
	private final int cPRGCTRL_EXIT 		= 5;
	private final int cPRGCTRL_PURCHASE 	= 6;

	//References
	private clSpriteEngine 		pPtrSpriteEngine = null;
	private clSoundManager 		pPtrSoundManager = null;
	private clProfiles 			pPtrProfiles = null;
	private clInAppManager 		pPtrInAppManager = null;
	private clTypes.clPrgCtrl 	pPtrPrgCtrl = null;

	//Program control
	private clTypes.clPrgCtrl 	pPrgCtrl = null;

	//Exit code
	public boolean 				pToMainMenu = false;
	public boolean 				pToLevelSelect = false;

	//In-App Purchases
	private int					pIAP_Stage = cIAP_STAGE_NULL;

	//Other variables
	public int					pArea;



	/** 
	 * 
	 * Class constructor
	 * 
	 * 
	 */
	clAreaSelect(clSpriteEngine _aSpriteEngine, clSoundManager _aSoundManager, clProfiles _aProfiles, clInAppManager _aInAppManager, clTypes.clPrgCtrl _aPrgCtrl) {

		pPtrSpriteEngine = _aSpriteEngine;		
		pPtrSoundManager = _aSoundManager;		
		pPtrProfiles = _aProfiles;
		pPtrInAppManager = _aInAppManager;
		pPtrPrgCtrl = _aPrgCtrl;
		pToMainMenu = false;
		pToLevelSelect = false;

		//Reset managers and variables	
		pArea = _aProfiles.mGetGameArea();
		pIAP_Stage = cIAP_STAGE_NULL;
		// pPrgCtrl is this screen's own state and is later shared with the swipe control;
		// pPtrPrgCtrl belongs to the caller and is used only to call mExitCode.
		pPrgCtrl = new clTypes.clPrgCtrl(cPRGCTRL_NULL, cPRGCTRL_END);
	}


	/** 
	 * 
	 * Destroys all the resources
	 * 
	 * 
	 */
	public void mDispose() {

		// Only the sprite disposal is guarded by the engine check; pSwipeControl is disposed
		// unconditionally, so this expects mInitiate to have run.
		if (pPtrSpriteEngine != null) {
			pPtrSpriteEngine.mDetachSprite(pSprSlotBtBack);
			pSprSlotBtBack.mDispose();
			pSprSlotBtBack = null;

			pPtrSpriteEngine.mDetachSprite(pSprBtBack);
			pSprBtBack.mDispose();
			pSprBtBack = null;
		}
		pSwipeControl.mDispose();
		pSwipeControl = null;

		pPtrSpriteEngine = null;
		pPtrSoundManager = null;
		pPtrProfiles = null;
		pPtrInAppManager = null;
		pPtrPrgCtrl = null;
	}


	/** 
	 * 
	 * Initiates the components
	 * 
	 * 
	 */
	public void mInitiate() {

		String 		 cPANELS[] 	= new String[cNUM_PAGES];
		cPANELS[0] = "AS_PanHills.spr";
		cPANELS[1] = "AS_PanCoast.spr";
		cPANELS[2] = "AS_PanMountains.spr";
		cPANELS[3] = "AS_PanVolcano.spr";

		String 		 cLETTERS[] 	= new String[cNUM_PAGES];
		cLETTERS[0] = "AS_LtHills.spr";
		cLETTERS[1] = "AS_LtCoast.spr";
		cLETTERS[2] = "AS_LtMountains.spr";
		cLETTERS[3] = "AS_LtVolcano.spr";


		// vZOrder is post-incremented on every attach, so each sprite gets its own order: the slot
		// back gets 0 and the back button 1; if area 0 is unlocked, its panel and lettering take 2
		// and 3 and the next page starts at 4.
		int vZOrder = cSPRITE_ZORDER;

		// The slot background 
		pSprSlotBtBack = new clSprite();
		pSprSlotBtBack.mLoadDefinition("Graphics/MainMenu/MM_Slot_BtBack.spr");
		pPtrSpriteEngine.mAttachSprite(pSprSlotBtBack, cSPRITE_LAYER, vZOrder++);


		// The Back button
		pSprBtBack = new clSprButton();
		pSprBtBack.mLoadDefinition("Graphics/MainMenu/MM_BtBack.spr");
		// Collision starts off and is switched on by the START case of mProcess, so the button
		// ignores input until the first frame is processed.
		pSprBtBack.mSetCollisionEnabled(false);
		pPtrSpriteEngine.mAttachSprite(pSprBtBack, cSPRITE_LAYER, vZOrder++);

		// The swipe control
		pSwipeControl = new clSwipeControl(pPtrSpriteEngine, pPrgCtrl);		
		pSwipeControl.mInitiate("Graphics/AreaSelect/AS_HotSpot.spr", clSwipeControlDefs.enSwipeOrientation.swoLandscape, 400, 297, 400);

		clBEControl vBEControl = new clBEControl();

		//Add elements
		for (int c = 0; c < cNUM_PAGES; c ++) {


			// Element order in each block is fixed: 0 is the panel, 1 the lettering, and 2 the
			// lock, which exists only for locked areas; mProcess and clBEControl index elements by
			// these positions.
			boolean vLocked = pPtrProfiles.mIsAreaLocked(c);
			clSwipeBlock vSwipeBlock = new clSwipeBlock(pPtrSpriteEngine);

			vSwipeBlock.pSelectedIndex = c;
			vSwipeBlock.mSetCollision(-100, -100, 200, 200);
			// Only the panel is given vBEControl; the lettering and the lock get none.
			vSwipeBlock.mAddElement("Graphics/AreaSelect/" + cPANELS[c], cSPRITE_LAYER, vZOrder++, vBEControl, 0, 0);
			vSwipeBlock.mGetElement().mPlayAnimation(vLocked ? "Locked" : "Unlocked", false, false, 0);

			vSwipeBlock.mAddElement("Graphics/AreaSelect/" + cLETTERS[c], cSPRITE_LAYER, vZOrder++, null, 0, 0);

			if (vLocked)
				vSwipeBlock.mAddElement("Graphics/AreaSelect/AS_AreaLock.spr", cSPRITE_LAYER, vZOrder++, null, 167, 92);

			pSwipeControl.pBlocks.add(vSwipeBlock);
		}

		pSwipeControl.mUpdate();

		//Move the block to the current area
		pSwipeControl.mSetBlockIndex(pPtrProfiles.mGetGameArea());

		//Start program
		pPrgCtrl.Value = cPRGCTRL_START;
	}	


	/** 
	 * 
	 * Process the Area Select Menu
	 * 
	 * 
	 */
	public void mProcess(float aDeltaTime) {

		//Process the swipe control.
		pSwipeControl.mProcess();

		switch(pPrgCtrl.Value) {			
		case cPRGCTRL_START:
			pSprBtBack.mSetCollisionEnabled(true);
			pPrgCtrl.Value = cPRGCTRL_NULL;
		break;

		case cPRGCTRL_END:
			pPtrPrgCtrl.mExitCode();
			pPrgCtrl.Value = cPRGCTRL_NULL;
		break;

		case cPRGCTRL_PURCHASE:
			// A block with three or more elements is one that received a lock in mInitiate; its
			// panel switches to Unlocked and the lock is hidden, while the profile itself is not
			// changed here.
			for (int c = 0; c < pSwipeControl.pBlocks.size(); c ++) {
				clSwipeBlock vBlock = pSwipeControl.mGetSwipeBlock(c);

				if (vBlock.elements.size() >= 3) {
					vBlock.mGetElement(0).mPlayAnimation("Unlocked", false, false, 0);
					vBlock.mGetElement(2).mSetVisible(false);
				}
			}
			pSprBtBack.mSetCollisionEnabled(true);
			pPrgCtrl.Value = cPRGCTRL_IDLE;
		break;

		//EXIT
		case cPRGCTRL_EXIT:
			pSprBtBack.mSetCollisionEnabled(false);
			pSwipeControl.mExit();
			pPrgCtrl.Value = cPRGCTRL_NULL;
			break;

			//IAP handling
		case cPRGCTRL_IAP:
			// SHOW_ALERTBOX resets the stage before showing the dialog so it is shown only once;
			// the state stays IAP while the positive or negative alert-box callback later sets
			// BUY_UNLOCK or CANCEL.
			switch(pIAP_Stage) {
			case cIAP_STAGE_SHOW_ALERTBOX:
				pIAP_Stage = cIAP_STAGE_NULL;
				//Show in-app purchase confirmation
				DragonApp.instance.DragonAppRequestHandler.mShowAlertBox("Unlock All Worlds", 
						"Do you want to unlock all the worlds now?", 
						"Unlock", 
						"", 
						"Cancel");
				break;

			case cIAP_STAGE_BUY_UNLOCK:
				// Only areas 1 to 3 start a purchase, and all three buy the same product; the
				// purchase callbacks then set PURCHASE on success or the CANCEL stage on failure.
				switch(pArea) {
				case 1: //Coast
					pPtrInAppManager.mBuyProduct("allworlds");
					pIAP_Stage = cIAP_STAGE_NULL;
					break;

				case 2: //Mountains
					pPtrInAppManager.mBuyProduct("allworlds");
					pIAP_Stage = cIAP_STAGE_NULL;
					break;

				case 3: //Volcano
					pPtrInAppManager.mBuyProduct("allworlds");
					pIAP_Stage = cIAP_STAGE_NULL;
					break;
				}
				break;

			case cIAP_STAGE_CANCEL:
				pIAP_Stage = cIAP_STAGE_NULL;
				// Cancelling returns to idle with the back button re-enabled.
				pSprBtBack.mSetCollisionEnabled(true);
				pPrgCtrl.Value = cPRGCTRL_IDLE;
				break;				
			}
			break;
		}

	}

	
	/**
	 * Leaves for the main menu by doing the same work as the EXIT case of mProcess at once,
	 * instead of on the next frame.
	 */
	public void mBackCallback() {
		pToMainMenu = true;
		pSprBtBack.mSetCollisionEnabled(false);
		pSwipeControl.mExit();
		pPrgCtrl.Value = cPRGCTRL_NULL;
	}	

	
	public void mPurchaseOkCallback(String aItemID) {
		// The item ID is ignored; the visual unlock happens in the PURCHASE case on the next
		// mProcess call.
		pPrgCtrl.Value = cPRGCTRL_PURCHASE;
	}


	public void mPurchaseFailedCallback(String aItemID, int errorCode) {
		// Failure reuses the CANCEL stage, which is acted on only while the state is still
		// cPRGCTRL_IAP.
		pIAP_Stage = cIAP_STAGE_CANCEL;
	}

	
	public void mAlertBoxPositiveCallback() {
		pIAP_Stage = cIAP_STAGE_BUY_UNLOCK;
	}

	
	public void mAlertBoxNegativeCallback() {
		pIAP_Stage = cIAP_STAGE_CANCEL;
	}	

	//=============================================================================
	// INNER CLASSES 
	//=============================================================================

	//Back button sprite class
	private class clSprButton extends clSprite {
		public void onMouseDown(int x, int y) {
			this.mPlayAnimation("On", false, false, 0);
			pPtrSoundManager.mPlaySfx(clSoundManagerDefs.cSFX_SELECT);
		}

		/**
		 * Release sets the main-menu flag and hands the teardown to the EXIT case of mProcess.
		 */
		public void onMouseUp(int x, int y) {
			pToMainMenu = true;
			this.mPlayAnimation("Off", false, false, 0);
			pPrgCtrl.Value = cPRGCTRL_EXIT;				
		}

		public void onMouseEnter(int x, int y) {
			this.mPlayAnimation("On", false, false, 0);
		}

		public void onMouseLeave(int x, int y) {
			this.mPlayAnimation("Off", false, false, 0);
		}

	} //End class clSprButton


	//The block element control class
	public class clBEControl extends clSwipeBlockElementControl {

		public void mOnMouseDown(clSwipeBlock aSwipeBlock) {

			// The lettering (element 1) is highlighted only for unlocked areas.
			if (pPtrProfiles.mIsAreaUnlocked(aSwipeBlock.pSelectedIndex))
				aSwipeBlock.mGetElement(1).mPlayAnimation("On", false, false, 0);
		}

		public void mOnMouseMove(clSwipeBlock aSwipeBlock) {

			if (pPtrProfiles.mIsAreaUnlocked(aSwipeBlock.pSelectedIndex)) {
				// The highlight is dropped once the block is more than 10 pixels from X = 400, so
				// dragging cancels the press; for example, X = 412 turns it off and X = 395 keeps
				// it.
				if (aSwipeBlock.mGetPosition().X > 410 || aSwipeBlock.mGetPosition().X < 390)
					aSwipeBlock.mGetElement(1).mPlayAnimation("Off", false, false, 0);
			}
		}

		public void mOnMouseUp(clSwipeBlock aSwipeBlock) {

			// Always clears the highlight, even for locked areas that never set it.
			aSwipeBlock.mGetElement(1).mPlayAnimation("Off", false, false, 0);

			// pArea records the tapped area whether or not it is locked, because the BUY_UNLOCK
			// stage reads it later.
			pArea = aSwipeBlock.pSelectedIndex;  
			pPtrSoundManager.mPlaySfx(clSoundManagerDefs.cSFX_SELECT);			

			//Check if area's locked
			if (pPtrProfiles.mIsAreaLocked(pArea)) {
				//Show In-App purchase
				pIAP_Stage = cIAP_STAGE_SHOW_ALERTBOX;
				pPrgCtrl.Value = cPRGCTRL_IAP;
			} else {
				//Exit
				pPtrProfiles.mSetGameArea(pArea);
				// An unlocked area is stored in the profile before the exit toward level select.
				pToLevelSelect = true;
				pPrgCtrl.Value = cPRGCTRL_EXIT;				
			}
		}
	}
}
