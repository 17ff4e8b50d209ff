/*
 * Runs a full-screen, keep-awake activity that hosts a web view component and starts the platform
 * SDK, consent gathering and the mobile ads SDK. The system bars are hidden at start. Whenever
 * they reappear or the window regains focus, a single hide is scheduled two seconds later. Consent
 * gathering and a parallel check of earlier consent can both start the ads SDK, and an atomic flag
 * makes only the first of them run it. The back key sends the user to the home screen instead of
 * passing to the default handling.
 */
package com.belrenex.ffhuachudajuntuan;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.os.HandlerCompat;
import androidx.core.view.ViewCompat;

import com.belrenex.ffhuachudajuntuan.admob.FFCmpManager;
import com.belrenex.ffhuachudajuntuan.admob.FFMainAdmobManager;
import com.belrenex.ffhuachudajuntuan.platform.HandzoneSDKManager;
import com.belrenex.ffhuachudajuntuan.webview.WebviewComponent;

import java.util.concurrent.atomic.AtomicBoolean;

public class MainActivity extends AppCompatActivity
{
    private String     TAG                      = "FFMainAdmob";

    /**
     * Created and set up in onCreate and released in onDestroy.
     */
    private WebviewComponent _webviewComponent;

    /**
     * Both are created together on the first delayHideSystemUI call and then reused, so
     * HandlerCompat.hasCallbacks can find an already pending hide by the same runnable.
     */
    private Handler _hideBarHandler = null;
    private Runnable _hideBarRunnable = null;

    /**
     * Set by the first initializeMobileAdsSdk call, so the ads manager is initialized at most once
     * per activity instance.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Keeps the screen from dimming or locking while this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ActionBar actionBar = getActionBar();
        // getActionBar returns the platform action bar, which can be null here, so it is only
        // hidden when present.
        if(actionBar != null){
            actionBar.hide();
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // setStatusBarColor and setNavigationBarColor exist only from API 21, hence the
            // version check.
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }

        // Hides the bars at once; the listeners below hide them again whenever they come back.
        hideSystemUI();

        // Check if the version is 11 or higher (Android 11 is API level 30)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            View rootView = getWindow().getDecorView();

            // On API 30 and above this runs on each inset change; if any of the status, navigation
            // or caption bars is visible, a delayed hide is scheduled.
            rootView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    // Check if system bars (notification bar and navigation bar) are visible using isVisible()
                    boolean isSystemBarsVisible = insets.isVisible(WindowInsets.Type.statusBars())
                            || insets.isVisible(WindowInsets.Type.navigationBars())
                            || insets.isVisible(WindowInsets.Type.captionBar());

                    if (!isSystemBarsVisible) {
                        // Do something if system bars are not visible
                        Log.i("goooogle", "systemBars are Invisible ");
                    }
                    else {
                        // Do something if system bars are visible
                        delayHideSystemUI();
                        Log.i("goooogle", "systemBars are Visible");
                    }
                    // The insets are passed on unchanged.
                    return insets;
                }
            });
            // Asks for an inset dispatch now, so the listener also runs once at start and does not
            // wait for the next change.
            ViewCompat.requestApplyInsets(rootView);  // Use ViewCompat to request apply insets
        }

        // old version
        else
        {
            View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // A cleared SYSTEM_UI_FLAG_FULLSCREEN bit means the bars are showing again, so
                    // a delayed hide is scheduled.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        delayHideSystemUI();
                    }
                }
            });
        }

        setContentView(R.layout.activity_web_detail);

        // webview setting
        _webviewComponent = new WebviewComponent();
        _webviewComponent.init();
        _webviewComponent.initView(this);

        // handzone sdk setting
        HandzoneSDKManager.getInstance().initSDK(this);

        // ump setting
        FFCmpManager.getInstance().setActivity(this);

        // The second callback runs whether or not consent gathering failed. On failure it records
        // the error code first, and in both cases it then starts the ads SDK.
        FFCmpManager.getInstance().initialize(() -> {
            // Update the privacy options menu item to reflect the current consent status
            _webviewComponent.updatePrivacyOptionsRequirementStatus();
        }, (error) -> {
            if(error != null)
            {
                // Consent gathering failed
                Log.w(TAG, String.format("%s: %s", error.getErrorCode(), error.getMessage()));
                FFCmpManager.getInstance().setGatherConsentError(error.getErrorCode());
            }

            // initializeMobileAdsSdk
            initializeMobileAdsSdk();
        });

        // Check if you can initialize the Google Mobile Ads SDK in parallel
        // while checking for new consent information. Consent obtained in
        // the previous session can be used to request ads.
        if (FFCmpManager.getInstance().canRequestAds() || FFCmpManager.getInstance().getGatherConsentError() > -1) {
            // Reached when consent from an earlier session already allows requests, or a consent
            // error is recorded. The ads SDK then starts without waiting for the callback above,
            // and the atomic guard turns the later call from that callback into a no-op.
            Log.i(TAG, "canRequestAds initializeMobileAdsSdk");
            initializeMobileAdsSdk();
        }
    }

    private void initializeMobileAdsSdk() {
        // getAndSet returns the old value. For example, if the check in onCreate runs first it
        // sees false and goes on, and the consent callback later sees true and returns.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        Log.w(TAG, "initializeMobileAdsSdk");
        FFMainAdmobManager.getInstance().initialize(this);
    }

    @Override
    protected void onDestroy()
    {

        // The web view component is released before the activity's own teardown.
        _webviewComponent.onDestroy();

        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only a gain of focus schedules a hide; losing focus does nothing.
        if (hasFocus) {
            Log.i("goooogle", "onWindowFocusChanged");
            delayHideSystemUI();
        }
    }

    /**
     * Back does not close the activity. It starts the home screen, and returning true marks the
     * key as handled. Every other key goes to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void delayHideSystemUI()
    {
        if(_hideBarHandler == null)
        {
            _hideBarHandler = new Handler(getMainLooper());
            _hideBarRunnable = new Runnable() {
                @Override
                public void run() {
                    Log.i("goooogle", "call hideSystemUI");
                    hideSystemUI();
                }
            };
        }

        // If a hide is already pending, no second one is posted. Triggers at 0 ms and 500 ms
        // therefore lead to one hide at 2000 ms, counted from the first trigger.
        if (!HandlerCompat.hasCallbacks(_hideBarHandler, _hideBarRunnable)) {
            _hideBarHandler.postDelayed(_hideBarRunnable, 2000);
        }
    }

    /**
     * On API 30 and above the window is laid out behind the bars and they are hidden through the
     * insets controller. Older versions use the immersive visibility flags, where the layout flags
     * keep the content size stable while the bars hide.
     */
    private void hideSystemUI()
    {
        // Handle the visibility of system bars
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // Android 11 and above
            getWindow().setDecorFitsSystemWindows(false);
            WindowInsetsController controller = getWindow().getInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars() | WindowInsets.Type.captionBar());
                // The soft keyboard is hidden in a separate call.
                controller.hide(WindowInsets.Type.ime());
                // A swipe shows the bars only for a moment, after which they hide again by
                // themselves.
                controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            // Backward compatibility for older Android versions
            getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            );
        }
    }

}
