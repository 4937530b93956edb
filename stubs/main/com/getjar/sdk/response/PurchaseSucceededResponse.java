package com.getjar.sdk.response;

/**
 * Stand-in for GetJar's answer that a purchase was paid (outside SDK). Nothing is paid here, so
 * the stand-in never sends one.
 */
public abstract class PurchaseSucceededResponse
{
	public abstract String getProductName();

	public abstract long getAmount();

	public abstract String getTransactionId();
}
