package com.obrolio.hxd;

/**
 * Values the React Native side and the native screens of this version share for the process's
 * life: the user's session, the device and the host activity.
 */
public class Constants {
    public static String token = "";
    public static String channelID = "";
    public static String userName = "";
    public static String moblePhone = "";
    public static String visionname = "";
    public static String registrationID = "";
    public static String deviceID = "";
    public static String ua = "";
    public static String hx_sign = "";
    public static boolean toLogin;
    public static boolean isFirst;
    public static int kefuCount;
    // the answer could not be read (HXGsonResponseBodyConverter)
    public static int formatErrorCode = 9999;
    public static String formatErrorTip = "数据解析错误";
    public static MainActivity reactActivity;
}
