/*
 * Base screen that wraps each subclass layout in a shared top bar with left, right, share and exit
 * controls, then hands control to the subclass through contentViewID() and initialize(). onCreate
 * sets orientation and status bar color, may redirect to WelcomeActivity, registers the screen on
 * ActivityStack, inflates the subclass layout into the content frame and binds views before
 * initialize() runs. Share helpers put extras on one reused "ShareType" intent and broadcast it,
 * with ShareDialog created lazily. The lifecycle overrides keep mStateEnable in step with whether
 * state has been saved.
 */
package com.belsavex.ichoice.framework.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.healthcheck.view.ShareDialog;
import com.belsavex.ichoice.healthcheck.view.ShareImageDialog;
import com.belsavex.ichoice.initalization.activity.MainActivity;
import com.belsavex.ichoice.initalization.activity.WelcomeActivity;

import app.util2.ToastUtils2;
import app.util2.ActivityUtils;
import app.device.util.ActivityStack;
import app.device.util.StatusBarUtils;

import java.lang.reflect.Method;

public abstract class BaseActivty extends FragmentActivity {
	/**
	 * Window in milliseconds for isFastClick; exit() uses its own 2000 ms window but the same
	 * lastClickTime field.
	 */
	private static final int FAST_CLICK_DELAY_TIME = 1000;
	private long lastClickTime;
	public Activity mContext;
	//top topbar
	public RelativeLayout rlTopbar;
	public ImageButton btnLeft;
	public TextView tvExit;
	public ImageButton btnRight;
	public ImageButton btnShare;
	public TextView tvTitle;
	public FrameLayout viewContent;
	/**
	 * One Intent object is reused by every sendShare* call, so extras put earlier stay on it and
	 * go out again with each later broadcast.
	 */
	public Intent intent = new Intent("ShareType");
	public ShareDialog shareDialog;
	public ShareImageDialog shareImageDialog;
	/**
	 * False from onSaveInstanceState or onStop until the next onStart or onResume.
	 */
	public boolean mStateEnable=true;
	//butter knife
	public Unbinder unbinder;

	/**
	 * Layout resource inflated into viewContent inside the shared activity_base layout.
	 */
	public abstract int contentViewID();

	/**
	 * Called at the end of onCreate, after the top bar and bound views exist.
	 */
	public abstract void initialize();

