/*
 * Clicks a view linked to the stored interstitial after rewriting its click URL in the database,
 * and checks which activity starts: the installed app, the store, the browser or the package
 * installer. It also checks the notice requests and the download that reach the server.
 */
package com.mobvista.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.mobvista.sdk.core.utils.SDKUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

public class OpenCampaignTest extends AdTestBase {
	private static final String MARKET_URL = "market://details?id=com.example.puzzle";
	/**
	 * After the first load the stored ad stays ready and is not fetched again, so its JSON keeps
	 * the last URL written and each replace must look for that one.
	 */
	private String clickUrl = MARKET_URL;

	/**
	 * a view linked to the stored interstitial, whose click URL becomes the given one
	 */
	private View link(String url) {
		load("interstitial");
		SDKControl.getInstance().getHelper().getWritableDatabase().execSQL(
				"UPDATE ad SET json = replace(json, ?, ?)", new Object[] {clickUrl, url});
		clickUrl = url;
		View view = new View(activity);
		SDKControl.getInstance().linkInteractiveView(activity, view);
		return view;
	}

	@Test
	public void installedAppIsOpened() {
		// Registering a launcher activity for the package makes the app count as installed, so the
		// click launches it instead of the store.
		ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
		ComponentName main = new ComponentName("com.example.puzzle", "com.example.puzzle.Main");
		packageManager.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		packageManager.addIntentFilterForActivity(main, filter);

		link(MARKET_URL).performClick();
		assertEquals(main, nextStartedActivity().getComponent());
	}

	@Test
	public void storeUrlsGoToTheStoreWithTheirNotice() {
		View view = link(MARKET_URL);
		view.performClick();
		assertEquals(MARKET_URL, nextStartedActivity().getDataString());
		// The notice request reaches the server after the click returns, so it is awaited.
		await(() -> server.getHits("/notice") == 1);

		view = link("https://play.google.com/store/apps/details?id=com.example.puzzle");
		view.performClick();
		assertEquals(MARKET_URL, nextStartedActivity().getDataString());
	}

	@Test
	public void redirectsLeadToTheStoreOrTheBrowser() {
		// The server answers these paths with a 302, one to a market URL and one to its own /page.
		link(server.getUrl() + "/click/store").performClick();
		assertEquals("market://details?id=com.example.game", nextStartedActivity().getDataString());

		link(server.getUrl() + "/click/web").performClick();
		assertEquals(server.getUrl() + "/page", nextStartedActivity().getDataString());
		await(() -> server.getHits("/notice") == 2);
	}

	@Test
	public void redirectToFileDownloadsItOncePerDayAndInstallsIt() {
		View view = link(server.getUrl() + "/click/file");
		view.performClick();
		Intent install = nextStartedActivity();
		File file = new File(Const.FOLDER.DOWNLOAD_FOLDER + SDKUtil.getFileNameFromUrl(clickUrl));
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(file.getPath(), install.getData().getPath());
		assertTrue(file.length() > 0);

		// Marks the file as an hour old; the second click installs it again while its time stays
		// unchanged, compared in whole seconds.
		long anHourAgo = System.currentTimeMillis() - 3600000;
		assertTrue(file.setLastModified(anHourAgo));
		view.performClick();
		assertEquals(file.getPath(), nextStartedActivity().getData().getPath());
		assertEquals(anHourAgo / 1000, file.lastModified() / 1000);
	}
}
