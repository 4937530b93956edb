package com.velsavio.feedthatdragon;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.bralaren.framework.clProfiles;
import com.bralaren.framework.clSprite;

public class clScratchWindowTest
{
	@Rule public TemporaryFolder pLocal = new TemporaryFolder();
	private clGameWindow pWin;

	@Before public void mStart() { pWin = new clGameWindow(pLocal.getRoot()); }
	@After public void mStop() { pWin.mClose(); }

	private clProfiles mProfiles() { return (clProfiles) clGameWindow.mField(pWin.pApp, "pProfiles"); }
	private clGame mGame() { return (clGame) clGameWindow.mField(pWin.pApp, "pGame"); }
	private int mGameState() { return ((com.bralaren.framework.clTypes.clPrgCtrl) clGameWindow.mField(mGame(), "pPrgCtrl")).Value; }

	private void mShot(String aName) throws Exception
	{
		pWin.mFrames(2);
		new ProcessBuilder("sh", "-c", "xwd -root -silent -display $DISPLAY | convert xwd:- /tmp/ov_" + aName + ".png").inheritIO().start().waitFor();
		System.out.println("SHOT " + aName + " game state " + (mGame() != null ? mGameState() : -1) + " app " + pWin.mState());
	}

	@Test
	public void explore() throws Exception
	{
		pWin.mWaitFor("idle", () -> pWin.mMenu() != null && pWin.mMenu().mIsIdle());
		pWin.mOnGame(() -> { mProfiles().mSetLevelUnlocked(0, 27); mProfiles().mSetGameLevel(27); return null; });
		clSprite vPlay = ((clSprite[]) clGameWindow.mField(pWin.mMenu(), "pSprButtons"))[1];
		pWin.mTap((int) vPlay.pPosition.X, (int) vPlay.pPosition.Y);
		pWin.mWaitFor("area select", () -> pWin.mMenu().mIsInAreaSelect());
		pWin.mFrames(5);
		pWin.mTap(400, 297);
		pWin.mWaitFor("level select", () -> pWin.mMenu().mIsInLevelSelect());
		pWin.mFrames(5);
		pWin.mTap(400, 297);
		pWin.mWaitFor("game idle", () -> mGame() != null && mGame().mIsIdle());
		mShot("1_game");
		clSprite vPause = ((clSprite[]) clGameWindow.mField(mGame(), "pSprButtons"))[0];
		pWin.mTap((int) vPause.pPosition.X, (int) vPause.pPosition.Y);
		pWin.mFrames(30);
		Object vOpt = clGameWindow.mField(mGame(), "pIGOptions");
		clSprite[] vBt = (clSprite[]) clGameWindow.mField(vOpt, "pSprButtons");
		pWin.mTap((int) vBt[0].pPosition.X, (int) vBt[0].pPosition.Y);
		for (int i = 0; i < 16; i++) { pWin.mFrames(15); mShot("s" + i); }
	}
}
