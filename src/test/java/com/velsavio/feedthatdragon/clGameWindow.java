package com.velsavio.feedthatdragon;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.bralaren.engine.ObjectSprite;
import com.bralaren.engine.clEngine;
import com.bralaren.framework.clProfiles;
import com.bralaren.framework.clSprite;
import com.bralaren.framework.clTypes;
import com.velsavio.feedthatdragon.desktop.DesktopLauncher;
import com.velsavio.feedthatdragon.desktop.DesktopRequestHandler;

/**
 * Runs DragonApp in the desktop window that stands in for the phone, on its own thread. Needs a
 * display (run under xvfb-run) and src/main/assets as working directory: name the test class
 * *WindowTest, and surefire's "window" execution runs it there, in a JVM of its own.
 *
 *   @Rule public clGameWindow vWin = new clGameWindow();  // starts each test, local storage in a temp folder
 *   vWin.mWaitFor("idle menu", () -> vWin.mMenu().mIsIdle());  // checked on the game thread
 *   vWin.mTap(400, 240);          // game coordinates (800x480, y up), down and up frames apart
 *   vWin.mSwipe(600, 300, 200, 300);
 *   vWin.mBack();                 // the phone's back key; false when the game left it to the host
 *   vWin.pHandler.mSetPaid(true); // purchases answer paid
 *   vWin.mRestart();              // next start, same local storage
 *   vWin.mClose();                // the rule closes it after each test
 *   vWin.mPlayLevel(0, 5);        // through the menus into the first area's sixth level
 *   vWin.mEngine(); vWin.mGameState().Value; vWin.mFood();  // the level being played
 * mOnGame runs code on the game thread; mField reads a private field; mState is DragonApp's state.
 */
public class clGameWindow extends ExternalResource
{
	private static final long cTIMEOUT_MS = 60000;

	public final DesktopRequestHandler pHandler = new DesktopRequestHandler();
	public DragonApp pApp;

	private final TemporaryFolder pLocal = new TemporaryFolder();
	private Application pGdxApp;
	private Thread pThread;
	private volatile Throwable pFailure;

	@Override
	protected void before() throws Throwable
	{
		pLocal.create();
		mStart();
	}

	@Override
	protected void after()
	{
		mClose();
		pLocal.delete();
	}

	private void mStart()
	{
		System.setProperty("local.dir", pLocal.getRoot().getAbsolutePath());
		final DragonApp vApp = pApp = new DragonApp(pHandler);
		pFailure = null;
		pThread = new Thread(() ->
		{
			try { new DesktopLauncher(vApp); }
			catch (Throwable t) { pFailure = t; }
		}, "game");
		pThread.start();

		long vEnd = System.currentTimeMillis() + cTIMEOUT_MS;
		while (DragonApp.instance != vApp)
		{
			mCheckRunning("start");
			if (System.currentTimeMillis() > vEnd) fail("the game did not start");
			mSleep(10);
		}
		pGdxApp = Gdx.app;
	}

	public void mRestart()
	{
		mClose();
		mStart();
	}

	public void mClose()
	{
		if (pThread.isAlive()) pGdxApp.postRunnable(() -> Gdx.app.exit());
		mWaitClosed();
	}

	/** Waits until the window has closed, as it does when the game leaves back to the host. */
	public void mWaitClosed()
	{
		try { pThread.join(cTIMEOUT_MS); }
		catch (InterruptedException e) { throw new RuntimeException(e); }
		if (pThread.isAlive()) fail("the window did not close");
		if (pFailure != null) throw new AssertionError("the game failed", pFailure);
	}

	public boolean mIsClosed()
	{
		return !pThread.isAlive();
	}

	public <T> T mOnGame(Callable<T> aCall)
	{
		mCheckRunning("call");
		FutureTask<T> vTask = new FutureTask<>(aCall);
		pGdxApp.postRunnable(vTask);
		try { return vTask.get(cTIMEOUT_MS, TimeUnit.MILLISECONDS); }
		catch (Exception e) { mCheckRunning("call"); throw new AssertionError(e); }
	}

	public void mWaitFor(String aWhat, Callable<Boolean> aCondition)
	{
		long vEnd = System.currentTimeMillis() + cTIMEOUT_MS;
		while (!mOnGame(aCondition))
		{
			if (System.currentTimeMillis() > vEnd) fail("waited for " + aWhat + "; state " + mState());
			mSleep(20);
		}
	}

	/** Waits a number of frames. */
	public void mFrames(int aCount)
	{
		for (int c = 0; c < aCount; c++) mOnGame(() -> null);
	}

