/*
 * Drives the pay-by-code flow from the scanner. The payment code screen fetches a code from the
 * backend, draws it as a QR image and keeps polling. The test marks the code as scanned by a
 * merchant through PayRoutes, and the polling moves on to the pay screen, where the password
 * dialog completes or fails the payment. The order history is paged from the same backend ten
 * orders at a time, with a footer row that shows the load state. tearDown destroys the code screen
 * before stopping the backend.
 */
package com.obrolio.hxd.pay;

import static com.obrolio.hxd.pay.PayHost.await;
import static com.obrolio.hxd.pay.PayHost.next;
import static com.obrolio.hxd.pay.PayHost.text;
import static com.obrolio.hxd.pay.PayHost.typePassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.obrolio.hxd.Idle;
import com.obrolio.hxd.R;
import com.obrolio.hxd.beisao.OrderHistoryActivity;
import com.obrolio.hxd.beisao.PayCodeActivity;
import com.obrolio.hxd.beisao.PayMoneyActivity;
import com.obrolio.hxd.beisao.PayResultActivity;
import com.obrolio.hxd.server.Backend;
import com.obrolio.hxd.server.PayRoutes;
import com.obrolio.hxd.shaoma.ScanCodeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Being scanned: the payment code, the merchant's scan (played by the test), paying it; the order list. */
@RunWith(RobolectricTestRunner.class)
public class PayCodeTest {
    private PayHost h;
    private Backend backend;
    private PayRoutes pay;
    /**
     * Kept so tearDown can destroy the code screen; it stays null when a test never opens one.
     */
    private ActivityController<PayCodeActivity> screen;

    @Before
    public void setUp() throws Exception {
        h = new PayHost();
        backend = h.backend;
        pay = PayRoutes.of(backend);
    }

    @After
    public void tearDown() {
        if (screen != null) screen.pause().stop().destroy(); // ends its polling threads
        backend.stop();
    }

    /** The scanner's 被扫 opens the payment code. */
    private PayCodeActivity open(String token) throws Exception {
        ScanCodeActivity scan = h.scanner(token);
        scan.findViewById(R.id.tv_beishao).performClick();
        // Built through a controller that is kept, so tearDown can end its polling.
        screen = Robolectric.buildActivity(PayCodeActivity.class, next(scan, PayCodeActivity.class)).setup();
        return screen.get();
    }

