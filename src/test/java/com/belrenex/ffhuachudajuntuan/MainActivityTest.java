/*
 * Checks what the activity does by itself: it loads the game URL behind the loading dialog, keeps
 * the screen on, hides the system UI after gaining focus and answers the back key.
 */
package com.belrenex.ffhuachudajuntuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class MainActivityTest extends AppTest {
    @Test
    public void startLoadsTheGamePageBehindTheLoadingHud() {
        start();

        String url = shadowOf(_webView).getLastLoadedUrl();
        // The URL carries a version and a numeric time stamp after the asset path.
        assertTrue(url, url.matches("https://.*/TestH5/gameIndex\\.html\\?ver=1\\.0\\.0&time=\\d+"));
        assertEquals(View.INVISIBLE, _webView.getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void startsFullscreenAndBackKeyGoesHome() {
        start();
        assertTrue((_activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        ShadowLog.clear();
        _activity.onWindowFocusChanged(true);
        _activity.onWindowFocusChanged(true);
        // Two focus gains at the same moment give one hideSystemUI call, 2000 ms later and not
        // before.
        idleFor(1999);
        assertEquals(0, hideSystemUICalls());
        idleFor(1);
        assertEquals(1, hideSystemUICalls());

        assertTrue(_activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Intent home = shadowOf(_activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // Back is consumed and brings the home screen to the front instead of finishing the
        // activity.
        assertFalse(_activity.isFinishing());
    }

    private long hideSystemUICalls() {
        // Counts the "call hideSystemUI" log lines under the goooogle tag.
        return ShadowLog.getLogsForTag("goooogle").stream().filter(log -> log.msg.equals("call hideSystemUI")).count();
    }
}
