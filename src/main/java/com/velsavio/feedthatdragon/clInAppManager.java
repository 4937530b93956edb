/*
 * Shows a dimmed overlay with a status message while an in-app purchase runs. mStart fades a black
 * sprite in, and mProcess then passes the stored item ID to the app's request handler. The
 * "Processing" text animates until mEnd is called; the message set by a result method is then held
 * for a while before the overlay fades out. mInitiate must run before mStart, mProcess or
 * mDispose, since they all use the sprite it creates.
 */
package com.velsavio.feedthatdragon;

import com.bralaren.framework.clProfiles;
import com.bralaren.framework.clSprite;
import com.bralaren.framework.clSpriteEngine;
import com.bralaren.framework.clTypes;

public class clInAppManager {
	private final int cSPRITE_LAYER = 4;
	private final int cSPRITE_ZORDER = 100;
	private final int cPRGCTRL_NULL = 0;
    private final int cPRGCTRL_START = 1;
    private final int cPRGCTRL_END = 2;
    private final int cPRGCTRL_PROCESSING = 3;
    private final int cMSG_POSITION_X = 30;
    private final int cMSG_POSITION_Y = 33;
    private clSpriteEngine pPtrSpriteEngine;
    private clProfiles pPtrProfiles;
    private clSprite pSprBlackScreen;
    private clTypes.stColor pColor;
    private clTypes.clPrgCtrl pPrgCtrl;
    private String pMsg;
    private int pProcessingAnimation;
    private String pItemID;
	
	clInAppManager(clSpriteEngine aSpriteEngine, clProfiles aProfiles) {
		pSprBlackScreen = null;
		pPtrSpriteEngine = aSpriteEngine;
		pPtrProfiles = aProfiles;
		pColor = null;
		pPrgCtrl = null;
		pMsg = "";
		pProcessingAnimation = 0;
		pItemID = "";
		
		pColor = new clTypes.stColor(1.0f,1.0f,1.0f,1.0f);
		// Starting in the NULL state keeps mProcess idle until mStart is called.
		pPrgCtrl = new clTypes.clPrgCtrl(cPRGCTRL_NULL, cPRGCTRL_END);
	}
	
	void mDispose() {
		pPtrSpriteEngine.mDetachSprite(pSprBlackScreen);
		pSprBlackScreen.mDispose();
		pSprBlackScreen = null;
		pPrgCtrl = null;
		pPtrSpriteEngine = null;
		pPtrProfiles = null;
	}
	
	public void mInitiate() {
		pSprBlackScreen = new clSprite();
		pSprBlackScreen.mLoadDefinition("Graphics/Loader/L_BlackScreen.spr");
		pSprBlackScreen.pVisible = false;
        pSprBlackScreen.mSetAlpha(0.0f);
        pSprBlackScreen.pScale = new clTypes.stPointF(13.0f,9.0f);
        pPtrSpriteEngine.mAttachSprite(pSprBlackScreen, cSPRITE_LAYER, cSPRITE_ZORDER);
	}
	
	public boolean mIsProcessing() {
		return (pPrgCtrl.Value == cPRGCTRL_PROCESSING);
	}
	
	public void mStart(String aItemID) {
		pItemID = aItemID;
		pSprBlackScreen.mSetAlpha(0.0f);
    	pSprBlackScreen.pVisible = true;
    	pPrgCtrl.Value = cPRGCTRL_START;
	}
	
	public void mEnd() {
		// Only a running purchase can end; a call while fading in or while idle is ignored.
		if (pPrgCtrl.Value == cPRGCTRL_PROCESSING)
			pPrgCtrl.Value = cPRGCTRL_END;
	}
	
	private boolean mFadeIn() {
		boolean vProcess = false;
		// Alpha rises 0.05 per call, so from zero the fade stops after about twelve calls, once it
		// is at least 0.58. The else branch then seeds the text and counter that the PROCESSING
		// state animates.
		if (pSprBlackScreen.pColor.Alpha < 0.58f) {
			pSprBlackScreen.mIncAlpha(0.05f);
			vProcess = true;
		} else {
			pMsg = "Processing";
			pProcessingAnimation = 0;
		}
		return vProcess;
	}
	
	private boolean mFadeOut() {
		boolean vProcess = false;
		if (pSprBlackScreen.pColor.Alpha > 0.0f) {
			pSprBlackScreen.mDecAlpha(0.05f);
			vProcess = true;
		} else {
			pSprBlackScreen.mClearText();
			pSprBlackScreen.pVisible = false;
			pMsg = "";
			pProcessingAnimation = 0;
		}
		return vProcess;
	}
	
	public void mProductPurchasedOk() {
		pMsg = "Product purchased!";
		pProcessingAnimation = 0;
	}

	public void mProductPurchaseFailed() {
		pMsg = "Transaction failed!";
		pProcessingAnimation = 0;
	}

	public void mBackCallback() {
		// Nothing to do
	}

	public void mBuyProduct(String aItemID) {
        DragonApp.instance.DragonAppRequestHandler.RequestBuyItem(aItemID);
    }

	public void mProcess(float aDeltaTime) {
		switch(pPrgCtrl.Value) {
		case cPRGCTRL_NULL:
			//Do nothing
			break;
		case cPRGCTRL_START:
			if (!mFadeIn()) {
				pPrgCtrl.Value = cPRGCTRL_PROCESSING;
				// Process request
				mBuyProduct(pItemID);
			}
			break;
		case cPRGCTRL_END:
			// Here the counter is a hold timer that rises 16 per call, ignoring aDeltaTime. After
			// the result methods reset it to 0, the message is drawn for 94 calls (0 to 1504)
			// before the fade-out starts.
			if (pProcessingAnimation<1500) {
				pProcessingAnimation += 16;
				pSprBlackScreen.mWriteText(1, 0, pMsg, cMSG_POSITION_X, cMSG_POSITION_Y, 1, pColor);
			} else {
				if (!mFadeOut()) {
					pPrgCtrl.Value = cPRGCTRL_NULL;
				}
			}
			break;
		case cPRGCTRL_PROCESSING:
			// Only the Processing text animates: a dot is added every 6 calls, and at 18 calls the
			// counter wraps to 0 so the dots cycle. A result message replaces it and is then drawn
			// unchanged.
			if (pMsg.contains("Processing")) {
				pProcessingAnimation += 16;
				if (pProcessingAnimation == (16 * 6)) {
					pMsg = "Processing.";
				}
				if (pProcessingAnimation == (16 * 12)) {
					pMsg = "Processing..";
				}
				if (pProcessingAnimation == (16 * 18)) {
					pMsg = "Processing...";
					pProcessingAnimation = 0;
				}
			}
			pSprBlackScreen.mWriteText(1, 0, pMsg, cMSG_POSITION_X, cMSG_POSITION_Y, 1, pColor);
			break;
		}//switch
	}

}
