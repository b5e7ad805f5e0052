/*
 * Base class for the money tests: it starts a fresh Backend before each test and stops it
 * afterwards, and it offers a text lookup and a login helper. login posts a login request through
 * the app's HttpManager and waits for the answer. It then writes the user name, the usable balance
 * and the token into the same global fields and preferences the screens read.
 */
package com.obrolio.hxd.money;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.obrolio.hxd.Contens;
import com.obrolio.hxd.Idle;
import com.obrolio.hxd.manager.HttpManager;
import com.obrolio.hxd.manager.PreManager;
import com.obrolio.hxd.mobile.Result;
import com.obrolio.hxd.mobile.UserInfo;
import com.obrolio.hxd.request.LoginRequest;
import com.obrolio.hxd.server.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Base of the money tests: runs the backend stand-in around each test; logs a seeded user in as LoginActivity does. */
@RunWith(RobolectricTestRunner.class)
public abstract class Session {
    /**
     * Package-private so subclasses can seed or stop it; a new one is started for every test.
     */
    Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Logs in through /users/login and keeps what LoginActivity keeps. */
    static void login(String userName, String password) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Contens.connectivityManager = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A one-slot array carries the answer out of the callback, and Idle.until waits for it to
        // be filled.
        final UserInfo[] info = new UserInfo[1];
        HttpManager.getInstance(host, false).post(new LoginRequest(host, userName, password, null, "Android"),
                new HttpManager.OnHttpListener() {
                    public void onHttpStart() {
                    }

                    public void onSuccess(Result result) {
                        info[0] = (UserInfo) result;
                    }

                    public void onSuccessFalse() {
                    }

                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                    }
                });
        Idle.until(() -> info[0] != null);
        Contens.usename = info[0].data.userName;
        // initSP is called after the user name is stored, and the token is then written through
        // the same PreManager.
        PreManager.instance(host).initSP();
        Contens.can_use_account = info[0].data.account_can_use;
        PreManager.instance(host).setToken(info[0].data.token);
    }
}
