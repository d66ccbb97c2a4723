/*
 * One campaign parsed from the ad JSON: its id, title, package, image, click and notice URLs, and
 * the path where its image file is kept.
 */
package com.mobvista.sdk.core.entity;

import com.mobvista.sdk.core.Const;
import com.mobvista.sdk.core.utils.SDKUtil;

import org.json.JSONObject;

public class CampaignEntity {
	private final int mId;
	private final String mTitle;
	private final String mPackageName;
	private final String mImageUrl;
	private final String mClickUrl;
	private final String mNoticeUrl;

	public CampaignEntity(JSONObject object) {
		// Missing keys do not throw: optInt gives 0 and optString gives an empty string.
		mId = object.optInt("id");
		mTitle = object.optString("title");
		mPackageName = object.optString("package_name");
		mImageUrl = object.optString("image_url");
		mClickUrl = object.optString("click_url");
		mNoticeUrl = object.optString("notice_url");
	}

	public int getId() {
		return mId;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public String getImageUrl() {
		return mImageUrl;
	}

	public String getClickUrl() {
		return mClickUrl;
	}

	public String getNoticeUrl() {
		return mNoticeUrl;
	}

	/**
	 * where the data loaders keep the campaign's image
	 */
	public String getImagePath() {
		// The same image URL always gives the same path, so AdDataLoader can skip images already
		// on disk and views can decode them by path.
		return Const.FOLDER.IMAGE_FOLDER + SDKUtil.getFileNameFromUrl(mImageUrl);
	}
}
