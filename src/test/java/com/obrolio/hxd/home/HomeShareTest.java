/*
 * Checks each target of Home's share sheet using the installed-package and started-intent shadows.
 * After a tap, the tests find the intent handed to Weibo, WeChat or QQ and play that app's answer
 * back along the path the app listens on. Successful Weibo, WeChat, moments, QQ and Qzone shares
 * each add a 秒投 privilege on the backend, counted by the shared privileges helper. The SMS, email
 * and copy-link targets add none. A second test gives cancel and error answers and checks that the
 * count does not move.
 */
package com.obrolio.hxd.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.obrolio.hxd.R;
import com.obrolio.hxd.Activity.AwardActivity;
import com.obrolio.hxd.manager.PreManager;
import com.obrolio.hxd.server.Backend;
import com.obrolio.hxd.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Test;

import java.util.function.Predicate;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The share sheet's eight targets. The outside apps are played as they answer: Weibo by an
 * intent to Home, WeChat by starting WXEntryActivity, QQ by the result of the activity it was
 * started as. A successful share earns a 秒投 privilege; a cancelled one nothing.
 */
public class HomeShareTest extends HomeTestBase {

    /** Opens the share sheet from Home's title bar and taps a target. */
    private void share(int target) throws Exception {
        home.findViewById(R.id.iv_right).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(target).performClick();
    }

