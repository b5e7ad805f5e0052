/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2): request() emits whether every
 * permission asked for is granted to the app (below Android 6 they are granted at install;
 * otherwise the grant the system holds now).
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import io.reactivex.Observable;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(() -> {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
            for (String p : permissions) {
                if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) return false;
            }
            return true;
        });
    }
}
