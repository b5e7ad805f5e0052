/*
 * Drives the alarm that rings before a pre-heat bid opens. Settings lead to ClockActivity, where a
 * wheel picks the minutes and a chooser picks the bid. Saving starts DataService with those
 * values, and advancing the main looper's clock lets the service start ClockDialogActivity, whose
 * static media player rings until its button is pressed. The Myapplication fields isClock,
 * clockTime, clockBidname and clockBidStartTime carry the alarm between the screens and the
 * service. Other tests cover screen-off re-ringing on the alarm stream, reopening a set alarm,
 * switching it off, a rebuilt bid list closing, and the toast when no bid is pre-heating.
 */
package com.obrolio.hxd.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.obrolio.hxd.Activity.ClockActivity;
import com.obrolio.hxd.Activity.ClockDialogActivity;
import com.obrolio.hxd.Activity.ClockSelectBidActivity;
import com.obrolio.hxd.Activity.SetActivity;
import com.obrolio.hxd.Idle;
import com.obrolio.hxd.R;
import com.obrolio.hxd.application.Myapplication;
import com.obrolio.hxd.server.Backend;
import com.obrolio.hxd.service.DataService;
import com.xxx.wheelcat.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

/** The alarm before a pre-heat bid opens: set, ring, stop; switched off; no pre-heat bid. */
public class ClockTest extends Session {
    private Myapplication app;

    @Before
    public void setUp() throws Exception {
        login("alice", "alice12345");
        app = (Myapplication) RuntimeEnvironment.getApplication();
        // Gives ShadowMediaPlayer media info for the default ringtone (30000 ms long, no
        // preparation delay) so the dialog's player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        // the device's alarm volume is up (the ring plays only then)
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
    }

    @After
    public void tearDown() {
        // Resets the shared flag so the next test starts with no alarm set.
        app.isClock = false;
    }

