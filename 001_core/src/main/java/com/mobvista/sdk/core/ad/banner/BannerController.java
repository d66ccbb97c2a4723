/*
 * Draws the banner ad's single campaign image into the layout made by createBannerView, instead of
 * starting AdActivity.
 */
package com.mobvista.sdk.core.ad.banner;

import android.app.Activity;

import com.mobvista.sdk.core.IAdListener;
import com.mobvista.sdk.core.SDKControl;
import com.mobvista.sdk.core.ad.BaseController;
import com.mobvista.sdk.core.ad.banner.view.BannerAdLayout;

/**
 * the banner campaign's image in the layout that getBannerView gave the app
 */
public class BannerController extends BaseController {
	private BannerAdLayout mBannerAdLayout;

	public BannerController(IAdListener listener) {
		super("banner", listener);
	}

	/**
	 * Must run before showAd, since show draws into this layout.
	 */
	public BannerAdLayout createBannerView() {
		mBannerAdLayout = new BannerAdLayout(SDKControl.getInstance().getClientActivity());
		return mBannerAdLayout;
	}

	@Override
	protected void show(Activity activity) {
		// Without a layout the ad is still marked shown and counted, but nothing is drawn.
		if(mBannerAdLayout != null) {
			// Clearing first makes each showing replace the previous image.
			mBannerAdLayout.removeAllViews();
			mBannerAdLayout.addView(createCampaignView(activity, mAdEntity.getShownCampaigns().get(0)));
		}
	}
}
