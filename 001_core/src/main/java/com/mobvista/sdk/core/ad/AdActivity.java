package com.mobvista.sdk.core.ad;

import android.app.Activity;
import android.os.Bundle;

import com.mobvista.sdk.core.SDKControl;

/**
 * the screen of full screen ads and app walls; the showing controller fills it
 */
public class AdActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKControl.getInstance().setActivity(this);
	}

	@Override
	protected void onDestroy() {
		SDKControl.getInstance().setActivity(null);
		super.onDestroy();
	}
}
