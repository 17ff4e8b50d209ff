/*
 * Wraps the User Messaging Platform consent flow for one Activity behind a lazily created shared
 * instance, and keeps an integer consent error code in private SharedPreferences. Callers set the
 * Activity first and then call initialize, which builds a FFGoogleMobileAdsConsentManager on that
 * Activity and starts gatherConsent with the caller's two listeners. The status, canRequestAds and
 * privacy form methods all delegate to that consent manager, so they work only after initialize
 * has run.
 */
package com.belrenex.ffhuachudajuntuan.admob;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.android.ump.ConsentInformation;

public class FFCmpManager {
    public static FFCmpManager _instance;
    private Activity _activity;
    private String TAG;
    /**
     * Created anew on every initialize call and null until the first one, which is why each
     * delegating method below depends on initialize having run.
     */
    private FFGoogleMobileAdsConsentManager _googleMobileAdsConsentManager;
    private static final String DATA_NAME = "cmp_consent_data";
    public static FFCmpManager getInstance() {
        if(_instance==null){
            _instance = new FFCmpManager();
        }
        return _instance;
    }


    public FFCmpManager() {
        TAG = "FFMainAdmob-CmpManager";
    }

    public void setActivity(Activity a){
        _activity = a;
    }

    public void initialize(FFGoogleMobileAdsConsentManager.OnConsentInfoRequestedListener onConsentInfoRequestedListener, FFGoogleMobileAdsConsentManager.OnConsentGatheringCompleteListener onConsentGatheringCompleteListener){
        _googleMobileAdsConsentManager = new FFGoogleMobileAdsConsentManager(_activity);
        _googleMobileAdsConsentManager.gatherConsent(onConsentInfoRequestedListener, onConsentGatheringCompleteListener);
    }

    public ConsentInformation.PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return _googleMobileAdsConsentManager.getPrivacyOptionsRequirementStatus();
    }

    /**
     * Maps the status to a small int: UNKNOWN gives 0, NOT_REQUIRED gives 1, REQUIRED gives 2, and
     * any other value falls back to 1, the same as NOT_REQUIRED.
     */
    public int getPrivacyOptionsRequirementStatusInt(){
        ConsentInformation.PrivacyOptionsRequirementStatus s = _googleMobileAdsConsentManager.getPrivacyOptionsRequirementStatus();
        if(s== ConsentInformation.PrivacyOptionsRequirementStatus.UNKNOWN){
            return 0;
        }else if(s== ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED){
            return 1;
        }else if(s== ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED){
            return 2;
        }else{
            return 1;
        }
    }

    public boolean canRequestAds() {
        return _googleMobileAdsConsentManager.canRequestAds();
    }

    public boolean isPrivacyOptionsRequired(){
        return _googleMobileAdsConsentManager.isPrivacyOptionsRequired();
    }

    /**
     * The dismissal listener gets a null error on success, which is ignored; a non-null FormError
     * is shown to the user as a short toast with its message.
     */
    public void showPrivacyOptionsForm() {
        _googleMobileAdsConsentManager.showPrivacyOptionsForm(
                _activity,
                formError -> {
                    if (formError != null) {
                        Toast.makeText(
                                _activity, formError.getMessage(), Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    /**
     * Stored under a fixed key in the private preferences file named by DATA_NAME; apply writes in
     * the background, and a later write replaces the earlier code.
     */
    public void setGatherConsentError(int code){
        SharedPreferences preferences = _activity.getSharedPreferences(DATA_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("requestConsentErrorCode", code);
        editor.apply();
    }
    /**
     * Returns -1 when no code has been stored yet, so a stored -1 cannot be told apart from no
     * code at all.
     */
    public int getGatherConsentError(){
        SharedPreferences preferences = _activity.getSharedPreferences(DATA_NAME, Activity.MODE_PRIVATE);
        return preferences.getInt("requestConsentErrorCode", -1);
    }
}
