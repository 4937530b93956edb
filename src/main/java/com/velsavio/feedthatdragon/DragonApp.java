/*
 * Runs the game as a libGDX application by driving a per-frame state machine whose current state
 * is held in pPrgCtrl.Value. create builds the shared engines (profiles, sound, text, sprites,
 * data loader, fader), queues the base and main-menu assets, and hands control to the loader
 * state. render then dispatches on the state, advances and collides the sprites, and draws them in
 * fixed game coordinates. Each screen has create, process and destroy states: a destroy method
 * disposes its screen, queues unload and load scripts, and usually routes through the loader,
 * which mWhenDoneSendControlTo tells which create state comes next. Platform callbacks for
 * purchases, alert boxes and the back button are routed to whichever screen is active.
 */
package com.velsavio.feedthatdragon;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.bralaren.framework.clDataContainer;
import com.bralaren.framework.clDataManager;
import com.bralaren.framework.clFNAux;
import com.bralaren.framework.clGlobalFader;
import com.bralaren.framework.clIOAux;
import com.bralaren.framework.clProfiles;
import com.bralaren.framework.clSoundManager;
import com.bralaren.framework.clSpriteEngine;
import com.bralaren.framework.clTextOut;
import com.bralaren.framework.clTypes;

public class DragonApp implements ApplicationListener, IBlitIAP_GameHandler
{
	/**
	 * Set to the running listener in create, before its request handler is used for ad setup.
	 */
	public static DragonApp instance;
	public IBlitActivityRequestHandler DragonAppRequestHandler;
	
	//Start Program
	public static boolean pShowSplash = true;
	/**
	 * Static flags reset in create; mMainMenuCreate clears pShowSplash and every game exit sets
	 * pStartAreaSelect.
	 */
	public static boolean pStartAreaSelect = false;
	
	//Chartboost setup
	public static int pCbSessionCount = 0;
	public static int pCbTriggerCount = 0;
	public static boolean pCbCheckAd = false;
	
	//Screen Setup
	private boolean pDevice_Screen_HQ;
	private int pDevice_Screen_Width;
	private int pDevice_Screen_Height;
	
	//Sprite batch
	private SpriteBatch pSpriteBatch;
	
	//Data engine
	private clDataContainer pDataContainer;

	//Sprite engine
	private clSpriteEngine pSpriteEngine;
	
	//Sound engine
	private clSoundManager pSoundManager;
	
	//Text engine
	private clTextOut pTextOut;
	
	//Global fader
	private clGlobalFader pGlobalFader;
	
	//Data manager
	private clDataManager pDataManager;
		
	//Profiles
	private clProfiles pProfiles;
	
	//In-App Purchase
	private clInAppManager pInAppManager;
	
	//Components
	private clMainMenu pMainMenu;
	private clStory pStory;
	private clGame pGame;
	private clCongratulations pCongratulations;
	
	//Program Controller
	private final int cPRGCTRL_NULL = 0;
	private final int cPRGCTRL_LOADER_PROCESS = 1;
	
	private final int cPRGCTRL_MAINMENU_CREATE = 10;
	private final int cPRGCTRL_MAINMENU_PROCESS = 11;
	private final int cPRGCTRL_MAINMENU_DESTROY = 12;
	
	private final int cPRGCTRL_STORY_CREATE = 20;
	private final int cPRGCTRL_STORY_PROCESS = 21;
	private final int cPRGCTRL_STORY_DESTROY = 22;
	
	private final int cPRGCTRL_GAME_CREATE = 30;
	private final int cPRGCTRL_GAME_PROCESS = 31;
	private final int cPRGCTRL_GAME_DESTROY = 32;

	private final int cPRGCTRL_CONGRATULATIONS_CREATE = 40;
	private final int cPRGCTRL_CONGRATULATIONS_PROCESS = 41;
	private final int cPRGCTRL_CONGRATULATIONS_DESTROY = 42;
	
	private final int cPRGCTRL_END = 99;
	private clTypes.clPrgCtrl pPrgCtrl;
	private float pDeltaTime;
	