    private static void idle(Duration d) {
        // Advances the paused main looper's clock by d and runs every task due by then;
        // Duration.ZERO runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /** Drags the wheel up by the given pixels, over 4 s: too slow for a fling. */
    private static void drag(WheelView wheel, float dy) {
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 150, 0));
        for (int k = 1; k <= 4; k++) {
            // Four moves, each dy/4 further and 1000 ms later; e.g. dy=160 passes y=110, 70, 30,
            // -10, slow enough that the wheel scrolls without flinging.
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000 * k, MotionEvent.ACTION_MOVE, 50, 150 - dy * k / 4, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 4000, MotionEvent.ACTION_UP, 50, 150 - dy, 0));
    }

    private static MediaPlayer ringing() throws Exception {
        Field f = ClockDialogActivity.class.getDeclaredField("mMedia");
        f.setAccessible(true);
        // mMedia is static (get(null)), so this returns whichever player the most recent dialog
        // stored.
        return (MediaPlayer) f.get(null);
    }

    @Test
    public void alarmRingsBeforeTheBidOpensAndItsButtonStopsIt() throws Exception {
        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        settings.findViewById(R.id.rlClock).performClick();
        ClockActivity c = Robolectric.buildActivity(ClockActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        c.findViewById(R.id.cb).performClick();
        TextView minutes = c.findViewById(R.id.tvtime);
        assertEquals("1", minutes.getText().toString());

        c.findViewById(R.id.rltime).performClick();
        Dialog wheelMenu = ShadowDialog.getLatestDialog();
        WheelView wheel = wheelMenu.findViewById(R.id.item_one);
        // Worked: the value moves from 1 to 5, four items of 40 dp; density scales that to pixels,
        // e.g. 160 px at density 1.
        drag(wheel, 4 * 40 * c.getResources().getDisplayMetrics().density);
        wheelMenu.findViewById(R.id.tv_wheel_save).performClick();
        assertEquals("5", minutes.getText().toString());

        // the pre-heat bids of /loans/some: 房贷-2002 opens 30 minutes after the server's start
        Idle.until(() -> {
            // The bid list loads asynchronously, so the click is repeated on each check until a
            // chooser start is queued; peek leaves it for the get below.
            c.findViewById(R.id.rl_alert_bid).performClick();
            return shadowOf(c).peekNextStartedActivityForResult() != null;
        });
        Intent choose = shadowOf(c).getNextStartedActivityForResult().intent;
        ClockSelectBidActivity s = Robolectric.buildActivity(ClockSelectBidActivity.class, choose).setup().get();
        ListView bids = s.findViewById(R.id.lv_selectbidclock);
        assertEquals(1, bids.getCount());
        bids.performItemClick(bids.getChildAt(0), 0, 0);
        assertTrue(s.isFinishing());
        // Robolectric does not route the result between separately built screens, so the chooser's
        // code and data are handed back by hand.
        shadowOf(c).receiveResult(choose, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        assertEquals("房贷-2002", ((TextView) c.findViewById(R.id.tv_select_bid)).getText().toString());

        c.findViewById(R.id.iv_right_text).performClick();
        // Lets the toast posted on save run.
        idle(Duration.ZERO);
        assertEquals("设置成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(c.isFinishing() && app.isClock);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("5", started.getStringExtra("tvtime"));

        // Drops earlier starts so the null check below sees only the ring.
        shadowOf(app).clearNextStartedActivities();
        ServiceController<DataService> service = Robolectric.buildService(DataService.class, started).create().startCommand(0, 1);
        // Worked: the bid opens about 30 minutes after the server starts and the alarm is 5
        // minutes ahead, near minute 25, so nothing has started at 24 and the ring has started by
        // 26.
        idle(Duration.ofMinutes(24));
        assertNull(shadowOf(app).getNextStartedActivity());
        idle(Duration.ofMinutes(2));
        Intent ring = shadowOf(app).getNextStartedActivity();
        assertEquals(ClockDialogActivity.class.getName(), ring.getComponent().getClassName());
        // Ringing clears the flag, and the service stops itself rather than waiting to be stopped.
        assertFalse(app.isClock);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        // Destroying the stopped service must not start it again.
        assertNull(shadowOf(app).getNextStartedService());

        ClockDialogActivity d = Robolectric.buildActivity(ClockDialogActivity.class, ring).setup().get();
        MediaPlayer player = ringing();
        assertTrue(player.isPlaying());
        d.findViewById(R.id.bt_clock).performClick();
        // END means the button released the player, not just paused it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertTrue(d.isFinishing());
    }

    @Test
    public void theScreenTurningOffRingsOnceOnTheAlarmStreamAndTheLockReturns() throws Exception {
        // the ringer is muted, the alarm volume up
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 0, 0);
        ActivityController<ClockDialogActivity> first = Robolectric.buildActivity(ClockDialogActivity.class).setup();
        MediaPlayer old = ringing();
        assertEquals(AudioManager.STREAM_ALARM, shadowOf(old).getTheAudioStreamType());
        // Screen-off makes the open dialog start another copy of itself; the old player ends, and
        // the static field now holds the new, playing one.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(Duration.ZERO);
        ActivityController<ClockDialogActivity> again =
                Robolectric.buildActivity(ClockDialogActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
        assertTrue(ringing().isPlaying());
        again.get().findViewById(R.id.bt_clock).performClick();
        again.destroy();
        first.get().findViewById(R.id.bt_clock).performClick();
        // Both dialogs are stopped and destroyed, newest first; the keyguard lock is then expected
        // to be enabled again.
        first.destroy();
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        assertTrue(shadowOf(keyguard.newKeyguardLock("test")).isEnabled());
    }

    @Test
    public void aSetAlarmReopensWithItsBidAndDoneWithTheReminderOffSetsNone() {
        // an alarm set as ClockActivity's 完成 leaves it
        String opens = Backend.time(System.currentTimeMillis() + 30 * 60000L);
        // Presets the shared fields as a saved alarm would leave them, so ClockActivity opens with
        // the alarm on.
        app.isClock = true;
        app.clockTime = "1";
        app.clockBidname = "房贷-2002";
        app.clockBidStartTime = opens;
        ClockActivity c = Robolectric.buildActivity(ClockActivity.class).setup().get();
        // The minutes row is enabled only while the alarm is on.
        assertTrue(c.findViewById(R.id.rltime).isEnabled());
        c.findViewById(R.id.iv_right_text).performClick();
        // Saving without choosing again passes the stored start time to the service.
        assertEquals(opens, shadowOf(app).getNextStartedService().getStringExtra("bid_start_time"));
        assertEquals("房贷-2002", app.clockBidname);

        ClockActivity off = Robolectric.buildActivity(ClockActivity.class).setup().get();
        // Toggles the alarm off, since it opened on.
        off.findViewById(R.id.cb).performClick();
        off.findViewById(R.id.iv_right_text).performClick();
        assertTrue(off.isFinishing());
        assertFalse(app.isClock);
        // With the alarm off, saving starts no service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void switchingTheAlarmOffLeavesNothingToRing() {
        // an alarm set as ClockActivity's 完成 leaves it: 1 minute before a bid opening in 10
        Intent alarm = new Intent(app, DataService.class)
                .putExtra("bid_start_time", Backend.time(System.currentTimeMillis() + 10 * 60000L))
                .putExtra("tvtime", "1");
        app.isClock = true;
        app.clockTime = "1";
        app.clockBidname = "房贷-2002";
        // The service runs with the same extras ClockActivity would put: ring 1 minute before a
        // bid opening in 10.
        ServiceController<DataService> service = Robolectric.buildService(DataService.class, alarm).create().startCommand(0, 1);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, DataService.class);
        // Lists DataService among running services so the screen sees it running when the alarm is
        // switched off.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));

        ClockActivity c = Robolectric.buildActivity(ClockActivity.class).setup().get();
        assertEquals("房贷-2002", ((TextView) c.findViewById(R.id.tv_select_bid)).getText().toString());
        c.findViewById(R.id.cb).performClick();
        assertFalse(app.isClock);
        // The cast picks shadowOf's Application overload, whose shadow records stopped services.
        assertEquals(DataService.class.getName(), shadowOf((Application) app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        // Fifteen minutes passes the opening at minute 10, so a surviving timer would have started
        // something.
        idle(Duration.ofMinutes(15));
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theBidListRecreatedAfterTheProcessDiedCloses() {
        // the system builds the screen again; the bids invoke handed it died with the process
        ClockSelectBidActivity.notStartBidList = null;
        assertTrue(Robolectric.buildActivity(ClockSelectBidActivity.class).setup().get().isFinishing());
    }

    @Test
    public void noPreheatBidToasts() throws Exception {
        // Moves every state-4 bid to state 8, leaving no pre-heating bid to choose.
        for (Backend.Bid b : backend.bids) if (b.state == 4) b.state = 8;
        ClockActivity c = Robolectric.buildActivity(ClockActivity.class).setup().get();
        // Waits for the dialog shown while the screen loads to close before clicking.
        Idle.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        c.findViewById(R.id.cb).performClick();
        c.findViewById(R.id.rl_alert_bid).performClick();
        idle(Duration.ZERO);
        assertEquals("暂时还没有预热的标", ShadowToast.getTextOfLatestToast());
        // Null means no chooser was started.
        assertNull(shadowOf(c).getNextStartedActivityForResult());
    }
}
