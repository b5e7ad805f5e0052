/*
 * Retrofit interface for the node base URL, with one GET returning the help list wrapped in
 * HttpResult.
 */
package com.obrolio.hxd.net;

import com.obrolio.hxd.domain.HelpInfo;
import com.obrolio.hxd.domain.HttpResult;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.GET;

public interface NodeHXApi {

    /**
     * 帮助列表
     */
    @GET("/currency/help")
    Flowable<HttpResult<List<HelpInfo>>> getHelpInfo();




}
