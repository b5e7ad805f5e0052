/*
 * Drives the side menu through the shared login helper. After a real login, it opens the menu from
 * Home's left title icon, taps each entry and reads the queue of started intents to check which
 * screen each tap launches. A second test builds the invite and borrow screens from the intents
 * they were started with. It then checks their titles, the invite link set at login, the share
 * sheet and the back arrow.
 */
package com.obrolio.hxd.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.obrolio.hxd.Contens;
import com.obrolio.hxd.R;
import com.obrolio.hxd.Activity.AwardActivity;
import com.obrolio.hxd.Activity.BorrowActivity;
import com.obrolio.hxd.Activity.CapitalActivity;
import com.obrolio.hxd.Activity.DataActivity;
import com.obrolio.hxd.Activity.InviteActivity;
import com.obrolio.hxd.Activity.NoticeAcivity;
import com.obrolio.hxd.Activity.ServiceActivity;
import com.obrolio.hxd.Activity.SetActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The side menu, its entries, and the invite and borrow screens it opens. */
public class HomeMenuTest extends HomeTestBase {

    /**
     * Taps a menu entry, then drains the started-activity queue until an intent for that screen
     * turns up. Because started() passes over earlier starts, a tap that launched nothing fails
     * after 10 s instead of matching an older intent.
     */
    private void open(int entry, Class<? extends Activity> screen) throws Exception {
        menu().findViewById(entry).performClick();
        assertEquals(screen.getName(), started(screen).getComponent().getClassName());
    }

    @Test
    public void theMenuButtonOpensTheMenuWhoseEntriesOpenTheirScreens() throws Exception {
        login("alice", "alice12345");
        assertFalse(menu().isShown());
        home.findViewById(R.id.iv_left).performClick();
        assertTrue(menu().isShown());
        assertEquals("alice", text(menu(), R.id.tv_name));

        // The capital entry moves the menu's highlight: it shows the second divider and hides the
        // first. The 首页 entry at the end restores the first one.
        open(R.id.rl_captal, CapitalActivity.class);
        assertEquals(View.VISIBLE, menu().findViewById(R.id.ve_line2).getVisibility());
        assertEquals(View.INVISIBLE, menu().findViewById(R.id.ve_line1).getVisibility());
        open(R.id.rl_notice, NoticeAcivity.class);
        open(R.id.rl_data, DataActivity.class);
        open(R.id.rl_borrow, BorrowActivity.class);
        open(R.id.rl_set, SetActivity.class);
        open(R.id.ll_award, AwardActivity.class);
        open(R.id.ll_service, ServiceActivity.class);
        open(R.id.ll_invite, InviteActivity.class);

        // 首页 closes the menu
        menu().findViewById(R.id.rl_invest).performClick();
        assertFalse(menu().isShown());
        assertEquals(View.VISIBLE, menu().findViewById(R.id.ve_line1).getVisibility());
    }

    @Test
    public void inviteShowsTheLinkFromLoginAndSharesItAndBorrowOpens() throws Exception {
        login("alice", "alice12345");
        menu().findViewById(R.id.ll_invite).performClick();
        Intent intent = started(InviteActivity.class);
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, intent).setup().get();
        assertEquals("邀请好友", text(invite, R.id.tv_backContent));
        // Contens.inviteLink is a static set during login from the backend's base URL and the user
        // name, so for alice it ends in /html/register?inviter=alice.
        assertEquals(backend.url() + "/html/register?inviter=alice", Contens.inviteLink);
        assertEquals(Contens.inviteLink, text(invite, R.id.tv_invite_link));

        invite.findViewById(R.id.btn_invite_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertTrue(sheet.findViewById(R.id.share_qq).isShown());

        // Home stays built while the invite screen runs, so its menu can still be tapped after the
        // share sheet is shown.
        menu().findViewById(R.id.rl_borrow).performClick();
        BorrowActivity borrow = Robolectric.buildActivity(BorrowActivity.class, started(BorrowActivity.class)).setup().get();
        assertEquals("我要借款", text(borrow, R.id.tv_backContent));
        borrow.findViewById(R.id.iv_left).performClick();
        assertTrue(borrow.isFinishing());
    }
}
