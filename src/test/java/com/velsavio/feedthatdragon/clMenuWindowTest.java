/*
 * Each test drives the menus in the real game window through the clGameWindow rule, which starts a
 * new game before every test with its own temporary local storage. A test waits for the idle menu,
 * taps sprites or game coordinates, then checks the outcome by reading private fields with
 * clGameWindow.mField. Reads that must see the game between frames run on the game thread through
 * mOnGame.
 */
package com.velsavio.feedthatdragon;

import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;

import com.bralaren.framework.clSoundManager;
import com.bralaren.framework.clSprite;
import com.bralaren.framework.clSwipeBlock;
import com.bralaren.framework.clSwipeControl;

/** The menu screens, driven through the desktop window that stands in for the phone. */
public class clMenuWindowTest
{
	/**
	 * The mState value the story test waits for before it reads DragonApp's pStory.
	 */
	private static final int cSTORY_PROCESS = 21;

	@Rule public clGameWindow pWin = new clGameWindow();

	private clSprite mMenuButton(int aID)
	{
		// Reads the main menu's pSprButtons by index: in these tests 0 opens help, 1 opens area
		// select and 2 switches the music.
		return ((clSprite[]) clGameWindow.mField(pWin.mMenu(), "pSprButtons"))[aID];
	}

	private void mOpenAreaSelect()
	{
		pWin.mWaitIdleMenu();
		pWin.mTap(mMenuButton(1));
		pWin.mWaitFor("area select", () -> pWin.mMenu().mIsInAreaSelect());
	}

	private clSwipeControl mAreaSwipe()
	{
		// Two reads deep: the menu's pAreaSelect, then that object's pSwipeControl.
		return (clSwipeControl) clGameWindow.mField(clGameWindow.mField(pWin.mMenu(), "pAreaSelect"), "pSwipeControl");
	}

	@Test
	public void startReachesTheIdleMainMenuAfterTheSplash()
	{
		// Waiting for pSplash first shows that the splash came before the idle menu.
		pWin.mWaitFor("the splash", () -> pWin.mMenu() != null && clGameWindow.mField(pWin.mMenu(), "pSplash") != null);
		pWin.mWaitIdleMenu();
		assertTrue(pWin.mOnGame(() -> mMenuButton(1).pVisible));
	}

	@Test
	public void musicSwitchedOffStaysOffAtTheNextStart()
	{
		pWin.mWaitIdleMenu();
		pWin.mTap(mMenuButton(2));
		// mRestart keeps the same temporary folder, so the music setting seen after it must have
		// been read back from local storage.
		pWin.mRestart();
		pWin.mWaitIdleMenu();
		clSoundManager vSound = (clSoundManager) clGameWindow.mField(pWin.pApp, "pSoundManager");
		assertFalse(vSound.mGetMusicCapabilities());
		assertTrue(vSound.mGetSfxCapabilities());
		assertTrue(((clSprite[]) clGameWindow.mField(pWin.mMenu(), "pSprNoSymbols"))[0].pVisible);
	}

	@Test
	public void helpShowsItsPagesAndItsBackButtonReturnsToTheMenu()
	{
		pWin.mWaitIdleMenu();
		pWin.mTap(mMenuButton(0));
		pWin.mWaitFor("help", () -> clGameWindow.mField(pWin.mMenu(), "pInstructions") != null);
		pWin.mFrames(5);
		// True means the game kept the press, so the window stays open for the swipe that follows.
		assertTrue(pWin.mBack());
		// Drags left from x 600 to 200 in ten steps of 40 (the first drag lands at 560); y 297
		// becomes 480 - 297 = 183 in screen coordinates.
		pWin.mSwipe(600, 297, 200, 297);
		pWin.mFrames(30);
		// Three reads deep: the menu's pInstructions, its pSwipeControl, then its selectedIndex,
		// which should be the second page after one swipe.
		assertEquals(1, (int) clGameWindow.mField(clGameWindow.mField(clGameWindow.mField(pWin.mMenu(), "pInstructions"), "pSwipeControl"), "selectedIndex"));
		pWin.mTap((clSprite) clGameWindow.mField(clGameWindow.mField(pWin.mMenu(), "pInstructions"), "pSprBtBack"));
		pWin.mWaitIdleMenu();
	}

