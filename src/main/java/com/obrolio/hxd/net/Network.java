/*
 * Builds three Retrofit services over the shared OkHttp client, each with 40-second timeouts, a
 * parameter interceptor and a logging interceptor, and hands them out through one lazily created
 * instance. getInstance copies the current Constants.token into the interceptors before returning
 * that instance. Each public request method calls one service and composes httpResultFuncC. That
 * transformer unwraps HttpResult.data, runs the call on the io scheduler and delivers the result
 * on the Android main thread. getBoot also keeps a saved day in SpUtils so it can tell the server
 * whether this is the first boot request of the day.
 */
package com.obrolio.hxd.net;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.apkfuns.logutils.LogUtils;
import com.obrolio.hxd.request.CommonURL;
import com.obrolio.hxd.Constants;
import com.obrolio.hxd.domain.HelpInfo;
import com.obrolio.hxd.domain.HttpResult;
import com.obrolio.hxd.domain.OrderHistoryInfo;
import com.obrolio.hxd.domain.PayCodeInfo;
import com.obrolio.hxd.domain.PayNotifyCodeInfo;
import com.obrolio.hxd.domain.SplashBoot;
import com.obrolio.hxd.shaoma.data.Initiative;
import com.obrolio.hxd.shaoma.data.PayMoneyInfo;
import com.obrolio.hxd.shaoma.data.SaoPayCodeInfo;
import com.obrolio.hxd.utils.SpUtils;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;

import org.reactivestreams.Publisher;

import retrofit2.Retrofit;

public class Network {
    private HXApi hxApi;
    private NodeHXApi nodeHxApi;
    private NewHXApi newhxApi;
    /**
     * Adds the token headers and the token, mobileModel and SysVersion params; hxApi and nodeHxApi
     * share it, and getInstance rewrites its token entries on every call.
     */
    BasicParamsInterceptor basicParamsInterceptor;
    /**
     * Carries the same headers as basicParamsInterceptor but no token param; only newhxApi is
     * built with it.
     */
    BasicParamsInterceptor    basicParamsInterceptor2;
    /**
     * Routes each OkHttp log line to showRetrofitLog; this one instance is added to all three
     * clients.
     */
    HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(message -> {
        showRetrofitLog(message);
    });

