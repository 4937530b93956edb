/*
 * Runs the game on Android. onCreate builds DragonApp inside a RelativeLayout, wraps it in
 * clGameThread as the static dragonApp, and creates BlitIAP with the request handler. Each request
 * method the game calls only posts a message, and mHandleRequest carries it out later on the main
 * looper. So ad, purchase, dialog and store work always runs on the UI thread, whatever thread
 * asked. Answers go the other way: alert buttons and callbacks made on dragonApp are queued by
 * clGameThread for the game's own thread. onStart and onStop pass the activity lifecycle on to
 * BlitIAP.
 */
package com.velsavio.feedthatdragon;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

/**
 * The Android start: hosts DragonApp and carries out its requests on the UI thread.
 */
public class MainActivity extends AndroidApplication implements IBlitActivityRequestHandler
{
	private static final String TAG = "MainActivity";

	public static MainActivity instance;
	/**
	 * The hosted game. Purchase results and alert answers given here reach it on its own thread.
	 */
	public static IBlitIAP_GameHandler dragonApp;
	public RelativeLayout layout;

	private BlitIAP pBlitIAP;
	// Requests from the game, done on the UI thread (AndroidApplication already has a "handler").
	private Handler pRequestHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;
		// Bound to the main looper, so handleMessage runs on the UI thread even when the game
		// thread sends. It is made before DragonApp and BlitIAP, which both receive this activity
		// or this handler.
		pRequestHandler = new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message aMsg)
			{
				mHandleRequest(aMsg);
			}
		};

		DragonApp vGame = new DragonApp(this);
		// The view below gets the game itself, while every other caller of dragonApp goes through
		// the clGameThread wrapper.
		dragonApp = new clGameThread(vGame);
		layout = new RelativeLayout(this);
		// initializeForView builds the libGDX view that runs vGame; it is the layout's only child.
		layout.addView(initializeForView(vGame, new AndroidApplicationConfiguration()));
		setContentView(layout);

		pBlitIAP = new BlitIAP(this, pRequestHandler);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		pBlitIAP.onStartActivity();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		pBlitIAP.onStopActivity();
	}

	@Override
	public void onBackPressed()
	{
		// Asked at once on the UI thread. When the game answers true the key is consumed;
		// otherwise the activity's default back action runs.
		if (!dragonApp.gameWantsToHandleTheHardwareBackButtonCallback()) super.onBackPressed();
	}

	@Override
	public void RequestBuyItem(String itemDescription)
	{
		// The item text travels in Message.obj and is cast back to String in mHandleRequest. The
		// purchase itself starts later, on the UI thread.
		pRequestHandler.obtainMessage(IAP_REQUEST_BUY_ITEM, itemDescription).sendToTarget();
	}

	@Override
	public void mOpenPlayStore()
	{
		pRequestHandler.sendEmptyMessage(OPEN_PLAYSTORE_DEVELOPER);
	}

	@Override
	public void mOpenLeaderboards()
	{
		pRequestHandler.sendEmptyMessage(OPEN_LEADERBOARDS);
	}

	@Override
	public boolean mGetCheatsStatus()
	{
		return GAME_CHEATS_ENABLED;
	}

	@Override
	public void mShowAlertBox(String aTitle, String aMessage, String aPositiveButton, String aNeutralButton, String aNegativeButton)
	{
		// Packed in the order mAlertBox reads them: 0 title, 1 message, 2 positive, 3 neutral, 4
		// negative.
		String[] vText = { aTitle, aMessage, aPositiveButton, aNeutralButton, aNegativeButton };
		pRequestHandler.obtainMessage(SHOW_ALERTBOX, vText).sendToTarget();
	}

	@Override
	public void InitializeMoPub(int screenWidth)
	{
		// The width travels in arg1; arg2 is unused and set to 0.
		pRequestHandler.obtainMessage(INITIALIZE_MOPUB, screenWidth, 0).sendToTarget();
	}

	@Override
	public void HideMoPub()
	{
		pRequestHandler.sendEmptyMessage(HIDE_MOPUB);
	}

	@Override
	public void ShowMoPub()
	{
		pRequestHandler.sendEmptyMessage(SHOW_MOPUB);
	}

	@Override
	public boolean ShowChartboost(boolean auto, boolean specialCase)
	{
		// Always answers false, telling the caller that nothing was shown; both flags are ignored.
		Log.i(TAG, "No interstitial ad service here: none shown");
		return false;
	}

	private void mHandleRequest(Message aMsg)
	{
		// Runs on the main looper. A what value with no case below is dropped without effect.
		switch (aMsg.what)
		{
			case INITIALIZE_MOPUB:
				BlitMopubInterface.initializeMopub(this, aMsg.arg1);
				break;
			case HIDE_MOPUB:
				BlitMopubInterface.hideMopub();
				break;
			case SHOW_MOPUB:
				BlitMopubInterface.showMopub();
				break;
			case IAP_REQUEST_BUY_ITEM:
				pBlitIAP.RequestBuyItem((String) aMsg.obj);
				break;
			case SHOW_ALERTBOX:
				mAlertBox((String[]) aMsg.obj);
				break;
			case OPEN_PLAYSTORE_DEVELOPER:
				// The page address is looked up by resource name at run time, so it lives in the
				// app's strings rather than in code.
				int vPage = getResources().getIdentifier("store_developer_page", "string", getPackageName());
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(vPage))));
				break;
			case OPEN_LEADERBOARDS:
				Log.i(TAG, "No leaderboard service here: none opened");
				break;
		}
	}

	/**
	 * Title, message, then the buttons answering 0 (positive), 1 (neutral, left out when empty)
	 * and 2 (negative). It closes only through a button.
	 */
	private void mAlertBox(String[] aText)
	{
		AlertDialog.Builder vBuilder = new AlertDialog.Builder(this);
		vBuilder.setTitle(aText[0]);
		vBuilder.setMessage(aText[1]);
		vBuilder.setCancelable(false);
		// Each listener calls through the clGameThread wrapper, so the game receives the button id
		// on its own thread, not on the UI thread.
		vBuilder.setPositiveButton(aText[2], (aDialog, aWhich) -> dragonApp.mAlertBoxCallback(0));
		if (aText[3].length() > 0) vBuilder.setNeutralButton(aText[3], (aDialog, aWhich) -> dragonApp.mAlertBoxCallback(1));
		vBuilder.setNegativeButton(aText[4], (aDialog, aWhich) -> dragonApp.mAlertBoxCallback(2));
		vBuilder.show();
	}

	/**
	 * Hands the host's answers, which come on the UI thread, to the game on its own thread.
	 */
	private class clGameThread implements IBlitIAP_GameHandler
	{
		private final IBlitIAP_GameHandler pGame;

		clGameThread(IBlitIAP_GameHandler aGame)
		{
			pGame = aGame;
		}

		@Override
		public void purchaseOkCallback(final String aItemID)
		{
			// postRunnable queues the call for the libGDX render thread and returns at once, so
			// the UI thread never waits on the game.
			postRunnable(() -> pGame.purchaseOkCallback(aItemID));
		}

		@Override
		public void purchaseFailedCallback(final String aItemID, final int errorCode)
		{
			postRunnable(() -> pGame.purchaseFailedCallback(aItemID, errorCode));
		}

		@Override
		public void mAlertBoxCallback(final int aButtonID)
		{
			postRunnable(() -> pGame.mAlertBoxCallback(aButtonID));
		}

		// The back key needs its answer at once, so this one is asked on the UI thread.
		@Override
		public boolean gameWantsToHandleTheHardwareBackButtonCallback()
		{
			return pGame.gameWantsToHandleTheHardwareBackButtonCallback();
		}
	}
}
