/*
 * Checks how the app starts, through Welcome to the guide or to login, and a login the server
 * refuses, using the Screens helpers.
 */
package com.obrolio.hxd.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.obrolio.hxd.Idle;
import com.obrolio.hxd.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The start: Welcome -> Guide or Login; a refused login. */
public class StartTest extends Screens {

    @Test
    public void firstLaunchShowsTheGuideWhoseLastPageOpensLoginAndASecondLaunchGoesStraightToLogin() throws Exception {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        GuideActivity guide = follow(welcome, GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_vp_syk);
        assertEquals(5, pager.getAdapter().getCount());
        // Index 4 is the last of the five pages. Idling lets the pager settle before its button is
        // clicked.
        pager.setCurrentItem(4);
        idle();
        click(guide, R.id.btn_syk);
        assertTrue(guide.isFinishing());
        follow(guide, LoginActivity.class);

        // Within one test the first launch's record survives, so a second welcome screen skips the
        // guide.
        follow(start(WelcomeActivity.class), LoginActivity.class);
    }

    @Test
    public void refusedLoginStaysWithTheServersMessageAndTheButtonEnabledAgain() throws Exception {
        final LoginActivity login = start(LoginActivity.class);
        type(login, R.id.ed_username, "alice");
        type(login, R.id.ed_password, "wrong-password");
        final Button button = (Button) login.findViewById(R.id.btnLogin);
        // performClick is used instead of click so the looper is not idled, and the button can be
        // seen disabled while the request is out.
        button.performClick();
        assertFalse(button.isEnabled());
        Idle.until(() -> button.isEnabled());
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // Nothing was started, so no screen followed the refusal.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }
}
