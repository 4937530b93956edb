package com.velsavio.feedthatdragon.desktop;

import com.badlogic.gdx.Gdx;
import com.velsavio.feedthatdragon.DragonApp;
import com.velsavio.feedthatdragon.IBlitActivityRequestHandler;

/**
 * Stands in for the phone's side of IBlitActivityRequestHandler (MainActivity with its ads, store,
 * billing and dialogs). Ads, leaderboards and the store page are logged. A purchase answers unpaid
 * unless a test's own call set it to answer paid; an alert is logged and answered with its first
 * button; cheats are enabled; no interstitial is shown. Answers reach the game on its own thread
 * after the call returns, as a dialog's answer would.
 */
public class DesktopRequestHandler implements IBlitActivityRequestHandler
{
	private static final String cTAG = "Phone";
	/** Billing's answer when the buyer cancels. */
	private static final int cRESULT_USER_CANCELED = 1;

	private volatile boolean pPaid = false;

	/** Only a test's own call makes purchases answer paid. */
	public void mSetPaid(boolean aPaid)
	{
		pPaid = aPaid;
	}

	public void RequestBuyItem(final String itemDescription)
	{
		final boolean vPaid = pPaid;
		Gdx.app.log(cTAG, "buy " + itemDescription + ": " + (vPaid ? "paid" : "unpaid"));
		Gdx.app.postRunnable(new Runnable()
		{
			public void run()
			{
				if (vPaid) DragonApp.instance.purchaseOkCallback(itemDescription);
				else DragonApp.instance.purchaseFailedCallback(itemDescription, cRESULT_USER_CANCELED);
			}
		});
	}

	public void mOpenPlayStore()
	{
		Gdx.app.log(cTAG, "open the developer's store page");
	}

	public void mOpenLeaderboards()
	{
		Gdx.app.log(cTAG, "open leaderboards (no leaderboard service)");
	}

	public boolean mGetCheatsStatus()
	{
		return GAME_CHEATS_ENABLED;
	}

	public void mShowAlertBox(String aTitle, String aMessage, String aPositiveButton, String aNeutralButton, String aNegativeButton)
	{
		Gdx.app.log(cTAG, "alert \"" + aTitle + "\": " + aMessage + " [" + aPositiveButton + "] [" + aNeutralButton + "] [" + aNegativeButton + "], answered: " + aPositiveButton);
		Gdx.app.postRunnable(new Runnable()
		{
			public void run()
			{
				DragonApp.instance.mAlertBoxCallback(0);
			}
		});
	}

	public void InitializeMoPub(int screenWidth)
	{
		Gdx.app.log(cTAG, "banner set up, width " + screenWidth);
	}

	public void HideMoPub()
	{
		Gdx.app.log(cTAG, "banner hidden");
	}

	public void ShowMoPub()
	{
		Gdx.app.log(cTAG, "banner shown");
	}

	public boolean ShowChartboost(boolean auto, boolean specialCase)
	{
		Gdx.app.log(cTAG, "interstitial asked (none shown)");
		return false;
	}
}
