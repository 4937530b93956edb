/*
 * Each test plays a level reached through mPlayLevel, or uses the main menu, and covers the
 * level's options and statistics overlays, the congratulations screen and purchases. Overlay
 * buttons are found by the overlay's field name in clGame and tapped once their collision is
 * enabled. Results are checked in the profiles, and profile values are set on the game thread
 * through mOnGame. The paid cases switch the DesktopRequestHandler to paid answers first.
 */
package com.velsavio.feedthatdragon;

import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;

import com.bralaren.framework.clSprite;

/** The game's options and statistics, congratulations and the purchases, in the desktop window. */
public class clOverlaysWindowTest
{
	/**
	 * The mState value the test waits for after Next on the area's last level.
	 */
	private static final int cCONGRATULATIONS_PROCESS = 41;
	/**
	 * Indexes into the options overlay's pSprButtons.
	 */
	private static final int cOPT_VIEW_SOLUTION = 0, cOPT_MAIN_MENU = 1, cOPT_RESUME = 3;
	/**
	 * Indexes into the statistics overlay's pSprButtons.
	 */
	private static final int cSTATS_VIEW_SOLUTION = 1, cSTATS_NEXT = 2;
	/**
	 * The level index passed to mPlayLevel; the congratulations test needs it to be area 0's last
	 * level.
	 */
	private static final int cLAST_LEVEL = 27;

	@Rule public clGameWindow pWin = new clGameWindow();

	/** The overlay's buttons (options or statistics), once they take touches. */
	private clSprite mButton(String aOverlay, int aID)
	{
		// The overlay field is read again on every check because it stays null until the overlay
		// opens; the button is returned only once its collision is enabled.
		pWin.mWaitFor(aOverlay + " taking touches", () -> clGameWindow.mField(pWin.mGame(), aOverlay) != null
				&& ((clSprite[]) clGameWindow.mField(clGameWindow.mField(pWin.mGame(), aOverlay), "pSprButtons"))[aID].collision.enabled);
		return ((clSprite[]) clGameWindow.mField(clGameWindow.mField(pWin.mGame(), aOverlay), "pSprButtons"))[aID];
	}

	private void mPause()
	{
		// Button 0 of clGame's pSprButtons opens the options overlay (pIGOptions).
		pWin.mTap(((clSprite[]) clGameWindow.mField(pWin.mGame(), "pSprButtons"))[0]);
	}

	@Test
	public void optionsResumeTheLevelAndMainMenuReturnsToAreaSelect()
	{
		pWin.mPlayLevel(0, 1);
		mPause();
		pWin.mTap(mButton("pIGOptions", cOPT_RESUME));
		pWin.mWaitFor("the level again", () -> pWin.mGame().mIsIdle());
		// Once the level has resumed, the pause button takes touches again.
		assertTrue(pWin.mOnGame(() -> ((clSprite[]) clGameWindow.mField(pWin.mGame(), "pSprButtons"))[0].collision.enabled));

		// In a level the game keeps the back press and opens the options, whose Main Menu button
		// then leads to area select.
		assertTrue(pWin.mBack());
		pWin.mTap(mButton("pIGOptions", cOPT_MAIN_MENU));
		pWin.mWaitFor("area select", () -> pWin.mMenu() != null && pWin.mMenu().mIsInAreaSelect());
	}

	@Test
	public void outOfSolutionsAsksToBuyUnpaidLeavesNoneAndPaidBuyFiveGivesFive()
	{
		pWin.mPlayLevel(0, 1);
		// Profiles are changed on the game thread, between frames.
		pWin.mOnGame(() -> { pWin.mProfiles().mSetGameSolutions(0); return null; });
		mPause();
		pWin.mTap(mButton("pIGOptions", cOPT_VIEW_SOLUTION));
		// Calling mButton again waits for the options buttons to take touches once more, after the
		// unpaid answer, before the count is read.
		mButton("pIGOptions", cOPT_VIEW_SOLUTION);
		assertEquals(0, pWin.mProfiles().mGetGameSolutions());
		assertTrue(pWin.mGame().mIsInOptions());

		pWin.pHandler.mSetPaid(true);
		pWin.mTap(mButton("pIGOptions", cOPT_VIEW_SOLUTION));
		mButton("pIGOptions", cOPT_VIEW_SOLUTION);
		// With the answer paid, the count goes from 0 to 5 and the options stay open.
		assertEquals(5, pWin.mProfiles().mGetGameSolutions());
		assertTrue(pWin.mGame().mIsInOptions());
	}

