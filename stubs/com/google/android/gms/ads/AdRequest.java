// Stand-in for the Google Mobile Ads SDK (AdMob), which no registry serves: an ad service is not rebuilt.
// Its one piece of work is answer(): the reply of the ad service to a load.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class AdRequest {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    /** Answers a load on the main thread after the call returns: null (the ad loaded) when the device is online, else a LoadAdError. */
    public void answer(Context context, Consumer<LoadAdError> onAnswer) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        LoadAdError error = network != null && network.isConnected() ? null
                : new LoadAdError(ERROR_CODE_NETWORK_ERROR, "The ad request failed: the device isn't online.");
        new Handler(Looper.getMainLooper()).post(() -> onAnswer.accept(error));
    }
}
