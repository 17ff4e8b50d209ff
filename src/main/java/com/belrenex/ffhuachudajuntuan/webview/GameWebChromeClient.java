/*
 * Bridges page JavaScript to Android by intercepting prompt() calls: the prompt message names an
 * action and the default value carries its arguments as a JSON array. onJsPrompt switches on the
 * message, parses arguments where needed, and calls the matching method on the WebviewJSToAndroid
 * supplied to init, so init must run before any prompt arrives. Each prompt is then confirmed with
 * an empty string and reported as handled.
 */
package com.belrenex.ffhuachudajuntuan.webview;

import android.app.Activity;
import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONArray;

public class GameWebChromeClient extends WebChromeClient {
    private Activity _activity;
    private String TAG;
    private WebviewJSToAndroid _webviewJSToAndroid;

    public GameWebChromeClient(){
        TAG = "GameWebChromeClient";
    }

    public void init(Activity activity, WebviewJSToAndroid webviewJSToAndroid) {
        _activity = activity;
        _webviewJSToAndroid = webviewJSToAndroid;
    }

    /**
     * Copies each element with getString; if any read throws, the error is logged and null is
     * returned instead of a partial array. An empty JSON array gives an empty String array.
     */
    public String[] JsonArrayToStringArray(JSONArray jarr){
        try {
            int length = jarr.length();
            String[] arr = new String[length];
            for (int i = 0; i < length; i++) {
                arr[i] = jarr.getString(i);
            }
            return arr;
        } catch (Exception e) {
            Log.d(TAG, "JsonArrayToStringArray error："+e.getMessage());
        }
        return null;
    }
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        Log.d(TAG, "onJsPrompt message:"+message+" defaultValue:"+defaultValue);
        switch (message){
            case "initPayments":{
                try {
                    // Arguments arrive wrapped in an outer array: for example [["a","b"]] makes
                    // pjarr ["a","b"], which is passed on as {"a","b"}.
                    JSONArray jarr = new JSONArray(defaultValue);
                    JSONArray pjarr = jarr.getJSONArray(0);
                    _webviewJSToAndroid.initPayments(JsonArrayToStringArray(pjarr));
                } catch (Exception e) {
                    Log.d(TAG, "initPayments error："+e.getMessage());
                }
            }
                break;
            case "login":{
                _webviewJSToAndroid.login();
            }
            break;
            case "payOrder":{
                try {
                    JSONArray jarr = new JSONArray(defaultValue);
                    // Expects seven positions in order: a long, two strings, two ints, then two
                    // strings, e.g. [12,"s","n",3,600,"srv","p"]. A short or mistyped array
                    // throws, and the call is skipped.
                    _webviewJSToAndroid.payOrder(jarr.getLong(0), jarr.getString(1), jarr.getString(2), jarr.getInt(3), jarr.getInt(4), jarr.getString(5), jarr.getString(6));
                } catch (Exception e) {
                    Log.d(TAG, "payOrder error："+e.getMessage());
                }
            }
            break;
            case "logout":{
                _webviewJSToAndroid.logout();
            }
            break;
            case "showFloatBall":{
                _webviewJSToAndroid.showFloatBall();
            }
            break;
            case "hideFloatBall":{
                _webviewJSToAndroid.hideFloatBall();
            }
            break;
            case "updateRoleInfoWith":{
                try {
                    JSONArray jarr = new JSONArray(defaultValue);
                    // Uses the same positional scheme: a long, two strings, then three ints.
                    _webviewJSToAndroid.updateRoleInfoWith(jarr.getLong(0), jarr.getString(1), jarr.getString(2), jarr.getInt(3), jarr.getInt(4), jarr.getInt(5));
                } catch (Exception e) {
                    Log.d(TAG, "updateRoleInfoWith error："+e.getMessage());
                }

            }
            break;
            case "reloadWebview":{
                _webviewJSToAndroid.reloadWebview();
            }
            break;
            case "initWebviewData":{
                try {
                    JSONArray jarr = new JSONArray(defaultValue);
                    // Takes three nested arrays, e.g. [["a"],["b"],["c"]], each turned into a
                    // String array; a bad element turns that argument into null rather than
                    // aborting the call.
                    _webviewJSToAndroid.initWebviewData(JsonArrayToStringArray(jarr.getJSONArray(0)), JsonArrayToStringArray(jarr.getJSONArray(1)), JsonArrayToStringArray(jarr.getJSONArray(2)));
                } catch (Exception e) {
                    Log.d(TAG, "initWebviewData error："+e.getMessage());
                }
            }
            break;
            case "openUrl":{
                try {
                    JSONArray jarr = new JSONArray(defaultValue);
                    // The URL is the array's first string.
                    _webviewJSToAndroid.openUrl(jarr.getString(0));
                } catch (Exception e) {
                    Log.d(TAG, "openUrl error："+e.getMessage());
                }
            }
            break;
            case "showWebview":{
                _webviewJSToAndroid.showWebview();
            }
            break;
            case "showPrivacyOptionsForm":{
                _webviewJSToAndroid.showPrivacyOptionsForm();
            }
            break;
            case "showBanner":{
                _webviewJSToAndroid.showBanner();
            }
            break;
            case "hideBanner":{
                _webviewJSToAndroid.hideBanner();
            }
            break;
            case "showRewarded":{
                _webviewJSToAndroid.showRewarded();
            }
            break;
            case "showInterstitial":{
                _webviewJSToAndroid.showInterstitial();
            }
            break;
        }
        result.confirm("");// 需要调用下，否则无法调用JS
        // Returning true tells the WebView the prompt was handled, so it shows no dialog of its
        // own.
        return true;
    }
}
