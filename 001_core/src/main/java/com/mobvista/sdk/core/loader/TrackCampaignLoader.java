/*
 * Reports a campaign impression to AD_SERVER's campaign tracking path with the scenario and the
 * campaign's id.
 */
package com.mobvista.sdk.core.loader;

import android.content.Context;
import android.net.Uri;

import com.mobvista.sdk.core.Const;
import com.mobvista.sdk.core.entity.CampaignEntity;
import com.mobvista.sdk.framework.data.http.HttpLoader;
import com.mobvista.sdk.framework.data.http.OnHttpLoaderListener;

public class TrackCampaignLoader extends HttpLoader {
	public TrackCampaignLoader(Context context) {
	}

	public void start(int reqCode, String scenario, CampaignEntity campaignEntity, OnHttpLoaderListener listener) {
		// The id is an int and goes in as is, while the scenario is URL encoded; a campaign with
		// no id in its JSON sends 0.
		start(reqCode, Const.AD_SERVER + "/track/campaign?scenario=" + Uri.encode(scenario)
				+ "&id=" + campaignEntity.getId(), listener);
	}
}
