/*
 * Calls back into the page's JavaScript from Android: it registers a listener on
 * FFMainAdmobManager that turns rewarded-ad events into JS function calls, and offers senders for
 * reward readiness and privacy status. Every call goes through callJS, which runs on the UI thread
 * against the WebView given to init.
 */
package com.belrenex.ffhuachudajuntuan.webview;

import android.app.Activity;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.belrenex.ffhuachudajuntuan.admob.FFAdmobManagerCallback;
import com.belrenex.ffhuachudajuntuan.admob.FFMainAdmobManager;

public class WebviewAndroidToJS {
    private Activity _activity;
    private WebView _webview;
    public void init(Activity activity, WebView webView) {
        _activity = activity;
        _webview = webView;
        // This listener replaces any earlier one registered on FFMainAdmobManager, since that
        // manager holds only one.
        FFMainAdmobManager.getInstance().registerCallback(new FFAdmobManagerCallback(){
            @Override
            public void onRewardedFailedToLoad(int code, String message) {
                // Single quotes become # so the message cannot end the quoted JS string early:
                // can't load becomes can#t load. A null message is embedded as the text null.
                if(message!=null&&!"".equals(message)){
                    message = message.replaceAll("'","#");
                }
                callJS("onRewardFailed("+code+", '"+message+"')");
            }
            @Override
            public void onRewardedFailedToShowFullScreenContent(int code, String message, boolean isAdNotReady) {
                if(message!=null&&!"".equals(message)){
                    message = message.replaceAll("'","#");
                }
                callJS("onRewardFailed("+code+", '"+message+"')");
            }

            @Override
            public void onRewardedDismissedFullScreenContent() {
                callJS("onUserCloseReward()");
            }

            @Override
            public void onUserEarnedReward(int amount, String type) {
                callJS("onUserEarnedReward("+amount+", '"+type+"')");
            }
        });
    }

    public void onRewardedReady(String ready) {
        callJS("onRewardReady('"+ready+"')");
    }

    public void updatePrivacyOptionsRequirementStatus(int status) {
        callJS("updatePrivacyOptionsRequirementStatus("+status+")");
    }

    /**
     * Clears both references; callJS needs both, so it must not run after this.
     */
    public void onDestroy() {
        _activity = null;
        _webview = null;
    }
    public void callJS(String js) {
        // evaluateJavascript must run on the UI thread, which is why the call goes through
        // runOnUiThread; the result callback ignores the returned value.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String js_ = "javascript:" + js;
                _webview.evaluateJavascript(js_, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
            }
        });
    }
}
