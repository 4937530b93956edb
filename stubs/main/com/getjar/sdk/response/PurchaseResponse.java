package com.getjar.sdk.response;

/**
 * Stand-in for GetJar's purchase answers (outside SDK); the stand-in never sends one.
 */
public abstract class PurchaseResponse
{
	public abstract int getAmount();

	public abstract String getProductId();

	public abstract String getProductName();

	public abstract String getTransactionId();
}
