// Stand-in for the Vungle Publisher SDK, which can't be had here: no ad is ever playable, and
// playAd tells the listeners so.
package com.vungle.publisher;

public class VunglePub {

	private static final VunglePub instance = new VunglePub();
	private EventListener[] listeners = new EventListener[0];

	public static VunglePub getInstance() {
		return instance;
	}

	public void setEventListeners(EventListener... listeners) {
		this.listeners = listeners;
	}

	public boolean isAdPlayable() {
		return false;
	}

	public void playAd() {
		for (EventListener listener : listeners) {
			listener.onAdUnavailable("No ad to play");
		}
	}
}
