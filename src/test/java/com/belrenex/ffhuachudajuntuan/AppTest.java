/*
 * Starts MainActivity under Robolectric for each test and drives it the way its game page would,
 * through the prompts of its WebChromeClient. A shadow records every script the app evaluates.
 * newProcess clears that record and the manager singletons before each test, and a test can call
 * it again to act out a second launch. start must come before prompt, and idle or idleFor run the
 * replies posted to the main looper.
 */
package com.belrenex.ffhuachudajuntuan;

import static org.mockito.Mockito.mock;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.belrenex.ffhuachudajuntuan.admob.FFAdmobManager;
import com.belrenex.ffhuachudajuntuan.admob.FFCmpManager;
import com.belrenex.ffhuachudajuntuan.admob.FFMainAdmobManager;
import com.belrenex.ffhuachudajuntuan.platform.HandzoneSDKManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts MainActivity as Robolectric does and acts as its WebView would; page keeps what the app evaluated. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.PageWebView.class)
public abstract class AppTest {
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        /**
         * Static because Robolectric makes one shadow per WebView. Tests read it through _page,
         * and newProcess clears it so scripts from one test don't reach the next.
         */
        static final List<String> page = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            page.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    protected MainActivity _activity;
    protected WebView _webView;
    protected final List<String> _page = PageWebView.page;
    private NetworkInfo _network;

    @Before
    public void newProcess() {
        // Tests that want a spy in a singleton set _instance after this runs, so the reset here
        // does not wipe it.
        FFCmpManager._instance = null;
        FFMainAdmobManager._instance = null;
        FFAdmobManager._instance = null;
        HandzoneSDKManager._instance = null;
        _page.clear();
        // The network the test started with, so online(true) can restore it after online(false)
        // set it to null.
        _network = connectivity().getActiveNetworkInfo();
    }

    protected void start() {
        _activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The WebView is taken to be the first child of web_frame; a shown banner comes after it.
        _webView = (WebView) ((FrameLayout) _activity.findViewById(R.id.web_frame)).getChildAt(0);
    }

    protected JsPromptResult prompt(String message, String args) {
        JsPromptResult result = mock(JsPromptResult.class);
        shadowOf(_webView).getWebChromeClient().onJsPrompt(_webView, _webView.getUrl(), message, args, result);
        return result;
    }

    protected void online(boolean online) {
        // With no active network, AdRequest.answer posts a LoadAdError instead of a loaded ad.
        shadowOf(connectivity()).setActiveNetworkInfo(online ? _network : null);
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    protected void idle() {
        // The main looper is paused, so posted answers run only here or in idleFor. idleFor also
        // moves the clock, so idleFor(1999) followed by idleFor(1) pins a delay to exactly 2000
        // ms.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** How many of the page's calls begin with call. */
    protected long pageCalls(String call) {
        // Because this matches a prefix, a partial call such as onRewardFailed(1001 counts only
        // the failures that carry that code.
        return _page.stream().filter(script -> script.startsWith("javascript:" + call)).count();
    }
}
