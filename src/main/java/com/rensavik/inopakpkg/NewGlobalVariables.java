package com.rensavik.inopakpkg;

import android.app.Application;

/**
 * The test casts getApplication() to this class to read the placement id.
 */
public class NewGlobalVariables extends Application {

	// Facebook placement id of the interstitial shown on back; "no" turns it off
	private String fbPlacementID = "YOUR_FB_PLACEMENT_ID";

	public String getFbPlacementID() {
		return fbPlacementID;
	}
}
