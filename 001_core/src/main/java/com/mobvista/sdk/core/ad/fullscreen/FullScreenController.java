/*
 * Fills AdActivity with the ad's first campaign image and a Close button that finishes the
 * activity.
 */
package com.mobvista.sdk.core.ad.fullscreen;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mobvista.sdk.core.IAdListener;
import com.mobvista.sdk.core.ad.BaseController;

/**
 * the campaign's image over the whole of AdActivity, with Close
 */
public class FullScreenController extends BaseController {
	public FullScreenController(String scenario, IAdListener listener) {
		super(scenario, listener);
	}

	@Override
	public void onActivityLoad(final Activity activity) {
		FrameLayout layout = new FrameLayout(activity);
		// The image is added first so the Close button, added later, draws above it.
		layout.addView(createCampaignView(activity, mAdEntity.getShownCampaigns().get(0)));
		// Sits in the top right corner and closes the ad by finishing AdActivity.
		layout.addView(createButton(activity, "Close", v -> activity.finish()), new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		activity.setContentView(layout);
	}
}
