/*
 * Builds and runs a three-page help screen. mInitiate attaches a back button over its slot and
 * fills a swipe control with one block per page. mProcess steps the swipe control each frame and
 * then acts on a small state value, and mDispose releases the sprites and the swipe control. The
 * private clPrgCtrl is shared with the swipe control and written by the back button. Each state
 * that mProcess handles resets it to cPRGCTRL_NULL, so each request runs once. Calls are expected
 * in the order constructor, mInitiate, repeated mProcess, then mDispose.
 */
package com.velsavio.feedthatdragon;

import com.bralaren.framework.clSoundManager;
import com.bralaren.framework.clSoundManagerDefs;
import com.bralaren.framework.clSprite;
import com.bralaren.framework.clSpriteEngine;
import com.bralaren.framework.clSwipeBlock;
import com.bralaren.framework.clSwipeControl;
import com.bralaren.framework.clSwipeControlDefs;
import com.bralaren.framework.clTypes;

//------------------------------------------------------------------------------
//--- CLASS DECLARATION --------------------------------------------------------
//------------------------------------------------------------------------------
//--- CLASS OBJECT(S) ----------------------------------------------------------
//------------------------------------------------------------------------------
public class clInstructions
{
//--- LOCAL CONSTANTS ----------------------------------------------------------
  final private int cSPRITE_LAYER     = 4;
  /**
   * This is only the starting z-order; mInitiate increments a copy for every sprite it attaches.
   * With three pages, the slot gets 0, the button 1, and the panels and page images take 2 and 3,
   * 4 and 5, then 6 and 7.
   */
  final private int cSPRITE_ZORDER    = 0;
  /**
   * Must not exceed the length of the page file table in mInitiate, because the loop indexes that
   * table by page number.
   */
  final private int cNUM_PAGES        = 3;
  /**
   * States held in pPrgCtrl. cPRGCTRL_END is never assigned in this class; it appears only as the
   * second constructor argument and as a case in mProcess.
   */
  final private int cPRGCTRL_NULL     = 0;
  final private int cPRGCTRL_START    = 1;
  final private int cPRGCTRL_END      = 2;
  final private int cPRGCTRL_EXIT     = 3;
//--- CLASS VARIABLES ----------------------------------------------------------
  private clSpriteEngine          pPtrSpriteEngine    = null;
  private clSoundManager          pPtrSoundManager    = null;
  /**
   * The caller's controller, used here only to signal leaving via mExitCode; pPrgCtrl below is
   * this screen's own state.
   */
  private clTypes.clPrgCtrl      pPtrPrgCtrl         = null;
  private clTypes.clPrgCtrl      pPrgCtrl            = null;
  private clSwipeControl          pSwipeControl       = null;
  private clSprite                pSprSlotBtBack      = null;
  private clSprite                pSprBtBack          = null;
//--- CLASS PROCEDURES ---------------------------------------------------------
  clInstructions(clSpriteEngine aSpriteEngine, clSoundManager aSoundManager, clTypes.clPrgCtrl aPrgCtrl)
  {
    pPtrSpriteEngine  = aSpriteEngine;
    pPtrSoundManager  = aSoundManager;
    pPtrPrgCtrl       = aPrgCtrl;
    pPrgCtrl          = new clTypes.clPrgCtrl(cPRGCTRL_NULL, cPRGCTRL_END);
  }
//------------------------------------------------------------------------------
  void mDispose()
  {
    // The guard covers only the sprites. The swipe control below is disposed unconditionally, so
    // mDispose needs mInitiate to have run first, or pSwipeControl is still null.
    if (pPtrSpriteEngine != null)
    {
      pPtrSpriteEngine.mDetachSprite(pSprSlotBtBack);
      pSprSlotBtBack.mDispose();
      pSprSlotBtBack = null;
      pPtrSpriteEngine.mDetachSprite(pSprBtBack);
      pSprBtBack.mDispose();
      pSprBtBack = null;
    }

    pSwipeControl.mDispose();
    pSwipeControl = null;
    pPtrPrgCtrl   = null;
    pPtrSpriteEngine  = null;
    pPtrSoundManager  = null;
  }
//------------------------------------------------------------------------------
  public void mInitiate()
  {
    int vZOrder = cSPRITE_ZORDER;
    String[] cPAGES = new String[] 
    { 
       "HLP_Page1.spr", "HLP_Page2.spr", "HLP_Page3.spr"
    };

    // Slot of the button used to get out of this menu
    pSprSlotBtBack = new clSprite();
    pSprSlotBtBack.mLoadDefinition(clPaths.cGRAPHICS_PATH + "/MainMenu/MM_Slot_BtBack.spr");
    pPtrSpriteEngine.mAttachSprite(pSprSlotBtBack, cSPRITE_LAYER, vZOrder++);

    // Button used to get out of this menu
    pSprBtBack = new clSprButton();
    pSprBtBack.mLoadDefinition(clPaths.cGRAPHICS_PATH + "/MainMenu/MM_BtBack.spr");
    // Collision stays off until the first mProcess call handles cPRGCTRL_START, so the button
    // cannot be pressed while the pages are still being built.
    pSprBtBack.mSetCollisionEnabled(false);
    pPtrSpriteEngine.mAttachSprite(pSprBtBack, cSPRITE_LAYER, vZOrder++);

    // Set-up the swipe control
    pSwipeControl = new clSwipeControl(pPtrSpriteEngine, pPrgCtrl); 
    // pSwipeControl was constructed with pPrgCtrl, so the swipe control and mProcess work on the
    // same state object.
    pSwipeControl.mInitiate(clPaths.cGRAPHICS_PATH + "/Help/HLP_HotSpot.spr", clSwipeControlDefs.enSwipeOrientation.swoLandscape, 400.0f, 297.0f, 450);

    // Allocates all the swipe boxes
    for (int c = 0; c < cNUM_PAGES; c++)
    {
      // Create the block
      clSwipeBlock vSwipeBlock = new clSwipeBlock(pPtrSpriteEngine);
      vSwipeBlock.mSetCollision(-100, -100, 200, 200);

      // Add all the stuff we want to show
      vSwipeBlock.mAddElement(clPaths.cGRAPHICS_PATH + "/Help/HLP_Panel.spr", cSPRITE_LAYER, vZOrder++, null, 0, 0);
      // Each block holds two elements: the common panel graphic, then the page image from the
      // table. For example, c = 1 loads Graphics/Help/HLP_Page2.spr.
      vSwipeBlock.mAddElement(clPaths.cGRAPHICS_PATH + "/Help/" + cPAGES[c], cSPRITE_LAYER, vZOrder++, null, 0, 0);
      pSwipeControl.pBlocks.add(vSwipeBlock);
    } // end of for

    // mUpdate runs only after every block has been added. The start state is set last, so the next
    // mProcess enables the back button.
    pSwipeControl.mUpdate();
    pPrgCtrl.Value = cPRGCTRL_START;
  }
//------------------------------------------------------------------------------
  public void mProcess(float aDeltaTime)
  {
    // Process the swipe control
    pSwipeControl.mProcess();

    // Do we have something to do within this object?
    switch (pPrgCtrl.Value)
    {
      // Start
      case cPRGCTRL_START:
      {
        pSprBtBack.mSetCollisionEnabled(true);
        pPrgCtrl.Value = cPRGCTRL_NULL;
        break;
      }
      // We're done!
      case cPRGCTRL_END:
      {
        // The only place the caller is told to leave. It is reached when pPrgCtrl holds
        // cPRGCTRL_END, a value this class never writes itself.
        pPtrPrgCtrl.mExitCode();
        pPrgCtrl.Value = cPRGCTRL_NULL;
        break;
      }
      // Back button has been pressed
      case cPRGCTRL_EXIT:
      {
        // The button already disabled its own collision in onMouseUp, so a second press cannot
        // queue another exit while the swipe control exits.
        pSwipeControl.mExit();
        pPrgCtrl.Value = cPRGCTRL_NULL;
        break;
      }
    } // end of mProcess - switch  
  }
//------------------------------------------------------------------------------
//--- SPRITE CLASS DEFINITION --------------------------------------------------
//------------------------------------------------------------------------------
  private class clSprButton extends clSprite
  {
    public void onMouseDown(int x, int y)
    {
      // Pressing gives immediate feedback: the select sound plus the "On" look; the actual exit
      // waits for release.
      pPtrSoundManager.mPlaySfx(clSoundManagerDefs.cSFX_SELECT);
      mPlayAnimation("On", false, false, 0);   
    }
//------------------------------------------------------------------------------
    public void onMouseUp(int x, int y)
    {
      // Collision is turned off before the state changes, so the button ignores further input once
      // the exit has been requested.
      mSetCollisionEnabled(false);
      mPlayAnimation("Off", false, false, 0);
      pPrgCtrl.Value = cPRGCTRL_EXIT;
    }
//------------------------------------------------------------------------------
    public void onMouseEnter(int x, int y) 
    {
      // Enter and leave only toggle the look between "On" and "Off", so dragging off the button
      // restores it without triggering anything.
      mPlayAnimation("On", false, false, 0);
    }
//------------------------------------------------------------------------------
    public void onMouseLeave(int x, int y)
    {
      mPlayAnimation("Off", false, false, 0);
    }
//------------------------------------------------------------------------------
  } // end of clSprButton definition
//------------------------------------------------------------------------------
}
//------------------------------------------------------------------------------
//--- END OF CLASS ------------------------------------------------------------
//------------------------------------------------------------------------------
