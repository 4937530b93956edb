/*
 * Checks the profile rules the menus rely on, each on a new clProfiles after a headless libGDX
 * start. Solution counts stop at zero, and level scores and stars only rise. A bouncer slot is set
 * once and then only updated, and a new profile opens only the first area and level.
 */
package com.bralaren.framework;

import static org.junit.Assert.*;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import org.junit.BeforeClass;
import org.junit.Test;

/** The profile's rules that the menus and the game rest on. */
public class clProfilesTest {

	@BeforeClass
	public static void startGdx() {
		new HeadlessApplication(new ApplicationAdapter() {});
	}

	@Test
	public void solutionsNeverGoBelowZeroAndScoresAndStarsOnlyRise() {
		clProfiles vProfiles = new clProfiles();
		// Set 1, then two decrements of 1: the second would reach -1, so 0 shows the floor.
		vProfiles.mSetGameSolutions(1);
		vProfiles.mDecGameSolutions(1);
		vProfiles.mDecGameSolutions(1);
		assertEquals(0, vProfiles.mGetGameSolutions());

		// True only for a higher score; the equal 500 and the lower 300 both give false and leave
		// 500.
		assertTrue(vProfiles.mSetLevelScore(1, 2, 500));
		assertFalse(vProfiles.mSetLevelScore(1, 2, 500));
		assertFalse(vProfiles.mSetLevelScore(1, 2, 300));
		assertEquals(500, vProfiles.mGetLevelScore(1, 2));

		vProfiles.mSetLevelStars(1, 2, 3);
		vProfiles.mSetLevelStars(1, 2, 1);
		assertEquals(3, vProfiles.mGetLevelStars(1, 2));
	}

	@Test
	public void aBouncerSlotIsFilledOnceAndUpdatedOnlyWhenFilled() {
		clProfiles vProfiles = new clProfiles();
		vProfiles.mUpdateLevelBouncersPosition(0, 3, 0, 7, new clTypes.stPointF(10f, 20f));
		// The earlier update meets an empty slot, so this set fills it with (30, 40); the next set
		// keeps it.
		clTypes.stPointF vKept = vProfiles.mSetLevelBouncersPosition(0, 3, 0, 7, new clTypes.stPointF(30f, 40f));
		assertEquals(30f, vKept.X, 0f);

		vKept = vProfiles.mSetLevelBouncersPosition(0, 3, 0, 7, new clTypes.stPointF(50f, 60f));
		assertEquals(30f, vKept.X, 0f);

		vProfiles.mUpdateLevelBouncersPosition(0, 3, 0, 7, new clTypes.stPointF(70f, 80f));
		// vKept is the object the slot holds, so the later update shows through it as Y 80.
		assertEquals(80f, vKept.Y, 0f);
	}

	@Test
	public void aFreshProfileOpensOnlyTheFirstAreaAndLevel() {
		clProfiles vProfiles = new clProfiles();
		vProfiles.mInitiate();
		assertTrue(vProfiles.mIsAreaUnlocked(0));
		assertTrue(vProfiles.mIsLevelUnlocked(0, 0));
		assertTrue(vProfiles.mIsLevelLocked(0, 1));
		assertEquals(1, vProfiles.mGetFirstAreaLocked());
	}
}
