/*
 * Coordinates ad requests, caching and display for named scenarios such as splash, exit,
 * interstitial, return and banner. After init, loadAd reads the first stored AdEntity for a
 * scenario from the database and does one of three things: starts an AdApiLoader request,
 * reattaches listeners to loaders that are still running, or reports the ad as already loaded.
 * When the API loader returns, it picks a data loader for the ad type. That loader's finish
 * callback notifies the caller's IAdListener and may auto-show the ad. showAd passes a fresh
 * cached entity to a controller chosen by the entity's type, and all per-scenario state sits in
 * maps keyed by the scenario string.
 */
package com.mobvista.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.mobvista.sdk.core.ad.AdActivity;
import com.mobvista.sdk.core.ad.BaseController;
import com.mobvista.sdk.core.ad.appwall.AppWallController;
import com.mobvista.sdk.core.ad.appwall.loader.AppWallLoader;
import com.mobvista.sdk.core.ad.banner.BannerController;
import com.mobvista.sdk.core.ad.banner.loader.BannerLoader;
import com.mobvista.sdk.core.ad.banner.view.BannerAdLayout;
import com.mobvista.sdk.core.ad.floaticon.view.FloatAdView;
import com.mobvista.sdk.core.ad.fullscreen.FullScreenController;
import com.mobvista.sdk.core.ad.fullscreen.loader.FullScreenLoader;
import com.mobvista.sdk.core.ad.overlay.ExitOverlayController;
import com.mobvista.sdk.core.ad.overlay.OverlayController;
import com.mobvista.sdk.core.ad.overlay.loader.OverlayLoader;
import com.mobvista.sdk.core.data.db.SDKDBHelper;
import com.mobvista.sdk.core.download.DownloadManager;
import com.mobvista.sdk.core.download.IDownloadListener;
import com.mobvista.sdk.core.entity.AdEntity;
import com.mobvista.sdk.core.entity.CampaignEntity;
import com.mobvista.sdk.core.loader.AdApiLoader;
import com.mobvista.sdk.core.loader.JumpLoader;
import com.mobvista.sdk.core.loader.NoticeServerLoader;
import com.mobvista.sdk.core.loader.TrackAdLoader;
import com.mobvista.sdk.core.loader.TrackCampaignLoader;
import com.mobvista.sdk.core.utils.SDKUtil;
import com.mobvista.sdk.framework.data.http.OnHttpLoaderListener;
import com.mobvista.sdk.framework.data.loader.Loader;
import com.mobvista.sdk.framework.data.loader.OnLoaderListener;
import com.mobvista.sdk.framework.debug.agent.Agent;
import com.mobvista.sdk.framework.debug.log.Logger;
import com.mobvista.sdk.framework.utils.Util;
import com.mobvista.sdk.framework.utils.ViewUtil;

import java.io.File;
import java.util.HashMap;

public class SDKControl {
	private static final String TAG = "SDKControl";
	
	/**
	 * Request codes carry the scenario through AdApiLoader.start, because the HTTP callbacks only
	 * get the int back; getReqCodeByScenario and getScenarioByReqCode convert in each direction.
	 */
	private static final int REQ_CODE_SCENARIO_SPLASH = 1;
	private static final int REQ_CODE_SCENARIO_EXIT = 2;
	private static final int REQ_CODE_SCENARIO_INTERSTITIAL = 3;
	private static final int REQ_CODE_SCENARIO_RETURN = 4;
	private static final int REQ_CODE_SCENARIO_BANNER = 5;
	
	/**
	 * Auto-show happens only if loading ends within 6000 ms of the request that asked for it: a
	 * request started at t and finished at t+6500 ms is reported loaded but not shown. Banners
	 * skip this limit.
	 */
	private static final long MAX_WAIT_TIME_FOR_AUTO_SHOW = 6000;// UNIT:mil second
	
	/**
	 * Passed to every new AdApiLoader; they are public static so they can be set before any load.
	 */
	public static String APP_ID="YOUR_APP_ID";
	public static String APP_KEY="YOUR_APP_KEY";
			

