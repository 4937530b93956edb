/*
 * Runs the game's main menu as a frame-driven state machine: mInitiate builds and attaches the
 * sprites, and mProcess, called each frame, drifts the clouds and then acts on the state held in
 * pPrgCtrl.Value. The splash, instructions, area-select and level-select screens are created,
 * processed and disposed in turn by that same switch, each receiving pPrgCtrl so it shares the
 * state this class reads. Button and cheat sprites, as inner classes, change that state from touch
 * events, and the platform callbacks for back, purchases and alert boxes either change it or pass
 * on to the active child screen. When a game is to start, the state ends at cPRGCTRL_END, which
 * waits for the screen fade-out and then calls mExitCode on the controller passed in by the owner.
 * mInitiate must run before mProcess, and mDispose expects mInitiate to have filled every sprite
 * slot.
 */
package com.velsavio.feedthatdragon;

import com.bralaren.framework.clGlobalFader;
import com.bralaren.framework.clProfiles;
import com.bralaren.framework.clSoundManager;
import com.bralaren.framework.clSoundManagerDefs;
import com.bralaren.framework.clSprite;
import com.bralaren.framework.clSpriteEngine;
import com.bralaren.framework.clTypes;

public class clMainMenu 
{
    /**
     * Menu sprites sit on this layer; the backdrop, clouds, grass, title, dragon and cheat area go
     * one layer below it, at cSPRITE_LAYER - 1.
     */
    private final int cSPRITE_LAYER = 1;

    /**
     * These counts size the sprite arrays and bound every loop over them; the button count must
     * match the eight file names in mInitiate, since a button's index doubles as its pID.
     */
    private final int cNUM_NOSYMBOLS = 2;
    private final int cNUM_SLOTS = 3;
    private final int cNUM_BUTTONS = 8;
    private final int cNUM_CLOUDS = 5;
    private final int cNF_TIME_LIMIT = 2000;

    /**
     * Pixels each cloud moves left per mProcess call; the step is not scaled by the frame's delta
     * time, so drift speed follows the frame rate.
     */
    private final float cCLOUD_SPEED_FACTOR = 0.5f;
    /**
     * Starting X of each of the five clouds, indexed by cloud.
     */
    private final float[] cCLOUD_POSX = {125.0f, 365.0f, 625.0f, 830.0f, 1180.0f};
    /**
     * Heights handed out in turn by pCloudPosY_Idx: mInitiate uses the first five, and each cloud
     * that wraps in mMoveClouds takes the next, cycling back to the first after the ninth.
     */
    private final float[] cCLOUD_POSY = {260.0f, 180.0f, 320.0f, 300.0f, 200.0f, 180.0f, 300.0f, 240.0f, 320.0f};

    /**
     * Indices into pSprButtons of the news and remove-ads buttons; both are hidden, and kept
     * without collision, once the profile is a full version.
     */
    private final int cBUTTON_ID_NEWSFEED = 6;
    private final int cBUTTON_ID_FULL_VERSION = 7;

    /**
     * pIAP_Stage values: a release on the remove-ads button sets BUY_REMOVE_ADS, and the IAP state
     * consumes it once.
     */
    private final int cIAP_STAGE_NULL = 0;
    private final int cIAP_STAGE_BUY_REMOVE_ADS = 1;

    /**
     * States for pPrgCtrl.Value. Being final and set from constants, these are constant variables,
     * which is what lets mProcess and mBackCallback use them as case labels, so the values must
     * stay distinct. Each CREATE, PROCESS and DESTROY triple drives one child screen.
     */
    private final int cPRGCTRL_NULL = 0;
    private final int cPRGCTRL_START = 1;//clPrgCtrl
    private final int cPRGCTRL_END = 2;//clPrgCtrl
    private final int cPRGCTRL_IDLE = 3;
    private final int cPRGCTRL_IAP = 6;
    private final int cPRGCTRL_PURCHASE = 7;
    private final int cPRGCTRL_MAINMENU = 10;
    private final int cPRGCTRL_PLAY_GAME = 12;
    private final int cPRGCTRL_SPLASH_CREATE = 13;
    private final int cPRGCTRL_SPLASH_PROCESS = 14;
    private final int cPRGCTRL_SPLASH_DESTROY = 15;
    private final int cPRGCTRL_INSTRUCTIONS_CREATE = 16;
    private final int cPRGCTRL_INSTRUCTIONS_PROCESS = 17;
    private final int cPRGCTRL_INSTRUCTIONS_DESTROY = 18;
    private final int cPRGCTRL_AREA_SELECT_CREATE = 19;
    private final int cPRGCTRL_AREA_SELECT_PROCESS = 20;
    private final int cPRGCTRL_AREA_SELECT_DESTROY = 21;
    private final int cPRGCTRL_LEVEL_SELECT_CREATE = 22;
    private final int cPRGCTRL_LEVEL_SELECT_PROCESS = 23;
    private final int cPRGCTRL_LEVEL_SELECT_DESTROY = 24;
    private final int cPRGCTRL_FADE_TO_INSTRUCTIONS = 30;
    private final int cPRGCTRL_FADE_TO_MAINMENU = 31;
    private final int cPRGCTRL_FADE_TO_AREA_SELECT = 40;
    private final int cPRGCTRL_GAME_TO_AREA_SELECT = 50;

