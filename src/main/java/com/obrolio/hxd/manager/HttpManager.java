/*
 * Sends POST requests through one shared FinalHttp client and routes each reply to an
 * OnHttpListener. getInstance stores the calling Activity and a dialog flag in static fields
 * before returning the single instance, so each post uses whatever the most recent getInstance
 * call supplied. Each post creates its own AsyncHttpListener. Its onStart checks connectivity and
 * may show a spinner. Its onSuccess parses the body once as DataError to read ok, then again as
 * the request's result type or as DataMessage. Its onFailure closes the dialog and forwards the
 * error.
 */
package com.obrolio.hxd.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obrolio.hxd.Contens;
import com.obrolio.hxd.mobile.DataError;
import com.obrolio.hxd.mobile.DataMessage;
import com.obrolio.hxd.mobile.Result;
import com.obrolio.hxd.request.Request;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class HttpManager {

    /** 单例对象 */
    private static HttpManager instance = null;
    /**
     * One Gson is reused for every reply parse.
     */
    private Gson gson = new Gson();
    /**
     * All posts share this client, so the timeout set in post applies to every request made with
     * it.
     */
    private FinalHttp asyn =new FinalHttp();
    /**
     * These are static and overwritten on every getInstance call, so toasts and dialogs of later
     * requests use the latest Activity and flag.
     */
    private static Activity mactivity;
    private static boolean isDialog;


    /** 获取单例对象 */
    public static synchronized HttpManager getInstance(Activity activity,boolean dialog) {
        // The values are replaced even when the instance already exists. For example,
        // getInstance(a, true) followed by getInstance(b, false) makes later posts toast on b with
        // no dialog.
        mactivity=activity;
        isDialog=dialog;
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    public void post(Request request, OnHttpListener listener) {
        Log.i("HttpManager", request.getUrl());
        // The timeout is set again before each post on the shared client.
        asyn.configTimeout(5000);
        // A fresh callback per request keeps each request paired with its own listener.
        asyn.post(request.getUrl(), request.getParams(),new AsyncHttpListener(request, listener));

    }

    /** 异步请求的回调接口 */
     class AsyncHttpListener  extends AjaxCallBack<String>{
         /**
          * The dialog is built when the callback is created, so it binds to the Activity current
          * at post time.
          */
         private ProgressDialog pDialog = new ProgressDialog(mactivity);
        public Request request;
        OnHttpListener listener;

        public AsyncHttpListener(Request request, OnHttpListener listener) {
            this.request = request;
            this.listener = listener;
        }

        @Override
        public void onStart() {
            super.onStart();
            // With a null listener, onStart does no network check, no toast and no dialog.
            if (listener != null) {
                // With no connected network the toast is shown, and returning here skips the
                // dialog and onHttpStart.
                if (!isNetWork()) {
                	Toast toast=Toast.makeText(mactivity, "请检查您的网络连接！", Toast.LENGTH_SHORT);
                	// The toast sits at the top, horizontally centered, 200 pixels down, with half
                	// the default x offset.
                	toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, toast.getXOffset() / 2,200);
                	toast.show();
                    return;
                }else {
					if (isDialog) {
						pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						pDialog.setMessage("loading....");
						Window dialogWindow = pDialog.getWindow();
						WindowManager.LayoutParams lp = dialogWindow.getAttributes();
						// The dialog window is drawn at 0.7 alpha and dims what lies behind it by
						// 0.8.
						lp.alpha = 0.7f;
						lp.dimAmount=0.8f;
						lp.buttonBrightness=0.8F;
						dialogWindow.setAttributes(lp);
						pDialog.show();
					}
                    listener.onHttpStart();
				}
            }
        }
     
        /**
         * Returns true as soon as any reported network is CONNECTED. It returns false when
         * Contens.connectivityManager is null, when it reports no networks, or when none of them
         * is connected.
         */
        private boolean isNetWork() {
    		if (Contens.connectivityManager != null) {
    			NetworkInfo[] info = Contens.connectivityManager.getAllNetworkInfo();
    			if (info != null) {
    				for (int i = 0; i < info.length; i++) {
    					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
    						return true;
    					}
    				}
    			}
    		}
    		return false;
    	}
         
            
      
        @Override
        public void onSuccess(String t) {
        	super.onSuccess(t);
	        // The dialog is dismissed on every reply, even when it was never shown.
	        if (pDialog != null) {
				pDialog.dismiss();
			}
			Log.i("log", request.getUrl()+">>>>>>>>>"+t.length());
			// The body is parsed first only to read ok, and a body without ok leaves it false and
			// takes the error branch. For example, a body with ok true is parsed again as the
			// request's type, while ok false with data "msg" shows msg in a toast.
			DataError dataError = gson.fromJson(t, DataError.class);
			if (dataError.ok) {
				// The target type comes from the request, so the listener receives the matching
				// Result subclass.
				Result result = gson.fromJson(t, request.getType());
		        if (listener != null) {
		            listener.onSuccess(result);
		        }
			}else {
				// On ok false, data is read as a String, which becomes the toast text.
				DataMessage dataMessage = gson.fromJson(t, DataMessage.class);
				Toast toast=Toast.makeText(mactivity, dataMessage.data, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, toast.getXOffset() / 2,200);
				toast.show();
				if (listener != null) {
					// This is reached only when ok is false, after the toast has been shown.
					listener.onSuccessFalse();
				}
			}
	        
        }
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
        	super.onFailure(t, errorNo, strMsg);
        	// The dialog closes before the listener receives the failure arguments unchanged.
        	if (pDialog != null) {
				pDialog.dismiss();
			}
        	if (listener!=null) {
        		listener.onFailure(t, errorNo, strMsg);
			}
        }
	

    }

    /** 网络请求结果回调接口，代表网络请求的状态 */
    public interface OnHttpListener {

        /** 请求开始 */
        public void onHttpStart();

        /** 请求数据成功 */
        public void onSuccess(Result result);
        
		/**
		 * Called when the server answered with ok false; the message toast has already been shown.
		 */
		public void onSuccessFalse();
		
        /**
         * Receives FinalHttp's failure arguments unchanged.
         */
        public void onFailure(Throwable t, int errorNo, String strMsg);

    }

}
