/*
 * Runs one play session as a state machine that the caller steps each frame through mProcess: the
 * engine always steps first, then one step runs for the current value of pPrgCtrl. Play runs from
 * START (fade in) to READY, then to IDLE or to LAUNCH_BALL followed by PROCESS. The same pPrgCtrl,
 * stage data and game data objects are handed to the engine and to both overlays. The two buttons
 * and mOptionsCallback switch into the options overlay, and a finished level goes through the
 * statistics overlay. Each overlay is created, processed and destroyed in three successive states,
 * and its destroy step picks the next state. Leaving stores the target in pExitTo and runs END,
 * which fades out and then fires the outer control's exit code.
 */
package com.velsavio.feedthatdragon;

import com.bralaren.engine.clEngine;
import com.bralaren.engine.clGameData;
import com.bralaren.framework.clDataManager;
import com.bralaren.framework.clGlobalFader;
import com.bralaren.framework.clProfiles;
import com.bralaren.framework.clSoundManager;
import com.bralaren.framework.clSoundManagerDefs;
import com.bralaren.framework.clSprite;
import com.bralaren.framework.clSpriteEngine;
import com.bralaren.framework.clTypes;

public class clGame
{
    /**
     * Values stored in pExitTo: 0 when leaving from the options overlay, 1 after finishing the
     * last level of an area.
     */
    public final static int 	    cEXIT_TO_MAINMENU       = 0;
    public final static int 	    cEXIT_TO_CONGRATULATIONS= 1;
    /**
     * States of pPrgCtrl.Value handled in mProcess; NULL is set once END has finished and matches
     * no case, so after that only the engine keeps stepping.
     */
    private final int    cPRGCTRL_NULL                  = 0;
    private final int    cPRGCTRL_START                 = 1;
    private final int    cPRGCTRL_END                   = 2;
    private final int    cPRGCTRL_GAME_RESET            = 3;
    /**
     * DEFEAT, VICTORY, RESET_BALL and SPECIAL_OBJECTS are matched in mProcess but never assigned
     * in this class.
     */
    private final int    cPRGCTRL_GAME_READY            = 20;
    private final int    cPRGCTRL_GAME_LAUNCH_BALL      = 21;
    private final int    cPRGCTRL_GAME_IDLE             = 22;
    private final int    cPRGCTRL_GAME_PROCESS          = 23;
    private final int    cPRGCTRL_GAME_RESET_BALL       = 24;
	private final int    cPRGCTRL_GAME_RESET_LEVEL      = 25;
	private final int    cPRGCTRL_GAME_DEFEAT           = 26;
    private final int    cPRGCTRL_GAME_VICTORY          = 27;
    private final int    cPRGCTRL_SPECIAL_OBJECTS       = 28;
    /**
     * Each overlay uses a create, process, destroy triple; the create step sets the destroy state
     * as the exit code of pPrgCtrl.
     */
    private final int    cPRGCTRL_OPTIONS_CREATE        = 5;
    private final int    cPRGCTRL_OPTIONS_PROCESS       = 6;
    private final int    cPRGCTRL_OPTIONS_DESTROY       = 7;
    private final int    cPRGCTRL_STATISTICS_CREATE     = 8;
    private final int    cPRGCTRL_STATISTICS_PROCESS    = 9;
    private final int    cPRGCTRL_STATISTICS_DESTROY    = 10;
    /**
     * Button 0 opens options and button 1 resets the level; both sit on sprite layer 3.
     */
    private final int    cNUM_BUTTONS               	= 2;
    private final int    cSPRITE_BUTTON_LAYER           = 3;
    private final int    cSPRITE_BUTTON_ZORDER          = 0;
    /**
     * Shared services passed in by the caller; mDispose only drops these references and does not
     * dispose them.
     */
    private clSpriteEngine  pPtrSpriteEngine            = null;
    private clSoundManager  pPtrSoundManager            = null;
    private clDataManager   pPtrDataManager 						= null;
    private clGlobalFader   pPtrGlobalFader 						= null;
    private clProfiles      pPtrProfiles    						= null;
    private clInAppManager  pPtrInAppManager            = null;
    /**
     * Outer control whose exit code is fired once END has faded out; pPrgCtrl is this session's
     * own machine.
     */
    private clTypes.clPrgCtrl   pPtrPrgCtrl 						= null;
    private clGameData      pGameData       						= null;
    private clTypes.clStageData pStageData  						= null;
    private clEngine        pEngine         						= null;
    private clInGameOptions pIGOptions      						= null;
    private clInGameStats   pIGStats        						= null;
    /**
     * State saved when options open, restored only if options close with no solution, reset or
     * main-menu choice.
     */
    private int             pPrgCtrlBackupValue         = 0;
    private clTypes.clPrgCtrl   pPrgCtrl    						= null;
    private clSprButton[]   pSprButtons     						= null;
    public int              pExitTo;

