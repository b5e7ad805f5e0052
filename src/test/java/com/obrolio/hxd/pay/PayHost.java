package com.obrolio.hxd.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.facebook.react.bridge.NativeModule;
import com.obrolio.hxd.Idle;
import com.obrolio.hxd.MainActivity;
import com.obrolio.hxd.R;
import com.obrolio.hxd.application.Myapplication;
import com.obrolio.hxd.rn.HxdReactPackage;
import com.obrolio.hxd.server.Backend;
import com.obrolio.hxd.shaoma.ScanCodeActivity;
import com.obrolio.hxd.shaoma.ShaomaModule;
import com.obrolio.hxd.shaoma.ui.MyGridPasswordView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The React Native host of the pay flows as the tests play it: its activity, ShaomaModule, what JavaScript got back. */
class PayHost {
    final Backend backend;
    final MainActivity host;
    ShaomaModule shaoma;
    final List<Object> js = new ArrayList<>();

    PayHost() throws Exception {
        backend = Backend.start();
        backend.tokens.put("tok-alice", backend.users.get("alice")); // JavaScript's sessions
        backend.tokens.put("tok-bob", backend.users.get("bob888"));
        // the device's id, which the host's start reads and the pay requests carry
        Settings.Secure.putString(Myapplication.myApplication.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (NativeModule m : new HxdReactPackage().createNativeModules(host.reactContext)) {
            if (m instanceof ShaomaModule) shaoma = (ShaomaModule) m;
        }
    }

    /** JavaScript opens the scanner with the help page, the pay-code pattern and the user's token. */
    ScanCodeActivity scanner(String token) {
        shaoma.startSaomaActivity(backend.url() + "/h5/qrpay/help", backend.url() + "/h5/qrpay/help",
                "pay.lender.example", token, args -> js.addAll(Arrays.asList(args)));
        return Robolectric.buildActivity(ScanCodeActivity.class, next(host, ScanCodeActivity.class)).setup().get();
    }

    static Intent next(Activity a, Class<?> screen) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    static Intent await(Activity a, Class<?> screen) throws Exception {
        Idle.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        return next(a, screen);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The dialog showing the view of that id, once it is shown. */
    static Dialog dialogWith(int id) throws Exception {
        Idle.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Types the 6-digit password into the password dialog. */
    static void typePassword(String password) throws Exception {
        ((MyGridPasswordView) dialogWith(R.id.pswView).findViewById(R.id.pswView)).getInputView().setText(password);
    }
}
