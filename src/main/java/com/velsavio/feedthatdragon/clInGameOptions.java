/*
 * Runs the in-game options panel. mInitiate builds a dark backdrop, a panel, four buttons and two
 * solution indicators, and mProcess fades them in and then enables collision. Releasing a button,
 * or pressing the button panel, disables collision, records the choice in the public flags and
 * starts the fade-out, after which the shared control object passed in is told to exit. Choosing
 * View solution with no solutions left and none unlocked for the level instead runs an alert and
 * purchase sequence. The callbacks set each step of that sequence, and the next mProcess call
 * carries it out.
 */
package com.velsavio.feedthatdragon;

import com.bralaren.framework.clProfiles;
import com.bralaren.framework.clSoundManager;
import com.bralaren.framework.clSoundManagerDefs;
import com.bralaren.framework.clSprite;
import com.bralaren.framework.clSpriteEngine;
import com.bralaren.framework.clTextOut;
import com.bralaren.framework.clTypes;

public class clInGameOptions {
	private final int cSPRITE_LAYER=4;
	private final int cSPRITE_ZORDER=0;
	private final int cNUM_BUTTONS=4;
	private final int cIAP_STAGE_NULL=0;
	private final int cIAP_STAGE_SHOW_ALERTBOX=1;
	private final int cIAP_STAGE_BUY_5_SOLUTIONS=2;
	private final int cIAP_STAGE_BUY_ALL_SOLUTIONS=3;
	private final int cIAP_STAGE_CANCEL=4;
	private final int cPRGCTRL_NULL=0;
	private final int cPRGCTRL_START=1;
	private final int cPRGCTRL_EXIT=2;
	private final int cPRGCTRL_IAP=3;
	private final int cPRGCTRL_PURCHASE=4;
	private clSpriteEngine pPtrSpriteEngine;
	private clSoundManager pPtrSoundManager;
	private clProfiles pPtrProfiles;
	private clInAppManager pPtrInAppManager;
	private clTypes.clPrgCtrl pPtrPrgCtrl;
    private clTypes.clStageData pPtrStageData;
	private clSprite pSprBlackScreen;
	private clSprite pSprPanel;
	private clSprBtPanel pSprBtPanel;
	private clSprite pSprSolutionAvail;
	private clSprite pSprSolutionNum;
	private clSprButton [] pSprButtons;
	private clTypes.clPrgCtrl pPrgCtrl;
	public boolean pToMainMenu;
    public boolean pViewSolution;
    public boolean pLvlResetBoards;
    private int pIAP_Stage;

	clInGameOptions(clSpriteEngine _aSpriteEngine, clSoundManager _aSoundManager, clProfiles _aProfiles, clInAppManager _aInAppManager, clTypes.clPrgCtrl _aPrgCtrl, clTypes.clStageData _aStageData) {
		pPtrSpriteEngine=null;
		pPtrSoundManager=null;
		pPtrProfiles=null;
		pPtrInAppManager=null;
		pPtrPrgCtrl=null;
        pPtrStageData=null;
		pSprBlackScreen=null;
		pSprPanel=null;
		pSprBtPanel=null;
		pSprSolutionAvail=null;
		pSprSolutionNum=null;
		// Only the array is made here; mInitiate creates the buttons, and mDispose assumes it has
		// run.
		pSprButtons=new clSprButton[cNUM_BUTTONS];
		pPrgCtrl=null;
		pToMainMenu=false;
        pViewSolution=false;
        pLvlResetBoards=false;

		pPtrSpriteEngine=_aSpriteEngine;
		pPtrSoundManager=_aSoundManager;
		pPtrProfiles=_aProfiles;
		pPtrInAppManager=_aInAppManager;
		pPtrPrgCtrl=_aPrgCtrl;
        pPtrStageData=_aStageData;
		pToMainMenu=false;
        pViewSolution=false;
        pLvlResetBoards=false;
        pIAP_Stage=cIAP_STAGE_NULL;

		// Starts idle; mInitiate switches to START to begin the fade-in.
		pPrgCtrl=new clTypes.clPrgCtrl(cPRGCTRL_NULL, cPRGCTRL_EXIT);
	}
	
