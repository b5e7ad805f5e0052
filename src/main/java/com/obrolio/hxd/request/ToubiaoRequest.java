/*
 * Posts bidID, token, money, tradePassword, coPassword and isSecond to /loans/invest and reads
 * ToubiaoInfo; all six are strings set in the constructor, so the form of money and isSecond is
 * fixed by the caller.
 */
package com.obrolio.hxd.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.obrolio.hxd.mobile.ToubiaoInfo;

import java.lang.reflect.Type;

/**
 * 投标
 */
public class ToubiaoRequest extends Request {
	public ToubiaoRequest(Activity context, String bidID, String token,
			String money, String tradePassword, String coPassword,
			String isSecond) {
		super(context);
		params.put("bidID", bidID);
		params.put("token", token);
		params.put("money", money);
		params.put("tradePassword", tradePassword);
		params.put("coPassword", coPassword);
		params.put("isSecond", isSecond);
	}

	@Override
	public String getUrl() {
		return CommonURL.getCommonAPP() + "/loans/invest";
	}

	@Override
	public Type getType() {
		return new TypeToken<ToubiaoInfo>() {
		}.getType();
	}

}
