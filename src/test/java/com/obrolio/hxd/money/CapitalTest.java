/*
 * Logs carol in and checks the capital screen's three parts. The overview amounts are checked once
 * loaded. The fund-records tab shows its list and marks itself selected, and the invest-records
 * tab hides the fund list again. Clicking the second invest row opens ProjectActivity for that
 * record's bid. The same lv_type view is looked up before the tab click and then cast to a
 * ListView, so its parent's visibility tracks which tab is active.
 */
package com.obrolio.hxd.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.obrolio.hxd.Activity.CapitalActivity;
import com.obrolio.hxd.Activity.ProjectActivity;
import com.obrolio.hxd.Idle;
import com.obrolio.hxd.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The capital screen's overview, fund records and invest records -> the record's page. */
public class CapitalTest extends Session {

    @Test
    public void overviewFundRecordsAndInvestRecords() throws Exception {
        login("carol", "carol12345");
        CapitalActivity a = Robolectric.buildActivity(CapitalActivity.class).setup().get();
        // Waits on the total, then reads the other overview figures, which are set by the same
        // load.
        Idle.until(() -> text(a.getWindow().getDecorView(), R.id.tv_account_total).equals("9840.00"));
        assertEquals("8840.00", text(a.getWindow().getDecorView(), R.id.tv_account_can_use));
        assertEquals("8000.00", text(a.getWindow().getDecorView(), R.id.tv_income_principal_sum));
        View records = a.findViewById(R.id.lv_type);
        // The fund list's container stays hidden until its tab is clicked.
        assertEquals(View.GONE, ((View) records.getParent()).getVisibility());

        a.findViewById(R.id.capitalFragment).performClick();
        ListView funds = (ListView) records;
        // Both conditions are needed: the adapter can hold its 6 rows before any row is laid out,
        // and getChildAt(0) needs a laid-out row.
        Idle.until(() -> funds.getAdapter().getCount() == 6 && funds.getChildCount() > 0);
        assertEquals(View.VISIBLE, ((View) funds.getParent()).getVisibility());
        assertEquals("还息", text(funds.getChildAt(0), R.id.tv_recharge));
        assertEquals("+", text(funds.getChildAt(0), R.id.tv_io));
        // The selected tab's background is a plain ColorDrawable set to bluedark, so its color is
        // compared directly.
        assertEquals(a.getResources().getColor(R.color.bluedark),
                ((ColorDrawable) a.findViewById(R.id.capitalFragment).getBackground()).getColor());
        assertEquals(R.drawable.capital_selected, shadowOf(a.findViewById(R.id.iv_capital).getBackground()).getCreatedFromResId());

        a.findViewById(R.id.projectFragment).performClick();
        ListView invests = a.findViewById(R.id.listView_project);
        Idle.until(() -> invests.getAdapter().getCount() == 2 && invests.getChildCount() > 0);
        assertEquals(View.GONE, ((View) funds.getParent()).getVisibility());
        // Position 1 and id 1 pick the second row, whose bid is 信用贷-2003.
        invests.performItemClick(invests.getChildAt(1), 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ProjectActivity.class.getName(), next.getComponent().getClassName());
        ProjectActivity p = Robolectric.buildActivity(ProjectActivity.class, next).setup().get();
        assertEquals("信用贷-2003", text(p.getWindow().getDecorView(), R.id.tv_bid_name));
        assertEquals("还款中", text(p.getWindow().getDecorView(), R.id.tv_state1));
        // contains, because the field shows more text around the amount.
        assertTrue(text(p.getWindow().getDecorView(), R.id.tv_exchange_money).contains("5000.00"));
        p.findViewById(R.id.header_iv_back).performClick();
        assertTrue(p.isFinishing());
    }
}
