/*
 * Checks that the WebViewClient serves the game's files from the app's assets. It also checks that
 * the page's prompt commands drive the activity: showing and reloading the game behind the loading
 * dialog, opening links, and getting past a command with bad arguments. request hands a mocked
 * resource request to the registered client; a null reply leaves the WebView to load the URL
 * itself.
 */
package com.belrenex.ffhuachudajuntuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class GamePageTest extends AppTest {
    @Test
    public void gameFilesAreServedFromTheAssets() throws IOException {
        start();
        String gameUrl = shadowOf(_webView).getLastLoadedUrl();

        WebResourceResponse page = request(gameUrl);
        assertEquals("text/html", page.getMimeType());
        // The body is read as UTF-8 and must contain the page's showWebview prompt.
        assertTrue(new String(page.getData().readAllBytes(), StandardCharsets.UTF_8).contains("prompt(\"showWebview\")"));
        assertNull(request(gameUrl.replace("TestH5/gameIndex.html", "other/gameIndex.html")));
        // Only the TestH5 folder is served, and only files that exist in it; anything else gets
        // null.
        assertNull(request(gameUrl.replace("gameIndex.html", "res/missing.png")));

        prompt("initWebviewData", "[[\"TestH5/\"], [\"\"], [\"TestH5/gameIndex.html\"]]");
        // After initWebviewData the plain URL is no longer answered, while the path with %49 in it
        // still is.
        assertNull(request(gameUrl));
        assertEquals("text/html", request(gameUrl.replace("gameIndex", "game%49ndex")).getMimeType());
    }

    @Test
    public void pageCommandsShowAndReloadTheGameAndOpenUrls() {
        start();

        prompt("showWebview", null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.INVISIBLE, _activity.findViewById(R.id.loading_frame).getVisibility());
        assertEquals(View.VISIBLE, _webView.getVisibility());
        assertTrue(_page.toString(), _page.contains("javascript:updatePrivacyOptionsRequirementStatus(2)"));
        // By now the page has also been sent the consent status and the readiness of a rewarded
        // ad.
        assertTrue(_page.toString(), _page.contains("javascript:onRewardReady('home-ad1')"));

        prompt("reloadWebview", null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, _activity.findViewById(R.id.loading_frame).getVisibility());
        assertEquals(View.INVISIBLE, _webView.getVisibility());
        // reloadWebview undoes what showWebview did and reloads the WebView exactly once.
        assertEquals(1, shadowOf(_webView).getReloadInvocations());

        prompt("openUrl", "[\"https://example.com/news\"]");
        Intent view = shadowOf(_activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/news"), view.getData());
    }

    @Test
    public void commandWithBadArgumentsIsLoggedAndConfirmed() {
        start();

        JsPromptResult result = prompt("payOrder", "[]");
        // The prompt is still confirmed with an empty string, so the page's call gets an answer
        // even on error.
        verify(result).confirm("");
        assertTrue(ShadowLog.getLogsForTag("GameWebChromeClient").stream().anyMatch(log -> log.msg.startsWith("payOrder error")));

        prompt("showWebview", null);
        // A later command still works after the one that failed.
        assertEquals(View.VISIBLE, _webView.getVisibility());
    }

    private WebResourceResponse request(String url) {
        WebResourceRequest request = mock(WebResourceRequest.class);
        // Only getUrl is stubbed, so the client must not need any other request field.
        when(request.getUrl()).thenReturn(Uri.parse(url));
        return shadowOf(_webView).getWebViewClient().shouldInterceptRequest(_webView, request);
    }
}
