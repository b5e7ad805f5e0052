/*
 * Tests the invest screen opened from the open bid's ring on Home, and what investing changes on
 * the backend and on Home. openInvest waits for the ring, clicks it and builds ToubiaoActivity
 * from the intent it started. invest types an amount and a trade password and presses confirm
 * without idling. Checks done on the phone are asserted at once, while the server's answers are
 * awaited with waitFor. Balances and bid totals are then read from the backend.
 */
package com.obrolio.hxd.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.obrolio.hxd.R;
import com.obrolio.hxd.Activity.ToubiaoActivity;
import com.obrolio.hxd.server.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Tapping an open bid's ring opens the invest screen; investing changes balance and bid. */
public class HomeInvestTest extends HomeTestBase {

    private ToubiaoActivity openInvest() throws Exception {
        waitFor(() -> ring("2001") != null);
        ring("2001").getView().findViewById(R.id.firstactivity_fragment_rl).performClick();
        // started gives the intent Home handed on, so the screen is built with the same extras.
        Intent intent = started(ToubiaoActivity.class);
        return Robolectric.buildActivity(ToubiaoActivity.class, intent).setup().get();
    }

    private void invest(ToubiaoActivity t, String amount, String password) {
        ((EditText) t.findViewById(R.id.toubiao_chujiejine)).setText(amount);
        ((EditText) t.findViewById(R.id.toubiao_shoujizhifumima)).setText(password);
        t.findViewById(R.id.boubiao_btn_querenchujie).performClick();
    }

    @Test
    public void investingChangesBalanceAndBidAndHomeShowsIt() throws Exception {
        login("alice", "alice12345");
        ToubiaoActivity t = openInvest();
        assertEquals("车贷-2001", text(t, R.id.toubiao_name));
        assertEquals("20000.00", text(t, R.id.toubiao_keyongzijin));
        // prefilled with what she can put in: her balance, below the bid's remainder
        assertEquals("20000.0", text(t, R.id.toubiao_chujiejine));

        invest(t, "5000", "trade12345");
        // The success dialog appears only after the server's answer, so the test waits until one
        // is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("恭喜您,出借成功！", text(d, R.id.dialog_hindtext1));
        assertEquals("投资金额（元）：5000.00", text(d, R.id.dialog_hindtext3));
        // 20000 less the 5000 invested leaves 15000, and the bid's completed amount rises from 0
        // to 5000.
        assertEquals(15000, user("alice").balance, 0.001);
        assertEquals(5000, backend.complete(backend.bid("2001")), 0.001);

        d.findViewById(R.id.rl_dialog_ok).performClick();
        assertTrue(t.isFinishing());
        // back on Home, which reloads the bids
        homeController.pause().stop().restart().start().resume();
        // Stopping and resuming Home reloads the bids, so the ring then shows her 5000.
        waitFor(() -> ring("2001") != null
                && text(ring("2001").getView(), R.id.tv_firstactivity_fragment3).equals("您已投：5000.00"));
        assertEquals("继续出借", text(ring("2001").getView(), R.id.tv_firstactivity_fragment2));

        // what remains of the bid for her is now her balance again
        ToubiaoActivity again = openInvest();
        assertEquals("15000.00", text(again, R.id.toubiao_keyongzijin));
        // 95000 is what the bid has left after her 5000.
        assertEquals("95000.0", text(again, R.id.toubiao_zuiduochujie));
    }

    @Test
    public void refusedInvestmentsChangeNothing() throws Exception {
        // bob has taken all of the bid but 1000
        Backend.Investment i = new Backend.Investment();
        i.userName = "bob888";
        i.bidId = "2001";
        i.money = 99000;
        i.ts_submit = Backend.time(System.currentTimeMillis());
        backend.investments.add(i);
        login("alice", "alice12345");
        ToubiaoActivity t = openInvest();
        // With 1000 left in the bid, the prefill is that 1000, below her 20000 balance.
        assertEquals("1000.0", text(t, R.id.toubiao_chujiejine));

        // An amount over the remainder and a wrong password are refused by the server, so both are
        // awaited. The short password is refused on the phone, and its toast is checked at once.
        invest(t, "2000", "trade12345");
        waitFor(() -> "亲，出借金额不能大于可出借金额1000.00元哦！".equals(ShadowToast.getTextOfLatestToast()));
        invest(t, "1000", "wrongpassword");
        waitFor(() -> "密码不正确，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        invest(t, "1000", "short");
        assertEquals("亲，交易密码为8~16位字符和数字！", ShadowToast.getTextOfLatestToast());
        // below the bid's least, or a lone decimal point: the amount is cleared, nothing is sent
        invest(t, "10", "trade12345");
        // 10 is below the bid's least amount, so the field is emptied and nothing is sent.
        assertEquals("", text(t, R.id.toubiao_chujiejine));
        invest(t, ".", "trade12345");
        assertEquals("", text(t, R.id.toubiao_chujiejine));
        assertFalse(t.isFinishing());
        // No refusal changed the balance or the bid's total.
        assertEquals(20000, user("alice").balance, 0.001);
        assertEquals(99000, backend.complete(backend.bid("2001")), 0.001);
    }

    @Test
    public void moreThanTheBalanceIsRefused() throws Exception {
        login("bob888", "bob8888888");
        ToubiaoActivity t = openInvest();
        // bob pays with his 8-digit mobile pay password
        assertEquals("手机支付密码：", text(t, R.id.toubiao_zhifumima));
        // Eight digits pass the mobile pay password check, so the request reaches the server.
        invest(t, "5000", "12345678");
        waitFor(() -> "亲，您的账户余额不足，请先充值吧！".equals(ShadowToast.getTextOfLatestToast()));
        // 5000 exceeds his 3000 balance, so neither his balance nor the bid moves.
        assertEquals(3000, user("bob888").balance, 0.001);
        assertEquals(0, backend.complete(backend.bid("2001")), 0.001);
    }
}
