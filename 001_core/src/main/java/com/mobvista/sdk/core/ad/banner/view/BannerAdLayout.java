package com.mobvista.sdk.core.ad.banner.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * the place in the client's layout where the banner ad appears
 */
public class BannerAdLayout extends FrameLayout {
	public BannerAdLayout(Context context) {
		super(context);
	}
}
