/*
 * Reports an ad impression to AD_SERVER's ad tracking path with the ad's scenario and type.
 */
package com.mobvista.sdk.core.loader;

import android.content.Context;
import android.net.Uri;

import com.mobvista.sdk.core.Const;
import com.mobvista.sdk.core.entity.AdEntity;
import com.mobvista.sdk.framework.data.http.HttpLoader;
import com.mobvista.sdk.framework.data.http.OnHttpLoaderListener;

public class TrackAdLoader extends HttpLoader {
	public TrackAdLoader(Context context) {
	}

	public void start(int reqCode, AdEntity adEntity, OnHttpLoaderListener listener) {
		// Scenario and type are URL encoded before HttpLoader's start sends the request.
		start(reqCode, Const.AD_SERVER + "/track/ad?scenario=" + Uri.encode(adEntity.getScenario())
				+ "&type=" + Uri.encode(adEntity.getType()), listener);
	}
}
