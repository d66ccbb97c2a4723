/*
 * Shows a scenario's stored ad and reports its impressions, leaving the layout to subclasses.
 * showAd reads the newest stored ad, marks it shown, sends one ad impression and one campaign
 * impression per shown campaign, then calls show. By default show starts AdActivity and fills it
 * through onActivityLoad, while the banner and overlay controllers override show to draw
 * elsewhere. Campaign views built here open their campaign on click.
 */
package com.mobvista.sdk.core.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.mobvista.sdk.core.IAdListener;
import com.mobvista.sdk.core.OnAdActivityListener;
import com.mobvista.sdk.core.SDKControl;
import com.mobvista.sdk.core.entity.AdEntity;
import com.mobvista.sdk.core.entity.CampaignEntity;
import com.mobvista.sdk.core.loader.NoticeServerLoader;
import com.mobvista.sdk.core.utils.SDKUtil;
import com.mobvista.sdk.framework.utils.Util;

/**
 * shows a scenario's ready ad; what it shows is up to the ad's type
 */
public abstract class BaseController implements OnAdActivityListener {
	protected String mScenario;
	protected IAdListener mListener;
	protected Object mUserState;
	/**
	 * Null until showAd runs; subclasses read it when they draw.
	 */
	protected AdEntity mAdEntity;

	public BaseController(String scenario, IAdListener listener) {
		mScenario = scenario;
		mListener = listener;
	}

	public void setScenario(String scenario) {
		mScenario = scenario;
	}

	public void setUserState(Object userState) {
		mUserState = userState;
	}

	public void showAd(IAdListener listener) {
		mListener = listener;
		SDKControl control = SDKControl.getInstance();
		// Needs a stored ad for the scenario: queryFirst returns null when there is none, and
		// every following line uses the result.
		mAdEntity = control.getHelper().getAdDao().queryFirst(mScenario);
		control.getHelper().getAdDao().updateStatus(mAdEntity, AdEntity.STATUS_SHOWN);
		control.sendAdImpression(mAdEntity, null);
		for(CampaignEntity campaign : mAdEntity.getShownCampaigns()) {
			control.sendCampaignImpression(mScenario, campaign, null);
		}
		show(control.getClientActivity());
	}

	/**
	 * starts AdActivity, which onActivityLoad fills
	 */
	protected void show(Activity activity) {
		// Registered before startActivity so the controller is in place by the time AdActivity is
		// created.
		SDKControl.getInstance().setLoadActivityListener(this);
		activity.startActivity(new Intent(activity, AdActivity.class));
	}

	/**
	 * Does nothing here; controllers that draw inside AdActivity override it.
	 */
	@Override
	public void onActivityLoad(Activity activity) {
	}

	@Override
	public void onActivityDestroy() {
	}

	/**
	 * the campaign's image; a click on it opens the campaign
	 */
	protected ImageView createCampaignView(final Context context, final CampaignEntity campaign) {
		ImageView imageView = new ImageView(context);
		imageView.setImageBitmap(BitmapFactory.decodeFile(campaign.getImagePath()));
		imageView.setOnClickListener(v -> openCampaign(context, campaign));
		return imageView;
	}

	protected void openCampaign(Context context, CampaignEntity campaign) {
		// The notice URL is requested first with no listener, so its answer is ignored; an empty
		// notice URL skips it.
		if(Util.isNotNullOrEmpty(campaign.getNoticeUrl())) {
			new NoticeServerLoader().start(campaign.getNoticeUrl(), null);
		}
		String url = campaign.getClickUrl();
		// Store links go to the store app, every other URL to the browser.
		if(SDKUtil.isMarketUrl(url)) {
			SDKUtil.gotoGooglePlay(context, url);
		} else {
			SDKUtil.openBrowserUrl(context, url);
		}
	}

	protected Button createButton(Context context, String text, View.OnClickListener listener) {
		Button button = new Button(context);
		button.setText(text);
		button.setOnClickListener(listener);
		return button;
	}
}
