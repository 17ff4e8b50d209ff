package com.belrenex.ffhuachudajuntuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTest {
    @Test
    public void startLoadsTheGamePageBehindTheLoadingHud() {
        start();

        String url = shadowOf(_webView).getLastLoadedUrl();
        assertTrue(url, url.matches(".*/TestH5/gameIndex\\.html\\?ver=1\\.0\\.0&time=\\d+"));
        assertEquals(View.INVISIBLE, _webView.getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
