/*
 * Lets a signed-in user close their account by entering a six-digit code sent to their phone or
 * email. initialize masks the account for display and starts a 60-second countdown; the resend
 * link asks registerPresenter for a new code, and the close button sends the code with the user's
 * token through closePresenter. Network checks run on BackgroundWorker threads, while the callback
 * methods below post their UI work back with ThreadUtils.runOnUiThread. A Timer thread counts down
 * in count and passes each tick to TimerHandler, which updates tv_resend and re-enables it at
 * zero.
 */
package com.belsavex.ichoice.profile.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.NetworkUtils;
import app.api.config.ApiUrls;
import com.blankj.utilcode.util.ToastUtils;
import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.healthcheck.view.VerificationCodeView;
import com.belsavex.ichoice.initalization.activity.LoginActivity;

import app.util2.BackgroundWorker;
import app.util2.RegexUtil;
import app.ui.callback.LoadCallback;
import app.ui.dialog.DialogHelper;
import app.device.util.ActivityStack;
import app.auth.callback.RegisterCallback;
import e.l.d.k.b.impl.LogoutPresenterImpl;
import lib.core.app.account.presenter.impl.RegisterPresenterImpl;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.LogUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Listens to the code view and is passed as the callback to both presenters; the login and
 * register callbacks are left empty.
 */
public class SendCloseAccountCodeActivity extends BaseActivty implements VerificationCodeView.OnCodeFinishListener, RegisterCallback, LoadCallback {
    @BindView(R.id.verificationcodeview)
    public VerificationCodeView verificationcodeview;
    @BindView(R.id.tv_resend)
    public TextView tv_resend;
    @BindView(R.id.tv_account)
    public TextView tv_account;
    @BindView(R.id.tv_close)
    public TextView tv_close;
    /**
     * Email address or phone number from the launching Intent; it drives the masking, the send
     * toast and which resend request is made.
     */
    public String account;
    /**
     * Latest text from the code view, updated on every change and on completion; the close button
     * accepts only exactly six characters.
     */
    private String code;
    private LogoutPresenterImpl closePresenter;
    private RegisterPresenterImpl registerPresenter;
    private TimerHandler timerHandler;
    private Timer timer;
    /**
     * Seconds left before a resend is allowed; the Timer thread decrements it and TimerHandler
     * reads it when it builds the link text.
     */
    private int count;
    /**
     * Static, so the 500 ms debounce is shared by every instance of this activity.
     */
    private static long lastClickTime;

