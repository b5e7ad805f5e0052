/*
 * Drives the finance tab's figures and its four repayment list screens, then the rankings screen,
 * against the backend that Session starts for each test. Each list screen is reached as a user
 * reaches it: a row on the finance screen is tapped until it starts the next activity, and that
 * activity is built from the captured intent. One test clears the static list each screen reads
 * and shows that the screen then closes. Another stops the backend and shows the no-data toast.
 * Row counts in the lists include one row beyond the entries.
 */
package com.obrolio.hxd.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.ListView;

import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.obrolio.hxd.Activity.ChartsActivity;
import com.obrolio.hxd.Activity.DataActivity;
import com.obrolio.hxd.Activity.FinanceActivity;
import com.obrolio.hxd.Activity.ReturnActivity;
import com.obrolio.hxd.Activity.TenOutActivity;
import com.obrolio.hxd.Activity.TenWithinActivity;
import com.obrolio.hxd.Activity.WeekActivity;
import com.obrolio.hxd.Idle;
import com.obrolio.hxd.R;
import com.obrolio.hxd.server.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The platform's figures, its four repayment lists (each on its own screen) and the rankings. */
public class DataTest extends Session {

    /** Taps the row until its list has arrived and opens the screen it starts. */
    private Activity open(FinanceActivity f, int row, Class<?> screen) throws Exception {
        // A one-slot array lets the lambda hand the captured intent out, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        // The tap sits inside the wait so it is repeated until some tap starts a screen; a tap
        // without data starts nothing, as aListWithoutDataToasts shows.
        Idle.until(() -> {
            f.findViewById(row).performClick();
            return (next[0] = shadowOf(f).getNextStartedActivity()) != null;
        });
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        // The screen is built with the captured intent so it gets the extras the finance screen
        // put there; asSubclass only narrows the class for buildActivity.
        return (Activity) Robolectric.buildActivity(screen.asSubclass(Activity.class), next[0]).setup().get();
    }

    private static ListView list(Activity a) {
        // All four list screens share the lv_details id; the inner ListView's count includes one
        // row besides the entries, which is why the tests add 1.
        return ((PullToRefreshListView) a.findViewById(R.id.lv_details)).getRefreshableView();
    }

    @Test
    public void figuresAndTheFourLists() throws Exception {
        login("carol", "carol12345");
        // Robolectric runs no activity inside a TabActivity: the finance tab is started as its intent names it
        FinanceActivity f = Robolectric.buildActivity(FinanceActivity.class).setup().get();
        // Waits until the guarantee sum has arrived from the backend before the other figures are
        // read.
        Idle.until(() -> text(f.getWindow().getDecorView(), R.id.tv_platform_accountguaranteesum).equals("500000.00"));
        assertEquals("20000.00", text(f.getWindow().getDecorView(), R.id.tv_platform_excahngemoneysum1));
        assertEquals("逾期十天以上未还款列表", text(f.getWindow().getDecorView(), R.id.tv_tenout));

        Activity week = open(f, R.id.rl_week, WeekActivity.class);
        assertEquals("一周内应还款", text(week.getWindow().getDecorView(), R.id.tv_backContent));
        // Two entries plus the extra row give 3.
        assertEquals(2 + 1, list(week).getCount());
        assertEquals("待还", text(list(week).getChildAt(0), R.id.tv_status));
        week.findViewById(R.id.btn_left).performClick();
        assertTrue(week.isFinishing());

        Activity within = open(f, R.id.rl_tenwithin, TenWithinActivity.class);
        assertEquals("逾期十天未还", text(within.getWindow().getDecorView(), R.id.tv_backContent));
        assertEquals("转让人：lisi", text(list(within).getChildAt(0), R.id.tv_bname));

        Activity ret = open(f, R.id.rl_return, ReturnActivity.class);
        assertEquals("已还款", text(list(ret).getChildAt(0), R.id.tv_status));

        // 25 entries: 20 shown, reaching the end shows the rest after the screen's 3 s pause
        Activity out = open(f, R.id.rl_tenout, TenOutActivity.class);
        ListView rows = list(out);
        // 20 of the 25 entries plus the extra row give 21 before the rest is shown.
        assertEquals(20 + 1, rows.getCount());
        assertEquals("借款编号：1803", text(rows.getChildAt(0), R.id.tv_bid));
        // Selecting position 19, the last of the 20 shown, reaches the end of the list; idling 4 s
        // passes the 3 s pause, after which 25 entries plus the extra row give 26.
        rows.setSelection(19);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(25 + 1, rows.getCount());
        out.findViewById(R.id.backdashboard).performClick();
        assertTrue(out.isFinishing());
    }

