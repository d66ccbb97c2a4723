/*
 * Requests a scenario's ad from AD_SERVER, then on the loader thread parses the answer, rejects
 * one with no campaigns and stores it through AdDao. setScenario and setOrientation must be called
 * before start, since both the URL and parse read them. The listener then gets the stored
 * AdEntity, still in loading status.
 */
package com.mobvista.sdk.core.loader;

import android.net.Uri;

import com.mobvista.sdk.core.Const;
import com.mobvista.sdk.core.SDKControl;
import com.mobvista.sdk.core.entity.AdEntity;
import com.mobvista.sdk.framework.data.http.HttpLoader;
import com.mobvista.sdk.framework.data.http.OnHttpLoaderListener;

/**
 * asks the ad server for a scenario's ad and stores it, still loading its images
 */
public class AdApiLoader extends HttpLoader {
	private final String mAppId;
	private final String mAppKey;
	private String mScenario;
	private int mOrientation;

	public AdApiLoader(String appId, String appKey) {
		mAppId = appId;
		mAppKey = appKey;
	}

	public void setScenario(String scenario) {
		mScenario = scenario;
	}

	public void setOrientation(int orientation) {
		mOrientation = orientation;
	}

	public void start(int reqCode, OnHttpLoaderListener listener) {
		// Id, key and scenario are URL encoded; the orientation goes in as a plain integer.
		start(reqCode, Const.AD_SERVER + "/ad?app_id=" + Uri.encode(mAppId) + "&app_key=" + Uri.encode(mAppKey)
				+ "&scenario=" + Uri.encode(mScenario) + "&orientation=" + mOrientation, listener);
	}

	@Override
	protected Object parse(String body) throws Exception {
		AdEntity adEntity = new AdEntity(mScenario, body);
		if(adEntity.getCampaignList().isEmpty()) {
			// Loader turns this into OnLoadError with this message, and nothing is stored.
			throw new Exception("no ad for " + mScenario);
		}
		// This timestamp is the key that AdDao.updateStatus later matches.
		adEntity.setTimestamp(System.currentTimeMillis());
		SDKControl.getInstance().getHelper().getAdDao().insert(adEntity);
		return adEntity;
	}
}
