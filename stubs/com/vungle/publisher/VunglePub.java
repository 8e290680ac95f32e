// Stand-in for the Vungle Publisher SDK, which can't be had here: no ad is ever playable, and
// playAd tells the listeners so.
package com.vungle.publisher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VunglePub {

	private static final VunglePub instance = new VunglePub();
	private EventListener[] listeners = new EventListener[0];

	public static VunglePub getInstance() {
		return instance;
	}

	public void setEventListeners(EventListener... listeners) {
		this.listeners = listeners;
	}

	public void removeEventListeners(EventListener... removed) {
		List<EventListener> kept = new ArrayList<EventListener>(Arrays.asList(listeners));
		kept.removeAll(Arrays.asList(removed));
		listeners = kept.toArray(new EventListener[0]);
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