    /**
     * Title, dragon, slots, buttons and no-symbol overlays fade as a group in mObjFadeIn and
     * mObjFadeOut; background, clouds, grass and the cheat area keep their alpha.
     */
    private clSprite pSprBackground;
    private clSprite[] pSprClouds;
    private clSprite pSprGrassPlay;
    private clSprite pSprLtTitle;
    private clSprite pSprDragon;
    private clSprCheats pSprCheats;
    private clSprite[] pSprSlots;
    /**
     * Overlays for the music and sound buttons: index 0 for music, 1 for sound effects, shown
     * while that output is switched off.
     */
    private clSprite[] pSprNoSymbols;
    private clSprButton[] pSprButtons;

    /**
     * Shared services handed in by the owner; this class uses them, and mDispose only drops the
     * references without disposing them.
     */
    private clSpriteEngine pPtrSpriteEngine = null;
    private clSoundManager pPtrSoundManager = null;
    private clGlobalFader pPtrGlobalFader = null;
    private clProfiles pPtrProfiles = null;
    private clInAppManager pPtrInAppManager = null;
    /**
     * The owner's controller, used only at cPRGCTRL_END to hand control back through mExitCode.
     */
    private clTypes.clPrgCtrl pPtrPrgCtrl = null;

    /**
     * At most one child screen exists at a time; each is non-null only between its CREATE and
     * DESTROY steps.
     */
    private clSplash pSplash = null;
    private clInstructions pInstructions = null;
    private clAreaSelect pAreaSelect = null;
    private clLevelSelect pLevelSelect = null;

    /**
     * Next index into cCLOUD_POSY; shared by mInitiate and mMoveClouds so the height sequence
     * continues across both.
     */
    private int pCloudPosY_Idx;
    private int pIAP_Stage;
    /**
     * Taps counted on the cheat area; -1 means counting is closed, which happens after the cheat
     * check fires and whenever any menu button is pressed.
     */
    private int pCheats;
    private int pNF_Counter;

    /**
     * This menu's own state; its Value is what mProcess switches on, and the same object is given
     * to every child screen.
     */
    private clTypes.clPrgCtrl pPrgCtrl;

