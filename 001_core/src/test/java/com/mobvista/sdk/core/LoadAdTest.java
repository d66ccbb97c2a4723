/*
 * Loads ads through SDKControl against the local server and checks what is stored, when the server
 * is asked again and when loading fails.
 */
package com.mobvista.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.mobvista.sdk.core.entity.AdEntity;
import com.mobvista.sdk.core.entity.CampaignEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class LoadAdTest extends AdTestBase {
	@Test
	public void getInstanceBeforeInitThrows() {
		// Releases the instance from setUp and initializes a new one afterwards, so tearDown still
		// has one to release.
		SDKControl.getInstance().release();
		assertThrows(IllegalStateException.class, SDKControl::getInstance);
		SDKControl.init(RuntimeEnvironment.getApplication());
	}

	@Test
	public void loadAdStoresTheAdWithItsImages() {
		load("return");

		assertEquals(1, loaded);
		AdEntity adEntity = SDKControl.getInstance().getHelper().getAdDao().queryFirst("return");
		assertEquals(AdEntity.STATUS_READY, adEntity.getStatus());
		assertEquals(3, adEntity.getCampaignList().size());
		for(CampaignEntity campaign : adEntity.getCampaignList()) {
			assertTrue(new File(campaign.getImagePath()).length() > 0);
		}
	}

	@Test
	public void readyAdAnswersAtOnceUntilTwoHoursOld() {
		load("splash");
		// There is no await here: a ready stored ad answers within the call, and the server sees
		// no second request.
		SDKControl.getInstance().loadAd(activity, "splash", listener);
		assertEquals(2, loaded);
		assertEquals(1, server.getHits("/ad"));

		// 7200001 ms is one millisecond past two hours, so the stored ad counts as too old and the
		// next load asks the server again.
		SDKControl.getInstance().getHelper().getWritableDatabase().execSQL(
				"UPDATE ad SET timestamp = timestamp - ? WHERE scenario = ?", new Object[] {7200001L, "splash"});
		load("splash");
		assertEquals(3, loaded);
		assertEquals(2, server.getHits("/ad"));
	}

	@Test
	public void scenarioWithoutAdOrImagesOrKnownTypeFailsToLoad() {
		// Three failures follow: the server answers {} for a scenario it lacks, 404 for the
		// renamed image, and the type overlay becomes video.
		String exit = server.ads.remove("exit");
		load("exit");
		server.ads.put("splash", server.ads.get("splash").replace("blue.png", "missing.png"));
		load("splash");
		server.ads.put("interstitial", server.ads.get("interstitial").replace("overlay", "video"));
		load("interstitial");

		assertEquals(0, loaded);
		assertEquals(3, failed);

		server.ads.put("exit", exit);
		load("exit");
		assertEquals(1, loaded);
	}

	@Test
	public void emptyScenarioThrows() {
		assertThrows(IllegalArgumentException.class, () -> SDKControl.getInstance().loadAd(activity, "", listener));
	}
}