	/**
	 * Reused every frame: the transform stays the identity it was built as, and render resets the
	 * view to the game resolution.
	 */
	private final Matrix4 pViewMatrix = new Matrix4();
    private final Matrix4 pTransformMatrix = new Matrix4();
	
	
	public DragonApp(IBlitActivityRequestHandler requestHandler)
	{
		pSpriteBatch = null;
		
		pDataContainer = null;
		pSpriteEngine = null;
		pSoundManager = null;
		pTextOut = null;
		pGlobalFader = null;
		pDataManager = null;
		pProfiles = null;
		pInAppManager = null;
		
		pMainMenu = null;
		pStory = null;
		pGame = null;
		pCongratulations = null;
		
		// Starts in the NULL state, so render does nothing until create switches to the loader.
		pPrgCtrl = new clTypes.clPrgCtrl(cPRGCTRL_NULL, cPRGCTRL_END);
		pDeltaTime = 0.0f;
		
		this.DragonAppRequestHandler = requestHandler;
	}
	
	
	
	
	
	

	private void mMainMenuCreate()
	{
		// Setting PROCESS below means the menu's mProcess runs in the same frame, because render
		// tests that state right after this one.
		pMainMenu = new clMainMenu(pSpriteEngine, pSoundManager, pProfiles, pInAppManager, pGlobalFader, pPrgCtrl);
		pMainMenu.mInitiate();
		
		pShowSplash = false;
		// The exit code registered on the shared controller is this screen's destroy state; the
		// menu holds the same controller.
		pPrgCtrl.mSetExitCode(cPRGCTRL_MAINMENU_DESTROY);
		pPrgCtrl.Value = cPRGCTRL_MAINMENU_PROCESS;
	}
	
	private void mMainMenuDestroy()
	{
		pMainMenu.mDispose();
		pMainMenu = null;
		
		// The loader queue is cleared before this transition's unload and load scripts are queued.
		pDataManager.mReset();
		pDataManager.mScriptToQueue("MainMenu", clDataManager.enLoadMode.elmUnload);
		
		// Only a profile at both area 0 and level 0 sees the story first; any other position goes
		// straight to the game.
		if (pProfiles.mGetGameLevel() == 0 && pProfiles.mGetGameArea() == 0)
		{
			//Story
			pDataManager.mScriptToQueue("Story", clDataManager.enLoadMode.elmLoad);
			// The story path unloads and loads at once and jumps to STORY_CREATE, which render
			// tests later in the same frame, so the story is built without a loader phase.
			pDataManager.mPerformRapidUnloadLoad();
			
			pPrgCtrl.Value = cPRGCTRL_STORY_CREATE;
		}
		else
		{
			//Game
			pSoundManager.mStopAllMusic(true);
			
			// The game path goes through the loader with GAME_CREATE as its target, and the fader
			// is reset so the next screen fades in.
			pDataManager.mScriptToQueue("Game", clDataManager.enLoadMode.elmLoad);
			pDataManager.mWhenDoneSendControlTo(cPRGCTRL_GAME_CREATE);
		
			pGlobalFader.mResetToFadeIn();
			
			// LOADER_PROCESS is the first state render tests, so loading starts on the next frame.
			pPrgCtrl.Value = cPRGCTRL_LOADER_PROCESS;
		}
	}
	
	
	
	
	
	

	private void mStoryCreate()
	{
		pStory = new clStory(pSpriteEngine, pSoundManager, pGlobalFader, pPrgCtrl);
		pStory.mInitiate();
		
		pPrgCtrl.mSetExitCode(cPRGCTRL_STORY_DESTROY);
		pPrgCtrl.Value = cPRGCTRL_STORY_PROCESS;
	}
	
	private void mStoryDestroy()
	{
		pStory.mDispose();
		pStory = null;
		
		// The story always leads to the game, which is loaded through the loader in the same way
		// as the menu's game path.
		pDataManager.mReset();
		pDataManager.mScriptToQueue("Story", clDataManager.enLoadMode.elmUnload);

		//Game
		pDataManager.mScriptToQueue("Game", clDataManager.enLoadMode.elmLoad);
		pDataManager.mWhenDoneSendControlTo(cPRGCTRL_GAME_CREATE);
	
		pGlobalFader.mResetToFadeIn();
		
		pPrgCtrl.Value = cPRGCTRL_LOADER_PROCESS;
	}
	
	
	
	
	

	private void mGameCreate()
	{
		pGame = new clGame(pSpriteEngine, pSoundManager, pDataManager, pGlobalFader, pProfiles, pInAppManager, pPrgCtrl);
		
		pPrgCtrl.mSetExitCode(cPRGCTRL_GAME_DESTROY);
		pPrgCtrl.Value = cPRGCTRL_GAME_PROCESS;
	}
	
