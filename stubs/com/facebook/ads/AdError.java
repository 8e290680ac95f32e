// Stand-in for the Facebook Audience Network SDK, which can't be had here: serves no ad.
package com.facebook.ads;

public class AdError {

	final String message;

	public AdError(String message) {
		this.message = message;
	}
}
