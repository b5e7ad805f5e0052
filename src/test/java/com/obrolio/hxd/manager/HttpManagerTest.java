/*
 * Tests HttpManager under Robolectric against a Backend started fresh for each test. Each test
 * posts one login request and records which result callback fired in a one-slot array. One test
 * checks that a successful login writes neither the password nor "token" into the captured log;
 * the other checks that a stopped server ends in onFailure.
 */
package com.obrolio.hxd.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.obrolio.hxd.Idle;
import com.obrolio.hxd.mobile.Result;
import com.obrolio.hxd.request.LoginRequest;
import com.obrolio.hxd.server.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    private Backend backend;
    private Activity activity;
    /**
     * One-element array so the anonymous listener and the lambda in login can share it; JUnit
     * builds a new instance per test, so it starts null.
     */
    private final String[] outcome = new String[1];

    private final HttpManager.OnHttpListener listener = new HttpManager.OnHttpListener() {
        // Records nothing, so outcome only ever holds a final result.
        public void onHttpStart() {
        }

        public void onSuccess(Result r) {
            outcome[0] = "success";
        }

        public void onSuccessFalse() {
            outcome[0] = "false";
        }

        public void onFailure(Throwable t, int errorNo, String strMsg) {
            outcome[0] = "failure";
        }
    };

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void login(String password) throws Exception {
        HttpManager.getInstance(activity, false).post(new LoginRequest(activity, "alice", password, null, "Android"), listener);
        // Returns once any result callback has written outcome[0]; the caller then asserts which
        // one it was.
        Idle.until(() -> outcome[0] != null);
    }

    @Test
    public void aLoginLeavesNeitherPasswordNorTokenInTheLog() throws Exception {
        login("alice12345");
        assertEquals("success", outcome[0]);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Every captured log message is checked, and the message is the assertion text so a
            // failure shows the offending line; any message containing the substring "token" fails
            // too.
            assertFalse(item.msg, item.msg.contains("alice12345") || item.msg.contains("token"));
        }
    }

    @Test
    public void stoppedServerCallsOnFailure() throws Exception {
        // Stopping before the request means the post has nothing to reach.
        backend.stop();
        login("alice12345");
        assertEquals("failure", outcome[0]);
    }
}