    @Test
    public void rankingsByPeriod() throws Exception {
        login("carol", "carol12345");
        // An investment timestamped now, so it falls in today's ranking, which the wait below
        // expects to hold exactly one row.
        Backend.Investment today = new Backend.Investment();
        today.userName = "bob888";
        today.bidId = "2001";
        today.money = 500;
        today.ts_submit = Backend.time(System.currentTimeMillis());
        backend.investments.add(today);
        DataActivity data = Robolectric.buildActivity(DataActivity.class).setup().get();
        // Tapping the charts icon switches the host to the tab tagged B_TAB and swaps the icon to
        // its pressed drawable.
        data.findViewById(R.id.iv_charts).performClick();
        assertEquals("B_TAB", data.getTabHost().getCurrentTabTag());
        assertEquals(R.drawable.pc_btn_chart_p, shadowOf(((ImageView) data.findViewById(R.id.iv_charts)).getDrawable()).getCreatedFromResId());

        // Built on its own, like the finance tab, because the tab host starts none of its
        // activities here.
        ChartsActivity c = Robolectric.buildActivity(ChartsActivity.class).setup().get();
        // The three fragments are taken by index as total, week and day; only the first is shown
        // at start, as the check after the wait confirms.
        List<Fragment> tabs = c.getSupportFragmentManager().getFragments();
        ListView total = tabs.get(0).getView().findViewById(R.id.listView_sum);
        ListView week = tabs.get(1).getView().findViewById(R.id.listView_sum);
        ListView day = tabs.get(2).getView().findViewById(R.id.lv_charts);
        // total.getChildCount() is also waited on, because getChildAt reads only laid-out rows,
        // which lag behind the adapter count.
        Idle.until(() -> total.getCount() == 3 && week.getCount() == 3 && day.getCount() == 1 && total.getChildCount() == 3);
        assertEquals("alice", text(total.getChildAt(0), R.id.tv_item_charts_name));
        assertEquals("500.00", text(total.getChildAt(2), R.id.tv_item_charts_money));
        assertTrue(tabs.get(1).isHidden() && tabs.get(2).isHidden());

        // Each period tap is followed by draining the main looper so the fragment transaction has
        // run before visibility is checked.
        c.findViewById(R.id.rl_day).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabs.get(0).isHidden() && !tabs.get(2).isHidden());
        assertEquals("bob888", text(day.getChildAt(0), R.id.tv_name));
        // The selected period's row takes the bluedark background.
        assertEquals(c.getResources().getColor(R.color.bluedark), ((ColorDrawable) c.findViewById(R.id.rl_day).getBackground()).getColor());
        c.findViewById(R.id.rl_week).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabs.get(2).isHidden() && !tabs.get(1).isHidden());
        // The back icon belongs to the DataActivity host, not to the charts screen.
        data.findViewById(R.id.iv_back_details2).performClick();
        assertTrue(data.isFinishing());
    }

    @Test
    public void aListRecreatedAfterTheProcessDiedCloses() throws Exception {
        // the system builds the screen again; the list invoke handed it died with the process
        for (Class<? extends Activity> screen : Arrays.asList(WeekActivity.class, TenWithinActivity.class,
                TenOutActivity.class, ReturnActivity.class)) {
            // Each of the four screens declares a static weekInfo field, so set(null, null) clears
            // it for the class; a screen built without it stands for one recreated by the system,
            // and it must finish at once.
            Field handed = screen.getDeclaredField("weekInfo");
            handed.setAccessible(true);
            handed.set(null, null);
            assertTrue(Robolectric.buildActivity(screen).setup().get().isFinishing());
        }
    }

    @Test
    public void aListWithoutDataToasts() {
        // no list arrives
        backend.stop();
        FinanceActivity f = Robolectric.buildActivity(FinanceActivity.class).setup().get();
        // Draining the main looper lets the failed load report before the toast and the started
        // activity are checked.
        f.findViewById(R.id.rl_return).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("暂时没有数据", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(f).getNextStartedActivity());
    }
}
