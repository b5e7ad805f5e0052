/*
 * Covers scan to pay, with PayHost standing in for the React Native side. The test opens
 * ScanCodeActivity through ShaomaModule and feeds decoded text straight to the scanner's
 * CaptureFragment in place of a camera. An accepted code leads to the typed-amount screen or the
 * fixed-price screen. Both confirm through the AffirmDialog and the password dialog before
 * PaySuccessActivity reports success or failure. Expired or foreign codes show a hint and start
 * nothing, a stale token is handed back to JavaScript, and the module's help page and go-home
 * calls are checked last.
 */
package com.obrolio.hxd.pay;

import static com.obrolio.hxd.pay.PayHost.await;
import static com.obrolio.hxd.pay.PayHost.dialogWith;
import static com.obrolio.hxd.pay.PayHost.next;
import static com.obrolio.hxd.pay.PayHost.text;
import static com.obrolio.hxd.pay.PayHost.typePassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obrolio.hxd.Constants;
import com.obrolio.hxd.Idle;
import com.obrolio.hxd.R;
import com.obrolio.hxd.server.Backend;
import com.obrolio.hxd.server.PayRoutes;
import com.obrolio.hxd.shaoma.PayMoneyNeedInputActivity;
import com.obrolio.hxd.shaoma.PayMoneyNoInputActivity;
import com.obrolio.hxd.shaoma.PaySuccessActivity;
import com.obrolio.hxd.shaoma.ScanCodeActivity;
import com.obrolio.hxd.webview.WebViewActivity;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** Scan to pay: the test plays the React Native host (ShaomaModule) and the camera. */
@RunWith(RobolectricTestRunner.class)
public class ScanPayTest {
    /**
     * Three codes on the host given to the scanner as its pattern: one takes a typed amount, one
     * has a fixed price, and one the backend treats as expired.
     */
    static final String SHOP = "https://pay.lender.example/qr/M1001", BOOKS = "https://pay.lender.example/qr/M1002",
            EXPIRED = "https://pay.lender.example/qr/M1003";
    private PayHost h;
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        h = new PayHost();
        backend = h.backend;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static CaptureFragment camera(ScanCodeActivity s) {
        // The scanner hosts its CaptureFragment in fl_my_container; calling handleDecode on it
        // plays the camera reading a code.
        return (CaptureFragment) s.getSupportFragmentManager().findFragmentById(R.id.fl_my_container);
    }

    /** Confirms the AffirmDialog and types the 6-digit password. */
    private static void confirmAndType(Dialog affirm, String password) throws Exception {
        affirm.findViewById(R.id.bt_lend_dialog_enter).performClick();
        typePassword(password);
    }

