/*
 * Loads and shows banner, interstitial and rewarded ads through the Google Mobile Ads SDK for one
 * activity at a time, and reports the results through an FFAdmobManagerCallback. setActivity must
 * come before initialize and before any load or show, because all of them read _activity. A failed
 * load is retried on the main looper after an exponentially growing delay. Each ad type has its
 * own failure counter, which a successful load resets, and after three failures in a row that type
 * stops and reports that every try failed. The banner is placed into the activity's web_frame
 * container, and a shared flag remembers whether it should be visible even while no banner view
 * exists.
 */
package com.belrenex.ffhuachudajuntuan.admob;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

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
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.concurrent.TimeUnit;

public class FFAdmobManager
{
    /**
     * Created on the first getInstance call and returned on later calls.
     */
    public static FFAdmobManager _instance = null;
    /**
     * Provides the web_frame container for the banner and the activity used to show full-screen
     * ads.
     */
    private Activity          _activity = null;
    /**
     * A null or empty key turns that ad type off: loadAll skips it and its load method returns at
     * once.
     */
    private String _bannerKey       = "ca-app-pub-0000000000000000/0000000001";
    private String _interstitialKey = "ca-app-pub-0000000000000000/0000000002";
    private String _rewardedKey     = "ca-app-pub-0000000000000000/0000000003";

    /**
     * Each is null until a load succeeds and is cleared again when the ad fails, is dismissed or
     * is destroyed.
     */
    private AdView        _adView           = null;
    private InterstitialAd _interstitialAd   = null;
    private RewardedAd    _rewardedAd      = null;

    /**
     * Failed attempts in a row for each type; only a successful load sets them back to zero.
     */
    private int _bannerRetryCounter = 0;
    private int _interstitialRetryCounter = 0;
    private int _rewardedRetryCounter = 0;
    /**
     * With a limit of 3, a type is retried at most twice after its first failure, and the third
     * failure in a row gives up.
     */
    private int _bannerRetryMaxCount = 3;
    private int _interstitialRetryMaxCount = 3;
    private int _rewardedRetryMaxCount = 3;

    /**
     * The visibility the caller asked for. It is kept even while _adView is null, so a banner that
     * loads later is shown at once.
     */
    private boolean _isBannerShow = false;

    private String     TAG        = "FFMainAdmob-AdmobManager";
    /**
     * Every call goes through a null check, so events are dropped while no callback is registered.
     */
    private FFAdmobManagerCallback _admobManagerCallback = null;

    public static FFAdmobManager getInstance()
    {
        if(_instance == null)
        {
            _instance = new FFAdmobManager();
        }
        return _instance;
    }

    public FFAdmobManager()
    {
    }

    public void registerCallback(FFAdmobManagerCallback callback)
    {
        _admobManagerCallback = callback;
    }

    /**
     * When the activity changes while a banner exists, the banner is taken out of the old
     * activity's web_frame, destroyed and loaded again for the new activity. Because the
     * visibility flag is reset, the new banner stays hidden until showBanner is called.
     */
    public void setActivity(Activity activity)
    {
        boolean needToLoadBanner = false;
        if(_activity != null && _adView != null)
        {
            if(_adView.getParent() != null)
            {
                FrameLayout frameLayout = _activity.findViewById(R.id.web_frame);
                frameLayout.removeView(_adView);
            }
            _adView.destroy();
            _adView = null;
            _isBannerShow = false;
            needToLoadBanner = true;
        }

        // The new activity is assigned before the reload, so the new AdView is built on it.
        _activity = activity;

        if(needToLoadBanner)
        {
            loadBanner();
        }
    }