	private void mGameDestroy()
	{
		// The exit target is read before mDispose. A value of 0 leads to the main menu and 1 to
		// congratulations.
		int vExitTo = pGame.pExitTo;
		pGame.mDispose();
		pGame = null;
		
		pDataManager.mReset();
		pDataManager.mScriptToQueue("Game", clDataManager.enLoadMode.elmUnload);
		
		switch(vExitTo)
		{
			//Exit to main menu
			case 0:
				pDataManager.mScriptToQueue("MainMenu", clDataManager.enLoadMode.elmLoad);
				pDataManager.mWhenDoneSendControlTo(cPRGCTRL_MAINMENU_CREATE);
				break;
				
			//Exit to congratulations
			case 1:
				pDataManager.mScriptToQueue("IGCongrats", clDataManager.enLoadMode.elmLoad);
				pDataManager.mWhenDoneSendControlTo(cPRGCTRL_CONGRATULATIONS_CREATE);
				
				break;
		}
		
		// Set on every game exit, whichever screen follows.
		pStartAreaSelect = true;
		pGlobalFader.mResetToFadeIn();
		pPrgCtrl.Value = cPRGCTRL_LOADER_PROCESS;
	}
	
	
	
	
	

	private void mCongratulationsCreate()
	{
		pCongratulations = new clCongratulations(pSpriteEngine, pSoundManager, pDataManager, pGlobalFader, pProfiles, pPrgCtrl);
		pCongratulations.mInitiate();
		
		pPrgCtrl.mSetExitCode(cPRGCTRL_CONGRATULATIONS_DESTROY);
		pPrgCtrl.Value = cPRGCTRL_CONGRATULATIONS_PROCESS;
	}
	
	private void mCongratulationsDestroy()
	{
		pCongratulations.mDispose();
		pCongratulations = null;

		pDataManager.mReset();
		pDataManager.mScriptToQueue("IGCongrats", clDataManager.enLoadMode.elmUnload);
		pDataManager.mScriptToQueue("MainMenu", clDataManager.enLoadMode.elmLoad);
		// Only this transition prunes the queue after adding its unload and load scripts.
		pDataManager.mRemoveContradictoryActionsFromQueue();
		pDataManager.mWhenDoneSendControlTo(cPRGCTRL_MAINMENU_CREATE);

		pGlobalFader.mResetToFadeIn();
		pPrgCtrl.Value = cPRGCTRL_LOADER_PROCESS;
	}
	
	
	
	
	

