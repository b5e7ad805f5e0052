/*
 * Robolectric tests for the four password screens reached from PasswordActivity. Each test checks
 * the toasts for input the screen refuses, the toast for a wrong current password, the success
 * dialog and the value backend holds afterwards. open logs in and follows the screen that a
 * settings row starts, and fill types the current, new and repeated values. dialogsShowing counts
 * only dialogs that are still showing, so a test can tell one dialog left open after a success
 * from none.
 */
package com.obrolio.hxd.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.obrolio.hxd.Contens;
import com.obrolio.hxd.Idle;
import com.obrolio.hxd.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login password, the trade password, the first mobile pay password and changing it; from Password settings. */
public class PasswordsTest extends Screens {

    /**
     * The row id and the screen class must match what PasswordActivity starts for that row.
     */
    private <T extends Activity> T open(String user, String password, int row, Class<T> screen) throws Exception {
        login(user, password);
        PasswordActivity settings = start(PasswordActivity.class);
        click(settings, row);
        return follow(settings, screen);
    }

    /**
     * Fields are filled in the order current, new, repeat; ids and texts are passed separately
     * because each screen has its own ids.
     */
    private void fill(Activity a, int now, String nowText, int fresh, int again, String freshText, String againText) {
        type(a, now, nowText);
        type(a, fresh, freshText);
        type(a, again, againText);
    }

    private static String dialogText(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static int dialogsShowing() {
        int n = 0;
        // Only dialogs that are still showing are counted, not every dialog ShadowDialog has
        // recorded.
        for (Dialog d : ShadowDialog.getShownDialogs()) n += d.isShowing() ? 1 : 0;
        return n;
    }

    @Test
    public void changeTheLoginPassword() throws Exception {
        final LoginPswActivity screen = open("alice", "alice12345", R.id.rl_loginpsw, LoginPswActivity.class);
        assertEquals("用户名为：alice", text(screen, R.id.modification_login_usename));
        int now = R.id.modification_ed_nowpsw, fresh = R.id.modification_ed_newpsw, again = R.id.modification_ed_nowpsw2;
        click(screen, R.id.btn_setloginpsw);
        // Submitting with empty fields is refused before any other check.
        assertEquals("密码不能为空,请重新输入！", ShadowToast.getTextOfLatestToast());
        fill(screen, now, "alice12345", fresh, again, "alice-new-1", "alice-new-2");
        click(screen, R.id.btn_setloginpsw);
        assertEquals("两次密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        // A mismatch empties the repeat field, so the next fill has to type it again.
        assertEquals("", text(screen, again));

        fill(screen, now, "wrong-pass1", fresh, again, "alice-new-1", "alice-new-1");
        click(screen, R.id.btn_setloginpsw);
        // The wrong-current-password toast comes later, so the test waits for it and then checks
        // the screen is still open.
        Idle.until(() -> "原登录密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        fill(screen, now, "alice12345", fresh, again, "alice-new-1", "alice-new-1");
        Dialog done = answerDialog(screen, R.id.btn_setloginpsw);
        assertEquals("操作成功", dialogText(done, R.id.tv_xh));
        done.findViewById(R.id.rl_dialog_ok).performClick();
        assertTrue(screen.isFinishing());
        // The success dialog's OK button closes the screen, and the new login password is stored
        // in backend.
        assertEquals("alice-new-1", backend.users.get("alice").loginPassword);
    }

    @Test
    public void changeTheTradePassword() throws Exception {
        TradepswActivity screen = open("alice", "alice12345", R.id.rl_tradepsw, TradepswActivity.class);
        int now = R.id.tradepsw_ed_nowpsw, fresh = R.id.ed_newpsw, again = R.id.ed_affirmpsw;
        // The new value equals the current one while the repeat differs, yet the same-as-old toast
        // appears: that check runs before the repeat is compared.
        fill(screen, now, "trade12345", fresh, again, "trade12345", "trade-new-1");
        click(screen, R.id.btn_settradepsw);
        assertEquals("新密码和旧密码一致，请重新设定密码", ShadowToast.getTextOfLatestToast());

        fill(screen, now, "wrong-pass1", fresh, again, "trade-new-1", "trade-new-1");
        click(screen, R.id.btn_settradepsw);
        Idle.until(() -> "原交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, dialogsShowing()); // no 操作成功
        assertEquals("trade12345", backend.users.get("alice").tradePassword);

        fill(screen, now, "trade12345", fresh, again, "trade-new-1", "trade-new-1");
        Dialog done = answerDialog(screen, R.id.btn_settradepsw);
        assertEquals("操作成功", dialogText(done, R.id.tv_dialog_title));
        // After a success exactly one dialog is open, the success one.
        assertEquals(1, dialogsShowing());
        assertEquals("trade-new-1", backend.users.get("alice").tradePassword);
    }

    @Test
    public void firstSetOfTheMobilePayPasswordThenTheRowOpensTheChangeScreen() throws Exception {
        PaypswActivity screen = open("alice", "alice12345", R.id.rl_paypsw, PaypswActivity.class);
        int fresh = R.id.ac_paypsw_edit_newpsw, again = R.id.ac_paypsw_edit_affirmpsw;
        // Letters are refused with the format toast before the two entries are compared.
        type(screen, fresh, "abcdefgh");
        type(screen, again, "abcdefgh");
        click(screen, R.id.header_tv_right);
        assertEquals("手机支付密码为8位数字！", ShadowToast.getTextOfLatestToast());
        type(screen, fresh, "11223344");
        type(screen, again, "11223355");
        click(screen, R.id.header_tv_right);
        assertEquals("两次密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());

        type(screen, fresh, "11223344");
        type(screen, again, "11223344");
        Dialog done = answerDialog(screen, R.id.header_tv_right);
        assertEquals("设置成功", dialogText(done, R.id.dialog3_tv_hint_1_hint));
        assertEquals(1, dialogsShowing());
        assertEquals("11223344", backend.users.get("alice").mobilePassword);
        // The first set changes Contens.hasMobilePassword to "1", and after that the same row
        // opens the change screen.
        assertEquals("1", Contens.hasMobilePassword);

        PasswordActivity settings = start(PasswordActivity.class);
        click(settings, R.id.rl_paypsw);
        follow(settings, TradepswToActivity.class);
    }

    @Test
    public void changeTheMobilePayPassword() throws Exception {
        TradepswToActivity screen = open("bob888", "bob8888888", R.id.rl_paypsw, TradepswToActivity.class);
        int now = R.id.tradepsw_ed_nowpsw, fresh = R.id.et_newpsw, again = R.id.et_affirmpsw;
        // Seven digits are refused as soon as focus leaves the field, before any submit.
        type(screen, now, "1234567");
        leave(screen, now);
        assertEquals("手机支付密码为：8位数字", ShadowToast.getTextOfLatestToast());

        // A wrong current password in the right format is refused and leaves the stored value
        // unchanged.
        fill(screen, now, "00000000", fresh, again, "87654321", "87654321");
        click(screen, R.id.btn_settradepsw);
        Idle.until(() -> "原手机支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("12345678", backend.users.get("bob888").mobilePassword);

        fill(screen, now, "12345678", fresh, again, "87654321", "87654321");
        Dialog done = answerDialog(screen, R.id.btn_settradepsw);
        assertEquals("修改成功", dialogText(done, R.id.tv_dialog_content_one));
        // Pressing OK in the success dialog finishes the screen, and backend then holds the new
        // mobile password.
        done.findViewById(R.id.rl_dialog_ok).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("87654321", backend.users.get("bob888").mobilePassword);
    }
}
