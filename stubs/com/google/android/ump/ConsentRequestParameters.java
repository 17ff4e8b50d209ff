// Stand-in for Google's User Messaging Platform (UMP): the parameters of a consent request.
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        /**
         * The flag is ignored here; the SDK keeps it in the parameters.
         */
        public Builder setTagForUnderAgeOfConsent(boolean tagForUnderAgeOfConsent) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