	/**
	 * Singleton created by init; release sets it back to null, so getInstance throws again until
	 * init is called once more.
	 */
	private static SDKControl sSelf = null;
	private Context mContext = null;
	private Activity mActivity = null;
	/**
	 * Host activity from the latest load, show or icon call, used by auto-show; mActivity is the
	 * AdActivity registered through setActivity.
	 */
	private Activity mClientActivity = null;
	private static SDKCache mCache = null;
	private static SDKDBHelper mHelper = null;
	/**
	 * One API loader per scenario. It is reused unless getAdApiLoader is called with isUpdate,
	 * which replaces it.
	 */
	private HashMap<String, AdApiLoader> mAdApiLoaderMap = new HashMap<String, AdApiLoader>();
	/**
	 * Data loader per scenario, created by mAdApiHttpLoaderListener to match the returned ad type.
	 */
	private HashMap<String, Loader> mDataLoaderMap = new HashMap<String, Loader>();
	/**
	 * Latest listener per scenario; each loadAd or showAd overwrites it, so callbacks go to the
	 * most recent caller.
	 */
	private HashMap<String, IAdListener> mAdListenerMap = new HashMap<String, IAdListener>();
	/**
	 * Set by the auto-show loadAd and switched to false the first time it is consumed, so one
	 * request gives at most one auto-show.
	 */
	private HashMap<String, Boolean> mIsShowAutoAdMap = new HashMap<String, Boolean>();
	private HashMap<String, Long> mBeginRequestTimeMap = new HashMap<String, Long>();
	/**
	 * Filled only for the splash scenario in showAd, then passed again when splash is auto-shown.
	 */
	private HashMap<String, Object> mUserStateMap = new HashMap<String, Object>();
	private static DownloadManager mDownloadManager = null;
	/**
	 * Controllers are created lazily in getController and reused for every later scenario of the
	 * same kind.
	 */
	private BaseController mFullScreenController;
	private BaseController mOverlayController;
	private BaseController mAppWallController;
	private BaseController mBannerController;
	private FloatAdView mInteractiveIconView = null;
	private OnAdActivityListener mOnAdActivityListener;
	
	private SDKControl() {
	}
	
	/**
	 * Can be called more than once: the singleton, cache and DB helper are created only if
	 * missing, but Agent and ViewUtil are initialised and a lifecycle event is logged on every
	 * call. mContext is not set here; load, show and icon calls set it.
	 */
	public static void init(Context context) {
		if(sSelf == null) {
			sSelf = new SDKControl();
		}
		if(mCache == null) {
			mCache = new SDKCache();
		}
		if(mHelper == null) {
			mHelper = new SDKDBHelper(context);
		}
		Agent.init(context);
		ViewUtil.init(context);
		Agent.onEvent("LifeCycle", "Init", "-", "－");
	}
	
	public static SDKControl getInstance() {
		if (sSelf == null) {
			throw new IllegalStateException("SDKControl has not been initialization, call init() method first");
		}
		return sSelf;
	}
	
	public Context getContext() {
		return mContext;
	}
	
	/**
	 * method to get client activity
	 */
	public Activity getClientActivity() {
		return mClientActivity;
	}
	
	public Activity getActivity() {
		return mActivity;
	}
	
	/**
	 * Pass the AdActivity when it starts and null when it goes away; the listener gets
	 * onActivityLoad or onActivityDestroy to match.
	 */
	public void setActivity(AdActivity activity) {
		mActivity = activity;
		if(mOnAdActivityListener != null) {
			if(mActivity != null) {
				mOnAdActivityListener.onActivityLoad(activity);
			} else {
				mOnAdActivityListener.onActivityDestroy();
			}
		}
	}
	
	/**
	 * Created lazily and static, so release leaves it in place.
	 */
	public DownloadManager getDownloadManager() {
		if(mDownloadManager == null) {
			mDownloadManager = new DownloadManager();
		}
		return mDownloadManager;
	}
	
	/**
	 * method to track campaign impression
	 * @param scenario
	 * @param campaignEntity
	 */
	public void sendCampaignImpression(String scenario, CampaignEntity campaignEntity, OnHttpLoaderListener httpLoaderListener) {
		// Uses a new loader with request code 0 each time, built on mContext, which stays null
		// until a load, show or icon call has set it.
		TrackCampaignLoader mTrackCampaignLoader = new TrackCampaignLoader(mContext);
		mTrackCampaignLoader.start(0, scenario, campaignEntity, httpLoaderListener);
	}
	
