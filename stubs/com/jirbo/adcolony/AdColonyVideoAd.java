// Stand-in for the AdColony SDK, which can't be had here: no video ad is ever ready, and showing
// one only ends the attempt.
package com.jirbo.adcolony;

public class AdColonyVideoAd extends AdColonyAd {

	private AdColonyAdListener listener;

	public AdColonyVideoAd(String zoneId) {
	}

	public AdColonyVideoAd withListener(AdColonyAdListener listener) {
		this.listener = listener;
		return this;
	}

	public boolean isReady() {
		return false;
	}

	public void show() {
		if (listener != null) {
			listener.onAdColonyAdAttemptFinished(this);
		}
	}
}
