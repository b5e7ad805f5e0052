package com.obrolio.hxd.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obrolio.hxd.Contens;
import com.obrolio.hxd.Idle;
import com.obrolio.hxd.manager.PreManager;

import java.lang.reflect.Field;

import com.obrolio.hxd.server.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Base of the account tests: runs the backend stand-in around each test and drives the screens
 * (start, type, click, follow the screen a screen opens).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {
    Backend backend;

    @Before
    public void startBackend() throws Exception {
        reset();
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Forgets the process-wide state a previous test left (a new app comes with each test). */
    private static void reset() throws Exception {
        Field f = PreManager.class.getDeclaredField("preManager");
        f.setAccessible(true);
        f.set(null, null);
        Contens.usename = null;
        Contens.hasMobilePassword = null;
        Contens.isFirstSetMobilepwd = true;
        Contens.isLoke = false;
    }

    static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return a;
    }

    /** Starts the screen that from opened last, checking it is of the given class. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> cls) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " opened nothing", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        v.performClick();
        idle();
    }

    /** Clicks and waits for the dialog the server's answer brings (a dialog shown at once is not it). */
    static Dialog answerDialog(Activity a, int id) throws Exception {
        a.findViewById(id).performClick(); // no idling yet: the answer can't be in
        final Dialog shownAtOnce = ShadowDialog.getLatestDialog();
        Idle.until(() -> ShadowDialog.getLatestDialog() != shownAtOnce
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)); // nor the request's progress

        return ShadowDialog.getLatestDialog();
    }

    /** Moves the focus away from a field, as the next tap elsewhere does. */
    static void leave(Activity a, int id) {
        View v = a.findViewById(id);
        v.getOnFocusChangeListener().onFocusChange(v, false);
    }

    /** Logs in through the login screen; gives the Home intent it hands on to. */
    static Intent login(String user, String password) throws Exception {
        final LoginActivity login = start(LoginActivity.class);
        type(login, com.obrolio.hxd.R.id.ed_username, user);
        type(login, com.obrolio.hxd.R.id.ed_password, password);
        click(login, com.obrolio.hxd.R.id.btnLogin);
        Idle.until(() -> login.isFinishing());
        return shadowOf(login).getNextStartedActivity(); // taken, so that later waits see what comes next
    }
}