	/**
	 * method to track ad impression
	 * @param adEntity
	 */
	public void sendAdImpression(AdEntity adEntity, OnHttpLoaderListener httpLoaderListener) {
		TrackAdLoader mTrackAdLoader = new TrackAdLoader(mContext);
		mTrackAdLoader.start(0, adEntity, httpLoaderListener);
	}
	
	public void setLoadActivityListener(OnAdActivityListener listener) {
		mOnAdActivityListener = listener;
	}
	
	private AdApiLoader getAdApiLoader(String scenario) {
		return getAdApiLoader(scenario, false);
	}
	
	/**
	 * Replaces the loader when isUpdate is true or none exists, otherwise reuses it. Scenario and
	 * the current device orientation are set on every call, so a reused loader sends the
	 * orientation at call time.
	 */
	private AdApiLoader getAdApiLoader(String scenario, boolean isUpdate) {
		if(isUpdate || !mAdApiLoaderMap.containsKey(scenario)) {
			mAdApiLoaderMap.put(scenario, new AdApiLoader(APP_ID, APP_KEY));
		}
		AdApiLoader mAdApiLoader = mAdApiLoaderMap.get(scenario);
		mAdApiLoader.setScenario(scenario);
		mAdApiLoader.setOrientation(SDKUtil.getDeviceOrientation(getContext()));
		return mAdApiLoaderMap.get(scenario);
	}
	
	public SDKDBHelper getHelper() {
		return mHelper;
	}
	
	/**
	 * release resources
	 */
	public void release() {
		mContext = null;
		mActivity = null;
		mCache = null;
		sSelf = null;
		mHelper = null;
		if(mInteractiveIconView != null) {
			mInteractiveIconView.onDestroy();
			mInteractiveIconView = null;
		}
		mAdApiLoaderMap.clear();
		mDataLoaderMap.clear();
		mAdListenerMap.clear();
		mIsShowAutoAdMap.clear();
		mBeginRequestTimeMap.clear();
		mUserStateMap.clear();
	}
	
	/**
	 * Builds the view from the shared banner controller, then loads with auto-show on, so the
	 * banner is shown once its data arrives. getController reads the listener map before loadAd
	 * stores this listener.
	 */
	public BannerAdLayout getBannerView(Activity activity, IAdListener listener) {
		Agent.onEvent("AD", "Show_Banner_Ad", "-", "1");
		mClientActivity = activity;
		mContext = activity;
		BannerController bannerController = (BannerController)getController("banner", "banner");
		BannerAdLayout bannerAdLayout = bannerController.createBannerView();
		loadAd(activity, "banner", listener, true);
		return bannerAdLayout;
	}
	
	/**
	 * Types that are not matched fall through default into full_screen. Each controller kind is
	 * built once and given the listener stored at that moment; an exit overlay gets a new
	 * ExitOverlayController on every call. The scenario is reset on each call because one
	 * controller is shared across scenarios.
	 */
	private BaseController getController(String scenario, String type) {
		IAdListener mAdListener = mAdListenerMap.get(scenario);
		BaseController mController = null;
		switch(type) {
		default:
		case "full_screen":
			if(mFullScreenController == null) {
				mFullScreenController = new FullScreenController(scenario, mAdListener);
			}
			mController = mFullScreenController;
			break;
		case "overlay":
			if(scenario.equalsIgnoreCase("exit")) {
				mController = new ExitOverlayController(mAdListener);
			} else {
				if(mOverlayController == null) {
					mOverlayController = new OverlayController(scenario, mAdListener);
				}
				mController = mOverlayController;
			}
			break;
		case "appwall":
			if(mAppWallController == null) {
				mAppWallController = new AppWallController(scenario, mAdListener);
			}
			mController = mAppWallController;
			break;
		case "banner":
			if(mBannerController == null) {
				mBannerController = new BannerController(mAdListener);
			}
			mController = mBannerController;
			break;
		}
		mController.setScenario(scenario);
		return mController;
	}
	
	public void loadAd(Activity activity, IAdListener listener) {
		loadAd(activity, "interstitial", listener);
	}
	
	/**
	 * queryFirst may return null, and the private loadAd treats that as nothing cached.
	 */
	public void loadAd(Activity activity, String scenario, IAdListener listener) {
		mContext = activity;
		mClientActivity = activity;
		if(Util.isNullOrEmpty(scenario)) {
			throw new IllegalArgumentException("scenario is null when load ad!");
		}
		AdEntity adEntity = getHelper().getAdDao().queryFirst(scenario);
		loadAd(activity, adEntity, scenario, listener);
	}
	