    /**
     * Builds stage data from the profile's current area and level, attaches the buttons and
     * creates the engine; the machine starts in START, so the first mProcess calls fade the screen
     * in.
     */
    clGame(clSpriteEngine aSpriteEngine, clSoundManager aSoundManager, clDataManager aDataManager, clGlobalFader aGlobalFader, clProfiles aProfiles, clInAppManager aInAppManager, clTypes.clPrgCtrl aPrgCtrl)
    {
        int             c;
        int             vZOrder;
        String[]        vButtonFileName;
        clSprButton     vSprButton;

        pSprButtons=new              clSprButton[cNUM_BUTTONS];

        pPtrSpriteEngine=             aSpriteEngine;
        pPtrSoundManager=             aSoundManager;
        pPtrDataManager=              aDataManager;
        pPtrProfiles=                 aProfiles;
        pPtrInAppManager=             aInAppManager;
        pPtrGlobalFader=              aGlobalFader;
        pPtrPrgCtrl=                  aPrgCtrl;

        pExitTo                     = cEXIT_TO_MAINMENU;

        // Layers 1 to 3 stay without collision until the READY step finishes, so nothing can be
        // hit during the fade-in.
        mSetLayersCollision(false, false, false);

        pGameData=new                clGameData();
        pStageData=new               clTypes.clStageData(pPtrProfiles.mGetGameArea(), pPtrProfiles.mGetGameLevel(), 0, 0);

        pIGOptions=                  null;

        vButtonFileName=             new String[]
                                       {
                                         "Graphics/Common/C_BtPause.spr",
                                         "Graphics/Common/C_BtReset.spr"
                                       };

        // vZOrder counts up with c, so button 0 gets z-order 0 and button 1 gets z-order 1; the
        // index also becomes the pID that onMouseUp switches on.
        for(c=0, vZOrder=0; c<cNUM_BUTTONS; c++)
        {
            vSprButton=pSprButtons[c]=new  clSprButton();
            vSprButton.pID=            c;
            vSprButton.mLoadDefinition(vButtonFileName[c]);
            pPtrSpriteEngine.mAttachSprite(vSprButton, cSPRITE_BUTTON_LAYER, cSPRITE_BUTTON_ZORDER+(vZOrder++));
            vSprButton.mPlayAnimation("Off", false, false, 0);
        }

        //Initialise program control.
        pPrgCtrl=                    new clTypes.clPrgCtrl(cPRGCTRL_START, cPRGCTRL_END);

        // The engine gets the very objects this class reads, including pPrgCtrl, so both work on
        // one shared state.
        pEngine=                     new clEngine(pPtrSpriteEngine, pPtrSoundManager, pPtrDataManager, pPtrProfiles, pPrgCtrl, pGameData, pStageData);

		DragonApp.pCbCheckAd         = true; // allow to check ads at beginning of the level
        pPtrSoundManager.mPlayMusic(clSoundManagerDefs.cMUSIC_GAME, true);
        
        // Only profiles without the full version get the request handler's show call; the hide
        // calls sit on the two paths that leave for another screen.
        if( !pPtrProfiles.mIsFullVersion() )
        {
        	DragonApp.instance.DragonAppRequestHandler.ShowMoPub();
        }
    }

