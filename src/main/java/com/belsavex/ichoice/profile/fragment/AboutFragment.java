/*
 * Shows an HTML page bundled in the app's assets inside a web view, passing the view, its progress
 * bar and the page address to WebPageLoader.load.
 */
package com.belsavex.ichoice.profile.fragment;

import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseFragment;

import app.device.util.WebPageLoader;

public class AboutFragment extends BaseFragment {
    @BindView(R.id.webview_about)
    public WebView webView;
    @BindView(R.id.progressBar_about)
    public ProgressBar progressBar;

    @Override
    public void initialize() {
        String url = "file:///android_asset/Temprature_HowToUse_en.html.html";
        WebPageLoader htmlPageLoader = new WebPageLoader();
        htmlPageLoader.load(getActivity(), webView, progressBar, url);
    }

    @Override
    public int contentViewID() {
        return R.layout.activity_about;
    }
}
