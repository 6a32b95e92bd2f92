/*
 * A toolbar view model for the web page screen. It is built from the application alone, and the
 * fragment sets its title.
 */
package com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.setting.help;

import android.app.Application;

import androidx.annotation.NonNull;

import com.belsavex.ichoice.oxygenconcentrator.ui.history.ToolbarViewModel;

public class WebViewViewModel extends ToolbarViewModel {
    public WebViewViewModel(@NonNull Application application) {
        super(application);
    }



}
