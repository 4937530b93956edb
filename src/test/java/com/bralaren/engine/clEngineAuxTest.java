/*
 * Builds bare sprites with one collision vector each and runs the engine's physics helpers
 * directly, with no window. mSprite makes a line or circle whose points are offsets from the
 * sprite's position, and mBall makes a radius-10 circle with a velocity. mStepAgainst repeats one
 * frame: it places the object's points, steps the ball, then resolves the collision against the
 * ball's bounding box. The expected numbers follow a 0.99 damping, a 0.1 pull down on dy and a cap
 * of 18 on each axis.
 */
package com.bralaren.engine;

import static org.junit.Assert.*;

import org.junit.Test;

import com.bralaren.framework.clSprite;
import com.bralaren.framework.clSpriteDefs;
import com.bralaren.framework.clSpriteEngineDefs;
import com.bralaren.framework.clTypes;

/** The physics rules the engine rests on: clEngineAux.java's step and bounces. */
public class clEngineAuxTest
{
	private static clSprite mSprite(float aX, float aY, clSpriteEngineDefs.enVectorType aType, float aSX, float aSY, float aEX, float aEY, float aRadius)
	{
		clSprite vSprite = new clSprite();
		clSpriteDefs.stVectorDef vVector = new clSpriteDefs.stVectorDef();
		vVector.type = aType;
		vVector.data.startOffset = new clTypes.stPointF(aSX, aSY);
		vVector.data.endOffset = new clTypes.stPointF(aEX, aEY);
		vVector.data.radius = aRadius;
		// Both factors are 1, and the expected bounces below keep the full speed that the step
		// left.
		vVector.data.tangentFactor = 1.0f;
		vVector.data.normalFactor = 1.0f;
		vSprite.vectors.list.add(vVector);
		vSprite.mSetPosition(aX, aY);
		vSprite.pivot.offset.X = vSprite.pivot.offset.Y = aRadius;
		return vSprite;
	}

	private static clSprite mBall(float aX, float aY, float aDX, float aDY)
	{
		clSprite vBall = mSprite(aX, aY, clSpriteEngineDefs.enVectorType.vtCircle, 0, 0, 0, 0, 10);
		mBody(vBall).dx = aDX;
		mBody(vBall).dy = aDY;
		return vBall;
	}

	private static clSpriteDefs.stVectorData mBody(clSprite aSprite)
	{
		return ((clSpriteDefs.stVectorDef) aSprite.vectors.list.get(0)).data;
	}

	/** One frame as the engine runs it: step, then collide with the object. */
	private static int mStepAgainst(clSprite aBall, clSprite aObject)
	{
		// The object's points are set from its position before the ball moves into it.
		clEngineAux.updateVectorListPoints(aObject.vectors.list, aObject.pPosition, true);
		clEngineAux.stepSpritePhysics(aBall);
		clTypes.stRect vRect = new clTypes.stRect();
		clEngineAux.computeBoundingRect(vRect, aBall);
		// The integer bounding rect is widened back to floats. The tests expect the returned value
		// to be the index of the vector hit: 0 for a lone line or circle, 2 for the band's end
		// peg.
		return clEngineAux.resolveVectorCollision(aBall, aObject, new clTypes.stRectF(vRect.left, vRect.top, vRect.right, vRect.bottom));
	}

	@Test
	public void stepDampsThenAddsGravityAndCapsTheSpeed()
	{
		clSprite vBall = mBall(100, 200, 10, 0);
		clEngineAux.stepSpritePhysics(vBall);
		// dx 10 × 0.99 = 9.9; dy 0 × 0.99 - 0.1 = -0.1; end is the position plus the new velocity,
		// 109.9 and 199.9.
		assertEquals(9.9f, mBody(vBall).dx, 1e-4f);
		assertEquals(-0.1f, mBody(vBall).dy, 1e-4f);
		assertEquals(109.9f, mBody(vBall).end.X, 1e-3f);
		assertEquals(199.9f, mBody(vBall).end.Y, 1e-3f);

		vBall = mBall(100, 200, 30, -30);
		clEngineAux.stepSpritePhysics(vBall);
		// 30 × 0.99 = 29.7 and -30 × 0.99 - 0.1 = -29.8 both pass the cap and come out at exactly
		// ±18, so each axis is clipped on its own.
		assertEquals(18.0f, mBody(vBall).dx, 0);
		assertEquals(-18.0f, mBody(vBall).dy, 0);
	}

	@Test
	public void aBallFallingOnALineBouncesUpAndIsPushedOut()
	{
		clSprite vFloor = mSprite(100, 100, clSpriteEngineDefs.enVectorType.vtLine, -50, 0, 50, 0, 0);
		clSprite vBall = mBall(100, 112, 2, -5);
		// The floor lies at y 100 from x 50 to 150. The step takes dy to -5.05 and the ball to
		// 106.95, so its bottom at 96.95 is below the line.
		assertEquals(0, mStepAgainst(vBall, vFloor));
		assertEquals(2 * 0.99f, mBody(vBall).dx, 1e-3f);
		// The bounce turns -5.05 into +5.05 and leaves dx at 1.98. The ball is pushed out to the
		// line plus its radius, 110.
		assertEquals(5 * 0.99f + 0.1f, mBody(vBall).dy, 1e-3f);
		assertEquals(110.0f, mBody(vBall).end.Y, 1e-3f);
	}

	@Test
	public void aBallHittingACircleBouncesBackAlongTheLineOfCentres()
	{
		clSprite vDisc = mSprite(200, 100, clSpriteEngineDefs.enVectorType.vtCircle, 0, 0, 0, 0, 20);
		clSprite vBall = mBall(172, 100.1f, 5, 0.1f);
		// After the step the ball is at 176.95, which is 23.05 from the disc's centre and under
		// the 30 of both radii together.
		assertEquals(0, mStepAgainst(vBall, vDisc));
		assertTrue(mBody(vBall).dx < -4.9f);
		// dx is reversed from 4.95, and the ball sits exactly 20 + 10 from the centre.
		assertEquals(30.0f, 200 - mBody(vBall).end.X, 0.1f);
	}

	@Test
	public void aBallBeyondARubberBandsEndPegIsPushedAwayFromThatPeg()
	{
		// A rubber band: vector 0 is the band, vectors 1 and 2 the pegs at its start and end.
		clSprite vBand = mSprite(200, 100, clSpriteEngineDefs.enVectorType.vtLine, -50, 0, 50, 0, 0);
		for (int vX : new int[] { -50, 50 })
			vBand.vectors.list.add(mSprite(0, 0, clSpriteEngineDefs.enVectorType.vtCircle, vX, 0, vX, 0, 5).vectors.list.get(0));
		clSprite vBall = mBall(263, 100, 0, 0);
		// The band runs from 150 to 250 with pegs of radius 5. The ball at 263 is 13 from the end
		// peg, under 5 + 10, so vector 2 is hit and the ball is pushed to 250 + 15.
		assertEquals(2, mStepAgainst(vBall, vBand));
		assertEquals(265.0f, mBody(vBall).end.X, 0.01f);
	}
}
