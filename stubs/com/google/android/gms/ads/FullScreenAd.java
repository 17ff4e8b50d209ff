// Stand-in for the Google Mobile Ads SDK (AdMob): what an interstitial and a rewarded ad share when shown.
// The first show reports that the ad was shown, gives the reward if any, then reports that the person closed it;
// a later show of the same ad reports failed-to-show.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    public static final int ERROR_CODE_AD_REUSED = 1;

    private FullScreenContentCallback _fullScreenContentCallback;
    private boolean _shown = false;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        _fullScreenContentCallback = callback;
    }

    protected void show(Runnable reward) {
        boolean shownBefore = _shown;
        _shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shownBefore) {
                _fullScreenContentCallback.onAdFailedToShowFullScreenContent(
                        new AdError(ERROR_CODE_AD_REUSED, "The ad has already been shown."));
                return;
            }
            _fullScreenContentCallback.onAdShowedFullScreenContent();
            reward.run();
            _fullScreenContentCallback.onAdDismissedFullScreenContent();
        });
    }
}
