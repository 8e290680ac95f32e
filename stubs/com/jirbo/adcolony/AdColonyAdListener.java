// Stand-in for the AdColony SDK, which can't be had here: serves no ad.
package com.jirbo.adcolony;

public interface AdColonyAdListener {

	void onAdColonyAdAttemptFinished(AdColonyAd ad);

	void onAdColonyAdStarted(AdColonyAd ad);
}
