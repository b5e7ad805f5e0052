/*
 * Plays the React Native host. setUp builds MainActivity, picks KefuModule out of
 * HxdReactPackage's native modules and calls its methods directly with WritableMaps and callbacks.
 * The chat service takes its setup from the imkf_peers shared preferences, whose JSON decides how
 * many agents the online row offers and whether starting the service fails. Tests follow the
 * module into KefuActivity, and from there into ChatActivity, by reading the intents each activity
 * started, then build those screens from the intents. Boot requests go to the backend, and its
 * recorded requests and the callback answers are checked.
 */
package com.obrolio.hxd.kefu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.WritableMap;
import com.moor.imkf.IMChatManager;
import com.obrolio.hxd.Constants;
import com.obrolio.hxd.Idle;
import com.obrolio.hxd.MainActivity;
import com.obrolio.hxd.R;
import com.obrolio.hxd.application.Myapplication;
import com.obrolio.hxd.kefu.kefuNative.chat.ChatActivity;
import com.obrolio.hxd.rn.HxdReactPackage;
import com.obrolio.hxd.server.Backend;
import com.obrolio.hxd.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The test plays the React Native host; JavaScript calls KefuModule's methods. */
@RunWith(RobolectricTestRunner.class)
public class KefuTest {
    private Backend backend;
    private MainActivity host;
    private KefuModule kefu;
    /**
     * A one-slot holder that callbacks fill with their arguments, so a test can wait until the
     * answer has arrived.
     */
    private final Object[][] answer = new Object[1][];

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // isKFSDK and kefuCount are statics that outlive a test, so each run starts with the chat
        // service not started and no unread count.
        Myapplication.isKFSDK = false;
        Constants.kefuCount = 0;
        // Clears any message listener an earlier test's chat screen left on the IMChatManager
        // singleton.
        IMChatManager.getInstance().setOnMessageListener(null);
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // KefuModule is picked by type from the package's modules. If none matched, kefu would
        // stay null and each test would fail on its first call.
        for (NativeModule m : new HxdReactPackage().createNativeModules(host.reactContext)) {
            if (m instanceof KefuModule) kefu = (KefuModule) m;
        }
        // READ_PHONE_STATE is granted by default; one test denies it to reach the permission
        // request.
        shadowOf(Myapplication.myApplication).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // A single peer by default lets the online row open the chat with no choice shown.
        peers("[{\"id\":\"10001\",\"name\":\"借款咨询\"}]");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The customer-service account's set-up at the chat service: its peers. */
    private void peers(String json) {
        // The peer JSON is stored under the key YOUR_ACCESS_ID. Later tests clear it or write
        // broken JSON to make the service fail.
        Myapplication.myApplication.getSharedPreferences("imkf_peers", Context.MODE_PRIVATE).edit()
                .putString("YOUR_ACCESS_ID", json).commit();
    }

    /**
     * The four fields that startActivity, startKefu and syncData copy into Constants: token to
     * token, username to userName, phone to moblePhone and channelID to channelID.
     */
    private static WritableMap user() {
        WritableMap m = Arguments.createMap();
        m.putString("token", "t-1");
        m.putString("username", "alice");
        m.putString("phone", "13800000001");
        m.putString("channelID", "web");
        return m;
    }

    private KefuActivity openKefu() throws Exception {
        // The module starts KefuActivity from the host, and only next is used; reading the
        // for-result list as well just clears that same start from it.
        kefu.startActivity(user());
        Intent next = shadowOf(host).getNextStartedActivity();
        shadowOf(host).getNextStartedActivityForResult(); // the same start, in the list of starts for a result
        assertEquals(KefuActivity.class.getName(), next.getComponent().getClassName());
        KefuActivity activity = Robolectric.buildActivity(KefuActivity.class, next).setup().get();
        // The FAQ rows fill in after the screen is set up, and three children means they have
        // loaded.
        Idle.until(() -> activity.ll_wenti_contact.getChildCount() == 3);
        return activity;
    }

