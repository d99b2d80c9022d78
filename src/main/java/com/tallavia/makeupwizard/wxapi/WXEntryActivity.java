/*
 * Receives WeChat SDK callbacks. onCreate builds the API object and passes the launching intent to
 * handleIntent with this activity as handler. onResp logs the share result and closes for codes 0,
 * −2 and −4.
 */
package com.tallavia.makeupwizard.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements
		IWXAPIEventHandler {
	
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	// Incoming requests are not handled.
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public final void onResp(BaseResp resp) {
		// Any other code is neither logged nor finished, so the activity stays open.
		switch(resp.errCode){
		case 0:
			Log.v("WeChat", "Share Success");
			finish();
			break;
		case -2:
			Log.v("WeChat", "Share canceled");
			finish();
			break;
		case -4:
			Log.v("WeChat", "Share rejected");
			finish();
			break;
		}
	}
	
}
