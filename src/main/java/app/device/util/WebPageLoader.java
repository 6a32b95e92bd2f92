/*
 * Prepares a WebView and starts one load: settings first, then a WebViewClient and a
 * WebChromeClient, and loadUrl last, so the first page already runs under both clients. load is a
 * second name that only forwards to loadPage, so both behave the same.
 */
package app.device.util;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Loads a page into a WebView: the bundled help pages (file:///android_asset/...) and web pages.
 * Links open in the same view, and the progress bar follows the load and hides when it is done.
 */
public class WebPageLoader {

    public void loadPage(Context context, WebView webView, ProgressBar progressBar, String url) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                view.loadUrl(link);
                // Returning true tells WebView the app has handled the link, which the line above
                // has already reloaded into this same view.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // A null bar is allowed; progress reports are then ignored and the page still
                // loads.
                if (progressBar == null) {
                    return;
                }
                // Progress runs from 0 to 100. At 100 the bar is hidden, and any lower value shows
                // it again, so a later link that reports 10 brings the bar back at 10.
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        webView.loadUrl(url);
    }

    public void load(Context context, WebView webView, ProgressBar progressBar, String url) {
        loadPage(context, webView, progressBar, url);
    }
}