	@Test
	public void aLockedAreaAsksToUnlockStaysLockedUnpaidAndUnlocksPaid()
	{
		mOpenAreaSelect();
		// One left swipe moves to block 1, area 1, which is locked; tapping the centre then must
		// leave it locked while purchases answer unpaid.
		pWin.mSwipe(600, 297, 200, 297);
		pWin.mFrames(30);
		pWin.mTap(400, 297);
		pWin.mFrames(30);
		assertTrue(pWin.mProfiles().mIsAreaLocked(1));
		clSwipeBlock vCoast = pWin.mOnGame(() -> mAreaSwipe().mGetSwipeBlock(1));
		assertTrue(pWin.mOnGame(() -> ((clSprite) clGameWindow.mField(vCoast.mGetElement(2), "sprite")).pVisible));

		// The next purchase now answers paid, and the wait covers areas 1 and 3 both unlocking.
		pWin.pHandler.mSetPaid(true);
		pWin.mTap(400, 297);
		pWin.mWaitFor("all worlds unlocked", () -> pWin.mProfiles().mIsAreaUnlocked(1) && pWin.mProfiles().mIsAreaUnlocked(3));
		// A few frames pass so the menu catches up with the changed profiles before the sprite is
		// checked.
		pWin.mFrames(3);
		assertFalse(pWin.mOnGame(() -> ((clSprite) clGameWindow.mField(vCoast.mGetElement(2), "sprite")).pVisible));
		assertTrue(pWin.mMenu().mIsInAreaSelect());
	}

	@Test
	public void theFirstLevelOfTheFirstAreaOpensTheStoryWhoseNextFadesToTheSecondPage()
	{
		mOpenAreaSelect();
		pWin.mFrames(5);
		pWin.mTap(400, 297);
		pWin.mWaitFor("level select", () -> pWin.mMenu().mIsInLevelSelect());
		pWin.mFrames(5);
		pWin.mTap(400, 297);
		pWin.mWaitFor("the story", () -> pWin.mState() == cSTORY_PROCESS);

		Object vStory = clGameWindow.mField(pWin.pApp, "pStory");
		clSprite[] vPages = (clSprite[]) clGameWindow.mField(vStory, "pSprPages");
		clSprite vNext = ((clSprite[]) clGameWindow.mField(vStory, "pSprButtons"))[1];
		// The tap is sent only once the Next button's collision is enabled.
		pWin.mWaitFor("the story's buttons", () -> vNext.collision.enabled);
		pWin.mTap(vNext);
		// halfway, the second page fades in over the first alone
		assertEquals("[true, true, false, false, false]", pWin.mOnGame(() -> mVisible(vPages)));
		pWin.mWaitFor("the second page alone", () -> mVisible(vPages).equals("[false, true, false, false, false]"));
	}

	private static String mVisible(clSprite[] aSprites)
	{
		// Gives the Arrays.toString form, for example "[true, true, false, false, false]", so a
		// whole row of pages is compared as one string.
		boolean[] vVisible = new boolean[aSprites.length];
		for (int c = 0; c < aSprites.length; c++) vVisible[c] = aSprites[c].pVisible;
		return java.util.Arrays.toString(vVisible);
	}

	@Test
	public void backLeavesAreaSelectForTheMenuAndTheIdleMenuToTheHost()
	{
		mOpenAreaSelect();
		// In area select the game keeps the press; at the idle menu it does not, so mBack calls
		// Gdx.app.exit and mWaitClosed then expects the game thread to end without failing.
		assertTrue(pWin.mBack());
		pWin.mWaitIdleMenu();
		assertFalse(pWin.mBack());
		pWin.mWaitClosed();
	}
}
