// Stand-in for the Facebook Audience Network SDK, which can't be had here: serves no ad.
package com.facebook.ads;

public interface InterstitialAdListener {

	void onAdClicked(Ad ad);

	void onAdLoaded(Ad ad);

	void onError(Ad ad, AdError error);

	void onInterstitialDismissed(Ad ad);

	void onInterstitialDisplayed(Ad ad);
}