	/** From the level's options: view the solution, which plays the level and wins. */
	private void mWinBySolution()
	{
		mPause();
		// With a solution to spend, this button plays the level through to its statistics.
		pWin.mTap(mButton("pIGOptions", cOPT_VIEW_SOLUTION));
		pWin.mWaitFor("the statistics", () -> pWin.mGame().mIsInStatistics());
	}

	@Test
	public void viewingTheSolutionChargesOnceAndWins()
	{
		pWin.mPlayLevel(0, cLAST_LEVEL);
		mWinBySolution();
		// Two solutions are left after the one view, and the level's solution is now marked as
		// unlocked.
		assertEquals(2, pWin.mProfiles().mGetGameSolutions());
		assertTrue(pWin.mProfiles().mGetLevelSolution(0, cLAST_LEVEL));

		// The statistics of a level whose solution is unlocked: viewing it again charges none.
		pWin.mOnGame(() -> { pWin.mProfiles().mSetGameSolutions(0); return null; });
		// Zero solutions are left, so an unchanged count of 0 after the replay shows the replay
		// charged nothing.
		pWin.mTap(mButton("pIGStats", cSTATS_VIEW_SOLUTION));
		pWin.mWaitFor("the solution played", () -> !pWin.mGame().mIsInStatistics());
		pWin.mWaitFor("the statistics again", () -> pWin.mGame().mIsInStatistics());
		assertEquals(0, pWin.mProfiles().mGetGameSolutions());
	}

	@Test
	public void nextAfterTheLastLevelOfAnAreaShowsCongratulationsAndUnlocksTheNextArea()
	{
		pWin.mPlayLevel(0, cLAST_LEVEL);
		mWinBySolution();
		pWin.mTap(mButton("pIGStats", cSTATS_NEXT));
		pWin.mWaitFor("congratulations", () -> pWin.mState() == cCONGRATULATIONS_PROCESS);
		// In the congratulations screen pSprButtons is a single sprite, not an array.
		clSprite vMenu = (clSprite) clGameWindow.mField(clGameWindow.mField(pWin.pApp, "pCongratulations"), "pSprButtons");
		pWin.mWaitFor("its button", () -> vMenu.collision.enabled);
		pWin.mTap(vMenu);
		pWin.mWaitFor("area select", () -> pWin.mMenu() != null && pWin.mMenu().mIsInAreaSelect());
		// After the last level of area 0 the chosen game area has moved on to 1.
		assertEquals(1, pWin.mProfiles().mGetGameArea());

		// The restart keeps local storage, so area 1 being unlocked shows it was saved; area 2
		// stays locked.
		pWin.mRestart();
		pWin.mWaitIdleMenu();
		assertTrue(pWin.mProfiles().mIsAreaUnlocked(1));
		assertTrue(pWin.mProfiles().mIsAreaLocked(2));
	}

	@Test
	public void removeAdsPaidHidesNewsAndRemoveAds()
	{
		pWin.mWaitIdleMenu();
		clSprite[] vButtons = (clSprite[]) clGameWindow.mField(pWin.mMenu(), "pSprButtons");
		pWin.pHandler.mSetPaid(true);
		// Button 7 buys with the answer set to paid; afterwards buttons 6 and 7 are hidden and the
		// profile holds the full version.
		pWin.mTap(vButtons[7]);
		pWin.mWaitFor("the menu after the purchase", () -> pWin.mMenu().mIsIdle());
		assertFalse(vButtons[6].pVisible);
		assertFalse(vButtons[7].pVisible);
		assertTrue(pWin.mProfiles().mIsFullVersion());
	}
}
