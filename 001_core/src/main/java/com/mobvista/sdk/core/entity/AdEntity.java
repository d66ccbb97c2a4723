/*
 * Parses an ad server answer into a type and a list of campaigns, keeping the raw JSON so AdDao
 * can store it. Its status is loading when created, ready once its images are fetched and shown
 * when a controller shows it. The timestamp identifies its stored row.
 */
package com.mobvista.sdk.core.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * a scenario's ad, as the ad server answered it in JSON
 */
public class AdEntity {
	/**
	 * These integers are what the ad table's status column holds.
	 */
	public static final int STATUS_LOADING = 0;
	public static final int STATUS_READY = 1;
	public static final int STATUS_SHOWN = 2;

	private final String mScenario;
	private final String mJson;
	private final String mType;
	private final List<CampaignEntity> mCampaignList = new ArrayList<CampaignEntity>();
	private int mStatus = STATUS_LOADING;
	private long mTimestamp;

	public AdEntity(String scenario, String json) throws JSONException {
		mScenario = scenario;
		mJson = json;
		JSONObject object = new JSONObject(json);
		mType = object.optString("type");
		JSONArray campaigns = object.optJSONArray("campaigns");
		// A missing campaigns array gives an empty list; an element that is not an object throws
		// JSONException.
		for(int i = 0; campaigns != null && i < campaigns.length(); i++) {
			mCampaignList.add(new CampaignEntity(campaigns.getJSONObject(i)));
		}
	}

	public String getScenario() {
		return mScenario;
	}

	public String getJson() {
		return mJson;
	}

	public String getType() {
		return mType;
	}

	public List<CampaignEntity> getCampaignList() {
		return mCampaignList;
	}

	/**
	 * the campaigns that the ad's type shows: all of an app wall, else the first
	 */
	public List<CampaignEntity> getShownCampaigns() {
		// For a type other than appwall the subList keeps only the first campaign: with 3
		// campaigns one is shown, and with 0 campaigns min(1, 0) gives an empty list.
		return mType.equals("appwall") ? mCampaignList : mCampaignList.subList(0, Math.min(1, mCampaignList.size()));
	}

	public int getStatus() {
		return mStatus;
	}

	public void setStatus(int status) {
		mStatus = status;
	}

	public long getTimestamp() {
		return mTimestamp;
	}

	public void setTimestamp(long timestamp) {
		mTimestamp = timestamp;
	}
}
