/*
 * Retrofit converter that reads the whole response body as text and parses it first as a
 * ResultResponse envelope to reject server codes of 1000 and above. If the code passes, it parses
 * the same text again into the requested type.
 */
package com.obrolio.hxd.net;

import android.util.Log;

import com.blueware.agent.android.BlueWare;
import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obrolio.hxd.Constants;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * 解析响应，ret_code >= 1000 时抛出 ApiException
 * @param <T> 目标类型
 */
public class HXGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final Type type;

    HXGsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // A response body can be read only once, so it is buffered as a string for both parses
        // below.
        String response = value.string();
        try {
            Log.e("Network", "response>>" + response.length());

            ResultResponse resultResponse = GsonInstrumentation.fromJson(gson, response, ResultResponse.class);

            if (resultResponse.ret_code >= 1000) {
                // The envelope's action_sn fills the rechargeError_info slot; for example,
                // ret_code 1001 throws here and never reaches the second parse.
                throw new ApiException(resultResponse.ret_code, resultResponse.ret_msg, resultResponse.prefix_code,resultResponse.action_sn);
            }
            return GsonInstrumentation.fromJson(gson, response, type);
        } catch (JsonParseException e) {
            e.printStackTrace();
            MobclickAgent.reportError(BlueWare.getApplicationContext(),
                    "result:" + response);
            // Malformed JSON is reported with its raw text, then surfaced as an ApiException so
            // subscribers handle it like a server error.
            throw new ApiException(Constants.formatErrorCode, Constants.formatErrorTip,"","");
        } finally {
            // Runs on success and on both throw paths, releasing the body.
            value.close();
        }
    }
}
