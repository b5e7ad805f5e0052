/*
 * Static helpers that reach resources, toasts and inflation through Myapplication.myApplication,
 * so they only work once that field is set. They also read manifest meta-data, format amounts and
 * convert dp to pixels.
 */
package com.obrolio.hxd.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.obrolio.hxd.application.Myapplication;

import java.text.DecimalFormat;

/**
 * Helpers of this version's screens over the application context.
 */
public class UIUtils {

    public static Context getContext() {
        return Myapplication.myApplication;
    }

    public static int getColor(int colorId) {
        return getContext().getResources().getColor(colorId);
    }

    public static void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /** A short hint to the user of what happened. */
    public static void showToastorHint(String msg) {
        showToast(msg);
    }

    public static View inflate(int layoutId) {
        // With a null root, the layout's root layout parameters are not kept.
        return View.inflate(getContext(), layoutId, null);
    }

    /** The manifest's application meta-data under the key, or null. */
    public static String getAppMetaData(Context ctx, String key) {
        if (ctx == null || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            // A value of any type, such as an integer, is returned through toString(). An unknown
            // package gives null instead of an exception.
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return null;
            }
            Object value = info.metaData.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** An amount with thousands separators and two decimals, e.g. 1,234.50. */
    public static String setThousands(double money) {
        // Uses DecimalFormat's default HALF_EVEN rounding and the default locale's symbols. A
        // negative amount keeps its sign: −1234.5 becomes −1,234.50.
        return new DecimalFormat("#,##0.00").format(money);
    }

    public static int dip2px(int dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 2.75 is 8.25 +
        // 0.5, which gives 8px.
        return (int) (dip * density + 0.5f);
    }
}