    /**
     * Detaches and disposes the buttons, disposes the engine and game data, then turns collision
     * back on for layers 1 to 3 for the next screen; mProcess must not run after this, because the
     * engine reference is null.
     */
    public void mDispose()
    {
        int          c;

        for(c=0; c<cNUM_BUTTONS; c++)
        {
            pPtrSpriteEngine.mDetachSprite(pSprButtons[c]);
            pSprButtons[c].mDispose();
            pSprButtons[c]=      null;
        }
        pSprButtons=             null;

        pEngine.mDispose();
        pEngine=                 null;
        pGameData.mDispose();
        pGameData=               null;

        mSetLayersCollision(true, true, true);

        pPtrSpriteEngine=        null;
        pPtrSoundManager=        null;
        pPtrDataManager=         null;
        pPtrProfiles=            null;
        pPtrInAppManager=        null;
        pPtrGlobalFader=         null;
        pPtrPrgCtrl=             null;
    }

    /**
     * The overlays and level changes always switch all three layers together through this method.
     */
    private void mSetLayersCollision(boolean aLayer1, boolean aLayer2, boolean aLayer3)
    {
        pPtrSpriteEngine.mSetLayerCollision(1, aLayer1);
        pPtrSpriteEngine.mSetLayerCollision(2, aLayer2);
        pPtrSpriteEngine.mSetLayerCollision(3, aLayer3);
    }

    /**
     * Per-sprite switch, separate from the layer switch; a released button turns itself off, and
     * this turns both back on.
     */
    private void mSetButtonsCollision(boolean aDoCollision)
    {
        for(int c=0; c<cNUM_BUTTONS; c++)
            pSprButtons[c].mSetCollisionEnabled(aDoCollision);
    }

    public boolean mIsInOptions()
    {
        return (pPrgCtrl.Value==cPRGCTRL_OPTIONS_PROCESS);
    }

    /**
     * Play is frozen before the overlay appears: layers stop colliding and engine animations and
     * the ball trail pause. The exit code is set to OPTIONS_DESTROY so the overlay, which holds
     * pPrgCtrl, can route back to mInGameOptionsDestroy.
     */
    private void mInGameOptionsCreate()
    {
        mSetLayersCollision(false, false, false);
        pEngine.mControlAnimationsPause();
        pEngine.mBallTrailPause();
        pIGOptions=              new clInGameOptions(pPtrSpriteEngine, pPtrSoundManager, pPtrProfiles, pPtrInAppManager, pPrgCtrl, pStageData);
        pIGOptions.mInitiate();
        pPrgCtrl.mSetExitCode(cPRGCTRL_OPTIONS_DESTROY);
        pPrgCtrl.Value=          cPRGCTRL_OPTIONS_PROCESS;
    }

