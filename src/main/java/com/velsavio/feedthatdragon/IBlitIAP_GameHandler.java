/*
 * Callbacks through which the platform layer reports purchases, alert-box buttons and back presses
 * to the game.
 */
package com.velsavio.feedthatdragon;

public interface IBlitIAP_GameHandler
{
	public void purchaseOkCallback(String aItemID);
	public void purchaseFailedCallback(String aItemID, int errorCode);
	public void mAlertBoxCallback(int aButtonID);
	
	public boolean gameWantsToHandleTheHardwareBackButtonCallback();
}
