/*
 * Stand-in for React Native's DeviceEventManagerModule: RCTDeviceEventEmitter.emit hands an event
 * to the JavaScript listeners of that name (DeviceEventEmitter.addListener on the JS side).
 */
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}
