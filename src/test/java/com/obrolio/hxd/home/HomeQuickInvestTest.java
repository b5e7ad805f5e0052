/*
 * Exercises 秒投 from end to end against the backend. A long press on a bid's ring page asks for a
 * password, and the server checks it and spends a privilege. Then either a shake of the
 * accelerometer or a tap on the ring invests the kept amount. Tests change the backend's Second
 * records and bid times directly and write shared preferences as the settings screen would. They
 * wait on toasts, dialogs and ring labels because the app answers from network callbacks. Pre-heat
 * bids, whose opening time is pushed into the future, cover the countdown and the three-minute
 * reminder.
 */
package com.obrolio.hxd.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.EditText;

import com.obrolio.hxd.HomeActivity;
import com.obrolio.hxd.R;
import com.obrolio.hxd.Activity.LoginActivity;
import com.obrolio.hxd.application.Myapplication;
import com.obrolio.hxd.server.Backend;
import com.obrolio.hxd.view.LazyViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

/** 秒投: a long press chooses a bid (password checked by the server), a shake invests in it. */
public class HomeQuickInvestTest extends HomeTestBase {

    /** Marks the user's 秒投 privileges used (true) or gives one back (false). */
    private void useUp(String name, boolean all) {
        // With all true, every Second record of that user is marked used (isuse 1). With false,
        // the loop sets only the first matching record to 0 and stops. So after useUp(name, true),
        // useUp(name, false) leaves exactly one unused privilege, as bob888's check of 1 shows.
        for (Backend.Second s : backend.seconds) {
            if (s.userName.equals(name)) {
                s.isuse = all ? 1 : 0;
                if (!all) return;
            }
        }
    }

