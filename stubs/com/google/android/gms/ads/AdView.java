// Stand-in for the Google Mobile Ads SDK (AdMob): a banner, a plain View that loads through AdRequest.answer.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdSize _adSize;
    private String _adUnitId;
    private AdListener _adListener;
    private boolean _destroyed = false;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        _adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        _adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        _adListener = adListener;
    }

    /**
     * Unlike the SDK, which throws when the ad size or ad unit ID is unset, this stub loads
     * regardless.
     */
    public void loadAd(AdRequest adRequest) {
        adRequest.answer(getContext(), error -> {
            if (_destroyed || _adListener == null) {
                return;
            }
            if (error == null) {
                _adListener.onAdLoaded();
            } else {
                _adListener.onAdFailedToLoad(error);
            }
        });
    }

    public void destroy() {
        _destroyed = true;
    }
}
