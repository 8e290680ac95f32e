// Stand-in for the Facebook Audience Network SDK, which can't be had here: no ad is ever loaded,
// so loadAd reports an error to its listener.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

	final String placementId;
	private InterstitialAdListener listener;

	public InterstitialAd(Context context, String placementId) {
		this.placementId = placementId;
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		if (listener != null) {
			listener.onError(this, new AdError("No ad to show for placement " + placementId));
		}
	}

	/**
	 * Empty; the SDK displays loaded ads.
	 */
	public void show() {
	}
}
