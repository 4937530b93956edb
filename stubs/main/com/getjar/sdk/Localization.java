package com.getjar.sdk;

import java.util.List;

import com.getjar.sdk.listener.RecommendedPricesListener;

/**
 * Stand-in for GetJar's price localisation (outside SDK): no local prices are known here, so it
 * answers at once with the base prices.
 */
public class Localization
{
	public Localization(GetJarContext aContext)
	{
	}

	public void getRecommendedPricesAsync(List<Pricing> aPrices, RecommendedPricesListener aListener)
	{
		aListener.recommendedPricesEvent(new RecommendedPrices());
	}
}
