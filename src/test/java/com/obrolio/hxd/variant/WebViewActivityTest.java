package com.obrolio.hxd.variant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obrolio.hxd.Constants;
import com.obrolio.hxd.MainActivity;
import com.obrolio.hxd.R;
import com.obrolio.hxd.application.Myapplication;
import com.obrolio.hxd.server.Backend;
import com.obrolio.hxd.share.WBShareActivity;
import com.obrolio.hxd.share.apshare.ShareEntryActivity;
import com.obrolio.hxd.share.wxapi.WXEntryActivity;
import com.obrolio.hxd.webview.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The web page screen, opened as its callers open it; the test plays the web engine. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private Backend backend;
    private MainActivity host;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // A fresh host is built for each test; invoke starts the web screen from it.
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Takes the intent the host last started, so each call must follow an invoke and uses up that
     * intent.
     */
    private WebViewActivity open() {
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static WebView web(WebViewActivity a) {
        return a.findViewById(R.id.wv_webview);
    }

    /** What the user taps on the page: the engine hands the link to the screen's client. */
    private static void tap(WebViewActivity a, String href) {
        WebViewClient client = shadowOf(web(a)).getWebViewClient();
        // Every tapped URL, including the server's plain http links, must be claimed by the
        // client, which then loads it into the WebView itself.
        assertTrue(client.shouldOverrideUrlLoading(web(a), href));
    }

    /** The links of a page as the server serves it. */
    private List<String> links(String path) throws Exception {
        String html;
        try (InputStream in = new URL(backend.url() + path).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        List<String> hrefs = new ArrayList<>();
        // Collects hrefs in document order. In /h5/activity, index 0 leads to /h5/rules, index 1
        // carries arg1=22, index 2 is a share with arg2=2 and index 3 carries arg1=16.
        for (Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(html); m.find(); ) hrefs.add(m.group(1));
        return hrefs;
    }

    private static void back(Activity a) {
        // Only the key-down event is sent, straight to the activity's onKeyDown.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** The engine has loaded the last URL: it enters the history. */
    private static void loaded(WebViewActivity a) {
        // Back navigation reads this history, so each page the test expects to return to must be
        // pushed here after it loads.
        shadowOf(web(a)).pushEntryToHistory(shadowOf(web(a)).getLastLoadedUrl());
    }

    @Test
    public void opensThePageFollowsItsLinkAndGoesBackThroughHistory() throws Exception {
        String page = backend.url() + "/h5/activity";
        WebViewActivity.invoke(host, page, "活动中心", "");
        WebViewActivity a = open();
        assertEquals("活动中心", ((TextView) a.findViewById(R.id.actionbar_center_title)).getText().toString());
        assertEquals(page, shadowOf(web(a)).getLastLoadedUrl());
        loaded(a);
        // Keys other than back are left unhandled, so onKeyDown returns false.
        assertFalse(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

        tap(a, links("/h5/activity").get(0));
        assertEquals(backend.url() + "/h5/rules", shadowOf(web(a)).getLastLoadedUrl());
        loaded(a);
        // With the activity page and the rules page in history, the first back returns to the
        // activity page and keeps the screen open; the second back has no page to return to and
        // finishes the screen.
        back(a);
        assertEquals(page, web(a).getUrl());
        assertFalse(a.isFinishing());
        back(a);
        assertTrue(a.isFinishing());
    }

    @Test
    public void lenderActionsCloseReloadOrAskTheHostToLogIn() throws Exception {
        List<String> hrefs = links("/h5/activity");
        WebViewActivity.invoke(host, backend.url() + "/h5/activity", "活动中心", "");
        WebViewActivity a = open();
        tap(a, hrefs.get(1)); // arg1=22: arg2 in this screen
        assertEquals(backend.url() + "/h5/rules", shadowOf(web(a)).getLastLoadedUrl());
        // arg1=2 is handled inside the screen without closing it.
        tap(a, "lender://lender.example?arg1=2");
        assertFalse(a.isFinishing());

        Object[][] event = new Object[1][];
        // The screen posts an isGoLogin event to JavaScript through the host's React context
        // before finishing on arg1=16.
        host.reactContext.addJSEventListener("isGoLogin", args -> event[0] = args);
        tap(a, hrefs.get(3)); // arg1=16
        assertTrue(event[0] != null && a.isFinishing());

        WebViewActivity.invoke(host, backend.url() + "/h5/rules", "活动规则", "");
        WebViewActivity b = open();
        tap(b, links("/h5/rules").get(0)); // arg1=1
        assertTrue(b.isFinishing());
    }

    @Test
    public void lenderPagesGetTheSessionHeadersFilesAreChosenAndTheCloseTitleClosesAtOnce() throws Exception {
        // Set before invoke because the headers obrolio-token and cid are taken from these static
        // values when the page loads.
        Constants.token = "t-42";
        Constants.channelID = "c9";
        // The six-argument form shows its first text in tv_lefttitle as the left title.
        WebViewActivity.invoke(host, "https://m.lender.example/help", "关闭", "帮助", null, "0");
        WebViewActivity a = open();
        assertEquals("t-42", shadowOf(web(a)).getLastAdditionalHttpHeaders().get("obrolio-token"));
        assertEquals("c9", shadowOf(web(a)).getLastAdditionalHttpHeaders().get("cid"));
        assertEquals("关闭", ((TextView) a.findViewById(R.id.tv_lefttitle)).getText().toString());

        // a failed load shows the error page; tapping it loads the page again
        shadowOf(web(a)).getWebViewClient().onReceivedError(web(a), -2, "offline", "https://m.lender.example/help");
        View error = a.findViewById(R.id.rl_error_page);
        assertEquals(View.VISIBLE, error.getVisibility());
        // Loading about:blank first means the assertion below proves the click reloaded the failed
        // URL, not that the old value remained.
        web(a).loadUrl("about:blank");
        error.performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals("https://m.lender.example/help", shadowOf(web(a)).getLastLoadedUrl());

        loaded(a);
        // <input type=file>: the image chooser's pick goes back to the page
        shadowOf(Myapplication.myApplication).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Uri[][] picked = new Uri[1][];
        // The chooser is started for a result from the web screen, and a result carrying one data
        // URI reaches the page as a one-element array.
        shadowOf(web(a)).getWebChromeClient().onShowFileChooser(web(a), uris -> picked[0] = uris, null);
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        assertEquals("content://media/1", picked[0][0].toString());

        tap(a, backend.url() + "/h5/rules");
        loaded(a);
        // Although history now holds a second page, the action-bar back image finishes the screen
        // instead of going back.
        a.findViewById(R.id.actionbar_iv_back).performClick();
        assertTrue(a.isFinishing());
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(host.getPackageManager()).installPackage(info);
    }

    @Test
    public void shareFromThePageIsAnsweredThroughTheCallbackActivities() throws Exception {
        install("com.tencent.mm");
        install("com.sina.weibo");
        WebViewActivity.invoke(host, backend.url() + "/h5/activity", "活动中心", "");
        WebViewActivity a = open();
        tap(a, "lender://lender.example?arg1=25&url=x&title=t&desc=d"); // no platform: nothing to share
        // Without arg2 no platform is chosen, so no activity is started.
        assertNull(shadowOf(a).getNextStartedActivity());
        tap(a, links("/h5/activity").get(2)); // arg1=25, arg2=2: WeChat
        assertEquals("com.tencent.mm", shadowOf(a).getNextStartedActivityForResult().intent.getPackage());
        // Each callback activity finishes after reading errCode; with no JavaScript callback here,
        // the outcome appears as a toast.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("errCode", 0)).setup().get().isFinishing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        tap(a, "lender://lender.example?arg1=25&arg2=1&url=x&title=t&desc=d"); // Weibo
        // errCode -2 gives the cancel text, and -1 from ShareEntryActivity gives the failure text.
        Robolectric.buildActivity(WBShareActivity.class, new Intent().putExtra("errCode", -2)).setup();
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
        tap(a, "lender://lender.example?arg1=25&arg2=2&url=x&title=t&desc=d");
        Robolectric.buildActivity(ShareEntryActivity.class, new Intent().putExtra("errCode", -1)).setup();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        install("com.tencent.mobileqq"); // QQ answers as the screen's activity result
        tap(a, "lender://lender.example?arg1=25&arg2=0&url=x&title=t&desc=d");
        // The result is delivered to the web screen, not the host, because the screen started the
        // hand-off.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        shadowOf(Myapplication.myApplication).grantPermissions(Manifest.permission.SEND_SMS,
                Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        tap(a, "lender://lender.example?arg1=25&arg2=5&url=http://x.example&title=t&desc=");
        Intent sms = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("thttp://x.example", sms.getStringExtra("sms_body"));
    }

    @Test
    public void smsSharesWatchTheMessagesOnceUntilTheScreenCloses() throws Exception {
        // SMS sharing needs these permissions before the composer opens.
        shadowOf(Myapplication.myApplication).grantPermissions(Manifest.permission.SEND_SMS,
                Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        WebViewActivity.invoke(host, backend.url() + "/h5/activity", "活动中心", "");
        // The controller is kept so that the screen can be driven through destroy.
        ActivityController<WebViewActivity> screen = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        tap(screen.get(), "lender://lender.example?arg1=25&arg2=5&url=u&title=t&desc=");
        tap(screen.get(), "lender://lender.example?arg1=25&arg2=5&url=u&title=t&desc=");
        Uri sms = Uri.parse("content://sms");
        assertEquals(1, shadowOf(screen.get().getContentResolver()).getContentObservers(sms).size());
        // Destroying the screen unregisters the observer.
        screen.pause().stop().destroy();
        assertTrue(shadowOf(screen.get().getContentResolver()).getContentObservers(sms).isEmpty());
    }
}
