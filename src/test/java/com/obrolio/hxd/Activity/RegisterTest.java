/*
 * Tests the registration screen, opened from the login screen, against the backend that Screens
 * starts for each test. Every test begins on a fresh RegisterActivity reached through the login's
 * quick-register link, and fill enters all five fields before pressing the register button. A
 * check made on the phone shows its toast as soon as the click is idled. The server's answers
 * arrive later and are awaited with Idle.until. Tests that expect a refusal compare the backend's
 * user count with the one taken before they ran.
 */
package com.obrolio.hxd.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obrolio.hxd.Idle;
import com.obrolio.hxd.R;
import com.obrolio.hxd.server.Backend;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registering from Login, and the agreement from Register. */
public class RegisterTest extends Screens {
    private RegisterActivity register;
    private int users;

    @Before
    public void openRegisterFromLogin() throws Exception {
        // JUnit runs the superclass's @Before first, so the backend is already up and this is the
        // seeded count.
        users = backend.users.size();
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_quick_register);
        // follow fails unless the link started RegisterActivity, then starts that screen from the
        // same intent.
        register = follow(login, RegisterActivity.class);
    }

    private void fill(String name, String password, String again, String mail, String inviter) {
        type(register, R.id.ed_username, name);
        type(register, R.id.ed_key, password);
        type(register, R.id.ed_affirm, again);
        type(register, R.id.ed_mail, mail);
        type(register, R.id.ed_recommend, inviter);
        click(register, R.id.tv_regsiter);
    }

    @Test
    public void registeringReturnsToLoginAndTheNewUserCanLogIn() throws Exception {
        fill("carol01", "carol12345", "carol12345", "carol@example.com", "alice");
        // Registration goes out as a request, so the test idles the looper until the screen
        // finishes, for at most 10 seconds.
        Idle.until(() -> register.isFinishing());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Takes the last entry, so it checks the record appended most recently rather than a
        // seeded one.
        Backend.Second earned = backend.seconds.get(backend.seconds.size() - 1);
        assertEquals("alice", earned.userName); // the inviter earned a 秒投 privilege
        assertEquals(7, earned.type);
        // login fails unless the login screen finishes, so this proves the new account's name and
        // password are accepted.
        login("carol01", "carol12345");
    }

    @Test
    public void clientChecksStopTheRequest() {
        fill("carol01", "carol12345", "carol54321", "carol@example.com", "");
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        fill("carol01", "carol12345", "carol12345", "carol-at-example", "");
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        fill("", "carol12345", "carol12345", "carol@example.com", "");
        assertEquals("用户名，密码，邮箱不能为空！", ShadowToast.getTextOfLatestToast());
        // The password length is checked when the field loses focus, not on the register click.
        // leave calls the focus listener directly, and the rejected password is cleared.
        type(register, R.id.ed_key, "short");
        leave(register, R.id.ed_key);
        assertEquals("密码为8~16位，字母和数字", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(register, R.id.ed_key));
        assertFalse(register.isFinishing());
        assertEquals(users, backend.users.size());
    }

    @Test
    public void blankPasswordsSendNothing() {
        fill("wangfang8", "", "", "wang@example.com", "");
        assertEquals("用户名，密码，邮箱不能为空！", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog()); // no request's progress
    }

    @Test
    public void anUntickedAgreementSendsNothing() {
        // The click toggles the agreement box from its starting state, so the test relies on the
        // box starting ticked.
        click(register, R.id.cb_agreement);
        fill("wangfang8", "wangfang88", "wangfang88", "wang@example.com", "");
        assertNull(ShadowDialog.getLatestDialog()); // no request's progress
        assertFalse(register.isFinishing());
        assertEquals(users, backend.users.size());
    }

    @Test
    public void serverRefusesATakenNameAndAnUnknownInviter() throws Exception {
        fill("alice", "carol12345", "carol12345", "carol@example.com", "");
        // The name belongs to a seeded user. The same screen is reused for the second attempt,
        // whose inviter has no account.
        Idle.until(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
        fill("carol01", "carol12345", "carol12345", "carol@example.com", "nobody");
        Idle.until(() -> "推荐人不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
        assertEquals(users, backend.users.size());
    }

    @Test
    public void theAgreementOpensFromRegisterAndGoesBack() throws Exception {
        click(register, R.id.tv_agreement);
        AgreementActivity agreement = follow(register, AgreementActivity.class);
        assertEquals("示例网络服...", text(agreement, R.id.tv_backContent));
        assertTrue(text(agreement, R.id.tv_back).equals("注册"));
        click(agreement, R.id.rl_back);
        assertTrue(agreement.isFinishing());
    }
}