    /**
     * The overlay's choice flags are read before it is disposed. The order of precedence is view
     * solution, then reset boards, then main menu, else resume. Example: if both pViewSolution and
     * pLvlResetBoards are true, a solution is charged and the level reloads, but the bouncers keep
     * their positions.
     */
    private void mInGameOptionsDestroy()
    {
        boolean     vToMainMenu;
        boolean     vViewSolution;
        boolean     vResetBoards;

        vToMainMenu=             pIGOptions.pToMainMenu;
        vViewSolution=           pIGOptions.pViewSolution;
        vResetBoards=            pIGOptions.pLvlResetBoards;
        pIGOptions.mDispose();
        pIGOptions=              null;
        pPrgCtrl.mSetExitCode(cPRGCTRL_END);
        // If both the reset or solution flag and the main-menu flag are set, both stop calls run.
        if( (vResetBoards) || (vViewSolution) ) pPtrSoundManager.mStopAllMusic(false);
        if( vToMainMenu ) pPtrSoundManager.mStopAllMusic(true);

        if( vViewSolution )
        {
            // A solution is charged only the first time it is viewed for this area and level, and
            // not while the count reads 9999; the level is then marked and the profile saved.
            if( !pPtrProfiles.mGetLevelSolution(pStageData.pAreaNum, pStageData.pLevelNum) )
                if( pPtrProfiles.mGetGameSolutions() != 9999 )
                    pPtrProfiles.mDecGameSolutions(1);
            pPtrProfiles.mSetLevelSolution(pStageData.pAreaNum, pStageData.pLevelNum);
            pPtrProfiles.mSaveProfile();

            // pViewSolution makes READY go straight to LAUNCH_BALL after the reload; READY clears
            // it there.
            pEngine.pViewSolution=true;
            pPrgCtrl.Value = cPRGCTRL_GAME_RESET;
        }
        else
        if( vResetBoards )
        {
            pEngine.mSetBouncersPositionToDefault();
            pPrgCtrl.Value = cPRGCTRL_GAME_RESET;
        }
        else
        {
            if( vToMainMenu )
            {
                // Main-menu path: disables buttons and objects, stores the bouncer positions and
                // queues the loader with -1 where the next-level path passes a level number, then
                // END fades out.
                mSetButtonsCollision(false);
                pEngine.mSetObjectsCollision(false);
                pEngine.mUpdateBouncersPosition();
                pEngine.mBuildLoaderQueueLevel(pStageData.pLevelNum, -1, false);
                if( !pPtrProfiles.mIsFullVersion() )
                	DragonApp.instance.DragonAppRequestHandler.HideMoPub();
                pExitTo = cEXIT_TO_MAINMENU;
                pPrgCtrl.Value = cPRGCTRL_END;
            }
            else
            {
                // The resume path restores the state saved when options opened, for example IDLE,
                // and re-enables the buttons that the press disabled.
                mSetButtonsCollision(true);
                pEngine.mControlAnimationsContinue();
                pEngine.mBallTrailContinue();
                pPrgCtrl.Value = pPrgCtrlBackupValue;
            }

            // Layers come back on only for main menu and resume; the reset and solution paths
            // leave them off until READY finishes.
            mSetLayersCollision(true, true, true);
        }
    }

    public boolean mIsInStatistics()
    {
        return (pPrgCtrl.Value==cPRGCTRL_STATISTICS_PROCESS);
    }

    /**
     * Stars and score are recorded before the overlay is built, so it receives whether the score
     * is a new high. The next level is unlocked only if the area has one. Example: with 10 levels,
     * finishing index 8 unlocks 9, and finishing index 9 unlocks nothing.
     */
    private void mInGameStatisticsCreate()
    {
        mSetLayersCollision(false, false, false);
        pPtrProfiles.mSetLevelStars(pStageData.pAreaNum, pStageData.pLevelNum, pStageData.pStars);
        boolean vNewHiScore = pPtrProfiles.mSetLevelScore(pStageData.pAreaNum, pStageData.pLevelNum, pStageData.pScore);
        if( (pStageData.pLevelNum+1)<pGameData.pAreas[pStageData.pAreaNum].Levels.length )
            pPtrProfiles.mSetLevelUnlocked(pStageData.pAreaNum, pStageData.pLevelNum+1);
        pEngine.mUpdateBouncersPosition();

        pIGStats=                new clInGameStats(pPtrSpriteEngine, pPtrSoundManager, pPtrProfiles, pPtrInAppManager, pPrgCtrl, pStageData, vNewHiScore);
        pIGStats.mInitiate();
        pPrgCtrl.mSetExitCode(cPRGCTRL_STATISTICS_DESTROY);
        pPrgCtrl.Value=          cPRGCTRL_STATISTICS_PROCESS;
    }

