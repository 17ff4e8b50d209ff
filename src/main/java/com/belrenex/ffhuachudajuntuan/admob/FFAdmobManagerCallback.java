/*
 * Receives ad events from FFAdmobManager. Every method has an empty default body, so a subclass
 * overrides only the events it needs.
 */
package com.belrenex.ffhuachudajuntuan.admob;

public abstract class FFAdmobManagerCallback
{
    public void onInitializationComplete() {}

    public void onBannerFailedToLoad(int errorCode, String errorMessage){}
    /**
     * The "WithAllTry" events fire when the retry limit is reached, after which no further load of
     * that type is scheduled automatically.
     */
    public void onBannerFailedToLoadWithAllTry(){}
    public void onBannerDisplayFailed(int errorCode, String errorMessage){}

    public void onInterstitialFailedToLoad(int errorCode, String errorMessage){}
    public void onInterstitialFailedToLoadWithAllTry(){}
    public void onInterstitialFailedToShowFullScreenContent(int errorCode, String errorMessage){}

    public void onRewardedFailedToLoad(int errorCode, String errorMessage){}
    public void onRewardedFailedToLoadWithAllTry(){}
    /**
     * isAdNotReady is true when a show is asked for with no ad loaded (code 1001), and false when
     * the SDK fails to show a loaded ad.
     */
    public void onRewardedFailedToShowFullScreenContent(int errorCode, String errorMessage, boolean isAdNotReady){}
    public void onRewardedDismissedFullScreenContent(){}
    public void onUserEarnedReward(int amount, String type){}
}
