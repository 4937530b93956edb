package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for MoPub's banner view (outside ad SDK, not to be had here). No ad is fetched: once
 * loaded it shows a plain dark grey strip where the banner would be.
 */
public class MoPubView extends View
{
	public MoPubView(Context aContext)
	{
		super(aContext);
	}

	public void setAdUnitId(String aAdUnitId)
	{
	}

	public void loadAd()
	{
		setBackgroundColor(Color.DKGRAY);
	}
}
