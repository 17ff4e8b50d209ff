/*
 * Fronts the lower FFAdmobManager for the app: it hands over the Activity, relays that manager's
 * ad events to one registered FFAdmobManagerCallback, and routes banner, interstitial and rewarded
 * requests to it. initialize may be called again with a new Activity, but only the first call
 * registers the relay and starts FFAdmobManager. Once initialization completes, the relay asks
 * FFAdmobManager to load everything. Each ad kind has a target that is checked before delegating.
 */
package com.belrenex.ffhuachudajuntuan.admob;

import android.app.Activity;

public class FFMainAdmobManager {
    /**
     * Target value meaning the ad kind is served through FFAdmobManager; compared against the
     * three target fields below.
     */
    private static final int ADMOB = 0x107;
    public static FFMainAdmobManager _instance;
    private FFAdmobManagerCallback _admobManagerCallback;
    private String TAG;
    private Activity _activity;
    /**
     * All three targets start as ADMOB and this class never reassigns them, so each show or hide
     * request is passed on.
     */
    private int _bannerTarget = ADMOB;
    private int _interstitialTarget = ADMOB;
    private int _rewardedTarget = ADMOB;
    private boolean isInitialized;
    public static FFMainAdmobManager getInstance() {
        if(_instance==null){
            _instance = new FFMainAdmobManager();
        }
        return _instance;
    }

    public FFMainAdmobManager(){
        TAG = "FFMainAdmob-MainAdmobManager";
        _admobManagerCallback = null;
        isInitialized = false;
    }
    /**
     * Holds one listener, and a later call replaces the earlier one. It must be set before ad
     * events arrive, since the relay below calls it without a null check.
     */
    public void registerCallback(FFAdmobManagerCallback callback){
        _admobManagerCallback = callback;
    }

    public void initialize(Activity activity) {
        _activity = activity;
        // The Activity is refreshed on every call, before the initialized check, so a recreated
        // Activity still reaches FFAdmobManager.
        FFAdmobManager.getInstance().setActivity(_activity);
        if(isInitialized){
            return;
        }
        isInitialized = true;
        // Relay registered once; most events are forwarded unchanged to _admobManagerCallback.
        FFAdmobManager.getInstance().registerCallback(new FFAdmobManagerCallback() {
            @Override
            public void onInitializationComplete() {
                // Listeners are told first, and only then is loadAll requested on FFAdmobManager.
                _admobManagerCallback.onInitializationComplete();
                FFAdmobManager.getInstance().loadAll();
            }

            @Override
            public void onBannerFailedToLoad(int errorCode, String errorMessage) {
                _admobManagerCallback.onBannerFailedToLoad(errorCode, errorMessage);
            }

            @Override
            public void onBannerDisplayFailed(int errorCode, String errorMessage) {
                _admobManagerCallback.onBannerDisplayFailed(errorCode, errorMessage);
            }

            @Override
            public void onBannerFailedToLoadWithAllTry() {
                // The all-tries-failed events go only to the base class's handler and are not
                // forwarded to the registered callback.
                super.onBannerFailedToLoadWithAllTry();
            }

            @Override
            public void onInterstitialFailedToLoad(int errorCode, String errorMessage) {
                _admobManagerCallback.onInterstitialFailedToLoad(errorCode, errorMessage);
            }

            @Override
            public void onInterstitialFailedToLoadWithAllTry() {
                super.onInterstitialFailedToLoadWithAllTry();
            }

            @Override
            public void onInterstitialFailedToShowFullScreenContent(int errorCode, String errorMessage) {
                _admobManagerCallback.onInterstitialFailedToShowFullScreenContent(errorCode, errorMessage);
            }

            @Override
            public void onRewardedFailedToLoad(int errorCode, String errorMessage) {
                _admobManagerCallback.onRewardedFailedToLoad(errorCode, errorMessage);
            }

            @Override
            public void onRewardedFailedToLoadWithAllTry() {
                super.onRewardedFailedToLoadWithAllTry();
            }

            @Override
            public void onRewardedFailedToShowFullScreenContent(int errorCode, String errorMessage, boolean isAdNotReady) {
                _admobManagerCallback.onRewardedFailedToShowFullScreenContent(errorCode, errorMessage, isAdNotReady);
            }

            @Override
            public void onRewardedDismissedFullScreenContent() {
                _admobManagerCallback.onRewardedDismissedFullScreenContent();
            }

            @Override
            public void onUserEarnedReward(int amount, String type) {
                _admobManagerCallback.onUserEarnedReward(amount, type);
            }
        });
        // Started only after the relay is registered, so the completion event has a receiver.
        FFAdmobManager.getInstance().initialize();
    }

    public void showBanner() {
        if(_bannerTarget==ADMOB){
            FFAdmobManager.getInstance().showBanner();
        }
    }

    public void hideBanner() {
        if(_bannerTarget==ADMOB){
            FFAdmobManager.getInstance().hideBanner();
        }
    }

    public void showInterstitial() {
        if(_interstitialTarget==ADMOB){
            FFAdmobManager.getInstance().showInterstitial();
        }
    }

    public void showRewardedVideo() {
        if(_rewardedTarget==ADMOB){
            FFAdmobManager.getInstance().showRewardedVideo();
        }
    }
}
