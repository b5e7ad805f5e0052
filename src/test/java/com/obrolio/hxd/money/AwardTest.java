/*
 * Walks the award screen for a logged-in user. It waits for the used and remaining privilege
 * counts to load, then follows the obtain and details rows into the screens they start, checking
 * which source icons show their obtained drawable and the first used record. A second test
 * rebuilds the obtain and details screens with their static hand-off fields cleared and expects
 * each to finish at once. A third test checks that a user with no used record gets a toast and no
 * new screen.
 */
package com.obrolio.hxd.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.obrolio.hxd.Activity.AwardActivity;
import com.obrolio.hxd.Activity.DetailsActivity;
import com.obrolio.hxd.Activity.ObtainActivity;
import com.obrolio.hxd.Idle;
import com.obrolio.hxd.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The 秒投 privileges left and used -> the sources obtained, the used records. */
public class AwardTest extends Session {

    /**
     * Gives the resource id the view's background drawable was created from, so it can be compared
     * with R.drawable ids.
     */
    private static int background(Activity a, int id) {
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static Activity next(Activity from, Class<? extends Activity> screen) {
        // getNextStartedActivity removes the intent from Robolectric's queue, so each start is
        // seen once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The screen is built from the started intent so it receives whatever extras the caller
        // passed.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void privilegesSourcesAndUsedRecords() throws Exception {
        // carol shared to weibo and wechat moments, used the second; her first login earns one more
        login("carol", "carol12345");
        AwardActivity a = Robolectric.buildActivity(AwardActivity.class).setup().get();
        // Waits on tv_have because the counts load asynchronously; tv_number is read only after.
        // Worked: three sources obtained (weibo, wechat moments, first login) minus one used gives
        // the "2" below.
        Idle.until(() -> text(a.getWindow().getDecorView(), R.id.tv_have).equals("已使用1次"));
        assertEquals("2", text(a.getWindow().getDecorView(), R.id.tv_number));

        a.findViewById(R.id.rl_obtain).performClick();
        Activity obtain = next(a, ObtainActivity.class);
        assertEquals(R.drawable.obtained_sina, background(obtain, R.id.iv_sina));
        assertEquals(R.drawable.obtained_weixinpyq, background(obtain, R.id.iv_weixinpyq));
        assertEquals(R.drawable.obtained_first_log, background(obtain, R.id.iv_first_log));
        // Only inequality is checked for qq, since its not-obtained drawable is not asserted here.
        assertNotEquals(R.drawable.obtained_qq, background(obtain, R.id.iv_qq));
        assertEquals("已获取0次", text(obtain.getWindow().getDecorView(), R.id.tv_friend));
        obtain.findViewById(R.id.rl_base_back).performClick();
        assertTrue(obtain.isFinishing());

        a.findViewById(R.id.rl_details).performClick();
        Activity details = next(a, DetailsActivity.class);
        // The rows live in the ListView inside the pull-to-refresh wrapper; child 0 is the first
        // laid-out row.
        ListView rows = ((PullToRefreshListView) details.findViewById(R.id.lv_details)).getRefreshableView();
        assertEquals("信用贷-2003", text(rows.getChildAt(0), R.id.tv_bname));
        assertEquals("出借金额：3000.00", text(rows.getChildAt(0), R.id.tv_okmoney));
        details.findViewById(R.id.tv_back).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void screensRecreatedAfterTheProcessDiedClose() throws Exception {
        // the system builds a screen again; what its invoke handed it died with the process
        for (Field handed : new Field[] {DetailsActivity.class.getDeclaredField("usedRecords"),
                ObtainActivity.class.getDeclaredField("typeCounts")}) {
            handed.setAccessible(true);
            // set(null, null) needs static fields, so this clears the data the invoking screen
            // left in them, as a dead process would.
            handed.set(null, null);
            // asSubclass lets buildActivity accept the declaring class; built without an intent,
            // the screen is expected to finish at once.
            assertTrue(Robolectric.buildActivity(handed.getDeclaringClass().asSubclass(Activity.class)).setup().get().isFinishing());
        }
    }

    @Test
    public void noUsedRecordToasts() throws Exception {
        login("bob888", "bob8888888");
        AwardActivity a = Robolectric.buildActivity(AwardActivity.class).setup().get();
        Idle.until(() -> text(a.getWindow().getDecorView(), R.id.tv_have).equals("已使用0次"));
        a.findViewById(R.id.rl_details).performClick();
        // Runs the main looper so the toast posted by the click exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您还没有使用过秒投", ShadowToast.getTextOfLatestToast());
        // Null means the click started no screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
