/*
 * Connects ShareImageDialog's annotated fields and its onViewClicked method to views in the dialog
 * layout; this is the class ButterKnife.bind(this, view) in the dialog's constructor uses. The
 * two-argument constructor looks up each required view by id in the given source. It stores the
 * views the dialog keeps as fields and gives each clickable view a debouncing listener that
 * forwards to onViewClicked. The ten views with listeners are also held here so unbind can detach
 * them. unbind works only once; after that it clears the dialog's fields and this object's
 * references.
 */
package com.belsavex.ichoice.healthcheck.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class ShareImageDialog_ViewBinding implements Unbinder {
    /**
     * Held until unbind. A null value marks the bindings as already cleared.
     */
    private ShareImageDialog dialog;

    /**
     * These are the views that received click listeners, kept only so unbind can remove those
     * listeners.
     */
    private View qqUserView;
    private View facebookView;
    private View outViewView;
    private View wchatZoneView;
    private View wchatView;
    private View cancelShareView;
    private View mailView;
    private View twitterView;
    private View whatsappView;
    private View skypeView;

    @UiThread
    public ShareImageDialog_ViewBinding(ShareImageDialog target) {
        // Uses the dialog window's decor view as the search root. The required lookups therefore
        // succeed only after setContentView has put the layout into the window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareImageDialog_ViewBinding(final ShareImageDialog target, View source) {
        this.dialog = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException, quoting the description string,
        // when the id is absent from source or the view has another type. Such errors surface at
        // bind time, inside the dialog's constructor.
        target.shareToast = Utils.findRequiredViewAsType(source, R.id.share_toast, "field 'shareToast'", TextView.class);
        // qq_user is both a field and a click source. The found view is cast for the field and
        // also kept in qqUserView for listener cleanup.
        view = Utils.findRequiredView(source, R.id.qq_user, "field 'qqUser' and method 'onViewClicked'");
        target.qqUser = Utils.castView(view, R.id.qq_user, "field 'qqUser'", LinearLayout.class);
        qqUserView = view;
        // DebouncingOnClickListener drops clicks on any such listener until the main thread has
        // run the re-enable posted after the previous click. A fast double tap therefore reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.facebook, "field 'facebook' and method 'onViewClicked'");
        target.facebook = Utils.castView(view, R.id.facebook, "field 'facebook'", LinearLayout.class);
        facebookView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // enShare is only a field and gets no listener.
        target.enShare = Utils.findRequiredViewAsType(source, R.id.en_share, "field 'enShare'", LinearLayout.class);
        // out_view and the ids that follow are bound for clicks only, so they are neither cast nor
        // stored on the dialog.
        view = Utils.findRequiredView(source, R.id.out_view, "method 'onViewClicked'");
        outViewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.wchat_zone, "method 'onViewClicked'");
        wchatZoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.wchat, "method 'onViewClicked'");
        wchatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel_share, "method 'onViewClicked'");
        cancelShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mail, "method 'onViewClicked'");
        mailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.twitter, "method 'onViewClicked'");
        twitterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.whatsapp, "method 'onViewClicked'");
        whatsappView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.skype, "method 'onViewClicked'");
        skypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The null check runs first and dialog is nulled right after, so a second call throws
        // instead of clearing twice.
        ShareImageDialog target = this.dialog;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.dialog = null;

        // After this the dialog holds null view references, so show or any other method that
        // touches these fields would throw NullPointerException.
        target.shareToast = null;
        target.qqUser = null;
        target.facebook = null;
        target.enShare = null;

        // Removing each listener drops the anonymous class's reference to the dialog before the
        // view reference itself is released.
        this.qqUserView.setOnClickListener(null);
        this.qqUserView = null;
        this.facebookView.setOnClickListener(null);
        this.facebookView = null;
        this.outViewView.setOnClickListener(null);
        this.outViewView = null;
        this.wchatZoneView.setOnClickListener(null);
        this.wchatZoneView = null;
        this.wchatView.setOnClickListener(null);
        this.wchatView = null;
        this.cancelShareView.setOnClickListener(null);
        this.cancelShareView = null;
        this.mailView.setOnClickListener(null);
        this.mailView = null;
        this.twitterView.setOnClickListener(null);
        this.twitterView = null;
        this.whatsappView.setOnClickListener(null);
        this.whatsappView = null;
        this.skypeView.setOnClickListener(null);
        this.skypeView = null;
    }
}
