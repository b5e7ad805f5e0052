/*
 * Stand-in for lib_zxing's CaptureFragment: the camera. It shows the layout CodeUtils gave it;
 * what the camera would decode comes in through handleDecode (a test plays the camera) and goes
 * to the AnalyzeCallback. After a result it waits until its handler gets restart_preview.
 */
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obrolio.hxd.R;

public class CaptureFragment extends Fragment {

    private CodeUtils.AnalyzeCallback analyzeCallback;
    private Handler handler;
    private boolean scanning;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        int layoutId = bundle == null ? -1 : bundle.getInt(CodeUtils.LAYOUT_ID, -1);
        return layoutId == -1 ? new FrameLayout(inflater.getContext()) : inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == R.id.restart_preview) {
                    scanning = true;
                }
            }
        };
        scanning = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        handler = null;
        scanning = false;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    /** A code the camera decoded (null or empty: nothing could be read). */
    public void handleDecode(String result, Bitmap barcode) {
        if (!scanning || analyzeCallback == null) {
            return;
        }
        scanning = false;
        if (result == null || result.isEmpty()) {
            analyzeCallback.onAnalyzeFailed();
        } else {
            analyzeCallback.onAnalyzeSuccess(barcode, result);
        }
    }
}
