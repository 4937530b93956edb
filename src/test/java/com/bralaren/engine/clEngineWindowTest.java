/*
 * Plays whole levels in the desktop game window and checks what reaches the stage data, the
 * statistics screen and the saved profile. The helpers read private fields by name: the stage data
 * from the game, and the bouncers, sprites, level and key indices from the engine. The tests tap
 * and swipe through clGameWindow, then wait for a game state or for idleness before asserting. The
 * last test instead drives the engine step by step inside a single game-thread call.
 */
package com.bralaren.engine;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;

import com.bralaren.framework.clConv;
import com.bralaren.framework.clSprite;
import com.bralaren.framework.clTypes;
import com.velsavio.feedthatdragon.clGameWindow;

/** Playing levels: the engine in the game, in the desktop window that stands in for the phone. */
public class clEngineWindowTest
{
	/**
	 * Game state values as held in clPrgCtrl.Value, kept here to compare with.
	 */
	private static final int cLAUNCH = 21, cPROCESS = 23, cDEFEAT = 26, cVICTORY = 27, cSPECIAL = 28, cRESET = 3;
	private static final int cOPT_RESET_BOARDS = 2;

	@Rule public clGameWindow pWin = new clGameWindow();

	private clTypes.clStageData mStage()
	{
		return (clTypes.clStageData) clGameWindow.mField(pWin.mGame(), "pStageData");
	}

	private ObjectSprite mBouncer(int aIndex)
	{
		return (ObjectSprite) ((Vector) clGameWindow.mField(pWin.mEngine(), "pBouncers")).get(aIndex);
	}

	private LevelObject mObject(ObjectSprite aSprite)
	{
		ObjectSprite[] vSprites = (ObjectSprite[]) clGameWindow.mField(pWin.mEngine(), "pSprites");
		for (int i = 0; i < vSprites.length; i++)
			if (vSprites[i] == aSprite) return ((clGameData.Level) clGameWindow.mField(pWin.mEngine(), "pLevel")).objects[i];
		throw new IllegalArgumentException();
	}

	private clEngineDefs.IndexSet mKeys()
	{
		return (clEngineDefs.IndexSet) clGameWindow.mField(pWin.mEngine(), "pKeys");
	}

	private void mDrag(ObjectSprite aBouncer, int aX, int aY)
	{
		pWin.mSwipe((int) aBouncer.pPosition.X, (int) aBouncer.pPosition.Y, aX, aY);
		pWin.mFrames(2);
		// The bouncer must sit exactly on the target pixel after two frames, not merely near it.
		assertEquals(aX, aBouncer.pPosition.X, 0);
		assertEquals(aY, aBouncer.pPosition.Y, 0);
	}

	@Test
	public void theSolutionWinsWithItsStarsAndTheProfileKeepsScoreStarsAndUnlock()
	{
		pWin.mPlayLevel(0, 1);
		ObjectSprite vBouncer = mBouncer(0);
		// The bouncer's level object gives the end point the drag goes to.
		mDrag(vBouncer, mObject(vBouncer).Points.end.X, mObject(vBouncer).Points.end.Y);
		pWin.mTap(pWin.mSprite(mKeys().buttonIndex));
		pWin.mWaitFor("the statistics", () -> pWin.mGame().mIsInStatistics());
		// When statistics is reached, the three star sprites are all still hidden.
		for (int s = 0; s < 3; s++) assertFalse(pWin.mSprite(mKeys().starIndices[s]).pVisible);

		int vScore = mStage().pScore;
		assertTrue(vScore > 0);
		assertEquals(3, mStage().pStars);
		Object vStats = clGameWindow.mField(pWin.mGame(), "pIGStats");
		// The statistics screen keeps the score as formatted text, so the expected value goes
		// through the same conversion.
		assertEquals(clConv.mIntToNumericString(vScore), clGameWindow.mField(vStats, "pLevelScore"));
		assertEquals(3, clGameWindow.mField(vStats, "pStars"));

		// The game starts afresh, so the score, the stars and the unlock of level 2 must come back
		// from the stored profile.
		pWin.mRestart();
		pWin.mWaitFor("the idle main menu", () -> pWin.mMenu() != null && pWin.mMenu().mIsIdle());
		assertEquals(vScore, pWin.mProfiles().mGetLevelScore(0, 1));
		assertEquals(3, pWin.mProfiles().mGetLevelStars(0, 1));
		assertTrue(pWin.mProfiles().mIsLevelUnlocked(0, 2));
	}

