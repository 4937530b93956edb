package com.bralaren.engine;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.bralaren.framework.clSprite;
import com.bralaren.framework.clSpriteDefs;
import com.velsavio.feedthatdragon.clGameWindow;

/** Portals, tubes, the black hole, fans with their switch and waterfalls, in levels of the first area. */
public class clCarryWindowTest
{
	private static final int cPROCESS = 23, cDEFEAT = 26, cVICTORY = 27, cSPECIAL = 28;

	@Rule public clGameWindow pWin = new clGameWindow();

	private Object mEngine(String aField)
	{
		return clGameWindow.mField(pWin.mEngine(), aField);
	}

	/**
	 * Launches the food (the bouncer first dragged to its solution when asked) and answers where it
	 * was each frame until the throw ended: x, y, dx, dy, game state, fans on, the carrier's place.
	 */
	private List<float[]> mThrow(boolean aSolution)
	{
		List<float[]> vFrames = new ArrayList<>();
		ObjectSprite[] vSprites = (ObjectSprite[]) mEngine("pSprites");
		ObjectSprite vButton = vSprites[((clEngineDefs.IndexSet) mEngine("pKeys")).buttonIndex];
		ObjectSprite vBouncer = (ObjectSprite) ((Vector) mEngine("pBouncers")).get(0);

		for (int i = 0; i < vSprites.length && aSolution; i++)
			if (vSprites[i] == vBouncer)
			{
				LevelObject vObj = ((clGameData.Level) mEngine("pLevel")).objects[i];
				pWin.mSwipe((int) vBouncer.pPosition.X, (int) vBouncer.pPosition.Y, vObj.Points.end.X, vObj.Points.end.Y);
				pWin.mFrames(2);
			}
		pWin.mTap((int) vButton.pPosition.X, (int) vButton.pPosition.Y);
		pWin.mOnGame(() ->
		{
			Gdx.app.postRunnable(new Runnable()
			{
				public void run()
				{
					clSpriteDefs.stVectorData vBody = ((clSpriteDefs.stVectorDef) pWin.mFood().vectors.list.get(0)).data;
					synchronized (vFrames)
					{
						vFrames.add(new float[] {pWin.mFood().pPosition.X, pWin.mFood().pPosition.Y, vBody.dx, vBody.dy, pWin.mGameState().Value, (Boolean) mEngine("pFansOn") ? 1 : 0,
								Arrays.asList(vSprites).indexOf(mEngine("pCarrier"))});
					}
					if (pWin.mGameState().Value != cDEFEAT && pWin.mGameState().Value != cVICTORY) Gdx.app.postRunnable(this);
				}
			});
			return null;
		});
		pWin.mWaitFor("the throw's end", () -> pWin.mGameState().Value == cDEFEAT || pWin.mGameState().Value == cVICTORY);
		pWin.mFrames(2);
		synchronized (vFrames) { return new ArrayList<>(vFrames); }
	}

	/** The first frame in aState from aFrom on (-1 none). */
	private static int mFind(List<float[]> aFrames, int aFrom, int aState)
	{
		for (int f = aFrom; f < aFrames.size(); f++)
			if (aFrames.get(f)[4] == aState) return f;
		return -1;
	}

	@Test
	public void theFoodEnteringPortalAComesOutOfB()
	{
		pWin.mPlayLevel(0, 15);
		List<float[]> vFrames = mThrow(false);
		int vIn = mFind(vFrames, 0, cSPECIAL), vOut = mFind(vFrames, vIn, cPROCESS);
		assertEquals(8, vFrames.get(vIn)[6], 0);
		assertEquals(pWin.mSprite(9).pPosition.X, vFrames.get(vOut)[0], 0);
		assertEquals(pWin.mSprite(9).pPosition.Y, vFrames.get(vOut)[1], 0);
	}

	@Test
	public void aTubeCarriesTheFoodFromItsEntryToItsExit()
	{
		pWin.mPlayLevel(0, 16);
		List<float[]> vFrames = mThrow(true);
		int vIn = mFind(vFrames, 0, cSPECIAL), vOut = vFrames.size() - 1;
		while (vFrames.get(vOut)[4] != cSPECIAL) vOut--;
		// In at the top of the upright tube (300, 400), out past the right end of the last one (500, 200).
		assertEquals(8, vFrames.get(vIn)[6], 0);
		assertEquals(10, vFrames.get(vOut)[6], 0);
		assertEquals(300, vFrames.get(vIn + 1)[0], 0);
		assertEquals(400, vFrames.get(vIn + 1)[1], 11);
		assertEquals(521, vFrames.get(vOut + 1)[0], 0.5);
		assertEquals(200, vFrames.get(vOut + 1)[1], 0.5);
		assertTrue(vFrames.get(vOut + 1)[2] > 1);
	}

	@Test
	public void theBlackHoleTakesTheFood()
	{
		pWin.mPlayLevel(0, 19);
		List<float[]> vFrames = mThrow(false);
		int vIn = mFind(vFrames, 0, cSPECIAL);
		assertEquals(8, vFrames.get(vIn)[6], 0);
		assertEquals(cDEFEAT, vFrames.get(vFrames.size() - 1)[4], 0);
		assertEquals(-1, mFind(vFrames, vIn, cPROCESS));
	}

	/** Frames the food spent in the fan's radius; of those, the frames it was pushed away from it with fans off, on. */
	private int[] mFanFrames(List<float[]> aFrames, clSprite aFan)
	{
		int[] vCount = new int[3];
		for (int f = 1; f < aFrames.size(); f++)
		{
			float[] a = aFrames.get(f - 1), b = aFrames.get(f);
			float vX = a[0] - aFan.pPosition.X, vY = a[1] - aFan.pPosition.Y;
			if (a[4] != cPROCESS || b[4] != cPROCESS || Math.hypot(vX, vY) >= clEngineDefs.cGAME_WINDFAN_INFLUENCE_RADIUS) continue;
			float vPushX = b[2] - a[2] * 0.99f, vPushY = b[3] - (a[3] * 0.99f - 0.1f);
			vCount[0]++;
			if (Math.hypot(vPushX, vPushY) > 0.01 && vPushX * vX + vPushY * vY > 0) vCount[1 + (int) a[5]]++;
		}
		return vCount;
	}

	@Test
	public void aFanPushesTheFoodOnlyWhileItsSwitchHasItOn()
	{
		pWin.mPlayLevel(0, 21);
		List<float[]> vOff = mThrow(false);
		int[] vFrames = mFanFrames(vOff, pWin.mSprite(8));
		assertTrue(vFrames[0] > 3);
		assertEquals(0, vFrames[1] + vFrames[2]);

		// The solution's throw hits the switch first.
		pWin.mWaitFor("the level ready again", () -> pWin.mGame().mIsIdle());
		assertTrue(mFanFrames(mThrow(true), pWin.mSprite(8))[2] > 3);
	}

	@Test
	public void aWaterfallPushesTheFoodDown()
	{
		pWin.mPlayLevel(0, 24);
		clSprite vFall = pWin.mSprite(8);
		boolean vPushed = false;
		List<float[]> vFrames = mThrow(false);
		for (int f = 1; f < vFrames.size(); f++)
		{
			float[] a = vFrames.get(f - 1), b = vFrames.get(f);
			if (Math.abs(a[0] - vFall.pPosition.X) < vFall.pivot.offset.X + 20 && Math.abs(a[1] - vFall.pPosition.Y) < vFall.pivot.offset.Y)
				vPushed |= b[3] < a[3] * 0.99f - 1.5f;
		}
		assertTrue(vPushed);
	}
}
