package com.getjar.sdk;

/**
 * Stand-in for a GetJar base price (outside SDK).
 */
public class Pricing
{
	private final int pBasePrice;

	public Pricing(int aBasePrice)
	{
		pBasePrice = aBasePrice;
	}

	public int getBasePrice()
	{
		return pBasePrice;
	}
}
