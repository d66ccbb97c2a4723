/*
 * Shows each scenario's ad through SDKControl and checks the screen it puts up, the stored status
 * and the tracking hits. show loads the ad, shows it, waits for one ad hit and the expected number
 * of campaign hits, and returns the root view of either the latest dialog or an AdActivity built
 * from the started intent. The tests then click parts of that view, or of the banner and the
 * floating icon.
 */
package com.mobvista.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.mobvista.sdk.core.ad.AdActivity;
import com.mobvista.sdk.core.ad.banner.view.BannerAdLayout;
import com.mobvista.sdk.core.ad.floaticon.view.FloatAdView;
import com.mobvista.sdk.core.entity.AdEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ShowAdTest extends AdTestBase {
	/**
	 * campaigns is how many /track/campaign hits the shown ad should make.
	 */
	private View show(String scenario, int campaigns) {
		load(scenario);
		assertTrue(SDKControl.getInstance().showAd(activity, scenario, listener));
		assertEquals(AdEntity.STATUS_SHOWN, SDKControl.getInstance().getHelper().getAdDao().queryFirst(scenario).getStatus());
		await(() -> server.getHits("/track/ad") == 1 && server.getHits("/track/campaign") == campaigns);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if(dialog != null) {
			assertTrue(dialog.isShowing());
			return dialog.getWindow().getDecorView();
		}
		Intent intent = nextStartedActivity();
		assertEquals(AdActivity.class.getName(), intent.getComponent().getClassName());
		// Robolectric does not launch started activities by itself, so the activity is built from
		// the captured intent to reach its views.
		return Robolectric.buildActivity(AdActivity.class, intent).setup().get().getWindow().getDecorView();
	}

	@Test
	public void fullScreenFillsAdActivityUntilClosed() {
		View content = show("splash", 1);
		// Exactly one image view holds a drawable.
		assertEquals(1, views(content, ImageView.class).stream().filter(view -> view.getDrawable() != null).count());
		View close = withText(content, "Close");
		close.performClick();
		assertTrue(((Activity)close.getContext()).isFinishing());
	}

	@Test
	public void overlayShowsOverTheClientAndOpensTheStore() {
		View content = show("interstitial", 1);
		views(content, ImageView.class).get(0).performClick();
		assertEquals("market://details?id=com.example.puzzle", nextStartedActivity().getDataString());
		await(() -> server.getHits("/notice") == 1);
		withText(content, "Close").performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void exitOverlayFinishesTheClient() {
		withText(show("exit", 1), "Exit").performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void appWallListsEveryCampaign() {
		View content = show("return", 3);
		withText(content, "Racer");
		withText(content, "Farm");
		((View)withText(content, "Chess").getParent()).performClick();
		assertEquals(server.getUrl() + "/click/store", nextStartedActivity().getDataString());
	}

	@Test
	public void bannerViewHoldsTheBannerOnceLoaded() {
		BannerAdLayout banner = SDKControl.getInstance().getBannerView(activity, listener);
		// The banner is filled after the call returns, so the test polls for its child.
		await(() -> banner.getChildCount() == 1);
		assertEquals(AdEntity.STATUS_SHOWN, SDKControl.getInstance().getHelper().getAdDao().queryFirst("banner").getStatus());
	}

	@Test
	public void showAdWithoutAdLoadsIt() {
		// With nothing stored, showAd returns false, loads the ad instead and starts no activity.
		assertFalse(SDKControl.getInstance().showAd(activity, "splash", listener));
		await(() -> loaded == 1);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void autoShowShowsTheAdOnceLoaded() {
		// The fourth argument, true, shows the interstitial as soon as it loads.
		SDKControl.getInstance().loadAd(activity, "interstitial", listener, true);
		await(() -> ShadowDialog.getLatestDialog() != null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void interactiveIconShowsTheInterstitialAndGoes() {
		load("interstitial");
		SDKControl.getInstance().createInteractiveIcon(activity, listener, android.R.drawable.btn_star);
		FloatAdView icon = views(activity.getWindow().getDecorView(), FloatAdView.class).get(0);
		SDKControl.getInstance().hideInteractiveIcon();
		assertEquals(View.GONE, icon.getVisibility());
		SDKControl.getInstance().showInteractiveIcon();
		assertEquals(View.VISIBLE, icon.getVisibility());

		// Clicking the icon shows the stored interstitial's dialog and removes the icon from the
		// window.
		icon.performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(icon.getParent());
	}
}
