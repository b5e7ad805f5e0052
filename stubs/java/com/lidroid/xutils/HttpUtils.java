/*
 * Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils): download() fetches the URL for real
 * with HttpURLConnection on a background thread into the target file and calls the callback's
 * onStart, onLoading, onSuccess or onFailure on the main looper.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Returns nothing, unlike xUtils, whose download hands back an HttpHandler that can cancel the
     * transfer.
     */
    public void download(final String url, final String target, final RequestCallBack<File> callBack) {
        main.post(callBack::onStart);
        new Thread(() -> {
            File file = new File(target);
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                int code = conn.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    conn.disconnect();
                    main.post(() -> callBack.onFailure(new HttpException("HTTP " + code, null), "HTTP " + code));
                    return;
                }
                final long total = conn.getContentLengthLong();
                if (file.getParentFile() != null) file.getParentFile().mkdirs();
                long done = 0;
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        done += n;
                        final long current = done;
                        // onLoading is posted after every buffer read, unlike xUtils, which
                        // reports progress at most once per the callback's rate interval.
                        main.post(() -> callBack.onLoading(total > 0 ? total : current, current, false));
                    }
                }
                main.post(() -> callBack.onSuccess(new ResponseInfo<File>()));
            } catch (final Exception e) {
                main.post(() -> callBack.onFailure(new HttpException(e.getMessage(), e), e.getMessage()));
            }
        }).start();
    }
}
