/*
 * Shows one of two fixed store pages in a WebView, choosing the page from the is_tianmao extra and
 * handing the WebView, progress bar and URL to WebPageLoader to load. The screen reuses the about
 * layout and its view ids.
 */
package com.belsavex.ichoice.profile.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;

import app.device.util.WebPageLoader;

public class ShoppingViewActivity extends BaseActivty {
    @BindView(R.id.webview_about)
    public WebView webView;
    @BindView(R.id.progressBar_about)
    public ProgressBar progressBar;

    @Override
    public int contentViewID() {
        return R.layout.activity_about;
    }

    @Override
    public void initialize() {
        setTopTitle("商城",true );
        setLeftBtnFinish();
        // WebPageLoader receives the progress bar along with the WebView and the page to load.
        WebPageLoader webPageLoader = new WebPageLoader();
        // getExtras() must be non-null. A missing "is_tianmao" defaults to true and loads the
        // first store with DOM storage on and mixed content never allowed.
        if (getIntent().getExtras().getBoolean("is_tianmao",true)){
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            webPageLoader.load(this,webView,progressBar,"https://store-a.example");
        } else {
            // This branch leaves the WebView settings as they are and only loads the second page.
            webPageLoader.load(this,webView,progressBar,"https://store-b.example/index.html");

        }
    }
}
