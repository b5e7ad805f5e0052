package com.obrolio.hxd.rn;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.obrolio.hxd.kefu.KefuModule;
import com.obrolio.hxd.shaoma.ShaomaModule;
import com.obrolio.hxd.share.module.ShareModule;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's native modules, as the React Native host creates them for JavaScript.
 */
public class HxdReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new RNConstantsModule(reactContext));
        ShareModule shareModule = new ShareModule(reactContext);
        // the share and sign-in answers of QQ and Weibo come back as the host's activity results
        reactContext.addActivityEventListener(shareModule);
        modules.add(shareModule);
        modules.add(new KefuModule(reactContext));
        modules.add(new ShaomaModule(reactContext));
        return modules;
    }
}