    private void mInGameStatisticsDestroy()
    {
        // The result is read before the overlay is disposed: 0 replays the level, 1 advances, 2
        // replays with the solution shown, and any other value just resets the same level.
        int vResult=pIGStats.pResult;

        pIGStats.mDispose();
        pIGStats=                null;
        pPrgCtrl.mSetExitCode(cPRGCTRL_END);
        pPtrSoundManager.mStopAllMusic(true);

        switch( vResult )
        {
        case 0:
            DragonApp.pCbCheckAd = true;
            break;
        case 1: //Next level.
            if( ((pStageData.pLevelNum+1)==pGameData.pAreas[pStageData.pAreaNum].Levels.length) )
            {
                pEngine.mBuildLoaderQueueLevel(pStageData.pLevelNum, -1, false);
                pPtrProfiles.mSetGameCompleted(true);
                if( !pPtrProfiles.mIsFullVersion() )
                	DragonApp.instance.DragonAppRequestHandler.HideMoPub();
                pExitTo = cEXIT_TO_CONGRATULATIONS;
                pPrgCtrl.Value = cPRGCTRL_END;
                return;
            }
            else
            {
                // The loader is queued with the current and the next level before pLevelNum is
                // incremented, so both numbers reach it.
                pEngine.mBuildLoaderQueueLevel(pStageData.pLevelNum, pStageData.pLevelNum+1, false);
                pStageData.pLevelNum++;
                DragonApp.pCbCheckAd = true;
            }
            break;
        case 2: //View solution.
            if( !pPtrProfiles.mGetLevelSolution(pStageData.pAreaNum, pStageData.pLevelNum) )
                if( pPtrProfiles.mGetGameSolutions() != 9999 )
                    pPtrProfiles.mDecGameSolutions(1);
            pPtrProfiles.mSetLevelSolution(pStageData.pAreaNum, pStageData.pLevelNum);
            pPtrProfiles.mSaveProfile();

            pEngine.pViewSolution=true;
            break;
        }

        // Saves the level to be played next and reloads it through GAME_RESET.
        pPtrProfiles.mSetGameLevel(pStageData.pLevelNum);
        pPrgCtrl.Value = cPRGCTRL_GAME_RESET;
    }

    public boolean mIsIdle()
    {
        return (pPrgCtrl.Value==cPRGCTRL_GAME_IDLE);
    }

