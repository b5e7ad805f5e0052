/*
 * Shows a configurable WebView screen whose url, titles and share flag live in static fields. The
 * invoke overloads fill those fields, then startSelf either reloads the running instance or starts
 * a new one, which reads them in initData and initWebview. Links with the app's schema prefixes
 * are routed by their arg1 query value to close the screen, reload with another url, send a login
 * event to the React side, or share. Any other link becomes the new static url and is reloaded
 * through mLoadUrl, which adds channel, OS and token headers only for http(s) hosts in the lender
 * domain. File-chooser callbacks and share results come back through onActivityResult.
 */
package com.obrolio.hxd.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.apkfuns.logutils.LogUtils;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApi;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApiImpl;
import com.blueware.agent.android.util.performance.WebViewAdapterFactory;
import com.facebook.react.bridge.WritableNativeMap;
import com.obrolio.hxd.Constants;
import com.obrolio.hxd.R;
import com.obrolio.hxd.base.BaseActivity;
import com.obrolio.hxd.utils.Network;
import com.obrolio.hxd.utils.SMSContentObserver;
import com.obrolio.hxd.utils.UIUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WebViewActivity extends BaseActivity {
    /**
     * When non-null, initData restyles the action bar with this left title and installs its own
     * back handler; the overloads without a leftTitle argument reset it to null.
     */
    private static String leftStr;
    /**
     * Written only by the seven-argument invoke and cleared in onDestroy.
     */
    private static ArrayList<String> params;
    private static String center = "";
    private static String right;
    // 页面url
    private static String url = "http://www.lender.example";
    /**
     * Written only by invokeFrom; the other entry points leave the previous value in place.
     */
    private static String fromPage = "0";
    public WebView webview;
    private String sharetitle;
    private String sharecenter;
    private RelativeLayout rl_error_page;
    private LinearLayout ll_webview_parent;
    /**
     * "1" makes initData show the right action-bar button; "0", "-1" or any other value hides it.
     */
    private static String canBeShare = "-1";
    /**
     * Shared by every instance and read by both back paths; while false, back closes the screen
     * instead of stepping through page history.
     */
    public static boolean booleanGoback = true;
    /**
     * Bound to the main looper and passed to SMSContentObserver, so the observer's callbacks are
     * posted to the UI thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    private SMSContentObserver smsContentObserver;
    /**
     * initWebview writes the starting url into slot 0.
     */
    private static String[] urls = {"0", "1"};

    public static void setbooleanGoback(boolean goBack) {
        booleanGoback = goBack;
    }

    /**
     * Cleared by onReceivedError and set again on every ordinary navigation; the custom action-bar
     * back handler steps back in history only while it is true.
     */
    private Boolean NormalStatus = true;
    /**
     * Substrings compared with loaded resource urls; of these, onLoadResource checks only
     * baofooRange.
     */
    private String yeepayRange = "shouyin.yeepay.com/";
    private String baofooRange = "pws.payegis.com.cn/";
    private String baofooRange1 = "https://gw.baofoo.com/apipay/";


    /**
     * Reset in initWebview, and set by onLoadResource as soon as any resource url contains
     * baofooRange; it stays true for the rest of the instance.
     */
    private boolean baofooRangeStatus = false;
    public boolean sharewindow = false;
    /**
     * Reset to false before each SMS share.
     */
    private boolean smsContentObserverFind = false;

    ProgressBar progressbar;
    private Button btn_error;

    /**
     * Does nothing for a null or empty url. Otherwise it clears the left title and derives the
     * share flag by a substring test on the url: "isshare=1" gives "1", and anything else gives
     * "0". For example, a url ending in "?isshare=1" shows the share button.
     */
    public static void invoke(Activity runActivity, String position_url, String centerstr, String rightstr) {
        if (!TextUtils.isEmpty(position_url)) {
            leftStr = null;
            canBeShare = "-1";
            url = position_url;
            if (url.contains("isshare=1")) {
                canBeShare = "1";
            } else if (url.contains("isshare=0")) {
                canBeShare = "0";
            } else {
                canBeShare = "0";
            }
            center = centerstr;
            right = rightstr;
            startSelf(runActivity);
        }
    }


    /**
     * Like the first overload, but the share flag comes from the caller instead of the url. params
     * and fromPage keep whatever an earlier call stored.
     */
    public static void invoke(Activity runActivity, String position_url, String centerstr, String rightstr, String canShare) {
        if (!TextUtils.isEmpty(position_url)) {
            leftStr = null;
            canBeShare = "-1";
            url = position_url;
            center = centerstr;
            right = rightstr;
            canBeShare = canShare;
            startSelf(runActivity);
        }
    }

    /**
     * Setting leftTitle makes initData switch to the white action bar and the custom back handler.
     */
    public static void invoke(Activity runActivity, String position_url, String leftTitle, String centerstr, String rightstr, String canShare) {
        if (!TextUtils.isEmpty(position_url)) {
            leftStr = leftTitle;
            canBeShare = "-1";
            url = position_url;
            center = centerstr;
            right = rightstr;
            canBeShare = canShare;
            startSelf(runActivity);
        }
    }

    /**
     * Also stores methodParams in the static params field, which onDestroy clears.
     */
    public static void invoke(Activity runActivity, String position_url, String leftTitle, String centerstr, String rightstr, String canShare, ArrayList<String> methodParams) {
        if (!TextUtils.isEmpty(position_url)) {
            leftStr = leftTitle;
            canBeShare = "-1";
            url = position_url;
            center = centerstr;
            right = rightstr;
            canBeShare = canShare;
            params = methodParams;
            startSelf(runActivity);
        }
    }

    /**
     * Records the origin in fromPage. Because canBeShare stays "-1", the share button is hidden.
     */
    public static void invokeFrom(Activity runActivity, String position_url, String centerstr, String rightstr, String from) {
        if (!TextUtils.isEmpty(position_url)) {
            leftStr = null;
            canBeShare = "-1";
            url = position_url;
            center = centerstr;
            right = rightstr;
            fromPage = from;
            startSelf(runActivity);
        }
    }

    /**
     * Same url-derived share flag as the first overload, but it accepts any Context, because
     * startSelf adds FLAG_ACTIVITY_NEW_TASK for callers that are not activities.
     */
    public static void invoke1(Context context, String position_url, String centerstr, String rightstr) {
        if (!TextUtils.isEmpty(position_url)) {
            leftStr = null;
            canBeShare = "-1";
            url = position_url;
            if (url.contains("isshare=1")) {
                canBeShare = "1";
            } else if (url.contains("isshare=0")) {
                canBeShare = "0";
            } else {
                canBeShare = "0";
            }
            center = centerstr;
            right = rightstr;
            startSelf(context);
        }
    }


    /**
     * If the caller is already this activity, no new screen is created: initData re-reads the
     * static fields and mLoadUrl loads the new url into the existing WebView. Otherwise a new
     * instance is started, and it reads the same static fields during setup.
     */
    public static void startSelf(Context context) {
        if (context instanceof WebViewActivity) {
            WebViewActivity webViewActivity = (WebViewActivity) context;
            webViewActivity.initData();
            webViewActivity.mLoadUrl(webViewActivity.webview);
        } else {
            Intent intent = new Intent(context, WebViewActivity.class);
            // Without NEW_TASK, starting an activity from a non-activity Context such as the
            // application context fails.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_webview;
    }

    @Override
    public boolean havePopHint() {
        return true;
    }

    @Override
    public String getActionBarRightTitle() {
        return right;
    }

    @Override
    public String getActionBarCenterTitle() {
        return center;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // ADJUST_RESIZE shrinks the window so page inputs stay above the keyboard, and
        // STATE_HIDDEN keeps the keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    @SuppressLint("JavascriptInterface")
    protected void initView() {
        initWebview();
    }


    @Override
    protected void initData() {
        super.initData();
        if ("1".equals(canBeShare)) {
            login_activity_TV_right.setVisibility(View.VISIBLE);
        } else if ("0".equals(canBeShare)) {
            login_activity_TV_right.setVisibility(View.INVISIBLE);
        } else {
            login_activity_TV_right.setVisibility(View.INVISIBLE);
        }
        if (leftStr != null) {
            //自定义左上角标题
            divider_line.setVisibility(View.VISIBLE);
            actionbar.setBackgroundColor(UIUtils.getColor(R.color.white));
            tv_lefttitle.setTextSize(16);
            actionbar_iv_back.setImageResource(R.mipmap.fanhui_jiantou_black);
            tv_lefttitle.setText(leftStr);
            tv_lefttitle.setTextColor(UIUtils.getColor(R.color.color_313131));
            actionbar_iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A left title of "关闭" (close), or the address-management center title, always
                    // closes the screen. Otherwise back steps through page history only when the
                    // page has history, the last load did not fail and booleanGoback is on; the
                    // center title is restored on that step.
                    if (leftStr.equals("关闭") || "收货地址管理".equals(center)) {
                        finish();
                    } else {
                        if (webview.canGoBack() && NormalStatus && booleanGoback) {
                            actionbar_center_title.setText(center);
                            webview.goBack();
                        } else {
                            finish();
                        }
                    }
                }
            });
        }
    }

    private static boolean isLenderUrl(String target) {
        if (target == null) {
            return false;
        }
        Uri uri = Uri.parse(target);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) {
            return false;
        }
        // Locale.ROOT keeps the case mapping independent of the device language; some locales
        // lower-case "I" to a different letter.
        scheme = scheme.toLowerCase(Locale.ROOT);
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        // Requiring a dot before the suffix accepts subdomains but rejects a host that only
        // happens to end with the same letters.
        return host.equals("lender.example") || host.endsWith(".lender.example");
    }

    /**
     * Always loads the static url, not a parameter. The channel, OS and token headers are attached
     * only when isLenderUrl passes, so other hosts never receive the token.
     */
    private void mLoadUrl(WebView view) {
        if (isLenderUrl(url)) {
            Map<String, String> header = new HashMap<>();
            header.put("cid", Constants.channelID);
            header.put("os", "Android");
            header.put("obrolio-token", Constants.token);
            view.loadUrl(url, header);
        } else {
            view.loadUrl(url);
        }
    }

    private Handler handler;
    /**
     * Holds the single-Uri callback from openFileChooser, while uploadMessageAboveL holds the
     * Uri-array callback from onShowFileChooser. Each is answered once in onActivityResult and
     * then set to null.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Request code that lets onActivityResult tell the image picker's result apart from share and
     * SMS results.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 10000;

    /**
     * Stores the starting url and resets the resource flag. It then finds the views, shows the
     * page area and hides the error page, and configures settings and both clients. Finally it
     * adjusts the action bar from the center and right titles and performs the first load.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initWebview() {
        urls[0] = url;
        handler = new Handler();
        baofooRangeStatus = false;
        progressbar = (ProgressBar) this.findViewById(R.id.progressBar);
        ll_webview_parent = (LinearLayout) this.findViewById(R.id.ll_webview_parent);
        webview = (WebView) this.findViewById(R.id.wv_webview);
        ll_webview_parent.setVisibility(View.VISIBLE);
        webview.setVisibility(View.VISIBLE);
        rl_error_page = (RelativeLayout) this.findViewById(R.id.rl_error_page);
        rl_error_page.setVisibility(View.GONE);
        // Tapping the error page retries only when the network is up. The retry runs with
        // LOAD_DEFAULT and reloads the static url, which onReceivedError set to the failing
        // address.
        rl_error_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Network.checkNetWork()) {
                    webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                    rl_error_page.setVisibility(View.GONE);
                    ll_webview_parent.setVisibility(View.VISIBLE);
                    progressbar.setVisibility(View.VISIBLE);
                    mLoadUrl(webview);
                } else {
                    UIUtils.showToastorHint("请检查网络设置!");
                }
                // Runs after every tap, including the offline case, so later loads prefer the
                // cache and use the network only when nothing is cached.
                webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
        });

        // Long.MAX_VALUE removes the size cap on the application cache.
        webview.getSettings().setAppCacheMaxSize(Long.MAX_VALUE);
        webview.getSettings().setGeolocationEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setAppCacheEnabled(true);
        webview.getSettings().setDatabaseEnabled(true);
        // The database and the application cache share this directory under the app's private
        // cache folder.
        String cacheDirPath = getCacheDir().getAbsolutePath() + "/webViewCacle";
        webview.getSettings().setDatabasePath(cacheDirPath);
        webview.getSettings().setAppCachePath(cacheDirPath);
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setBuiltInZoomControls(true);//显示放大缩小 controler
        webview.getSettings().setSupportZoom(true);//可以缩放
        webview.getSettings().setDisplayZoomControls(false);//不显示webview缩放按钮
        webview.requestFocus();//使网页获得焦点
        webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);//滚动条在WebView外侧覆盖显示
        webview.getSettings().setUseWideViewPort(true);//扩大比例的缩放
        webview.getSettings().setLoadWithOverviewMode(true);//自适应屏幕
        webview.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        webview.getSettings().setBlockNetworkImage(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // On KitKat and later, images load at once. Earlier versions start with image loading off,
        // and onPageFinished turns it back on, so text appears before images.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            webview.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webview.getSettings().setLoadsImagesAutomatically(false);
        }
        // 使用软件绘制层
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        String useragent = webview.getSettings().getUserAgentString();
        // Appends an app marker to the default user agent, so pages can tell they run inside this
        // app.
        webview.getSettings().setUserAgentString(useragent + " lender/app_android");
        webview.setWebViewClient(new WebViewClient() {

            // Created on the first onPageFinished and reused after that, but each call wraps the
            // view in a fresh adapter.
            private OneapmWebViewClientApi api;

            public void onPageFinished(WebView view, String url) {
                if (api == null) {
                    api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
                }
                api.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(view), url);

                // Turns on the image loading that was deferred on pre-KitKat devices.
                if (!webview.getSettings().getLoadsImagesAutomatically()) {
                    webview.getSettings().setLoadsImagesAutomatically(true);
                }
                // After every page, the script reads the page's meta description and passes it to
                // window.javaMethod.onGetShareData. If the page has no such meta tag,
                // querySelector returns null, the script throws inside the page, and nothing is
                // passed.
                view.loadUrl("javascript:window.javaMethod.onGetShareData(document.querySelector('meta[name=\"description\"]').getAttribute('content'))");

                super.onPageFinished(view, url);
            }

            // 应用协议链接按 arg1 处理，其余链接带请求头重新加载
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("shouldOverrideUrl:::", url);
                // Links with either app prefix are never loaded. They are parsed as commands: arg1
                // selects the action and arg2 carries its argument.
                if (url.startsWith("http://schema.app.lender.example") || url.startsWith("lender://lender.example")) {
                    Uri uri = Uri.parse(url);
                    // Concatenating with "" turns a missing parameter into the text "null" instead
                    // of a null reference.
                    String arg0 = "" + uri.getQueryParameter("arg0");
                    // A missing or empty arg1 stays "0", which reaches the default branch: the
                    // link is only consumed.
                    String arg1 = "0";
                    if (!TextUtils.isEmpty(uri.getQueryParameter("arg1"))) {
                        arg1 = "" + uri.getQueryParameter("arg1");
                    }
                    // Codes "2" and "3" and any unlisted code consume the link with no action;
                    // most other listed codes close the screen.
                    switch (arg1) {
                        case "1":
                            finish();
                            break;
                        case "2":
                            break;
                        case "3":
                            break;
                        case "4":
                            finish();
                            break;
                        case "5":
                            finish();
                            break;
                        case "6":
                            finish();
                            break;
                        case "7":
                            finish();
                            break;
                        case "8":
                            finish();
                            break;
                        case "9":
                            finish();
                            break;
                        case "10":
                            finish();
                            break;
                        case "14":
                            finish();
                            break;
                        case "15":
                            finish();
                            break;
                        // Sends an "isGoLogin" event with an empty map through
                        // Constants.reactActivity, then closes this screen.
                        case "16":
                            // 登录
                            WritableNativeMap writableNativeMap = new WritableNativeMap();
                            Constants.reactActivity.sendEvent("isGoLogin", writableNativeMap);
                            finish();
                            break;
                        case "17":
                            finish();
                            break;
                        case "18":
                            finish();
                            break;
                        case "19":
                            finish();
                            break;
                        case "20":
                            finish();
                            break;
                        case "21":
                            finish();
                            break;
                        case "22":
                            // Because this activity is the context, startSelf reuses it: initData
                            // and mLoadUrl run in place with the arg2 url, and the titles are
                            // kept. An empty arg2 makes invoke do nothing.
                            invoke(WebViewActivity.this, uri.getQueryParameter("arg2"), center, right);
                            break;
                        case "23":
                            finish();
                            break;
                        case "24":
                            finish();
                            break;
                        case "25":
                            //分享，没有平台参数时不分享
                            if (TextUtils.isEmpty(uri.getQueryParameter("arg2"))) {
                                break;
                            }
                            String platform = "" + uri.getQueryParameter("arg2");
                            String shareHttpUrl = "" + uri.getQueryParameter("url");
                            String shareTitle = "" + uri.getQueryParameter("title");
                            String desc = "" + uri.getQueryParameter("desc");
                            share(shareTitle, desc, shareHttpUrl, Integer.parseInt(platform), null);
                            break;
                        default:
                            break;
                    }
                    // Returning true tells the WebView that this code has handled the navigation,
                    // so it does not load the link itself.
                    return true;
                } else {
                    // Any other link clears the error state and becomes the static url. It is
                    // reloaded through mLoadUrl, so in-domain pages get the headers, and true is
                    // returned because that call performs the load.
                    NormalStatus = true;
                    WebViewActivity.url = url;
                    System.out.println("url2:" + url);
                    mLoadUrl(view);
                }
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // Checked for every sub-resource, so a match in any script, image or frame sets
                // the flag.
                if (url.contains(baofooRange)) {
                    baofooRangeStatus = true;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Storing the failing url lets the error page's retry reload it. Clearing
                // NormalStatus keeps the action-bar back button from stepping into history until
                // the next successful navigation.
                NormalStatus = false;
                url = failingUrl;
                ll_webview_parent.setVisibility(View.GONE);
                progressbar.setVisibility(View.INVISIBLE);
                rl_error_page.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时取消加载
                super.onReceivedSslError(view, handler, error);
            }
        });

        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Keeps the most recent page title in sharetitle.
                sharetitle = title;
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                //动态检测网页加载并且显示进度条
                if (progress == 100) {
                    progressbar.setVisibility(View.INVISIBLE);
                } else {
                    if (!view.canGoBack()) {
                        progressbar.setVisibility(View.VISIBLE);
                        progressbar.setProgress(progress);
                    }
                }
            }

            // These openFileChooser variants and onShowFileChooser only store the callback the
            // page is waiting on and then open the image picker. The result is delivered later
            // from onActivityResult.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                uploadMessage = valueCallback;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadMessage = valueCallback;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                uploadMessage = valueCallback;
                openImageChooserActivity();
            }

            // Returning true claims the request, so the stored callback must be answered, which
            // onActivityResultAboveL does even on cancel.
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity();
                return true;
            }
        });
        // The action bar is set up first, so the checks below can override its default visibility.
        initActionBar();
        // A right title of "分享" (share) shows the share button, routes its clicks to this activity
        // and hides the register button. With a custom left title, the center title is cleared.
        if ("分享".equals(right)) {
            login_activity_TV_right.setVisibility(View.VISIBLE);
            login_activity_TV_right.setOnClickListener(this);
            login_activity_TV_register.setVisibility(View.GONE);
            if (leftStr != null) {
                actionbar_center_title.setText("");
            }
        }

        // The trade-password set and change screens, and a right title of "关闭" (close), hide the
        // back area, so only the page or the back key can leave.
        if ("设置交易密码".equals(center)) {
            actionbar_rl_back.setVisibility(View.GONE);
        }
        if ("修改交易密码".equals(center)) {
            actionbar_rl_back.setVisibility(View.GONE);
        }
        if ("关闭".equals(right)) {
            actionbar_rl_back.setVisibility(View.GONE);
        }
        // Same header rule as mLoadUrl, applied to the first load of this instance.
        if (isLenderUrl(url)) {
            Map<String, String> header = new HashMap<>();
            header.put("cid", Constants.channelID);
            header.put("os", "Android");
            header.put("obrolio-token", Constants.token);
            System.out.println("url:" + url);
            webview.loadUrl(url, header);
        } else {
            System.out.println("url:" + url);
            webview.loadUrl(url);
        }

    }

    /**
     * 分享
     *
     * @param title          分享标题
     * @param description    分享内容
     * @param contentUrl     分享的url地址
     * @param platform       分享类型 参数如下
     *                       * 0 QQ好友
     *                       * 1 微博
     *                       * 2 微信好友
     *                       * 3 朋友圈
     *                       * 4 QQ空间
     *                       * 5 短信
     * @param resultCallback RN回调,目前没有使用
     */
    public void share(String title, String description, String contentUrl, int platform, com.facebook.react.bridge.Callback resultCallback) {
        UMWeb web = new UMWeb(contentUrl);
        web.setTitle(title);
        web.setThumb(new UMImage(this, R.mipmap.obrolio_icon));
        web.setDescription(description);
        System.out.print("分享::::description::::" + description);
        System.out.print("分享::::description::::" + platform);
        // Code 5 takes the SMS composer path and never reaches ShareAction; other codes go through
        // getSharePlatform.
        if (platform == 5) {
            System.out.print("分享1111::::::::" + platform);
                    // The permission request and the composer launch are posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            System.out.print("分享::::::::" + platform);

                            // Asks for the send, read and receive SMS permissions; if any of them
                            // is denied, nothing happens.
                            new RxPermissions(WebViewActivity.this)
                                    .request(Manifest.permission.SEND_SMS, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS)
                                    .subscribe(granted -> {
                                        if (granted) {
                                            //注册短信变化监听
                                            if (smsContentObserver == null) {
                                                // Created once per instance and reused by later
                                                // shares; it watches the SMS provider and its
                                                // descendants until onDestroy unregisters it.
                                                smsContentObserver = new SMSContentObserver(WebViewActivity.this, mHandler, null, "lender");
                                                // 注册内容观察者，一次，到 onDestroy 注销
                                                getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsContentObserver);
                                            }
                                            smsContentObserverFind = false;
                                            smsContentObserver.setGoing(false);
                                            //然后调用系统发送信息的界面
                                            Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                                            sendIntent.setData(Uri.parse("smsto:"));
                                            // The body is the description, or the title when the
                                            // description is empty, followed directly by the link
                                            // with no separator. For example, "Hi" and url U give
                                            // "HiU".
                                            sendIntent.putExtra("sms_body", (TextUtils.isEmpty(description) ? title : description) + contentUrl);
                                            // Request code 1002 reaches onActivityResult, where
                                            // only UMShareAPI receives it.
                                            startActivityForResult(sendIntent, 1002);
                                        }
                                    });
                        }
                    });
        } else {
            // The result, error and cancel callbacks each show a toast; onStart does nothing.
            new ShareAction(this).setPlatform(getSharePlatform(platform)).withMedia(web)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            Toast.makeText(WebViewActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            Log.e("分享失败", "onError: " + share_media + ":::::::::::" + throwable.getMessage() + ":::::" + throwable.toString());
                            Toast.makeText(WebViewActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            Toast.makeText(WebViewActivity.this, "取消分享", Toast.LENGTH_SHORT).show();
                        }
                    }).share();
        }
    }

    /**
     * @param platform 分享类型 参数如下
     *                 * 0 QQ好友
     *                 * 1 微博
     *                 * 2 微信好友
     *                 * 3 朋友圈
     *                 * 4 QQ空间
     *                 * 5 Facebook
     */
    private SHARE_MEDIA getSharePlatform(int platform) {
        // Maps codes 0 to 5 to platforms; any other code returns null, which is passed on to
        // setPlatform.
        SHARE_MEDIA shareMedia = null;
        switch (platform) {
            case 0:
                shareMedia = SHARE_MEDIA.QQ;
                break;
            case 1:
                shareMedia = SHARE_MEDIA.SINA;
                break;
            case 2:
                shareMedia = SHARE_MEDIA.WEIXIN;
                break;
            case 3:
                shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case 4:
                shareMedia = SHARE_MEDIA.QZONE;
                break;
            case 5:
                shareMedia = SHARE_MEDIA.FACEBOOK;
                break;
            default:
        }
        return shareMedia;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Loading a blank page stops the current page's scripts and media. Clearing params and
        // unregistering the SMS observer, if one was created, releases the static and system
        // references that would outlive this screen.
        webview.loadUrl("about:blank");
        params = null;
        if (smsContentObserver != null) {
            getContentResolver().unregisterContentObserver(smsContentObserver);
        }
    }

    private void openImageChooserActivity() {
        // Opens a picker limited to openable image content, but only after the storage permission
        // is granted; if it is denied, the stored upload callback is left unanswered.
        new RxPermissions(WebViewActivity.this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("image/*");
                        startActivityForResult(Intent.createChooser(intent, ""), FILE_CHOOSER_RESULT_CODE);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Every result is passed to UMShareAPI first, so the share library can finish its own
        // flows whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e(requestCode + "=requestCode");
        LogUtils.e(resultCode + "===resultCode");
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // Results with no pending page callback are ignored.
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // A cancelled picker or an intent without data gives null, which still releases the
            // pre-Lollipop callback.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            // When both callbacks are set, the Lollipop callback is answered.
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // Results stay null on cancel. Clip data gives one Uri per item, but a data string
        // replaces that list with a single Uri. For example, picking two images that arrive only
        // as clip data gives an array of two. The callback is then set to null so the next chooser
        // can be answered.
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webview.canGoBack() && booleanGoback) {
                actionbar_center_title.setText(center);
                webview.goBack(); //goBack()表示返回webView的上一页面
                return true;
            } else {
                finish();
            }
        }
        // Enter key-down is always consumed, so a page form does not receive it. The keyboard is
        // hidden only when the input method manager reports it is active.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 判断输入法的显示状态，只有在软键盘显示的时候才将其关闭。
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                // 强制隐藏键盘
                imm.hideSoftInputFromWindow(webview.getApplicationWindowToken(), 0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
