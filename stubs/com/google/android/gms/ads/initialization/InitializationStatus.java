// Stand-in for the Google Mobile Ads SDK (AdMob): the SDK is ready.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
