/*
 * Shows a five-page story with Skip and Next buttons, advanced one frame per mProcess call. The
 * stage value pPrgCtrl.Value picks the work: START fades the screen in, CHANGE_PAGE cross-fades
 * pages, END fades out and exits, and NULL idles until a button click writes a new stage. Call
 * mInitiate before mProcess, and mDispose last.
 */
package com.velsavio.feedthatdragon;

import com.bralaren.framework.clGlobalFader;
import com.bralaren.framework.clSoundManager;
import com.bralaren.framework.clSoundManagerDefs;
import com.bralaren.framework.clSprite;
import com.bralaren.framework.clSpriteEngine;
import com.bralaren.framework.clTypes;

public class clStory
{
  /**
   * pID picks the click action: 0 ends the story and 1 requests the next page.
   */
  private class clSprButton extends clSprite
  {
    int pID = -1;
    
    @Override
    public void onMouseDown( int aX, int aY )
    {
      pPtrSoundManager.mPlaySfx( clSoundManagerDefs.cSFX_SELECT );
      
      switch( pID )
      {
        case 0:
          pPrgCtrl.Value = cPRGCTRL_END;
          break;
        case 1:
          pPrgCtrl.Value = cPRGCTRL_CHANGE_PAGE;
          break;
      }
    }
  }
  
  private final int cSPRITE_LAYER = 1;
  
  private final int cNUM_BUTTONS = 2;
  private final int cNUM_PAGES = 5;
  private final int cCHANGEPHASE_PHASE_NULL = 0;
  private final int cCHANGEPHASE_PHASE_ONE = 1;
  private final int cPRGCTRL_NULL = 0;
  private final int cPRGCTRL_START = 1;
  private final int cPRGCTRL_CHANGE_PAGE = 2;
  private final int cPRGCTRL_END = 3;  

  private clSprite[] pSprPages = null;
  private clSprButton[] pSprButtons = null;
  private clSpriteEngine pPtrSpriteEngine;
  private clSoundManager pPtrSoundManager;
  private clGlobalFader pPtrGlobalFader;
  /**
   * Caller-supplied control, told through mExitCode when the story ends; pPrgCtrl is this screen's
   * own stage.
   */
  private clTypes.clPrgCtrl pPtrPrgCtrl;
  private int pChangePagePhase;
  private int pPageIdx;
  private clTypes.clPrgCtrl pPrgCtrl;
  
  clStory( clSpriteEngine _aSpriteEngine, clSoundManager _aSoundManager, clGlobalFader _aGlobalFader, clTypes.clPrgCtrl _aPrgCtrl ) 
  {
    pPtrSpriteEngine = _aSpriteEngine;
    pPtrSoundManager = _aSoundManager;
    pPtrGlobalFader = _aGlobalFader;
    pPtrPrgCtrl = _aPrgCtrl;

    pSprPages = new clSprite[cNUM_PAGES];
    pSprButtons = new clSprButton[cNUM_BUTTONS];

    pChangePagePhase = cCHANGEPHASE_PHASE_NULL;
    pPageIdx = 0;
    
    pPrgCtrl = new clTypes.clPrgCtrl( cPRGCTRL_NULL, cPRGCTRL_END );
  }

  /**
   * Sprites are detached and disposed only while a sprite engine is held, and the arrays must
   * already be filled by mInitiate.
   */
  public void mDispose()
  {
    if( pPtrSpriteEngine != null )
    {
      int c;

      for( c = 0; c < cNUM_PAGES; c++ )
      {
        pPtrSpriteEngine.mDetachSprite( pSprPages[c] );
        pSprPages[c].mDispose();
        pSprPages[c] = null;
      }
      pSprPages = null;

      for( c = 0; c < cNUM_BUTTONS; c++ )
      {
        pPtrSpriteEngine.mDetachSprite( pSprButtons[c] );
        pSprButtons[c].mDispose();
        pSprButtons[c] = null;
      }
      pSprButtons = null;
    }

    pPrgCtrl = null;
    pPtrSpriteEngine = null;
    pPtrSoundManager = null;
    pPtrGlobalFader = null;
    pPtrPrgCtrl = null;
  }
  