	public void mDispose() {
		pPtrSpriteEngine.mDetachSprite(pSprBlackScreen);
		pSprBlackScreen.mDispose();
		pSprBlackScreen=null;

		pPtrSpriteEngine.mDetachSprite(pSprPanel);
		pSprPanel.mDispose();
		pSprPanel=null;

		pPtrSpriteEngine.mDetachSprite(pSprBtPanel);
		pSprBtPanel.mDispose();
		pSprBtPanel=null;

		for(int c=0; c<cNUM_BUTTONS; c++) {
			pPtrSpriteEngine.mDetachSprite(pSprButtons[c]);
			pSprButtons[c].mDispose();
			pSprButtons[c]=null;
		}
		
		pPtrSpriteEngine.mDetachSprite(pSprSolutionAvail);
		pSprSolutionAvail.mDispose();
		pSprSolutionAvail=null;
		
		pPtrSpriteEngine.mDetachSprite(pSprSolutionNum);
		pSprSolutionNum.mDispose();
		pSprSolutionNum=null;

		pPtrSpriteEngine=null;
		pPtrSoundManager=null;
		pPtrProfiles=null;
		pPtrInAppManager=null;
		pPtrPrgCtrl=null;
        pPtrStageData=null;
	}
    
    public void  mInitiate() {
    	int c;
    	// The order of these names fixes each button's pID, which onMouseUp switches on: 0 view
    	// solution, 1 main menu, 2 reset boards, 3 resume.
    	String[] vBtFileName = {"IGO_BtViewSolution.spr", "IGO_BtMainMenu.spr", "IGO_BtResetBoards.spr", "IGO_BtResume.spr"};
        int     vZOrder;
        
        //Initiate variables
        vZOrder=0;

        //Create blackscreen sprite
        pSprBlackScreen=new clSprite();
        pSprBlackScreen.mLoadDefinition("Graphics/IGOptions/IGO_Blackscreen.spr");
        pSprBlackScreen.pScale=new clTypes.stPointF(13.0f,9.0f);
        pSprBlackScreen.mSetAlpha(0.0f);
        // vZOrder rises with each attach, giving the backdrop 0, the panel 1, the button panel 2,
        // the buttons 3 to 6 and the two indicators 7 and 8 within layer 4.
        pPtrSpriteEngine.mAttachSprite(pSprBlackScreen, cSPRITE_LAYER,vZOrder++);

        //Create panel sprite
        pSprPanel=new clSprite();
        pSprPanel.mLoadDefinition("Graphics/IGOptions/IGO_Panel.spr");
        pSprPanel.mSetAlpha(0.0f);
        pPtrSpriteEngine.mAttachSprite(pSprPanel, cSPRITE_LAYER,vZOrder++);

        //Create panel button sprite
        pSprBtPanel=new clSprBtPanel();
        pSprBtPanel.mLoadDefinition("Graphics/IGOptions/IGO_BtPanel.spr");
        // Collision stays off until mProcess finishes the fade-in, so nothing reacts to input
        // while the panel appears.
        pSprBtPanel.mSetCollisionEnabled(false);
        pPtrSpriteEngine.mAttachSprite(pSprBtPanel, cSPRITE_LAYER,vZOrder++);

        //Create buttons
        for(c=0; c<cNUM_BUTTONS; c++) {
            pSprButtons[c]=new clSprButton();
            pSprButtons[c].pID=c;
            pSprButtons[c].mLoadDefinition("Graphics/IGOptions/"+vBtFileName[c]);
            // The button sprites act as highlights: their mouse handlers make them visible only
            // while the pointer is over them or pressing them.
            pSprButtons[c].pVisible=false;
            pSprButtons[c].mSetCollisionEnabled(false);
            pPtrSpriteEngine.mAttachSprite(pSprButtons[c], cSPRITE_LAYER,vZOrder++);
        }

        //Create "solution available" sprite
        pSprSolutionAvail=new clSprite();
        pSprSolutionAvail.mLoadDefinition("Graphics/IGOptions/IGO_SolutionAvail.spr");
        pSprSolutionAvail.mSetAlpha(0.0f);
        // Shown only when the profile reports a solution for the current area and level.
        pSprSolutionAvail.pVisible=pPtrProfiles.mGetLevelSolution(pPtrStageData.pAreaNum, pPtrStageData.pLevelNum);
        pPtrSpriteEngine.mAttachSprite(pSprSolutionAvail, cSPRITE_LAYER,vZOrder++);

        //Create "solutions number" sprite
        pSprSolutionNum=new clSprite();
        pSprSolutionNum.mLoadDefinition("Graphics/IGOptions/IGO_SolutionNum.spr");
        pSprSolutionNum.mSetAlpha(0.0f);
		// This is only the starting state; miShowSolutionsNumber recomputes it on every mProcess
		// call.
		pSprSolutionNum.pVisible = (pPtrProfiles.mGetGameSolutions()!=0) ? true : false;
        pPtrSpriteEngine.mAttachSprite(pSprSolutionNum, cSPRITE_LAYER,vZOrder++);

        pPrgCtrl.Value=cPRGCTRL_START;
    }
    
