/*
 * Robolectric tests for the gesture lock. The stored pattern is read through PreManager, and draw
 * enters patterns by sending touches to the pattern view of LockSetupActivity. The tests cover the
 * prompt after login, setting a pattern from Password settings once the login password is checked,
 * the unlock screen shown when the app comes back after its away countdown, and the two links on
 * the unlock screen. Each test logs in first, because the stored pattern is kept per user.
 */
package com.obrolio.hxd.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.obrolio.hxd.HomeActivity;
import com.obrolio.hxd.Idle;
import com.obrolio.hxd.R;
import com.obrolio.hxd.manager.PreManager;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The gesture lock: set from Password settings, unlock after the app was away, forget. */
public class GestureLockTest extends Screens {
    private static final String PATTERN = "00010212"; // cells 0, 1, 2, 5 as row/column digits

    /** Draws through the cells (row * 3 + column) with one finger on the pattern view. */
    private static void draw(LockSetupActivity a, int... cells) {
        View v = a.findViewById(R.id.lPViewview);
        // Copies LockPatternView's geometry and assumes the view has no padding: the cell side is
        // a third of the smaller dimension and the grid is centred, so each touch lands on a dot's
        // centre. Cell 5, for example, is row 1, column 2.
        float size = Math.min(v.getWidth(), v.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = (v.getWidth() - 3 * size) / 2 + size * (cells[i] % 3 + 0.5f);
            float y = (v.getHeight() - 3 * size) / 2 + size * (cells[i] / 3 + 0.5f);
            // DOWN on the first cell, MOVE on each later one, each event one millisecond apart.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            // The UP at the last point is what hands the pattern to the view's listener.
            if (i == cells.length - 1) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_UP, x, y, 0));
        }
        idle();
    }

    private static String lock() {
        // The value stored by PreManager is compared with patternToString output such as PATTERN.
        return PreManager.instance(RuntimeEnvironment.getApplication()).getLock();
    }

    @Test
    public void afterLoginWithNoStoredPatternHomeAsksForOne() throws Exception {
        HomeActivity home = start(HomeActivity.class, login("alice", "alice12345"));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LockSetupActivity.class.getName(), next.getComponent().getClassName());
        // When no pattern is stored, the first activity Home starts is LockSetupActivity with
        // steppage 0.
        assertEquals(0, next.getIntExtra("steppage", -1));
    }

    @Test
    public void setFromPasswordSettingsAfterTheLoginPasswordIsChecked() throws Exception {
        login("alice", "alice12345");
        PasswordActivity settings = start(PasswordActivity.class);
        click(settings, R.id.rl_lock);
        Dialog ask = ShadowDialog.getLatestDialog();
        EditText field = (EditText) ask.findViewById(R.id.et);
        // A value that is too short is refused inside the dialog and shown as the field's hint,
        // not as a toast.
        field.setText("short");
        ask.findViewById(R.id.dialog2_tv_confirm).performClick();
        assertEquals("密码不正确，请重新输入8~16位的字符和数字密码", field.getHint().toString());
        field.setText("wrong-pass1");
        ask.findViewById(R.id.dialog2_tv_confirm).performClick();
        // A well-formed wrong password needs a wait for its toast; only the right password starts
        // the next screen.
        Idle.until(() -> "密码不正确，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        field.setText("alice12345");
        ask.findViewById(R.id.dialog2_tv_confirm).performClick();
        Idle.until(() -> shadowOf(settings).peekNextStartedActivity() != null);

        LockSetupActivity setup = follow(settings, LockSetupActivity.class);
        // Three dots are refused, a first four-dot pattern asks for a repeat, and a different
        // repeat is refused; the next two matching draws store the pattern and close the screen.
        draw(setup, 0, 1, 2);
        assertEquals("至少连接四个点，请重新输入", text(setup, R.id.errorm));
        draw(setup, 0, 1, 2, 5);
        assertEquals("再次绘制解锁图案", text(setup, R.id.errorm));
        draw(setup, 0, 1, 2, 4);
        assertEquals("与上次绘制不一致，请重新绘制", text(setup, R.id.errorm));
        draw(setup, 0, 1, 2, 5);
        draw(setup, 0, 1, 2, 5);
        assertTrue(setup.isFinishing());
        assertEquals(PATTERN, lock());

        login("bob888", "bob8888888");
        assertEquals("", lock()); // kept per user
    }

    @Test
    public void unlockAfterTheAppWasAwayTwoMinutes() throws Exception {
        login("alice", "alice12345");
        PreManager.instance(RuntimeEnvironment.getApplication()).setLock(PATTERN);
        ActivityController<PasswordActivity> controller = Robolectric.buildActivity(PasswordActivity.class).setup();
        PasswordActivity settings = controller.get();
        // Back is sent as a key event, then the activity is paused and stopped, as when the app is
        // left.
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        controller.pause().stop();
        // the 120 s countdown, shortened to its last second
        Field backTime = BaseActivity.class.getDeclaredField("backTime");
        // Reflection writes BaseActivity's private countdown, and the wait below reads its private
        // toMinOver flag.
        backTime.setAccessible(true);
        backTime.setInt(settings, 1);
        Field over = BaseActivity.class.getDeclaredField("toMinOver");
        over.setAccessible(true);
        Idle.until(() -> over.getBoolean(settings));
        // Restart and resume bring the screen back after the countdown ended, and this must start
        // the unlock screen.
        controller.restart().resume();
        Intent next;
        // Started activities are taken in order until LockSetupActivity comes up.
        do {
            next = shadowOf(settings).getNextStartedActivity(); // the Home screen first
        } while (!next.getComponent().getClassName().equals(LockSetupActivity.class.getName()));

        LockSetupActivity unlock = start(LockSetupActivity.class, next);
        assertEquals("请绘制手势密码解锁", text(unlock, R.id.errorm));
        // The title is hidden on the unlock screen.
        assertEquals(View.INVISIBLE, unlock.findViewById(R.id.title).getVisibility());
        draw(unlock, 0, 1, 2, 4);
        // A wrong pattern keeps the screen open; the right one closes it and leaves the stored
        // pattern unchanged.
        assertEquals("密码不正确", text(unlock, R.id.errorm));
        assertFalse(unlock.isFinishing());
        draw(unlock, 0, 1, 2, 5);
        assertTrue(unlock.isFinishing());
        assertEquals(PATTERN, lock());
    }

    @Test
    public void forgetOpensLoginKeepingThePatternAndTheOtherLinkClearsIt() throws Exception {
        login("alice", "alice12345");
        PreManager.instance(RuntimeEnvironment.getApplication()).setLock(PATTERN);
        PasswordActivity behind = start(PasswordActivity.class);
        LockSetupActivity unlock = start(LockSetupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LockSetupActivity.class).putExtra("steppage", 1));
        click(unlock, R.id.forget);
        assertTrue(unlock.isFinishing());
        follow(unlock, LoginActivity.class);
        assertTrue(behind.isFinishing()); // the login's "finish" broadcast closed the screens behind
        // forget leaves the stored pattern in place.
        assertEquals(PATTERN, lock());

        unlock = start(LockSetupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LockSetupActivity.class).putExtra("steppage", 1));
        // The bg link also opens login but clears the stored pattern.
        click(unlock, R.id.bg);
        follow(unlock, LoginActivity.class);
        assertEquals("", lock());
    }
}
