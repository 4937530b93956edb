package com.velsavio.feedthatdragon;

import java.util.function.Consumer;

/**
 * Stand-in for the Android Market in-app billing (v2) response handler: hands the billing
 * stand-in's answers to the registered observer. With none registered an answer is lost.
 */
public class ResponseHandler
{
	private static PurchaseObserver sPurchaseObserver;

	public static synchronized void register(PurchaseObserver aObserver)
	{
		sPurchaseObserver = aObserver;
	}

	public static synchronized void unregister(PurchaseObserver aObserver)
	{
		if (sPurchaseObserver == aObserver) sPurchaseObserver = null;
	}

	static synchronized void mAnswer(final Consumer<PurchaseObserver> aAnswer)
	{
		final PurchaseObserver vObserver = sPurchaseObserver;
		if (vObserver != null) vObserver.pHandler.post(() -> aAnswer.accept(vObserver));
	}
}
