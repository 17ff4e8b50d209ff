/*
 * Holds a lazily created shared instance with an untyped callback object and a game id set in the
 * constructor. It exposes entry points for SDK init, payments, login, order payment, logout, the
 * float ball and role updates as instance methods, and sharing as a static method.
 */
package com.belrenex.ffhuachudajuntuan.platform;

import android.app.Activity;

public class HandzoneSDKManager {
    private static Object _firebaseAnalytics;

    public static HandzoneSDKManager getInstance() {
        if(_instance==null){
            _instance = new HandzoneSDKManager();
        }
        return _instance;
    }

    public static HandzoneSDKManager _instance;

    private Object _handzoneSDKCallBack;
    private int _gameId;

    public HandzoneSDKManager() {
        _handzoneSDKCallBack = null;
        _gameId = 1038;
    }

    /**
     * Stores the callback as a plain Object; a later call replaces it.
     */
    public void registerCallback(Object HandzoneSDKCallBack) {
        _handzoneSDKCallBack = HandzoneSDKCallBack;
    }

    public void initSDK(Activity activity) {

    }


    public void initPayments(Activity activity, String[] payments) {

    }

    public void login(Activity activity) {

    }

    public void payOrder(Activity activity, long orderID, String roleServerId, String roleServerUserName, int roleVipLevel, int price, String serverName, String productId) {

    }

    public void logout() {

    }

    public void showFloatBall(Activity activity) {

    }

    public void hideFloatBall(Activity activity) {

    }

    public static void shareGame(Activity activity, Object callBack) {

    }

    public void updateRoleInfoWith(long roleId, String roleName, String serverName, int level, int vip, int power) {

    }
}