    /**
     * Returns true when the last accepted click was under 500 ms ago. A refused click leaves
     * lastClickTime alone, so after an accepted click at 1000 ms a click at 1300 is refused and
     * one at 1600 passes.
     */
    public static boolean isFastDoubleClick() {
        long time = SystemClock.uptimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public int contentViewID() {
        return R.layout.activity_send_close_code;
    }

    @Override
    public void initialize() {
        setTopTitle(getResources().getString(R.string.authentication), true);
        setLeftBtnFinish();
        verificationcodeview.setOnCodeFinishListener(this);
        timerHandler = new TimerHandler(this);
        // getExtras() must be non-null here, or this throws before any view is filled.
        account = getIntent().getExtras().getString("account");
        String currantLanguage = Locale.getDefault().getLanguage();
        // Show the account with its middle part masked
        StringBuffer stringBuffer = new StringBuffer();
        // A phone number keeps its first three and last two characters, so 13812345678 shows as
        // 138******78; Chinese locales keep it on one line, others break before it.
        if (RegexUtil.isPhoneNumber(account) && account.length() >= 3) {
            stringBuffer.append(account.substring(0, 3));
            stringBuffer.append("******");
            stringBuffer.append(account.substring(account.length() - 2));
            if (currantLanguage.contains("zh")) {
                tv_account.setText(getString(R.string.six_verification_code) + "  +86 " + stringBuffer);
            } else {
                tv_account.setText(getString(R.string.six_verification_code) + "\n   +86 " + stringBuffer);
            }
        } else if (account.contains("@") && account.lastIndexOf("@") >= 3) {
            stringBuffer.append(account.substring(0, 3));
            stringBuffer.append("******");
            stringBuffer.append(account.substring(account.lastIndexOf("@") - 2));
            if (currantLanguage.contains("zh")) {
                tv_account.setText(getString(R.string.six_verification_code) + "  " + stringBuffer);
            } else {
                tv_account.setText(getString(R.string.six_verification_code) + "\n   " + stringBuffer);
            }
        }
        registerPresenter = new RegisterPresenterImpl(this, this);
        closePresenter = new LogoutPresenterImpl(this, this);
        LogUtils.d("account " + account);
        // Starts the countdown right away, keeping resend disabled for the first 60 seconds
        // without sending a request from here.
        startRecord();
    }

    @OnClick({R.id.tv_resend, R.id.tv_close})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_close:
                // Rejects anything but exactly six characters, including a null code when nothing
                // has been typed yet.
                if (StringUtils.isEmpty(code) || (!StringUtils.isEmpty(code) && code.length() != 6)) {
                    ToastUtils.showShort(R.string.input_code);
                    return;
                }

                // Checked after validation, so a refused short code does not start the 500 ms
                // window.
                if (isFastDoubleClick())
                    return;

                KeyboardUtils.hideSoftInput(this);
                // The DNS lookup of the API host runs off the main thread; only its outcome, a
                // toast or the progress dialog, is posted back.
                BackgroundWorker.execute2(new Runnable() {
                    @Override
                    public void run() {
                        if (!NetworkUtils.isAvailableByDns(ApiUrls.host())) {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showShort(R.string.check_network);
                                }
                            });
                        } else {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogHelper.getInstance().showProgress(SendCloseAccountCodeActivity.this);
                                }
                            });

                            // Runs on the worker thread right after posting the progress dialog
                            // and sends the stored user token with the six-character code.
                            closePresenter.logout(IchoiceApplication.getInstance().user.getToken(), "" + code);

                        }
                    }
                });
                break;
            case R.id.tv_resend:
                // tv_resend is activated by MSG_TIMER_END and by a failed request; a tap and
                // startRecord clear it. This blocks resends while a countdown or a request runs.
                if (!tv_resend.isActivated()) {
                    return;
                }
                if (account == null) {
                    return;
                }
                // Deactivated before the worker starts, so a second tap returns early until a
                // network failure or onValidCodeError re-activates it, or until the countdown that
                // onValidCodeSuccess starts runs out.
                tv_resend.setActivated(false);
                BackgroundWorker.execute2(new Runnable() {
                    @Override
                    public void run() {

                        if (!NetworkUtils.isAvailableByDns(ApiUrls.host())) {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_resend.setActivated(true);
                                    ToastUtils.showShort(R.string.check_network);
                                }
                            });
                        } else {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogHelper.getInstance().showProgress(SendCloseAccountCodeActivity.this);
                                }
                            });

                            if (RegexUtil.isEmail(account)) {
                                registerPresenter.sendValidCode(account, "100");
                            } else if (RegexUtil.isPhoneNumber(account)) {
                                registerPresenter.sendValidCode(account, "100");
                            }
                        }

                    }
                });

                break;
        }
    }

    @Override
    public void onComplete(View view, final String content) {
        // Only completion from the bound code view updates code.
        if (view == verificationcodeview) {
            code = content;
            LogUtils.d("输入完成  ");
        }
    }


    @Override
    public void onDestroy() {
        // Stopping the timer and clearing queued ticks keeps TimerHandler from touching views
        // after the activity is gone; timer is null only if startRecord never ran.
        if (timer != null)
            timer.cancel();

        timerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onValidCodeError(String message) {
        LogUtils.d("onValidCodeError " + message);
        // Matches a substring of the raw server text; this case signs the user out instead of
        // allowing another resend.
        if (message.contains("Account does not exist")) {
            // Resolved on the calling thread before posting, so the Runnable only shows it.
            String messages = getString(R.string.account_does_not_exist);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_resend.setClickable(false);
                    DialogHelper.getInstance().dismissProgress();
                    ToastUtils.showShort(messages);
                    // Closes the tracked activities and clears the stored session before the login
                    // screen opens.
                    ActivityStack.finishAll();
                    IchoiceApplication.getInstance().user.logout();
                    startActivity(new Intent(SendCloseAccountCodeActivity.this, LoginActivity.class));
                    finish();
                }
            });
        } else {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Any other error re-enables resend at once, without a new countdown.
                    tv_resend.setActivated(true);
                    DialogHelper.getInstance().dismissProgress();
                    ToastUtils.showShort(message);
                }
            });
        }
    }

    @Override
    public void onValidCodeSuccess() {

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogHelper.getInstance().dismissProgress();
                // A successful resend restarts the 60-second countdown and shows the send toast
                // again.
                startRecord();
            }
        });

    }

    @Override
    public void onTextChange(View view, String content) {
        code = content;
        LogUtils.d("输入内容为 ");
    }

    @Override
    public void onLoginSuccess() {

    }

    @Override
    public void onLoginError(final String message) {

    }

    @Override
    public void onRegisterSuccess() {

    }

    @Override
    public void onRegisterError(String message) {

    }

    @Override
    public void onSuccess() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Made unclickable first so the close action cannot be sent again while the
                // success steps run.
                tv_close.setClickable(false);

                DialogHelper.getInstance().dismissProgress();
                ToastUtils.showShort(R.string.close_account_succeeded);
                ActivityStack.finishAll();
                IchoiceApplication.getInstance().user.logout();
                startActivity(LoginActivity.class);
            }
        });
    }

    @Override
    public void onError(final String message) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogHelper.getInstance().dismissProgress();

                // The offline message is compared with the localized not_net string, the three
                // Account_ codes become localized code messages, and any other text falls back to
                // the generic failure toast.
                if (message.equals(getString(R.string.not_net))) {
                    com.blankj.utilcode.util.ToastUtils.showShort(message);
                } else if (message.equals("Account_ValidCodeTimeout")) {
                    com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.code_timeout));
                } else if (message.equals("Account_ValidCodeFalse")) {
                    com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.code_error));
                } else if (message.equals("Account_NoValidCode")) {
                    com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.code_not));
                } else {
                    ToastUtils.showShort(R.string.close_account_fail);
                }
            }
        });
    }

    private void startRecord() {

        // Any account that is not a phone number gets the email toast, even one that matched
        // neither pattern.
        if (RegexUtil.isPhoneNumber(account)) {
            ToastUtils.showShort(getString(R.string.send_phone));
        } else {
            ToastUtils.showShort(getString(R.string.send_email));
        }
        tv_resend.setActivated(false);


        // Cancelling the earlier timer keeps two threads from decrementing count at once when
        // onValidCodeSuccess restarts the countdown.
        if (timer != null)
            timer.cancel();

        timer = new Timer("定时器");

        // With no delay and a 1000 ms period, the first tick drops count to 59 at once, count
        // reaches 0 after 59 seconds, and the tick at 60 seconds sends MSG_TIMER_END.
        count = 60;
        // append adds to the text already in tv_resend instead of replacing it; the first refresh
        // tick then overwrites it with setText.
        tv_resend.append(count + " s");

        // Count down once per second until the code can be requested again
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // At zero the tick only reports the end and TimerHandler cancels the timer; an
                // extra end tick that arrives first just repeats the same steps.
                if (count == 0) {
                    timerHandler.sendEmptyMessage(MSG_TIMER_END);
                } else {
                    count--;
                    timerHandler.sendEmptyMessage(MSG_TIMER_REFRESH);
                }

            }
        }, 0, 1000);
    }

    /**
     * what codes for TimerHandler messages; only the timer task sends them.
     */
    private static final int MSG_TIMER_REFRESH = 2;
    private static final int MSG_TIMER_END = 3;
    /**
     * Static and holding only a WeakReference, so queued timer messages do not keep a finished
     * activity from being collected. It uses the Looper of the thread that creates it in
     * initialize, and its view updates run there.
     */
    public static class TimerHandler extends Handler {

        private WeakReference<SendCloseAccountCodeActivity> activityRef;

        public TimerHandler(SendCloseAccountCodeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Drops the message when the activity has already been collected.
            if (activityRef.get() == null)
                return;

            switch (msg.what) {
                case MSG_TIMER_REFRESH:
                    // Shows the reacquire label followed by the seconds left, for example (59)
                    // after the first tick.
                    activityRef.get().tv_resend.setText(activityRef.get().getString(R.string.reacquire) + "(" + activityRef.get().count + ")");
                    break;
                case MSG_TIMER_END:
                    // Stops further ticks, then makes resend tappable and restores the plain
                    // label.
                    if (activityRef.get().timer != null)
                        activityRef.get().timer.cancel();

                    activityRef.get().tv_resend.setActivated(true);
                    activityRef.get().tv_resend.setText(R.string.reacquire);
                    break;
            }

        }
    }
}
