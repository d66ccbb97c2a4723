/*
 * Shows the ad's first campaign image in a dialog over the client activity, rather than starting
 * AdActivity. The dialog has a Close button plus any buttons a subclass adds.
 */
package com.mobvista.sdk.core.ad.overlay;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;

import com.mobvista.sdk.core.IAdListener;
import com.mobvista.sdk.core.ad.BaseController;

/**
 * the campaign's image in a dialog over the client activity, with Close
 */
public class OverlayController extends BaseController {
	public OverlayController(String scenario, IAdListener listener) {
		super(scenario, listener);
	}

	@Override
	protected void show(Activity activity) {
		// Overriding show skips BaseController's, so this controller is not registered for
		// onActivityLoad.
		final Dialog dialog = new Dialog(activity);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(createCampaignView(activity, mAdEntity.getShownCampaigns().get(0)));
		layout.addView(createButton(activity, "Close", v -> dialog.dismiss()));
		// Subclasses add buttons below Close here; ExitOverlayController's Exit also finishes the
		// client activity.
		addButtons(activity, dialog, layout);
		dialog.setContentView(layout);
		dialog.show();
	}

	/**
	 * more buttons under Close
	 */
	protected void addButtons(Activity activity, Dialog dialog, LinearLayout layout) {
	}
}
