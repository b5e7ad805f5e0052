/*
 * Exposes native values and actions to React Native JavaScript under the name RNConstantsModule.
 * getConstants gathers the SDK level, the result of FMAgent.onEvent, the channel meta-data, an
 * action bar height read by reflection and a device identifier. The two @ReactMethod methods show
 * the update dialog after a storage permission request and show a toast built from a custom
 * layout.
 */
package com.obrolio.hxd.rn;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.tongdun.android.shell.FMAgent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.obrolio.hxd.application.Myapplication;
import com.obrolio.hxd.R;
import com.obrolio.hxd.utils.ToastUtil;
import com.obrolio.hxd.utils.UIUtils;
import com.obrolio.hxd.utils.UpGradeAppUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class RNConstantsModule extends ReactContextBaseJavaModule {
    /**
     * Kept for system services, the content resolver and the current activity used in the update
     * callback.
     */
    ReactApplicationContext reactContext;

    @Override
    public String getName() {
        return "RNConstantsModule"; //  这是和js里面交互的名字
    }

    public RNConstantsModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    /**
     * Each value has a fallback: an empty string for a missing channel or device ID, and 0 for the
     * height.
     */
    @Nullable
    @Override
    public Map<String, Object> getConstants() {  //  导出给js的常量
        final Map<String, Object> constants = new HashMap<>();
        constants.put("ANDROID_VERSION", Build.VERSION.SDK_INT);
        constants.put("FMAgent", FMAgent.onEvent(getCurrentActivity()));

        String channelid = UIUtils.getAppMetaData(getCurrentActivity(), "BaiduMobAd_CHANNEL");
        Log.e("原生channelid", ":::::::" + channelid);
        if (TextUtils.isEmpty(channelid)) channelid = "";
        constants.put("NativeCID", channelid);
        int actionbarheight = 0;
        // Reads mz_action_button_min_height from the internal dimen class by reflection. On
        // devices without it, any exception leaves the height at 0, which is exported as the
        // string "0".
        try {
            String className = "com.android.internal.R$dimen";
            Class<?> dimenClass = Class.forName(className);
            Object dimens = dimenClass.newInstance();
            Field field = dimenClass.getField("mz_action_button_min_height");
            int heightResId = Integer.parseInt(field.get(dimens).toString());
            actionbarheight = getCurrentActivity().getResources().getDimensionPixelSize(heightResId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        constants.put("ActionBarHeight", String.valueOf(actionbarheight));

        String numberDevice = "";
        // getDeviceId can throw, for example a SecurityException without phone-state permission,
        // and the catch then uses ANDROID_ID instead. A null result without an exception becomes
        // an empty string under the AndroidIMEI key.
        try {
            TelephonyManager tm = (TelephonyManager) reactContext.getSystemService(Context.TELEPHONY_SERVICE);
            numberDevice = tm.getDeviceId();
        } catch (Exception e) {
            numberDevice = Settings.Secure.getString(reactContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(numberDevice)) numberDevice = "";
        constants.put("AndroidIMEI", numberDevice);

        return constants;
    }


    @ReactMethod //  告诉RN我这个方法是要对外暴露的
    public void methodAboutPageUpdate(String updateLink, ReadableArray info, String version_str,
                                      String isforce) {  //  来自js的参数会出现在这里
        // The permission result flag is not read. Once the request emits, the dialog opens with
        // the link, the info array as a list, the version, the APK cache path and isforce.
        new RxPermissions(getCurrentActivity()).request(Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(aBoolean ->
                        UpGradeAppUtils.showUpdateDialog(false, reactContext.getCurrentActivity(), updateLink, info
                                        .toArrayList(), version_str,
                                UpGradeAppUtils.getAPKCachePath(Myapplication.myApplication), isforce)

                )

        ;
    }

    @ReactMethod
    public void showToast(String msg) {
        new ToastUtil(reactContext, R.layout.toast_center_layout, msg).show();
    }
}