    /**
     * Private, so the only instance is the one SingletonHolder creates. init must run first
     * because the builders below read the interceptor fields it assigns, which would otherwise
     * still be null.
     */
    private Network() {
        init();

        // newBuilder derives a client from the shared one with these timeouts and interceptors
        // added, leaving the shared client unchanged. Interceptors run in the order added, so the
        // logger sees each request after the basic params are attached.
        newhxApi = new Retrofit.Builder()
                .client(NetWorkHelper.getOkHttpClient().newBuilder().connectTimeout(40, TimeUnit.SECONDS)
                        .readTimeout(40, TimeUnit.SECONDS).writeTimeout(40, TimeUnit.SECONDS)
                        .addInterceptor(basicParamsInterceptor2).addInterceptor(httpLoggingInterceptor).build())
                .baseUrl(CommonURL.getCommonAPP(1))
                .addConverterFactory(HXGsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(NewHXApi.class);
        // Uses the same setup with the token-carrying interceptor and the getCommonAPP() base URL;
        // every request method below except getHelpInfo goes through this service.
        hxApi = new Retrofit.Builder()
                .client(NetWorkHelper.getOkHttpClient().newBuilder().connectTimeout(40, TimeUnit.SECONDS)
                        .readTimeout(40, TimeUnit.SECONDS).writeTimeout(40, TimeUnit.SECONDS)
                        .addInterceptor(basicParamsInterceptor).addInterceptor(httpLoggingInterceptor).build())
                .baseUrl(CommonURL.getCommonAPP())
                .addConverterFactory(HXGsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(HXApi.class);

        // Built the same way on the getNodeCommonAPP() base URL; only getHelpInfo uses it.
        nodeHxApi = new Retrofit.Builder()
                .client(NetWorkHelper.getOkHttpClient().newBuilder().connectTimeout(40, TimeUnit.SECONDS)
                        .readTimeout(40, TimeUnit.SECONDS).writeTimeout(40, TimeUnit.SECONDS)
                        .addInterceptor(basicParamsInterceptor).addInterceptor(httpLoggingInterceptor).build())
                .baseUrl(CommonURL.getNodeCommonAPP())
                .addConverterFactory(HXGsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(NodeHXApi.class);


    }

    /**
     * Fills both interceptors from Constants when the instance is built. The model and OS release
     * come from Build and are set only here, while getInstance refreshes only the token.
     */
    private void init() {
        String model = android.os.Build.MODEL;
        String sysVersion = Build.VERSION.RELEASE;
        basicParamsInterceptor = new BasicParamsInterceptor.Builder()
                .addHeaderParam("Obrolio-Token", Constants.token)
                .addHeaderParam("v", Constants.visionname)
                .addHeaderParam("os", "android")
                .addHeaderParam("channel", Constants.channelID)
                .addHeaderParam("User-Agent", "CreditHe/" + Constants.visionname)
                .addParam("token", Constants.token)
                .addParam("mobileModel", model)
                .addParam("SysVersion", sysVersion)
                .build();

        basicParamsInterceptor2 = new BasicParamsInterceptor.Builder()
                .addHeaderParam("Obrolio-Token", Constants.token)
                .addHeaderParam("v", Constants.visionname)
                .addHeaderParam("os", "android")
                .addHeaderParam("channel", Constants.channelID)
                .addHeaderParam("User-Agent", "CreditHe/" + Constants.visionname)
                .addParam("mobileModel", model)
                .addParam("SysVersion", sysVersion)
                .build();

        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
    }

    /**
     * On each call, writes the current Constants.token into both header maps and into the first
     * interceptor's token param, so they always hold the latest token. A null or empty token is
     * written as an empty string. The first call also triggers SingletonHolder's class
     * initialisation, which runs the constructor.
     */
    public static Network getInstance() {
        // Logs only whether the token is set, never its value.
        Log.e("getInstance_token", TextUtils.isEmpty(Constants.token) ? "empty" : "set");
        if (!TextUtils.isEmpty(Constants.token)) {
            SingletonHolder.INSTANCE.basicParamsInterceptor.headerParamsMap.put("Obrolio-Token", Constants.token);
            SingletonHolder.INSTANCE.basicParamsInterceptor2.headerParamsMap.put("Obrolio-Token", Constants.token);
            SingletonHolder.INSTANCE.basicParamsInterceptor.paramsMap.put("token", Constants.token);
        } else {
            SingletonHolder.INSTANCE.basicParamsInterceptor.headerParamsMap.put("Obrolio-Token", "");
            SingletonHolder.INSTANCE.basicParamsInterceptor2.headerParamsMap.put("Obrolio-Token", "");
            SingletonHolder.INSTANCE.basicParamsInterceptor.paramsMap.put("token", "");
        }

        return SingletonHolder.INSTANCE;
    }


    /**
     * Holder idiom: the JVM creates INSTANCE once, on first access to this class, without explicit
     * locking.
     */
    private static class SingletonHolder {
        private static final Network INSTANCE = new Network();
    }

    /**
     * Declared with a raw type so this single transformer can be composed onto responses of any
     * payload type.
     */
    private final HttpResultFuncC httpResultFuncC = new HttpResultFuncC();

    /**
     * Under RxJava 2, a null data value makes map emit a NullPointerException error instead of an
     * item.
     */
    private static final class HttpResultFuncC<T> implements FlowableTransformer<HttpResult<T>, T> {
        @Override
        public Publisher<T> apply(Flowable<HttpResult<T>> upstream) {
            return upstream.map(tHttpResult -> tHttpResult.data)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    /**
     * Takes the help list from the node service rather than hxApi.
     */
    public Flowable<List<HelpInfo>> getHelpInfo() {
        Flowable<HttpResult<List<HelpInfo>>> info = nodeHxApi.getHelpInfo();
        return info.compose(httpResultFuncC);
    }

    /**
     * Treats messages starting with "{" as JSON: they are pretty-printed and also logged raw.
     * Every other message is logged once at error level.
     */
    private void showRetrofitLog(String message) {

        if (message.startsWith("{")) {
            LogUtils.json(message);
            LogUtils.e(message);
        } else {
            LogUtils.e(message);
        }
    }

    public Flowable<SaoPayCodeInfo> parsePayCode(String secret) {
        Flowable<HttpResult<SaoPayCodeInfo>> payCodeInfo = hxApi.getSaoPayCodeInfo(secret);
        return payCodeInfo.compose(httpResultFuncC);
    }

    public Flowable<Initiative> initiative(HashMap<String, String> hashMap) {
        return hxApi.initiative(hashMap).compose(httpResultFuncC);
    }

    /**
     * The TreeMap keeps the parameters ordered by key when they are handed to getPayMoneyInfo.
     */
    public Flowable<PayMoneyInfo> payMoney(TreeMap<String, String> hashMap) {
        Flowable<HttpResult<PayMoneyInfo>> payMoneyInfo = hxApi.getPayMoneyInfo(hashMap);
        return payMoneyInfo.compose(httpResultFuncC);
    }

    public Flowable<PayCodeInfo.DataBean> getCodeInfo() {
        Flowable<HttpResult<PayCodeInfo.DataBean>> payCodeInfo = hxApi.getCodeInfo();
        return payCodeInfo.compose(httpResultFuncC);
    }

    /**
     * Uses a raw HttpResult, so the emitted data is an untyped List. The platform is fixed as
     * "Android", and the device and channel IDs come from Constants.
     */
    public Flowable<List> getBootFirlst() {
        Flowable<HttpResult> bootFirst = hxApi.getBootFirstRequest("Android", Constants.deviceID, Constants.channelID);
        return bootFirst.compose(httpResultFuncC);
    }

    public Flowable<PayNotifyCodeInfo.DataBean> getNotifyCodeInfo(String qrNo) {
        Flowable<HttpResult<PayNotifyCodeInfo.DataBean>> payNotifyCodeInfo = hxApi.getNotifyCodeInfo(qrNo);
        return payNotifyCodeInfo.compose(httpResultFuncC);
    }

    /**
     * Passes page and length straight to the service; no bounds are checked here.
     */
    public Flowable<List<OrderHistoryInfo.DataBean>> getOrderHistoryInfo(int page, int length) {
        Flowable<HttpResult<List<OrderHistoryInfo.DataBean>>> orderHistoryInfo = hxApi.getOrderHistoryInfo(page, length);
        return orderHistoryInfo.compose(httpResultFuncC);
    }

    /**
     * Compares the saved day start with today's local midnight. When they differ, it saves today's
     * value and sends "1". Example: a last save at yesterday's midnight gives "1" and stores
     * today's midnight; a second call the same day finds equal values and gives "0". With a null
     * token, nothing is read or saved and "0" is sent.
     */
    public Flowable<SplashBoot.DataEntityXX> getBoot() {

        // isFirst is "1" only for the first boot request of the current day
        String isFirst = "0";
        if (Constants.token != null) {
            long currentTime = System.currentTimeMillis();
            // Defaults to 0L when nothing is saved, so the first boot after install counts as the
            // first of the day.
            Object lastDay = SpUtils.getData("currentDay", 0L);
            long lastDayMillis = 0;
            if (lastDay != null) {
                lastDayMillis = Long.parseLong(lastDay.toString());
            }
            Calendar currentCalendar = Calendar.getInstance();
            // Clearing hour, minute, second and millisecond yields today's local midnight, which
            // is the value compared and saved.
            currentCalendar.set(Calendar.HOUR_OF_DAY, 0);//时
            currentCalendar.set(Calendar.MINUTE, 0);//分
            currentCalendar.set(Calendar.SECOND, 0);//秒
            currentCalendar.set(Calendar.MILLISECOND, 0);//毫秒
            long todayStart = currentCalendar.getTimeInMillis();
            // The range test normally holds, because now falls within the 86400000 ms after
            // today's midnight; the deciding part is whether the saved day differs.
            if ((lastDayMillis != todayStart) && todayStart <= currentTime && currentTime < todayStart + 86400000 /* 24*60*60*1000 */) {
                SpUtils.saveData("currentDay", todayStart);
                isFirst = "1";

            } else {
                isFirst = "0";

            }
        }

        // Passes Constants.token as it is, not the empty-string substitute the interceptors use.
        Flowable<HttpResult<SplashBoot.DataEntityXX>> boot = hxApi.getBootRequest("Android", Constants.token, Constants.visionname,
                Constants.registrationID, isFirst, Constants.deviceID);
        return boot.compose(httpResultFuncC);
    }
}