	/**
	 * When mAutoShowAd is false, flags left from an earlier auto-show request for the scenario are
	 * not touched.
	 */
	public void loadAd(Activity activity, String scenario, IAdListener listener, boolean mAutoShowAd) {
		if(Util.isNullOrEmpty(scenario)) {
			throw new IllegalArgumentException("scenario is null when load ad!");
		}
		if(mAutoShowAd) {
			mIsShowAutoAdMap.put(scenario, true);
			mBeginRequestTimeMap.put(scenario, System.currentTimeMillis());
		}
		loadAd(activity, scenario, listener);
	}

	private void loadAd(Activity activity, AdEntity adEntity, String scenario, IAdListener listener) {
		mContext = activity;
		mClientActivity = activity;

		if(Util.isNullOrEmpty(scenario)) {
			throw new IllegalArgumentException("scenario is null when load ad!");
		}
		mAdListenerMap.put(scenario, listener);
		// Nothing cached: a new request starts only if no loader exists for the scenario or the
		// existing one has stopped, so repeated calls don't start duplicate requests.
		if(adEntity == null) {
			if(!mAdApiLoaderMap.containsKey(scenario) || getAdApiLoader(scenario).isStop()) {
				getAdApiLoader(scenario, true).start(getReqCodeByScenario(scenario), mAdApiHttpLoaderListener);
			}
		} else {
			// cached ads expire after two hours
			if(adEntity.getStatus() != AdEntity.STATUS_SHOWN && System.currentTimeMillis() - adEntity.getTimestamp() <= 7200000L) {
				// A loading entity means a request was begun earlier. With no loader in memory, a
				// new one starts. If either loader has stopped, the request restarts. Otherwise
				// only the listeners are reattached, so results reach the current maps.
				if(adEntity.getStatus() == AdEntity.STATUS_LOADING) {
					if(!mAdApiLoaderMap.containsKey(scenario)) {
						getAdApiLoader(scenario).start(getReqCodeByScenario(scenario), mAdApiHttpLoaderListener);
					} else {
						if(getAdApiLoader(scenario).isStop() 
								|| (mDataLoaderMap.containsKey(scenario) && mDataLoaderMap.get(scenario).isStop())) {
							getAdApiLoader(scenario, true).start(getReqCodeByScenario(scenario), mAdApiHttpLoaderListener);
						} else {
							getAdApiLoader(scenario).setListener(mAdApiHttpLoaderListener);
							if(mDataLoaderMap.containsKey(scenario)) {
								mDataLoaderMap.get(scenario).setListener(mDataLoaderListener);
							}
						}
					}
				} else {
					// A ready, unexpired entity is reported as loaded at once, with no network
					// request.
					if(listener != null) {
						listener.onAdLoaded();
					}
					if(mIsShowAutoAdMap.containsKey(scenario) && mIsShowAutoAdMap.get(scenario)) {
						mIsShowAutoAdMap.put(scenario, false);
						// Banners auto-show at once. Other scenarios show only within
						// MAX_WAIT_TIME_FOR_AUTO_SHOW of the recorded start time: requested at t
						// and reached here at t+4000 ms gives a show, at t+7000 ms it does not.
						if(scenario.equalsIgnoreCase("banner")) {
							showAd(mClientActivity, scenario, mAdListenerMap.get(scenario));
							Logger.d(TAG, "auto show banner ad");
						} else {
							if(mBeginRequestTimeMap.containsKey(scenario)) {
								if(System.currentTimeMillis() - mBeginRequestTimeMap.get(scenario) <= MAX_WAIT_TIME_FOR_AUTO_SHOW) {
									if(mUserStateMap.containsKey(scenario)) {
										showAd(mClientActivity, scenario, mAdListenerMap.get(scenario), mUserStateMap.get(scenario));
									} else {
										showAd(mClientActivity, scenario, mAdListenerMap.get(scenario));
									}
									Logger.d(TAG, "auto show ad");
								}
							} else {
								Logger.e(TAG, "no have begian request time of " + scenario + " !");
							}
						}
					}
				}
			} else {
				// An entity already shown, or older than 7,200,000 ms, always gets a new
				// replacement loader.
				getAdApiLoader(scenario, true).start(getReqCodeByScenario(scenario), mAdApiHttpLoaderListener);
			}
		}
	}
	