    /**
     * Only stores references and resets counters; no sprite exists until mInitiate. The controller
     * starts at NULL, which no case in mProcess handles, with END in the second slot that
     * mSetValues and mSetExitCode fill for child screens.
     */
    clMainMenu(clSpriteEngine _aSpriteEngine, 
               clSoundManager _aSoundManager,
               clProfiles _aProfiles,
               clInAppManager _aInAppManager,
               clGlobalFader _aGlobalFader,
               clTypes.clPrgCtrl _aPrgCtrl)
    {
        pSprClouds = new clSprite[cNUM_CLOUDS];
        pSprSlots = new clSprite[cNUM_SLOTS];
        pSprNoSymbols = new clSprite[cNUM_NOSYMBOLS];
        pSprButtons = new clSprButton[cNUM_BUTTONS];

        pSplash = null;
        pInstructions = null;
        pAreaSelect = null;
        pLevelSelect = null;

        pPtrSpriteEngine = null;
        pPtrSoundManager = null;
        pPtrProfiles = null;
        pPtrInAppManager = null;
        pPtrGlobalFader = null;
        pPtrPrgCtrl = null;

        pPtrSpriteEngine = _aSpriteEngine;
        pPtrSoundManager = _aSoundManager;
        pPtrProfiles = _aProfiles;
        pPtrInAppManager = _aInAppManager;
        pPtrGlobalFader = _aGlobalFader;
        pPtrPrgCtrl = _aPrgCtrl;

        pCloudPosY_Idx = 0;
        pIAP_Stage = cIAP_STAGE_NULL;
        pCheats = 0;
        pNF_Counter = 0;

        pPrgCtrl = new clTypes.clPrgCtrl(cPRGCTRL_NULL, cPRGCTRL_END);
    }
    /**
     * Detaches each sprite from the engine, disposes it and clears its slot, roughly in reverse of
     * creation order, then drops every shared reference. Sprite cleanup is skipped when the engine
     * reference is null, so a second call only clears references again.
     */
    public void mDispose()
    {
        int c;

        if (pPtrSpriteEngine != null)
        {
            for (c = 0; c < cNUM_NOSYMBOLS; c++)
            {
                pPtrSpriteEngine.mDetachSprite(pSprNoSymbols[c]);
                pSprNoSymbols[c].mDispose();
                pSprNoSymbols[c] = null;
            }
            
            for (c = 0; c < cNUM_BUTTONS; c++)
            {
                pPtrSpriteEngine.mDetachSprite(pSprButtons[c]);
                pSprButtons[c].mDispose();
                pSprButtons[c] = null;
            }
            
            for (c = 0; c < cNUM_SLOTS; c++)
            {
                pPtrSpriteEngine.mDetachSprite(pSprSlots[c]);
                pSprSlots[c].mDispose();
                pSprSlots[c] = null;
            }

            pPtrSpriteEngine.mDetachSprite(pSprCheats);
            pSprCheats.mDispose();
            pSprCheats = null;

            pPtrSpriteEngine.mDetachSprite(pSprDragon);
            pSprDragon.mDispose();
            pSprDragon = null;
            
            pPtrSpriteEngine.mDetachSprite(pSprLtTitle);
            pSprLtTitle.mDispose();
            pSprLtTitle = null;

            pPtrSpriteEngine.mDetachSprite(pSprGrassPlay);
            pSprGrassPlay.mDispose();
            pSprGrassPlay = null;

            for (c = 0; c < cNUM_CLOUDS; c++)
            {
                pPtrSpriteEngine.mDetachSprite(pSprClouds[c]);
                pSprClouds[c].mDispose();
                pSprClouds[c] = null;
            }
            
            pPtrSpriteEngine.mDetachSprite(pSprBackground);
            pSprBackground.mDispose();
            pSprBackground = null;
        }

        pPtrSpriteEngine = null;
        pPtrSoundManager = null;
        pPtrProfiles = null;
        pPtrInAppManager = null;
        pPtrGlobalFader = null;
        pPtrPrgCtrl = null;
    }
    /**
     * Builds the scene: z order counts up from 0 on the lower layer, then restarts at 0 on the
     * menu layer. When DragonApp.pStartAreaSelect is set, the title, dragon, slots, buttons and
     * overlays start at alpha 0, so only the backdrop shows under area select until mObjFadeIn
     * brings them back.
     */
    public void mInitiate()
    {
        String[] cCLOUDS = {"MM_Cloud_01.spr", "MM_Cloud_02.spr", "MM_Cloud_03.spr", "MM_Cloud_04.spr", "MM_Cloud_05.spr"};
        String[] cSLOTS = {"MM_Slot1.spr", "MM_Slot2.spr", "MM_Slot3.spr"};
        String[] cBUTTONS = {"MM_BtHelp.spr", "MM_BtPlay.spr", "MM_BtMusic.spr", "MM_BtSound.spr", "MM_BtMoreGames.spr", "MM_BtLeaderboard.spr", "MM_BtNews.spr", "MM_BtRemoveAds.spr"};
        String[] cNOSYMBOLS = {"MM_NoSymbol1.spr", "MM_NoSymbol2.spr"};

        int c, vZOrder = 0;
        boolean vFullVersion;

        pSprBackground = new clSprite();
        pSprBackground.mLoadDefinition("Graphics/MainMenu/MM_Background.spr");
        pPtrSpriteEngine.mAttachSprite(pSprBackground, cSPRITE_LAYER - 1, vZOrder++);

        for (c = 0; c < cNUM_CLOUDS; c++)
        {
            pSprClouds[c] = new clSprite();
            pSprClouds[c].mLoadDefinition("Graphics/MainMenu/" + cCLOUDS[c]);
            // Each cloud takes the next height from the table, so after this loop pCloudPosY_Idx
            // is 5 and the first cloud to wrap gets cCLOUD_POSY[5], which is 180.
            pSprClouds[c].mSetPosition(new clTypes.stPointF(cCLOUD_POSX[c], cCLOUD_POSY[pCloudPosY_Idx]));
            pPtrSpriteEngine.mAttachSprite(pSprClouds[c], cSPRITE_LAYER - 1, vZOrder++);
            pCloudPosY_Idx++;
        }

        pSprGrassPlay = new clSprite();
        pSprGrassPlay.mLoadDefinition("Graphics/MainMenu/MM_GrassPlay.spr");
        pPtrSpriteEngine.mAttachSprite(pSprGrassPlay, cSPRITE_LAYER - 1, vZOrder++);

        pSprLtTitle = new clSprite();
        pSprLtTitle.mLoadDefinition("Graphics/MainMenu/MM_LtTitle.spr");
        pSprLtTitle.mSetAlpha(DragonApp.pStartAreaSelect ? 0.0f : 1.0f);
        pPtrSpriteEngine.mAttachSprite(pSprLtTitle, cSPRITE_LAYER - 1, vZOrder++);

        pSprDragon = new clSprite();
        pSprDragon.mLoadDefinition("Graphics/MainMenu/MM_Dragon.spr");
        pSprDragon.mPlayAnimation("Idle", false, false, 0);
        pSprDragon.mSetAlpha(DragonApp.pStartAreaSelect ? 0.0f : 1.0f);
        pPtrSpriteEngine.mAttachSprite(pSprDragon, cSPRITE_LAYER - 1, vZOrder++);

        pSprCheats = new clSprCheats();
        pSprCheats.mLoadDefinition("Graphics/MainMenu/MM_BtCheats.spr");
        pPtrSpriteEngine.mAttachSprite(pSprCheats, cSPRITE_LAYER - 1, vZOrder++);


        // Menu-layer z order restarts at 0: slots first, then buttons, then the no-symbol overlays
        // with the highest values on this layer.
        vZOrder = 0;
        for (c = 0; c < cNUM_SLOTS; c++)
        {
            pSprSlots[c] = new clSprite();
            pSprSlots[c].mLoadDefinition("Graphics/MainMenu/" + cSLOTS[c]);
            pSprSlots[c].mSetAlpha(DragonApp.pStartAreaSelect ? 0.0f : 1.0f);
            pPtrSpriteEngine.mAttachSprite(pSprSlots[c], cSPRITE_LAYER, vZOrder++);
        }

        for (c = 0; c < cNUM_BUTTONS; c++)
        {
            pSprButtons[c] = new clSprButton();
            // pID is the index into cBUTTONS, which the button's touch handlers switch on: 0 help,
            // 1 play, 2 music, 3 sound, 4 more games, 5 leaderboard, 6 news, 7 remove ads.
            pSprButtons[c].pID = c;
            pSprButtons[c].mLoadDefinition("Graphics/MainMenu/" + cBUTTONS[c]);
            pSprButtons[c].mSetAlpha(DragonApp.pStartAreaSelect ? 0.0f : 1.0f);
            // Collision stays off until the menu reaches IDLE, so no button reacts during the
            // splash or while elements fade.
            pSprButtons[c].mSetCollisionEnabled(false);
            pPtrSpriteEngine.mAttachSprite(pSprButtons[c], cSPRITE_LAYER, vZOrder++);
        }

        // Full-version profiles never see the news or remove-ads buttons, and mSetButtonsEnabled
        // keeps both without collision as well.
        vFullVersion = pPtrProfiles.mIsFullVersion();
        pSprButtons[cBUTTON_ID_FULL_VERSION].pVisible = !vFullVersion;
        pSprButtons[cBUTTON_ID_NEWSFEED].pVisible = !vFullVersion;

        for (c = 0; c < cNUM_NOSYMBOLS; c++)
        {
            pSprNoSymbols[c] = new clSprite();
            pSprNoSymbols[c].mLoadDefinition("Graphics/MainMenu/" + cNOSYMBOLS[c]);
            pSprNoSymbols[c].mSetAlpha(DragonApp.pStartAreaSelect ? 0.0f : 1.0f);
            pPtrSpriteEngine.mAttachSprite(pSprNoSymbols[c], cSPRITE_LAYER, vZOrder++);
        }

        // Each overlay is shown while its sound output is off, so it matches the sound manager
        // from the first frame.
        pSprNoSymbols[0].pVisible = !pPtrSoundManager.mGetMusicCapabilities();
        pSprNoSymbols[1].pVisible = !pPtrSoundManager.mGetSfxCapabilities();

        // Splash path: the fader is reset to its faded-out state and the splash runs first, ending
        // in START, which starts the music. Otherwise music starts now and the state goes straight
        // to the menu fade-in or to area select.
        if (DragonApp.pShowSplash)
        {
            pPtrGlobalFader.mResetToFadeOut();
            pPrgCtrl.Value = cPRGCTRL_SPLASH_CREATE;
        }
        else
        {
            pPtrSoundManager.mPlayMusic(clSoundManagerDefs.cMUSIC_MAIN_MENU, true);
            pPrgCtrl.Value = DragonApp.pStartAreaSelect ? cPRGCTRL_AREA_SELECT_CREATE : cPRGCTRL_MAINMENU;
        }
    }

