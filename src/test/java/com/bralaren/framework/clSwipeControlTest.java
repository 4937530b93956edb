/*
 * Tests clSwipeControl on the screen setUpScreen builds. It has a full-screen hot spot and three
 * swipe blocks, each with one panel element bound to a recording clControl. The first test drags,
 * lets the blocks settle over 60 process steps, then taps. The second exits and waits for the
 * program control to take the exit code. Each test calls setUpScreen first, since the fields are
 * set only there.
 */
package com.bralaren.framework;

import static org.junit.Assert.*;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import org.junit.BeforeClass;
import org.junit.Test;

/** The swipe screens' rules: swipes settle on a block, taps reach its control, exit ends the screen. */
public class clSwipeControlTest {

	/**
	 * Records each callback as text with the block's selected index, so a test compares the whole
	 * sequence.
	 */
	static class clControl extends clSwipeBlockElementControl {
		StringBuilder calls = new StringBuilder();

		@Override
		public void mOnMouseDown(clSwipeBlock b) { calls.append("down").append(b.pSelectedIndex).append(' '); }

		@Override
		public void mOnMouseMove(clSwipeBlock b) { calls.append("move "); }

		@Override
		public void mOnMouseUp(clSwipeBlock b) { calls.append("up").append(b.pSelectedIndex).append(' '); }
	}

	private clSpriteEngine engine;
	private clTypes.clPrgCtrl prgCtrl;
	private clSwipeControl swipe;
	private clControl control;

	@BeforeClass
	public static void startGdx() {
		new HeadlessApplication(new ApplicationAdapter() {});
		clNoGpu.install();
	}

	/** Three blocks like the area select's, over a full-screen hot spot. */
	private void setUpScreen() throws Exception {
		// Hot spot 800x480 centred at (400, 240) with a rect collision covering all of it; the
		// panel's collision type is 0.
		String vHotSpot = clSpriteTest.Spr.head(800, 480, 400, 240).i(2).f(0).f(0).i(800).i(480).f(0).z(true).z(false).i(0).i(0).save();
		String vPanel = clSpriteTest.Spr.head(200, 200, 0, 0).i(0).f(0).f(0).i(0).i(0).f(0).z(false).z(false).i(0).i(0).save();
		engine = clSpriteTest.newEngine();
		// Value starts at 0; the exit test expects 2.
		prgCtrl = new clTypes.clPrgCtrl(0, 2);
		control = new clControl();
		swipe = new clSwipeControl(engine, prgCtrl);
		swipe.mInitiate(vHotSpot, clSwipeControlDefs.enSwipeOrientation.swoLandscape, 400, 297, 400);
		for (int c = 0; c < 3; c++) {
			clSwipeBlock vBlock = new clSwipeBlock(engine);
			vBlock.pSelectedIndex = c;
			vBlock.mSetCollision(-100, -100, 200, 200);
			vBlock.mAddElement(vPanel, 4, c, control, 0, 0);
			swipe.pBlocks.add(vBlock);
		}
		// With block 0 selected it sits at x 400 and block 1 at 800, 400 apart, as the drag checks
		// show.
		swipe.mUpdate();
		swipe.mSetBlockIndex(0);
	}

	@Test
	public void aSwipeSettlesOnTheNearestBlockAndATapReachesItsControl() throws Exception {
		setUpScreen();
		// drag block 0 from the centre 250 px left: block 1 is nearest the centre
		engine.onMouseDown(400, 297);
		engine.onMouseMove(150, 297);
		// The 250 px drag moves every block: 400 to 150 and 800 to 550, leaving block 1 150 from
		// the centre against block 0's 250, so block 1 settles there.
		assertEquals(150f, swipe.mGetSwipeBlock(0).mGetPosition().X, 0f);
		assertEquals(550f, swipe.mGetSwipeBlock(1).mGetPosition().X, 0f);
		engine.onMouseUp(150, 297);
		for (int i = 0; i < 60; i++) swipe.mProcess();
		assertEquals(400f, swipe.mGetSwipeBlock(1).mGetPosition().X, 0f);
		assertEquals(0f, swipe.mGetSwipeBlock(0).mGetPosition().X, 0f);
		// During the swipe only down and move reach the control, never up.
		assertEquals("down0 move ", control.calls.toString());

		// a tap on the centred block reaches its control's mOnMouseUp
		control.calls.setLength(0);
		engine.onMouseDown(405, 300);
		engine.onMouseUp(405, 300);
		assertEquals("down1 up1 ", control.calls.toString());
	}

	@Test
	public void exitFadesTheBlocksOutAndThenEndsInTheControlsExitCode() throws Exception {
		setUpScreen();
		swipe.mExit();
		swipe.mProcess();
		assertEquals(0, prgCtrl.Value);
		// Value is still 0 after the first step; up to 30 more steps are allowed for it to become
		// 2.
		for (int i = 0; i < 30 && prgCtrl.Value == 0; i++) swipe.mProcess();
		assertEquals(2, prgCtrl.Value);
		// the hot spot takes no more touches
		engine.onMouseDown(400, 297);
		engine.onMouseUp(400, 297);
		assertEquals("", control.calls.toString());
		swipe.mDispose();
	}
}
