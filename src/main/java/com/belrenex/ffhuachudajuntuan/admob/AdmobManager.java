/*
 * Wraps the Google Mobile Ads SDK so one shared instance can load and display a banner, an
 * interstitial and a rewarded ad for a single Activity. initialize must run first: it stores the
 * Activity, starts the SDK, sets the test device list and starts loading each ad type whose unit
 * key is non-empty. Each loaded ad is kept in a field that the show methods check. A failed load
 * retries after 5 seconds through a main-looper Handler, and a dismissed full-screen ad is cleared
 * and reloaded. The banner is attached to and detached from the FrameLayout with id web_frame, and
 * rewarded-ad results go to the optional registered AdmobManagerCallback.
 */
package com.belrenex.ffhuachudajuntuan.admob;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import androidx.annotation.NonNull;

import com.belrenex.ffhuachudajuntuan.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Arrays;
import java.util.List;

public class AdmobManager {

    /**
     * Holds the instance that getInstance creates; because it is public, it can also be read or
     * replaced directly.
     */
    public static AdmobManager _instance;

    /**
     * Set by initialize; every load and show call uses it for the context, the web_frame lookup
     * and presenting ads, so it must be set before any of them run.
     */
    private Activity _activity;

    /**
     * Null until loadBanner runs, and null again after a failed load until the delayed retry
     * builds a new view.
     */
    private AdView _adView;
    private String _bannerKey="YOUR_BANNER_AD_UNIT_ID";

    private InterstitialAd _interstitialAd;
    private String _interstitialKey = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    private RewardedAd _rewardedAd;
    private String _rewardedKey = "YOUR_REWARDED_AD_UNIT_ID";

    private String TAG="AdmobManager";
    /**
     * Optional listener; every call to it is guarded by a null check, so without a registration
     * the outcomes are only logged.
     */
    private AdmobManagerCallback _admobManagerCallback=null;

    public static AdmobManager getInstance()
    {
        // The instance is created on the first call and returned unchanged on later calls.
        if( _instance==null) {
            _instance = new AdmobManager();
        }

        return _instance;
    }

    public void registerCallback( AdmobManagerCallback admobManagerCallback )
    {
        // Replaces any earlier callback; passing null turns the notifications off again.
        _admobManagerCallback = admobManagerCallback;
    }

