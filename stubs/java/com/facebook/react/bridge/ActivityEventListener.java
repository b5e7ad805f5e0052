/*
 * Stand-in for React Native's bridge (com.facebook.react.bridge): the host activity's results
 * and new intents, handed on to the modules registered with the ReactContext.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Intent;

public interface ActivityEventListener {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);
}
