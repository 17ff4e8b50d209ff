/*
 * Talks to Google's User Messaging Platform for one Activity: it refreshes consent information,
 * shows the consent form when the platform says one is required, and exposes the resulting status
 * and the privacy options form. gatherConsent is the entry point, and the status getters read the
 * same ConsentInformation object, so their answers reflect whatever the last update stored.
 */
package com.belrenex.ffhuachudajuntuan.admob;

import android.app.Activity;
import android.util.Log;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class FFGoogleMobileAdsConsentManager {
    private final ConsentInformation consentInformation;
    private final Activity activity;
    private static final String TAG = "FFMainAdmob-Consent";

    public FFGoogleMobileAdsConsentManager(Activity activity){
        this.activity = activity;
        // ConsentInformation is fetched once here and reused by every query and by gatherConsent.
        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
    }

    public ConsentInformation.PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return consentInformation.getPrivacyOptionsRequirementStatus();
    }

    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }
    /**
     * True only for REQUIRED; UNKNOWN, as before any update has finished, counts as not required.
     */
    public boolean isPrivacyOptionsRequired() {
        return (consentInformation.getPrivacyOptionsRequirementStatus()==ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED);
    }

    /** Interface definition for a callback to be invoked when consent gathering is complete. */
    public interface OnConsentGatheringCompleteListener {
        void consentGatheringComplete(FormError error);
    }

    /** Interface definition for a callback to be invoked when consent info is requested. */
    public interface OnConsentInfoRequestedListener {
        void consentInfoRequested();
    }
    /**
     * Completion is reported on one of two paths: if the info update fails, only the completion
     * listener runs, with the update's error; if it succeeds, the info-requested listener runs
     * first, then the form is loaded and shown if required, and the completion listener gets that
     * step's error, null on success. Both listeners are called directly, so neither may be null.
     */
    public void gatherConsent(
            OnConsentInfoRequestedListener onConsentInfoRequestedListener,
            OnConsentGatheringCompleteListener onConsentGatheringCompleteListener) {
        // Requests are sent as not under the age of consent.
        ConsentRequestParameters params =
                new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
        Log.i(TAG, consentInformation.getConsentStatus()+ " gatherConsent");
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                () -> {
                    Log.i(TAG, consentInformation.getConsentStatus()+ " gatherConsent requestConsentInfoUpdate");
                    onConsentInfoRequestedListener.consentInfoRequested();
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            activity,
                            formError -> {
                                Log.i(TAG, consentInformation.getConsentStatus()+ " gatherConsent loadAndShowConsentFormIfRequired");
                                // Consent has been gathered.
                                onConsentGatheringCompleteListener.consentGatheringComplete(formError);
                            });},
                formError -> onConsentGatheringCompleteListener.consentGatheringComplete(formError));
    }

    public void showPrivacyOptionsForm(
            Activity activity, ConsentForm.OnConsentFormDismissedListener onConsentFormDismissedListener) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, onConsentFormDismissedListener);
    }
}
