// Stand-in for the Vungle Publisher SDK, which can't be had here: serves no ad.
package com.vungle.publisher;

public interface EventListener {

	void onAdEnd(boolean wasSuccessfulView);

	void onAdPlayableChanged(boolean isAdPlayable);

	void onAdStart();

	void onAdUnavailable(String reason);

	void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);
}
