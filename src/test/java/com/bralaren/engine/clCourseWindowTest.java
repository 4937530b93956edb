/*
 * Plays levels in the desktop game window and checks how single objects act. Water and a bonfire
 * end a throw, a trampoline throws the food back faster, a moving platform takes its collision
 * vector along, and a mirrored diagonal turns the bounce. The helpers find an object's sprite by
 * reading the engine's fields by name, tap the launch button and wait on the game state. Values
 * that change while the game runs are read inside mOnGame or inside mWaitFor conditions.
 */
package com.bralaren.engine;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;

import com.bralaren.framework.clSprite;
import com.bralaren.framework.clSpriteDefs;
import com.bralaren.framework.clTypes;
import com.velsavio.feedthatdragon.clGameWindow;

/** Objects that shape the course, in levels played in the desktop window that stands in for the phone. */
public class clCourseWindowTest
{
	private static final int cDEFEAT = 26;

	@Rule public clGameWindow pWin = new clGameWindow();

	private clSpriteDefs.stVectorData mVector(clSprite aSprite, int aIndex)
	{
		return ((clSpriteDefs.stVectorDef) aSprite.vectors.list.get(aIndex)).data;
	}

	/** The sprite of the level's first object aId. */
	private ObjectSprite mObject(int aId)
	{
		// pSprites and pLevel.objects are parallel: the sprite for objects[i] sits at pSprites[i].
		// The first object with a matching Id wins.
		ObjectSprite[] vSprites = (ObjectSprite[]) clGameWindow.mField(pWin.mEngine(), "pSprites");
		LevelObject[] vObjects = ((clGameData.Level) clGameWindow.mField(pWin.mEngine(), "pLevel")).objects;
		for (int i = 0; i < vObjects.length; i++)
			if (vObjects[i].Id == aId) return vSprites[i];
		throw new IllegalArgumentException("no object " + aId);
	}

	private static float mDistance(clSprite aFrom, clSprite aTo)
	{
		return (float) Math.hypot(aTo.pPosition.X - aFrom.pPosition.X, aTo.pPosition.Y - aFrom.pPosition.Y);
	}

	/** Taps the launch button; with aDefeat, waits until the throw is lost. */
	private void mLaunch(boolean aDefeat)
	{
		clSprite vButton = mObject(clEngineDefs.cASSET_BUTTON_ID);
		// The tap lands on the button's position, cut to whole pixels.
		pWin.mTap((int) vButton.pPosition.X, (int) vButton.pPosition.Y);
		if (aDefeat) pWin.mWaitFor("the defeat", () -> pWin.mGameState().Value == cDEFEAT);
	}

	@Test
	public void fireAndWaterEndTheBallInDefeat()
	{
		pWin.mPlayLevel(1, 5);
		mLaunch(true);
		clTypes.stRectF vWater = mObject(clEngineDefs.cOBJECT_WATER_L_ID).bounds;
		// The bounds are strict: the food must lie inside the water's rectangle, not on its edge.
		assertTrue(pWin.mFood().pPosition.X > vWater.left && pWin.mFood().pPosition.X < vWater.right);
		assertTrue(pWin.mFood().pPosition.Y > vWater.top && pWin.mFood().pPosition.Y < vWater.bottom);

		// The bouncer on the way up throws the food back down into the bonfire.
		pWin.mWaitFor("the level ready again", () -> pWin.mGame().mIsIdle());
		ObjectSprite vBouncer = (ObjectSprite) ((Vector) clGameWindow.mField(pWin.mEngine(), "pBouncers")).get(0);
		// Bouncer 0 is the first entry of the engine's pBouncers; it is dragged from its own
		// position to 380, 400 before the second launch.
		pWin.mSwipe((int) vBouncer.pPosition.X, (int) vBouncer.pPosition.Y, 380, 400);
		mLaunch(true);
		assertTrue(mDistance(pWin.mFood(), mObject(clEngineDefs.cOBJECT_BONEFIRE_ID)) < 60);
		assertTrue(mVector(pWin.mFood(), 0).length > 1);
	}

	@Test
	public void aTrampolineThrowsTheFoodBackFasterThanItCame()
	{
		pWin.mPlayLevel(0, 7);
		mLaunch(false);
		float[] vSpeed = {0, 0};
		pWin.mWaitFor("the food thrown back", () ->
		{
			clSpriteDefs.stVectorData vBody = mVector(pWin.mFood(), 0);
			// Each poll stores the speed in slot 0 while the food falls (dy < 0) and in slot 1
			// once it rises. Slot 0 therefore ends holding the last falling speed, the one at
			// impact. The wait ends on the first rising poll after any falling one.
			vSpeed[vBody.dy < 0 ? 0 : 1] = (float) Math.hypot(vBody.dx, vBody.dy);
			return vSpeed[0] > 0 && vBody.dy > 0;
		});
		assertTrue(mDistance(pWin.mFood(), mObject(clEngineDefs.cOBJECT_TRAMPOLIN_H_ID)) < 90);
		// The message shows both speeds if the rising speed fails to beat the falling one.
		assertTrue(vSpeed[1] + " after " + vSpeed[0], vSpeed[1] > vSpeed[0]);
	}

	@Test
	public void aMovingPlatformCarriesItsCollisionWithIt()
	{
		pWin.mPlayLevel(0, 10);
		ObjectSprite vFlat = mObject(clEngineDefs.cOBJECT_MOVINGFLAT_ID);
		// Read on the game thread through mOnGame, so the position and the vector start come from
		// the same frame.
		float[] vFirst = pWin.mOnGame(() -> new float[] {vFlat.pPosition.X, mVector(vFlat, 0).start.X, mVector(vFlat, 0).start.Y});
		pWin.mFrames(10);
		float[] vLater = pWin.mOnGame(() -> new float[] {vFlat.pPosition.X, mVector(vFlat, 0).start.X, mVector(vFlat, 0).start.Y});
		assertTrue(Math.abs(vLater[0] - vFirst[0]) > 5);
		// The start's offset from the position must not change. For example, position 200 with
		// start 150, later 210 with start 160, keeps the difference at -50.
		assertEquals(vFirst[1] - vFirst[0], vLater[1] - vLater[0], 0.01f);
		assertEquals(vFirst[2], vLater[2], 0.01f);
	}

	@Test
	public void aMirroredObjectBouncesTheFoodTheMirroredWay()
	{
		// The diagonal rises to the right; mirrored, it falls to the right and sends the food on.
		pWin.mPlayLevel(0, 12);
		ObjectSprite vDiagonal = mObject(300);
		assertTrue(vDiagonal.mirror.horizontal);
		mLaunch(true);
		// Read after the defeat: the food's last place must lie more than 50 to the right of the
		// diagonal.
		assertTrue(pWin.mFood().pPosition.X > vDiagonal.pPosition.X + 50);
	}
}
