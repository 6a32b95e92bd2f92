/*
 * Connects GenderActivity to its layout. Two gender images and two labels become activity fields.
 * The two images and the continue button all send debounced clicks to the same onClick, which must
 * tell them apart by view id. unbind nulls the four fields, detaches the three listeners, and
 * throws if it is called again.
 */
package com.belsavex.ichoice.initalization.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class GenderActivity_ViewBinding implements Unbinder {
    private GenderActivity target;

    private View viewImgMan;
    private View viewImgWoman;
    private View viewBtnContinue;

    @UiThread
    public GenderActivity_ViewBinding(GenderActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GenderActivity_ViewBinding(final GenderActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.img_man, "field 'imgMan' and method 'onClick'");
        target.imgMan = Utils.castView(view, R.id.img_man, "field 'imgMan'", ImageView.class);
        // Each clickable view is copied into its own field because the local variable view is
        // reassigned for the next lookup.
        viewImgMan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_woman, "field 'imgWoman' and method 'onClick'");
        target.imgWoman = Utils.castView(view, R.id.img_woman, "field 'imgWoman'", ImageView.class);
        viewImgWoman = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvMan = Utils.findRequiredViewAsType(source, R.id.tv_man, "field 'tvMan'", TextView.class);
        target.tvWoman = Utils.findRequiredViewAsType(source, R.id.tv_woman, "field 'tvWoman'", TextView.class);
        // The continue button has no field on the activity, only a listener, so viewBtnContinue is
        // the sole reference unbind can use to remove it.
        view = Utils.findRequiredView(source, R.id.btn_continue, "method 'onClick'");
        viewBtnContinue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        GenderActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means any later unbind call throws at the check above.
        this.target = null;

        target.imgMan = null;
        target.imgWoman = null;
        target.tvMan = null;
        target.tvWoman = null;

        // Listeners are removed through the retained views, because the activity fields were
        // already nulled above and the continue button never had one.
        viewImgMan.setOnClickListener(null);
        viewImgMan = null;
        viewImgWoman.setOnClickListener(null);
        viewImgWoman = null;
        viewBtnContinue.setOnClickListener(null);
        viewBtnContinue = null;
    }
}
