/*
 * Fills AdActivity with a scrolling list of the ad's campaigns, one row each holding the campaign
 * image and its title.
 */
package com.mobvista.sdk.core.ad.appwall;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mobvista.sdk.core.IAdListener;
import com.mobvista.sdk.core.ad.BaseController;
import com.mobvista.sdk.core.entity.CampaignEntity;
import com.mobvista.sdk.framework.utils.ViewUtil;

/**
 * every campaign of the ad, listed in AdActivity
 */
public class AppWallController extends BaseController {
	private static final int ICON_SIZE = 64;// UNIT:dip

	public AppWallController(String scenario, IAdListener listener) {
		super(scenario, listener);
	}

	@Override
	public void onActivityLoad(final Activity activity) {
		LinearLayout list = new LinearLayout(activity);
		list.setOrientation(LinearLayout.VERTICAL);
		// getShownCampaigns returns every campaign of an app wall ad, so each campaign gets a row.
		for(final CampaignEntity campaign : mAdEntity.getShownCampaigns()) {
			LinearLayout row = new LinearLayout(activity);
			row.addView(createCampaignView(activity, campaign),
					new LinearLayout.LayoutParams(ViewUtil.dip2px(ICON_SIZE), ViewUtil.dip2px(ICON_SIZE)));
			TextView title = new TextView(activity);
			title.setText(campaign.getTitle());
			row.addView(title);
			// A click anywhere on the row opens the campaign too, not only a click on the image.
			row.setOnClickListener(v -> openCampaign(activity, campaign));
			list.addView(row);
		}
		ScrollView scrollView = new ScrollView(activity);
		// The ScrollView lets a list longer than the screen scroll.
		scrollView.addView(list);
		activity.setContentView(scrollView);
	}
}
