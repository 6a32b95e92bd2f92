/*
 * A reusable prompt dialog whose text, button labels and one-or-two-button mode are set through
 * setters before show(). onCreateView reads those fields once to fill the layout. A button click
 * clears the isShow flag and single-button mode, dismisses the dialog and reports okClick or
 * cancelClick to the DialogClickListener. show() removes the instance from the manager before
 * adding it again, and falls back to a state-loss-tolerant add if that fails.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belsavex.ichoice.R;

import java.lang.reflect.Field;

/**
 * Measurement prompt DialogFragment
 * shows either an ok/cancel button pair or a single button
 */
public class FenreVanDialogFragment extends DialogFragment
    implements View.OnClickListener {

  /**
   * Chooses the bt_ok1 layout. It resets to false after any click, so a reused instance defaults
   * to two buttons.
   */
  private boolean singleButton;

  public DialogClickListener getClickListener() {
    return clickListener;
  }

  public String getSingleButtonText() {
    return singleButtonText;
  }

  public boolean isShow() {
    return isShow;
  }

  public boolean isSingleButton() {
    return singleButton;
  }

  private String singleButtonText;

  public void setSingleButton(boolean singleButton) {
    this.singleButton = singleButton;
  }


  public void setSingleButtonText(String singleButtonText) {
    this.singleButtonText = singleButtonText;
  }

  public interface DialogClickListener {
    void okClick();

    void cancelClick();
  }

  private Unbinder mUnbinder;
  private String   bt_ok;
  private String   bt_cancel;

  private String content;
  /**
   * Bookkeeping set by callers through setShow and cleared on button clicks. It does not follow
   * dismissals made by other means.
   */
  private boolean isShow;
  private DialogClickListener clickListener;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    View view = inflater.inflate(R.layout.dialog_ecg_ox, container, false);
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    mUnbinder = ButterKnife.bind(this, view);
    ((TextView) view.findViewById(R.id.dialog_content)).setText(content);
    // Text is read only here, so setters called after the view exists do not change what is shown.
    // Two-button mode uses btn_cancel and bt_ok, and single mode uses bt_ok1.
    if (!singleButton){
      view.findViewById(R.id.ll_button_left1).setVisibility(View.GONE);
      view.findViewById(R.id.ll_button_left).setVisibility(View.VISIBLE);
      ((TextView) view.findViewById(R.id.btn_cancel)).setText(bt_cancel);
      ((TextView) view.findViewById(R.id.bt_ok)).setText(bt_ok);
    }else {
      view.findViewById(R.id.ll_button_left1).setVisibility(View.VISIBLE);
      view.findViewById(R.id.ll_button_left).setVisibility(View.GONE);
      ((TextView) view.findViewById(R.id.bt_ok1)).setText(singleButtonText);
    }
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }


  @OnClick({R.id.bt_ok, R.id.bt_ok1, R.id.btn_cancel})
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.bt_ok1:
      case R.id.bt_ok:

        // OK dismisses before notifying the listener. Cancel notifies first and dismisses
        // afterward.
        setShow(false);
        singleButton = false;
        dismiss();
        if (clickListener != null) {
          clickListener.okClick();
        }
        break;
      case R.id.btn_cancel:
        singleButton = false;
        setShow(false);
        if (clickListener != null) {
          clickListener.cancelClick();
        }
        dismiss();
        break;
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // mUnbinder is assigned in onCreateView.
    mUnbinder.unbind();
  }

  public void setBt_cancel(String bt_cancel) {
    this.bt_cancel = bt_cancel;
  }

  public void setBt_ok(String bt_ok) {
    this.bt_ok = bt_ok;
  }

  public void setClickListener(DialogClickListener clickListener) {
    this.clickListener = clickListener;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setShow(boolean show) {
    isShow = show;
  }


  @Override
  public void show(FragmentManager manager, String tag) {
    // On a destroyed manager, nothing is shown, but an isShow flag already set by the caller stays
    // true.
    if (manager.isDestroyed()) {
      return;
    }
    try {
      // Remove this fragment from the manager before showing it again.
      FragmentTransaction ft = manager.beginTransaction();
      ft.remove(this).commit();
      super.show(manager, tag);
    } catch (Exception e) {
      e.printStackTrace();
      // Reached when the remove commit or super.show throws, for example after the manager has
      // saved its state.
      showAllowingStateLoss(manager, tag);
    }
  }

  public void showAllowingStateLoss(FragmentManager manager, String tag) {
    try {
      // Sets DialogFragment's private flags the way super.show does, using reflection. If a field
      // cannot be found, the error is printed and the add still goes ahead.
      Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
      dismissed.setAccessible(true);
      dismissed.set(this, false);
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
    try {
      Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
      shown.setAccessible(true);
      shown.set(this, true);
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
    FragmentTransaction ft = manager.beginTransaction();
    ft.add(this, tag);
    ft.commitAllowingStateLoss();
  }
}
