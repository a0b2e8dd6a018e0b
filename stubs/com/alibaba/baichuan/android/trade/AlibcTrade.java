// Stand-in for Alibaba Baichuan's AlibcTrade (Taobao pages): no Taobao app and no SDK. A page opens
// in the WebView given, else in a browser; the callback answers onTradeSuccess once it is opened,
// onFailure when nothing can open it.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public final class AlibcTrade {
    private static final int FAILED = -1;

    private AlibcTrade() {
    }

    /**
     * bizCode, showParams, taokeParams and trackParams go unused here, while the Baichuan SDK uses
     * them to choose how the page opens and to attach affiliate data.
     */
    public static int openByBizCode(Activity activity, AlibcDetailPage page, WebView webView,
                                    WebViewClient webViewClient, WebChromeClient webChromeClient,
                                    String bizCode, AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                    Map<String, String> trackParams, AlibcTradeCallback callback) {
        return open(activity, page.getUrl(), webView, webViewClient, webChromeClient, callback);
    }

    public static int openByUrl(Activity activity, String identity, String url, WebView webView,
                                WebViewClient webViewClient, WebChromeClient webChromeClient,
                                AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                Map<String, String> trackParams, AlibcTradeCallback callback) {
        return open(activity, url, webView, webViewClient, webChromeClient, callback);
    }

    private static int open(Activity activity, String url, WebView webView, WebViewClient webViewClient,
                            WebChromeClient webChromeClient, AlibcTradeCallback callback) {
        if (url == null || url.isEmpty()) {
            callback.onFailure(FAILED, "no url");
            return FAILED;
        }
        if (webView != null) {
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(webChromeClient);
            webView.loadUrl(url);
        } else if (activity != null) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (RuntimeException e) {
                callback.onFailure(FAILED, e.getMessage());
                return FAILED;
            }
        } else {
            callback.onFailure(FAILED, "nothing to open the page in");
            return FAILED;
        }
        // Success is reported once the page is handed off, not after a trade action as in the
        // Baichuan SDK.
        callback.onTradeSuccess(new AlibcTradeResult());
        return 0;
    }
}
