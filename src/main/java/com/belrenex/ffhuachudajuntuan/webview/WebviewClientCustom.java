/*
 * Answers WebView resource requests from the app's bundled assets when the URL contains one of a
 * set of configured fragments, and otherwise lets the request load normally. init fills an
 * extension-to-MIME table and installs default fragment lists, and the public setters can replace
 * those lists later. Both shouldInterceptRequest overloads funnel into getWebViewResourceResponse,
 * each acting only on its own API-level range. That method checks the exclusion list first, then
 * maps the first matching fragment by index to a local asset path.
 */
package com.belrenex.ffhuachudajuntuan.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class WebviewClientCustom extends WebViewClient {

    private Activity _activity;
    /**
     * Fragments are tested with String.contains in array order and the first hit wins, so a
     * fragment that is a substring of another must come after it.
     */
    private String[] _localAssetStartStrList = null;
    /**
     * Parallel to _localAssetStartStrList by index and at least as long; a null entry at the
     * matched index makes the request pass through.
     */
    private String[] _localAssetLocalUrlList = null;
    /**
     * Any fragment contained in the URL makes the request skip asset lookup entirely, even if it
     * would also match a local fragment.
     */
    private String[] _notLocalAssetStartStrList = null;
    /**
     * Keyed by the text after the last dot, case-sensitively, so "PNG" misses and falls back to
     * the default type.
     */
    Map<String, String> mimeTypeDic = new HashMap<String, String>();

    /**
     * Must run before the WebView issues requests: until the lists are set, every request passes
     * through, and _activity is needed to open assets.
     */
    public void init(Activity activity) {
        this._activity = activity;

        mimeTypeDic.put("png", "image/png");
        mimeTypeDic.put("jpg", "image/jpg");
        mimeTypeDic.put("css", "text/css");
        mimeTypeDic.put("js", "application/x-javascript");
        mimeTypeDic.put("mp3", "audio/mpeg");
        mimeTypeDic.put("wav", "audio/wav");
        mimeTypeDic.put("webm", "audio/webm");
        mimeTypeDic.put("json", "application/x-javascript");
        mimeTypeDic.put("plist", "application/x-javascript");
        mimeTypeDic.put("html", "text/html");
        mimeTypeDic.put("lani", "application/octet-stream");
        mimeTypeDic.put("lm", "application/octet-stream");
        mimeTypeDic.put("sk", "application/octet-stream");

        // URL fragments that are served from local assets
        String[] startStrList = {
                "TestH5/api.js",
                "TestH5/base.xml",
                "TestH5/comp",
                "TestH5/fileconfig.json",
                "TestH5/gameIndex.html",
                "TestH5/index.html",
                "TestH5/index.js",
                "TestH5/js",
                "TestH5/libs",
                "TestH5/res",
                "TestH5/sound",
                "TestH5/ui",
                "TestH5/version.json",
                "TestH5/splash_background.jpg",
        };

        // matching asset paths, index for index with startStrList
        String[] localAssetLocalUrlList = {
                "api.js",
                "base.xml",
                "comp",
                "fileconfig.json",
                "gameIndex.html",
                "index.html",
                "index.js",
                "js",
                "libs",
                "res",
                "sound",
                "ui",
                "version.json",
                "splash_background.jpg",
        };

        // Empty, so nothing is excluded unless a later setNotLocalAssetStartStrList call supplies
        // fragments.
        String[] notLocalAssetStartStrList = {
        };

        this.setLocalAssetStartStrList(startStrList);
        this.setLocalAssetLocalUrlList(localAssetLocalUrlList);
        this.setNotLocalAssetStartStrList(notLocalAssetStartStrList);
    }

    public void setLocalAssetStartStrList(String[] startStrList) {
        this._localAssetStartStrList = startStrList;
    }

    public void setLocalAssetLocalUrlList(String[] localAssetLocalUrlList) {
        this._localAssetLocalUrlList = localAssetLocalUrlList;
    }

    public void setNotLocalAssetStartStrList(String[] notLocalAssetStartStrList) {
        this._notLocalAssetStartStrList = notLocalAssetStartStrList;
    }

    /**
     * Drops the Activity reference so this client does not keep the destroyed Activity alive.
     */
    public void onDestroy() {
        this._activity = null;
    }

    // Serves a matching request from the bundled assets, or returns null to let it load normally
    private WebResourceResponse getWebViewResourceResponse(WebView view, String url) {
        // Both lists are required; if either is null, no request is intercepted.
        if (_localAssetStartStrList == null || _notLocalAssetStartStrList == null) {
            return null;
        }

        boolean isNotLocalAsset = false;
        for (int i = 0; i < _notLocalAssetStartStrList.length; i++) {
            String _notLocalAssetStartStr = _notLocalAssetStartStrList[i];
            isNotLocalAsset = url.contains(_notLocalAssetStartStr);
            if (isNotLocalAsset) {
                break;
            }
        }
        if (isNotLocalAsset) {
            return null;
        }

        boolean isLocalAsset = false;
        String foundStartStr = null;
        String foundLocalFilePath = null;
        String foundMimeType = null;

        // Stops at the first containing fragment, pairing it with the asset path at the same
        // index.
        for (int i = 0; i < _localAssetStartStrList.length; i++) {
            String _localAssetStartStr = _localAssetStartStrList[i];
            isLocalAsset = url.contains(_localAssetStartStr);
            if (isLocalAsset) {
                foundStartStr = _localAssetStartStrList[i];
                foundLocalFilePath = _localAssetLocalUrlList[i];
                break;
            }
        }
        if (!isLocalAsset) {
            return null;
        }
        if (foundLocalFilePath == null) {
            return null;
        }
        try {
            String fileUpDir = foundLocalFilePath;
            String[] paths = url.split(foundStartStr);
            if (paths.length > 1) {
                fileUpDir += paths[1];
                // If the fragment occurs more than once, this re-inserts it between the later
                // pieces so the tail after the first occurrence is kept whole.
                for (int i = 2; i < paths.length; i++) {
                    fileUpDir += foundStartStr;
                    fileUpDir += paths[i];
                }
            }

            // Strips the query string, turning "res/a.png?v=2" into "res/a.png".
            String fileName = fileUpDir.split("\\?")[0];
            // 获取扩展名 转 mime
            String subUrlName = "";
            // Takes the last dot-separated piece as the extension, giving "png" here. A name
            // without a dot yields the whole path, which misses the table.
            String[] fileSplit = fileName.split("\\.");
            int fileSplitLen = fileSplit.length;
            if (fileSplitLen > 0) {
                subUrlName = fileSplit[fileSplit.length - 1];
            }

            foundMimeType = mimeTypeDic.get(subUrlName);
            if (foundMimeType == null || foundMimeType == "") {
                // Unknown or missing extensions are served as application/x-javascript.
                foundMimeType = "application/x-javascript";
            }

            // Uri.decode turns escapes such as "%20" back into spaces so the name matches the
            // asset file. AssetManager.open throws IOException for a missing asset, which is
            // caught below and returns null, so the WebView loads the URL normally.
            String decodeFilePath = Uri.decode(fileName);
            return new WebResourceResponse(foundMimeType, "utf-8", _activity.getBaseContext().getAssets().open(decodeFilePath));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Below Lollipop the WebView calls only this overload. On newer versions the request
        // overload handles interception, and this guard keeps the same URL from being processed
        // twice.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            WebResourceResponse response = this.getWebViewResourceResponse(view, url);
            if (response != null) {
                return response;
            }
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // The full URL string, including any query, is what the fragment matching and path
        // rebuilding work on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String url = request.getUrl().toString();
            WebResourceResponse response = this.getWebViewResourceResponse(view, url);
            if (response != null) {
                return response;
            }
        }
        return super.shouldInterceptRequest(view, request);
    }
}
