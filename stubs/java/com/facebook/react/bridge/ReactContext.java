/*
 * Stand-in for React Native's ReactContext (com.facebook.react.bridge): the context the host
 * gives its modules. It knows the activity in front (onHostResume), hands the activity's results
 * on to the registered listeners, and delivers device events to the JavaScript listeners the
 * host registered (the JS side's DeviceEventEmitter.addListener).
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
    private WeakReference<Activity> currentActivity;
    private final List<ActivityEventListener> activityEventListeners = new CopyOnWriteArrayList<>();
    private final Map<String, List<Callback>> jsListeners = new HashMap<>();

    public ReactContext(Context base) {
        super(base);
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public void onHostResume(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        activityEventListeners.add(listener);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener l : activityEventListeners) {
            l.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /** JavaScript's DeviceEventEmitter.addListener(eventName, fn), as the host registers it. */
    public synchronized void addJSEventListener(String eventName, Callback listener) {
        if (!jsListeners.containsKey(eventName)) jsListeners.put(eventName, new ArrayList<Callback>());
        jsListeners.get(eventName).add(listener);
    }

    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        // Unlike React Native, which gives a proxy for any registered JavaScript module and queues
        // each call to the JavaScript thread, this stub throws for every interface but
        // RCTDeviceEventEmitter, and its emit calls the addJSEventListener callbacks at once on
        // the caller's thread.
        if (jsInterface != DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
            throw new IllegalArgumentException("no such JavaScript module: " + jsInterface.getName());
        }
        return (T) new DeviceEventManagerModule.RCTDeviceEventEmitter() {
            @Override
            public void emit(String eventName, Object data) {
                List<Callback> listeners;
                synchronized (ReactContext.this) {
                    listeners = jsListeners.containsKey(eventName)
                            ? new ArrayList<>(jsListeners.get(eventName)) : new ArrayList<Callback>();
                }
                for (Callback c : listeners) c.invoke(data);
            }
        };
    }
}
