/*
 * Tests MainActivity under Robolectric, with a new activity built through setup before each test.
 * Where a test needs to see what the activity hands the game, it puts vRecorder into the static
 * MainActivity.dragonApp. vRecorder writes each callback into vGameHeard. idle runs the work
 * posted to the main looper before the asserts.
 */
package com.velsavio.feedthatdragon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.mopub.mobileads.MoPubView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Android start: hosting the game and carrying out its requests. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity vActivity;
	private final StringBuilder vGameHeard = new StringBuilder();
	/**
	 * Read by the recorder's back callback; true until a test sets it false.
	 */
	private boolean vGameKeepsBack = true;

	/** Stands where the game hears the host, recording what it is handed. */
	private final IBlitIAP_GameHandler vRecorder = new IBlitIAP_GameHandler() {
		public void purchaseOkCallback(String aItemID) { vGameHeard.append("ok ").append(aItemID); }
		public void purchaseFailedCallback(String aItemID, int errorCode) { vGameHeard.append("failed ").append(aItemID); }
		public void mAlertBoxCallback(int aButtonID) { vGameHeard.append("button ").append(aButtonID); }
		public boolean gameWantsToHandleTheHardwareBackButtonCallback() { return vGameKeepsBack; }
	};

	@Before
	public void start() {
		vActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startsHostingTheGameInItsLayoutAndAnswersItOnItsThread() {
		// The static instance is the activity; its content view holds the layout first, and the
		// layout holds the libGDX view first.
		assertSame(vActivity, MainActivity.instance);
		assertTrue(vActivity.getApplicationListener() instanceof DragonApp);
		ViewGroup vContent = vActivity.findViewById(android.R.id.content);
		assertSame(vActivity.layout, vContent.getChildAt(0));
		assertSame(((AndroidGraphics) vActivity.getGraphics()).getView(), vActivity.layout.getChildAt(0));

		// A callback on the game object does not run at once: it is queued as one runnable.
		int vWaiting = vActivity.getRunnables().size;
		MainActivity.dragonApp.purchaseFailedCallback("allworlds", 1);
		assertEquals(vWaiting + 1, vActivity.getRunnables().size);
	}

	@Test
	public void bannerIsAddedHiddenAndShownAgain() {
		// After the posted work runs, the banner is the layout's second child.
		vActivity.InitializeMoPub(800);
		idle();
		assertEquals(2, vActivity.layout.getChildCount());
		assertTrue(vActivity.layout.getChildAt(1) instanceof MoPubView);

		// Hiding removes the banner view, dropping the child count to 1.
		vActivity.HideMoPub();
		idle();
		assertEquals(1, vActivity.layout.getChildCount());

		vActivity.ShowMoPub();
		idle();
		assertTrue(vActivity.layout.getChildAt(1) instanceof MoPubView);
	}

	@Test
	public void alertShowsTheButtonsInTheirPlacesAndHandsOnTheOnePressed() {
		// Puts the recorder in place so the pressed button's id reaches vGameHeard.
		MainActivity.dragonApp = vRecorder;
		vActivity.mShowAlertBox("OUT OF SOLUTIONS!", "Buy?", "Buy 5 Solutions", "Buy All Solutions", "Cancel");
		idle();
		AlertDialog vAlert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Buy 5 Solutions", vAlert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("Buy All Solutions", vAlert.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
		assertEquals("Cancel", vAlert.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		assertFalse(shadowOf(vAlert).isCancelable());
		// The neutral button reports 1; in the second dialog the negative reports 2, and an empty
		// middle label leaves the neutral button GONE.
		vAlert.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertEquals("button 1", vGameHeard.toString());

		vGameHeard.setLength(0);
		vActivity.mShowAlertBox("Unlock All Worlds", "Unlock?", "Unlock", "", "Cancel");
		idle();
		vAlert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, vAlert.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
		vAlert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("button 2", vGameHeard.toString());
	}

	@Test
	public void managedPurchaseIsAnsweredUnpaidAsAFailure() {
		MainActivity.dragonApp = vRecorder;
		// With the recorder set, a purchase request ends in purchaseFailedCallback for the same
		// item.
		vActivity.RequestBuyItem("allworlds");
		idle();
		assertEquals("failed allworlds", vGameHeard.toString());
	}

	@Test
	public void backLeavesOnlyWhenTheGameLetsIt() {
		// With the handler set at start, back does not finish the activity; once the recorder
		// returns false, it does.
		vActivity.onBackPressed();
		assertFalse(vActivity.isFinishing());

		MainActivity.dragonApp = vRecorder;
		vGameKeepsBack = false;
		vActivity.onBackPressed();
		assertTrue(vActivity.isFinishing());
	}
}
