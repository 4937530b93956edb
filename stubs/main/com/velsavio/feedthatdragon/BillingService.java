package com.velsavio.feedthatdragon;

import android.content.Context;

/**
 * Stand-in for the Android Market in-app billing (v2) service, which can't be had here. Billing
 * is supported and nothing is ever paid: a purchase request answers RESULT_USER_CANCELED and no
 * PURCHASED state follows; restoring finds nothing bought.
 */
public class BillingService
{
	public static class RequestPurchase
	{
		public final String mProductId;

		RequestPurchase(String aProductId)
		{
			mProductId = aProductId;
		}
	}

	public static class RestoreTransactions
	{
	}

	public void setContext(Context aContext)
	{
	}

	public boolean checkBillingSupported()
	{
		ResponseHandler.mAnswer(o -> o.onBillingSupported(true, "inapp"));
		return true;
	}

	public boolean requestPurchase(String aProductId, String aItemType, String aDeveloperPayload)
	{
		final RequestPurchase vRequest = new RequestPurchase(aProductId);
		ResponseHandler.mAnswer(o -> o.onRequestPurchaseResponse(vRequest, Consts.ResponseCode.RESULT_USER_CANCELED));
		return true;
	}

	public boolean restoreTransactions()
	{
		final RestoreTransactions vRequest = new RestoreTransactions();
		ResponseHandler.mAnswer(o -> o.onRestoreTransactionsResponse(vRequest, Consts.ResponseCode.RESULT_OK));
		return true;
	}
}