	@Override
	public void create()
	{
		// Set first, because the ad setup below goes through instance.
		DragonApp.instance = this;
		
		// Input is installed before the sprite engine exists; until it does, the handlers return
		// false and drop touches.
		Gdx.input.setInputProcessor(new InputAdapter()
        {

			@Override
			public boolean touchDown(int x, int y, int pointer, int button)
            {
				boolean vResult  = false;
				
				if (pSpriteEngine != null)
				{
					// Device pixels are scaled to game units by multiplying before the integer
					// division. For example, a game width of 800 on a 1600-pixel screen maps
					// x=1000 to 500. y is then flipped, because touch y grows downward while the
					// ortho projection in render puts the origin at the bottom-left.
					int vX = x * clGameDefs.cGAME_SCREEN_RESOLUTION_WIDTH / pDevice_Screen_Width;
					int vY = y * clGameDefs.cGAME_SCREEN_RESOLUTION_HEIGHT / pDevice_Screen_Height;
					
					pSpriteEngine.onMouseDown(vX, clGameDefs.cGAME_SCREEN_RESOLUTION_HEIGHT - vY);
					vResult = true;
				}
				
                return vResult;
            }

            @Override
            public boolean touchUp (int x, int y, int pointer, int button)
            {
            	boolean vResult  = false;
            	
            	if (pSpriteEngine != null)
				{
					// Same mapping and y flip as touchDown.
					int vX = x * clGameDefs.cGAME_SCREEN_RESOLUTION_WIDTH / pDevice_Screen_Width;
					int vY = y * clGameDefs.cGAME_SCREEN_RESOLUTION_HEIGHT / pDevice_Screen_Height;
					
					pSpriteEngine.onMouseUp(vX, clGameDefs.cGAME_SCREEN_RESOLUTION_HEIGHT - vY);
					vResult = true;
				}
            	
                return vResult;
            }

            @Override
            public boolean touchDragged (int x, int y, int pointer)
            {
            	boolean vResult  = false;
            	
            	if (pSpriteEngine != null)
				{
					// Same mapping and y flip as touchDown.
					int vX = x * clGameDefs.cGAME_SCREEN_RESOLUTION_WIDTH / pDevice_Screen_Width;
					int vY = y * clGameDefs.cGAME_SCREEN_RESOLUTION_HEIGHT / pDevice_Screen_Height;
					
					pSpriteEngine.onMouseMove(vX, clGameDefs.cGAME_SCREEN_RESOLUTION_HEIGHT - vY);
					vResult = true;
				}
            	
                return vResult;
            }
        	
        });
		
		//Screen size
		pDevice_Screen_Width = Gdx.graphics.getWidth();
		pDevice_Screen_Height = Gdx.graphics.getHeight();
		// A device counts as high quality from a width of 800 pixels, so a 720-wide screen gives
		// false; the flag goes to the data manager.
		pDevice_Screen_HQ = pDevice_Screen_Width >= 800;
		pShowSplash = true;
		pStartAreaSelect = false;
		
		//Data Container
		pDataContainer = new clDataContainer();
		
		//Profile
		pProfiles = new clProfiles();
		// Profiles load before ad setup, which runs only when the profile is not the full version.
		pProfiles.mInitiate();
		
		//Initialize Mopub
		if (!pProfiles.mIsFullVersion())
		{
			instance.DragonAppRequestHandler.InitializeMoPub(pDevice_Screen_Width); 
			instance.DragonAppRequestHandler.HideMoPub();
		}
		
		//Rendering Framework
		pSpriteBatch = new SpriteBatch();
		
		//Sound manager
		pSoundManager = new clSoundManager();
		pSoundManager.mInitiate();
		
		//Text engine
		pTextOut = new clTextOut(pSpriteBatch);
		// Fonts load before the sprite engine is built, because the engine takes the text engine.
		pTextOut.mLoadFontDefinitions(clIOAux.mGetAssetsPath()+"Graphics/Fonts");
		
		//Sprite engine
		pSpriteEngine = new clSpriteEngine(pSpriteBatch, pSoundManager, pDataContainer, pTextOut);
		
		// All six named layers exist before any screen is created.
		pSpriteEngine.mCreateLayer("Background", true, true);
		pSpriteEngine.mCreateLayer("Middleground", true, true);
		pSpriteEngine.mCreateLayer("Foreground", true, true);
		pSpriteEngine.mCreateLayer("Interface1", true, true);
		pSpriteEngine.mCreateLayer("Interface2", true, true);
		pSpriteEngine.mCreateLayer("Overlay", false, true);
		
		pDataManager = new clDataManager(pSpriteEngine, pSoundManager, pProfiles, pPrgCtrl, pDevice_Screen_HQ);
		pDataManager.mInitiate();
		
		// The first load queues the shared base assets and the menu, with MAINMENU_CREATE as the
		// target once loading is done.
		pDataManager.mScriptToQueue("AllBase", clDataManager.enLoadMode.elmLoad);
		pDataManager.mScriptToQueue("MainMenu", clDataManager.enLoadMode.elmLoad);
		pDataManager.mWhenDoneSendControlTo(cPRGCTRL_MAINMENU_CREATE);
		
		//In app manager
		pInAppManager = new clInAppManager(pSpriteEngine, pProfiles);
		
		//Global Fader
		pGlobalFader = new clGlobalFader(pSpriteEngine);
		pGlobalFader.mInitiate();
		
		//Start flow
		pPrgCtrl.Value = cPRGCTRL_LOADER_PROCESS;
	}
	
	
	
	
	

	@Override
	public void dispose()
	{
		pSpriteBatch.dispose();
	}

	
	
	
	

