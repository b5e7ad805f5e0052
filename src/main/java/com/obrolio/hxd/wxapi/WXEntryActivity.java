package com.obrolio.hxd.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.obrolio.hxd.Contens;
import com.obrolio.hxd.manager.HttpManager;
import com.obrolio.hxd.manager.PreManager;
import com.obrolio.hxd.mobile.Result;
import com.obrolio.hxd.request.GetSecondRequest;
import com.obrolio.hxd.utils.MD5Utils;
import com.obrolio.hxd.utils.Utils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Receives WeChat SDK callbacks. Cancel, denial, any other error and a completed share request all
 * end by calling finish().
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	private IWXAPI api;
	private String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        api = WXAPIFactory.createWXAPI(WXEntryActivity.this, "YOUR_WX_APP_ID", false);
        // Hands the launching intent to the SDK, which calls back onReq or onResp on this
        // activity.
        api.handleIntent(this.getIntent(), this);
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onReq(BaseReq req) {
	}
	@Override
	public void onResp(BaseResp resp) {
		// Contens.Wxqu of 0 selects type "5"; any other value selects "4". The type goes into both
		// the signature and the request.
		if(Contens.Wxqu == 0){
			type = "5";
		}else{
			type = "4";
		}
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			System.out.println("微信分享取消：：：：：：");
			finish();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			System.out.println("微信分享拒绝：：：：：：");
			finish();
			break;
		case BaseResp.ErrCode.ERR_OK:
			// 分享成功
			System.out.println("微信分享成功：：：：：：");
			long time = System.currentTimeMillis();
	        // The MD5 input is salt + token + type + time, in that order. The same token, type and
	        // time are passed to the request below, so they must stay identical.
	        String sign = MD5Utils.getMD5Str("YOUR_SIGN_SALT"+ PreManager.instance(WXEntryActivity.this).getToken()+type+time);
	        // Every outcome except onHttpStart closes the activity; only onSuccess shows a toast
	        // first.
	        GetSecondRequest.getSectond(this, PreManager.instance(this).getToken(), type, time+"", sign, new HttpManager.OnHttpListener() {
				@Override
				public void onSuccessFalse() {
					finish();
				}
				@Override
				public void onSuccess(Result response) {
					Utils.showToast(WXEntryActivity.this, "分享成功,获得一次秒投特权");
					finish();
				}
				@Override
				public void onHttpStart() {
					
				}
				@Override
				public void onFailure(Throwable error, int errno,
						String strMsg) {
					finish();
				}
			});
			break;
		default:
			// 分享失败、不支持等其他结果
			finish();
			break;
		}
	}
}
