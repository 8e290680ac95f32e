/*
 * Drives the NewSubList and NewTvPlay activities under Robolectric against a local HTTP server
 * whose replies come from an in-memory map of paths to bodies. Each test starts an activity with
 * "key" and "link" extras, polls the main looper until a background load sets the adapter,
 * finishes the screen or shows a dialog, then checks the listed names or the intent started by a
 * tap. The "parse.dir" system property points list loads at a folder of JSON class files. The
 * server is created before each test and stopped after it.
 */
package com.rensavik.inopakpkg;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;

import com.rensavik.indopak.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NewSubListTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Read by the server handler on every request, so a test can add pages before starting an
	 * activity.
	 */
	final Map<String, String> pages = new HashMap<String, String>();
	HttpServer server;
	String base;

	@Before
	public void serve() throws Exception {
		pages.put("/feed.xml", "<channels>"
				+ "<channel><title>One</title><url>http://localhost/one.m3u8</url><kind>tv</kind></channel>"
				+ "<channel><title>Radio</title><url>http://localhost/radio.mp3</url><kind>radio</kind></channel>"
				+ "<channel><title>Two</title><url>http://localhost/two.m3u8</url><kind>tv</kind></channel>"
				+ "</channels>");
		pages.put("/gaps.xml", "<channels><channel><title/><url>http://localhost/one.m3u8</url></channel><channel><title>Two</title></channel></channels>");
		pages.put("/broken.xml", "<channels><channel>");
		pages.put("/page.html", "<html><body><a class=\"ch\" href=\"/live/one.m3u8\">One</a> <a href=\"/about\">About</a>"
				+ " <a class=\"ch\" href=\"/live/two.m3u8\">Two</a></body></html>");
		pages.put("/token.txt", "abc123\n");
		// Port 0 lets the system choose a free port; base is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			String page = pages.get(exchange.getRequestURI().getPath());
			// A path with no entry gets a 404 with a short body, which is how the missing-page
			// tests make loads fail.
			byte[] body = page == null ? "not found".getBytes(UTF_8) : page.getBytes(UTF_8);
			exchange.sendResponseHeaders(page == null ? 404 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		base = "http://localhost:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	/**
	 * Polls up to 1000 times at 10 ms, about ten seconds, idling the main looper each time so
	 * results posted from background work get delivered; the final assertion fails the test if the
	 * condition never held.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * setup runs the activity through create, start and resume but does not wait for any
	 * background load.
	 */
	static NewSubList start(String key, String link) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewSubList.class).putExtra("key", key).putExtra("link", link);
		return Robolectric.buildActivity(NewSubList.class, intent).setup().get();
	}

	static NewSubList loaded(String key, String link) throws InterruptedException {
		NewSubList activity = start(key, link);
		waitFor(() -> activity.listView.getAdapter() != null);
		return activity;
	}

	// category "news" of the Parse class Channels: 501 channels, odd positions pro, and one of "sport"
	NewSubList parseList() throws Exception {
		// The news entries are written from 501 down to 1, so the ascending order the tests expect
		// has to come from the position field. Odd i gives type 1 and a package-style stream, even
		// i gives type 0 and an http stream, e.g. i=2 yields stream news2 with type 0 and i=1
		// yields com.example.news1 with type 1.
		StringBuilder json = new StringBuilder("[{\"key\":\"sport\",\"name\":\"Sport\",\"stream\":\"http://localhost/sport\",\"type\":0,\"position\":0}");
		for (int i = 501; i > 0; i--) {
			json.append(",{\"key\":\"news\",\"name\":\"News ").append(i).append("\",\"stream\":\"")
					.append(i % 2 == 0 ? "http://localhost/news" : "com.example.news").append(i)
					.append("\",\"type\":").append(i % 2).append(",\"position\":").append(i).append('}');
		}
		File dir = folder.newFolder();
		Files.write(new File(dir, "Channels.json").toPath(), json.append(']').toString().getBytes(UTF_8));
		// The link "Channels" names this file, the key "news" picks the category, and the single
		// sport entry must be left out.
		System.setProperty("parse.dir", dir.getPath());
		return loaded("news", "Channels");
	}

	static List<String> names(NewSubList activity) {
		ListAdapter adapter = activity.listView.getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add((String) adapter.getItem(i));
		}
		return names;
	}

	static Intent tap(NewSubList activity, int position) {
		// No row view is passed; position and id are both the row index.
		activity.listView.performItemClick(null, position, position);
		// Null when the tap started no activity.
		return shadowOf(activity).getNextStartedActivity();
	}

	static void noNetwork() {
		// Clears every network the connectivity manager reports, so any connectivity check sees
		// the device as offline.
		ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		connectivity.setActiveNetworkInfo(null);
	}

	static String errorTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	@Test
	public void parseListHoldsTheCategorysFirst500ByPosition() throws Exception {
		NewSubList activity = parseList();
		List<String> names = names(activity);
		// 501 news entries yield 500 rows: News 1 to News 500 in position order, with News 501
		// dropped.
		assertEquals(500, names.size());
		assertEquals(Arrays.asList("News 1", "News 2", "News 3"), names.subList(0, 3));
		assertEquals("News 500", names.get(499));
		assertFalse(names.contains("Sport"));
		assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
	}

	@Test
	public void freeChannelStartsThePlayerWithItsLink() throws Exception {
		// Row 1 is News 2, an even entry of type 0, so its stream is handed to the player as
		// "url".
		Intent started = tap(parseList(), 1);
		assertEquals(NewTvPlay.class.getName(), started.getComponent().getClassName());
		assertEquals("http://localhost/news2", started.getStringExtra("url"));
	}

	@Test
	public void proChannelOpensItsMarketPage() throws Exception {
		// Row 0 is News 1, of type 1, so its stream is used as a package id for a store page.
		Intent started = tap(parseList(), 0);
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("market://details?id=com.example.news1", started.getDataString());
	}

	@Test
	public void xmlListLeavesOutTheTypeValue() throws Exception {
		// The link lists feed address, item tag, title tag, url tag, type tag and excluded type
		// value; the radio entry is dropped, which leaves Two at row 1.
		NewSubList activity = loaded("xml", base + "/feed.xml,channel,title,url,kind,radio");
		assertEquals(Arrays.asList("One", "Two"), names(activity));
		assertEquals("http://localhost/two.m3u8", tap(activity, 1).getStringExtra("url"));
		// An empty title still gives a row with an empty name, and an entry without a url is still
		// listed.
		assertEquals(Arrays.asList("", "Two"), names(loaded("xml", base + "/gaps.xml,channel,title,url")));
	}

	@Test
	public void xmlListWithATokenLinksThroughIt() throws Exception {
		// Text after "xml-" in the key is appended to every url, and the result is prefixed with
		// "ebound-"; this is the form NewTvPlay splits on "tokenn-". With no type tag in the link,
		// all three entries are listed.
		NewSubList activity = loaded("xml-?token=tokenn-" + base + "/token.txt", base + "/feed.xml,channel,title,url");
		assertEquals(Arrays.asList("One", "Radio", "Two"), names(activity));
		assertEquals("ebound-http://localhost/radio.mp3?token=tokenn-" + base + "/token.txt", tap(activity, 1).getStringExtra("url"));
		// A suffix without a token marker is still appended and prefixed.
		assertEquals("ebound-http://localhost/radio.mp3?k=1", tap(loaded("xml-?k=1", base + "/feed.xml,channel,title,url"), 1).getStringExtra("url"));
	}

	@Test
	public void websiteListNamesTheMatchesAndLinksToTheirIndex() throws Exception {
		String page = base + "/page.html";
		// Rows are the texts of elements matching "a.ch", so the link without that class is left
		// out; each row's url carries page, selector and match index joined by "_3_".
		NewSubList activity = loaded("website", page + ",a.ch");
		assertEquals(Arrays.asList("One", "Two"), names(activity));
		assertEquals("web_3_" + page + "_3_a.ch_3_1", tap(activity, 1).getStringExtra("url"));
	}

	@Test
	public void withoutNetworkTheErrorShowsATapStaysAndOkEndsTheScreen() throws Exception {
		NewSubList listed = parseList();
		// The list is already loaded, so taking the network away afterwards only affects the tap:
		// nothing is started, an error dialog appears, and the screen stays open.
		noNetwork();
		assertNull(tap(listed, 1));
		assertEquals("Internet Connection Error!", errorTitle());
		assertFalse(listed.isFinishing());

		// Started offline, the dialog is there right after setup without polling, and its OK
		// button closes the screen before any adapter is set.
		NewSubList offline = start("news", "Channels");
		assertEquals("Internet Connection Error!", errorTitle());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(offline.isFinishing());
		assertNull(offline.listView.getAdapter());
	}

	@Test
	public void failedLoadsEndTheScreenOrShowTheError() throws Exception {
		// Malformed XML closes the screen instead of showing a dialog.
		NewSubList brokenXml = start("xml", base + "/broken.xml,channel,title,url");
		waitFor(brokenXml::isFinishing);

		// A 404 for the website page shows the connection error dialog.
		start("website", base + "/missing.html,a.ch");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Internet Connection Error!", errorTitle());

		// Kept so the next poll can tell a new dialog apart from this one.
		AlertDialog websiteError = ShadowAlertDialog.getLatestAlertDialog();
		// The temporary root holds no Missing.json, so this load fails with a dialog and no list.
		System.setProperty("parse.dir", folder.getRoot().getPath());
		NewSubList missingClass = start("news", "Missing");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != websiteError);
		assertEquals("Internet Connection Error!", errorTitle());
		assertNull(missingClass.listView.getAdapter());
	}

	@Test
	public void backLoadsTheInterstitialUnlessItsPlacementIsNo() throws Exception {
		NewSubList activity = start("news", "Channels");
		// Back finishes the screen and builds an interstitial whose placement id is the
		// application's value.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		Object interstitial = ReflectionHelpers.getField(activity, "interstitialAd");
		assertEquals(((NewGlobalVariables) activity.getApplication()).getFbPlacementID(), ReflectionHelpers.getField(interstitial, "placementId"));

		// With the placement set to "no" through reflection, back builds no interstitial.
		ReflectionHelpers.setField(activity.getApplication(), "fbPlacementID", "no");
		NewSubList noAd = start("news", "Channels");
		noAd.onBackPressed();
		assertNull(ReflectionHelpers.getField(noAd, "interstitialAd"));
	}

	static NewTvPlay play(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewTvPlay.class).putExtra("url", url);
		return Robolectric.buildActivity(NewTvPlay.class, intent).setup().get();
	}

	static String played(String url) throws InterruptedException {
		NewTvPlay player = play(url);
		// The video URI is only set by onPostExecute, so a non-null value means resolving
		// finished.
		waitFor(() -> shadowOf(player.videoView).getVideoURIString() != null);
		return shadowOf(player.videoView).getVideoURIString();
	}

	@Test
	public void playerPlaysPlainWebAndTokenAddresses() throws Exception {
		assertEquals("http://localhost/one.m3u8", played("http://localhost/one.m3u8"));
		// Match 1 of "a.ch" on page.html has a relative href, which the player expands to an
		// address on the local server.
		assertEquals(base + "/live/two.m3u8", played("web_3_" + base + "/page.html_3_a.ch_3_1"));
		// The token body "abc123\n" is trimmed before it is appended.
		assertEquals("http://localhost/one.m3u8?token=abc123", played("ebound-http://localhost/one.m3u8?token=tokenn-" + base + "/token.txt"));

		// The token address returns 404, the fetch throws, the result is null, and the player
		// closes.
		Activity noToken = play("ebound-http://localhost/one.m3u8?token=tokenn-" + base + "/missing.txt");
		waitFor(noToken::isFinishing);
	}
}