    /**
     * Being an inner class, the button reaches the outer object's state and flags directly on
     * release.
     */
    private class clSprButton extends clSprite {
        private int     pID;

        clSprButton() {
            pID=-1;
        }

        public void onMouseDown(int x, int y) {
            pVisible=true;
            pPtrSoundManager.mPlaySfx(clSoundManagerDefs.cSFX_SELECT);
        }

        /**
         * Collision goes off first so no further input lands during the fade-out or the alert.
         * Each of the four IDs then sets a new pPrgCtrl state.
         */
        public void onMouseUp(int x, int y) {
            pVisible=false;
            mSetButtonsCollision(false);
            switch(pID) {
            // The purchase alert is used only when the profile has zero solutions and this level
            // has none unlocked; if either is present, the solution is viewed.
            case 0:
                //View solution button
                if (pPtrProfiles.mGetGameSolutions()==0 && !pPtrProfiles.mGetLevelSolution(pPtrStageData.pAreaNum,pPtrStageData.pLevelNum))
                {
                    //No solutions left and none unlocked for this level
                    pIAP_Stage=cIAP_STAGE_SHOW_ALERTBOX;
                    pPrgCtrl.Value=cPRGCTRL_IAP;
                } else {
                    pViewSolution=true;
                    pPrgCtrl.Value=cPRGCTRL_EXIT;
                }
                break;
            case 1:
                //Main menu button
                pToMainMenu=true;
                pPrgCtrl.Value=cPRGCTRL_EXIT;
                break;
            case 2:
                //Reset boards button
                pLvlResetBoards=true;
                pPrgCtrl.Value=cPRGCTRL_EXIT;
                break;
            case 3:
                //Resume game button
                pPrgCtrl.Value=cPRGCTRL_EXIT;
                break;
            }
        }

        public void onMouseEnter(int x, int y) {
            pVisible=true;
        }

        public void onMouseLeave(int x, int y) {
            pVisible=false;
        }
    };

    /**
     * A press on this sprite closes the options with no flag set, the same outcome as Resume.
     */
    private class clSprBtPanel extends clSprite {
        public void onMouseDown(int x, int y) {
            mSetButtonsCollision(false);
            pPrgCtrl.Value=cPRGCTRL_EXIT;
        }
    };

    /**
     * The four buttons and the button panel are always switched together.
     */
    private void mSetButtonsCollision(boolean aDoCollision) {
        int     c;

        for(c=0; c<cNUM_BUTTONS; c++)
            pSprButtons[c].mSetCollisionEnabled(aDoCollision);
        pSprBtPanel.mSetCollisionEnabled(aDoCollision);
    }
    
    private boolean mFadeIn() {
        boolean     vProcess;

        vProcess=false;
        // The backdrop step never sets vProcess. The panel and the two indicators, rising 0.1 per
        // call, decide when the fade-in ends.
        if (pSprBlackScreen.pColor.Alpha<0.58f) {
            pSprBlackScreen.mIncAlpha(0.05f);
        }
        if (pSprPanel.pColor.Alpha<1.0f) {
            pSprPanel.mIncAlpha(0.1f);
            vProcess=true;
        }
        if (pSprSolutionAvail.pColor.Alpha<1.0f) {
            pSprSolutionAvail.mIncAlpha(0.1f);
            vProcess=true;
        }
        if (pSprSolutionNum.pColor.Alpha<1.0f) {
            pSprSolutionNum.mIncAlpha(0.1f);
            vProcess=true;
        }
        
        return vProcess;
    }
    
    private boolean mFadeOut() {
        boolean     vProcess;

        vProcess=false;
        // As in mFadeIn, only the 0.1 steps keep the fade-out running.
        if (pSprBlackScreen.pColor.Alpha>0.0f) 
            pSprBlackScreen.mDecAlpha(0.05f);
        if (pSprPanel.pColor.Alpha>0.0f) {
            pSprPanel.mDecAlpha(0.1f);
            vProcess=true;
        }
        if (pSprSolutionAvail.pColor.Alpha>0.0f) {
            pSprSolutionAvail.mDecAlpha(0.1f);
            vProcess=true;
        }
        if (pSprSolutionNum.pColor.Alpha>0.0f) {
            pSprSolutionNum.mDecAlpha(0.1f);
            vProcess=true;
        }
        
        return vProcess;
    }
	
