// Stand-in for Google's User Messaging Platform (UMP): the consent form, where the person consents, and the
// privacy options form, there only when the privacy options are REQUIRED. Both answer on the main thread.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {
    public static final int ERROR_CODE_INVALID_OPERATION = 3;

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentInformation consentInformation = getConsentInformation(activity);
        if (!consentInformation.canRequestAds()) {
            consentInformation.consent(); // the form is shown and the person consents
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        boolean required = getConsentInformation(activity).getPrivacyOptionsRequirementStatus()
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(
                required ? null : new FormError(ERROR_CODE_INVALID_OPERATION, "The privacy options form is not required.")));
    }
}
