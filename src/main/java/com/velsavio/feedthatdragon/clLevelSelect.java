/*
 * Shows the 28 levels of the current area as swipeable panels and records which way the player
 * leaves. Each panel's score, star count and lock state come from the profile store. Pressing an
 * unlocked panel stores the level in the profile and in pLevel and sets pToGame, while the back
 * button or mBackCallback sets pToAreaSelect. All these routes reach the swipe control's mExit,
 * coordinated through a private clPrgCtrl shared by the swipe control, the panel handler and the
 * button. mProcess must run each frame after mInitiate for requests to take effect, and mDispose
 * releases everything afterwards.
 */
package com.velsavio.feedthatdragon;

import com.bralaren.framework.clConv;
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

//------------------------------------------------------------------------------
//--- CLASS DECLARATION --------------------------------------------------------
//------------------------------------------------------------------------------
//--- CLASS OBJECT(S) ----------------------------------------------------------
//------------------------------------------------------------------------------
public class clLevelSelect
{
//--- LOCAL CONSTANTS ----------------------------------------------------------
  final private int cSPRITE_LAYER     = 4;
  final private int cSPRITE_ZORDER    = 0;
  /**
   * Blocks are built for all 28 levels whatever the area. Each loop index c is both the level
   * number given to the profile lookups and the block's pSelectedIndex.
   */
  final private int cNUM_PAGES        = 28;
  final private int cPRGCTRL_NULL     = 0;
  final private int cPRGCTRL_START    = 1;
  final private int cPRGCTRL_END      = 2;
  final private int cPRGCTRL_EXIT     = 3;
//--- PUBLIC VARIABLES ---------------------------------------------------------
  public boolean pToAreaSelect;
  public boolean pToGame;
  /**
   * pArea is fixed at construction and chooses the illustration and the profile data for every
   * block. pLevel starts at the profile's game level and is overwritten with the chosen block
   * index.
   */
  public int     pArea;
  public int     pLevel; 
//--- CLASS VARIABLES ----------------------------------------------------------
  private clSpriteEngine          pPtrSpriteEngine    = null;
  private clSoundManager          pPtrSoundManager    = null;
  private clProfiles              pPtrProfiles        = null;
  private clTypes.clPrgCtrl      pPtrPrgCtrl         = null;
  private clSwipeControl          pSwipeControl       = null;
  /**
   * White text colour, used for the level numbers on unlocked panels.
   */
  private clTypes.stColor         pColor              = null;
  private clSprite                pSprSlotBtBack      = null;
  private clSprite                pSprBtBack          = null;
  private clTypes.clPrgCtrl      pPrgCtrl            = null;
//--- CLASS PROCEDURES ---------------------------------------------------------
  clLevelSelect(clSpriteEngine _aSpriteEngine, clSoundManager _aSoundManager, clProfiles _aProfiles, clTypes.clPrgCtrl _aPrgCtrl)
  {
    pPtrSpriteEngine  = _aSpriteEngine;
    pPtrSoundManager  = _aSoundManager;
    pPtrProfiles      = _aProfiles;
    pPtrPrgCtrl       = _aPrgCtrl;
    pColor            = new clTypes.stColor(1.0f, 1.0f, 1.0f, 1.0f);
    pToAreaSelect     = false;
    pToGame           = false;
    // Read only here; pArea must be 0 to 3, because mInitiate uses it to index the four-entry
    // illustration table.
    pArea             = _aProfiles.mGetGameArea();
    pLevel            = _aProfiles.mGetGameLevel();
    pPrgCtrl          = new clTypes.clPrgCtrl(cPRGCTRL_NULL, cPRGCTRL_END);
  }
//------------------------------------------------------------------------------
  public void mDispose()
  {
    // As in the help screen, only the sprites are guarded. pSwipeControl is disposed
    // unconditionally, so mInitiate must have run first.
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
    pPtrSpriteEngine  = null;
    pPtrSoundManager  = null;
    pPtrProfiles      = null;
    pPtrPrgCtrl       = null;
  }
//------------------------------------------------------------------------------
  public void mInitiate()
  {
    boolean vLocked;
    int vZOrder = cSPRITE_ZORDER;
    // Lookup table
    String[] cLETTERS = new String[] 
    { 
      // AREA - It is a small table, relax, it is not that difficult =)
      "LS_LtHills.spr", 
      "LS_LtCoast.spr", 
      "LS_LtMountains.spr",
      "LS_LtVolcano.spr"
     };       
    
    // Indexed by the profile's star count, so mGetLevelStars must return 0 to 3. For example, a
    // level with 2 stars plays the "Two" animation.
    String[] cSTARS_ANIMATION_NAME = new String[] 
    { 
      "None", "One", "Two", "Three"
     };       
    
    // Slot of the button used to get out of this menu
    pSprSlotBtBack = new clSprite();
    pSprSlotBtBack.mLoadDefinition(clPaths.cGRAPHICS_PATH + "/MainMenu/MM_Slot_BtBack.spr");
    pPtrSpriteEngine.mAttachSprite(pSprSlotBtBack, cSPRITE_LAYER, vZOrder++);

    // Button used to get out of this menu
    pSprBtBack = new clSprButton();
    pSprBtBack.mLoadDefinition(clPaths.cGRAPHICS_PATH + "/MainMenu/MM_BtBack.spr");
    // Disabled until the first mProcess handles cPRGCTRL_START, so the back button cannot act
    // while the 28 blocks are being built.
    pSprBtBack.mSetCollisionEnabled(false);
    pPtrSpriteEngine.mAttachSprite(pSprBtBack, cSPRITE_LAYER, vZOrder++);

    // Set-up the swipe control
    pSwipeControl = new clSwipeControl(pPtrSpriteEngine, pPrgCtrl);
    // Built around pPrgCtrl, so the swipe control and mProcess share one state object.
    pSwipeControl.mInitiate(clPaths.cGRAPHICS_PATH + "/LevelSelect/LS_HotSpot.spr", clSwipeControlDefs.enSwipeOrientation.swoLandscape, 400.0f, 297.0f, 400);

    // Control class for the level panels
    clBEControl vBEControl = new clBEControl();

    // Allocates all the swipe boxes
    for (int c = 0; c < cNUM_PAGES; c++)
    {
      // Is this level locked?
      vLocked = pPtrProfiles.mIsLevelLocked(pArea, c);

      // Create the block
      clSwipeBlock vSwipeBlock = new clSwipeBlock(pPtrSpriteEngine);
      // Stores the level index on the block so that the single clBEControl instance shared by all
      // panels can tell which level a touch belongs to.
      vSwipeBlock.pSelectedIndex = c;
      vSwipeBlock.mSetCollision(-100, -100, 200, 200);

      // Add the panel in the background of the swipe block
      vSwipeBlock.mAddElement(clPaths.cGRAPHICS_PATH + "/LevelSelect/LS_Panel.spr", cSPRITE_LAYER, vZOrder++, vBEControl, 0, 0);
      
      // A nice roll over
      vSwipeBlock.mAddElement(clPaths.cGRAPHICS_PATH + "/LevelSelect/LS_RollOver.spr", cSPRITE_LAYER, vZOrder++, null, 0, 0);
      // Hide the roll over until the panel is pressed
      vSwipeBlock.mGetElement().mSetVisible(false);
      
      // Illustration of the level
      vSwipeBlock.mAddElement(clPaths.cGRAPHICS_PATH + "/LevelSelect/" + cLETTERS[pArea], cSPRITE_LAYER, vZOrder++, null, 198, 72);
      // The level score
      vSwipeBlock.mSetElementText(0, 0, clConv.mIntToNumericString(pPtrProfiles.mGetLevelScore(pArea, c)), 0.0f, 93.0f, 1, new clTypes.stColor(1.0f,1.0f,1.0f,1.0f));
      // The stars    
      vSwipeBlock.mAddElement(clPaths.cGRAPHICS_PATH + "/LevelSelect/LS_Stars.spr", cSPRITE_LAYER, vZOrder++, null, 0, -78);
      // The roll-over is hidden right after being added and appears only while an unlocked panel
      // is pressed.
      vSwipeBlock.mGetElement().mPlayAnimation(cSTARS_ANIMATION_NAME[pPtrProfiles.mGetLevelStars(pArea, c)], false, false, 0);

      // Lock or number?
      if (vLocked)
      {
        // Locked levels use one extra z-order for the lock, while unlocked ones draw their number
        // as text. If level 0 is unlocked, its panel, roll-over, illustration and stars take 2 to
        // 5 and level 1 starts at 6; if level 0 is locked, the lock takes 6 and level 1 starts at
        // 7.
        vSwipeBlock.mAddElement(clPaths.cGRAPHICS_PATH + "/LevelSelect/LS_Lock.spr", cSPRITE_LAYER, vZOrder++, null, 0, 0);
      }
      else
      {
        // Numbers shown to the player start at one: block 0 displays "1" and block 27 displays
        // "28".
        vSwipeBlock.mSetElementText(1, 1, Integer.toString(c + 1), 0.0f, 0.0f, 2, pColor);
      }
        
      pSwipeControl.pBlocks.add(vSwipeBlock);
    }  
    
    pSwipeControl.mUpdate();
    // Opens on the profile's current game level, the same value pLevel took in the constructor.
    pSwipeControl.mSetBlockIndex(pPtrProfiles.mGetGameLevel());
    // The start state is set last, so the back button is enabled on the next mProcess.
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
        // Enables the back button once, then returns the state to cPRGCTRL_NULL so this runs a
        // single time.
        pSprBtBack.mSetCollisionEnabled(true);
        pPrgCtrl.Value = cPRGCTRL_NULL;
        break;
      }
      // End
      case cPRGCTRL_END:
      {
        // Tells the caller to leave when pPrgCtrl holds cPRGCTRL_END, a value this class never
        // writes itself.
        pPtrPrgCtrl.mExitCode();
        pPrgCtrl.Value = cPRGCTRL_NULL;
        break;
      }
      // Back button pressed 
      case cPRGCTRL_EXIT:
      {
        // Reached from both the back button and a panel selection. Collision is turned off here
        // because the button's onMouseUp leaves it on.
        pSprBtBack.mSetCollisionEnabled(false);
        pSwipeControl.mExit();
        pPrgCtrl.Value = cPRGCTRL_NULL;
        break;
      }
    } // end of mProcess - switch    
  }
