/*
 * Forwards actions to native code: view changes go to WebviewComponent, asset-routing lists go to
 * WebviewClientCustom, and consent, payment, account and ad calls go to singleton managers.
 * Methods that touch views or the consent form are posted to the UI thread with runOnUiThread. The
 * rest call their manager directly on whatever thread invoked them. init must run first, and after
 * onDestroy the held references are null, so any further call that uses them fails.
 */
package com.belrenex.ffhuachudajuntuan.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.belrenex.ffhuachudajuntuan.admob.FFCmpManager;
import com.belrenex.ffhuachudajuntuan.admob.FFMainAdmobManager;
import com.belrenex.ffhuachudajuntuan.platform.HandzoneSDKManager;

public class WebviewJSToAndroid {

    private Activity _activity;
    private WebviewClientCustom _webviewClientCustom;
    private WebviewAndroidToJS _webviewAndroidToJS;
    private WebviewComponent _component;

    /**
     * Not read or written by any code shown here.
     */
    private boolean _isInitData = false;
    private boolean _isInitPayment = false;

    public void init(Activity activity, WebviewClientCustom webviewClientCustom, WebviewAndroidToJS webviewAndroidToJS, WebviewComponent component) {
        this._activity = activity;
        this._webviewClientCustom = webviewClientCustom;
        this._webviewAndroidToJS = webviewAndroidToJS;
        _component = component;
    }

    public void onDestroy() {
        this._activity = null;
        this._webviewClientCustom = null;
        this._webviewAndroidToJS = null;
        _component = null;
    }

    /**
     * Replaces the lists used for later requests only; pages already loaded are unaffected. The
     * first two arrays must stay parallel by index, and passing null for the first or third turns
     * interception off.
     */
    public void initWebviewData(final String[] startStrList, final String[] localAssetLocalUrlList, final String[] notLocalAssetStartStrList) {
            this._webviewClientCustom.setLocalAssetStartStrList(startStrList);
            this._webviewClientCustom.setLocalAssetLocalUrlList(localAssetLocalUrlList);
            this._webviewClientCustom.setNotLocalAssetStartStrList(notLocalAssetStartStrList);
    }

    public void showWebview() {
        // Posted to the UI thread because showWebview changes views, which Android allows only on
        // the main thread.
        this._activity.runOnUiThread(new Runnable() {
            public void run() {
                _component.showWebview();
            }
        });
    }

    public void showPrivacyOptionsForm() {
        this._activity.runOnUiThread(new Runnable() {
            public void run() {
                FFCmpManager.getInstance().showPrivacyOptionsForm();
                // 显示cmp表单
            }
        });
    }

    /**
     * Runs once per instance, so later calls are ignored even if they pass different price items.
     */
    public void initPayments(String[] priceItems) {
        if (this._isInitPayment) {
            return;
        }

        this._isInitPayment = true;
        HandzoneSDKManager.getInstance().initPayments(this._activity, priceItems);
    }

    public void login() {
        HandzoneSDKManager.getInstance().login(this._activity);
    }

    public void logout() {
        HandzoneSDKManager.getInstance().logout();
    }

    /**
     * Arguments go through unchanged, so their units and meaning are whatever
     * HandzoneSDKManager.payOrder expects.
     */
    public void payOrder(long orderID, String roleServerId, String roleServerUserName, int roleVipLevel, int price, String serverName, String productId) {
        HandzoneSDKManager.getInstance().payOrder(this._activity, orderID, roleServerId, roleServerUserName, roleVipLevel, price, serverName, productId);
    }

    public void updateRoleInfoWith(long roleId, String roleName, String serverName, int level, int vip, int power) {
        HandzoneSDKManager.getInstance().updateRoleInfoWith(roleId, roleName, serverName, level, vip, power);
    }

    public void reloadWebview() {

        //刷新webview
        this._activity.runOnUiThread(new Runnable() {
            public void run() {
                _component.reloadWebview();
            }
        });
    }

    public void showFloatBall() {
        HandzoneSDKManager.getInstance().showFloatBall(this._activity);
    }

    public void hideFloatBall() {
        HandzoneSDKManager.getInstance().hideFloatBall(this._activity);
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW; startActivity throws
     * ActivityNotFoundException if none can open it.
     */
    public void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        this._activity.startActivity(intent);
    }

    public void showBanner() {
        FFMainAdmobManager.getInstance().showBanner();
    }

    public void hideBanner() {
        FFMainAdmobManager.getInstance().hideBanner();
    }

    public void showInterstitial() {
        FFMainAdmobManager.getInstance().showInterstitial();
    }

    public void showRewarded(){
        FFMainAdmobManager.getInstance().showRewardedVideo();
    }
}
