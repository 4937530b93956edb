/*
 * Plays a two-logo splash sequence with a state machine advanced once per mProcess call. Each logo
 * is faded in through the global fader, held for a fixed count and faded out, and then the second
 * logo replaces the first. When the second fade-out finishes, the screen signals its caller
 * through mExitCode. mInitiate must run before mProcess, since it creates both sprites hidden and
 * sets the start state; mDispose detaches and releases them.
 */
package com.velsavio.feedthatdragon;

import com.bralaren.framework.clGlobalFader;
import com.bralaren.framework.clSprite;
import com.bralaren.framework.clSpriteEngine;
import com.bralaren.framework.clTypes;

public class clSplash
{
//--- LOCAL CONSTANTS ----------------------------------------------------------
  final private int cSPRITE_LAYER = 2;
  final private int cSPRITE_ZORDER = 0;
  final private int cTIME_LIMIT = 1468;
  /**
   * Integer division makes this 16, not 16.67. An idle phase ends once the counter passes 1468:
   * after 91 calls it holds 1456, and after 92 it holds 1472.
   */
  final private int cTIME_STEP = 1000 / 60; 
  final private int cPRGCTRL_NULL = 0;
  final private int cPRGCTRL_START = 1;
  final private int cPRGCTRL_SHOW_MC = 2;
  final private int cPRGCTRL_IDLE_MC = 3;
  final private int cPRGCTRL_HIDE_MC = 4;
  final private int cPRGCTRL_SHOW_BP = 5;
  final private int cPRGCTRL_IDLE_BP = 6;
  final private int cPRGCTRL_HIDE_BP = 7;
  final private int cPRGCTRL_END = 8;
//--- PRIVATE VARIABLES --------------------------------------------------------
  private clSpriteEngine  pPtrSpriteEngine  = null;
  private clGlobalFader   pPtrGlobalFader   = null;
  private clTypes.clPrgCtrl pPtrPrgCtrl        = null;
  /**
   * This screen's own state; the caller's controller above is only signalled through mExitCode
   * when the sequence ends.
   */
  private clTypes.clPrgCtrl pPrgCtrl           = null;
  private clSprite          pSprSplashBP       = null;
  private clSprite          pSprSplashMC       = null;
  /**
   * Reset to 0 before each logo's idle phase, so both logos are held for the same count.
   */
  private int             pTimeCounter      = 0;
//--- CLASS PROCEDURES ---------------------------------------------------------
  clSplash(clSpriteEngine _aSpriteEngine, clGlobalFader _aGlobalFader, clTypes.clPrgCtrl _aPrgCtrl)
  {  
    // Create the prgctrl variable
    pPtrSpriteEngine  = _aSpriteEngine;
    pPtrGlobalFader   = _aGlobalFader;
    pPtrPrgCtrl       = _aPrgCtrl;
    pPrgCtrl          = new clTypes.clPrgCtrl(cPRGCTRL_NULL, cPRGCTRL_END);
  }
//------------------------------------------------------------------------------
  public void mDispose()
  {
    //--- Sprites 
    pPtrSpriteEngine.mDetachSprite(pSprSplashBP);
    // No null checks, so mDispose needs mInitiate to have created both sprites first.
    pSprSplashBP.mDispose();
    pSprSplashBP = null;
    pPtrSpriteEngine.mDetachSprite(pSprSplashMC);
    pSprSplashMC.mDispose();
    pSprSplashMC = null;
    pPtrSpriteEngine  = null;
    pPtrGlobalFader   = null;
    pPtrPrgCtrl       = null;
  }
//------------------------------------------------------------------------------
  public void mInitiate()
  {
    int vZOrder = cSPRITE_ZORDER;

    // First splash logo
    pSprSplashMC = new clSprite();
    pSprSplashMC.mLoadDefinition(clPaths.cGRAPHICS_PATH + "/MainMenu/MM_Velsavio.spr");
    // Both logos start hidden; the start state reveals the first, and the first fade-out swaps it
    // for the second.
    pSprSplashMC.pVisible = false;
    pPtrSpriteEngine.mAttachSprite(pSprSplashMC, cSPRITE_LAYER, vZOrder++);

    // Second splash logo
    pSprSplashBP = new clSprite();
    pSprSplashBP.mLoadDefinition(clPaths.cGRAPHICS_PATH + "/MainMenu/MM_Bralaren.spr");
    pSprSplashBP.pVisible = false;
    pPtrSpriteEngine.mAttachSprite(pSprSplashBP, cSPRITE_LAYER, vZOrder++);
    
    //--- Set the controller 
    pPrgCtrl.Value = cPRGCTRL_START;
  }
//------------------------------------------------------------------------------
  public void mProcess(float aDeltaTime)
  {
    switch (pPrgCtrl.Value)
    {
      //***** START *******************************************************************
      case cPRGCTRL_START:
      {
        pSprSplashMC.pVisible = true;
        // Clears the counter before the first idle phase.
        pTimeCounter  = 0;  
        pPrgCtrl.Value = cPRGCTRL_SHOW_MC;
        break;
      }
      //***** SHOW FIRST LOGO *********************************************************
      case cPRGCTRL_SHOW_MC:
      {
        // mScreenFadeIn is called on every frame in this state, and the state advances only once
        // it returns false.
        if (!pPtrGlobalFader.mScreenFadeIn())
        {
          pPrgCtrl.Value = cPRGCTRL_IDLE_MC;
        }
        break;
      }
      //***** IDLE FIRST LOGO *********************************************************
      case cPRGCTRL_IDLE_MC:
      {
        // The counter advances by a fixed 16 per call and does not use aDeltaTime. The hold time
        // therefore depends on the call rate: about 1.5 seconds at 60 calls per second.
        pTimeCounter = pTimeCounter + cTIME_STEP;
        if (pTimeCounter > cTIME_LIMIT)
        {
          pPrgCtrl.Value = cPRGCTRL_HIDE_MC;
        }
        break;
      }
      //***** HIDE FIRST LOGO *********************************************************
      case cPRGCTRL_HIDE_MC:
      {
        if (!pPtrGlobalFader.mScreenFadeOut())
        {
          // The logos are swapped only after the fade-out finishes, so the change of logo happens
          // while the screen is faded.
          pSprSplashMC.pVisible   = false;
          pSprSplashBP.pVisible   = true;
          pTimeCounter    = 0;
          pPrgCtrl.Value = cPRGCTRL_SHOW_BP;
        }
        break;
      }
      //***** SHOW SECOND LOGO *******************************************************
      case cPRGCTRL_SHOW_BP:
      {
        if (!pPtrGlobalFader.mScreenFadeIn())
        {
          pPrgCtrl.Value = cPRGCTRL_IDLE_BP;
        }
        break;
      }
      //***** IDLE SECOND LOGO *******************************************************
      case cPRGCTRL_IDLE_BP:
      {
        // Same fixed-step hold as the first logo, starting from the zero set when the logos were
        // swapped.
        pTimeCounter = pTimeCounter + cTIME_STEP;
        if (pTimeCounter > cTIME_LIMIT)
        {
          pPrgCtrl.Value = cPRGCTRL_HIDE_BP;
        }
        break;
      }
      //***** HIDE SECOND LOGO *******************************************************
      case cPRGCTRL_HIDE_BP:
      {
        if (!pPtrGlobalFader.mScreenFadeOut())
        {
          // The second logo is hidden after its fade-out completes, so nothing from the splash
          // remains visible when the caller takes over.
          pSprSplashBP.pVisible = false;
          pPrgCtrl.Value = cPRGCTRL_END;
        }
        break;
      }
      //***** END ********************************************************************  
      // Move forward to the next unit in the software
      case cPRGCTRL_END:
      {  
        // The state is cleared before mExitCode, so the exit is signalled once even if mProcess
        // keeps being called.
        pPrgCtrl.Value = cPRGCTRL_NULL;  
        pPtrPrgCtrl.mExitCode();
        break;
      }
    }
  }
}