	@Test
	public void aLaunchAwayFromTheSolutionIsLostAndTheLevelIsReadyAgain()
	{
		pWin.mPlayLevel(0, 2);
		pWin.mTap(pWin.mSprite(mKeys().buttonIndex));
		pWin.mWaitFor("the defeat", () -> pWin.mGameState().Value == cDEFEAT);
		pWin.mWaitFor("the level ready again", () -> pWin.mGame().mIsIdle());
		assertEquals(0, mStage().pScore);
		assertEquals(0, mStage().pStars);
		clSprite vFood = pWin.mFood();
		assertTrue(vFood.pVisible);
		// After a lost throw the food is shown again at x 150.
		assertEquals(150, vFood.pPosition.X, 0);
	}

	@Test
	public void movedBouncersAreKeptAcrossAResetAndResetBoardsPutsThemBack()
	{
		pWin.mPlayLevel(0, 1);
		ObjectSprite vBouncer = mBouncer(0);
		int vX = mObject(vBouncer).Points.start.X, vY = mObject(vBouncer).Points.start.Y;
		mDrag(vBouncer, 300, 300);

		// Button 1 of the in-game row resets the level; the dragged bouncer must stay at 300, 300.
		pWin.mTap(((clSprite[]) clGameWindow.mField(pWin.mGame(), "pSprButtons"))[1]);
		pWin.mWaitFor("the level reset", () -> pWin.mGameState().Value == cRESET);
		pWin.mWaitFor("the level again", () -> pWin.mGame().mIsIdle());
		assertEquals(300, mBouncer(0).pPosition.X, 0);
		assertEquals(300, mBouncer(0).pPosition.Y, 0);

		pWin.mTap(((clSprite[]) clGameWindow.mField(pWin.mGame(), "pSprButtons"))[0]);
		// Waits until the options screen exists and its reset-boards button takes collisions, else
		// the tap could land before the button responds.
		pWin.mWaitFor("the options", () -> clGameWindow.mField(pWin.mGame(), "pIGOptions") != null
				&& ((clSprite[]) clGameWindow.mField(clGameWindow.mField(pWin.mGame(), "pIGOptions"), "pSprButtons"))[cOPT_RESET_BOARDS].collision.enabled);
		pWin.mTap(((clSprite[]) clGameWindow.mField(clGameWindow.mField(pWin.mGame(), "pIGOptions"), "pSprButtons"))[cOPT_RESET_BOARDS]);
		pWin.mWaitFor("the level reset", () -> pWin.mGameState().Value == cRESET);
		pWin.mWaitFor("the level again", () -> pWin.mGame().mIsIdle());
		// Reset boards puts the bouncer back on its object's start point, which was read before
		// the drag.
		assertEquals(vX, mBouncer(0).pPosition.X, 0);
		assertEquals(vY, mBouncer(0).pPosition.Y, 0);
	}

	/** Every level of every area, its solution flown by the engine within one frame (no drawing). */
	@Test
	public void everyLevelIsWonByItsSolution()
	{
		pWin.mPlayLevel(0, 1);
		// All levels run inside one game-thread call, so no frame is drawn and nothing else
		// changes the state between steps.
		String vLost = pWin.mOnGame(() ->
		{
			String vResult = "";
			clEngine vEngine = pWin.mEngine();
			clTypes.clPrgCtrl vState = pWin.mGameState();
			for (int a = 0; a < clEngineDefs.cGAME_NUM_AREAS_IN_GAME; a++)
				for (int l = 0; l < clEngineDefs.cGAME_NUM_LEVELS_IN_AREA; l++)
				{
					mStage().pAreaNum = a;
					mStage().pLevelNum = l;
					vEngine.pViewSolution = true;
					vEngine.mSetGameLevel();
					vState.Value = cLAUNCH;
					while (vState.Value == cLAUNCH)
						if (!vEngine.mSetGameLevelLaunchBall()) vState.Value = cPROCESS;
					// At most 5000 steps, so a throw still going then counts as lost instead of
					// hanging the test. Processing and special objects take turns as the state
					// says.
					for (int f = 0; f < 5000 && (vState.Value == cPROCESS || vState.Value == cSPECIAL); f++)
						if (vState.Value == cPROCESS) vEngine.mProcessVectors();
						else vEngine.mProcessSpecialObjects();
					// Each lost level adds " area/level", for example " 1/3", so the final assert
					// lists them all.
					if (vState.Value != cVICTORY) vResult += " " + a + "/" + l;
				}
			mStage().pAreaNum = 0;
			mStage().pLevelNum = 1;
			vEngine.pViewSolution = false;
			// The stage goes back to area 0, level 1, and the state to reset. The game then
			// reloads that level, which the final wait expects to reach idle.
			vState.Value = cRESET;
			return vResult;
		});
		assertEquals("", vLost);
		pWin.mWaitFor("the level again", () -> pWin.mGame().mIsIdle());
	}
}