    @Test
    public void scanATypedAmountCodeAndPay() throws Exception {
        ScanCodeActivity scan = h.scanner("tok-alice");
        // Opening the scanner stores the token JavaScript passed in Constants.
        assertEquals("tok-alice", Constants.token);
        scan.findViewById(R.id.tv_chakanbangzhu).performClick();
        // The help link opens WebViewActivity on the help URL given to the scanner.
        assertEquals(backend.url() + "/h5/qrpay/help", shadowOf(Robolectric.buildActivity(WebViewActivity.class,
                next(scan, WebViewActivity.class)).setup().get().<android.webkit.WebView>findViewById(R.id.wv_webview)).getLastLoadedUrl());

        camera(scan).handleDecode(SHOP, null);
        PayMoneyNeedInputActivity input = Robolectric.buildActivity(PayMoneyNeedInputActivity.class,
                await(scan, PayMoneyNeedInputActivity.class)).setup().get();
        // Once a code is accepted, the scanner finishes.
        assertTrue(scan.isFinishing());
        assertEquals("街角便利店", text(input, R.id.tv_title_top));
        ((TextView) input.findViewById(R.id.et_pay_money)).setText("60");
        ((TextView) input.findViewById(R.id.et_pay_remark)).setText("午餐");
        input.findViewById(R.id.bt_biddetails_prolend).performClick();

        // The dialog is found by its tv_money view; for the typed 60 it shows 55.0 to pay after
        // the 5 voucher.
        Dialog affirm = dialogWith(R.id.tv_money);
        assertEquals("¥55.0", text(affirm, R.id.tv_money));
        assertEquals("60.0元", text(affirm, R.id.tv_lend_dialog_daijinquan_money));
        confirmAndType(affirm, "123456");

        PaySuccessActivity done = Robolectric.buildActivity(PaySuccessActivity.class,
                await(input, PaySuccessActivity.class)).setup().get();
        assertEquals("支付成功", text(done, R.id.tv_top_text));
        // Success is shown in color_1bd1a5, the same tint the order history uses for a paid order.
        assertEquals(done.getResources().getColor(R.color.color_1bd1a5), ((TextView) done.findViewById(R.id.tv_top_text)).getCurrentTextColor());
        assertEquals("街角便利店", text(done, R.id.tv_center_text));
        assertEquals("¥55.0", text(done, R.id.tv_bottom_text));
        assertEquals("代金券", text(done, R.id.subtract_type_tv));
        assertEquals("5.0元", text(done, R.id.subtract_money_tv));
        // The balance drops from 20000 by the 55 paid.
        assertEquals(19945.0, backend.users.get("alice").balance, 0.001);
        // The remark typed on the input screen becomes the order's comment.
        assertEquals("午餐", PayRoutes.of(backend).orders.get(0).comment);
        // No log line may carry the token or the password.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertTrue(item.msg, !item.msg.contains("tok-alice") && !item.msg.contains("123456"));
        }
    }

    @Test
    public void fixedPriceCodeWithAWrongPasswordShowsTheFailure() throws Exception {
        ScanCodeActivity scan = h.scanner("tok-alice");
        camera(scan).handleDecode(BOOKS, null);
        PayMoneyNoInputActivity fixed = Robolectric.buildActivity(PayMoneyNoInputActivity.class,
                await(scan, PayMoneyNoInputActivity.class)).setup().get();
        assertEquals("快乐书店", text(fixed, R.id.tv_title));
        // The fixed price is 99; the dialog shows 94.0 after the 5 voucher.
        assertEquals("¥99.0", text(fixed, R.id.rv_rmb_fuhao));
        fixed.findViewById(R.id.bt_biddetails_prolend).performClick();

        Dialog affirm = dialogWith(R.id.tv_money);
        assertEquals("¥94.0", text(affirm, R.id.tv_money));
        confirmAndType(affirm, "111111");

        PaySuccessActivity failed = Robolectric.buildActivity(PaySuccessActivity.class,
                await(fixed, PaySuccessActivity.class)).setup().get();
        // Here a wrong password ends on the failure screen instead of a re-enter toast, and the
        // balance stays at 20000.
        assertEquals("支付失败", text(failed, R.id.tv_top_text));
        assertEquals("支付密码错误", text(failed, R.id.tv_center_text));
        assertEquals(20000.0, backend.users.get("alice").balance, 0.001);
    }

    @Test
    public void aCodeWithALaterPatternIsParsedWithoutAHint() throws Exception {
        // The pattern argument lists two hosts separated by a comma; the code matches the second
        // one and is still accepted.
        h.shaoma.startSaomaActivity(backend.url() + "/h5/qrpay/help", backend.url() + "/h5/qrpay/help",
                "pay.elsewhere.example,pay.lender.example", "tok-alice", args -> { });
        ScanCodeActivity scan = Robolectric.buildActivity(ScanCodeActivity.class, next(h.host, ScanCodeActivity.class)).setup().get();
        camera(scan).handleDecode(BOOKS, null);
        await(scan, PayMoneyNoInputActivity.class);
        // Every dialog shown so far is checked, so a hint that was shown and then dismissed would
        // still fail the test.
        for (Dialog shown : ShadowDialog.getShownDialogs()) assertNull(shown.findViewById(R.id.tv_rechargedialog_content));
    }

    @Test
    public void refusedCodesShowTheHintAndScanAgain() throws Exception {
        ScanCodeActivity scan = h.scanner("tok-alice");
        // An expired code and a code on another host both get the same invalid-or-expired hint.
        for (String code : new String[]{EXPIRED, "https://elsewhere.example/qr/1"}) {
            camera(scan).handleDecode(code, null);
            Dialog hint = dialogWith(R.id.tv_rechargedialog_content);
            assertEquals("二维码无效或已过期\n请重新获取再试", text(hint, R.id.tv_rechargedialog_content));
            hint.findViewById(R.id.tv_rechargedialog_ok).performClick();
            // After OK, draining the looper and advancing 500 ms lets the scanner's delayed work
            // run before the next code is fed in.
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertNull(shadowOf(scan).getNextStartedActivity());

        // With a token the backend does not know, the accepted code hands PhoneValidate back to
        // JavaScript through the callback given when the scanner opened, and the scanner finishes.
        Constants.token = "stale";
        camera(scan).handleDecode(SHOP, null);
        Idle.until(() -> !h.js.isEmpty());
        assertEquals(Arrays.asList("PhoneValidate"), h.js);
        assertTrue(scan.isFinishing());
    }

    @Test
    public void notEnoughMoneyToastsAndStays() throws Exception {
        // This user's balance is 3000, below the 5000 typed next.
        ScanCodeActivity scan = h.scanner("tok-bob");
        camera(scan).handleDecode(SHOP, null);
        PayMoneyNeedInputActivity input = Robolectric.buildActivity(PayMoneyNeedInputActivity.class,
                await(scan, PayMoneyNeedInputActivity.class)).setup().get();
        ((TextView) input.findViewById(R.id.et_pay_money)).setText("5000");
        input.findViewById(R.id.bt_biddetails_prolend).performClick();
        confirmAndType(dialogWith(R.id.tv_money), "654321");
        // The shortfall only shows a toast: no result screen starts and the balance is unchanged.
        Idle.until(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(input).getNextStartedActivity());
        assertEquals(3000.0, backend.users.get("bob888").balance, 0.001);
    }

    @Test
    public void helpPageAndGoHome() throws Exception {
        // Opening the help page through the module also stores the given token in Constants.
        h.shaoma.startWebviewActivity(backend.url() + "/h5/qrpay/help", "关闭", "付款帮助", "tok-bob");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next(h.host, WebViewActivity.class)).setup().get();
        assertEquals(backend.url() + "/h5/qrpay/help", shadowOf(web.<android.webkit.WebView>findViewById(R.id.wv_webview)).getLastLoadedUrl());
        assertEquals("tok-bob", Constants.token);

        // goHome moves the host's task to the back and starts the main intent with the home
        // category.
        h.shaoma.goHome();
        assertTrue(shadowOf(h.host).isTaskMovedToBack());
        Intent home = shadowOf(h.host).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }
}
