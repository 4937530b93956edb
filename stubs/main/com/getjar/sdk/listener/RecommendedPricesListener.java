package com.getjar.sdk.listener;

import com.getjar.sdk.RecommendedPrices;

/**
 * Stand-in for GetJar's price listener (outside SDK).
 */
public interface RecommendedPricesListener
{
	void recommendedPricesEvent(RecommendedPrices aPrices);
}
