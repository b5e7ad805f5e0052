/*
 * Full-screen image viewer. It loads the image at the URL passed in the intent with FinalBitmap,
 * attaches a PhotoViewAttacher to the image view, and closes when the attacher reports a tap on
 * the photo.
 */
package com.obrolio.hxd.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.obrolio.hxd.R;
import com.obrolio.hxd.imageview.PhotoViewAttacher;

import net.tsz.afinal.FinalBitmap;

public class ImageDetailActivity extends Activity {
    private ImageView iv_imageview_detail_activity;
    private FinalBitmap fbm;
    private PhotoViewAttacher mAttacher;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView for the title bar to be removed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_imageview_detail_syk);
        iv_imageview_detail_activity = (ImageView) findViewById(R.id.iv_imageview_detail_activity);
        url = getIntent().getStringExtra("url");
        fbm =  FinalBitmap.create(this);
        mAttacher = new PhotoViewAttacher(iv_imageview_detail_activity);
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                finish();
            }
        });
    }

    /**
     * Starts the viewer with the image URL under the "url" extra that onCreate reads.
     */
    public static void invok(Activity activity, String url) {
        Intent intent = new Intent(activity, ImageDetailActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 显示大图
        fbm.display(iv_imageview_detail_activity, url);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Android calls onStart right after onRestart, so when the user returns the display call
        // runs in both methods.
        fbm.display(iv_imageview_detail_activity, url);
    }
}