    /**
     * Fader calls are polled every frame, and START, END and GAME_RESET act only once that call
     * returns false, so each waits in place until its fade has finished.
     */
    public void mProcess(float aDeltaTime)
    {
        pEngine.mProcess(aDeltaTime);
			          
        switch( pPrgCtrl.Value )
        {
        case cPRGCTRL_START:
            if( !pPtrGlobalFader.mScreenFadeIn() )
            {
                mSetButtonsCollision(true);
                pPrgCtrl.Value=  cPRGCTRL_GAME_READY;
            }
            break;
        case cPRGCTRL_END:
            if( !pPtrGlobalFader.mScreenFadeOut() )
            {
                // END unloads and parks the machine in NULL, so this step cannot run twice, before
                // firing the outer control's exit code.
                pPtrDataManager.mPerformRapidUnloadLoad();
                pPrgCtrl.Value=  cPRGCTRL_NULL;
                pPtrPrgCtrl.mExitCode();
            }
            break;
        case cPRGCTRL_GAME_RESET:
            if( !pPtrGlobalFader.mScreenFadeOut() )
            {
                // After the fade-out the data is reloaded and the level set up again, then START
                // fades back in.
                pPtrDataManager.mPerformRapidUnloadLoad();
                pEngine.mSetGameLevel();
                pEngine.mGUIReset();
                pEngine.mBallTrailerReset();
                pPrgCtrl.Value  =     cPRGCTRL_START;
            }
            break;
        case cPRGCTRL_OPTIONS_CREATE:
            mInGameOptionsCreate();
            break;
        case cPRGCTRL_OPTIONS_PROCESS:
            pIGOptions.mProcess(aDeltaTime);
            break;
        case cPRGCTRL_OPTIONS_DESTROY:
            mInGameOptionsDestroy();
            break;
        case cPRGCTRL_STATISTICS_CREATE:
            mInGameStatisticsCreate();
            break;
        case cPRGCTRL_STATISTICS_PROCESS:
            pIGStats.mProcess(aDeltaTime);
            break;
        case cPRGCTRL_STATISTICS_DESTROY:
            mInGameStatisticsDestroy();
            break;
        case cPRGCTRL_GAME_READY:
            // READY waits for the engine's ready step to finish. A pending solution view launches
            // the ball at once; otherwise the level waits in IDLE.
            if( !pEngine.mSetGameLevelReadyToPlay() )
            {
                mSetLayersCollision(true, true, true);
                if(pEngine.pViewSolution)
                {
                	pPrgCtrl.Value 	 = cPRGCTRL_GAME_LAUNCH_BALL;
                	pEngine.pViewSolution = false;
                }
                else
                {
                	pPrgCtrl.Value 	 = cPRGCTRL_GAME_IDLE;
                	if(DragonApp.pCbCheckAd)
                	{
                		// Clearing the flag limits the ad check to once per level start; if the
                		// call returns true and the state is still IDLE, options open just as with
                		// the pause button.
                		DragonApp.pCbCheckAd = false;
                		DragonApp.pCbTriggerCount += 1; // increment Chartboost trigger counter
		                if(DragonApp.instance.DragonAppRequestHandler.ShowChartboost(true, true)) // ask to show ad
		                {
		                	if(mIsIdle()) // if the game is still idle
		                	{
		                		mOptionsCallback(); // open options
		                	}
		                }
                	}
                }
            }
            break;
        case cPRGCTRL_GAME_LAUNCH_BALL:
            if( !pEngine.mSetGameLevelLaunchBall() )
            {
                pEngine.mBallTrailStart(0);
                pPrgCtrl.Value=  cPRGCTRL_GAME_PROCESS;
            }
            break;
        case cPRGCTRL_GAME_IDLE:
            pEngine.mProcessDragonIdle();
            break;
        case cPRGCTRL_GAME_PROCESS:
            pEngine.mProcessVectors();
            pEngine.mProcessDragonIdle();
            break;
        case cPRGCTRL_GAME_RESET_BALL:
            // RESET_BALL returns to READY with no fade, unlike RESET_LEVEL, which goes through
            // GAME_RESET.
            pEngine.mResetBall();
            pPrgCtrl.Value=  cPRGCTRL_GAME_READY;
            break;
        case cPRGCTRL_GAME_RESET_LEVEL:
            // RESET_LEVEL, set by the reset button, disables layers and stores the bouncer
            // positions before the faded reload.
            mSetLayersCollision(false, false, false);
            pPtrSoundManager.mStopAllMusic(false);
            pEngine.mUpdateBouncersPosition();
            pPrgCtrl.Value=  cPRGCTRL_GAME_RESET;
            break;
        case cPRGCTRL_GAME_DEFEAT:
            // DEFEAT and VICTORY step the engine's end sequence until it returns false; a defeat
            // retries from READY and a victory opens statistics.
            if( !pEngine.mProcessGameLevelDefeat() )
                pPrgCtrl.Value=  cPRGCTRL_GAME_READY;
            break;
        case cPRGCTRL_GAME_VICTORY:
            if( !pEngine.mProcessGameLevelVictory() )
                pPrgCtrl.Value=  cPRGCTRL_STATISTICS_CREATE;
            break;
        case cPRGCTRL_SPECIAL_OBJECTS:
            pEngine.mProcessSpecialObjects();
            pEngine.mProcessDragonIdle();
            break;
        }
    }

