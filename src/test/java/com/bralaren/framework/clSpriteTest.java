/*
 * Tests clSprite and its engine on hand-made data. The nested Spr builder writes little-endian
 * .spr and font .def files to temp files. newEngine gives an engine with five layers, clTouched
 * counts touch callbacks, and addImage puts a 1x1 texture into the static image container. Each
 * test builds its own engine and sprites, loads definitions from absolute temp paths, and then
 * runs frames, touches or drawing. They check animation order, alpha clamping, touch shapes, layer
 * drawing and removal, the container, font pages and a particle emitter's lifetime.
 */
package com.bralaren.framework;

import static org.junit.Assert.*;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * The sprite's rules the screens rest on: animations, fades, touches, layers, images, text and
 * particles.
 */
public class clSpriteTest {

	/** Writes a .spr file in the layout clSprite.mLoadDefinition reads (a font's .def alike). */
	static class Spr {
		/**
		 * A definition may be at most 4096 bytes; position marks how much has been written, and
		 * save writes only that much.
		 */
		private final ByteBuffer b = ByteBuffer.allocate(4096).order(ByteOrder.LITTLE_ENDIAN);

		/**
		 * A string is written as one length byte followed by its bytes.
		 */
		Spr s(String v) { b.put((byte)v.length()).put(v.getBytes()); return this; }
		Spr i(int v) { b.putInt(v); return this; }
		Spr f(float v) { b.putFloat(v); return this; }
		Spr z(boolean v) { b.put((byte)(v ? 1 : 0)); return this; }

		/** Header up to the collision: image, size, centre. */
		static Spr head(int w, int h, float x, float y) {
			// Writes the marker string, the int 4, the image name Img, its width and height, then
			// the centre x and y.
			return new Spr().s("$SPR").i(4).s("Img").i(w).i(h).f(x).f(y);
		}

		String save() throws Exception {
			// The file is removed when the JVM ends; the returned absolute path is what
			// mLoadDefinition is then given.
			File vFile = File.createTempFile("sprite", ".spr");
			vFile.deleteOnExit();
			return save(vFile);
		}

		String save(File aFile) throws Exception {
			Files.write(aFile.toPath(), Arrays.copyOf(b.array(), b.position()));
			return aFile.getAbsolutePath();
		}
	}

	static clSpriteEngine newEngine() {
		clSpriteEngine vEngine = new clSpriteEngine(null, null, null, null);
		// Layers L0 to L4, both flags true; tests attach sprites by layer index 0 to 4.
		for (int i = 0; i < 5; i++) vEngine.mCreateLayer("L" + i, true, true);
		return vEngine;
	}

	/**
	 * Counts onMouseDown calls as downs and setPivot calls as drags.
	 */
	static class clTouched extends clSprite {
		int downs, drags;

		@Override
		public void onMouseDown(int x, int y) { downs++; }

		@Override
		public void setPivot(int x, int y) { drags++; }
	}

	/** An image in the container under the given id and name, with a texture of its own. */
	static Texture addImage(int aId, String aName) {
		clDataContainer.stDataImage vImage = new clDataContainer.stDataImage();
		vImage.id = aId;
		vImage.name = aName;
		// A new 1x1 RGBA texture per call, so the font test can tell the returned textures apart
		// by identity.
		vImage.texture = new Texture(new Pixmap(1, 1, Pixmap.Format.RGBA8888));
		clDataContainer.addImage(vImage);
		return vImage.texture;
	}

	@BeforeClass
	public static void startGdx() {
		new HeadlessApplication(new ApplicationAdapter() {});
		clNoGpu.install();
	}

	@Test
	public void animationsPlayTheirFramesInOrderAndLoopOrStop() throws Exception {
		// The collision block comes first: type (0 here), offset x and y, width, height, radius,
		// then two flags. Next come two animations, each with a name, its loop flag (true for
		// Loop, false for Once), a frame count and its frames as name and number. The final 0 ends
		// the file.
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

		// Starts with the frame shown right after mPlayAnimation, so five steps give six letters.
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
		// Once stops on its last frame D instead of going back to C.
		assertEquals("CDDD", vShown.toString());
	}

