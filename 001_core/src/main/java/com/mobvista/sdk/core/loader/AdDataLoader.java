/*
 * Takes a stored AdEntity, downloads any missing images of its shown campaigns, marks it ready and
 * hands its scenario to the listener.
 */
package com.mobvista.sdk.core.loader;

import com.mobvista.sdk.core.SDKControl;
import com.mobvista.sdk.core.entity.AdEntity;
import com.mobvista.sdk.core.entity.CampaignEntity;
import com.mobvista.sdk.framework.data.http.HttpLoader;
import com.mobvista.sdk.framework.data.loader.Loader;

import java.io.File;

/**
 * the data loaders' shared work: fetches the images that the ad shows, then marks it ready
 */
public abstract class AdDataLoader extends Loader {
	@Override
	protected Object load(Object data) throws Exception {
		AdEntity adEntity = (AdEntity)data;
		for(CampaignEntity campaign : adEntity.getShownCampaigns()) {
			File file = new File(campaign.getImagePath());
			// Images already on disk are not fetched again; a failed download throws and leaves
			// the ad in its earlier status.
			if(!file.exists()) {
				HttpLoader.download(campaign.getImageUrl(), file);
			}
		}
		SDKControl.getInstance().getHelper().getAdDao().updateStatus(adEntity, AdEntity.STATUS_READY);
		// The listener gets the scenario name, not the entity.
		return adEntity.getScenario();
	}
}