//------------------------------------------------------------------------------
  public void mBackCallback()
  {
    // Does the exit work directly instead of through the cPRGCTRL_EXIT case, and leaves the state
    // at cPRGCTRL_NULL so mProcess adds nothing further.
    pToAreaSelect = true;
    pSprBtBack.mSetCollisionEnabled(false);
    pSwipeControl.mExit();
    pPrgCtrl.Value = cPRGCTRL_NULL;              
  }
//------------------------------------------------------------------------------
//--- BLOCK ELEMENT CONTROL DEFINITION -----------------------------------------
//------------------------------------------------------------------------------
  public class clBEControl extends clSwipeBlockElementControl
  {
    /**
     * Element index 1 is the roll-over, the second element added to each block in mInitiate;
     * locked levels never show it.
     */
    public void mOnMouseDown(clSwipeBlock aSwipeBlock)
    {
      // Show roll over
      if (pPtrProfiles.mIsLevelUnlocked(pArea, aSwipeBlock.pSelectedIndex)) aSwipeBlock.mGetElement(1).mSetVisible(true);
    }

//------------------------------------------------------------------------------
    public void mOnMouseMove(clSwipeBlock aSwipeBlock)
    {
      // Too much swiping, the user might want to drag, kill the roll over
      if (pPtrProfiles.mIsLevelUnlocked(pArea, aSwipeBlock.pSelectedIndex)) 
      {
        // The roll-over is hidden once the block's X leaves the 390 to 410 band around the 400
        // passed to mInitiate. For example, X = 412 hides it, while X = 395 keeps it.
        if (aSwipeBlock.mGetPosition().X > 410.0f || aSwipeBlock.mGetPosition().X < 390.0f) aSwipeBlock.mGetElement(1).mSetVisible(false);
      }
    }

//------------------------------------------------------------------------------
    public void mOnMouseUp(clSwipeBlock aSwipeBlock)
    {
      // Kill the roll over
      aSwipeBlock.mGetElement(1).mSetVisible(false);
      
      // Have a nice effect
      if (pPtrProfiles.mIsLevelUnlocked(pArea, aSwipeBlock.pSelectedIndex))
      {
        // Selection stores the level in the profile and in pLevel before requesting the exit, so
        // both agree when the screen closes.
        pPtrSoundManager.mPlaySfx(clSoundManagerDefs.cSFX_SELECT);
        pPtrProfiles.mSetGameLevel(aSwipeBlock.pSelectedIndex);  
        pLevel = aSwipeBlock.pSelectedIndex;
        pToGame = true;
        pPrgCtrl.Value = cPRGCTRL_EXIT;
      }
    } 
//------------------------------------------------------------------------------
  }
//------------------------------------------------------------------------------
//--- SPRITE CLASS DEFINITION --------------------------------------------------
//------------------------------------------------------------------------------
  private class clSprButton extends clSprite
  {
    public void onMouseDown(int x, int y)
    {
      mPlayAnimation("On", false, false, 0);   
      // Pressing plays the "On" look and the select sound; the exit itself is requested on
      // release.
      pPtrSoundManager.mPlaySfx(clSoundManagerDefs.cSFX_SELECT);
    }
//------------------------------------------------------------------------------
    public void onMouseUp(int x, int y)
    {
      // The flag is set before the exit state, and collision stays on until mProcess handles
      // cPRGCTRL_EXIT.
      pToAreaSelect = true;
      mPlayAnimation("Off", false, false, 0);   
      pPrgCtrl.Value = cPRGCTRL_EXIT;;
    }
//------------------------------------------------------------------------------
    public void onMouseEnter(int x, int y) 
    {
      // Enter and leave only toggle the "On" and "Off" look.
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