	@Test
	public void fadesClampToExactlyOneAndZeroSoTheyEnd() {
		// as the global fader does it: a sprite without a definition, attached, faded, disposed
		clSpriteEngine vEngine = newEngine();
		clSprite vSprite = new clSprite();
		vEngine.mAttachSprite(vSprite, 0, 0);
		vSprite.mSetAlpha(0.9f);
		// 0.9 plus 0.3 would be 1.2; exactly 1.0 shows the rise is clamped.
		vSprite.mIncAlpha(0.3f);
		assertEquals(1.0f, vSprite.pColor.Alpha, 0f);

		int vSteps = 0;
		// The 100-step cap keeps the loop finite if alpha never lands exactly on 0.
		while (vSprite.pColor.Alpha != 0.0f && vSteps < 100) {
			vSprite.mDecAlpha(0.05f);
			vSteps++;
		}
		assertEquals(0.0f, vSprite.pColor.Alpha, 0f);
		// From 1.0 in steps of 0.05, twenty steps reach 0 counted exactly; 21 allows one more for
		// float rounding.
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

		// The rect spans x 150 to 250 and y 75 to 125, so (155, 80) hits and (260, 100) misses.
		// The circle centre is (610, 300): (628, 300) is 18 away and hits, while (585, 300) is 25
		// away and misses.
		int[][] vTouches = { { 155, 80 }, { 260, 100 }, { 628, 300 }, { 585, 300 } };
		for (int[] vTouch : vTouches) {
			vEngine.onMouseDown(vTouch[0], vTouch[1]);
			vEngine.onMouseUp(vTouch[0], vTouch[1]);
		}
		assertEquals(1, vRectSprite.downs);
		assertEquals(1, vCircleSprite.downs);

		// the shape follows the position
		vRectSprite.mSetPosition(400, 240);
		// At (400, 240) the rect spans x 350 to 450 and y 215 to 265, so (155, 80) now misses and
		// (445, 260) gives the second down.
		vEngine.onMouseDown(155, 80);
		vEngine.onMouseUp(155, 80);
		vEngine.onMouseDown(445, 260);
		vEngine.onMouseUp(445, 260);
		assertEquals(2, vRectSprite.downs);

		// pressed, dragged off and let go outside: a later drag from elsewhere across it leaves it
		vEngine.onMouseDown(400, 240);
		vEngine.onMouseMove(700, 50);
		vEngine.mCollision();
		vEngine.onMouseUp(700, 50);
		vEngine.onMouseDown(700, 50);
		vEngine.onMouseMove(420, 250);
		vEngine.onMouseUp(420, 250);
		assertEquals(0, vRectSprite.drags);
	}

	@Test
	public void aRectGivenByItsEdgesHoldsOnlyThePointsBetweenThem() {
		// Built from edges 100, 50, 200, 80, it holds x 100 to 200 and y 50 to 80: (150, 60) is
		// in, x 250 and y 100 are out.
		clTypes.stRect vRect = new clTypes.stRect(100, 50, 200, 80);
		assertTrue(clGeoAux.isPointInRect(new clTypes.stPoint(150, 60), 0, vRect));
		assertFalse(clGeoAux.isPointInRect(new clTypes.stPoint(250, 60), 0, vRect));
		assertFalse(clGeoAux.isPointInRect(new clTypes.stPoint(150, 100), 0, vRect));
	}

	@Test
	public void aLayerMadeWithDrawingOffDrawsNoneOfItsSprites() {
		new clDataContainer();
		addImage(1, "Img");
		SpriteBatch vBatch = new SpriteBatch();
		// A real SpriteBatch, so mDraw runs between begin and end.
		clSpriteEngine vEngine = new clSpriteEngine(vBatch, null, null, null);
		vEngine.mCreateLayer("Shown", true, true);
		// The two layers differ only in the last flag, so that flag alone decides which sprite is
		// drawn.
		vEngine.mCreateLayer("Hidden", true, false);
		clSprite vShown = new clSprite(), vHidden = new clSprite();
		vShown.image.name = vHidden.image.name = "Img";
		vEngine.mAttachSprite(vShown, 0, 0);
		vEngine.mAttachSprite(vHidden, 1, 0);
		vBatch.begin();
		vEngine.mDraw();
		vBatch.end();
		// the engine fetches a sprite's texture as it draws it
		assertNotNull(vShown.texture);
		assertNull(vHidden.texture);
	}

