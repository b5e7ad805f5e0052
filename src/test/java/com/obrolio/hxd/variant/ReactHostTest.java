/*
 * Exercises the three native modules that HxdReactPackage builds, calling their methods the way
 * JavaScript would against a live MainActivity and a local Backend server. Each test gets a fresh
 * Backend, a fixed ANDROID_ID and granted storage and SMS permissions from setUp. tearDown drains
 * the main looper before stopping the server. Callbacks write their arguments into the shared
 * one-slot answer array, and tests wait on that slot. Packages are registered with the shadow
 * package manager so that share and authorization code finds an app to hand off to.
 */
package com.obrolio.hxd.variant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.WritableMap;
import com.obrolio.hxd.Idle;
import com.obrolio.hxd.MainActivity;
import com.obrolio.hxd.R;
import com.obrolio.hxd.application.Myapplication;
import com.obrolio.hxd.kefu.KefuModule;
import com.obrolio.hxd.rn.HxdReactPackage;
import com.obrolio.hxd.rn.RNConstantsModule;
import com.obrolio.hxd.server.Backend;
import com.obrolio.hxd.share.module.ShareModule;
import com.obrolio.hxd.utils.UpGradeAppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The test plays the React Native host; JavaScript calls the modules' methods. */
@RunWith(RobolectricTestRunner.class)
public class ReactHostTest {
    private Backend backend;
    private MainActivity host;
    private RNConstantsModule constants;
    private ShareModule share;
    private KefuModule kefu;
    /**
     * Holds the arguments of the latest callback, with null meaning none has arrived yet; it is an
     * array so that lambdas can assign into a final field.
     */
    private final Object[][] answer = new Object[1][];

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // Set before the activity is built; getChannel later reports this same value as its third
        // argument.
        Settings.Secure.putString(Myapplication.myApplication.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The casts below rely on createNativeModules returning the constants, share and Kefu
        // modules at indexes 0, 1 and 2; reordering the package breaks them with
        // ClassCastException.
        List<NativeModule> modules = new HxdReactPackage().createNativeModules(host.reactContext);
        constants = (RNConstantsModule) modules.get(0);
        share = (ShareModule) modules.get(1);
        kefu = (KefuModule) modules.get(2);
        // Granted for every test; shareWithoutStoragePermissionAsksForIt revokes one of them
        // afterwards.
        shadowOf(Myapplication.myApplication).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SEND_SMS,
                Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
    }

    @After
    public void tearDown() {
        // a closed dialog's last drawing passes run before the test ends, not in the next one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        backend.stop();
    }

