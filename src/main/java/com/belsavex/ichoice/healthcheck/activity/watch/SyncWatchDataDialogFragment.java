/*
 * Shows a dialog for a watch data sync. It has four panels, for syncing, failed, finished and no
 * data, plus a circular progress ring. The host switches panels with setSyncState and moves the
 * ring with setProgress. Both calls work only after onCreateView has looked the views up. Every
 * button reports to the SyncStateListener given to the constructor. Each button except retry then
 * marks the dialog as hidden and dismisses it. A copy rebuilt with no listener closes in onCreate.
 */
package com.belsavex.ichoice.healthcheck.activity.watch;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.view.CircleProgrgessForWatchData;

public class SyncWatchDataDialogFragment extends DialogFragment implements View.OnClickListener {

    private TextView tv_finish_check;
    private TextView tv_finish_cancel;
    private TextView tv_cancel_sync;
    private CircleProgrgessForWatchData progrgessForWatchData;
    private LinearLayout ll_sync_ing;
    private LinearLayout ll_sync_failed;
    private LinearLayout ll_sync_finish;
    private LinearLayout ll_sync_nodata;
    private TextView tv_failed_cancel;
    private TextView tv_failed_retry;
    private TextView tv_no_data;
    /**
     * The no-argument constructor leaves this null. onCreate checks for that before any click can
     * reach it.
     */
    private SyncStateListener listener;

    public SyncWatchDataDialogFragment(SyncStateListener listener) {
        this.listener = listener;
    }

    /**
     * For Android, which makes a shown dialog again (after a rotation or a restored process) with
     * this constructor. Such a copy has no listener, so it closes at once in onCreate; the home
     * screen made again shows its own dialog for the sync.
     */
    public SyncWatchDataDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null) {
            dismiss();
        }
    }

    /**
     * The listeners are set by hand in onCreateView for the same six ids. The annotation on its
     * own wires nothing.
     */
    @OnClick({R.id.tv_finish_check, R.id.tv_finish_cancel, R.id.tv_cancel_sync, R.id.tv_failed_cancel, R.id.tv_failed_retry, R.id.tv_no_data})
    @Override
    public void onClick(View v) {
        // Cancel, finish-cancel and no-data only close the dialog. Check and cancel-sync first
        // tell the listener, then close it. Retry calls retrySync and leaves the dialog open, with
        // its panel unchanged.
        switch (v.getId()) {
            case R.id.tv_finish_cancel:
            case R.id.tv_failed_cancel:
            case R.id.tv_no_data:
                listener.setShowState(false);
                dismiss();
                break;
            case R.id.tv_finish_check:
                listener.checkSync();
                listener.setShowState(false);
                dismiss();
                break;
            case R.id.tv_cancel_sync:
                listener.cancelSync();
                listener.setShowState(false);
                dismiss();
                break;
            case R.id.tv_failed_retry:
                listener.retrySync();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sync_watch, container, false);
        // The window background is made transparent, so only the layout's own drawing shows around
        // the content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ll_sync_ing = view.findViewById(R.id.ll_sync_ing);
        ll_sync_failed = view.findViewById(R.id.ll_sync_failed);
        ll_sync_finish = view.findViewById(R.id.ll_sync_finish);
        ll_sync_nodata = view.findViewById(R.id.ll_sync_nodata);
        tv_cancel_sync = view.findViewById(R.id.tv_cancel_sync);
        tv_failed_cancel = view.findViewById(R.id.tv_failed_cancel);
        tv_failed_retry = view.findViewById(R.id.tv_failed_retry);
        tv_finish_cancel = view.findViewById(R.id.tv_finish_cancel);
        tv_finish_check = view.findViewById(R.id.tv_finish_check);
        tv_no_data = view.findViewById(R.id.tv_no_data);
        tv_cancel_sync.setOnClickListener(this);
        tv_failed_cancel.setOnClickListener(this);
        tv_failed_retry.setOnClickListener(this);
        tv_finish_cancel.setOnClickListener(this);
        tv_finish_check.setOnClickListener(this);
        tv_no_data.setOnClickListener(this);
        progrgessForWatchData = view.findViewById(R.id.tasks_view);
        // The dialog opens on the syncing panel with the ring at 5, and shows that until the
        // host's first setProgress.
        ll_sync_ing.setVisibility(View.VISIBLE);
        progrgessForWatchData.setProgress(5);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * This throws if called before onCreateView has set the ring.
     */
    public void setProgress(int progress) {
        this.progrgessForWatchData.setProgress(progress);

    }

    /**
     * The host supplies this callback. setShowState(false) is sent whenever the dialog closes
     * itself, so the host can keep its own visibility flag in step.
     */
    public interface SyncStateListener {
        void retrySync();

        void cancelSync();

        void checkSync();

        void setShowState(boolean state);
    }

    /**
     * Values 1 to 4 show the syncing, failed, finished or no-data panel and hide the other three.
     * For example, setSyncState(2) leaves only the failed panel with its cancel and retry buttons.
     * Any other value changes nothing, and calling this before onCreateView throws.
     */
    public void setSyncState(int syncState) {
        switch (syncState) {
            case 1:
                ll_sync_ing.setVisibility(View.VISIBLE);
                ll_sync_failed.setVisibility(View.GONE);
                ll_sync_finish.setVisibility(View.GONE);
                ll_sync_nodata.setVisibility(View.GONE);
                break;
            case 2:
                ll_sync_ing.setVisibility(View.GONE);
                ll_sync_failed.setVisibility(View.VISIBLE);
                ll_sync_finish.setVisibility(View.GONE);
                ll_sync_nodata.setVisibility(View.GONE);
                break;
            case 3:
                ll_sync_ing.setVisibility(View.GONE);
                ll_sync_failed.setVisibility(View.GONE);
                ll_sync_finish.setVisibility(View.VISIBLE);
                ll_sync_nodata.setVisibility(View.GONE);
                break;
            case 4:
                ll_sync_ing.setVisibility(View.GONE);
                ll_sync_failed.setVisibility(View.GONE);
                ll_sync_finish.setVisibility(View.GONE);
                ll_sync_nodata.setVisibility(View.VISIBLE);
                break;
        }
    }
}
