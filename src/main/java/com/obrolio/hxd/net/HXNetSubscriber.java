/*
 * Base RxJava subscriber whose onError sorts failures into three groups. Network-type exceptions
 * show a fixed hint, ApiException is handled by result code, and anything else is logged or
 * rethrown. Subclasses supply onNext and onComplete. filterApiException lets a caller route chosen
 * result codes to its own callback and send every other error through the same default handling.
 */
package com.obrolio.hxd.net;

import android.app.Activity;
import android.os.NetworkOnMainThreadException;

import com.apkfuns.logutils.LogUtils;
import com.obrolio.hxd.Constants;
import com.obrolio.hxd.utils.UIUtils;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.subscribers.DefaultSubscriber;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

/**
 *
 * 统一处理网络返回的错误
 *
 * @param <T> models类型
 */
public abstract class HXNetSubscriber<T> extends DefaultSubscriber<T> {


    @Override
    public void onError(Throwable e) {
        errorDispose(e);
    }

    public void errorDispose(Throwable e) {
            if (checkException(e)) { // 是否是网络异常
                UIUtils.showToastorHint(getMessage(e));

            } else if (e instanceof ApiException) { // 是否是内部服务器异常
                ApiException apiException = (ApiException) e;
                // Code 1001 clears the shared token and shows nothing;
                // NetWorkSeventyTime.getInstance then sends an empty token on later requests.
                if (apiException.resultCode == 1001) {
                    Constants.token = "";
                }else if (apiException.resultCode == 3012) {
                    // Code 3012 is only logged; any other code shows the server's ret_msg, which
                    // is the exception message.
                    LogUtils.d(apiException.getMessage());
                } else {
                    UIUtils.showToastorHint(apiException.getMessage());
                }

            } else {
                LogUtils.e(e);
                // Unclassified errors are rethrown wrapped when GlobalException holds no context,
                // and otherwise only printed.
                if (GlobalException.getInstance().getContext() == null) {
                    throw new RuntimeException(e);
                } else {
                    e.printStackTrace();
                }

            }
        }

    /**
     * 检测异常处理
     *
     * @param throwable 异常
     */
    public static boolean checkException(Throwable throwable) {
        // Decides the network branch of errorDispose; getMessage maps these same types to hint
        // text.
        return throwable instanceof NetworkOnMainThreadException
                || throwable instanceof UnknownHostException
                || throwable instanceof SocketTimeoutException
                || throwable instanceof HttpException
                || throwable instanceof ConnectException
                || throwable instanceof SocketException;
    }

    /**
     * 获取异常的信息
     */
    public static String getMessage(Throwable e) {
        // Main-thread network access is only logged and falls through to e.getMessage().
        // HttpException and ConnectException share the connection hint with UnknownHostException
        // and SocketException.
        if (e instanceof NetworkOnMainThreadException) {
            LogUtils.e(e);
        } else if (e instanceof UnknownHostException) {
            return "请检查您的网络连接!";
        } else if (e instanceof SocketTimeoutException) {
            return "服务器请求超时";
        } else if (e instanceof HttpException || e instanceof ConnectException) {
            return "请检查您的网络连接!";
        }else if (e instanceof SocketException) {
            return "请检查您的网络连接!";
        } else if (e instanceof ApiException) {
            return e.getMessage();
        }
        return e.getMessage();
    }

    public static String getMessage(String e){
        return e;
    }


    public static void errorInfo(Exception ee, Activity activity) {
    }


    /**
     * Receives ApiExceptions whose code a caller chose to handle itself in filterApiException.
     */
    public interface ApiExceptionCallBack {
        void callBack(ApiException apiException);

    }

    /**
     * 通过强制转换,取到对应的异常对象
     * @param throwable
     * @return
     */
    public static ApiException castException(Throwable throwable){
        // Returns null for any non-ApiException, which sends filterApiException to default
        // handling.
        if(throwable instanceof ApiException){
            return (ApiException) throwable;
        }
        return null;
    }

    /**
     * 通过传入错误码，过滤一些特殊错误码不作默认的错误显示。
     * @param throwable
     * @param apiExceptionCallBack
     * @param code
     */
    public void filterApiException(Throwable throwable,ApiExceptionCallBack apiExceptionCallBack, int... code){
        ApiException  ex=    castException(throwable);
        if(ex!=null){
            // The varargs are boxed into a list so contains() compares by value. For example, with
            // codes 2001 and 2002, resultCode 2002 goes to the callback while 1001 goes to
            // errorDispose and clears the token. With no codes given, every ApiException goes to
            // errorDispose.
            ArrayList<Integer> codeList = new ArrayList<>();
            for (int i : code) {
                codeList.add(i);
            }
            if(codeList.contains(ex.resultCode)){
                apiExceptionCallBack.callBack(ex);
            }else{
                errorDispose(throwable);
            }
        }else{
            errorDispose(throwable);
        }
    }


}
