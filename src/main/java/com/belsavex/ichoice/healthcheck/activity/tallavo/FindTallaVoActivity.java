/*
 * Binding to TallavoService arms two delayed checks: after 2 s the success message tests whether
 * the service's first device is connected, and after 5 s the failure message shows the failed
 * state. A success removes the pending failure, so only one outcome is shown. The single button's
 * label is the state that onClick reads to choose between opening the buzzer, closing it, or
 * searching again. Status replies then redraw the buzzer area from isToBuzzing. Pausing stops a
 * requested buzz and detaches the listener, and destroy drops pending messages and unbinds.
 */
package com.belsavex.ichoice.healthcheck.activity.tallavo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.healthcheck.service.TallavoService;

import app.util.Logger;
import app.util2.ActivityUtils;
import app.text.AppUtils;
import device.data.listener.ConnectDataListener;
import app.ble.manager.BleManager;

/**
 * Screen that locates the tallavo through TallavoService. After binding it waits for a connection,
 * then lets the user turn the buzzer on and off. It gets connect and data callbacks as the
 * service's find listener while resumed.
 */
public class FindTallaVoActivity extends BaseActivty implements ConnectDataListener{
    public static final String TAG="FindTallaVoActivity";
    @BindView(R.id.tv_find) public TextView tvFind;
    @BindView(R.id.tv_buzzing) public TextView tvBuzzing;
    @BindView(R.id.pb_finding) public ProgressBar pbFinding;
    @BindView(R.id.iv_finding_end) public ImageView ivFindingEnd;
    @BindView(R.id.iv_many_circle) public ImageView ivManyCircle;
    @BindView(R.id.iv_buzzing) public ImageView ivBuzzing;
    @BindView(R.id.iv_find_tip) public ImageView ivFindTip;
    @BindView(R.id.bt_find_button) public TextView btFindButton;
    @BindView(R.id.ll_in_10m)public LinearLayout llIn10m;
    @BindView(R.id.tv_in_10m)public TextView tvIn10m;
    /**
     * Message codes for the two timers armed after binding and by findAgain.
     */
    private static final int MSG_CONNECT_SUCCESS = 1;
    private static final int MSG_CONNECT_FAILED  = 2;
    /**
     * Null until onServiceConnected and again after onServiceDisconnected, so every use below
     * checks it first.
     */
    private TallavoService.TallavoBinder binder;

    /**
     * The buzzer state the user last asked for. onDataResponse matches only one fixed reply and
     * takes the on or off look from this flag, not from the reply.
     */
    private boolean isToBuzzing=false;


