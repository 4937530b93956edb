/*
 * Creates one MoPub banner at the top centre of MainActivity's layout and lets the game detach and
 * reattach it. adviewIsInitialized makes hide and show do nothing before initializeMopub runs, and
 * adviewIsRegistered tracks whether the view is in the layout, so it is never added or removed
 * twice in a row.
 */
package com.velsavio.feedthatdragon;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.mopub.mobileads.MoPubView;

public class BlitMopubInterface{
	
	private static RelativeLayout.LayoutParams adParams;
	 private static MoPubView mAdView = null;
	 private static boolean   adviewIsRegistered = false;
	 private static boolean   adviewIsInitialized = false;
	 
 public static void initializeMopub(Activity a_Activity, int deviceWidth){
	 adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	 adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	 adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	 // Scale the ad size to match the device resolution
	 float scale = ((MainActivity)a_Activity).getResources().getDisplayMetrics().density;
	 
	 // The banner is 320x50 dp; at a density of 2.0 this gives 640x100 pixels.
	 adParams.width = (int)(320 * scale);
	 adParams.height = (int)(50 * scale);
	 mAdView = new MoPubView(a_Activity);
	 
	 mAdView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
	 ((MainActivity)a_Activity).layout.addView(mAdView, adParams);
	 adviewIsRegistered = true;
     
	 mAdView.loadAd();
	 
     adviewIsInitialized = true;
 }

 public static void hideMopub(){
	 if(!adviewIsInitialized || !adviewIsRegistered)
		 return;
	 MainActivity.instance.layout.removeView(mAdView);
	 adviewIsRegistered = false;
 }

 public static void showMopub(){
	 if(!adviewIsInitialized || adviewIsRegistered)
		 return;
	 // Reattaches the same view with the same params instead of creating a new one.
	 MainActivity.instance.layout.addView(mAdView,adParams);
	 adviewIsRegistered = true;
 }
}
