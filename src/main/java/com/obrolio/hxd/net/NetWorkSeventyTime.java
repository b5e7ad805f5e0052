/*
 * Lazily built singleton Retrofit client for calls that may run long, with a 70-second connect
 * timeout, the app's JSON converter and the RxJava2 adapter. Each getInstance call rewrites the
 * token header and request parameter in the shared interceptor's maps from Constants.token, so
 * requests carry the value current at that call. Results are unwrapped from HttpResult and
 * delivered on the Android main thread.
 */
package com.obrolio.hxd.net;

import android.text.TextUtils;
import android.util.Log;

import com.apkfuns.logutils.LogUtils;
import com.obrolio.hxd.request.CommonURL;
import com.obrolio.hxd.Constants;
import com.obrolio.hxd.domain.HttpResult;
import com.obrolio.hxd.domain.PayiveInfo;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;

import org.reactivestreams.Publisher;

import retrofit2.Retrofit;

public class NetWorkSeventyTime {
    private HXApi hxApi;
    /**
     * Log lines pass through showRetrofitLog; the level set in the constructor decides what
     * reaches it.
     */
    HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(this::showRetrofitLog);
    private final HttpResultFuncC httpResultFuncC = new HttpResultFuncC();
    /**
     * Built once at instance creation with the token current then; getInstance overwrites its
     * header and param entries afterwards.
     */
    BasicParamsInterceptor basicParamsInterceptor = new BasicParamsInterceptor.Builder()
            .addHeaderParam("token", Constants.token)
            .addHeaderParam("User-Agent", "CreditHe/" + Constants.visionname)
            .addParam("token", Constants.token)
            .build();
    private Retrofit build;

    private NetWorkSeventyTime() {
        // 日志拦截器
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        // This later NONE overrides the HEADERS level above, so nothing reaches showRetrofitLog.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        // newBuilder keeps the shared NetWorkHelper client's settings and adds the parameter
        // interceptor before the logging one.
        build = new Retrofit.Builder().client(NetWorkHelper.getOkHttpClient().newBuilder()
                .connectTimeout(70, TimeUnit.SECONDS)
                .addInterceptor(basicParamsInterceptor)
                .addInterceptor(httpLoggingInterceptor)
                .build()).baseUrl(CommonURL.getCommonAPP())
                .addConverterFactory(HXGsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        hxApi = build.create(HXApi.class);
    }
    private static class SingletonHolder {
        /**
         * Holder idiom: class initialization creates the instance on the first getInstance call,
         * once, even across threads.
         */
        private static final NetWorkSeventyTime INSTANCE = new NetWorkSeventyTime();
    }

    public static NetWorkSeventyTime getInstance() {
        Log.e("getInstance_token", TextUtils.isEmpty(Constants.token) ? "empty" : "present");
        // A null or empty token is written as an empty string rather than removed, for example
        // after a 1001 error clears Constants.token.
        if (!TextUtils.isEmpty(Constants.token)) {
            SingletonHolder.INSTANCE.basicParamsInterceptor.headerParamsMap.put("token", Constants.token);
            SingletonHolder.INSTANCE.basicParamsInterceptor.paramsMap.put("token", Constants.token);
        } else {
            SingletonHolder.INSTANCE.basicParamsInterceptor.headerParamsMap.put("token", "");
            SingletonHolder.INSTANCE.basicParamsInterceptor.paramsMap.put("token", "");
        }
        return SingletonHolder.INSTANCE;
    }

    /**---------------------------------------添加超过70秒的请求接口-----------------------------------------------------------*/
    public Flowable<PayiveInfo.DataBean> getPayiveInfo(HashMap<String, String> map) {
        Flowable<HttpResult<PayiveInfo.DataBean>> payiveInfo = hxApi.getPayiveInfo(map);
        // Server error codes already fail inside the converter, so this transformer only unwraps
        // data and sets threads.
        return payiveInfo.compose(httpResultFuncC);
    }



    private void showRetrofitLog(String message) {
        // Bodies starting with '{' are pretty-printed as JSON and also logged raw.
        if (message.startsWith("{")) {
            LogUtils.json(message);
            LogUtils.e(message);
        } else {
            LogUtils.e(message);
        }
    }
    private static final class HttpResultFuncC<T> implements FlowableTransformer<HttpResult<T>, T> {

        @Override
        public Publisher<T> apply(Flowable<HttpResult<T>> upstream) {
            // RxJava 2 rejects null from map, so an HttpResult whose data is null ends the stream
            // with an error that reaches onError.
            return upstream.map(tHttpResult -> tHttpResult.data)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }
}
