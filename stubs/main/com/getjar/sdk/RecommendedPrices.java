package com.getjar.sdk;

/**
 * Stand-in for GetJar's recommended prices (outside SDK): each is the base price.
 */
public class RecommendedPrices
{
	RecommendedPrices()
	{
	}

	public int getRecommendedPrice(Pricing aPricing)
	{
		return aPricing.getBasePrice();
	}
}
