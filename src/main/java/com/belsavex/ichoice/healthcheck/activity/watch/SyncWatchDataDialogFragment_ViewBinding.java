/*
 * Attaches a debounced click listener to each of the dialog's six buttons, and each listener calls
 * the fragment's onClick. The fragment itself gets no fields from this class. Each view is kept
 * here only so unbind can detach its listener. unbind may run once and clears all six listeners.
 */
package com.belsavex.ichoice.healthcheck.activity.watch;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class SyncWatchDataDialogFragment_ViewBinding implements Unbinder {
  private SyncWatchDataDialogFragment target;

  private View cancelSyncView;

  private View failedCancelView;

  private View failedRetryView;

  private View finishCancelView;

  private View finishCheckView;

  private View noDataView;

  @UiThread
  public SyncWatchDataDialogFragment_ViewBinding(final SyncWatchDataDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws with the quoted description if the button is missing from the source tree.
    view = Utils.findRequiredView(source, R.id.tv_cancel_sync, "method 'onClick'");
    cancelSyncView = view;
    // A view holds one click listener. Whichever runs last, this binding or the fragment's own
    // setOnClickListener calls, is the one that stays.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_failed_cancel, "method 'onClick'");
    failedCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_failed_retry, "method 'onClick'");
    failedRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish_cancel, "method 'onClick'");
    finishCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish_check, "method 'onClick'");
    finishCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no_data, "method 'onClick'");
    noDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SyncWatchDataDialogFragment target = this.target;
    // A second unbind call fails here instead of calling methods on already nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each listener is removed before its reference is dropped, so the buttons no longer hold the
    // fragment through the anonymous classes.
    cancelSyncView.setOnClickListener(null);
    cancelSyncView = null;
    failedCancelView.setOnClickListener(null);
    failedCancelView = null;
    failedRetryView.setOnClickListener(null);
    failedRetryView = null;
    finishCancelView.setOnClickListener(null);
    finishCancelView = null;
    finishCheckView.setOnClickListener(null);
    finishCheckView = null;
    noDataView.setOnClickListener(null);
    noDataView = null;
  }
}
