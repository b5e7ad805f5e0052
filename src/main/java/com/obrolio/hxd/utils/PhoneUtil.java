/*
 * Reads device and app facts from Android system services: screen size and aspect class, phone
 * number, a device identifier, OS and model strings, app version name and code, and free internal
 * storage. Each method stands alone and keeps no state. Most are static, while the screen width
 * and height getters need an instance.
 */
package com.obrolio.hxd.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;

/**
 * Description: 手机信息
 */

public class PhoneUtil {
    /**
     * 获取分辨率
     *
     * @param mActicity
     * @return
     */
    public static String getDisplayMetrics(Context mActicity) {
        // Gives width then height in pixels joined by an asterisk, e.g. "1080*1920".
        DisplayMetrics dm = mActicity.getApplicationContext().getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }


/**
 * 获取手机号码
 *
 * @param mActicity
 * @return
 */
public static String getLine1Number(Context mActicity) {
    TelephonyManager telephonyManager = (TelephonyManager) mActicity.getSystemService(Context.TELEPHONY_SERVICE);
    return telephonyManager.getLine1Number();
}

    /**
     * 获取IMEI号码
     *
     * @param mActicity
     * @return
     */
    public static String getImei(Context mActicity) {
        String imei;
        try {
            // If reading the device ID throws, for example a SecurityException without phone-state
            // permission, the ANDROID_ID secure setting is returned instead.
            TelephonyManager telephonyManager = (TelephonyManager) mActicity.getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
        } catch (Exception ex) {
            //出错，则获取ANDROID_ID
            imei = Settings.Secure.getString(mActicity.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei;
    }

    /**
     * 获取系统版本
     *
     * @return 手机系统版本信息
     */
    public static String getVersion() throws Exception {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取系统SDK版本
     *
     * @return 手机系统SDK版本号
     */
    public static int getVersionSDK() throws Exception {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * 获取手机型号
     *
     * @return 手机型号
     */
    public static String getModel() throws Exception {
        return android.os.Build.MODEL;

    }

    /**
     * 获取手机中安装的软件版本名
     *
     * @param context 上下文对象，用来获取包管理器
     * @return
     */
    public static String getAppVersion(Context context) {
        // Stays null when the package lookup throws, so callers must handle a null name.
        String appVersionName = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appVersionName;
    }
    /**
     * 获取手机中安装的软件版本号
     *
     * @param context 上下文对象，用来获取包管理器
     * @return
     */
    public static int getAppVersionCode(Context context) {
        // Returns -1 when this app's own package cannot be found.
        int versionCode = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取手机可用内存(内置存储)，单位MB
     */
    public static int getRemainMemory() {
        // Measures the user data partition. Integer division truncates, for example 25600 blocks
        // × 4096 bytes = 104857600 bytes / 1024 / 1024 = 100 MB.
        File phoneDir = Environment.getDataDirectory();
        StatFs sf = new StatFs(phoneDir.getPath());
        int blockSize = sf.getBlockSize();
        int availableBlocks = sf.getAvailableBlocks();
        // The long cast makes the product 64-bit, so a large partition cannot overflow int before
        // the divisions bring it down to MB.
        return (int) ((long) availableBlocks * blockSize / 1024 / 1024);
    }

    /**
     * 获取设备屏幕宽高比：宽高比大于或等于0.6的记为2，否则记为3
     */
    public static int getDeviceType(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        float width = display.getWidth();
        float height = display.getHeight();
        // The ratio is width over height in the current orientation: 1080×1920 gives 0.5625, so 3,
        // while 1200×1920 gives 0.625, so 2. In landscape the ratio exceeds 1, so the result is 2.
        if (width / (1.0 * height) >= 0.6)
            return 2;
        else
            return 3;
    }

    public int getScreenWidth(Context mActicity){
        // Instance method that returns 0 if reading the metrics throws. getScreenHeight below
        // works the same way for the height.
        int width=0;
        try{
            DisplayMetrics dm = mActicity.getApplicationContext().getResources().getDisplayMetrics();
            width=dm.widthPixels;
        }catch(Exception e){
        }
        return width;
    }
    public int getScreenHeight(Context mActicity){
        int height=0;
        try{
            DisplayMetrics dm = mActicity.getApplicationContext().getResources().getDisplayMetrics();
            height=dm.heightPixels;
        }catch(Exception e){
        }
        return height;
    }

}
