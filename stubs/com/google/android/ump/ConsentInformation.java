// Stand-in for Google's User Messaging Platform (UMP), which no registry serves. It acts for a person who must
// consent: the first successful update makes the privacy options REQUIRED. The consent state lives in the
// app's SharedPreferences, so a later start sees what an earlier one stored.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    public static final int ERROR_CODE_INTERNET = 2;
    private static final String KEY_REQUIRED = "privacyOptionsRequired";
    private static final String KEY_CONSENTED = "consented";

    public enum PrivacyOptionsRequirementStatus { UNKNOWN, NOT_REQUIRED, REQUIRED }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private final SharedPreferences _preferences;

    ConsentInformation(Context context) {
        _preferences = context.getSharedPreferences("ump_consent", Context.MODE_PRIVATE);
    }

    /**
     * Never gives NOT_REQUIRED here, unlike UMP, where no privacy options are needed.
     */
    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return _preferences.getBoolean(KEY_REQUIRED, false)
                ? PrivacyOptionsRequirementStatus.REQUIRED : PrivacyOptionsRequirementStatus.UNKNOWN;
    }

    public boolean canRequestAds() {
        return _preferences.getBoolean(KEY_CONSENTED, false);
    }

    /** 0 unknown, 2 required, 3 obtained. */
    public int getConsentStatus() {
        // Never gives 1, NOT_REQUIRED, which UMP returns when no consent is needed.
        return canRequestAds() ? 3 : getPrivacyOptionsRequirementStatus() == PrivacyOptionsRequirementStatus.REQUIRED ? 2 : 0;
    }

    /**
     * params is ignored here, so debug settings and the under-age tag change nothing, unlike UMP.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean online = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!online) {
                onFailure.onConsentInfoUpdateFailure(new FormError(ERROR_CODE_INTERNET, "The consent information can't be updated: the device isn't online."));
                return;
            }
            _preferences.edit().putBoolean(KEY_REQUIRED, true).apply();
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    void consent() {
        _preferences.edit().putBoolean(KEY_CONSENTED, true).apply();
    }
}
