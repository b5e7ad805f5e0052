/*
 * Checks the settings screens: each row of SetActivity and the screen it starts, logging out, the
 * about page and the customer-service page, each started directly rather than through login.
 */
package com.obrolio.hxd.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.obrolio.hxd.R;

import org.junit.Test;

/** The settings hub, about us and the online service page. */
public class SettingsTest extends Screens {

    @Test
    public void eachSettingsRowOpensItsScreenAndLogOutClosesTheScreensBehindForLogin() throws Exception {
        // Started first so that a screen lies behind SetActivity, which logging out must finish as
        // well.
        PasswordActivity behind = start(PasswordActivity.class);
        SetActivity set = start(SetActivity.class);
        int[] rows = {R.id.rlClock, R.id.rlSecond, R.id.rlPassword, R.id.rl_aboutus};
        Class<?>[] screens = {ClockActivity.class, SecondActivity.class, PasswordActivity.class, AboutUsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(set, rows[i]);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // screen its own row started. rows and screens pair up by index.
            assertEquals(screens[i].getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        }
        click(set, R.id.btnObtain);
        assertTrue(behind.isFinishing());
        assertTrue(set.isFinishing());
        // The intent still queued after logging out must be the one for the login screen.
        follow(set, LoginActivity.class);
    }

    @Test
    public void aboutUsShowsTheVersionAndGoesBack() {
        AboutUsActivity about = start(AboutUsActivity.class);
        assertEquals("当前版本号：1.0", text(about, R.id.tv_version));
        assertEquals("设置", text(about, R.id.tv_back));
        click(about, R.id.rl_back);
        assertTrue(about.isFinishing());
    }

    @Test
    public void theServicePageOpensTheChatInItsWebViewAndLeavingClosesIt() {
        ServiceActivity service = start(ServiceActivity.class);
        WebView web = (WebView) service.findViewById(R.id.webview);
        // Robolectric's WebView records the address; the outside page is not fetched
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://chat.looyu.com/chat/chat/p.do?"));
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals("在线客服", text(service, R.id.tv_backContent));
        click(service, R.id.back);
        assertTrue(service.isFinishing());
    }
}