	/**
	 * Called just before a cached ad is shown, so no request for that scenario keeps running
	 * during display.
	 */
	private void stopLoadAd(String scenario) {
		if(mAdApiLoaderMap.containsKey(scenario)) {
			mAdApiLoaderMap.get(scenario).stop(0);
		}
		if(mDataLoaderMap.containsKey(scenario)) {
			mDataLoaderMap.get(scenario).stop();
		}
	}
	
	public boolean showAd(Activity activity, IAdListener listener) {
		return showAd(activity, "interstitial", listener);
	}
	
	public boolean showAd(Activity activity, String scenario, IAdListener listener) {
		return showAd(activity, scenario, listener, null);
	}
	
	/**
	 * Returns true only when the stored entity exists, is not loading and is at most two hours
	 * old; otherwise it starts a load and returns false. Unlike loadAd, it does not check
	 * STATUS_SHOWN here.
	 */
	public boolean showAd(Activity activity, String scenario, IAdListener listener, Object userState) {
		mContext = activity;
		mClientActivity = activity;
		
		if(scenario.equalsIgnoreCase("splash")) {
			mUserStateMap.put(scenario, userState);
		}
		AdEntity adEntity = getHelper().getAdDao().queryFirst(scenario);
		boolean isShowSuccess = false;
		if(adEntity == null || adEntity.getStatus() == AdEntity.STATUS_LOADING 
				|| System.currentTimeMillis() - adEntity.getTimestamp() > 7200000L) {
			if(Util.isNullOrEmpty(scenario)) {
				loadAd(activity, listener);
			} else {
				loadAd(activity, scenario, listener);
			}
			isShowSuccess = false;
		} else {
			mAdListenerMap.put(scenario, listener);
			stopLoadAd(scenario);
			// The controller is chosen from the entity's own scenario and type, not from the
			// scenario argument.
			BaseController mController = getController(adEntity.getScenario(),adEntity.getType());
			mController.setUserState(userState);
			mController.showAd(listener);
			isShowSuccess = true;
		}
		return isShowSuccess;
	}
	