    /**
     * State queries for the owner; each is true only in the one steady state named, not during the
     * create, fade or destroy steps around it.
     */
    public boolean mIsInIAP()
    {
        return this.pPrgCtrl.Value == this.cPRGCTRL_IAP;
    }
    
    public boolean mIsIdle()
    {
        return this.pPrgCtrl.Value == this.cPRGCTRL_IDLE;
    }

    public boolean mIsInAreaSelect()
    {
        return this.pPrgCtrl.Value == this.cPRGCTRL_AREA_SELECT_PROCESS;
    }

    public boolean mIsInLevelSelect()
    {
        return this.pPrgCtrl.Value == this.cPRGCTRL_LEVEL_SELECT_PROCESS;
    }
    
    /**
     * Lowers by 0.1 the alpha of every element in the fade group that is still above 0 and returns
     * true while any was, so a state calls it once per frame and moves on when it returns false.
     * From full alpha this takes about ten frames.
     */
    private boolean mObjFadeOut()
    {
        int c;
        boolean vResult = false;

        if (pSprLtTitle.pColor.Alpha > 0.0f)
        {
            pSprLtTitle.mDecAlpha(0.1f);
            vResult = true;
        }
        for (c = 0; c < cNUM_BUTTONS; c++) 
        {
            if (pSprButtons[c].pColor.Alpha > 0.0f)
            {
                pSprButtons[c].mDecAlpha(0.1f);
                vResult = true;
            }
        }
        if (pSprDragon.pColor.Alpha > 0.0f)
        {
            pSprDragon.mDecAlpha(0.1f);
            vResult = true;
        }
        for (c = 0; c < cNUM_SLOTS; c++) 
        {
            if (pSprSlots[c].pColor.Alpha > 0.0f)
            {
                pSprSlots[c].mDecAlpha(0.1f);
                vResult = true;
            }
        }
        for (c = 0; c < cNUM_NOSYMBOLS; c++) 
        {
            if (pSprNoSymbols[c].pColor.Alpha > 0.0f)
            {
                pSprNoSymbols[c].mDecAlpha(0.1f);
                vResult = true;
            }
        }
        return vResult;
    }
    /**
     * Mirror of mObjFadeOut: raises each element below 1 by 0.1 and returns false only once all
     * have reached full alpha.
     */
    private boolean mObjFadeIn()
    {
        int c;
        boolean vResult = false;

        if (pSprLtTitle.pColor.Alpha < 1.0f)
        {
            pSprLtTitle.mIncAlpha(0.1f);
            vResult = true;
        }
        for (c = 0; c < cNUM_BUTTONS; c++) 
        {
            if (pSprButtons[c].pColor.Alpha < 1.0f)
            {
                pSprButtons[c].mIncAlpha(0.1f);
                vResult = true;
            }
        }
        if (pSprDragon.pColor.Alpha < 1.0f)
        {
            pSprDragon.mIncAlpha(0.1f);
            vResult = true;
        }
        for (c = 0; c < cNUM_SLOTS; c++) 
        {
            if (pSprSlots[c].pColor.Alpha < 1.0f)
            {
                pSprSlots[c].mIncAlpha(0.1f);
                vResult = true;
            }
        }
        for (c = 0; c < cNUM_NOSYMBOLS; c++) 
        {
            if (pSprNoSymbols[c].pColor.Alpha < 1.0f)
            {
                pSprNoSymbols[c].mIncAlpha(0.1f);
                vResult = true;
            }
        }
        return vResult;
    }

