/*
 * Creates and owns the game WebView. It configures the view's settings, wires the custom client,
 * both bridge helpers and the chrome client, then loads the game page hidden behind a spinner.
 * showWebview later pushes the privacy status, dismisses the spinner and loading frame and reveals
 * the page, and reloadWebview reverses that while reloading. initView must run before the other
 * methods, which use the view, helpers and spinner it creates. onDestroy tears the view down and
 * releases each helper's references.
 */
package com.belrenex.ffhuachudajuntuan.webview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.belrenex.ffhuachudajuntuan.R;
import com.belrenex.ffhuachudajuntuan.admob.FFCmpManager;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.Date;

public class WebviewComponent {
    private Activity _activity;
    private WebviewClientCustom _webviewClientCustom;
    private WebviewJSToAndroid _webviewJSToAndroid;
    private WebviewAndroidToJS _webviewAndroidToJS;
    private GameWebChromeClient _gameWebChromeClient;
    private WebView _webView;
    private String _javascriptInterfaceKey = "JSToAndroid";
    /**
     * initView appends "&time=" plus the current epoch milliseconds, which relies on this URL
     * already having a query string. Each load URL therefore differs, so a cached copy of the page
     * is not reused.
     */
    private String _gameUrl = "https://192.168.0.204/TestH5/gameIndex.html?ver=1.0.0";

    /**
     * Starts at -1 so the first update forwards the status, unless the manager itself reports -1.
     */
    private int _privacyOptionsRequirementStatusInt = -1;

    private KProgressHUD _loadingControl;


    public void init() {

    }

    /**
     * The client is installed before loadUrl so the very first page request already goes through
     * asset interception. The activity layout must contain R.id.web_frame, or findViewById returns
     * null and addView fails.
     */
    public void initView(Activity activity) {
        this._activity = activity;
        this._webView = new WebView(activity);
        WebSettings webSettings = this._webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        this._webviewClientCustom = new WebviewClientCustom();
        this._webviewClientCustom.init(activity);
        this._webView.setWebViewClient(this._webviewClientCustom);

        this._webviewAndroidToJS = new WebviewAndroidToJS();
        this._webviewAndroidToJS.init(activity, this._webView);

        this._webviewJSToAndroid = new WebviewJSToAndroid();
        this._webviewJSToAndroid.init(activity, this._webviewClientCustom, this._webviewAndroidToJS, this);

        this._gameWebChromeClient = new GameWebChromeClient();
        this._gameWebChromeClient.init(activity, this._webviewJSToAndroid);
        FrameLayout frameLayout = this._activity.findViewById(R.id.web_frame);
        frameLayout.addView(this._webView);

        this._webView.setWebChromeClient(this._gameWebChromeClient);
        this._webView.loadUrl(this._gameUrl + "&time=" + (new Date()).getTime());
        // Kept hidden until showWebview, so the page renders behind the spinner and loading frame.
        this._webView.setVisibility(View.INVISIBLE);

        // Cancellable, so the user can dismiss the spinner before the page calls showWebview.
        this._loadingControl = KProgressHUD.create(this._activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
    }

    /**
     * Loading an empty document first stops the running page, and the view is detached from its
     * parent before destroy. Afterwards _webView is null, so showWebview and reloadWebview must
     * not be called.
     */
    public void onDestroy() {
        if (this._webView != null) {
            this._webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            this._webView.setTag(null);
            this._webView.clearHistory();
            ((ViewGroup)this._webView.getParent()).removeView(this._webView);
            this._webView.destroy();
            this._webView = null;
        }

        if (this._loadingControl != null) {
            this._loadingControl.dismiss();
        }

        if (this._webviewClientCustom != null) {
            this._webviewClientCustom.onDestroy();
        }

        if (this._webviewJSToAndroid != null) {
            this._webviewJSToAndroid.onDestroy();
        }

        if (this._webviewAndroidToJS != null) {
            this._webviewAndroidToJS.onDestroy();
        }

        this._activity = null;
    }

    /**
     * Touches views, so it must run on the UI thread; the caller in WebviewJSToAndroid posts it
     * there. The privacy status and rewarded-ready notice for "home-ad1" go to the page before it
     * becomes visible.
     */
    public void showWebview() {
        this.updatePrivacyOptionsRequirementStatus();
        this._webviewAndroidToJS.onRewardedReady("home-ad1");

        this._loadingControl.dismiss();
        FrameLayout frameLayout = this._activity.findViewById(R.id.loading_frame);
        frameLayout.setVisibility(View.INVISIBLE);
        this._webView.setVisibility(View.VISIBLE);
    }

    /**
     * Forwards the manager's status to the page only when it differs from the last value sent,
     * then records it.
     */
    public void updatePrivacyOptionsRequirementStatus() {
        int privacyOptionsRequirementStatusInt = FFCmpManager.getInstance().getPrivacyOptionsRequirementStatusInt();
        if (_privacyOptionsRequirementStatusInt == privacyOptionsRequirementStatusInt) {
            return;
        }

        this._webviewAndroidToJS.updatePrivacyOptionsRequirementStatus(privacyOptionsRequirementStatusInt);
        this._privacyOptionsRequirementStatusInt = privacyOptionsRequirementStatusInt;
    }

    /**
     * Shows the spinner and loading frame again and hides the view during the reload; showWebview
     * must be called again to reveal it.
     */
    public void reloadWebview() {

        this._loadingControl.show();
        FrameLayout frameLayout = this._activity.findViewById(R.id.loading_frame);
        frameLayout.setVisibility(View.VISIBLE);

        this._webView.reload();
        this._webView.setVisibility(View.INVISIBLE);
    }
}
