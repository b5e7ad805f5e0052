/*
 * Downloads a file in the background from the URL in the starting intent to the path in the same
 * intent, using xUtils' HttpUtils. The download runs only when UpGradeAppUtils reports external
 * storage as available. Any file already at that path is deleted first, and a partial file is
 * deleted again on failure. Progress is only logged, and the service stops itself when the
 * download succeeds or fails.
 */
package com.obrolio.hxd.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.obrolio.hxd.utils.UpGradeAppUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class UpGradeAppService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service can only be started with the two string extras
        // read in onStartCommand.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String downLoadUrl = intent.getStringExtra("downLoadUrl");
        String cachePath = intent.getStringExtra("cachePath");
        downLoadnewApp(downLoadUrl, cachePath); // 下载apk
        // With START_REDELIVER_INTENT, if the system kills the service before stopSelf runs, it
        // restarts the service with the same intent, so the download starts again with the same
        // URL and path.
        return START_REDELIVER_INTENT;
    }


    protected void downLoadnewApp(final String downLoadUrl, final String cachePath) {
        HttpUtils http = new HttpUtils();
        if (UpGradeAppUtils.isExternalStorageAvaliable()) {
            final File file = new File(cachePath);
            // Clears anything left at cachePath by an earlier run before writing the new download
            // there.
            if (file.exists()) {
                file.delete();
            }
            http.download(downLoadUrl, cachePath,
                    new RequestCallBack<File>() {
                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            Log.e("======", "暗中下载成功");
                            stopSelf();
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            Log.e("======", "暗中下载");
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                            super.onLoading(total, current, isUploading);
                            // The percentage is computed in long before the cast, e.g. total 2000,
                            // current 500 gives 500*100/2000 = 25; a total of 0 or less yields 0
                            // instead of dividing by zero.
                            int result = total > 0 ? (int) (current * 100 / total) : 0;
                            Log.e("======", "暗中下载:" + result);
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            Log.e("======", "暗中下失败");
                            // Removes the incomplete file so a later run never finds a partial
                            // download at cachePath.
                            if (file.exists()) {
                                file.delete();
                            }
                            stopSelf();
                        }

                    });
        }
    }

}
