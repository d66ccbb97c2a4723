package com.mobvista.sdk.core.ad.overlay;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;

import com.mobvista.sdk.core.IAdListener;

/**
 * the overlay shown as the app exits: its Exit button also finishes the client activity
 */
public class ExitOverlayController extends OverlayController {
	public ExitOverlayController(IAdListener listener) {
		super("exit", listener);
	}

	@Override
	protected void addButtons(final Activity activity, final Dialog dialog, LinearLayout layout) {
		layout.addView(createButton(activity, "Exit", v -> {
			dialog.dismiss();
			activity.finish();
		}));
	}
}