    /**
     * Drifts each cloud left by cCLOUD_SPEED_FACTOR per call. A cloud past X = -256 is moved to X
     * = 1120 with the next table height. From 1120 to below -256 is 1376 pixels, so one pass takes
     * about 2752 calls at 0.5 each.
     */
    private void mMoveClouds()
    {
        int c;
        clTypes.stPointF vPos;

        for (c = 0; c < cNUM_CLOUDS; c++)
        {
            vPos = pSprClouds[c].pPosition;
            if (vPos.X < -256.0f)
            {
                // Checked before use rather than after the increment, so the index may rest at 9
                // until the next wrap resets it to 0.
                if (pCloudPosY_Idx >= cCLOUD_POSY.length) 
                {
                    pCloudPosY_Idx = 0;
                }
                vPos.X = 1120.0f;
                vPos.Y = cCLOUD_POSY[pCloudPosY_Idx];
                pCloudPosY_Idx++;
            }
            pSprClouds[c].mSetPosition(vPos.X - cCLOUD_SPEED_FACTOR, vPos.Y);
        }
    }
    /**
     * Disabling turns off every button. Enabling turns on all buttons except news and remove-ads,
     * which get collision only when the profile is not a full version, so the hidden buttons
     * cannot be tapped.
     */
    private void mSetButtonsEnabled(boolean _aEnabled)
    {
        for (int c = 0; c < cNUM_BUTTONS; c++) 
        {
            if (_aEnabled)
            {
                if (c != cBUTTON_ID_FULL_VERSION && c != cBUTTON_ID_NEWSFEED)
                {
                    pSprButtons[c].mSetCollisionEnabled(_aEnabled);
                }
                else
                {
                    pSprButtons[c].mSetCollisionEnabled(!pPtrProfiles.mIsFullVersion());
                }
            }
            else pSprButtons[c].mSetCollisionEnabled(_aEnabled);
        }
    }

