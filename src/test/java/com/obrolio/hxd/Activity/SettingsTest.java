package com.obrolio.hxd.Activity;

import static com.obrolio.hxd.Activity.Screens.click;
import static com.obrolio.hxd.Activity.Screens.start;
import static com.obrolio.hxd.Activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.obrolio.hxd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A12 about us, A13 the online service page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        Screens.reset();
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
