package com.obrolio.hxd.net;

import com.obrolio.hxd.domain.HttpResult;
import com.obrolio.hxd.domain.OrderHistoryInfo;
import com.obrolio.hxd.domain.PayCodeInfo;
import com.obrolio.hxd.domain.PayNotifyCodeInfo;
import com.obrolio.hxd.domain.PayiveInfo;
import com.obrolio.hxd.domain.SplashBoot;
import com.obrolio.hxd.shaoma.data.Initiative;
import com.obrolio.hxd.shaoma.data.PayMoneyInfo;
import com.obrolio.hxd.shaoma.data.SaoPayCodeInfo;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app server's API (base CommonURL.getCommonAPP()), answered in the HttpResult envelope.
 */
public interface HXApi {

    /**
     * 解析扫到的收款码
     */
    @GET("/qrpay/parse")
    Flowable<HttpResult<SaoPayCodeInfo>> getSaoPayCodeInfo(@Query("secret") String secret);

    /**
     * 发起支付，得到优惠后的金额
     */
    @FormUrlEncoded
    @POST("/qrpay/initiative")
    Flowable<HttpResult<Initiative>> initiative(@FieldMap HashMap<String, String> map);

    /**
     * 扫码支付
     */
    @FormUrlEncoded
    @POST("/qrpay/pay")
    Flowable<HttpResult<PayMoneyInfo>> getPayMoneyInfo(@FieldMap TreeMap<String, String> map);

    /**
     * 付款码
     */
    @GET("/qrpay/code")
    Flowable<HttpResult<PayCodeInfo.DataBean>> getCodeInfo();

    /**
     * 付款码是否被扫
     */
    @GET("/qrpay/code/notify")
    Flowable<HttpResult<PayNotifyCodeInfo.DataBean>> getNotifyCodeInfo(@Query("qrNo") String qrNo);

    /**
     * 付款码支付
     */
    @FormUrlEncoded
    @POST("/qrpay/passive/pay")
    Flowable<HttpResult<PayiveInfo.DataBean>> getPayiveInfo(@FieldMap HashMap<String, String> map);

    /**
     * 订单明细
     */
    @GET("/qrpay/orders")
    Flowable<HttpResult<List<OrderHistoryInfo.DataBean>>> getOrderHistoryInfo(@Query("page") int page, @Query("length") int length);

    /**
     * 新版本第一次启动
     */
    @GET("/boot/first")
    Flowable<HttpResult> getBootFirstRequest(@Query("os") String os, @Query("deviceID") String deviceID,
                                             @Query("channel") String channelID);

    /**
     * 启动：升级与闪屏
     */
    @GET("/boot")
    Flowable<HttpResult<SplashBoot.DataEntityXX>> getBootRequest(@Query("os") String os, @Query("token") String token,
                                                              @Query("version") String visionname,
                                                              @Query("registrationID") String registrationID,
                                                              @Query("isFirst") String isFirst,
                                                              @Query("deviceID") String deviceID);
}
