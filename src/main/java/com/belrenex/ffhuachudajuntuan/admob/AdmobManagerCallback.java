/*
 * Receives rewarded-ad outcomes from AdmobManager; every method is an empty default, so a subclass
 * overrides only the ones it needs.
 */
package com.belrenex.ffhuachudajuntuan.admob;

abstract public class AdmobManagerCallback {

    public void onRewardFailed(int code, String msg )
    {
    }

    public void onAdDismissedFullScreenContent()
    {
    }

    public void onUserEarnedReward( int rewardAmount, String rewardType )
    {
    }


}