	@Override
	public void render()
	{
		// Delta time is read once per frame and passed to every process call.
		pDeltaTime = Gdx.graphics.getDeltaTime();
		
		if (pPrgCtrl.Value != cPRGCTRL_NULL)
		{
			//Program flow control
			if (pPrgCtrl.Value == cPRGCTRL_LOADER_PROCESS) pDataManager.mProcess(pDeltaTime);
			// These are separate ifs in ascending state order, not else-ifs. A step that moves
			// Value to a later state lets that state run in the same frame (MAINMENU_CREATE sets
			// MAINMENU_PROCESS, so the menu also processes), while a move back to LOADER_PROCESS
			// waits for the next frame.
			if (pPrgCtrl.Value == cPRGCTRL_MAINMENU_CREATE) mMainMenuCreate();
			if (pPrgCtrl.Value == cPRGCTRL_MAINMENU_PROCESS) pMainMenu.mProcess(pDeltaTime);
			if (pPrgCtrl.Value == cPRGCTRL_MAINMENU_DESTROY) mMainMenuDestroy();
			if (pPrgCtrl.Value == cPRGCTRL_STORY_CREATE) mStoryCreate();
			if (pPrgCtrl.Value == cPRGCTRL_STORY_PROCESS) pStory.mProcess(pDeltaTime);
			if (pPrgCtrl.Value == cPRGCTRL_STORY_DESTROY) mStoryDestroy();
			if (pPrgCtrl.Value == cPRGCTRL_GAME_CREATE) mGameCreate();
			if (pPrgCtrl.Value == cPRGCTRL_GAME_PROCESS) pGame.mProcess(pDeltaTime);
			if (pPrgCtrl.Value == cPRGCTRL_GAME_DESTROY) mGameDestroy();
			if (pPrgCtrl.Value == cPRGCTRL_CONGRATULATIONS_CREATE) mCongratulationsCreate();
			if (pPrgCtrl.Value == cPRGCTRL_CONGRATULATIONS_PROCESS) pCongratulations.mProcess(pDeltaTime);
			if (pPrgCtrl.Value == cPRGCTRL_CONGRATULATIONS_DESTROY) mCongratulationsDestroy();
			
			//Sprite engine process
			pSpriteEngine.mProcess(pDeltaTime);
			
			//Collisions
			pSpriteEngine.mCollision();
			
			//Draw to screen
			Gdx.gl.glClearColor(0, 0, 0, 1);
	        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

	        // The projection spans the fixed game resolution, so sprites are drawn in game units
	        // whatever the device size; touch input is scaled to the same units.
	        pViewMatrix.setToOrtho2D(0, 0, clGameDefs.cGAME_SCREEN_RESOLUTION_WIDTH, clGameDefs.cGAME_SCREEN_RESOLUTION_HEIGHT);
	        pSpriteBatch.setProjectionMatrix(pViewMatrix);
	        pSpriteBatch.setTransformMatrix(pTransformMatrix);
	        
	        pSpriteBatch.begin();
	        
	        pSpriteEngine.mDraw();
	        
	        pSpriteBatch.end();
		}
	}

	
	
	
	

	@Override
	public void resize(int width, int height)
	{
		
	}

	
	
	
	
	

	@Override
	public void pause()
	{
		
	}

	
	
	
	
	

	@Override
	public void resume()
	{
		
	}
	
	

	@Override
	public void purchaseOkCallback(String aItemID)
	{
		// A result reaches the active screen only while it shows one of the listed views. The
		// profile changes below apply in every state, and the profile is saved even when no ID
		// matches.
		switch (pPrgCtrl.Value)
		{
			case cPRGCTRL_MAINMENU_PROCESS:
				if (pMainMenu.mIsInIAP() || pMainMenu.mIsInAreaSelect()) pMainMenu.mPurchaseOkCallback(aItemID);
				break;
				
			case cPRGCTRL_GAME_PROCESS:
				if (pGame.mIsInOptions() || pGame.mIsInStatistics()) pGame.mPurchaseOkCallback(aItemID);
				break;
		}
		
		// IDs are matched case-insensitively, so "5LevelSolutions" also matches. Each known item
		// sets the full version and hides ads; the solution packs either add 5 or set the count to
		// 9999.
		if (aItemID.compareToIgnoreCase("5levelsolutions") == 0)
		{
			pProfiles.mIncGameSolutions(5);
			pProfiles.mSetFullVersion();
			DragonAppRequestHandler.HideMoPub(); // From now on, anytime the player buys something, we hide ads.
		}
		if (aItemID.compareToIgnoreCase("alllevelsolutions") == 0)
		{
			pProfiles.mSetGameSolutions(9999);
			pProfiles.mSetFullVersion();
			DragonAppRequestHandler.HideMoPub(); 
		}
		if (aItemID.compareToIgnoreCase("allworlds") == 0)
		{
			// Unlocks areas 1 to 3 and level 0 in each of them.
			pProfiles.mSetAreaUnlocked(1); pProfiles.mSetLevelUnlocked(1, 0);
			pProfiles.mSetAreaUnlocked(2); pProfiles.mSetLevelUnlocked(2, 0);
			pProfiles.mSetAreaUnlocked(3); pProfiles.mSetLevelUnlocked(3, 0);
			pProfiles.mSetFullVersion();
			DragonAppRequestHandler.HideMoPub(); 
		}
		if (aItemID.compareToIgnoreCase("removeads2") == 0)
		{
			pProfiles.mSetFullVersion();
			DragonAppRequestHandler.HideMoPub(); 
		}
				
		//Save profile
		pProfiles.mSaveProfile();
	}
	
	