    /**
     * Same effect as the pause button: saves the state for resume and requests options, which open
     * on the next mProcess.
     */
    public void mOptionsCallback()
    {
        pPrgCtrlBackupValue=     pPrgCtrl.Value;
        pPrgCtrl.Value=          cPRGCTRL_OPTIONS_CREATE;
    }

    public void mPurchaseOkCallback(String aItemID)
    {
        // The purchase and alert callbacks forward only to the overlay whose PROCESS state is
        // current and are dropped otherwise, because each overlay object exists only between its
        // create and destroy steps.
        if( pPrgCtrl.Value==cPRGCTRL_OPTIONS_PROCESS )
            pIGOptions.mPurchaseOkCallback(aItemID);
        if( pPrgCtrl.Value==cPRGCTRL_STATISTICS_PROCESS )
            pIGStats.mPurchaseOkCallback(aItemID);       
    }
    
    public void mPurchaseFailedCallback(String aItemID, int error)
    {
        if( pPrgCtrl.Value==cPRGCTRL_OPTIONS_PROCESS )
            pIGOptions.mPurchaseFailedCallback(aItemID, error);
        if( pPrgCtrl.Value==cPRGCTRL_STATISTICS_PROCESS )
            pIGStats.mPurchaseFailedCallback(aItemID, error);
    }

    public void mAlertBoxPositiveCallback()
    {
        if( pPrgCtrl.Value==cPRGCTRL_OPTIONS_PROCESS )
            pIGOptions.mAlertBoxPositiveCallback();
        if( pPrgCtrl.Value==cPRGCTRL_STATISTICS_PROCESS )
            pIGStats.mAlertBoxPositiveCallback();
    }
    
    public void mAlertBoxNeutralCallback()
    {
        if( pPrgCtrl.Value==cPRGCTRL_OPTIONS_PROCESS )
            pIGOptions.mAlertBoxNeutralCallback();
        if( pPrgCtrl.Value==cPRGCTRL_STATISTICS_PROCESS )
            pIGStats.mAlertBoxNeutralCallback();
    }

    public void mAlertBoxNegativeCallback()
    {
        if( pPrgCtrl.Value==cPRGCTRL_OPTIONS_PROCESS )
            pIGOptions.mAlertBoxNegativeCallback();
        if( pPrgCtrl.Value==cPRGCTRL_STATISTICS_PROCESS )
            pIGStats.mAlertBoxNegativeCallback();
    }

    /**
     * Button sprite whose pID selects the action; a press shows "On" and plays the select sound.
     */
    private class clSprButton extends clSprite
    {
        private int pID=-1;

        @Override
        public void onMouseDown(int x, int y)
        {
            mPlayAnimation("On", false, false, 0);
            pPtrSoundManager.mPlaySfx(clSoundManagerDefs.cSFX_SELECT);
        }

        @Override
        public void onMouseUp(int x, int y)
        {
            mPlayAnimation("Off", false, false, 0);
            // The button is disabled on release, so a second tap cannot act before the new state
            // is handled; mSetButtonsCollision(true) re-enables it at START or on resume.
            mSetCollisionEnabled(false);

            switch( pID )
            {
            case 0: //Options.
                pPrgCtrlBackupValue=     pPrgCtrl.Value;
                pPrgCtrl.Value=          cPRGCTRL_OPTIONS_CREATE;
                break;
            case 1: //Reset.
                pPrgCtrl.Value=          cPRGCTRL_GAME_RESET_LEVEL;
                break;
            }
        }

        @Override
        public void onMouseEnter(int x, int y)
        {
            mPlayAnimation("On", false, false, 0);
        }

        @Override
        public void onMouseLeave(int x, int y)
        {
            mPlayAnimation("Off", false, false, 0);
        }
    }
}