    /**
     * The splash shares pPrgCtrl and starts in SPLASH_PROCESS with SPLASH_DESTROY as exit code;
     * mProcess forwards each frame to it until the state changes.
     */
    private void mSplashCreate()
    {
        this.pSplash = new clSplash(this.pPtrSpriteEngine, this.pPtrGlobalFader, this.pPrgCtrl);
        this.pSplash.mInitiate();
        this.pPrgCtrl.mSetValues(this.cPRGCTRL_SPLASH_PROCESS, this.cPRGCTRL_SPLASH_DESTROY);
    }
    /**
     * After the splash the state goes to START, which plays the menu music and moves to MAINMENU
     * for the screen fade-in; END is restored as the exit code.
     */
    private void mSplashDestroy()
    {
        this.pSplash.mDispose();
        this.pSplash = null;
        this.pPrgCtrl.mSetValues(this.cPRGCTRL_START, this.cPRGCTRL_END);
    }
    /**
     * Buttons are disabled first so the menu under the instructions cannot be tapped.
     */
    private void mInstructionsCreate()
    {
        this.mSetButtonsEnabled(false);

        this.pInstructions = new clInstructions(this.pPtrSpriteEngine, this.pPtrSoundManager, this.pPrgCtrl);
        this.pInstructions.mInitiate();

        this.pPrgCtrl.mSetValues(this.cPRGCTRL_INSTRUCTIONS_PROCESS, this.cPRGCTRL_INSTRUCTIONS_DESTROY);
    }
    /**
     * Returns to the menu by fading its elements back in; FADE_TO_MAINMENU then re-enables buttons
     * and goes to IDLE.
     */
    private void mInstructionsDestroy()
    {
        this.pInstructions.mDispose();
        this.pInstructions = null;
        this.pPrgCtrl.Value = this.cPRGCTRL_FADE_TO_MAINMENU;
    }
    /**
     * Only the exit code is set here, because the starting state depends on the entry path. When
     * DragonApp.pStartAreaSelect is set, the flag is cleared so later entries take the normal
     * path, and GAME_TO_AREA_SELECT waits for the screen fade-in before PROCESS.
     */
    private void mAreaSelectCreate()
    {
        this.mSetButtonsEnabled(false);
        this.pAreaSelect = new clAreaSelect(this.pPtrSpriteEngine, this.pPtrSoundManager, this.pPtrProfiles, this.pPtrInAppManager, this.pPrgCtrl);
        this.pAreaSelect.mInitiate();
        this.pPrgCtrl.mSetExitCode(cPRGCTRL_AREA_SELECT_DESTROY);
        if (DragonApp.pStartAreaSelect)
        {
            this.pPtrGlobalFader.mResetToFadeOut();
            DragonApp.pStartAreaSelect = false;
            this.pPrgCtrl.Value = this.cPRGCTRL_GAME_TO_AREA_SELECT;
        }
        else this.pPrgCtrl.Value = this.cPRGCTRL_AREA_SELECT_PROCESS;
    }
    private void mAreaSelectDestroy()
    {
        // Flags are read before mDispose, since the child is released right after. If both flags
        // are set, level select wins because it is assigned last.
        boolean vToMainMenu = this.pAreaSelect.pToMainMenu, vToLevelSelect = this.pAreaSelect.pToLevelSelect;

        this.pAreaSelect.mDispose();
        this.pAreaSelect = null;

        if (vToMainMenu) this.pPrgCtrl.Value = this.cPRGCTRL_FADE_TO_MAINMENU;
        if (vToLevelSelect) this.pPrgCtrl.Value = this.cPRGCTRL_LEVEL_SELECT_CREATE;
    }
    /**
     * Level select always starts in PROCESS; its exit code leads to mLevelSelectDestroy.
     */
    private void mLevelSelectCreate()
    {
        this.mSetButtonsEnabled(false);
        this.pLevelSelect = new clLevelSelect(this.pPtrSpriteEngine, this.pPtrSoundManager, this.pPtrProfiles, this.pPrgCtrl);
        this.pLevelSelect.mInitiate();
        this.pPrgCtrl.mSetExitCode(cPRGCTRL_LEVEL_SELECT_DESTROY);
        this.pPrgCtrl.Value = this.cPRGCTRL_LEVEL_SELECT_PROCESS;
    }
    private void mLevelSelectDestroy()
    {
        // Results are copied out before the screen is disposed.
        boolean vToAreaSelect = this.pLevelSelect.pToAreaSelect;
        boolean vToGame = this.pLevelSelect.pToGame;
        int vLevel = this.pLevelSelect.pLevel;

        this.pLevelSelect.mDispose();
        this.pLevelSelect = null;

        // Starting a game stores the chosen level in the profile; PLAY_GAME then disables buttons
        // and moves to END, which fades out and exits to the owner.
        if (vToGame)
        {
            this.pPtrProfiles.mSetGameLevel(vLevel);
            this.pPrgCtrl.Value = this.cPRGCTRL_PLAY_GAME;
        }
        // Going back rebuilds the area select; its create step disables the buttons again on the
        // next frame.
        if (vToAreaSelect)
        {
            this.pPrgCtrl.Value = this.cPRGCTRL_AREA_SELECT_CREATE;
            this.mSetButtonsEnabled(true);
        }
    }
    /**
     * Fires when the cheat count equals five at an IDLE frame. The count is closed at -1 whether
     * or not the request handler allows cheats, so the check cannot fire again; when allowed, it
     * plays a sound and sets game solutions to 9999.
     */
    private void mCheckCheats()
    {
        if (pCheats == 5)
        {
            pCheats = -1;
            if (DragonApp.instance.DragonAppRequestHandler.mGetCheatsStatus())
            {
                pPtrSoundManager.mPlaySfx(clSoundManagerDefs.cSFX_DRAGON_DROLL);
                pPtrProfiles.mSetGameSolutions(9999);
            }
        }
    }