	public void mTap(int aX, int aY)
	{
		mOnGame(() -> Gdx.input.getInputProcessor().touchDown(aX, 480 - aY, 0, Input.Buttons.LEFT));
		mFrames(2);
		mOnGame(() -> Gdx.input.getInputProcessor().touchUp(aX, 480 - aY, 0, Input.Buttons.LEFT));
	}

	/** Drags from one point to another over ten frames, then lets go. */
	public void mSwipe(int aX0, int aY0, int aX1, int aY1)
	{
		mOnGame(() -> Gdx.input.getInputProcessor().touchDown(aX0, 480 - aY0, 0, Input.Buttons.LEFT));
		for (int c = 1; c <= 10; c++)
		{
			int vX = aX0 + (aX1 - aX0) * c / 10, vY = aY0 + (aY1 - aY0) * c / 10;
			mOnGame(() -> Gdx.input.getInputProcessor().touchDragged(vX, 480 - vY, 0));
		}
		mOnGame(() -> Gdx.input.getInputProcessor().touchUp(aX1, 480 - aY1, 0, Input.Buttons.LEFT));
	}

	public boolean mBack()
	{
		return mOnGame(() -> DesktopLauncher.mBack(pApp));
	}

	/** DragonApp's flow state (its cPRGCTRL_ values). */
	public int mState()
	{
		return ((clTypes.clPrgCtrl) mField(pApp, "pPrgCtrl")).Value;
	}

	public clMainMenu mMenu()
	{
		return (clMainMenu) mField(pApp, "pMainMenu");
	}

	public clGame mGame()
	{
		return (clGame) mField(pApp, "pGame");
	}

	public clProfiles mProfiles()
	{
		return (clProfiles) mField(pApp, "pProfiles");
	}

	/** The level's engine (clGame's pEngine), and clGame's flow state (its cPRGCTRL_ values). */
	public clEngine mEngine()
	{
		return (clEngine) mField(mGame(), "pEngine");
	}

	public clTypes.clPrgCtrl mGameState()
	{
		return (clTypes.clPrgCtrl) mField(mGame(), "pPrgCtrl");
	}

	/** The engine's sprite of level object aIndex, and its food. */
	public ObjectSprite mSprite(int aIndex)
	{
		return ((ObjectSprite[]) mField(mEngine(), "pSprites"))[aIndex];
	}

	public ObjectSprite mFood()
	{
		return (ObjectSprite) mField(mEngine(), "pFood");
	}

	public void mTap(clSprite aSprite)
	{
		mTap((int) aSprite.pPosition.X, (int) aSprite.pPosition.Y);
	}

	public void mWaitIdleMenu()
	{
		mWaitFor("the idle main menu", () -> mMenu() != null && mMenu().mIsIdle());
	}

	/** From the idle menu through area and level select into level aLevel of area aArea. */
	public void mPlayLevel(int aArea, int aLevel)
	{
		mWaitIdleMenu();
		mOnGame(() ->
		{
			mProfiles().mSetAreaUnlocked(aArea);
			mProfiles().mSetGameArea(aArea);
			mProfiles().mSetLevelUnlocked(aArea, aLevel);
			mProfiles().mSetGameLevel(aLevel);
			return null;
		});
		mTap(((clSprite[]) mField(mMenu(), "pSprButtons"))[1]);
		mWaitFor("area select", () -> mMenu().mIsInAreaSelect());
		mFrames(5);
		mTap(400, 297);
		mWaitFor("level select", () -> mMenu().mIsInLevelSelect());
		mFrames(5);
		mTap(400, 297);
		mWaitFor("the level", () -> mGame() != null && mGame().mIsIdle());
	}

	public static Object mField(Object aObject, String aName)
	{
		for (Class<?> vClass = aObject.getClass(); vClass != null; vClass = vClass.getSuperclass())
		{
			try
			{
				Field vField = vClass.getDeclaredField(aName);
				vField.setAccessible(true);
				return vField.get(aObject);
			}
			catch (NoSuchFieldException e) { }
			catch (IllegalAccessException e) { throw new RuntimeException(e); }
		}
		throw new IllegalArgumentException(aName);
	}

	private void mCheckRunning(String aWhat)
	{
		if (pFailure != null) throw new AssertionError("the game failed (" + aWhat + ")", pFailure);
		if (!pThread.isAlive()) fail("the window closed (" + aWhat + ")");
	}

	private static void mSleep(long aMs)
	{
		try { Thread.sleep(aMs); }
		catch (InterruptedException e) { throw new RuntimeException(e); }
	}
}
