/*
 * Receives callbacks from the WeChat Open SDK. onCreate registers the app id read from manifest
 * meta-data and hands the launching intent to handleIntent, which calls onReq or onResp on this
 * activity. Any response closes the screen.
 */
package com.belsavex.ichoice.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.device.util.MetaDataReader;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

	private IWXAPI wxApi = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, null);
		wxApi.registerApp(MetaDataReader.getMetaDataOrDefault("WECHAT_APP_ID",""));
		wxApi.handleIntent(getIntent(),this);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}


	@Override
	public void onReq(BaseReq baseReq) {

		baseReq.getType();

	}

	@Override
	public void onResp(BaseResp baseResp) {
		if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
			baseResp.getType();
		}
		// Runs whether or not errCode is ERR_OK, so the activity never stays open after a
		// response.
		finish();
	}

}
