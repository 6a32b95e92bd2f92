/*
 * Shows one web page in a WebView. The page's URL comes from the fragment arguments and also
 * chooses the toolbar title: the quick-guide title when the URL equals the quick-guide URL,
 * otherwise the help title.
 */
package com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.setting.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.belsavex.ichoice.BR;
import com.belsavex.ichoice.R;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.base.CN368BaseFragment;
import com.belsavex.ichoice.databinding.FragmentWebviewBinding;

import app.cn368.model.Cn368Constants;

public class WebViewFragment extends CN368BaseFragment<FragmentWebviewBinding, WebViewViewModel> {
    private String WebViewType;

    @Override
    public void initData() {

        // Both the arguments and this key must be present. A missing bundle or a null value throws
        // when `equals` is called on the next line.
        WebViewType = getArguments().getString(Cn368Constants.KEY_WEB_VIEW_TYPE);
        viewModel.setTitleText(getString(WebViewType.equals(Cn368Constants.QUICK_GUIDE_URL) ? R.string.quick_guide_cn368 : R.string.help));
        binding.webView.loadUrl(WebViewType);

    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_webview;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }
}