    public void initialize()
    {
        // Uses the application context. The registered callback is told once the SDK reports that
        // it has finished initializing.
        MobileAds.initialize(_activity.getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus)
            {
                if(_admobManagerCallback != null)
                {
                    _admobManagerCallback.onInitializationComplete();
                }
            }
        });
    }

    /**
     * Starts loading each ad type whose key is set. The loads run independently of each other.
     */
    public void loadAll()
    {
        if(_bannerKey != null && !"".equals(_bannerKey))
        {
            loadBanner();
        }

        if(_interstitialKey != null && !"".equals(_interstitialKey))
        {
            loadInterstitial();
        }

        if(_rewardedKey != null && !"".equals(_rewardedKey))
        {
            loadRewarded();
        }
    }

    // region Banner

    private void loadBanner()
    {
        // Every call builds a new AdView and assigns it to _adView; setActivity and the failure
        // path destroy the previous view before calling here.
        Log.i(TAG, "loadBanner");

        if(_bannerKey == null || "".equals(_bannerKey))
        {
            Log.i(TAG, "loadBanner _bannerKey = null");
            return;
        }

        _adView = new AdView(_activity);
        _adView.setAdSize(AdSize.BANNER);
        _adView.setAdUnitId(_bannerKey);
        _adView.setBackgroundColor(Color.TRANSPARENT);
        _adView.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                // Code to be executed when an ad finishes loading.
                Log.i(TAG, "bannerAd onAdLoaded");

                // Shows the banner only if showBanner was asked for earlier; showBanner does
                // nothing when the view is already attached.
                if(_isBannerShow)
                {
                    showBanner();
                }

                _bannerRetryCounter = 0;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError)
            {
                // Code to be executed when an ad request fails.
                Log.i(TAG, "bannerAd onAdFailedToLoad " + adError.getMessage());

                // clean view
                if(_adView.getParent() != null)
                {
                    // The view is detached before it is destroyed.
                    FrameLayout frameLayout = _activity.findViewById(R.id.web_frame);
                    frameLayout.removeView(_adView);
                }

                _adView.destroy();
                // While this is null, showBanner only records the flag, and the next successful
                // load shows the banner.
                _adView = null;

                if(_admobManagerCallback != null)
                {
                    _admobManagerCallback.onBannerFailedToLoad(adError.getCode(), adError.getMessage());
                }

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
        _adView.loadAd(adRequest);
    }

    /**
     * Example with the limit of 3: the first failure sets the counter to 1 and waits 2 s, the
     * second waits 4 s, and the third gives up. The counter is reset only by a successful load, so
     * a failure after giving up gives up again at once.
     */
    private void delayCallLoadBanner()
    {
        _bannerRetryCounter ++;
        if(_bannerRetryCounter >= _bannerRetryMaxCount)
        {
            if(_admobManagerCallback != null)
            {
                _admobManagerCallback.onBannerFailedToLoadWithAllTry();
            }

            return;
        }

        // 2^1=2, 2^2=4, 2^3=8, 2^4=16, 2^5=32, 2^6=64, 2^6=64, 2^6=64...
        int delayInSeconds = (int) Math.pow(2, Math.min(6, _bannerRetryCounter));
        // Math.min caps the exponent at 6, so no delay is longer than 64 s (64000 ms), whatever
        // the limit is.
        long delayMillis = TimeUnit.SECONDS.toMillis(delayInSeconds);

        Log.i(TAG, "delayCallLoadBanner " + delayMillis);

        // The retry is posted to the main looper, so loadBanner runs on the UI thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                loadBanner();
            }
        }, delayMillis);
    }

    public void showBanner()
    {
        // The flag is set first so that a banner still loading is shown as soon as it is ready.
        _isBannerShow = true;

        if(_adView == null)
        {
            return;
        }

        // The view is added only when it has no parent, so calling this again does not add it a
        // second time.
        if(_adView.getParent() == null)
        {
            FrameLayout parentContainer = _activity.findViewById(R.id.web_frame);
            // Define the layout parameters with gravity
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, // width
                    FrameLayout.LayoutParams.WRAP_CONTENT, // height
                    Gravity.BOTTOM | Gravity.CENTER       // gravity
            );
            // Placed at the bottom centre of web_frame, above the content already there.
            parentContainer.addView(_adView, layoutParams);
        }
    }

    /**
     * Only detaches the view and keeps the loaded banner, so a later showBanner attaches it again
     * without a new request.
     */
    public void hideBanner()
    {
        _isBannerShow = false;

        if(_adView == null)
        {
            return;
        }

        if(_adView.getParent() != null)
        {
            FrameLayout parentContainer = _activity.findViewById(R.id.web_frame);
            parentContainer.removeView(_adView);
        }
    }

    public boolean getIsBannerShow()
    {
        return _isBannerShow;
    }

    // endregion
    // region Interstitial

    private void loadInterstitial()
    {
        Log.i(TAG, "loadInterstitial");

        if(_interstitialKey == null || "".equals(_interstitialKey))
        {
            Log.i(TAG, "loadInterstitial _interstitialKey = null");
            return;
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        // Holds no guard against an ad already being held; the loaded ad is stored only when this
        // callback arrives.
        InterstitialAd.load(_activity, _interstitialKey, adRequest, new InterstitialAdLoadCallback()
        {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd)
            {
                // The _interstitialAd reference will be null until
                // an ad is loaded.
                _interstitialAd = interstitialAd;
                Log.i(TAG, "interstitialAd onAdLoaded");

                _interstitialRetryCounter = 0;

                // The content callback is attached when the ad loads, so the outcome of showing it
                // comes back here.
                _interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback()
                {
                    @Override
                    public void onAdDismissedFullScreenContent()
                    {
                        // Called when fullscreen content is dismissed.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        _interstitialAd = null;
                        Log.d("TAG", "interstitialAd The ad was dismissed.");

                        // A dismissed ad is replaced by loading at once; this path does not use
                        // the retry counter.
                        loadInterstitial();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError)
                    {
                        // Called when fullscreen content failed to show.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        _interstitialAd = null;
                        Log.d("TAG", "interstitialAd The ad failed to show.");

                        if(_admobManagerCallback != null)
                        {
                            _admobManagerCallback.onInterstitialFailedToShowFullScreenContent(adError.getCode(), adError.getMessage());
                        }

                        // A failure to show goes through the counted, delayed retry, just like a
                        // failed load.
                        delayCallLoadInterstitial();
                    }

                    @Override
                    public void onAdShowedFullScreenContent()
                    {
                        // Called when fullscreen content is shown.
                        Log.d("TAG", "interstitialAd The ad was shown.");
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError)
            {
                // Handle the error
                Log.i(TAG, "interstitialAd onAdFailedToLoad " + loadAdError.getMessage());
                _interstitialAd = null;

                if(_admobManagerCallback != null)
                {
                    _admobManagerCallback.onInterstitialFailedToLoad(loadAdError.getCode(), loadAdError.getMessage());
                }

                delayCallLoadInterstitial();
            }
        });
    }

    /**
     * Same backoff as delayCallLoadBanner: 2000 ms, then 4000 ms, then it gives up on the third
     * failure in a row.
     */
    private void delayCallLoadInterstitial()
    {
        _interstitialRetryCounter ++;
        if(_interstitialRetryCounter >= _interstitialRetryMaxCount)
        {
            if(_admobManagerCallback != null)
            {
                _admobManagerCallback.onInterstitialFailedToLoadWithAllTry();
            }

            return;
        }

        // 2^1=2, 2^2=4, 2^3=8, 2^4=16, 2^5=32, 2^6=64, 2^6=64, 2^6=64...
        int delayInSeconds = (int) Math.pow(2, Math.min(6, _interstitialRetryCounter));
        long delayMillis = TimeUnit.SECONDS.toMillis(delayInSeconds);

        Log.i(TAG, "delayCallLoadInterstitial " + delayMillis);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                loadInterstitial();
            }
        }, delayMillis);
    }

    /**
     * When no ad is ready, this only logs; no callback is fired.
     */
    public void showInterstitial()
    {
        if (_interstitialAd != null)
        {
            _interstitialAd.show(_activity);
        }
        else
        {
            Log.i(TAG, "Interstitial did not load");
        }
    }

    // endregion
    // region Rewarded

    private void loadRewarded()
    {
        Log.i(TAG, "loadRewarded");

        if(_rewardedKey == null || "".equals(_rewardedKey))
        {
            Log.i(TAG, "loadRewarded _rewardedKey = null");
            return;
        }

        // At most one rewarded ad is held, so repeated calls do not replace an ad that is waiting
        // to be shown.
        if(_rewardedAd != null)
        {
            return;
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(_activity, _rewardedKey,
                adRequest, new RewardedAdLoadCallback()
        {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd)
            {
                _rewardedAd = rewardedAd;
                Log.d(TAG, "RewardedAd onAdLoaded onAdLoaded");

                _rewardedRetryCounter = 0;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError)
            {
                Log.d(TAG, "RewardedAd onAdFailedToLoad " + adError.getMessage());
                _rewardedAd = null;

                if(_admobManagerCallback != null)
                {
                    _admobManagerCallback.onRewardedFailedToLoad(adError.getCode(), adError.getMessage());
                }

                delayCallLoadRewarded();
            }
        });
    }

    /**
     * Same backoff as the other types: 2000 ms, then 4000 ms, then it gives up on the third
     * failure in a row.
     */
    private void delayCallLoadRewarded()
    {
        _rewardedRetryCounter ++;
        if(_rewardedRetryCounter >= _rewardedRetryMaxCount)
        {
            if(_admobManagerCallback != null)
            {
                _admobManagerCallback.onRewardedFailedToLoadWithAllTry();
            }

            return;
        }

        // 2^1=2, 2^2=4, 2^3=8, 2^4=16, 2^5=32, 2^6=64, 2^6=64, 2^6=64...
        int delayInSeconds = (int) Math.pow(2, Math.min(6, _rewardedRetryCounter));
        long delayMillis = TimeUnit.SECONDS.toMillis(delayInSeconds);

        Log.i(TAG, "delayCallLoadRewarded " + delayMillis);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                loadRewarded();
            }
        }, delayMillis);
    }

    /**
     * With no ad ready, the failure is reported as code 1001 with isAdNotReady true. It is posted
     * 100 ms later on the main looper, so the caller gets it after this method has returned.
     */
    public void showRewardedVideo()
    {
        if(_rewardedAd == null)
        {
            if(_admobManagerCallback != null)
            {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        _admobManagerCallback.onRewardedFailedToShowFullScreenContent(1001, "The rewarded ad wasn't ready yet." , true);
                    }
                }, 100);
            }

            Log.d(TAG, "The rewarded ad wasn't ready yet.");
            return;
        }

        // The content callback is attached just before each show.
        _rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback()
        {
            @Override
            public void onAdShowedFullScreenContent()
            {
                // Called when ad is shown.
                Log.d(TAG, "RewardedAd onAdShowedFullScreenContent onAdShowedFullScreenContent");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError)
            {
                // Called when ad fails to show.
                Log.d(TAG, "RewardedAd onAdFailedToShowFullScreenContent onAdFailedToShowFullScreenContent");
                _rewardedAd = null;

                if(_admobManagerCallback != null)
                {
                    _admobManagerCallback.onRewardedFailedToShowFullScreenContent(adError.getCode(), adError.getMessage(), false);
                }

                // A failure to show is retried through the counter, while a dismissal reloads
                // directly.
                delayCallLoadRewarded();
            }

            @Override
            public void onAdDismissedFullScreenContent()
            {
                // Called when ad is dismissed.
                // Set the ad reference to null so you don't show the ad a second time.
                _rewardedAd = null;
                Log.d(TAG, "RewardedAd onAdDismissedFullScreenContent onAdDismissedFullScreenContent");

                // The reference was cleared above, so the already-held guard in loadRewarded lets
                // this reload go ahead. The reload starts before the dismissal is reported.
                loadRewarded();

                if(_admobManagerCallback != null)
                {
                    _admobManagerCallback.onRewardedDismissedFullScreenContent();
                }
            }
        });

        // The reward is reported through its own listener, apart from the dismissal, and carries
        // the amount and type the SDK gives.
        _rewardedAd.show(_activity, new OnUserEarnedRewardListener()
        {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem)
            {
                Log.d(TAG, "The user earned the reward.");
                int rewardAmount = rewardItem.getAmount();
                String rewardType = rewardItem.getType();

                if(_admobManagerCallback != null)
                {
                    _admobManagerCallback.onUserEarnedReward(rewardAmount, rewardType);
                }
            }
        });
    }

    // endregion
}