    public void initialize(Activity activity){
        _activity=activity;
        // The completion listener is empty, so the loads below start without waiting for SDK
        // initialization to finish.
        MobileAds.initialize(_activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Requests from the listed device are served as test ads.
        List<String> testDeviceIds = Arrays.asList("C12C6EA017D60FB92E07C8CD1A53C2F5");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        // A null or empty key skips loading that ad type, so its show method later finds no ad.
        if( _bannerKey!=null && !"".equals(_bannerKey) ) {
            Log.i(TAG,"loadBanner");
            loadBanner();
        }

        if( _interstitialKey!=null && !"".equals(_interstitialKey) ) {
            Log.i(TAG,"loadInterstitial");
            loadInterstitial();
        }

        if( _rewardedKey !=null && !"".equals(_rewardedKey) ) {
            Log.i(TAG,"loadRewarded");
            loadRewarded();
        }
    }

    private void loadBanner()
    {
        // A new AdView is built on every attempt, because the failure path destroys the previous
        // one.
        _adView = new AdView(_activity);
        _adView.setAdSize(AdSize.BANNER);
        _adView.setAdUnitId(_bannerKey);
        _adView.setBackgroundColor(Color.TRANSPARENT);
        _adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i(TAG, "bannerAd onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Log.i(TAG, "bannerAd onAdFailedToLoad "+ adError.getMessage() );
                // The view is detached before it is destroyed so the frame does not keep a
                // destroyed view; it has a parent only if showBanner already added it.
                if( _adView.getParent()!= null ) {
                    FrameLayout layoutView = _activity.findViewById(R.id.web_frame);
                    layoutView.removeView(_adView);
                }
                _adView.destroy();
                _adView = null;

                // The retry builds a fresh AdView after 5 seconds, and no counter limits how many
                // times this repeats while loads keep failing.
                delayCallLoadBanner();
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        _adView.loadAd(adRequest);
    }

    private void delayCallLoadBanner()
    {
        // The main looper runs the delayed reload on the UI thread.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            public void run() {
                Log.i(TAG, "delayCallLoadBanner");
                loadBanner();
            }
        }, 5000); // 5 seconds
    }

    /**
     * Adds the view as soon as it exists, even before onAdLoaded has fired.
     */
    public void showBanner() {
        if( _adView==null )
            return;

        // The parent check stops the view from being added twice, which would make addView throw
        // IllegalStateException.
        if( _adView.getParent()==null){
            FrameLayout layoutView = _activity.findViewById(R.id.web_frame);

            // The banner sits at the bottom centre of the frame and keeps its own size.
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM|Gravity.CENTER);
            layoutView.addView(_adView, params);
        }
    }

    /**
     * Hiding only detaches the view; the AdView stays in _adView, so a later showBanner reattaches
     * it without a new request.
     */
    public void hideBanner() {
        if( _adView==null )
            return;

        if( _adView.getParent() != null ) {
            FrameLayout layoutView = _activity.findViewById(R.id.web_frame);
            layoutView.removeView(_adView);
        }
    }

    private void loadInterstitial()
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The result arrives asynchronously; until then _interstitialAd stays null and
        // showInterstitial only logs.
        InterstitialAd.load(_activity, _interstitialKey, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The _interstitialAd reference will be null until
                        // an ad is loaded.
                        _interstitialAd = interstitialAd;
                        Log.i(TAG, "interstitialAd onAdLoaded");
                        // Each load returns a new ad object, so the callback is attached every
                        // time an ad loads.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                _interstitialAd=null;
                                Log.d("TAG", "interstitialAd The ad was dismissed.");
                                // The next ad is requested at once after dismissal, unlike the
                                // 5-second delay used after failures.
                                loadInterstitial();//로드
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                _interstitialAd=null;
                                Log.d("TAG", "interstitialAd The ad failed to show.");
                                delayCallLoadInterstitial();//로드
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d("TAG", "interstitialAd The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i(TAG, "interstitialAd onAdFailedToLoad "+ loadAdError.getMessage() );
                        // Handle the error
                        _interstitialAd = null;
                        // Each load failure schedules another attempt 5 seconds later, with no
                        // limit.
                        delayCallLoadInterstitial();
                    }
                });
    }

    private void delayCallLoadInterstitial()
    {
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            public void run() {
                Log.i(TAG, "delayCallLoadInterstitial");
                loadInterstitial();
            }
        }, 5000); // 5 seconds
    }

    /**
     * When no ad is held, no callback is notified and the caller gets no signal beyond the log
     * line.
     */
    public void showInterstitial() {
        if (_interstitialAd != null) {
            _interstitialAd.show(_activity);
        } else {
            Log.i(TAG, "Ad did not load");
        }
    }

    private void loadRewarded()
    {
        // An ad that is already held is never replaced; the dismissal and show-failure paths clear
        // the field before they reload.
        if( _rewardedAd==null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(_activity,
                    _rewardedKey, adRequest,
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.d(TAG, "RewardedAd onAdFailedToLoad " + loadAdError.getMessage());
                            _rewardedAd = null;
                            delayCallLoadRewarded();
                        }

                        @Override
                        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                            _rewardedAd = rewardedAd;
                            Log.d(TAG, "RewardedAd onAdLoaded onAdLoaded");
                        }

                    });
        }
    }

    private void delayCallLoadRewarded()
    {
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            public void run() {
                Log.i(TAG, "delayCallLoadRewarded");
                loadRewarded();
            }
        }, 5000); // 5 seconds
    }

    /**
     * Both failure paths report through onRewardFailed: code 1001 when no ad is held, or the SDK's
     * AdError code when showing fails.
     */
    public void showRewardedVideo() {
        if( _rewardedAd==null )
        {
            if( _admobManagerCallback!=null ) {
                // Posting the failure 100 ms later means the callback runs on the main thread
                // after showRewardedVideo has returned.
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        _admobManagerCallback.onRewardFailed(1001, "The rewarded ad wasn't ready yet.");
                    }
                }, 100);
            }

            Log.d(TAG, "The rewarded ad wasn't ready yet.");
            return;
        }

        // The callback is installed just before show so that it is bound to the ad being shown.
        _rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                Log.d(TAG, "RewardedAd onAdShowedFullScreenContent onAdShowedFullScreenContent");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                Log.d(TAG, "RewardedAd onAdFailedToShowFullScreenContent onAdFailedToShowFullScreenContent");
                // Don't forget to set the ad reference to null so you
                // don't show the ad a second time.
                _rewardedAd = null;

                if( _admobManagerCallback!=null ) {
                    _admobManagerCallback.onRewardFailed(adError.getCode(), adError.getMessage());
                }

                // After a show failure the reload waits 5 seconds, while after a dismissal it
                // starts at once.
                delayCallLoadRewarded();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                // Don't forget to set the ad reference to null so you
                // don't show the ad a second time.
                _rewardedAd = null;
                Log.d(TAG, "RewardedAd onAdDismissedFullScreenContent onAdDismissedFullScreenContent");

                // _rewardedAd has just been cleared, so the null guard in loadRewarded lets the
                // new request through; the reload starts before the app is told of the dismissal.
                loadRewarded(); // 다시 로딩

                if( _admobManagerCallback!=null ) {
                    _admobManagerCallback.onAdDismissedFullScreenContent();
                }
            }
        });

        // The reward is reported through this listener, separately from the dismissal callback
        // installed above.
        _rewardedAd.show(_activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                // Handle the reward.
                // 광고보고 성공하면..

                Log.d(TAG, "The user earned the reward.");
                // The amount and type come from the ad unit's reward settings and are passed to
                // the callback unchanged.
                int rewardAmount = rewardItem.getAmount();
                String rewardType = rewardItem.getType();
                if( _admobManagerCallback!=null ) {
                    _admobManagerCallback.onUserEarnedReward( rewardAmount, rewardType );
                }
            }
        });
    }

}
