// Stand-in for NewbieGuide's OnPageChangedListener: told which page is shown.
package com.app.hubert.guide.listener;

public interface OnPageChangedListener {
    void onPageChanged(int page);
}
