/*
 * Shows a payment QR code, replaces it before it expires, and keeps asking whether a payment
 * against it has arrived, opening PayMoneyActivity when one has. getCodeView fetches a code; when
 * the fetch completes it starts a polling thread if polling may restart, and starts the refresh
 * thread only the first time. Both threads count seconds in shared volatile fields and post to
 * mHandler, which runs notifyCodeView or getCodeView on the main thread. The flags polling,
 * mayStartPolling and codeNotify decide which loops keep running and when polling may restart
 * after an error. While shown, the screen blocks screenshots and raises the system brightness to
 * full, restoring the saved value on pause.
 */
package com.obrolio.hxd.beisao;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.NetworkOnMainThreadException;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apkfuns.logutils.LogUtils;
import com.obrolio.hxd.Constants;
import com.obrolio.hxd.R;
import com.obrolio.hxd.base.BaseActivity;
import com.obrolio.hxd.domain.PayCodeInfo;
import com.obrolio.hxd.domain.PayNotifyCodeInfo;
import com.obrolio.hxd.net.ApiException;
import com.obrolio.hxd.net.Network;
import com.obrolio.hxd.net.ProgressSubscriber;
import com.obrolio.hxd.shaoma.ScanCodeActivity;
import com.obrolio.hxd.utils.UIUtils;
import com.obrolio.hxd.webview.WebViewActivity;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class PayCodeActivity extends BaseActivity {

    @ViewInject(R.id.pay_code_help)
    TextView helpTextView;
    @ViewInject(R.id.pay_code_notify)
    ImageView notifyImageView;
    @ViewInject(R.id.pay_code_iv)
    ImageView codeImageView;
    @ViewInject(R.id.pay_code_sao_btn)
    LinearLayout saoLayout;

    /**
     * Lifetime of the current code in seconds, never below 11 once a code has arrived.
     */
    private int qrValidTime = 0;
    /**
     * Seconds since the current code arrived or the last refresh was posted, counted by the
     * refresh thread.
     */
    private volatile int time = 0;
    /**
     * Seconds since the last status request, counted by the polling thread; a new request is
     * posted when it reaches 10.
     */
    private volatile int notifyTime = 0;
    /**
     * Brightness read on entry and put back in onPause; stays 255 if the read fails.
     */
    private int screenBrightness = 255;
    /**
     * While true, the polling thread keeps looping and handler message 1 is acted on; errors and
     * onDestroy clear it.
     */
    private volatile boolean polling = true;
    private volatile boolean codeNotify = true;
    /**
     * Lets only the first completed fetch start the refresh thread, which then runs until
     * onDestroy.
     */
    private boolean isNotifyGetCode = true;
    /**
     * True when no polling thread should be running, so the next completed fetch starts one; each
     * error sets it back to true.
     */
    private boolean mayStartPolling = true;
    /**
     * Counts the polling threads started; only the latest one keeps looping.
     */
    private volatile int pollThreads = 0;
    /**
     * Number of the code on screen, used both to draw the QR image and to ask about payment
     * status.
     */
    private String qrNo;
    /**
     * The status request in flight, disposed before the next one starts so that only one runs at a
     * time.
     */
    private Disposable disposable;

    /**
     * Built while the activity is constructed, so its messages are handled on the main thread
     * where views may be changed. arg1 is 1 from the polling thread and 2 from the refresh thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1:
                    // Checked again here because polling may have been cleared after the message
                    // was posted.
                    if (polling) {
                        notifyCodeView();
                    }
                    break;
                case 2:
                    getCodeView();
                    break;
            }
        }
    };

    @Override
    public int getContentView() {
        return R.layout.activity_pay_code;
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
    }

    @Override
    public boolean havePopHint() {
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
        actionbar.setBackgroundColor(UIUtils.getColor(R.color.color_e71d36));
        divider_line.setBackgroundColor(UIUtils.getColor(R.color.color_e71d36));
        actionbar_iv_back.setImageResource(R.mipmap.fanhui_jiantou_white);
        tv_lefttitle.setText("付款");
        tv_lefttitle.setTextColor(UIUtils.getColor(R.color.white));
        tv_lefttitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        login_activity_TV_register.setText("订单明细");
        login_activity_TV_register.setTextColor(UIUtils.getColor(R.color.white));
        login_activity_TV_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PayCodeActivity.this, OrderHistoryActivity.class));
            }
        });
        // FLAG_SECURE keeps this window out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Read before brightness is raised; read afterwards, the saved value would already be 255
        // and onPause would leave the screen at full brightness.
        screenBrightness = getScreenBrightness();
        saveScreenBrightness(255);
        getCodeView();
    }

    @Override
    protected void initListener() {
        super.initListener();
        notifyImageView.setOnClickListener(this);
        helpTextView.setOnClickListener(this);
        saoLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.pay_code_notify:
                // Manual refresh; the icon is disabled while a fetch runs, so taps cannot stack
                // requests.
                getCodeView();
                break;
            case R.id.pay_code_help:
                WebViewActivity.invoke(this, ScanCodeActivity.qrpay_passive_protocol, "查看帮助", "", "", "");
                break;
            case R.id.pay_code_sao_btn:
                startActivity(new Intent(this, ScanCodeActivity.class));
                finish();
                break;
        }
    }

    public void getCodeView() {
        setNotifyImage(true);
        Network.getInstance().getCodeInfo().subscribe(new ProgressSubscriber<PayCodeInfo.DataBean>() {
            @Override
            public void onNext(PayCodeInfo.DataBean dataBean) {
                qrNo = dataBean.getQrNo();
                // Example: "60" gives 60, so a refresh is posted after 50 seconds; "8" or "10"
                // gives 11, a refresh after 1 second. A non-numeric value makes parseInt throw.
                qrValidTime = Integer.parseInt(dataBean.getQrValidTime()) > 10 ? Integer.valueOf(dataBean.getQrValidTime()) : 11;
                // Restarts the refresh count so the new code gets its full period.
                time = 0;
                getQRCode(qrNo);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                setNotifyImage(false);
                // An error stops the polling loop, and mayStartPolling lets the next successful
                // fetch start a new one.
                polling = false;
                mayStartPolling = true;
            }

            @Override
            public void onComplete() {
                super.onComplete();
                setNotifyImage(false);
                // Setting 9 makes the polling thread reach 10 on its next tick, so the first
                // status request for this code goes out about a second later, even from a thread
                // that was already running.
                notifyTime = 9;
                if (mayStartPolling) {
                    polling = true;
                    mayStartPolling = false;
                    notifyCode();
                }
                if (isNotifyGetCode) {
                    notifyGetCode();
                    isNotifyGetCode = false;
                }
                Toast.makeText(PayCodeActivity.this, "刷新成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void notifyCodeView() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Restarts the ten-second count from this request.
        notifyTime = 0;
        disposable = Network.getInstance().getNotifyCodeInfo(qrNo).subscribe(new Consumer<PayNotifyCodeInfo.DataBean>() {
            @Override
            public void accept(@NonNull PayNotifyCodeInfo.DataBean dataBean) throws Exception {
                // A non-null result means a payment arrived: its number, amount and merchant name
                // go to PayMoneyActivity and this screen closes.
                if (dataBean != null) {
                    Intent intent = new Intent(PayCodeActivity.this, PayMoneyActivity.class);
                    intent.putExtra("qrNo", dataBean.getQrNo());
                    intent.putExtra("txnAmt", dataBean.getTxnAmt());
                    intent.putExtra("merName", dataBean.getTransAddnInfo().getMerName());
                    startActivity(intent);
                    finish();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                if (throwable instanceof ApiException) {
                    ApiException mException = (ApiException) throwable;
                    // A result code equal to Constants.formatErrorCode is ignored: nothing is
                    // shown, polling goes on, and the next request follows ten seconds later.
                    if (mException.resultCode != Constants.formatErrorCode) {
                        onError(throwable);
                        polling = false;
                        mayStartPolling = true;
                    }
                } else {
                    // Any error that is not an ApiException is shown as a hint and stops polling.
                    onError(throwable);
                    polling = false;
                    mayStartPolling = true;
                }
            }
        });
    }

    /**
     * Turns failures into hints. Result code 1001 reports "PhoneValidate" and closes the screen,
     * 3012 is only logged, and unrecognised types show the data error tip.
     */
    private void onError(Throwable throwable) {
        // Only logged; no hint is shown for this type.
        if (throwable instanceof NetworkOnMainThreadException) {
            LogUtils.e(throwable);
        } else if (throwable instanceof UnknownHostException) {
            UIUtils.showToastorHint("请检查您的网络连接!");
            LogUtils.e(throwable);
        } else if (throwable instanceof SocketTimeoutException) {
            UIUtils.showToastorHint("服务器请求超时");
            LogUtils.e(throwable);
        } else if (throwable instanceof HttpException || throwable instanceof ConnectException) {
            LogUtils.e(throwable);
            UIUtils.showToastorHint("请检查您的网络连接!");
        } else if (throwable instanceof ApiException) {
            ApiException mException = (ApiException) throwable;
            if (mException.resultCode == 1001) {
                ScanCodeActivity.successCallback.invoke("PhoneValidate");
                finish();
            } else if (mException.resultCode == 3012) {
                LogUtils.d(mException.getMessage());
            } else {
                UIUtils.showToastorHint(mException.getMessage());
            }
        } else {
            LogUtils.e(throwable);
            UIUtils.showToastorHint(Constants.formatErrorTip);
        }
    }

    public void getQRCode(String content) {
        // Encodes the code string as a 420 by 420 pixel bitmap and shows it.
        Bitmap mBitmap = CodeUtils.createImage(content, 420, 420, null);
        codeImageView.setImageBitmap(mBitmap);
    }

    private void saveScreenBrightness(int bright) {
        try {
            // Writing system settings needs the WRITE_SETTINGS permission; without it the
            // exception is caught and printed, and brightness stays as it was.
            android.provider.Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, bright);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getScreenBrightness() {
        try {
            // If the read fails, the field keeps its previous value, 255 at first, and that value
            // is returned.
            screenBrightness = android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenBrightness;
    }

    // Polls the payment status every ten seconds while polling is set
    public void notifyCode() {
        // Incrementing before the thread starts makes each older polling thread fail its check on
        // its next pass and exit.
        final int thread = ++pollThreads;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The flag is checked once a second, so the thread ends within about a second
                // after the flag is cleared, or once a newer polling thread has started.
                while (polling && thread == pollThreads) {
                    // With notifyCodeView resetting the count to 0, a request goes out every ten
                    // seconds while polling lasts.
                    notifyTime += 1;
                    if (notifyTime == 10 && polling) {
                        Message message = new Message();
                        message.arg1 = 1;
                        mHandler.sendMessage(message);
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    // Requests a new code ten seconds before the current one expires
    public void notifyGetCode() {
        // Started once, from the first completed fetch; later fetches reset time instead of
        // starting another thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (codeNotify) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    time++;

                    // Equality, not a threshold. The count starts over when the refresh is
                    // posted, so a refresh that fails is posted again one period later.
                    if ((qrValidTime - 10) == time && codeNotify) {
                        // Example: with qrValidTime 60, a refresh is posted when time reaches 50
                        // and the count restarts at 0; onNext resets it again when the new code
                        // arrives.
                        time = 0;
                        Message message = new Message();
                        message.arg1 = 2;
                        mHandler.sendMessage(message);
                    }
                }
            }
        }).start();
    }

    /**
     * true spins the refresh icon and disables it during a fetch; false stops the spin and allows
     * taps again.
     */
    private void setNotifyImage(boolean isAnimation) {
        if (isAnimation) {
            notifyImageView.startAnimation(imageRotate());
            notifyImageView.setEnabled(false);
        } else {
            notifyImageView.clearAnimation();
            notifyImageView.setEnabled(true);
        }
    }

    /**
     * One full turn about the view's centre every 700 ms at constant speed, repeating until
     * clearAnimation is called.
     */
    public Animation imageRotate() {
        RotateAnimation rotateAnim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//首先确定基准对象
        LinearInterpolator linear = new LinearInterpolator();//线性
        rotateAnim.setInterpolator(linear);
        rotateAnim.setRepeatCount(Animation.INFINITE);//循环往复
        rotateAnim.setDuration(700);//动画时间
        return rotateAnim;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Puts back the brightness saved on entry whenever the screen leaves the foreground.
        saveScreenBrightness(screenBrightness);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        polling = false;
        // Clearing both flags makes the polling and refresh loops end within about a second.
        codeNotify = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // initData does not run again on restart, so full brightness is set here after onPause
        // lowered it.
        saveScreenBrightness(255);
    }
}