    /**
     * The dialog shown before the press is kept so the wait can tell a new dialog from a leftover
     * one. The wait ends only when the newest dialog differs from it and has a confirm button.
     */
    private Dialog longPress(String bidId) throws Exception {
        waitFor(() -> ring(bidId) != null);
        Dialog before = ShadowDialog.getLatestDialog();
        ring(bidId).getView().findViewById(R.id.firstactivity_fragment_rl).performLongClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog2_tv_confirm) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Two accelerometer readings, the first at rest and the second at (150, 80, 0), with 150 ms of
     * real time between them, make one large jolt.
     */
    private void shake() throws Exception {
        SensorManager sm = (SensorManager) home.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, 0}).build());
        Thread.sleep(150);
        shadowOf(sm).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {150, 80, 0}).build());
    }

    @Test
    public void aLongPressChoosesTheBidAndAShakeInvestsInIt() throws Exception {
        // her first login earns her a 秒投 privilege
        login("alice", "alice12345");
        assertEquals(1, privileges("alice"));
        Dialog password = longPress("2001");
        // alice has no mobile pay password: her trade password is asked for
        assertEquals(View.VISIBLE, password.findViewById(R.id.dialog2_et).getVisibility());
        ((EditText) password.findViewById(R.id.dialog2_et)).setText("trade12345");
        password.findViewById(R.id.dialog2_tv_confirm).performClick();
        // With no amount set in her preferences, the toast shows 20000.0, the same sum the shake
        // later invests.
        waitFor(() -> "秒投设置成功 ,秒投金额为：20000.0元".equals(ShadowToast.getTextOfLatestToast()));
        View ring = ring("2001").getView();
        // Choosing the bid switches the ring's label from 立即出借 to 秒投.
        assertEquals("秒投", text(ring, R.id.tv_firstactivity_fragment2));

        shake();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_hindtext1) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("恭喜您,出借成功！", text(done, R.id.dialog_hindtext1));
        assertEquals("投资金额（元）：20000.00", text(done, R.id.dialog_hindtext));
        assertEquals(0, user("alice").balance, 0.001);
        // The backend's total for bid 2001 must equal the 20000.00 the success dialog showed.
        assertEquals(20000, backend.complete(backend.bid("2001")), 0.001);
        // the privilege is used up on that bid
        assertEquals(0, privileges("alice"));
        // Each of alice's records now points at bid 2001, so the spent privilege is tied to the
        // bid that was invested in.
        for (Backend.Second used : backend.seconds) {
            if (used.userName.equals("alice")) assertEquals(2001, used.bid);
        }
    }

    @Test
    public void theAmountSetWhileHomeIsOpenIsTheOneTheRingTapInvests() throws Exception {
        login("alice", "alice12345");
        waitFor(() -> ring("2001") != null);
        // while Home shows the ring, 设置 -> 秒投设置 keeps 2500 for her
        context().getSharedPreferences("alice", Context.MODE_PRIVATE).edit()
                .putBoolean("issetmiaotoujine", true).putString("miaotoujine", "2500").commit();
        // The preferences are written after Home is built, yet the toast shows 2500.0. So the
        // amount is read when the password is confirmed, not kept from when Home opened.
        Dialog password = longPress("2001");
        ((EditText) password.findViewById(R.id.dialog2_et)).setText("trade12345");
        password.findViewById(R.id.dialog2_tv_confirm).performClick();
        waitFor(() -> "秒投设置成功 ,秒投金额为：2500.0元".equals(ShadowToast.getTextOfLatestToast()));
        // A plain tap on a chosen ring invests at once, so both the dialog and the backend total
        // must show 2500.
        ring("2001").getView().findViewById(R.id.firstactivity_fragment_rl).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_TextView1) != null);
        assertEquals("投资金额（元）：2500.00", text(ShadowDialog.getLatestDialog(), R.id.dialog_TextView1));
        assertEquals(2500, backend.complete(backend.bid("2001")), 0.001);
    }

    @Test
    public void noPrivilegeOrAWrongPasswordChoosesNothing() throws Exception {
        login("bob888", "bob8888888");
        // With every privilege used, the long press is refused with a toast and no password
        // dialog.
        useUp("bob888", true);
        waitFor(() -> ring("2001") != null);
        ring("2001").getView().findViewById(R.id.firstactivity_fragment_rl).performLongClick();
        waitFor(() -> "您没有秒投特权了".equals(ShadowToast.getTextOfLatestToast()));

        // Giving one privilege back lets the same long press reach the password dialog.
        useUp("bob888", false);
        Dialog password = longPress("2001");
        // bob types his 8-digit mobile pay password into the cells
        assertEquals(View.GONE, password.findViewById(R.id.dialog2_et).getVisibility());
        ((EditText) password.findViewById(R.id.et_miaotou)).setText("87654321");
        // Eight digits fill all eight cells, so the last cell's marker iv8 becomes visible.
        assertEquals(View.VISIBLE, password.findViewById(R.id.iv8).getVisibility());
        password.findViewById(R.id.dialog2_tv_confirm).performClick();
        // The server rejects 87654321. The dialog stays open, the ring keeps 立即出借 and bob's single
        // privilege is not spent.
        waitFor(() -> "密码不正确，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(password.isShowing());
        assertEquals("立即出借", text(ring("2001").getView(), R.id.tv_firstactivity_fragment2));
        assertEquals(1, privileges("bob888"));
    }

    @Test
    public void cancellingThePreheatPasswordLeavesTheBidUnchosen() throws Exception {
        // Setting bid_effect_real_ts 100 s ahead makes bid 2002 a pre-heat bid that has not opened
        // yet.
        backend.bid("2002").bid_effect_real_ts = Backend.time(System.currentTimeMillis() + 100000);
        login("alice", "alice12345");
        ((LazyViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Bid 2002's ring lives on page 2 and is only built once that page is current or next to
        // it. isTimerStart is awaited so the countdown is running before the long press.
        waitFor(() -> ring("2002") != null && ((Myapplication) home.getApplication()).isTimerStart);
        // Cancel on the password dialog must leave the label at 立即出借.
        longPress("2002").findViewById(R.id.dialog2_tv_cancle).performClick();
        assertEquals("立即出借", text(ring("2002").getView(), R.id.tv_firstactivity_fragment2));
        // a second long press asks again rather than dropping a choice
        longPress("2002");
    }

    @Test
    public void aShakeWithNoBidShownInvestsInNothing() throws Exception {
        // The application's 秒投 flags are set by hand, as if bid 2001 were already chosen, before
        // any login.
        Myapplication app = (Myapplication) context();
        app.ismiaotou = true;
        app.miaotouBiaoID = "2001";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ed_username)).setText("alice");
        ((EditText) login.findViewById(R.id.ed_password)).setText("alice12345");
        login.findViewById(R.id.btnLogin).performClick();
        Intent toHome = started(HomeActivity.class);
        // With the backend stopped before Home is built, no bids arrive, so the shake finds no bid
        // and current_item stays empty.
        backend.stop(); // the bids never come
        // homeController is assigned too, so the shared teardown cancels the timers of this Home
        // and destroys it.
        home = (homeController = Robolectric.buildActivity(HomeActivity.class, toHome).setup()).get();
        shake();
        assertEquals("", text(home, R.id.current_item));
    }

    @Test
    public void aPreheatBidCountsDownToItsOpening() throws Exception {
        // the pre-heat bid opens in 100 s
        backend.bid("2002").bid_effect_real_ts = Backend.time(System.currentTimeMillis() + 100000);
        login("alice", "alice12345");
        ((LazyViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(2);
        // The ring's countdown text only appears once page 2 is current and the bid's opening time
        // is known.
        waitFor(() -> ring("2002") != null
                && text(ring("2002").getView(), R.id.tv_firstactivity_fragment3).startsWith("倒计时："));
        String first = text(ring("2002").getView(), R.id.tv_firstactivity_fragment3);
        // Every non-digit is stripped from the label and the rest is read as a number. It must lie
        // between 91 and 99, since the bid opens 100 s after setup and some of that time is spent
        // on login and paging.
        int seconds = Integer.parseInt(first.replaceAll("\\D", ""));
        assertTrue(first, seconds > 90 && seconds < 100);
        // Waiting for the text to change shows that the countdown ticks on its own.
        waitFor(() -> !text(ring("2002").getView(), R.id.tv_firstactivity_fragment3).equals(first));
        assertEquals("立即出借", text(ring("2002").getView(), R.id.tv_firstactivity_fragment2));
        // Tapping a bid before it opens gives a 不要急吗，还没开始呢！ toast and invests nothing.
        ring("2002").getView().findViewById(R.id.firstactivity_fragment_rl).performClick();
        assertEquals("不要急吗，还没开始呢！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theChosenPreheatBidAsksForThePasswordThreeMinutesBeforeItOpens() throws Exception {
        // 188 s puts the opening 8 s beyond the three-minute mark. So the long press first chooses
        // the bid without a password, and the reminder comes about 8 s later.
        backend.bid("2002").bid_effect_real_ts = Backend.time(System.currentTimeMillis() + 188000);
        login("alice", "alice12345");
        // the app has gone to the background
        ActivityManager am = (ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE);
        // An empty list of running processes makes the app look backgrounded, and the reminder is
        // then checked as a notification.
        shadowOf(am).setProcesses(new ArrayList<ActivityManager.RunningAppProcessInfo>());
        ((LazyViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(2);
        // its countdown has the server's time
        waitFor(() -> ring("2002") != null && ((Myapplication) home.getApplication()).isTimerStart);
        ring("2002").getView().findViewById(R.id.firstactivity_fragment_rl).performLongClick();
        waitFor(() -> "秒投".equals(text(ring("2002").getView(), R.id.tv_firstactivity_fragment2)));
        // more than 3 minutes left: no password yet
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog2_tv_confirm));

        // Each waitFor step advances the looper clock 10 ms and sleeps 10 ms, so the roughly 8 s
        // to the three-minute mark passes within its 10 s limit.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog2_tv_confirm) != null);
        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification is taken, so it must be the reminder.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("北辰财富", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("秒投倒计时3分钟，请设置交易密码！", n.extras.getString(Notification.EXTRA_TEXT));
    }
}