    private Intent chatStartedFrom(Activity activity) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        // The start is waited for because it can come only after the chat service starts or a peer
        // is chosen. It must carry request code 10000.
        Idle.until(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult chat = shadow.getNextStartedActivityForResult();
        assertEquals(ChatActivity.class.getName(), chat.intent.getComponent().getClassName());
        assertEquals(10000, chat.requestCode);
        return chat.intent;
    }

    private static String last(ListView list) {
        // The adapter's last item is the newest message line.
        return (String) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
    }

    @Test
    public void startActivityStoresTheUserAndShowsTheFaqThatExpandsAndCollapses() throws Exception {
        KefuActivity activity = openKefu();
        assertEquals("t-1", Constants.token);
        assertEquals("alice", Constants.userName);
        assertEquals("13800000001", Constants.moblePhone);
        assertEquals("web", Constants.channelID);
        assertEquals("联系客服", activity.actionbar_center_title.getText().toString());

        View row = activity.ll_wenti_contact.getChildAt(1);
        assertEquals("提现多久到账？", ((TextView) row.findViewById(R.id.tv_wentititle_one_contact)).getText().toString());
        TextView answerText = row.findViewById(R.id.tv_daan_one_contact);
        assertEquals(View.GONE, answerText.getVisibility());
        // Tapping the title row toggles the answer: GONE to VISIBLE, and a second tap back to
        // GONE.
        row.findViewById(R.id.rl_wentititle_one_contact).performClick();
        assertEquals(View.VISIBLE, answerText.getVisibility());
        assertEquals("工作日提交的提现一般在下一个工作日到账。", answerText.getText().toString());
        row.findViewById(R.id.rl_wentititle_one_contact).performClick();
        assertEquals(View.GONE, answerText.getVisibility());
    }

    @Test
    public void phoneRowAsksThenDials() throws Exception {
        KefuActivity activity = openKefu();
        activity.tv_phone_contact.performClick(); // the label asks as the icon does
        Dialog back = ShadowDialog.getLatestDialog();
        back.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the cancel message
        assertFalse(back.isShowing());
        activity.iv_phone_contact.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing()); // Back let it ask again
        // tv_no_jiarushujia closes the dialog without dialing, so no activity is started.
        ask.findViewById(R.id.tv_no_jiarushujia).performClick();
        assertFalse(ask.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.iv_phone_contact.performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // tv_ok_jiarushujia starts ACTION_DIAL with the service number. ACTION_DIAL only fills in
        // the dialer, so no call permission is needed.
        again.findViewById(R.id.tv_ok_jiarushujia).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void onlineRowWithOnePeerOpensTheChatWhereMessagesShow() throws Exception {
        KefuActivity activity = openKefu();
        activity.iv_online_contace.performClick();
        Intent intent = chatStartedFrom(activity);
        assertEquals("10001", intent.getStringExtra("PeerId"));
        // Opening the chat starts the chat service and sets isKFSDK, which the later tap relies
        // on.
        assertTrue(Myapplication.isKFSDK);

        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ChatActivity chat = controller.get();
        ListView list = chat.findViewById(R.id.lv_chat_messages);
        TextView input = chat.findViewById(R.id.et_chat_input);
        input.setText("怎么提现？");
        chat.findViewById(R.id.tv_chat_send).performClick();
        // A sent message appears as 我： followed by its text, and the input is emptied.
        Idle.until(() -> "我：怎么提现？".equals(last(list)));
        assertEquals("", input.getText().toString());
        // the agent answers through the chat service
        IMChatManager.getInstance().receiveMessage("10001", "在账户页点提现即可");
        // Agent messages are shown with the 客服： prefix.
        Idle.until(() -> "客服：在账户页点提现即可".equals(last(list)));
        controller.pause();
        // the service started once: the next tap (the label does as the icon) goes straight to the peers
        activity.tv_online_contact.performClick();
        assertEquals("10001", chatStartedFrom(activity).getStringExtra("PeerId"));
    }

    @Test
    public void severalPeersLetTheUserChoose() throws Exception {
        // Two peers make the online row offer a choice instead of opening the chat.
        peers("[{\"id\":\"10001\",\"name\":\"借款咨询\"},{\"id\":\"10002\",\"name\":\"理财咨询\"}]");
        KefuActivity activity = openKefu();
        activity.iv_online_contace.performClick();
        // A ProgressDialog is also an AlertDialog, so it is ruled out to get the peer list and not
        // the loading dialog.
        Idle.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, choices.getAdapter().getCount());
        assertEquals("理财咨询", choices.getAdapter().getItem(1));
        // Choosing item 1 starts the chat with that peer's id, 10002.
        shadowOf(choices).performItemClick(1);
        assertEquals("10002", chatStartedFrom(activity).getStringExtra("PeerId"));
    }