    /**
     * The no-argument Handler uses the looper of the thread that builds the activity, so
     * handleMessage can touch views directly.
     */
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what) {
                case MSG_CONNECT_SUCCESS:
                    // If the device is not connected yet, this message does nothing and the
                    // failure message, due 3 s later, decides the result.
                    if (binder != null && BleManager.getInstance().isDeviceConnected(binder.getFirstDeviceAddress())) {
                        // Without this, the 5 s failure message would still fire and overwrite the
                        // found state.
                        handler.removeMessages(MSG_CONNECT_FAILED);

                        tvFind.setText(getString(R.string.pill_find_end));
                        tvFind.setTextColor(getResources().getColor(R.color.color_0073e5));
                        pbFinding.setVisibility(View.GONE);
                        ivFindingEnd.setVisibility(View.VISIBLE);
                        ivFindingEnd.setBackground(getDrawable(R.mipmap.pill_find_end_icon));
                        ivManyCircle.setBackground(getDrawable(R.drawable.bg_many_circle2));
                        llIn10m.setVisibility(View.VISIBLE);
                        if(binder!=null) {
                            // Finding the device at once asks to open the buzzer: the flag is set
                            // before the query, so the next matching reply shows the buzzing
                            // state.
                            isToBuzzing=true;
                            binder.sendStatusQuery();
                            btFindButton.setText(getString(R.string.pill_find_open_buzzing));
                            btFindButton.setEnabled(true);
                        }
                    }
                    break;
                case MSG_CONNECT_FAILED:
                    // Clears any further failure messages, for example a second pair armed by
                    // findAgain.
                    handler.removeMessages(MSG_CONNECT_FAILED);
                    tvFind.setText(getString(R.string.pill_find_failed));
                    tvFind.setTextColor(getResources().getColor(R.color.color_fb5d5c));
                    pbFinding.setVisibility(View.GONE);
                    ivFindingEnd.setVisibility(View.VISIBLE);
                    ivFindingEnd.setBackground(getDrawable(R.mipmap.pill_find_failed_icon));

                    btFindButton.setBackground(getDrawable(R.drawable.bg_tallavo_finish_btn));
                    // This label is what onClick compares to send the next tap to findAgain.
                    btFindButton.setText(getString(R.string.pill_find_again));
                    btFindButton.setEnabled(true);
                    break;
                default:
                    break;
            }
        }
    };
    private ServiceConnection bleService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.logVerboseWithTag(TAG,"ServiceConnected");
            // The cast works only if TallavoService returns its own TallavoBinder from onBind.
            binder = (TallavoService.TallavoBinder) service;
            // Binding finishes asynchronously, often after onResume ran with a null binder, so the
            // listener is also registered here.
            binder.setFindListener(FindTallaVoActivity.this);

            // Both delays count from now: failure at 5000 ms, the success check at 2000 ms.
            handler.sendMessageDelayed(handler.obtainMessage(MSG_CONNECT_FAILED), 1000*5);
            handler.sendMessageDelayed(handler.obtainMessage(MSG_CONNECT_SUCCESS), 1000*2);


        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the service connection is lost, not on unbind. Nulling the binder makes
            // the guarded calls skip.
            binder = null;
            Logger.logVerboseWithTag(TAG,"ServiceDisconnected");
        }
    };

    @Override
    public int contentViewID() {
        return R.layout.activity_find_tallavo;
    }

    @Override
    public void initialize() {
        Intent intent = new Intent(FindTallaVoActivity.this, TallavoService.class);
        // BIND_AUTO_CREATE starts the service if needed. The binder arrives later in
        // onServiceConnected.
        bindService(intent, bleService, Context.BIND_AUTO_CREATE);
        setLeftBtnFinish();
        setTopTitle(getString(R.string.find_tallavo_title),true);
        // The range shown in the found state is 10 or 30, depending on the device class.
        if (ActivityUtils.isLowRangeDevice()){
            tvIn10m.setText("10");
        }else {
            tvIn10m.setText("30");
        }
    }

    @OnClick({R.id.iv_find_tip,R.id.bt_find_button})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_find_tip:
                showChangeCountOfDayDialog();
                break;
            case R.id.bt_find_button:
                // The state comes from comparing the button text with string resources, so every
                // setText on btFindButton also changes where a tap goes.
                if (btFindButton.getText().toString().equals(getString(R.string.pill_find_close_buzzing))){
                    //关闭蜂鸣
                    if(binder!=null) {
                        isToBuzzing=false;
                        // The flag is cleared before the stop command, so the next status reply
                        // draws the off state.
                        binder.sendStopCommand();
                    }
                }else if (btFindButton.getText().toString().equals(getString(R.string.pill_find_open_buzzing))){
                    //开启蜂鸣
                    if(binder!=null) {
                        isToBuzzing=true;
                        // Opening uses the same flag and status query as the automatic request
                        // after a connection.
                        binder.sendStatusQuery();
                    }

                }else if (btFindButton.getText().toString().equals(getString(R.string.pill_find_again))){
                    //重新寻找
                    findAgain();
                }
                break;
            default:break;
        }
    }
    /**
     * 重新寻找
     */
    private void findAgain(){
        //恢复常规样式
        llIn10m.setVisibility(View.GONE);
        // Puts the screen back to the searching look shown before any result.
        tvFind.setText(getString(R.string.pill_find_ing));
        tvFind.setTextColor(getResources().getColor(R.color.color_000000));
        pbFinding.setVisibility(View.VISIBLE);
        ivFindingEnd.setVisibility(View.GONE);

        ivManyCircle.setBackground(getDrawable(R.drawable.bg_many_circle1));
        tvBuzzing.setTextColor(getResources().getColor(R.color.color_33000000));
        ivBuzzing.setBackground(getDrawable(R.mipmap.pill_find_buzzing_icon));
        btFindButton.setText(getString(R.string.pill_find_again));
        btFindButton.setBackground(getDrawable(R.drawable.bg_tallavo_find_again));
        //再连接----------------------------
        btFindButton.setEnabled(false);
        // Re-arms the same 2 s and 5 s pair. Nothing is sent to the binder here, so success
        // depends on the device being connected by the time the check runs.
        handler.sendMessageDelayed(handler.obtainMessage(MSG_CONNECT_FAILED), 1000*5);
        handler.sendMessageDelayed(handler.obtainMessage(MSG_CONNECT_SUCCESS), 1000*2);
    }

    /**
     * The dialog is shown before its window is configured. The custom view is set after show() so
     * it replaces the content the AlertDialog installs when it is first shown.
     */
    private void showChangeCountOfDayDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.tip_dialog_find_tallavo,  null);
        TextView tipMessageTextView = view.findViewById(R.id.tv_tip_message);
        tipMessageTextView.setText(getString(R.string.pill_find_tip));
        Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = AppUtils.setWindowBackgroundAndGetAttributes(Color.TRANSPARENT, dialogWindow);
        // Fixes the dialog width to the dp_240 dimension and writes the edited attributes back to
        // the window.
        p.width = (int) getResources().getDimension(R.dimen.dp_240);
        dialogWindow.setAttributes(p);
        dialog.getWindow().setContentView(view);
    }

    /**
     * Left empty: a connection is detected by the timed success check rather than by this
     * callback.
     */
    @Override
    public void onConnectSuccess() {
    }
    @Override
    public void onConnectFail() {
        // Dropping the pending success check keeps it from marking the device found. The failure
        // timer stays armed.
        handler.removeMessages(MSG_CONNECT_SUCCESS);
        // A search restarts only if the failed state is not already on screen, so a shown failure
        // is not reset into searching.
        if(!tvFind.getText().toString().equals(getString(R.string.pill_find_failed))){
            findAgain();//重新查找
        }
    }

    @Override
    public void onDataResponse(String data) {
        // data must not be null. Any other reply is ignored, which leaves the buzzer area
        // unchanged.
        if(data.equals("55aaf501f6")){
            if(isToBuzzing){//刷新成开启状态
                tvBuzzing.setTextColor(getResources().getColor(R.color.color_0073e5));
                ivBuzzing.setBackground(getDrawable(R.mipmap.pill_find_end_icon));
                btFindButton.setBackground(getDrawable(R.drawable.bg_tallavo_finish_btn));
                btFindButton.setText(getString(R.string.pill_find_close_buzzing));
                btFindButton.setEnabled(true);
            }else{//刷新成关闭状态
                tvBuzzing.setTextColor(getResources().getColor(R.color.color_33000000));
                ivBuzzing.setBackground(getDrawable(R.mipmap.pill_find_buzzing_icon));
                btFindButton.setText(getString(R.string.pill_find_open_buzzing));
                btFindButton.setEnabled(true);
            }
        }



    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages would otherwise update views after the activity is gone. Unbinding
        // pairs with the bindService call in initialize.
        handler.removeMessages(MSG_CONNECT_FAILED);
        handler.removeMessages(MSG_CONNECT_SUCCESS);
        unbindService(bleService);
    }
    @Override
    public void onResume() {
        super.onResume();
        if( binder!=null) {
            // onPause cleared the listener, so returning to the screen reattaches it.
            binder.setFindListener(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(binder!=null) {
            // Leaving the screen turns off a buzz the user asked for and clears the flag, so
            // onResume does not bring it back.
            if(isToBuzzing) {
                isToBuzzing=false;
                binder.sendStopCommand();
            }
        }
        if( binder!=null) {
            binder.setFindListener(null);
        }
    }
}
