/*
 * Opens two screens directly by Intent and checks their header controls. The invest screen's right
 * bar icon shows a popup, which its cancel button dismisses, and its left icon finishes the
 * screen. The recharge screen shows its 资金管理 label and closes from its back icon.
 */
package com.obrolio.hxd.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.obrolio.hxd.Activity.MyInvestActivity;
import com.obrolio.hxd.Activity.RechargeInActivity;
import com.obrolio.hxd.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The screens nothing routes to, started by Intent, open and close. */
public class MyInvestTest extends Session {

    @Test
    public void myInvestPopupOpensAndCloses() {
        MyInvestActivity a = Robolectric.buildActivity(MyInvestActivity.class).setup().get();
        a.findViewById(R.id.iv_base_right_bar).performClick();
        // The popup is found through the application's shadow, which records the most recently
        // shown PopupWindow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.btn_statistics_popupwindow_cancel).performClick();
        assertFalse(popup.isShowing());
        a.findViewById(R.id.iv_left).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void rechargeInCloses() {
        RechargeInActivity a = Robolectric.buildActivity(RechargeInActivity.class).setup().get();
        assertEquals("资金管理", ((TextView) a.findViewById(R.id.tv_back)).getText().toString());
        a.findViewById(R.id.header_iv_back).performClick();
        assertTrue(a.isFinishing());
    }
}
