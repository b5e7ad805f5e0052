/*
 * Checks the setting of the 秒投 amount. The maximum checkbox starts checked, and a custom amount
 * under 50 is refused with a toast. A valid amount is stored and closes the screen, and checking
 * the maximum again replaces the stored amount. setUp logs in and loads one bid into Contens
 * before any screen opens, because the maximum depends on the current bid; tearDown clears it
 * again.
 */
package com.obrolio.hxd.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.obrolio.hxd.Activity.SecondActivity;
import com.obrolio.hxd.Activity.SetActivity;
import com.obrolio.hxd.Contens;
import com.obrolio.hxd.Idle;
import com.obrolio.hxd.R;
import com.obrolio.hxd.manager.HttpManager;
import com.obrolio.hxd.manager.PreManager;
import com.obrolio.hxd.mobile.OneBidInfo;
import com.obrolio.hxd.mobile.Result;
import com.obrolio.hxd.request.OneBidRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The 秒投 amount, the maximum or a custom one of at least 50, kept where ProgressFragment reads it. */
public class SecondTest extends Session {
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        login("carol", "carol12345");
        // the bid Home shows, as HomeActivity keeps it
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The bid is fetched through the app's own HttpManager and request class, so the stored
        // object is the type the screens read; only onSuccess is needed.
        HttpManager.getInstance(host, false).post(new OneBidRequest(host, "2001", PreManager.instance(host).getToken()),
                new HttpManager.OnHttpListener() {
                    public void onHttpStart() {
                    }

                    public void onSuccess(Result result) {
                        Contens.cutentOnebidInfo = (OneBidInfo) result;
                    }

                    public void onSuccessFalse() {
                    }

                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                    }
                });
        // The wait relies on the field starting as null, which tearDown ensures between tests.
        Idle.until(() -> Contens.cutentOnebidInfo != null);
        // Opened under the user's name; this is the file in which the assertions find the stored
        // amount and its flag.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("carol", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        // Without this, the next setUp's wait would pass at once on a bid fetched from the
        // previous test's backend.
        Contens.cutentOnebidInfo = null;
    }

    private static String set(SecondActivity a, String amount) {
        ((EditText) a.findViewById(R.id.ed_number)).setText(amount);
        a.findViewById(R.id.btn_setmoney).performClick();
        // Draining the main looper runs the click's posted work, so the latest toast reflects this
        // tap.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void customAmountIsKeptAndMaximumReplacesIt() {
        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        settings.findViewById(R.id.rlSecond).performClick();
        // Opened through the settings row and its captured intent, as a user reaches it.
        SecondActivity a = Robolectric.buildActivity(SecondActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        CheckBox max = a.findViewById(R.id.cb_clock);
        assertTrue(max.isChecked());
        max.performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ed_number).getVisibility());

        // An empty field and 49 are both refused with the same at-least-50 toast, and the flag
        // stays unset.
        assertEquals("出借金额不能低于50元", set(a, ""));
        assertEquals("出借金额不能低于50元", set(a, "49"));
        assertFalse(prefs.getBoolean("issetmiaotoujine", false));
        assertEquals("设置成功，秒投金额为：120", set(a, "120"));
        assertTrue(a.isFinishing());
        assertTrue(prefs.getBoolean("issetmiaotoujine", false));
        assertEquals("120", prefs.getString("miaotoujine", null));

        // A fresh screen restores the saved state: the maximum box is unchecked and the field is
        // prefilled with 120.
        SecondActivity again = Robolectric.buildActivity(SecondActivity.class).setup().get();
        CheckBox max2 = again.findViewById(R.id.cb_clock);
        assertFalse(max2.isChecked());
        assertEquals("120", ((EditText) again.findViewById(R.id.ed_number)).getText().toString());
        max2.performClick();
        // the most the bid and the balance allow: carol's 8840.00
        assertFalse(prefs.getBoolean("issetmiaotoujine", true));
        // Checking the maximum clears the custom flag and writes the maximum into the same key, in
        // a float's string form.
        assertEquals("8840.0", prefs.getString("miaotoujine", null));
        again.findViewById(R.id.btn_back).performClick();
        assertTrue(again.isFinishing());
    }
}
