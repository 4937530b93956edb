package com.velsavio.feedthatdragon;

import android.app.Activity;
import android.os.Handler;

/**
 * Stand-in for the Android Market in-app billing (v2) purchase observer: the billing stand-in's
 * answers reach it later, on its handler's thread.
 */
public abstract class PurchaseObserver
{
	final Handler pHandler;

	public PurchaseObserver(Activity aActivity, Handler aHandler)
	{
		pHandler = aHandler;
	}

	public abstract void onBillingSupported(boolean supported, String type);

	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
			int quantity, long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode);
}