    /**
     * A PackageInfo with only a package name is enough for the module's installed-app checks to
     * succeed.
     */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(host.getPackageManager()).installPackage(info);
    }

    /**
     * Waits until a callback has filled the slot and returns it without clearing it, so a test
     * must reset answer[0] to null before a second call or it gets the earlier answer back at
     * once.
     */
    private Object[] callback() throws Exception {
        Idle.until(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void constantsToastAndUpdateDownloadFromTheServer() throws Exception {
        Map<String, Object> c = constants.getConstants();
        assertEquals(Build.VERSION.SDK_INT, c.get("ANDROID_VERSION"));
        assertTrue(((String) c.get("FMAgent")).length() > 0);
        assertEquals("", c.get("NativeCID"));
        assertEquals("0", c.get("ActionBarHeight"));
        assertNotNull(c.get("AndroidIMEI"));

        // The toast uses a custom layout, so its text is read from tv_toast_message inside the
        // view.
        constants.showToast("已复制");
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_message);
        assertEquals("已复制", toast.getText().toString());

        // The two release-note strings become two child views of ll_content_update, and version
        // "2.0.1" is titled "V2.0.1".
        constants.methodAboutPageUpdate(backend.url() + "/download/hxd.apk",
                Arguments.fromList(Arrays.asList("修复问题", "新功能")), "2.0.1", "0");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("V2.0.1", ((TextView) dialog.findViewById(R.id.tv_updatedialog_title)).getText().toString());
        assertEquals(2, ((LinearLayout) dialog.findViewById(R.id.ll_content_update)).getChildCount());
        // Confirming closes the dialog and downloads the APK; once it has closed, the cached file
        // is compared byte for byte with a fresh fetch of the same URL.
        dialog.findViewById(R.id.bt_updatedialog_ok).performClick();
        Idle.until(() -> !dialog.isShowing());
        File apk = new File(UpGradeAppUtils.getAPKCachePath(Myapplication.myApplication));
        try (InputStream in = new URL(backend.url() + "/download/hxd.apk").openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
        // After the download, an ACTION_VIEW intent with the package-archive MIME type is started
        // to install the file.
        Intent install = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void theHostsStartSetsTheVersionDeviceAndUserAgent() throws Exception {
        kefu.getBootRequst("", 1, args -> answer[0] = args);
        // The callback and the update dialog arrive separately, so the wait covers both; the
        // callback's single argument is the version that the dialog shows with a "V" prefix.
        Idle.until(() -> answer[0] != null && ShadowDialog.getLatestDialog() != null);
        assertArrayEquals(new Object[]{"2.1.0"}, answer[0]);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_updatedialog_title);
        assertEquals("V2.1.0", title.getText().toString());
        // getuserAgent and getChannel are checked without waiting, so they must call back before
        // returning.
        kefu.getuserAgent(args -> answer[0] = args);
        assertTrue(((String) answer[0][0]).length() > 0);
        kefu.getChannel(args -> answer[0] = args);
        assertEquals("a1b2c3d4", answer[0][2]);
    }

    @Test
    public void shareAnswersWhatThePlatformAppAnswered() throws Exception {
        install("com.tencent.mm");
        share.share("活动", "邀请你", "http://a.lender.example/x", 2, args -> answer[0] = args);
        // Share starts its hand-off asynchronously, so the test waits for the started-for-result
        // intent before reading it.
        Idle.until(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        Intent toWechat = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals("com.tencent.mm", toWechat.getPackage());
        // WeChat answers through the app's callback activity
        Activity entry = Robolectric.buildActivity(com.obrolio.hxd.share.wxapi.WXEntryActivity.class,
                new Intent().putExtra("errCode", 0)).setup().get();
        // The entry activity finishes itself after passing on errCode 0, and the pending share
        // callback then receives the success text.
        assertTrue(entry.isFinishing());
        assertArrayEquals(new Object[]{"分享成功"}, callback());

        // QQ answers as the host activity's result
        install("com.tencent.mobileqq");
        answer[0] = null;
        share.share("活动", "", "http://a.lender.example/x", 0, args -> answer[0] = args);
        Idle.until(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        Intent toQq = shadowOf(host).getNextStartedActivityForResult().intent;
        // A cancelled result delivered to the host is routed to the pending share callback as the
        // cancel text.
        shadowOf(host).receiveResult(toQq, Activity.RESULT_CANCELED, null);
        assertArrayEquals(new Object[]{"取消分享"}, callback());
    }

    @Test
    public void shareBySmsOpensTheComposer() throws Exception {
        // Type 5 needs no installed app; the SMS body is the title joined directly to the URL,
        // with the empty second argument left out.
        share.share("活动", "", "http://a.lender.example/x", 5, args -> answer[0] = args);
        Idle.until(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        Intent sms = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getData().toString());
        assertEquals("活动http://a.lender.example/x", sms.getStringExtra("sms_body"));
    }

    @Test
    public void shareWithoutStoragePermissionAsksForIt() throws Exception {
        // With write storage denied, a type 0 share shows a toast instead of starting anything,
        // and no callback is awaited.
        shadowOf(Myapplication.myApplication).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        share.share("活动", "", "http://a.lender.example/x", 0, args -> answer[0] = args);
        Idle.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("QQ分享需要存储权限,请先打开权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void installOauthVerifyAndDelete() throws Exception {
        WritableMap[] installed = new WritableMap[1];
        // isInstall calls back at once with "isInstall" set to "0" before the package is installed
        // and "1" after.
        share.isInstall(0, value -> installed[0] = (WritableMap) value);
        assertEquals("0", installed[0].getString("isInstall"));
        // Without the app installed, authorization fails straight away with code "1" and a
        // message.
        share.doOauthVerify(0, args -> answer[0] = args);
        assertEquals("1", ((WritableMap) callback()[0]).getString("code"));
        assertEquals("授权失败,没有安装应用!", ((WritableMap) answer[0][0]).getString("msg"));

        install("com.tencent.mobileqq");
        share.isInstall(0, value -> installed[0] = (WritableMap) value);
        assertEquals("1", installed[0].getString("isInstall"));
        answer[0] = null;
        share.doOauthVerify(0, args -> answer[0] = args);
        // Read without waiting, so doOauthVerify must start its intent before returning.
        Intent toQq = shadowOf(host).getNextStartedActivityForResult().intent;
        // The uid and name extras of a successful result are copied into the callback map
        // alongside code "0".
        shadowOf(host).receiveResult(toQq, Activity.RESULT_OK, new Intent().putExtra("uid", "u42").putExtra("name", "Ann"));
        WritableMap user = (WritableMap) callback()[0];
        assertEquals("0", user.getString("code"));
        assertEquals("u42", user.getString("uid"));
        assertEquals("Ann", user.getString("name"));

        answer[0] = null;
        share.deleteOauth(0, args -> answer[0] = args);
        assertEquals("取消成功!", ((WritableMap) callback()[0]).getString("msg"));
    }
}