  public void mInitiate()
  {
    int vZOrder = cNUM_PAGES - 1;
    String[] cPAGES = {"STR_Page1.spr", "STR_Page2.spr", "STR_Page3.spr", "STR_Page4.spr", "STR_Page5.spr"};
    String[] cBUTTONS = {"STR_BtSkip.spr", "STR_BtNext.spr"};
    
    // first page gets the highest z-order so it is drawn on top; the others stay hidden until
    // mChangePage fades them in
    for( int c = 0; c < cNUM_PAGES; c++, vZOrder-- )
    {
      pSprPages[c] = new clSprite();
      pSprPages[c].mLoadDefinition( "Graphics/Story/" + cPAGES[c] );
      pSprPages[c].pVisible = ( c == 0 );
      pPtrSpriteEngine.mAttachSprite( pSprPages[c], cSPRITE_LAYER, vZOrder );
    }
    
    // Buttons get z-orders 5 and 6, above every page (4 down to 0), so they show over any page.
    vZOrder = cNUM_PAGES;

    for( int c = 0; c < cNUM_BUTTONS; c++, vZOrder++ )
    {
      pSprButtons[c] = new clSprButton();
      pSprButtons[c].pID = c;
      pSprButtons[c].mLoadDefinition( "Graphics/Story/" + cBUTTONS[c] );
      // Clicks stay off until the fade-in in mProcess finishes.
      pSprButtons[c].mSetCollisionEnabled( false );
      pPtrSpriteEngine.mAttachSprite( pSprButtons[c], cSPRITE_LAYER, vZOrder );
    }
    
    pPrgCtrl.Value = cPRGCTRL_START;
  }
  
  /**
   * Set to false while a fade runs and to true when it ends, so the buttons are only active on a
   * still page.
   */
  public void mSetBtCollision( boolean aEnabled )
  {
    for( int c = 0; c < cNUM_BUTTONS; c++ )
      pSprButtons[c].mSetCollisionEnabled( aEnabled );
  }
  
  // cross-fades from the current page to the next one; past the last page the story ends
  public void mChangePage()
  {
    switch( pChangePagePhase )
    {
      // Advances pPageIdx and starts the new page fully transparent; its z-order is lower than the
      // old page's, so the old page fading out reveals it. From page 4 the increment gives 5,
      // which has no page, so the stage becomes END.
      case cCHANGEPHASE_PHASE_NULL:
        mSetBtCollision( false );
        pPageIdx++;

        if( pPageIdx < cNUM_PAGES )
        {
          pSprPages[pPageIdx].mSetAlpha( 0.0f );
          pSprPages[pPageIdx].pVisible = true;
        }
        else 
        {
          pChangePagePhase = cCHANGEPHASE_PHASE_NULL;
          pPrgCtrl.Value = cPRGCTRL_END;
        }
        
        pChangePagePhase = cCHANGEPHASE_PHASE_ONE;
      break;

      // Each call moves both alphas by 0.04, so a full cross-fade takes about 25 calls (1.0 /
      // 0.04).
      case cCHANGEPHASE_PHASE_ONE:
        if( pSprPages[pPageIdx - 1].pColor.Alpha > 0.0f )
          pSprPages[pPageIdx - 1].mDecAlpha( 0.04f );

        if( pPageIdx < cNUM_PAGES )
        {
          if( pSprPages[pPageIdx].pColor.Alpha < 1.0f )
            pSprPages[pPageIdx].mIncAlpha( 0.04f );

          // The fade finishes only when both alphas sit exactly at their limits; the old page is
          // then hidden and the stage returns to NULL.
          if( pSprPages[pPageIdx - 1].pColor.Alpha == 0.0f && pSprPages[pPageIdx].pColor.Alpha == 1.0f )
          {
            pSprPages[pPageIdx - 1].pVisible = false;
            pChangePagePhase = cCHANGEPHASE_PHASE_NULL;
            mSetBtCollision( true );
            pPrgCtrl.Value = cPRGCTRL_NULL;
          }
        }
      break;
    }
  }
  
  /**
   * aDeltaTime is unused, so fade speed is per call, not per second.
   */
  public void mProcess( float aDeltaTime )
  {
    switch( pPrgCtrl.Value )
    {
      case cPRGCTRL_START:
        // While mScreenFadeIn returns true the fade is still running.
        if( !pPtrGlobalFader.mScreenFadeIn() )
        {
          mSetBtCollision( true );
          pPrgCtrl.Value = cPRGCTRL_NULL;
        }
      break;

      case cPRGCTRL_CHANGE_PAGE:
        mChangePage();
      break;

      case cPRGCTRL_END:
        if( !pPtrGlobalFader.mScreenFadeOut() )
        {
          // Setting NULL afterwards makes the exit steps run only once.
          pPtrSoundManager.mStopAllMusic( true );
          pPtrPrgCtrl.mExitCode();
          pPrgCtrl.Value = cPRGCTRL_NULL;
        }
      break;
    }
  }
}
