package com.velsavio.feedthatdragon;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.bralaren.framework.clProfiles;
import com.bralaren.framework.clSprite;

/** The game's options and statistics, congratulations and the purchases, in the desktop window. */
public class clOverlaysWindowTest
{
	private static final int cCONGRATULATIONS_PROCESS = 41;
	private static final int cOPT_VIEW_SOLUTION = 0, cOPT_MAIN_MENU = 1, cOPT_RESUME = 3;
	private static final int cSTATS_VIEW_SOLUTION = 1, cSTATS_NEXT = 2;
	private static final int cLAST_LEVEL = 27;

	@Rule public TemporaryFolder pLocal = new TemporaryFolder();
	private clGameWindow pWin;

	@Before
	public void mStart()
	{
		pWin = new clGameWindow(pLocal.getRoot());
	}

	@After
	public void mStop()
	{
		pWin.mClose();
	}

	private clProfiles mProfiles()
	{
		return (clProfiles) clGameWindow.mField(pWin.pApp, "pProfiles");
	}

	private clGame mGame()
	{
		return (clGame) clGameWindow.mField(pWin.pApp, "pGame");
	}

	private void mTapSprite(clSprite aSprite)
	{
		pWin.mTap((int) aSprite.pPosition.X, (int) aSprite.pPosition.Y);
	}

	private void mWaitIdleMenu()
	{
		pWin.mWaitFor("the idle main menu", () -> pWin.mMenu() != null && pWin.mMenu().mIsIdle());
	}

	/** From the idle menu through area and level select into level aLevel of the first area. */
	private void mPlayLevel(int aLevel)
	{
		mWaitIdleMenu();
		pWin.mOnGame(() -> { mProfiles().mSetLevelUnlocked(0, aLevel); mProfiles().mSetGameLevel(aLevel); return null; });
		mTapSprite(((clSprite[]) clGameWindow.mField(pWin.mMenu(), "pSprButtons"))[1]);
		pWin.mWaitFor("area select", () -> pWin.mMenu().mIsInAreaSelect());
		pWin.mFrames(5);
		pWin.mTap(400, 297);
		pWin.mWaitFor("level select", () -> pWin.mMenu().mIsInLevelSelect());
		pWin.mFrames(5);
		pWin.mTap(400, 297);
		pWin.mWaitFor("the level", () -> mGame() != null && mGame().mIsIdle());
	}

	/** The overlay's buttons (options or statistics), once they take touches. */
	private clSprite mButton(String aOverlay, int aID)
	{
		pWin.mWaitFor(aOverlay + " taking touches", () -> clGameWindow.mField(mGame(), aOverlay) != null
				&& ((clSprite[]) clGameWindow.mField(clGameWindow.mField(mGame(), aOverlay), "pSprButtons"))[aID].collision.enabled);
		return ((clSprite[]) clGameWindow.mField(clGameWindow.mField(mGame(), aOverlay), "pSprButtons"))[aID];
	}

	private void mPause()
	{
		mTapSprite(((clSprite[]) clGameWindow.mField(mGame(), "pSprButtons"))[0]);
	}

	@Test
	public void optionsResumeTheLevelAndMainMenuReturnsToAreaSelect()
	{
		mPlayLevel(1);
		mPause();
		mTapSprite(mButton("pIGOptions", cOPT_RESUME));
		pWin.mWaitFor("the level again", () -> mGame().mIsIdle());
		assertTrue(pWin.mOnGame(() -> ((clSprite[]) clGameWindow.mField(mGame(), "pSprButtons"))[0].collision.enabled));

		assertTrue(pWin.mBack());
		mTapSprite(mButton("pIGOptions", cOPT_MAIN_MENU));
		pWin.mWaitFor("area select", () -> pWin.mMenu() != null && pWin.mMenu().mIsInAreaSelect());
	}

	@Test
	public void outOfSolutionsAsksToBuyUnpaidLeavesNoneAndPaidBuyFiveGivesFive()
	{
		mPlayLevel(1);
		pWin.mOnGame(() -> { mProfiles().mSetGameSolutions(0); return null; });
		mPause();
		mTapSprite(mButton("pIGOptions", cOPT_VIEW_SOLUTION));
		mButton("pIGOptions", cOPT_VIEW_SOLUTION);
		assertEquals(0, mProfiles().mGetGameSolutions());
		assertTrue(mGame().mIsInOptions());

		pWin.pHandler.mSetPaid(true);
		mTapSprite(mButton("pIGOptions", cOPT_VIEW_SOLUTION));
		mButton("pIGOptions", cOPT_VIEW_SOLUTION);
		assertEquals(5, mProfiles().mGetGameSolutions());
		assertTrue(mGame().mIsInOptions());
	}

	/** From the level's options: view the solution, which plays the level and wins. */
	private void mWinBySolution()
	{
		mPause();
		mTapSprite(mButton("pIGOptions", cOPT_VIEW_SOLUTION));
		pWin.mWaitFor("the statistics", () -> mGame().mIsInStatistics());
	}

	@Test
	public void viewingTheSolutionChargesOnceAndWins()
	{
		mPlayLevel(cLAST_LEVEL);
		mWinBySolution();
		assertEquals(2, mProfiles().mGetGameSolutions());
		assertTrue(mProfiles().mGetLevelSolution(0, cLAST_LEVEL));

		// The statistics of a level whose solution is unlocked: viewing it again charges none.
		pWin.mOnGame(() -> { mProfiles().mSetGameSolutions(0); return null; });
		mTapSprite(mButton("pIGStats", cSTATS_VIEW_SOLUTION));
		pWin.mWaitFor("the solution played", () -> !mGame().mIsInStatistics());
		pWin.mWaitFor("the statistics again", () -> mGame().mIsInStatistics());
		assertEquals(0, mProfiles().mGetGameSolutions());
	}

	@Test
	public void nextAfterTheLastLevelOfAnAreaShowsCongratulationsAndUnlocksTheNextArea()
	{
		mPlayLevel(cLAST_LEVEL);
		mWinBySolution();
		mTapSprite(mButton("pIGStats", cSTATS_NEXT));
		pWin.mWaitFor("congratulations", () -> pWin.mState() == cCONGRATULATIONS_PROCESS);
		clSprite vMenu = (clSprite) clGameWindow.mField(clGameWindow.mField(pWin.pApp, "pCongratulations"), "pSprButtons");
		pWin.mWaitFor("its button", () -> vMenu.collision.enabled);
		mTapSprite(vMenu);
		pWin.mWaitFor("area select", () -> pWin.mMenu() != null && pWin.mMenu().mIsInAreaSelect());
		assertEquals(1, mProfiles().mGetGameArea());

		pWin.mRestart();
		mWaitIdleMenu();
		assertTrue(mProfiles().mIsAreaUnlocked(1));
		assertTrue(mProfiles().mIsAreaLocked(2));
	}

	@Test
	public void removeAdsPaidHidesNewsAndRemoveAds()
	{
		mWaitIdleMenu();
		clSprite[] vButtons = (clSprite[]) clGameWindow.mField(pWin.mMenu(), "pSprButtons");
		pWin.pHandler.mSetPaid(true);
		mTapSprite(vButtons[7]);
		pWin.mWaitFor("the menu after the purchase", () -> pWin.mMenu().mIsIdle());
		assertFalse(vButtons[6].pVisible);
		assertFalse(vButtons[7].pVisible);
		assertTrue(mProfiles().mIsFullVersion());
	}
}
