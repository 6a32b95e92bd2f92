/*
 * Meets the Unbinder contract for S608LiteSleepActivity without binding anything. Both other
 * constructors lead into the Context form, which is empty, and unbind has nothing to clear.
 */
package com.belsavex.ichoice.healthcheck.activity.wristpulse;

import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

public class S608LiteSleepActivity_ViewBinding implements Unbinder {

    @UiThread
    public S608LiteSleepActivity_ViewBinding(S608LiteSleepActivity target) {
        // The activity itself serves as the Context.
        this(target, target);
    }

    @Deprecated
    @UiThread
    public S608LiteSleepActivity_ViewBinding(S608LiteSleepActivity target, View source) {
        // Only the view's Context is used.
        this(target, source.getContext());
    }

    @UiThread
    public S608LiteSleepActivity_ViewBinding(S608LiteSleepActivity target, Context context) {

    }

    @Override
    @CallSuper
    public void unbind() {

    }
}