    /**
     * Called per frame: clouds move in every state, then one step of the state machine runs.
     * Create and destroy steps each last a single call; process and fade states repeat until
     * something changes the value.
     */
    public void mProcess(float _aDeltaTime)
    {
        this.mMoveClouds();

        switch (pPrgCtrl.Value)
        {
            case cPRGCTRL_START:
            {
                pPtrSoundManager.mPlayMusic(clSoundManagerDefs.cMUSIC_MAIN_MENU, true);
                pPrgCtrl.Value = cPRGCTRL_MAINMENU;
            } break;
            // Waits while the fader reports the fade-out still running; then parks this menu at
            // NULL, where no case matches, and hands control to the owner's controller.
            case cPRGCTRL_END:
            {
                if (!pPtrGlobalFader.mScreenFadeOut())
                {
                    pPrgCtrl.Value = cPRGCTRL_NULL;
                    pPtrPrgCtrl.mExitCode();
                }
            } break;
            // Reached from mPurchaseOkCallback: after a successful purchase the news and
            // remove-ads buttons are hidden before the other buttons are re-enabled.
            case cPRGCTRL_PURCHASE:
            {
                pSprButtons[cBUTTON_ID_NEWSFEED].pVisible = false;
                pSprButtons[cBUTTON_ID_FULL_VERSION].pVisible = false;

                mSetButtonsEnabled(true);
                pPrgCtrl.Value = cPRGCTRL_IDLE;
            } break;
            case cPRGCTRL_PLAY_GAME:
            {
                mSetButtonsEnabled(false);
                pPrgCtrl.Value = cPRGCTRL_END;
            } break;

            //spash screen states
            case cPRGCTRL_SPLASH_CREATE: this.mSplashCreate(); break;
            case cPRGCTRL_SPLASH_PROCESS: this.pSplash.mProcess(_aDeltaTime); break;
            case cPRGCTRL_SPLASH_DESTROY: this.mSplashDestroy(); break;

            //instructions screen states
            case cPRGCTRL_INSTRUCTIONS_CREATE: this.mInstructionsCreate(); break;
            case cPRGCTRL_INSTRUCTIONS_PROCESS: this.pInstructions.mProcess(_aDeltaTime); break;
            case cPRGCTRL_INSTRUCTIONS_DESTROY: this.mInstructionsDestroy(); break;

            case cPRGCTRL_AREA_SELECT_CREATE: this.mAreaSelectCreate(); break;
            case cPRGCTRL_AREA_SELECT_PROCESS: this.pAreaSelect.mProcess(_aDeltaTime); break;
            case cPRGCTRL_AREA_SELECT_DESTROY: this.mAreaSelectDestroy(); break;

            case cPRGCTRL_LEVEL_SELECT_CREATE: this.mLevelSelectCreate(); break;
            case cPRGCTRL_LEVEL_SELECT_PROCESS: this.pLevelSelect.mProcess(_aDeltaTime); break;
            case cPRGCTRL_LEVEL_SELECT_DESTROY: this.mLevelSelectDestroy(); break;

            // The stage is cleared before the request so the product is requested only once; the
            // state then stays IAP, with buttons disabled, until a purchase callback moves it on.
            case cPRGCTRL_IAP:
            {
                switch (pIAP_Stage)
                {
                    case cIAP_STAGE_BUY_REMOVE_ADS:        
                    {
                        pIAP_Stage = cIAP_STAGE_NULL;
                        pPtrInAppManager.mBuyProduct("removeads2");
                    } break;
                    default:
                    {
                    } break;
                }
            } break;
            case cPRGCTRL_IDLE:
            {
                this.mCheckCheats();
            } break;
            // Waits for the screen fade-in to finish, then enables buttons and idles.
            case cPRGCTRL_MAINMENU:
            {
                if (!pPtrGlobalFader.mScreenFadeIn())
                {
                    pPrgCtrl.Value = cPRGCTRL_IDLE;
                    mSetButtonsEnabled(true);
                }
            } break;

            //Objects animation states
            case cPRGCTRL_FADE_TO_INSTRUCTIONS: {if (!this.mObjFadeOut()) this.pPrgCtrl.Value = this.cPRGCTRL_INSTRUCTIONS_CREATE;} break;
            case cPRGCTRL_FADE_TO_MAINMENU: {if (!this.mObjFadeIn()) {this.mSetButtonsEnabled(true);this.pPrgCtrl.Value = this.cPRGCTRL_IDLE;}} break;
            case cPRGCTRL_FADE_TO_AREA_SELECT: {if (!this.mObjFadeOut()) {this.pPrgCtrl.Value = this.cPRGCTRL_AREA_SELECT_CREATE;}} break;
            // Entered only from mAreaSelectCreate with DragonApp.pStartAreaSelect set: the screen
            // fades in from the reset fader, then area select takes over.
            case cPRGCTRL_GAME_TO_AREA_SELECT: {if (!this.pPtrGlobalFader.mScreenFadeIn()) {this.pPrgCtrl.Value = this.cPRGCTRL_AREA_SELECT_PROCESS;}} break;
            
        }
    }
    
    /**
     * Back is forwarded only while a selection screen is in its process state; in every other
     * state this method does nothing.
     */
    public void mBackCallback()
    {
        switch (this.pPrgCtrl.Value) 
        {
            case cPRGCTRL_AREA_SELECT_PROCESS:
            {
                this.pAreaSelect.mBackCallback();
            } 
            break;
            
            case cPRGCTRL_LEVEL_SELECT_PROCESS:
            {
                this.pLevelSelect.mBackCallback();
            } 
            break;
        }
    }