    @Test
    public void startKefuGoesStraightToTheChat() throws Exception {
        // startKefu skips KefuActivity: it stores the user and starts the chat from the host with
        // the single default peer.
        kefu.startKefu(user());
        assertEquals("alice", Constants.userName);
        assertEquals("10001", chatStartedFrom(host).getStringExtra("PeerId"));
    }

    @Test
    public void onlineRowAsksForThePermissionAndReportsNoNetworkOrAFailedStart() throws Exception {
        KefuActivity activity = openKefu();
        shadowOf(Myapplication.myApplication).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        activity.iv_online_contace.performClick();
        // With the permission denied, the tap asks for it, and the request shows up as a start for
        // a result with code 4369. That same code is used to give the answer back.
        assertEquals(4369, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        activity.onRequestPermissionsResult(4369, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denied answer starts nothing: no chat and no second request.
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());

        shadowOf(Myapplication.myApplication).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // With no active network, the tap stops at a toast before the service is started.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.iv_online_contace.performClick();
        assertEquals("当前没有网络连接", ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(connected);
        // Clearing the peer config makes starting the service fail. The tap shows a 客服初始化失败 toast,
        // and isKFSDK stays false, so the next tap starts the service again.
        Myapplication.myApplication.getSharedPreferences("imkf_peers", Context.MODE_PRIVATE).edit().clear().commit();
        activity.iv_online_contace.performClick();
        Idle.until(() -> "客服初始化失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Myapplication.isKFSDK);

        // the row works again once the service knows the account
        peers("[{\"id\":\"10001\",\"name\":\"借款咨询\"}]");
        activity.iv_online_contace.performClick();
        assertEquals("10001", chatStartedFrom(activity).getStringExtra("PeerId"));
    }

    @Test
    public void aFailedPeerListLetsTheOnlineRowAskAgain() throws Exception {
        KefuActivity activity = openKefu();
        // Broken JSON lets the service start, which sets isKFSDK, but the peer list fails. One
        // more idle delivers that failure before the config is repaired.
        peers("["); // the service can't give its peers
        activity.iv_online_contace.performClick();
        Idle.until(() -> Myapplication.isKFSDK);
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the failed peer list
        peers("[{\"id\":\"10001\",\"name\":\"借款咨询\"}]");
        // The service is already started, so this tap only asks for the peers again, and now it
        // opens the chat.
        activity.iv_online_contace.performClick();
        assertEquals("10001", chatStartedFrom(activity).getStringExtra("PeerId"));
    }

    @Test
    public void unreadBadgeCountsTheAgentsMessagesUntilTheChatIsBack() throws Exception {
        // A preset kefuCount shows as the badge as soon as the screen opens.
        Constants.kefuCount = 2;
        KefuActivity activity = openKefu();
        assertEquals(View.VISIBLE, activity.tv_count_contact.getVisibility());
        assertEquals("2", activity.tv_count_contact.getText().toString());

        activity.iv_online_contace.performClick();
        Intent chat = chatStartedFrom(activity);
        // The badge follows the chat service's unread count, so one more agent message must show
        // unread + 1.
        int unread = IMChatManager.getInstance().getMsgUnReadCount();
        IMChatManager.getInstance().receiveMessage("10001", "您好");
        Idle.until(() -> String.valueOf(unread + 1).equals(activity.tv_count_contact.getText().toString()));
        // Coming back from the chat, here with RESULT_CANCELED and no data, hides the badge.
        shadowOf(activity).receiveResult(chat, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, activity.tv_count_contact.getVisibility());
    }

    @Test
    public void syncDataPasteAndMoveToBack() throws Exception {
        WritableMap data = user();
        data.putString("token", "t-2");
        // syncData sets Constants and also saves the token, user name and phone through SpUtils.
        kefu.syncData(data);
        assertEquals("t-2", Constants.token);
        assertEquals("t-2", SpUtils.getData("token", ""));
        assertEquals("alice", SpUtils.getData("userName", ""));
        assertEquals("13800000001", SpUtils.getData("moblePhone", ""));

        // zhanTie puts its text on the clipboard and toasts 复制成功.
        kefu.zhanTie("HX-INVITE-42");
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("HX-INVITE-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        kefu.moveToBack();
        assertTrue(shadowOf(host).isTaskMovedToBack());
    }

    @Test
    public void bootAnswersTheVersionOrTheSplashAndOffersTheUpdate() throws Exception {
        // Version 1.9.0 is older than the server's 2.1.0. So type 1 answers 2.1.0 and shows the
        // update dialog, whose close icon is hidden.
        Constants.visionname = "1.9.0";
        kefu.getBootRequst("t-1", 1, args -> answer[0] = args);
        Idle.until(() -> answer[0] != null && ShadowDialog.getLatestDialog() != null);
        assertArrayEquals(new Object[]{"2.1.0"}, answer[0]);
        Dialog forced = ShadowDialog.getLatestDialog();
        assertEquals("V2.1.0", ((TextView) forced.findViewById(R.id.tv_updatedialog_title)).getText().toString());
        assertEquals(View.GONE, forced.findViewById(R.id.iv_updatedialog_close).getVisibility());

        Constants.visionname = "2.1.0";
        answer[0] = null;
        // With the version current and type 0, the callback gets the splash picture's URL on the
        // backend.
        kefu.getBootRequst("t-1", 0, args -> answer[0] = args);
        Idle.until(() -> answer[0] != null);
        assertArrayEquals(new Object[]{backend.url() + "/pic/splash.png"}, answer[0]);

        // the server refuses a start without the version
        Constants.visionname = "";
        answer[0] = null;
        // With an empty version, the server refuses the request, and the callback still answers,
        // with an empty string.
        kefu.getBootRequst("t-1", 1, args -> answer[0] = args);
        Idle.until(() -> answer[0] != null);
        assertArrayEquals(new Object[]{""}, answer[0]);
    }

    @Test
    public void bootFirstIsSentOncePerVersion() throws Exception {
        Constants.visionname = "2.1.0";
        Constants.deviceID = "dev-1";
        Constants.channelID = "web";
        kefu.getBootFirst();
        // The first-boot flag is kept per version, here under 2.1.0appFirst, and turns false once
        // the report has been sent.
        Idle.until(() -> Boolean.FALSE.equals(SpUtils.getData("2.1.0appFirst", true)));
        assertEquals(1, backend.firstBoots.size());
        assertEquals("web", backend.firstBoots.get(0).get("channel"));
        kefu.getBootFirst();
        // The second call must send nothing. The sleep and idle give any stray request time to
        // reach the backend before the count is read again.
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, backend.firstBoots.size());
    }
}
