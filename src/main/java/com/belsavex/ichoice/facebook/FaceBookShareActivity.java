package com.belsavex.ichoice.facebook;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.share.ShareBean;
import app.share.ShareManager;

/**
 * Shares the ShareBean passed under "bean" (a report link and its title) through the social
 * app, then reports the outcome to ShareManager and closes itself. Without the app installed it
 * reports an error at once.
 */
public class FaceBookShareActivity extends Activity {

	public static final String FACEBOOK_PACKAGE = "com.facebook.katana";
	private static final int REQUEST_SHARE = 1;
	/** Any code other than success or cancel: ShareManager reports it as an error. */
	private static final int RESULT_ERROR = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareBean bean = (ShareBean) getIntent().getSerializableExtra("bean");
		if (bean == null || !isInstalled()) {
			ShareManager.getInstance().onResult(RESULT_ERROR);
			finish();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage(FACEBOOK_PACKAGE);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, bean.title);
		intent.putExtra(Intent.EXTRA_TEXT, bean.url);
		try {
			startActivityForResult(intent, REQUEST_SHARE);
		} catch (Exception e) {
			e.printStackTrace();
			ShareManager.getInstance().onResult(RESULT_ERROR);
			finish();
		}
	}

	private boolean isInstalled() {
		try {
			getPackageManager().getPackageInfo(FACEBOOK_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SHARE) {
			ShareManager.getInstance().onResult(resultCode == RESULT_OK ? ShareManager.RESULT_SUCCESS : ShareManager.RESULT_CANCEL);
			finish();
		}
	}
}
