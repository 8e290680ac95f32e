/*
 * Plays a stream in a full-screen VideoView with playback controls once the "url" extra is
 * resolved to a playable address. ResolveURL does the network work in doInBackground, off the main
 * thread, and onPostExecute then either starts playback or closes the screen when resolving
 * failed.
 */
package com.rensavik.inopakpkg;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.MediaController;
import android.widget.VideoView;

import org.jsoup.Jsoup;

public class NewTvPlay extends Activity {

	VideoView videoView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		videoView = new VideoView(this);
		videoView.setMediaController(new MediaController(this));
		setContentView(videoView);

		new ResolveURL().execute(getIntent().getExtras().getString("url"));
	}

	// -------- turns the links that NewSubList builds into a playable address -------- //

	private class ResolveURL extends AsyncTask<String, Void, String>
	{
		@Override
		protected String doInBackground(String... Url) {
			String link = Url[0];
			try {
				if (link.startsWith("web_3_")) {
					// web_3_<page>_3_<selector>_3_<index>
					String[] arr = link.split("_3_");
					// Splitting on "_3_" gives prefix, page, selector and index; absUrl resolves a
					// relative href against the page, so "/live/two.m3u8" becomes an address on
					// the page's host.
					return Jsoup.connect(arr[1]).get().select(arr[2]).get(Integer.parseInt(arr[3])).absUrl("href");
				}
				if (link.startsWith("ebound-")) {
					// ebound-<address>tokenn-<token address>
					link = link.substring("ebound-".length());
					if (link.contains("tokenn-")) {
						String[] arr = link.split("tokenn-");
						// The token address's trimmed body is appended to the part before the
						// marker, e.g. "one.m3u8?token=" plus "abc123".
						return arr[0] + Jsoup.connect(arr[1]).ignoreContentType(true).execute().body().trim();
					}
				}
				// Plain links, and ebound- links without a token marker once stripped of their
				// prefix, are played as they are.
				return link;
			} catch (Exception e) {
				Log.e("NewTvPlay", "Can't resolve " + link, e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(String link) {
			// page or token could not be fetched
			if (link == null) {
				finish();
				return;
			}
			videoView.setVideoURI(Uri.parse(link));
			videoView.start();
		}
	}
}
