// Stand-in for the Google Mobile Ads SDK (AdMob): the devices that get test ads.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
    private final List<String> _testDeviceIds;

    private RequestConfiguration(List<String> testDeviceIds) {
        _testDeviceIds = testDeviceIds;
    }

    public static class Builder {
        private List<String> _testDeviceIds;

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            _testDeviceIds = testDeviceIds;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(_testDeviceIds);
        }
    }
}
