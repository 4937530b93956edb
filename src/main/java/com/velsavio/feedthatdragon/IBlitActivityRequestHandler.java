/*
 * Lists the requests the game makes of the hosting platform layer: item purchases, store and
 * leaderboard links, alert boxes, the cheat flag, and showing or hiding ads, plus integer request
 * codes. DragonApp holds one and calls it for ad setup and after purchases.
 */
package com.velsavio.feedthatdragon;

public interface IBlitActivityRequestHandler
{
	static final int IAP_REQUEST_BUY_ITEM = 11;
	static final int SHOW_ALERTBOX = 12;
	static final int OPEN_PLAYSTORE_DEVELOPER = 13;
	static final int OPEN_LEADERBOARDS = 14;
	static final boolean GAME_CHEATS_ENABLED = true;
	static final int INITIALIZE_MOPUB = 3;
	static final int HIDE_MOPUB = 4;
	static final int SHOW_MOPUB = 5;
	
	public void RequestBuyItem(String itemDescription);
	public void	mOpenPlayStore();
	public void	mOpenLeaderboards();
	public boolean mGetCheatsStatus();
	public void mShowAlertBox(String aTitle, String aMessage, String aPositiveButton, String aNeutralButton, String aNegativeButton);
	public void InitializeMoPub(int screenWidth);
	public void HideMoPub();
	public void ShowMoPub();
	public boolean ShowChartboost(boolean auto, boolean specialCase);
}
