package com.obrolio.hxd.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obrolio.hxd.Contens;
import com.obrolio.hxd.HomeActivity;
import com.obrolio.hxd.R;
import com.obrolio.hxd.Activity.LoginActivity;
import com.obrolio.hxd.fragment.LeftFragment;
import com.obrolio.hxd.fragment.ProgressFragment;
import com.obrolio.hxd.manager.PreManager;
import com.obrolio.hxd.server.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Timer;
import java.util.concurrent.Callable;

/** Starts the backend stand-in and logs in through the app's screens to Home. */
@RunWith(RobolectricTestRunner.class)
public abstract class HomeTestBase {
    protected Backend backend;
    protected ActivityController<HomeActivity> homeController;
    protected HomeActivity home;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        // the app keeps its state in statics, which outlive a test
        Field pre = PreManager.class.getDeclaredField("preManager");
        pre.setAccessible(true);
        pre.set(null, null);
        Contens.isShare = Contens.isToubiao = Contens.ispullRefresh = Contens.isPrepareMiaotou = false;
        Contens.isMiaoToubiao = Contens.isLoke = false;
        Contens.mobilePwd = null;
        Contens.Wxqu = 10;
        Contens.IDList.clear();
        Contens.oneBidRecordsInfoMap.clear();
        Contens.useMap.clear();
        // the phone's accelerometer, for the shake
        SensorManager sm = (SensorManager) context().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    @After
    public void stopBackend() throws Exception {
        // requests still out come back while this test's screens are alive, not in the next test
        for (int quiet = 0, i = 0; quiet < 10 && i < 200; i++) {
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        if (homeController != null) {
            // a bid page's countdown runs on a timer thread that would post into later tests
            Field timer = ProgressFragment.class.getDeclaredField("timer");
            timer.setAccessible(true);
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof ProgressFragment && timer.get(f) != null) ((Timer) timer.get(f)).cancel();
            }
            homeController.pause().stop().destroy();
        }
        backend.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper, its clock going on, until done (at most 10 s). */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("not done within 10 s");
    }

    /** The next started activity of that class (others started before it are passed over). */
    protected static Intent started(Class<? extends Activity> type) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Types the user's name and password on the login screen, logs in and opens Home with its bids. */
    protected HomeActivity login(String user, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ed_username)).setText(user);
        ((EditText) login.findViewById(R.id.ed_password)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        homeController = Robolectric.buildActivity(HomeActivity.class, started(HomeActivity.class)).setup();
        home = homeController.get();
        waitFor(() -> text(home, R.id.current_item).length() > 0);
        return home;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The ring page of a bid (created once it is on screen or next to it). */
    protected ProgressFragment ring(String bidId) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProgressFragment && bidId.equals(((ProgressFragment) f).getOneBidInfoID())
                    && f.getView() != null) {
                return (ProgressFragment) f;
            }
        }
        return null;
    }

    /** The side menu's view. */
    protected View menu() {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof LeftFragment) return f.getView();
        }
        throw new AssertionError("no menu");
    }

    /** Pretends an outside app is installed on the phone. */
    protected static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(context().getPackageManager()).installPackage(info);
    }

    protected Backend.User user(String name) {
        return backend.users.get(name);
    }

    /** The user's unused 秒投 privileges, as the server counts them. */
    protected int privileges(String name) {
        int n = 0;
        for (Backend.Second s : backend.seconds) if (s.userName.equals(name) && s.isuse == 0) n++;
        return n;
    }
}
