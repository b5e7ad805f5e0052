/*
 * Stand-in for afinal's FinalBitmap (net.tsz.afinal), written for this project: display()
 * loads the image at the URL with HttpURLConnection on a background thread and sets it on the
 * view on the main looper (an ImageView gets the bitmap, any other view its background).
 * A URL that fails to load leaves the view as it was.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class FinalBitmap {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** The URL each view was last asked to show (used on the main looper only). */
    private static final Map<View, String> wanted = new WeakHashMap<View, String>();

    private FinalBitmap(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context);
    }

    public void display(final View view, final String url) {
        if (view == null || url == null || url.length() == 0) {
            return;
        }
        wanted.put(view, url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                if (bitmap == null) {
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // a later display() on the same view wins
                        if (!url.equals(wanted.get(view))) {
                            return;
                        }
                        if (view instanceof ImageView) {
                            ((ImageView) view).setImageBitmap(bitmap);
                        } else {
                            view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
                        }
                    }
                });
            }
        }, "FinalBitmap").start();
    }

    private static Bitmap load(String url) {
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(10 * 1000);
            c.setReadTimeout(10 * 1000);
            if (c.getResponseCode() >= 300) {
                return null;
            }
            InputStream in = c.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }
}
