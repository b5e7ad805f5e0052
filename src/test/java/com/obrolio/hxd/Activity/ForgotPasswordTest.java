/*
 * Robolectric tests that walk through the forgot-password screens for three kinds of password and
 * check the resulting values in backend. Each test enters the flow from a different screen.
 * smsCode then drives ForgetPswTwoActivity: it requests an SMS code, has a wrong code refused,
 * enters the code backend stored, and returns the ForgetPswSecdActivity this leads to.
 * setNewPassword completes that last screen. The helpers must run in this order, because each one
 * follows the activity the step before it started. Idle.until waits wherever a toast or state
 * change comes later instead of right after a click.
 */
package com.obrolio.hxd.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.obrolio.hxd.Idle;
import com.obrolio.hxd.R;
import com.obrolio.hxd.utils.BPUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Forgot password: key 1 (login, from Login), 2 (trade, from Tradepsw), 3 (mobile pay, from TradepswTo). */
public class ForgotPasswordTest extends Screens {

    /** From the screen that asked for the user's mobile: SMS code, then the new password. */
    private void codeThenNewPassword(Activity opener, String user, String password) throws Exception {
        // The opener must already have started ForgetPswTwoActivity.
        setNewPassword(smsCode(opener, user), password);
    }

    private ForgetPswSecdActivity smsCode(Activity opener, final String user) throws Exception {
        final ForgetPswTwoActivity two = follow(opener, ForgetPswTwoActivity.class);
        String mobile = backend.users.get(user).mobile;
        // The mobile number is shown with its middle hidden: the first three characters, four
        // stars, then everything from index 7, so an 11-character number keeps its last four.
        assertEquals("手机号：" + mobile.substring(0, 3) + "****" + mobile.substring(7), text(two, R.id.forget_one_tv_syk));
        click(two, R.id.forget_one_bt_syk);
        // The send button is disabled as soon as it is clicked. The wait then needs both the
        // countdown text and a code stored in backend before that code can be typed.
        assertFalse(two.findViewById(R.id.forget_one_bt_syk).isEnabled());
        Idle.until(() -> text(two, R.id.forget_one_bt_syk).startsWith("请等待：") && backend.users.get(user).smsCode != null);
        // A wrong code goes in first to check the error toast, and only then the real one.
        type(two, R.id.forget_one_et_syk, "wrong");
        click(two, R.id.btn_setforget_psw_syk);
        Idle.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(two, R.id.forget_one_et_syk, backend.users.get(user).smsCode);
        click(two, R.id.btn_setforget_psw_syk);
        // The screen finishing marks this step as passed; follow then picks up the activity it
        // started.
        Idle.until(() -> two.isFinishing());

        ForgetPswSecdActivity secd = follow(two, ForgetPswSecdActivity.class);
        assertEquals("用户名：" + user, text(secd, R.id.paypwd_username));
        return secd;
    }

    private void setNewPassword(ForgetPswSecdActivity secd, String password) throws Exception {
        type(secd, R.id.ed_newloginpsw_syk, password);
        // A repeat that differs by one character is refused at once: the toast is checked right
        // after the click, with no wait.
        type(secd, R.id.ed_reenterloginpsw_syk, password + "x");
        click(secd, R.id.btn_setnewloginpsw_syk);
        assertEquals("两次密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        type(secd, R.id.ed_newloginpsw_syk, password);
        type(secd, R.id.ed_reenterloginpsw_syk, password);
        // The dialog that follows the confirm click must carry the success text, and pressing its
        // OK button finishes the screen.
        Dialog done = answerDialog(secd, R.id.btn_setnewloginpsw_syk);
        assertEquals("密码设置成功", ((android.widget.TextView) done.findViewById(R.id.dialog_tv_detail)).getText().toString());
        done.findViewById(R.id.rlDialogOk).performClick();
        assertTrue(secd.isFinishing());
    }

    @Test
    public void loginPasswordFromLoginWithTheImageCaptcha() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_forget_password);
        final ForgetPswActivity forget = follow(login, ForgetPswActivity.class);
        type(forget, R.id.ed_username_syk, "alice");
        click(forget, R.id.tv_retrieve_syk);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.ed_serurity_code_syk, "0000"); // no captcha has a 0
        click(forget, R.id.tv_retrieve_syk);
        // A wrong captcha shows a dialog and empties the captcha field.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(forget, R.id.ed_serurity_code_syk));
        ShadowDialog.getLatestDialog().findViewById(R.id.rlDialogOk).performClick();

        // The code is typed in lower case, so this test passes only if the screen accepts the
        // lower-cased captcha.
        type(forget, R.id.ed_serurity_code_syk, BPUtil.getInstance().code.toLowerCase());
        click(forget, R.id.tv_retrieve_syk);
        Idle.until(() -> forget.isFinishing());
        codeThenNewPassword(forget, "alice", "alice-new-1");
        // Logging in with the new password shows that the change reached backend.
        login("alice", "alice-new-1");
    }

    @Test
    public void unknownUserStaysOnTheFirstStep() throws Exception {
        ForgetPswActivity forget = start(ForgetPswActivity.class);
        type(forget, R.id.ed_username_syk, "nobody");
        // The captcha is right here, so only the user name is wrong, and the screen must stay on
        // this step after the toast.
        type(forget, R.id.ed_serurity_code_syk, BPUtil.getInstance().code);
        click(forget, R.id.tv_retrieve_syk);
        Idle.until(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forget.isFinishing());
    }

    @Test
    public void tradePasswordFromTheTradePasswordScreen() throws Exception {
        login("alice", "alice12345");
        TradepswActivity trade = start(TradepswActivity.class);
        click(trade, R.id.ll_base_head_right);
        // Waits until the trade screen has started the next activity, which codeThenNewPassword
        // then follows.
        Idle.until(() -> org.robolectric.Shadows.shadowOf(trade).peekNextStartedActivity() != null);
        codeThenNewPassword(trade, "alice", "trade-new-1");
        // Only tradePassword changes; loginPassword keeps its old value.
        assertEquals("trade-new-1", backend.users.get("alice").tradePassword);
        assertEquals("alice12345", backend.users.get("alice").loginPassword);
        PasswordActivity settings = start(PasswordActivity.class); // still no mobile pay password: its first set
        click(settings, R.id.rl_paypsw);
        // Reaching PaypswActivity shows the row still opens the first-set screen, not the change
        // screen.
        follow(settings, PaypswActivity.class);
    }

    @Test
    public void mobilePayPasswordFromTheMobilePasswordScreenMustBeEightDigits() throws Exception {
        login("bob888", "bob8888888");
        final TradepswToActivity mobile = start(TradepswToActivity.class);
        click(mobile, R.id.btn_right);
        Idle.until(() -> org.robolectric.Shadows.shadowOf(mobile).peekNextStartedActivity() != null);
        // smsCode is called directly so the digit rule can be tested before setNewPassword.
        ForgetPswSecdActivity secd = smsCode(mobile, "bob888");
        type(secd, R.id.ed_newloginpsw_syk, "abcdefgh");
        type(secd, R.id.ed_reenterloginpsw_syk, "abcdefgh");
        click(secd, R.id.btn_setnewloginpsw_syk);
        Idle.until(() -> "手机支付密码为8位数字".equals(ShadowToast.getTextOfLatestToast()));
        // The refused letters leave the stored mobile password unchanged.
        assertEquals("12345678", backend.users.get("bob888").mobilePassword);
        setNewPassword(secd, "87654321");
        assertEquals("87654321", backend.users.get("bob888").mobilePassword);
    }
}