	/**
	 * Called at the top of every mProcess so the shown count tracks purchases made while the panel
	 * is open. A count of 9999 is written as "#", and any other non-zero count as its decimal
	 * value, centred at 491,331.
	 */
	private void miShowSolutionsNumber() {
		int vNumSolutions = pPtrProfiles.mGetGameSolutions();
		if (vNumSolutions==0) {
			pSprSolutionNum.pVisible = false;
		} else {
			pSprSolutionNum.pVisible = true;
			if (vNumSolutions==9999) {
				pSprSolutionNum.mWriteText(1, 0, "#", 491, 331, clTextOut.cTEXT_ALIGN_CENTER, pSprSolutionNum.pColor);
			} else {
				pSprSolutionNum.mWriteText(1, 0, Integer.toString(vNumSolutions), 491, 331, clTextOut.cTEXT_ALIGN_CENTER, pSprSolutionNum.pColor);
			}
		}
	}
    
    public void mProcess(float aDeltaTime) {
    	miShowSolutionsNumber();
        switch(pPrgCtrl.Value) {
        case cPRGCTRL_NULL:
            //Nothing to do
            break;
        case cPRGCTRL_START:
            if (!mFadeIn()) {
                mSetButtonsCollision(true);
                pPrgCtrl.Value=cPRGCTRL_NULL;
            }
            break;
        case cPRGCTRL_EXIT:
            if (!mFadeOut()) {
                pPrgCtrl.Value=cPRGCTRL_NULL;
                // The shared control object is told to exit only after the fade-out completes.
                pPtrPrgCtrl.mExitCode();
            }
            break;
        // Each IAP stage is cleared to NULL before it acts, so the alert or the purchase request
        // is issued once. The state then stays IAP, with buttons disabled, until a callback sets
        // the next stage or pPrgCtrl.
        case cPRGCTRL_IAP:
            switch(pIAP_Stage) {
            case cIAP_STAGE_SHOW_ALERTBOX:
                pIAP_Stage=cIAP_STAGE_NULL;
                // The alert's positive, neutral and negative buttons reach the 5-solution,
                // all-solution and cancel stages through the callbacks below.
                DragonApp.instance.DragonAppRequestHandler.mShowAlertBox("OUT OF SOLUTIONS!", "You are out of solutions! Do you want to buy more solutions?", "Buy 5 Solutions", "Buy All Solutions", "Cancel");
                break;
            case cIAP_STAGE_BUY_5_SOLUTIONS:
                pIAP_Stage=cIAP_STAGE_NULL;
                pPtrInAppManager.mBuyProduct("5levelsolutions");
                break;
            case cIAP_STAGE_BUY_ALL_SOLUTIONS:
                pIAP_Stage=cIAP_STAGE_NULL;
                pPtrInAppManager.mBuyProduct("alllevelsolutions");
                break;
            case cIAP_STAGE_CANCEL:
                pIAP_Stage=cIAP_STAGE_NULL;
                pPrgCtrl.Value=cPRGCTRL_NULL;
                mSetButtonsCollision(true);
                break;
            }
            break;
        // After a successful purchase the panel stays open with buttons re-enabled, so View
        // solution can be pressed again with the new count.
        case cPRGCTRL_PURCHASE:
            pPrgCtrl.Value=cPRGCTRL_NULL;
            mSetButtonsCollision(true);
            break;
        }
    }
    
    /**
     * aItemID is not read: any success leads to the PURCHASE state.
     */
    public void mPurchaseOkCallback(String aItemID) {
        pPrgCtrl.Value=cPRGCTRL_PURCHASE;
    }
    
    /**
     * A failure is handled like Cancel in the alert; aItemID and errorCode are not read.
     */
    public void mPurchaseFailedCallback(String aItemID, int errorCode) {
        pIAP_Stage=cIAP_STAGE_CANCEL;
    }
    
    public void mAlertBoxPositiveCallback() {
        pIAP_Stage=cIAP_STAGE_BUY_5_SOLUTIONS;
    }

    public void mAlertBoxNeutralCallback() {
        pIAP_Stage=cIAP_STAGE_BUY_ALL_SOLUTIONS;
    }

    public void mAlertBoxNegativeCallback() {
        pIAP_Stage=cIAP_STAGE_CANCEL;
    }
};