	@Test
	public void aSpriteIsDetachedAfterALayerBeneathItsOwnIsRemoved() throws Exception {
		clSpriteEngine vEngine = newEngine();
		clTouched vSprite = new clTouched();
		vSprite.mLoadDefinition(Spr.head(100, 50, 200, 100).i(2).f(0).f(0).i(100).i(50).f(0).z(true).z(false).i(0).i(0).save());
		// Attached on layer index 2. After L0 is removed, detaching must still take the sprite
		// out, shown by a touch at its centre (200, 100) giving no down.
		vEngine.mAttachSprite(vSprite, 2, 0);
		vEngine.removeLayer("L0");
		vEngine.mDetachSprite(vSprite);
		vEngine.onMouseDown(200, 100);
		vEngine.onMouseUp(200, 100);
		assertEquals(0, vSprite.downs);
	}

	@Test
	public void anEarlierContainerCollectedLeavesTheCurrentImagesAndAnImageWithoutTextureIsRemoved() throws Throwable {
		// The earlier container's finalize is called directly, as a collector would; image 7,
		// added after the second container was made, must stay. Having no texture, it can still be
		// removed, with true returned.
		clDataContainer vEarlier = new clDataContainer();
		new clDataContainer();
		clDataContainer.stDataImage vImage = new clDataContainer.stDataImage();
		vImage.id = 7;
		clDataContainer.addImage(vImage);
		vEarlier.finalize();
		assertTrue(clDataContainer.containsId(7));
		assertTrue(clDataContainer.removeImage(7));
		assertFalse(clDataContainer.containsId(7));
	}

	@Test
	public void textTakesEachGlyphFromItsOwnPageAndFormat() throws Exception {
		// font 0: normal pages N_0 and N_1, colour pages C_0 and C_1; 'A' on page 0, 'B' on page 1
		File vDir = Files.createTempDirectory("fonts").toFile();
		vDir.deleteOnExit();
		File vDef = new File(vDir, "F.def");
		vDef.deleteOnExit();
		// Prefixes N_ and C_, then the header ints and two glyphs, each a char code and seven ints
		// ending in its page.
		new Spr().s("N_").s("C_").i(20).i(16).i(4).i(8).i(2)
			.i('A').i(0).i(0).i(0).i(10).i(20).i(10).i(0)
			.i('B').i(0).i(0).i(0).i(10).i(20).i(10).i(1).save(vDef);
		new clDataContainer();
		// Page images are the prefix plus page number; C_1 is added but not kept, since no
		// coloured B is drawn.
		Texture vN0 = addImage(1, "N_0"), vN1 = addImage(2, "N_1"), vC0 = addImage(3, "C_0");
		addImage(4, "C_1");
		List<Texture> vDrawn = new ArrayList<>();
		// This overload records each glyph's texture instead of drawing it.
		clTextOut vText = new clTextOut(new SpriteBatch() {
			@Override
			public void draw(Texture aTexture, float x, float y, int srcX, int srcY, int srcWidth, int srcHeight) {
				vDrawn.add(aTexture);
			}
		});
		vText.mLoadFontDefinitions(vDir.getAbsolutePath());
		vText.drawString("B", 0, 0, 0, clTextOut.cTEXT_TYPE_NORMAL);
		vText.drawString("A", 0, 0, 0, clTextOut.cTEXT_TYPE_NORMAL);
		vText.drawString("A", 0, 0, 0, clTextOut.cTEXT_TYPE_COLOR);
		// Index 1 gives N_1 and index 0 gives N_0, matching the last two expected textures.
		vText.drawVector(new Vector<>(Arrays.asList(1)), 0, 0, 0, clTextOut.cTEXT_TYPE_NORMAL);
		vText.drawVector(new Vector<>(Arrays.asList(0)), 0, 0, 0, clTextOut.cTEXT_TYPE_NORMAL);
		assertEquals(Arrays.asList(vN1, vN0, vC0, vN1, vN0), vDrawn);
	}

	@Test
	public void aOneShotEmitterLivesUntilItsLastParticleHasSpawnedAndEnded() {
		new clDataContainer();
		// two particles living 48 ms, the second spawning 96 ms after the first
		clParticleDefs.stParticleDefinitions vDef = new clParticleDefs.stParticleDefinitions();
		vDef.particleCount = 2;
		vDef.particleLifeMin = 48;
		vDef.spawnDelayStep = 96;
		clParticleEmitter vEmitter = new clParticleEmitter(null, vDef, 0, 0, false, 0);
		int vTicks = 0;
		// Capped at 100 ticks so an emitter that never ends fails the count instead of hanging.
		while (vEmitter.state == clParticleEmitter.cEMITTER_STATE_ALIVE && vTicks < 100) {
			vEmitter.update(16);
			vTicks++;
		}
		// the second spawns at the 6th tick of 16 ms and ends at the 8th
		assertEquals(8, vTicks);
	}
}