    /** The request the app handed to an outside app (package). */
    private Intent handedTo(String packageName) throws Exception {
        // A lambda cannot assign a local variable, so a one-slot array carries the found intent
        // out of waitFor. Intents for other packages are drained and dropped along the way.
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (packageName.equals(i.getPackage())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private void answerWeChat(int errCode) {
        // Building WXEntryActivity with the error code as an extra hands WeChat's result back to
        // the app. The tests use 0 for success and -2 for a cancel.
        Intent answer = new Intent(home, WXEntryActivity.class).putExtra(WXAPIFactory.RESP_ERRCODE, errCode);
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
    }

    /** The next activity Home started for a result that matches. */
    private Intent startedForResult(Predicate<Intent> matches) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            ShadowActivity.IntentForResult r;
            // This reads Home's own queue of for-result starts, not the application's, because the
            // QQ, SMS and email requests are started from Home.
            while ((r = shadowOf(home).getNextStartedActivityForResult()) != null) {
                if (matches.test(r.intent)) {
                    found[0] = r.intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Answers the request handed to the QQ app (started for a result). */
    private void answerQQ(int resultCode) throws Exception {
        Intent request = startedForResult(i -> Tencent.QQ_PACKAGE.equals(i.getPackage()));
        // Giving Home the result together with its request intent routes it as the reply to that
        // start.
        shadowOf(home).receiveResult(request, resultCode, new Intent());
    }

    /**
     * Holds alice's unused privileges right after login, so later counts are relative to whatever
     * the first login granted.
     */
    private int firstLogin;

    private void waitForPrivileges(int n) throws Exception {
        // Every success shows the same toast, so the count is what pins which share the wait is
        // for.
        waitFor(() -> privileges("alice") == firstLogin + n && "分享成功,获得一次秒投特权".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void eachTargetTakesTheShareAndASuccessEarnsAPrivilege() throws Exception {
        install("com.sina.weibo");
        install("com.tencent.mm");
        install(Tencent.QQ_PACKAGE);
        login("alice", "alice12345");
        firstLogin = privileges("alice");
        // signed in to Weibo before
        Oauth2AccessToken weibo = new Oauth2AccessToken();
        weibo.setToken("weibo-token");
        weibo.setExpiresTime(System.currentTimeMillis() + 3600000);
        // The token expires an hour from now, so it stays valid for the whole test.
        PreManager.instance(home).setSinaToken(weibo);

        share(R.id.share_sina);
        assertEquals("http://app.lendshare.example/html/register",
                handedTo("com.sina.weibo").getStringExtra(WeiboShareSDK.MESSAGE_TEXT));
        // Weibo's answer arrives as a new intent to Home, and error code 0 counts as success.
        homeController.newIntent(new Intent(WeiboShareSDK.ACTION_SDK_REQ_ACTIVITY)
                .putExtra(WeiboShareSDK.RESP_ERRCODE, 0));
        waitForPrivileges(1);

        share(R.id.share_wechat);
        // The two WeChat targets differ only by scene: share_wechat hands over 0, and share_friend
        // hands over 1 below.
        assertEquals(0, handedTo(WXAPIFactory.WECHAT_PACKAGE).getIntExtra(WXAPIFactory.REQ_SCENE, -1));
        answerWeChat(0);
        waitForPrivileges(2);

        share(R.id.share_friend);
        assertEquals(1, handedTo(WXAPIFactory.WECHAT_PACKAGE).getIntExtra(WXAPIFactory.REQ_SCENE, -1));
        answerWeChat(0);
        waitForPrivileges(3);

        share(R.id.share_qq);
        answerQQ(Activity.RESULT_OK);
        waitForPrivileges(4);

        share(R.id.share_qzone);
        answerQQ(Activity.RESULT_OK);
        waitForPrivileges(5);
        // one of each kind: weibo 0, wechat friend 5, moments 4, qq 2, qzone 3
        StringBuilder types = new StringBuilder();
        for (Backend.Second s : backend.seconds) {
            // Type 6 records are skipped, which leaves only the five share records in the order
            // earned. The privilege from the first login is not among them.
            if (s.userName.equals("alice") && s.type != 6) types.append(s.type);
        }
        assertEquals("05423", types.toString());

        share(R.id.share_message);
        // SMS and email are started for a result but earn nothing, which the unchanged firstLogin
        // + 5 below confirms.
        assertNotNull(startedForResult(i -> Intent.ACTION_SENDTO.equals(i.getAction())));
        share(R.id.share_email);
        assertNotNull(startedForResult(i -> Intent.ACTION_CHOOSER.equals(i.getAction())));
        share(R.id.share_link);
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the ending of the copied text is checked, since the base URL is the backend's.
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().endsWith("/html/register"));
        assertEquals(firstLogin + 5, privileges("alice"));
        // the 秒投 privileges screen counts them
        menu().findViewById(R.id.ll_award).performClick();
        AwardActivity award = Robolectric.buildActivity(AwardActivity.class, started(AwardActivity.class)).setup().get();
        // The award screen loads its count from the server, so the test waits for it to show
        // firstLogin + 5.
        waitFor(() -> String.valueOf(firstLogin + 5).equals(text(award, R.id.tv_number)));
    }

    @Test
    public void aCancelledShareEarnsNothing() throws Exception {
        install("com.tencent.mm");
        install(Tencent.QQ_PACKAGE);
        login("alice", "alice12345");
        int firstLogin = privileges("alice");
        // Back on the sheet, and the share button still opens it
        home.findViewById(R.id.iv_right).performClick();
        // Back cancels the sheet. Idling the main looper delivers the cancel before the share
        // button is used again.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        share(R.id.share_wechat);
        assertNotNull(handedTo(WXAPIFactory.WECHAT_PACKAGE));
        // Three failed answers follow: -2 is WeChat's cancel code, RESULT_CANCELED is QQ's, and
        // error code 1 is Weibo's.
        answerWeChat(-2);
        share(R.id.share_qq);
        answerQQ(Activity.RESULT_CANCELED);
        homeController.newIntent(new Intent(WeiboShareSDK.ACTION_SDK_REQ_ACTIVITY)
                .putExtra(WeiboShareSDK.RESP_ERRCODE, 1));
        // A condition that is already true still runs one 10 ms looper step, which lets the
        // answers be handled before the count is read.
        waitFor(() -> true);
        assertEquals(firstLogin, privileges("alice"));
    }
}
