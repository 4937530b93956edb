package com.getjar.sdk;

/**
 * Stand-in for a GetJar consumable product (outside SDK).
 */
public class ConsumableProduct extends Product
{
	public ConsumableProduct(String aProductId, String aProductName, String aProductDescription, int aAmount)
	{
		super(aProductDescription, aAmount);
	}
}