	@Override
	public void purchaseFailedCallback(String aItemID, int errorCode)
	{
		// The ID is passed through mGetIAPStringWithoutDomainName before forwarding, and a failure
		// changes no profile data.
		aItemID = clFNAux.mGetIAPStringWithoutDomainName(aItemID);
		switch (pPrgCtrl.Value)
		{
		case cPRGCTRL_MAINMENU_PROCESS:
			if (pMainMenu.mIsInIAP() || pMainMenu.mIsInAreaSelect()) pMainMenu.mPurchaseFailedCallback(aItemID, errorCode);
			break;

		case cPRGCTRL_GAME_PROCESS:
			if (pGame.mIsInOptions() || pGame.mIsInStatistics()) pGame.mPurchaseFailedCallback(aItemID, errorCode);
			break;
		}
	}

	

	@Override
	public boolean gameWantsToHandleTheHardwareBackButtonCallback()
	{
		// Returns true, meaning the game handles the press, except when the main menu is idle;
		// states other than the menu and game also return true.
		boolean vResult = true;
		
		switch (pPrgCtrl.Value)
		{
			case cPRGCTRL_MAINMENU_PROCESS:
				// Idle is tested after the back call, so it sees the state that call leaves
				// behind.
				if (pMainMenu.mIsInAreaSelect() || pMainMenu.mIsInLevelSelect()) pMainMenu.mBackCallback();
				if (pMainMenu.mIsIdle()) vResult = false;
				break;
				
			case cPRGCTRL_GAME_PROCESS:
				// In the game, a press while idle opens the options.
				if (pGame.mIsIdle()) pGame.mOptionsCallback();
				break;
		}

		return vResult;
	}

	
	
	
	
	
	@Override
	public void mAlertBoxCallback(int aButtonID)
	{
		// Button IDs other than 0, 1 and 2 are ignored, as are states other than the menu and game
		// process states.
		switch(aButtonID)
		{
		//Positive button
		case 0:
			switch (pPrgCtrl.Value)
			{
				case cPRGCTRL_MAINMENU_PROCESS:
					if (pMainMenu.mIsInAreaSelect()) pMainMenu.mAlertBoxPositiveCallback();
					break;
					
				case cPRGCTRL_GAME_PROCESS:
					if (pGame.mIsInOptions() || pGame.mIsInStatistics()) pGame.mAlertBoxPositiveCallback();
					break;
			}
			break;

		//Neutral button
		case 1:
			switch (pPrgCtrl.Value)
			{
				case cPRGCTRL_MAINMENU_PROCESS:
					// The menu has no neutral-button handler.
					break;
					
				case cPRGCTRL_GAME_PROCESS:
					if (pGame.mIsInOptions() || pGame.mIsInStatistics()) pGame.mAlertBoxNeutralCallback();
					break;
			}
			break;

		//Negative button
		case 2:
			switch (pPrgCtrl.Value)
			{
				case cPRGCTRL_MAINMENU_PROCESS:
					if (pMainMenu.mIsInAreaSelect()) pMainMenu.mAlertBoxNegativeCallback();
					break;
					
				case cPRGCTRL_GAME_PROCESS:
					if (pGame.mIsInOptions() || pGame.mIsInStatistics()) pGame.mAlertBoxNegativeCallback();
					break;
			}
			break;
		}
	}
}