    /**
     * A successful purchase either finishes a menu purchase, moving IAP to PURCHASE for the next
     * frame, or, while area select is running, hides the menu's news and remove-ads buttons and
     * passes the item on.
     */
    public void mPurchaseOkCallback(String aItemID)
    {
        if (pPrgCtrl.Value == cPRGCTRL_IAP) pPrgCtrl.Value = cPRGCTRL_PURCHASE;

        if (pPrgCtrl.Value == cPRGCTRL_AREA_SELECT_PROCESS) 
        {
            pSprButtons[cBUTTON_ID_FULL_VERSION].pVisible = false;
            pSprButtons[cBUTTON_ID_NEWSFEED].pVisible = false;
            this.pAreaSelect.mPurchaseOkCallback(aItemID);
        }
    }
    /**
     * A failed menu purchase returns to IDLE and re-enables the buttons; during area select the
     * failure goes to that screen instead.
     */
    public void mPurchaseFailedCallback(String aItemID, int errorCode)
    {
        if (pPrgCtrl.Value == cPRGCTRL_IAP) 
        {
            pPrgCtrl.Value = cPRGCTRL_IDLE;
            mSetButtonsEnabled(true);
        }
        
        if (pPrgCtrl.Value == cPRGCTRL_AREA_SELECT_PROCESS) this.pAreaSelect.mPurchaseFailedCallback(aItemID, errorCode);
    }

    /**
     * Alert answers go to area select whenever it exists, in any of its states.
     */
    public void mAlertBoxPositiveCallback() 
    {
        if (this.pAreaSelect != null) this.pAreaSelect.mAlertBoxPositiveCallback();
    }
    public void mAlertBoxNegativeCallback()
    {
        if (this.pAreaSelect != null) this.pAreaSelect.mAlertBoxNegativeCallback();
    }

    /**
     * Menu button; as an inner class it reads and writes the menu's state, sprites and counters
     * directly, and its pID selects the action.
     */
    private class clSprButton extends clSprite
    {
        private int pID = -1;

        @Override
        public void onMouseDown(int x, int y) 
        {
            // Any button press closes the cheat count, so the five cheat taps must come before
            // touching a button.
            pCheats = -1;
            pPtrSoundManager.mPlaySfx(clSoundManagerDefs.cSFX_SELECT);

            switch (pID)
            {
                case 2:
                {
                    // The overlay and music follow whatever mGetMusicCapabilities reports after
                    // this call.
                    pPtrSoundManager.mSetMusicCapabilities(true);
                    if (pPtrSoundManager.mGetMusicCapabilities())
                    {
                        pSprNoSymbols[0].pVisible = false;        
                        pPtrSoundManager.mPlayMusic(clSoundManagerDefs.cMUSIC_MAIN_MENU, true);
                    }
                    else
                    {
                        pSprNoSymbols[0].pVisible = true;
                        pPtrSoundManager.mStopAllMusic(false);
                    }
                } break;
                case 3:
                {
                    pPtrSoundManager.mSetSfxCapabilities(true);
                    if (pPtrSoundManager.mGetSfxCapabilities())
                    {
                        pSprNoSymbols[1].pVisible = false;
                        pPtrSoundManager.mPlaySfx(clSoundManagerDefs.cSFX_SELECT);
                    }
                    else
                    {
                        pSprNoSymbols[1].pVisible = true;
                        pPtrSoundManager.mStopAllSfx();
                    }
                } break;
                // All other buttons show their pressed animation on touch-down.
                default:
                {
                    mPlayAnimation("On", false, false, 0);
                } break;
            }
        }
        @Override
        public void onMouseUp(int aMouseX, int aMouseY) 
        {
            // All buttons are disabled on release; actions that stay on the menu re-enable them,
            // while help, play and remove-ads leave them off until their state flow turns them
            // back on.
            mSetButtonsEnabled(false);
            mPlayAnimation("Off", false, false, 0);

            switch (pID) 
            {
                case 0: 
                {
                    mSetCollisionEnabled(false);
                    pPrgCtrl.Value = cPRGCTRL_FADE_TO_INSTRUCTIONS;
                } break;
                case 1:
                {
                    pPrgCtrl.Value = cPRGCTRL_FADE_TO_AREA_SELECT;
                } break;
                case 2: case 3:
                {
                    mSetButtonsEnabled(true);
                } break;
                case 4:
                {
                    DragonApp.instance.DragonAppRequestHandler.mOpenPlayStore();
                    mSetButtonsEnabled(true);
                } break;
                case 5: 
                {
                    DragonApp.instance.DragonAppRequestHandler.mOpenLeaderboards();
                    mSetButtonsEnabled(true);
                } break;
                case 6:
                {
                    if  (!pPtrProfiles.mIsFullVersion()) DragonApp.instance.DragonAppRequestHandler.ShowChartboost(false, false);
                    mSetButtonsEnabled(true);
                } break;
                case 7:
                {
                     // The purchase is requested on the next mProcess call in the IAP state;
                     // buttons stay disabled until a purchase callback.
                     pIAP_Stage = cIAP_STAGE_BUY_REMOVE_ADS;
                     pPrgCtrl.Value = cPRGCTRL_IAP;
                } break;
                default: break;
            }
        }
        /**
         * Hovering shows the pressed animation, and leaving restores the released one.
         */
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
    /**
     * Touch area for the cheat sequence: each touch adds one while counting is open, and
     * mCheckCheats acts on the total while the menu is idle.
     */
    private class clSprCheats extends clSprite
    {
        @Override
        public void onMouseDown(int x, int y) 
        {
            if (pCheats > -1) pCheats++;        
        }
    }
}
