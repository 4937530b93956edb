package com.bralaren.framework;

import static org.junit.Assert.*;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

/** The sprite's rules the screens rest on: animations, fades and touches. */
public class clSpriteTest {

	/** Writes a .spr file in the layout clSprite.mLoadDefinition reads. */
	static class Spr {
		private final ByteBuffer b = ByteBuffer.allocate(4096).order(ByteOrder.LITTLE_ENDIAN);

		Spr s(String v) { b.put((byte)v.length()).put(v.getBytes()); return this; }
		Spr i(int v) { b.putInt(v); return this; }
		Spr f(float v) { b.putFloat(v); return this; }
		Spr z(boolean v) { b.put((byte)(v ? 1 : 0)); return this; }

		/** Header up to the collision: image, size, centre. */
		static Spr head(int w, int h, float x, float y) {
			return new Spr().s("$SPR").i(4).s("Img").i(w).i(h).f(x).f(y);
		}

		String save() throws Exception {
			File vFile = File.createTempFile("sprite", ".spr");
			vFile.deleteOnExit();
			Files.write(vFile.toPath(), java.util.Arrays.copyOf(b.array(), b.position()));
			return vFile.getAbsolutePath();
		}
	}

	static clSpriteEngine newEngine() {
		clSpriteEngine vEngine = new clSpriteEngine(null, null, null, null);
		for (int i = 0; i < 5; i++) vEngine.mCreateLayer("L" + i, true, true);
		return vEngine;
	}

	static class clTouched extends clSprite {
		int downs;

		@Override
		public void onMouseDown(int x, int y) { downs++; }
	}

	@BeforeClass
	public static void startGdx() {
		new HeadlessApplication(new ApplicationAdapter() {});
		clNoGpu.install();
	}

	@Test
	public void animationsPlayTheirFramesInOrderAndLoopOrStop() throws Exception {
		String vPath = Spr.head(10, 10, 50, 50).i(0).f(0).f(0).i(0).i(0).f(0).z(false).z(false)
				.i(2)
				.s("Loop").z(true).i(2).s("A").i(32).s("B").i(16)
				.s("Once").z(false).i(2).s("C").i(16).s("D").i(16)
				.i(0).save();
		clSpriteEngine vEngine = newEngine();
		clSprite vSprite = new clSprite();
		vSprite.mLoadDefinition(vPath);
		vSprite.mPlayAnimation("Loop", false, false, 0);
		vEngine.mAttachSprite(vSprite, 0, 0);

		StringBuilder vShown = new StringBuilder(vSprite.image.name);
		for (int i = 0; i < 5; i++) {
			vEngine.mProcess(0);
			// replaying the current animation leaves it running
			vSprite.mPlayAnimation("Loop", false, false, 0);
			vShown.append(vSprite.image.name);
		}
		assertEquals("AABAAB", vShown.toString());

		vSprite.mPlayAnimation("Once", false, false, 0);
		vShown.setLength(0);
		vShown.append(vSprite.image.name);
		for (int i = 0; i < 3; i++) {
			vEngine.mProcess(0);
			vShown.append(vSprite.image.name);
		}
		assertEquals("CDDD", vShown.toString());
	}

	@Test
	public void fadesClampToExactlyOneAndZeroSoTheyEnd() {
		// as the global fader does it: a sprite without a definition, attached, faded, disposed
		clSpriteEngine vEngine = newEngine();
		clSprite vSprite = new clSprite();
		vEngine.mAttachSprite(vSprite, 0, 0);
		vSprite.mSetAlpha(0.9f);
		vSprite.mIncAlpha(0.3f);
		assertEquals(1.0f, vSprite.pColor.Alpha, 0f);

		int vSteps = 0;
		while (vSprite.pColor.Alpha != 0.0f && vSteps < 100) {
			vSprite.mDecAlpha(0.05f);
			vSteps++;
		}
		assertEquals(0.0f, vSprite.pColor.Alpha, 0f);
		assertTrue(vSteps <= 21);

		vEngine.mProcess(0);
		vEngine.mDetachSprite(vSprite);
		vSprite.mDispose();
	}

	@Test
	public void rectAndCircleSpritesTakeATouchInsideAndRefuseOneOutside() throws Exception {
		// rect 100x50 centred on the sprite at (200, 100); circle of radius 20, 10 right of (600, 300)
		String vRect = Spr.head(100, 50, 200, 100).i(2).f(0).f(0).i(100).i(50).f(0).z(true).z(false).i(0).i(0).save();
		String vCircle = Spr.head(64, 64, 600, 300).i(3).f(10).f(0).i(0).i(0).f(20).z(true).z(false).i(0).i(0).save();
		clSpriteEngine vEngine = newEngine();
		clTouched vRectSprite = new clTouched();
		vRectSprite.mLoadDefinition(vRect);
		vEngine.mAttachSprite(vRectSprite, 1, 0);
		clTouched vCircleSprite = new clTouched();
		vCircleSprite.mLoadDefinition(vCircle);
		vEngine.mAttachSprite(vCircleSprite, 1, 1);

		int[][] vTouches = { { 155, 80 }, { 260, 100 }, { 628, 300 }, { 585, 300 } };
		for (int[] vTouch : vTouches) {
			vEngine.onMouseDown(vTouch[0], vTouch[1]);
			vEngine.onMouseUp(vTouch[0], vTouch[1]);
		}
		assertEquals(1, vRectSprite.downs);
		assertEquals(1, vCircleSprite.downs);

		// the shape follows the position
		vRectSprite.mSetPosition(400, 240);
		vEngine.onMouseDown(155, 80);
		vEngine.onMouseUp(155, 80);
		vEngine.onMouseDown(445, 260);
		vEngine.onMouseUp(445, 260);
		assertEquals(2, vRectSprite.downs);
	}
}
