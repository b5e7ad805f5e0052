/*
 * Runs an in-app upgrade: it shows a dialog listing release notes, downloads the APK to a cache
 * path with xUtils HttpUtils, shows progress in the dialog and optionally in a status-bar
 * notification, then starts the system installer. State lives in static fields. showUpdateDialog
 * captures the dialog's views, and the download callbacks later write to them, so showUpdateDialog
 * must run before the four-argument downLoadnewApp. isLoading marks a download in flight, and
 * backend, set by initData when the user moves the download to the background, turns on
 * notification updates. Separate helpers build cache paths and download a JS bundle that only logs
 * its progress.
 */
package com.obrolio.hxd.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.obrolio.hxd.R;
import com.obrolio.hxd.service.UpGradeAppService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.List;

public class UpGradeAppUtils {
    /**
     * Holds the dialog from the latest showUpdateDialog call; each call replaces it with a new
     * Dialog.
     */
    private static Dialog authorestampdialog;
    static View view_updatedialog;
    static Button bt_updatedialog_ok;
    static TextView tv_progress_updata;
    private static ProgressBar pb_updatedialog;
    public static boolean flag = false;
    public static boolean isclick = false;
    public static boolean homeGuideDialogshow = false;
    private static TextView tv_authorestampdialog_singleok;
    private static TextView tv_authorestampdialog_ok;
    private static TextView tv_authorestampdialog_fail;
    /**
     * Set true in onStart and false on success or failure. showUpdateDialog reads it to reopen in
     * the progress state, and the OK button reads it to block a second download.
     */
    private static boolean isLoading = false;
    /**
     * Created only by initData; the callbacks use manager and mNotification only when backend is
     * true, so both are set whenever they are read.
     */
    private static NotificationManager manager;
    private static Notification mNotification;
    private static TextView tv_updataversion_progressbar;
    /**
     * 安装apk（适配android 7.0）
     *
     * @param filePath apk路径
     */
    public static void installApk(final Activity activity, final String filePath) {
        // Does nothing when the file is missing, so a failed or deleted download produces no
        // installer prompt.
        File file = new File(filePath);
        System.out.println("apkFile.toString():::::::::::::" + file.toString());
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//大于等于版本24
                // setFlags replaces any existing flags; the read grant lets the installer open the
                // content URI.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(activity, "com.obrolio.hxd.fileprovider", file);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                // Before API 24 a plain file URI is accepted, and NEW_TASK is added to the launch
                // flags.
                intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            activity.startActivity(intent);
        }
    }

    /**
     * @return true or false
     * @Description: 判断外部存储是否可用
     */
    public static boolean isExternalStorageAvaliable() {
        //检测SD卡是否挂载上
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so a read-only mount returns false.
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * Assigned true only in initData and never reset here, so after one background choice every
     * later download also updates the notification.
     */
    private static boolean backend = false;

    /**
     * The callbacks write to views captured by showUpdateDialog, so that method must have run
     * first. The old file is deleted first so an earlier copy does not remain at the target path.
     */
    protected static void downLoadnewApp(final Activity activity, final String downLoadUrl, final String cachePath, final Dialog authorestampdialog) {
        HttpUtils http = new HttpUtils();
        File file = new File(cachePath);
        if (file.exists()) {
            file.delete();
        }
        http.download(downLoadUrl, cachePath, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                isLoading = false;
                // The dialog argument may be null; the dialog is closed only after the file is
                // fully downloaded.
                if (authorestampdialog != null) {
                    authorestampdialog.dismiss();
                }
                if (backend) {
                    // Id 1000 is the one shared id for the notification across progress, failure
                    // and cancel.
                    manager.cancel(1000);
                }
                installApk(activity, cachePath);
            }

            @Override
            public void onStart() {
                super.onStart();
                isLoading = true;
                pb_updatedialog.setProgress(0);
                pb_updatedialog.setVisibility(View.VISIBLE);
                view_updatedialog.setVisibility(View.VISIBLE);
                if (backend) {
                    mNotification.contentView.setTextViewText(R.id.tv_hint_updata_notify, "和信贷新版本下载中...");
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                // Multiplies before dividing, in long, to keep precision. For example, total
                // 2,000,000 and current 500,000 give 50,000,000 / 2,000,000 = 25. An unknown or
                // zero total yields 0 instead of dividing by zero.
                int p = total > 0 ? (int) ((current * 100) / total) : 0;
                pb_updatedialog.setProgress(p);
                tv_progress_updata.setText(p + "%");
                if (backend) {
                    mNotification.contentView.setProgressBar(R.id.progressbar_notify, 100, p, false);
                    mNotification.contentView.setTextViewText(R.id.tv_desc, p + "%");
                    // The notification is first posted here, on the first progress tick after the
                    // user chose background mode.
                    manager.notify(1000, mNotification);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                isLoading = false;
                Toast.makeText(activity, "下载失败,请检查您的网络连接并重试", Toast.LENGTH_LONG).show();
                // Shows the OK button again for a retry; isLoading is already false, so a click
                // starts a new download.
                bt_updatedialog_ok.setVisibility(View.VISIBLE);
                tv_progress_updata.setVisibility(View.GONE);
                pb_updatedialog.setVisibility(View.GONE);
                if (backend) {
                    // AUTO_CANCEL replaces the NO_CLEAR flag set by initData, so the failure
                    // notice can be dismissed.
                    mNotification.flags = Notification.FLAG_AUTO_CANCEL;
                    mNotification.contentView.setTextViewText(R.id.tv_hint_updata_notify, "下载失败了,请检查您的网络并重试!");
                    manager.notify(1000, mNotification);
                }
            }
        });
    }

    /**
     * 启动service
     *
     * @param downLoadUrl 最新APP路径
     * @param cachePath   缓存路径
     */
    protected static void downLoadnewApp(Activity activity, String downLoadUrl, String cachePath) {
        // Does not download itself; it passes the URL and path to the service under the keys
        // "downLoadUrl" and "cachePath".
        Intent upgrade_Service = new Intent(activity, UpGradeAppService.class);
        upgrade_Service.putExtra("downLoadUrl", downLoadUrl);
        upgrade_Service.putExtra("cachePath", cachePath);
        activity.startService(upgrade_Service);
    }

    /**
     * isforce equal to "1" marks a forced update, which hides the close icon and the background
     * button. Each item in info is cast to String, and title is shown with a "V" prefix.
     */
    public static void showUpdateDialog(Boolean isFromMaiinActivity, final Activity activity, final String updatelink, List info, String title, final String cachPath, final String isforce) {
        authorestampdialog = new Dialog(activity, R.style.TranslucentBackground);
        authorestampdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The shared listener consumes the back key, so only the close icon or the buttons can
        // dismiss the dialog.
        authorestampdialog.setOnKeyListener(keylistener);
        View updatedialog = UIUtils.inflate(R.layout.updatedialog_view);
        TextView tv_updatedialog_title = (TextView) updatedialog.findViewById(R.id.tv_updatedialog_title);
        LinearLayout ll_content_update = (LinearLayout) updatedialog.findViewById(R.id.ll_content_update);
        // Overwrites the static view fields, so a download already running reports into the newest
        // dialog's views.
        tv_progress_updata = (TextView) updatedialog.findViewById(R.id.tv_progress_updata);
        final Button bt_updatedialog_backend = (Button) updatedialog.findViewById(R.id.bt_updatedialog_backend);
        bt_updatedialog_ok = (Button) updatedialog.findViewById(R.id.bt_updatedialog_ok);
        view_updatedialog = updatedialog.findViewById(R.id.view_updatedialog);
        pb_updatedialog = (ProgressBar) updatedialog.findViewById(R.id.pb_updatedialog);
        ImageView iv_updatedialog_close = (ImageView) updatedialog.findViewById(R.id.iv_updatedialog_close);

        tv_updatedialog_title.setText("V" + title);
        if ("1".equals(isforce)) {
            iv_updatedialog_close.setVisibility(View.GONE);
        } else {
            iv_updatedialog_close.setVisibility(View.VISIBLE);
        }
        // Adds one 14sp TextView per release-note line, each with 10/5 padding and margins.
        for (int i = 0; i < info.size(); i++) {
            TextView tv = new TextView(activity);
            tv.setText((String) info.get(i));
            tv.setTextColor(activity.getResources().getColor(R.color.color_333333));
            tv.setTextSize(14);
            LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tv.setPadding(10, 5, 10, 5);
            lllp.setMargins(10, 5, 10, 5);
            ll_content_update.addView(tv, lllp);
        }
        iv_updatedialog_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Network.checkNetWorkType() == Network.WIFI) {
                }
                authorestampdialog.dismiss();
            }
        });
        // When the dialog reopens during a download, it shows the progress state in place of the
        // OK button. The bar stays empty until the next onLoading tick.
        if (isLoading) {
            bt_updatedialog_ok.setVisibility(View.GONE);
            if ("1".equals(isforce)) {
                tv_progress_updata.setVisibility(View.VISIBLE);
                pb_updatedialog.setVisibility(View.VISIBLE);
                bt_updatedialog_backend.setVisibility(View.GONE);
                // In forced mode the background button is hidden, and the bar and the percent text
                // are moved to 40dp and 33dp top margins. The casts require a RelativeLayout
                // parent.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pb_updatedialog.getLayoutParams();
                lp.topMargin = UIUtils.dip2px(40);
                pb_updatedialog.setLayoutParams(lp);
                RelativeLayout.LayoutParams tvLp = (RelativeLayout.LayoutParams) tv_progress_updata.getLayoutParams();
                tvLp.topMargin = UIUtils.dip2px(33);
                tv_progress_updata.setLayoutParams(tvLp);
            } else {
                tv_progress_updata.setVisibility(View.VISIBLE);
                pb_updatedialog.setVisibility(View.VISIBLE);
                bt_updatedialog_backend.setVisibility(View.VISIBLE);
            }
        }
        bt_updatedialog_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("cachPath", ":::::::: " + cachPath);
                // Clicks do nothing while loading, which keeps the dialog to one download at a
                // time.
                if (isLoading) {
                } else {
                    // Starts the in-process download, passing this dialog so onSuccess can dismiss
                    // it.
                    downLoadnewApp(activity, updatelink, cachPath, authorestampdialog);
                    bt_updatedialog_ok.setVisibility(View.GONE);
                    if ("1".equals(isforce)) {
                        tv_progress_updata.setVisibility(View.VISIBLE);
                        pb_updatedialog.setVisibility(View.VISIBLE);
                        bt_updatedialog_backend.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pb_updatedialog.getLayoutParams();
                        lp.topMargin = UIUtils.dip2px(40);
                        pb_updatedialog.setLayoutParams(lp);
                        RelativeLayout.LayoutParams tvLp = (RelativeLayout.LayoutParams) tv_progress_updata.getLayoutParams();
                        tvLp.topMargin = UIUtils.dip2px(33);
                        tv_progress_updata.setLayoutParams(tvLp);
                    } else {
                        tv_progress_updata.setVisibility(View.VISIBLE);
                        pb_updatedialog.setVisibility(View.VISIBLE);
                        bt_updatedialog_backend.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        bt_updatedialog_backend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Closing the dialog does not stop the download; initData then switches progress
                // reporting to the notification.
                authorestampdialog.dismiss();
                initData(activity);
            }
        });
        authorestampdialog.setContentView(updatedialog);
        authorestampdialog.setCancelable(true);
        if (isFromMaiinActivity) {
            authorestampdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
        authorestampdialog.show();
    }

    /**
     * Returns true for a BACK event whose repeat count is 0, consuming it. Both the down and up
     * events of a single press qualify. Other keys and auto-repeated back events return false.
     */
    static DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };

    private static void initData(Activity activity) {
        // Builds a notification with a custom RemoteViews layout; FLAG_NO_CLEAR keeps the user
        // from clearing it while the download runs.
        manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotification = new Notification(R.mipmap.obrolio_icon, "新版本来袭，快来体验吧", System.currentTimeMillis());
        mNotification.contentView = new RemoteViews("com.obrolio.hxd", R.layout.activity_update_message);
        mNotification.flags = Notification.FLAG_NO_CLEAR;
        // Setting this last means callbacks see backend true only after manager and mNotification
        // exist.
        backend = true;
    }

    /**
     * 初始化apk存放路径
     */
    public static String getAPKCachePath(Context context) {
        // Uses the external cache dir when storage is mounted or not removable, and the internal
        // cache otherwise. Every download reuses the same fixed file name and overwrites it.
        String path = Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable() ?
                context.getExternalCacheDir().getAbsolutePath() :
                context.getCacheDir().getAbsolutePath();
        String path2 = path + "/credithe_test.apk";
        System.out.println("apkPath:" + path2);
        return path2;

    }

    public static String getJSbundleCachePath(Context context) {
        // Places the bundle under the app's internal files dir, in a react_native subfolder.
        String filePath = context.getFilesDir() + File.separator + "react_native/index.android.bundle";
        System.out.println("getJSbundleCachePath::::" + filePath);
        return filePath;
    }

    /**
     * Deletes and re-downloads the file the same way as the APK download, but every callback only
     * logs; no UI or shared state changes.
     */
    public static void downLoadJSbundle(final Activity activity, final String downLoadUrl, final String cachePath) {
        HttpUtils http = new HttpUtils();
        File file = new File(cachePath);
        if (file.exists()) {
            file.delete();
        }
        http.download(downLoadUrl, cachePath, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                Log.e("jsbundle:::", "下载成功:::");
            }

            @Override
            public void onStart() {
                super.onStart();
                Log.e("jsbundle:::", "开始下载:::");
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                Log.e("jsbundle:::", "下载中:::");
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("jsbundle:::", "下载失败:::");
            }
        });
    }

}
