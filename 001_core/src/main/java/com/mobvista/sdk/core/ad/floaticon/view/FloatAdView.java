/*
 * A square image button pinned to the right edge of an activity's content. It is added on the
 * first show, then only shown or hidden, until onDestroy detaches it.
 */
package com.mobvista.sdk.core.ad.floaticon.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.mobvista.sdk.framework.utils.ViewUtil;

/**
 * the client's image as a small button over the client activity's content
 */
public class FloatAdView extends ImageButton {
	private static final int SIZE = 56;// UNIT:dip
	private final Activity mActivity;

	public FloatAdView(Activity activity, int imgResId) {
		super(activity);
		mActivity = activity;
		setImageResource(imgResId);
	}

	public void show() {
		// Adding only while unattached lets show be called again without adding the view twice.
		if(getParent() == null) {
			ViewGroup content = mActivity.findViewById(android.R.id.content);
			// 56 dip square, on the right edge and vertically centered in the content frame.
			content.addView(this, new FrameLayout.LayoutParams(ViewUtil.dip2px(SIZE), ViewUtil.dip2px(SIZE), Gravity.RIGHT | Gravity.CENTER_VERTICAL));
		}
		setVisibility(VISIBLE);
	}

	public void hide() {
		// GONE keeps the view attached, so the next show only changes its visibility.
		setVisibility(GONE);
	}

	public void onDestroy() {
		if(getParent() != null) {
			((ViewGroup)getParent()).removeView(this);
		}
	}

	public void setBtnOnClickListener(OnClickListener listener) {
		setOnClickListener(listener);
	}
}