	/**
	 * create a icon button on screen
	 * @param activity
	 * @param listener
	 */
	public boolean createInteractiveIcon(Activity activity, IAdListener listener, int img_res_id) {
		// Replaces any earlier icon. A click tries to show an interstitial and destroys the icon
		// only on success; if no ad was ready, the icon stays and a load begins. The method always
		// returns true.
		mContext = activity;
		mClientActivity = activity;
		if(mInteractiveIconView != null) {
			mInteractiveIconView.onDestroy();
		}
		mInteractiveIconView = new FloatAdView(activity, img_res_id);
		mInteractiveIconView.show();
		mInteractiveIconView.setBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(showAd(activity, listener)) {
					mInteractiveIconView.onDestroy();
					mInteractiveIconView = null;
				}
			}
			
		});
		return true;
	}
	
	public void showInteractiveIcon() {
		if(mInteractiveIconView != null) {
			mInteractiveIconView.show();
		}
		
	}
	
	public void hideInteractiveIcon() {
		if(mInteractiveIconView != null) {
			mInteractiveIconView.hide();
		}
	}
	
	/**
	 * A click uses the first campaign of the stored interstitial entity, and does nothing if there
	 * is no entity or its campaign list is empty. An installed package is opened. Otherwise a
	 * market click URL opens the market, and any other URL is resolved by jumpURLImpl. The notice
	 * URL is only requested when it is non-empty.
	 */
	public void linkInteractiveView(final Activity activity, View view) {
		mContext = activity;
		mClientActivity = activity;
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AdEntity adEntity = getHelper().getAdDao().queryFirst("interstitial");
				if(adEntity != null && adEntity.getCampaignList() != null && adEntity.getCampaignList().size() > 0) {
					CampaignEntity campaign = adEntity.getCampaignList().get(0);
					boolean isInstall = SDKUtil.checkAppExistSimple(getContext(), campaign.getPackageName());
					if(isInstall) {
						SDKUtil.openApp(getContext(), campaign.getPackageName());
						Logger.d(TAG, campaign.getPackageName() + " is intalled !");
					} else {
						if(Util.isNotNullOrEmpty(campaign.getNoticeUrl())) {
							if(SDKUtil.isMarketUrl(campaign.getClickUrl())) {
								SDKUtil.gotoGooglePlay(getContext(), campaign.getClickUrl());
								NoticeServerLoader loader = new NoticeServerLoader();
								loader.start(campaign.getNoticeUrl(), null);
							} else {
								jumpURLImpl(campaign);
								NoticeServerLoader loader = new NoticeServerLoader();
								loader.start(campaign.getNoticeUrl(), null);
							}
						} else {
							jumpURLImpl(campaign);
						}
					}
				}
			}
		});
	}
	
	/**
	 * Resolves the click URL through JumpLoader and records how long it takes. The result code
	 * chooses market, browser or APK download, and a result with an empty URL does nothing.
	 */
	private void jumpURLImpl(final CampaignEntity campaign) {
		JumpLoader jumpLoader = new JumpLoader();
		jumpLoader.start(campaign.getClickUrl(), new OnLoaderListener() {

			@Override
			public void OnLoadStart(Object userState) {
				Agent.onTimerEventStart("AD", "Ad_302jump_duration", "" + campaign.getId());
			}

			@Override
			public void OnLoadProcess(int offset, Object userState) {
			}

			@Override
			public void OnLoadFinish(Object userState) {
				Agent.onTimerEventEnd("AD", "Ad_302jump_duration", "" + campaign.getId());
				if(userState != null && userState instanceof JumpLoader.JumpLoaderResult) {
					JumpLoader.JumpLoaderResult result = (JumpLoader.JumpLoaderResult)userState;
					if(Util.isNullOrEmpty(result.getUrl())) {
						return;
					}
					if(result.getCode() == JumpLoader.CODE_MARKET) {
						SDKUtil.gotoGooglePlay(getContext(), result.getUrl());
					} else if(result.getCode() == JumpLoader.CODE_BROWSER){
						SDKUtil.openBrowserUrl(getContext(), result.getUrl());
					} else {
						// The original click URL is passed as the download key, so downloadAPK
						// names the file after it rather than after the resolved URL.
						downloadAPK(campaign.getClickUrl(), result.getUrl());
					}
				}
			}

			@Override
			public void OnLoadError(Object userState, String message) {
				Logger.e(TAG, "jump url fail!" + message);
				Agent.onTimerEventEnd("AD", "Ad_302jump_duration", "" + campaign.getId());
			}

			@Override
			public void OnLoadCanceled(Object userState) {
			}
			
		});
	}
	
	/**
	 * The file name comes from the click URL inside the download folder. A file changed within the
	 * last 86,400,000 ms (24 hours) is installed again without downloading: one saved 25 hours ago
	 * is downloaded again. Progress, error and cancel callbacks do nothing.
	 */
	protected void downloadAPK(final String clickUrl, final String url) {
		File file = new File(Const.FOLDER.DOWNLOAD_FOLDER + SDKUtil.getFileNameFromUrl(clickUrl));
		if(file.exists() && System.currentTimeMillis() - file.lastModified() <= 1000 * 60 * 60 * 24) {
			SDKUtil.installAPK(getContext(), Uri.fromFile(file));
			Agent.onEvent("FILE", "Request_Install", "-", clickUrl + " -> " + url + " -> " + file.getName());
		} else {
			Agent.onEvent("FILE", "Download_Prepare", "-", clickUrl + " -> " + url);
			getDownloadManager().startDownload(clickUrl, url, new IDownloadListener() {
				
				@Override
				public void OnProgress(String key, String url, int progress) {
					
				}
				
				@Override
				public void OnFinish(String key, String url, String filePath) {
					Agent.onEvent("FILE", "Download_Finish", "-", key + " -> " + url);
					// The file is installed only if the manager reports a non-empty path that
					// exists.
					if(Util.isNotNullOrEmpty(filePath)) {
						File file = new File(filePath);
						if(file.exists()) {
							Agent.onEvent("FILE", "Request_Install", "-", key + " -> " + url + " -> " + file.getName());
							SDKUtil.installAPK(getContext(), Uri.fromFile(file));
						}
					}
				}
				
				@Override
				public void OnError(int code, String key, String url) {
					
				}

				@Override
				public void OnCancel(String key, String url) {
					
				}
				
				});
		}
	}
	
	/**
	 * method to get scenario via request code
	 * @param reqCode
	 */
	private String getScenarioByReqCode(int reqCode) {
		// Any code not listed, including 0, maps back to interstitial.
		String scenario = "interstitial";
		switch(reqCode) {
		case REQ_CODE_SCENARIO_SPLASH:
			scenario = "splash";
			break;
		case REQ_CODE_SCENARIO_EXIT:
			scenario = "exit";
			break;
		case REQ_CODE_SCENARIO_INTERSTITIAL:
			scenario = "interstitial";
			break;
		case REQ_CODE_SCENARIO_RETURN:
			scenario = "return";
			break;
		case REQ_CODE_SCENARIO_BANNER:
			scenario = "banner";
			break;
		}
		return scenario;
	}
	
	private int getReqCodeByScenario(String scenario) {
		// A scenario not listed gets the interstitial code, so its HTTP callbacks come back under
		// "interstitial": for example, "level_end" gives 3, which gives "interstitial".
		int reqCode = REQ_CODE_SCENARIO_INTERSTITIAL;
		switch(scenario) {
		case "splash":
			reqCode = REQ_CODE_SCENARIO_SPLASH;
			break;
		case "exit":
			reqCode = REQ_CODE_SCENARIO_EXIT;
			break;
		case "interstitial":
			reqCode = REQ_CODE_SCENARIO_INTERSTITIAL;
			break;
		case "return":
			reqCode = REQ_CODE_SCENARIO_RETURN;
			break;
		case "banner":
			reqCode = REQ_CODE_SCENARIO_BANNER;
			break;
		}
		return reqCode;
	}
	
	/**
	 * method to check whether container this type data loader
	 * @param scenario
	 * @param type
	 */
	private boolean isContainsDataLoader(String scenario, String type) {
		boolean isContain = false;
		if(mDataLoaderMap.containsKey(scenario)) {
			Loader mLoader = mDataLoaderMap.get(scenario);
			if(!mLoader.isStop()) {
				int typeValue = 0;
				switch(type) {
				default:
				case "full_screen":
					typeValue = 0;
					break;
				case "overlay":
					typeValue = 1;
					break;
				case "appwall":
					typeValue = 2;
					break;
				case "banner":
					typeValue = 3;
					break;
				}
				switch(typeValue) {
				default:
				case 0:
					if(mLoader instanceof FullScreenLoader) {
						isContain = true;
					}
					break;
				case 1:
					if(mLoader instanceof OverlayLoader) {
						isContain = true;
					}
					break;
				case 2:
					if(mLoader instanceof AppWallLoader) {
						isContain = true;
					}
					break;
				case 3:
					if(mLoader instanceof BannerLoader) {
						isContain = true;
					}
					break;
				}
			}
		}
		return isContain;
	}
	
	/**
	 * Receives results from every AdApiLoader and recovers the scenario from the request code.
	 */
	private OnHttpLoaderListener mAdApiHttpLoaderListener = new OnHttpLoaderListener() {

		@Override
		public void OnLoadStart(int reqCode) {
			String scenario = getScenarioByReqCode(reqCode);
			Agent.onEvent("AD", "Request_" + scenario + "_AD", scenario, "1");
		}

		@Override
		public void OnLoadFinish(int reqCode, Object result) {
			String scenario = getScenarioByReqCode(reqCode);
			AdEntity mAdEntity = (AdEntity)result;
			Loader mLoader;
			// Reuses a running data loader of the right kind, otherwise creates one for the ad
			// type. An unknown type is reported through OnLoadError, and no loader is stored.
			if(!isContainsDataLoader(scenario, mAdEntity.getType())) {
				if(mAdEntity.getType().equalsIgnoreCase("overlay")) {
					mLoader = new OverlayLoader();
				} else if(mAdEntity.getType().equalsIgnoreCase("full_screen")) {
					mLoader = new FullScreenLoader();
				} else if(mAdEntity.getType().equalsIgnoreCase("appwall")) {
					mLoader = new AppWallLoader();
				} else if(mAdEntity.getType().equalsIgnoreCase("banner")) {
					mLoader = new BannerLoader();
				} else {
					OnLoadError(reqCode, "unknown ad type " + mAdEntity.getType());
					return;
				}
				mDataLoaderMap.put(scenario, mLoader);
			}
			// The scenario passed here comes back as userState in mDataLoaderListener.
			mDataLoaderMap.get(scenario).start(scenario, mAdEntity, mDataLoaderListener);
		}

		@Override
		public void OnLoadError(int reqCode, String message) {
			String scenario = getScenarioByReqCode(reqCode);
			// Error and cancel both reach the caller as onAdFailToLoad, when a listener is stored
			// for the scenario.
			if(mAdListenerMap.containsKey(scenario) && mAdListenerMap.get(scenario) != null) {
				mAdListenerMap.get(scenario).onAdFailToLoad();
			}
			Logger.e(TAG, scenario + " ad be error!" + message);
			Agent.onEvent("AD", "Request_" + scenario + "_AD_Fail", scenario + "_" + message, "1");
		}

		@Override
		public void OnLoadCanceled(int reqCode) {
			String scenario = getScenarioByReqCode(reqCode);
			if(mAdListenerMap.containsKey(scenario) && mAdListenerMap.get(scenario) != null) {
				mAdListenerMap.get(scenario).onAdFailToLoad();
			}
			Logger.d(TAG, scenario + " ad be canceled!");
		}
		
	};
	
	/**
	 * Receives results from the per-type data loaders; userState is always the scenario string
	 * passed to start.
	 */
	private OnLoaderListener mDataLoaderListener = new OnLoaderListener() {

		@Override
		public void OnLoadStart(Object userState) {
		}

		@Override
		public void OnLoadProcess(int offset, Object userState) {
		}

		@Override
		public void OnLoadFinish(Object userState) {
			String scenario = (String)userState;
			if(mAdListenerMap.containsKey(scenario) && mAdListenerMap.get(scenario) != null) {
				mAdListenerMap.get(scenario).onAdLoaded();
			}
			// Uses the same auto-show rule as the private loadAd, so an ad loaded late is reported
			// loaded but not shown, except banners.
			if(mIsShowAutoAdMap.containsKey(scenario) && mIsShowAutoAdMap.get(scenario)) {
				mIsShowAutoAdMap.put(scenario, false);
				if(scenario.equalsIgnoreCase("banner")) {
					showAd(mClientActivity, scenario, mAdListenerMap.get(scenario));
					Logger.d(TAG, "auto show banner ad");
				} else {
					if(mBeginRequestTimeMap.containsKey(scenario)) {
						// Measured in milliseconds from the auto-show loadAd call; for example,
						// 5200 passes the 6000 limit.
						long requestTime = System.currentTimeMillis() - mBeginRequestTimeMap.get(scenario);
						Logger.d(TAG, "request ad total cost " + requestTime + " s !");
						if(requestTime <= MAX_WAIT_TIME_FOR_AUTO_SHOW) {
							if(mUserStateMap.containsKey(scenario)) {
								showAd(mClientActivity, scenario, mAdListenerMap.get(scenario), mUserStateMap.get(scenario));
							} else {
								showAd(mClientActivity, scenario, mAdListenerMap.get(scenario));
							}
							Logger.d(TAG, "auto show ad");
						}
					} else {
						Logger.e(TAG, "no have begian request time of " + scenario + " !");
					}
				}
			}
			Logger.d(TAG, scenario + " ad load finish!");
			Agent.onEvent("AD", "Request_" + scenario + "_AD_Success", scenario, "1");
		}

		@Override
		public void OnLoadError(Object userState, String message) {
			String scenario = (String)userState;
			if(mAdListenerMap.containsKey(scenario) && mAdListenerMap.get(scenario) != null) {
				mAdListenerMap.get(scenario).onAdFailToLoad();
			}
			Logger.e(TAG, scenario + " ad be error!" + message);
			Agent.onEvent("AD", "Request_" + scenario + "_AD_Fail", scenario + "_" + message, "1");
		}

		@Override
		public void OnLoadCanceled(Object userState) {
			String scenario = (String)userState;
			if(mAdListenerMap.containsKey(scenario) && mAdListenerMap.get(scenario) != null) {
				mAdListenerMap.get(scenario).onAdFailToLoad();
			}
			Logger.d(TAG, scenario + " ad be canceled!");
		}
		
	};

}