	/**
	 * Must run after setContentView(R.layout.activity_base), or every lookup returns null.
	 */
	private void initTop() {
		btnLeft = findViewById(R.id.btn_left);
		btnRight = findViewById(R.id.btn_right);
		tvTitle = findViewById(R.id.tv_title);
		rlTopbar = findViewById(R.id.rl_topbar);
		viewContent = findViewById(R.id.view_content);
		btnShare = findViewById(R.id.btn_share);
		tvExit = findViewById(R.id.tv_left_exit);
	}
	/**
	 * Reads the window style attributes through the platform's internal styleable array and calls
	 * the hidden ActivityInfo check by reflection.
	 */
	public static boolean isTranslucentOrFloating(Activity activity) {
		boolean isTranslucentOrFloating = false;
		try {
			int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
			final TypedArray ta = activity.obtainStyledAttributes(styleableRes);
			Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
			m.setAccessible(true);
			isTranslucentOrFloating = (boolean) m.invoke(null, ta);
			m.setAccessible(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isTranslucentOrFloating;
	}

	/**
	 * Example: a press at t=10000 shows the tip and stores 10000; a press at t=11500 is within
	 * 2000 ms, so every stacked activity is finished and the process exits. A call to isFastClick
	 * in between moves lastClickTime and shifts this window.
	 */
	public void exit() {
		// a second press within two seconds closes the app
		if (System.currentTimeMillis() - lastClickTime > 2000L) {
			showToast(getString(R.string.tip_exit));
			lastClickTime = System.currentTimeMillis();
		} else {
			ActivityStack.finishAllActivity();
			System.exit(0);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// no fixed orientation on API 26 or for translucent / floating windows
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O &&
				!isTranslucentOrFloating(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
		}

		// Runs on every creation, before the login check and before this screen is pushed on the
		// stack.
		ActivityUtils.navigateTo(this, WelcomeActivity.class);
		whetherToLogin();
		ActivityStack.push(this);
		setContentView(R.layout.activity_base);
		initTop();
		final LayoutInflater mInflater = LayoutInflater.from(mContext);
		// Inflating into viewContent before ButterKnife.bind lets the bound fields find views from
		// the subclass layout.
		mInflater.inflate(contentViewID(), viewContent);
		unbinder = ButterKnife.bind(mContext);
		StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_04d9b4));

		// Right and share buttons start hidden; subclasses show them through setRightBtn,
		// setShareBtn or setShareImageBtn.
		btnRight.setVisibility(View.GONE);
		btnShare.setVisibility(View.GONE);
		initialize();
	}

	/**
	 * Example: calls at t=5000 and t=5600 give 600 < 1000, so the second returns true. Each call
	 * stores its own time, so a steady run of calls under 1000 ms apart keeps returning true.
	 */
	public boolean isFastClick() {
		long currentTime = System.currentTimeMillis();
		boolean isFastClick = (currentTime - lastClickTime) < FAST_CLICK_DELAY_TIME;
		lastClickTime = currentTime;
		return isFastClick;
	}

	public boolean isStateEnable(){
	    return mStateEnable;
    }

	@Override
	public void onDestroy() {
		// Removing the screen from ActivityStack keeps finishAllActivity and findActivity from
		// seeing a destroyed activity.
		ActivityStack.remove(this);
		if (shareDialog != null) {
			shareDialog.unregisterShareReceiver();
		}
		super.onDestroy();
		if (unbinder != null)
			unbinder.unbind();
	}

	@Override
	public void onResume() {
        mStateEnable=true;
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
        mStateEnable=false;
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
        mStateEnable=true;
	}

	@Override
	public void onStop() {
        mStateEnable=false;
		super.onStop();
	}

	/**
	 * Each sendShare* method adds one extra to the shared intent and broadcasts it at once.
	 */
	public void sendShareDate(String date) {
		intent.putExtra("shareDate", date);
		sendBroadcast(intent);
	}

	public void sendShareDateType(int dateType) {
		intent.putExtra("shareDateType", dateType);
		sendBroadcast(intent);
	}

	public void sendShareDeviceId(String shareDeviceId) {
		intent.putExtra("shareDeviceId", shareDeviceId);
		sendBroadcast(intent);
	}

	public void sendShareLinkId(String linkId) {
		intent.putExtra("shareLinkId", linkId);
		sendBroadcast(intent);
	}

	public void sendShareTitle(String title) {
		intent.putExtra("shareTitle", title);
		sendBroadcast(intent);
	}

	/**
	 * Creates the ShareDialog before broadcasting, presumably so its share receiver is registered
	 * in time to get this pdfType.
	 */
	public void sendShareType(String type) {
		if (null == shareDialog) {
			shareDialog = new ShareDialog(BaseActivty.this);
		}
		intent.putExtra("pdfType", type);
		sendBroadcast(intent);

	}

	public void setExit() {
		tvExit.setVisibility(View.VISIBLE);
	}

	/**
	 * When isShow is false the button is hidden but its earlier image and listener are kept.
	 */
	public void setLeftBtn(boolean isShow, int ResId, View.OnClickListener leftClick) {
		if (isShow) {
			btnLeft.setImageDrawable(mContext.getResources().getDrawable(ResId));
			btnLeft.setOnClickListener(leftClick);
		} else
			btnLeft.setVisibility(View.GONE);
	}

	public void setLeftBtnFinish() {
		btnLeft.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_back));
		btnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
	}

	public void setLeftBtnFinish(final Activity activity) {
		btnLeft.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_back));
		btnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}


	/**
	 * Back never calls super, so it only does what the left button's listener does; with no
	 * listener set, back does nothing.
	 */
	@Override
	public void onBackPressed() {
		try {
			if (btnLeft != null) {
				btnLeft.performClick();
			}
		} catch (Exception ex) {

		}
	}

	public void setLeftBtnToActivity(final Class<?> clz) {
		btnLeft.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_back));
		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityFinish(clz);
			}
		});
	}

	public void setLeftBtnToActivity(final Class<?> clz, final Bundle bundle) {
		btnLeft.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_back));
		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityFinish(clz, bundle);
			}
		});
	}

	public void setLeftButtonClickListener(final View.OnClickListener l) {
		btnLeft.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_back));
		btnLeft.setOnClickListener(l);
	}


	/**
	 * Goes back to MainActivity, starting a new one only when none is on ActivityStack, then
	 * finishes this screen.
	 */
	public void setLeftButtonGoToMainactivity() {
		btnLeft.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_back));
		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ActivityStack.findActivity(MainActivity.class) == null) {
					BaseActivty.this.startActivity(MainActivity.class);
				}
				BaseActivty.this.finish();
			}
		});
	}

	public void setRightBtn(boolean isShow, int ResId, View.OnClickListener rightClick) {
		if (isShow) {
			btnRight.setVisibility(View.VISIBLE);
			btnRight.setImageDrawable(mContext.getResources().getDrawable(ResId));
			btnRight.setOnClickListener(rightClick);
		} else
			btnRight.setVisibility(View.GONE);
	}

	/**
	 * The dialog is created once and reused; later calls only rebroadcast the type through
	 * sendShareType.
	 */
	public void setShareBtn(boolean isShow, final String type) {
		if (isShow) {
			btnShare.setVisibility(View.VISIBLE);
			btnShare.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.share));
			if (null == shareDialog) {
				shareDialog = new ShareDialog(this);
			}
			btnShare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					shareDialog.show();
				}
			});

			sendShareType(type);
		} else {
			btnShare.setVisibility(View.GONE);
		}
	}

	/**
	 * The bitmap is replaced on each call with isShow true; the click listener shows whichever
	 * bitmap was set last.
	 */
	public void setShareImageBtn(boolean isShow, Bitmap bitmap) {
		if (isShow) {
			btnShare.setVisibility(View.VISIBLE);
			btnShare.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.share));
			if (shareImageDialog == null) {
				shareImageDialog = new ShareImageDialog(this);
			}
			shareImageDialog.setBitmap(bitmap);
			btnShare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					shareImageDialog.show();
				}
			});
		} else {
			btnShare.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the dialog first and then broadcasts the type, so the dialog gets the type after it is
	 * already visible.
	 */
	public void setShareTypeAndShow(final String type) {
		if (null == shareDialog) {
			shareDialog = new ShareDialog(BaseActivty.this);
		}
		shareDialog.show();
		sendShareType(type);
	}

	/**
	 * A null or empty name keeps the current title text while the bar is shown.
	 */
	public void setTopTitle(String name, boolean isShow) {
		if (isShow) {
			if (!TextUtils.isEmpty(name)) {
				tvTitle.setText(name);
			}
			rlTopbar.setVisibility(View.VISIBLE);

		} else {
			rlTopbar.setVisibility(View.GONE);
		}
	}

	/**
	 * The value is passed to setTextSize as the new size, in scaled pixels, not added to the
	 * current size.
	 */
	public void setTopTitleTextSize(float addSize) {
		tvTitle.setTextSize(addSize);
	}

	/**
	 * Does nothing until setShareBtn, sendShareType or setShareTypeAndShow has created
	 * shareDialog.
	 */
	public void shareEcgReport() {
		if (null != shareDialog) shareDialog.show();
	}

	public void showLongToast(String message) {
		ToastUtils2.showShortToast(this, message);
	}

	public void showToast(String message) {
		ToastUtils2.showLongStringToast(this, message);
	}

	public void startActivity(Class<?> clz) {
		startActivity(clz, null);
	}

	public void startActivityFinish(Class<?> clz) {
		startActivity(clz, null);
		finish();
	}

	/**
	 * Redirects when the application holds no user profile in memory but the database holds
	 * exactly one stored profile. WelcomeActivity and GuideActivity are skipped by simple class
	 * name so they do not redirect to themselves. Returns true only when this screen was finished.
	 */
	public boolean whetherToLogin() {
		//Guide 不需要跳转跳转到Welcome
		if(IchoiceApplication.getInstance().userProfileInfo==null
				&&IchoiceApplication.getInstance().getDaoSession().getUserProfileInfoDao().queryBuilder().unique()!=null
				&& !this.getClass().getSimpleName().equals("WelcomeActivity")
				&& !this.getClass().getSimpleName().equals("GuideActivity")
				){
			ActivityUtils.navigateToAndFinish(this, WelcomeActivity.class);
			return true;
		}else{
			return false;
		}
	}

	/**
	 * A null bundle starts the activity with no extras.
	 */
	public void startActivity(Class<?> clz, Bundle bundle) {
		Intent intent = new Intent(this, clz);
		if (bundle != null)
			intent.putExtras(bundle);
		startActivity(intent);
	}

	public void startActivityFinish(Class<?> clz, Bundle bundle) {
		Intent intent = new Intent(this, clz);
		if (bundle != null)
			intent.putExtras(bundle);
		this.startActivity(intent);
		finish();
	}

	/**
	 * The target reads the title resource from the "titleId" extra; this screen finishes right
	 * after the start.
	 */
	public void startActivityFinish(Class<?> clz, int resId) {
		Intent intent = new Intent(this, clz);
		intent.putExtra("titleId", resId);
		startActivity(intent);
		finish();
	}


	/**
	 * Same as the resource form, but passes the title text as the "titleName" extra.
	 */
	public void startActivityFinish(Class<?> clz, String name) {
		Intent intent = new Intent(this, clz);
		intent.putExtra("titleName", name);
		startActivity(intent);
		finish();
	}
}
