/*
 * Logs in, loads the notice list from the backend, opens the second notice and follows its URL
 * into the detail screen's WebView. The test then fetches that URL itself from the running backend
 * to check the page body, because Robolectric's shadow WebView records the loaded URL but renders
 * nothing.
 */
package com.obrolio.hxd.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrolio.hxd.Activity.NoticeAcivity;
import com.obrolio.hxd.Activity.NoticeDetailActivity;
import com.obrolio.hxd.Idle;
import com.obrolio.hxd.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The notices, newest first -> the notice's page. */
public class NoticeTest extends Session {

    @Test
    public void aNoticeOpensItsPage() throws Exception {
        login("carol", "carol12345");
        NoticeAcivity a = Robolectric.buildActivity(NoticeAcivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_notice);
        // Waits for both the adapter count and the laid-out children, because getChildAt reads
        // only rows already laid out.
        Idle.until(() -> list.getAdapter().getCount() == 3 && list.getChildCount() == 3);
        assertEquals("平台系统升级公告", ((TextView) list.getChildAt(0).findViewById(R.id.tv_essay)).getText().toString());

        // Position 1 is the second notice; the expected URL shows its page has id 502 on the
        // backend.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(backend.url() + "/html/news?id=502", next.getStringExtra("url"));
        NoticeDetailActivity d = Robolectric.buildActivity(NoticeDetailActivity.class, next).setup().get();
        WebView web = d.findViewById(R.id.webview);
        assertEquals(next.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        String page = new String(new URL(shadowOf(web).getLastLoadedUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page.contains("秒投特权活动说明"));
        d.findViewById(R.id.rl_base_back).performClick();
        assertTrue(d.isFinishing());
        a.findViewById(R.id.iv_left).performClick();
        assertTrue(a.isFinishing());
    }
}