    private static String qr(PayCodeActivity a) throws Exception {
        // Reads the ImageView's bitmap pixels and decodes them with ZXing's QR reader, so the test
        // compares decoded text, not images, with the server's code.
        Bitmap bm = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.pay_code_iv)).getDrawable()).getBitmap();
        int[] px = new int[bm.getWidth() * bm.getHeight()];
        bm.getPixels(px, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), px)))).getText();
    }

    private PayMoneyActivity scannedFor(String user, String token, String merchant, long cents) throws Exception {
        // The scan is recorded on the backend before the code screen opens, so polling finds it
        // and starts the pay screen, which await waits for.
        pay.scanned(user, merchant, cents);
        PayCodeActivity code = open(token);
        return Robolectric.buildActivity(PayMoneyActivity.class, await(code, PayMoneyActivity.class)).setup().get();
    }

    private static void pay(PayMoneyActivity a, String password) throws Exception {
        // Tapping pay opens the password dialog that typePassword waits for.
        a.findViewById(R.id.bt_biddetails_prolend).performClick();
        typePassword(password);
    }

    @Test
    public void showsTheServersCodeAndRefreshesIt() throws Exception {
        PayCodeActivity a = open("tok-alice");
        // The refresh-success toast marks that the first code has arrived.
        Idle.until(() -> "刷新成功".equals(ShadowToast.getTextOfLatestToast()));
        String first = pay.currentCode("alice");
        assertEquals(first, qr(a));

        // The toast is reset so the second wait cannot match the first refresh's toast.
        ShadowToast.reset();
        a.findViewById(R.id.pay_code_notify).performClick();
        Idle.until(() -> "刷新成功".equals(ShadowToast.getTextOfLatestToast()));
        // A tap on notify gets a new code: the server's code changes and the image follows it.
        assertNotEquals(first, pay.currentCode("alice"));
        assertEquals(pay.currentCode("alice"), qr(a));
        assertNull(shadowOf(a).getNextStartedActivity()); // not scanned yet: it keeps polling
    }

    @Test
    public void theScannedCodeIsPaidWithThePassword() throws Exception {
        PayMoneyActivity money = scannedFor("alice", "tok-alice", "星巴克", 6000);
        assertEquals("星巴克", text(money, R.id.tv_title));
        // 6000 cents show as ¥60.00.
        assertEquals("¥60.00", text(money, R.id.rv_rmb_fuhao));
        pay(money, "123456");

        PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class,
                await(money, PayResultActivity.class)).setup().get();
        assertEquals("支付成功", text(result, R.id.tv_top_text));
        assertEquals("星巴克", text(result, R.id.tv_center_text));
        // The 60.00 charge is paid as 55.00 after a 5.00 voucher, and the balance drops from 20000
        // to 19945.
        assertEquals("¥55.00", text(result, R.id.tv_bottom_text));
        assertEquals("代金券", text(result, R.id.subtract_type_tv));
        assertEquals("5.00元", text(result, R.id.subtract_money_tv));
        assertEquals(19945.0, backend.users.get("alice").balance, 0.001);
    }

    @Test
    public void aWrongPasswordStaysAndTooLittleMoneyFails() throws Exception {
        // 500000 cents is ¥5000, more than this user's balance of 3000.
        PayMoneyActivity money = scannedFor("bob888", "tok-bob", "星巴克", 500000);
        pay(money, "123456");
        // This is not this user's password, so the first attempt ends in a re-enter toast, and the
        // screen neither finishes nor starts another.
        Idle.until(() -> "支付密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(money).getNextStartedActivity());
        assertFalse(money.isFinishing());

        shadowOf(Looper.getMainLooper()).idle(); // the button takes taps again
        // The second password is accepted, and the charge reaches the balance check, which fails
        // without changing the balance.
        pay(money, "654321");
        PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class,
                await(money, PayResultActivity.class)).setup().get();
        assertEquals("支付失败", text(result, R.id.tv_top_text));
        assertEquals("余额不足", text(result, R.id.tv_center_text));
        assertEquals(3000.0, backend.users.get("bob888").balance, 0.001);
    }

    @Test
    public void orderHistoryLoadsTheNextPageAtTheEnd() throws Exception {
        PayCodeActivity code = open("tok-alice");
        code.login_activity_TV_register.performClick(); // 订单明细
        OrderHistoryActivity orders = Robolectric.buildActivity(OrderHistoryActivity.class,
                next(code, OrderHistoryActivity.class)).setup().get();
        RecyclerView list = orders.findViewById(R.id.order_history_rv);
        Idle.until(() -> list.getAdapter().getItemCount() == 11 && list.getChildCount() > 0); // 10 orders and the footer
        TextView state = list.getChildAt(0).findViewById(R.id.order_history_state);
        assertEquals("支付成功", state.getText().toString());
        assertEquals(orders.getResources().getColor(R.color.color_1bd1a5), state.getCurrentTextColor());
        // The first order row lists three entries in its nested ListView.
        assertEquals(3, ((ListView) list.getChildAt(0).findViewById(R.id.order_history_lv)).getAdapter().getCount());

        // Each round scrolls to the footer, drains the looper and advances the clock by 1 s, then
        // waits for the count. The second page brings the total to 12 orders; the third page adds
        // none, so the count stays at 12 orders plus the footer.
        for (int rows : new int[]{12, 12}) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Idle.until(() -> list.getAdapter().getItemCount() == rows + 1);
        }
        list.scrollToPosition(12);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 12 comes after the 12 orders, so it is the footer, whose itemView is the
        // TextView itself.
        TextView footer = (TextView) list.findViewHolderForAdapterPosition(12).itemView;
        assertEquals("没有更多数据", footer.getText().toString());
    }

    @Test
    public void orderHistoryEndsWhenTheNextPageIsEmpty() throws Exception {
        // Dropping every order past the tenth leaves exactly one page, so the first scroll to the
        // footer finds page 2 empty.
        pay.orders.subList(10, pay.orders.size()).clear(); // exactly one page
        PayCodeActivity code = open("tok-alice");
        code.login_activity_TV_register.performClick(); // 订单明细
        RecyclerView list = Robolectric.buildActivity(OrderHistoryActivity.class,
                next(code, OrderHistoryActivity.class)).setup().get().findViewById(R.id.order_history_rv);
        Idle.until(() -> list.getAdapter().getItemCount() == 11 && list.getChildCount() > 0);
        // Position 10 is the footer after ten orders.
        list.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Idle.until(() -> "没有更多数据".equals(
                ((TextView) list.findViewHolderForAdapterPosition(10).itemView).getText().toString()));
    }

    @Test
    public void aPollAnswerWithoutDataIsReported() throws Exception {
        // The notify route answers with null data, and the code screen shows a parse error toast.
        backend.variantRoute("/qrpay/code/notify", c -> null);
        open("tok-alice");
        Idle.until(() -> "数据解析错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFailedLaterPageOfOrdersIsAskedAgainByATap() throws Exception {
        PayCodeActivity code = open("tok-alice");
        code.login_activity_TV_register.performClick(); // 订单明细
        RecyclerView list = Robolectric.buildActivity(OrderHistoryActivity.class,
                next(code, OrderHistoryActivity.class)).setup().get().findViewById(R.id.order_history_rv);
        Idle.until(() -> list.getAdapter().getItemCount() == 11 && list.getChildCount() > 0);
        List<String> asked = new ArrayList<>();
        // From here on, every orders request records its page parameter and fails with a refusal.
        backend.variantRoute("/qrpay/orders", c -> {
            asked.add(c.get("page"));
            throw new Backend.Refused(5001, "服务繁忙");
        });
        // Each round scrolls to the footer, waits for the failure text and taps it.
        for (int tries = 1; tries <= 2; tries++) {
            list.scrollToPosition(10);
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Idle.until(() -> "加载失败，请点我重试".equals(
                    ((TextView) list.findViewHolderForAdapterPosition(10).itemView).getText().toString()));
            // The tap on the failed footer asks for the page again; the recorded pages show the
            // page number does not advance after a failure.
            list.findViewHolderForAdapterPosition(10).itemView.performClick();
        }
        assertEquals(Arrays.asList("2", "2"), asked); // the same page again
    }
}
