/*
 * Hosts a QR scanning screen built on a zxing CaptureFragment. startSaomaActivity stores a React
 * Native callback, protocol URLs and match patterns in static fields before it starts the
 * activity. A scanned text must contain one of the comma-separated patterns; it is then sent to
 * Network.parsePayCode. The parsed code opens PayMoneyNeedInputActivity when its price is 0 and
 * PayMoneyNoInputActivity otherwise. Mismatches and most errors show a hint or toast and restart
 * scanning through resetScan. lightOff tracks the torch, which is forced off on every decoded
 * result and on pause.
 */
package com.obrolio.hxd.shaoma;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.apkfuns.logutils.LogUtils;
import com.obrolio.hxd.R;
import com.obrolio.hxd.base.BaseActivity;
import com.obrolio.hxd.beisao.OrderHistoryActivity;
import com.obrolio.hxd.beisao.PayCodeActivity;
import com.obrolio.hxd.net.ApiException;
import com.obrolio.hxd.net.Network;
import com.obrolio.hxd.net.ProgressSubscriber;
import com.obrolio.hxd.shaoma.data.SaoPayCodeInfo;
import com.obrolio.hxd.utils.DialogMananger;
import com.obrolio.hxd.utils.UIUtils;
import com.obrolio.hxd.webview.WebViewActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import io.reactivex.Flowable;

import java.util.Arrays;
import java.util.List;

/**
 * 扫一扫
 */

public class ScanCodeActivity extends BaseActivity {
  private CaptureFragment mCaptureFragment;
  /**
   * Static, so every instance sees the callback from the most recent launch; it is invoked with
   * "PhoneValidate" when parsing fails with code 1001.
   */
  public static com.facebook.react.bridge.Callback successCallback;
  public static String qrpay_passive_protocol;
  private static String qrpay_main_protocol;
  /**
   * When null, any non-empty scan result simply closes the screen without being parsed.
   */
  private static String qrpay_main_pattern;

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * @param qrpay_main_pattern 二维码内容需包含的匹配串，逗号分隔
   */
  public static void startSaomaActivity(Activity context, com.facebook.react.bridge.Callback successCallback, String qrpay_main_protocol, String qrpay_main_pattern, String qrpay_passive_protocol ) {
    // The statics are set before startActivity because the new instance reads them in initView and
    // in analyzeCallback.
    ScanCodeActivity.successCallback = successCallback;
    ScanCodeActivity.qrpay_passive_protocol = qrpay_passive_protocol;
    ScanCodeActivity.qrpay_main_protocol = qrpay_main_protocol;
    ScanCodeActivity.qrpay_main_pattern = qrpay_main_pattern;
	  Intent intent = new Intent(context, ScanCodeActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected void initView() {
    initActionBar();
    mViewHolderHelper.setOnClickListener(R.id.iv_shoudian, v -> {
      // A tap turns the light on while it is off, and off while it is on.
      CodeUtils.isLightEnable(lightOff);
      lightOff = !lightOff;
    }).setOnClickListener(R.id.tv_shoudian, v -> {
      CodeUtils.isLightEnable(lightOff);
      lightOff = !lightOff;
    }).setOnClickListener(R.id.tv_chakanbangzhu, v -> {
      // The help link opens the qrpay_main_protocol URL in a web view.
      WebViewActivity.invoke(this, ScanCodeActivity.qrpay_main_protocol, "查看帮助", "", "","");
    }).setOnClickListener(R.id.iv_beishao, v -> {
      startActivity(new Intent(this, PayCodeActivity.class));
      // Finishing after launching the pay-code screen keeps this scanner out of the back stack.
      finish();
    }).setOnClickListener(R.id.tv_beishao, v -> {
      startActivity(new Intent(this, PayCodeActivity.class));
      finish();
    });
    tv_lefttitle.setText("扫一扫");
    // Tapping login_activity_TV_register opens the order history without closing the scanner.
    login_activity_TV_register.setOnClickListener(v -> {
      Intent intent = new Intent(this, OrderHistoryActivity.class);
      startActivity(intent);
    });
    tv_lefttitle.setTextColor(UIUtils.getColor(R.color.white));
    findViewById(R.id.divider_line).setVisibility(View.INVISIBLE);
    login_activity_TV_register.setTextColor(UIUtils.getColor(R.color.white));
    actionbar_iv_back.setImageResource(R.mipmap.fanhui_jiantou_white);
    actionbar.setBackgroundColor(UIUtils.getColor(R.color.transparent));
    mCaptureFragment = new CaptureFragment();
    // 为二维码扫描界面设置定制化界面
    CodeUtils.setFragmentArgs(mCaptureFragment, R.layout.layout_my_camera);
    // The callback is attached before the fragment is committed, so the first decode already
    // reaches analyzeCallback.
    mCaptureFragment.setAnalyzeCallback(analyzeCallback);
    // The commit is asynchronous; until the fragment is running, its handler can be null, which
    // resetScan checks for.
    getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, mCaptureFragment).commit();
  }

  @Override
  public int getContentView() {
    return R.layout.activity_scan_code;
  }

  /**
   * 二维码解析回调函数
   */
  CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
    @Override
    public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
      // The torch is turned off on each result and lightOff is set to match, so the next tap turns
      // it back on.
      CodeUtils.isLightEnable(false);
      lightOff = true;
      if (result == null || result.isEmpty()) {
        finish();
        UIUtils.showToast("没获取到二维码信息");
        resetScan();
      } else if (qrpay_main_pattern != null) {
        // Patterns are comma-separated. When no pattern is in the result, a hint dialog restarts
        // scanning on dismiss. The first pattern found sends the result for parsing.
        List<String> patterns = Arrays.asList(qrpay_main_pattern.split(","));
        LogUtils.e(patterns);
        // misses counts the patterns absent from the result, and the dialog appears only when it
        // equals the pattern count. With patterns "a,b" and result "xbx", "a" misses once and then
        // "b" matches, so parsing starts. An empty element, as in "a,,b", is contained in every
        // result and so always matches.
        int misses = 0;
        for (String pattern : patterns) {
          if (!result.contains(pattern)) {
            LogUtils.e("result == " + result);
            if (++misses == patterns.size()) {
              DialogMananger.showHintDialog(ScanCodeActivity.this, "安全提示", "二维码无效或已过期\n请重新获取再试").setOnDismissListener(dialog -> {
                resetScan();
              });
            }
            continue;
          }
          // 表明扫描成功 result为扫描的最终值
          LogUtils.e("resultssssss == " + result);
          // The request is bound to DESTROY, so its subscription is disposed when the activity is
          // destroyed.
          Flowable<SaoPayCodeInfo> saoPayCodeInfoFlowable = Network.getInstance().parsePayCode(result);
          saoPayCodeInfoFlowable.compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new ProgressSubscriber<SaoPayCodeInfo>(ScanCodeActivity.this) {
            @Override
            public void onNext(SaoPayCodeInfo saoPayCodeInfo) {
              resetScan();
              // A price of 0 routes to the screen where the user types the amount; any other price
              // goes to the confirm-only screen.
              if (saoPayCodeInfo.getPrice() == 0) {
                Intent intent = new Intent(ScanCodeActivity.this, PayMoneyNeedInputActivity.class);
                intent.putExtra("saoPayCodeInfo", saoPayCodeInfo);
                startActivity(intent);
              } else {
                Intent intent = new Intent(ScanCodeActivity.this, PayMoneyNoInputActivity.class);
                intent.putExtra("saoPayCodeInfo", saoPayCodeInfo);
                startActivity(intent);
              }
              finish();
            }

            @Override
            public void onError(Throwable e) {
              // The progress dialog is dismissed first, so each branch below can show its own
              // dialog, toast or error.
              dismissProgressDialog();
              ApiException exception = castException(e);
              if (exception != null) {
                // For 5004 the dialog restarts scanning on dismiss, through resetScanOnDismiss.
                if (exception.resultCode == 5004) {
                  resetScanOnDismiss(DialogMananger.showHintDialog(ScanCodeActivity.this, "安全提示", "二维码无效或已过期\n请重新获取再试"));
                } else if (exception.resultCode == 1001) {
                  resetScan();
                  successCallback.invoke("PhoneValidate");
                  finish();
                } else {
                  super.onError(e);
                  resetScan();
                }
              } else if (checkException(e)) {
				  resetScan();
                  UIUtils.showToastorHint("您的网络状态不好，无法进行扫码支付流程");
                  LogUtils.e(e);
              } else {
                resetScan();
                super.onError(e);
              }
            }
          });

          // Stops at the first matching pattern, so one scan sends at most one parse request.
          break;
        }
      } else {
        finish();
      }
    }

    /**
     * 二维码解析失败
     */
    @Override
    public void onAnalyzeFailed() {
      // A failed decode sets result_type 2 with an empty result_string as an OK result, then
      // finishes.
      Intent resultIntent = new Intent();
      Bundle bundle = new Bundle();
      bundle.putInt("result_type", 2);
      bundle.putString("result_string", "");
      resultIntent.putExtras(bundle);
      setResult(RESULT_OK, resultIntent);
      finish();
    }
  };

  /**
   * true means the torch is off; the tap handlers pass this value to CodeUtils.isLightEnable and
   * then flip it.
   */
  private boolean lightOff = true;

  /**
   * The dialog restarts scanning only once it is dismissed, so the camera does not decode again
   * while the hint is still shown.
   */
  public void resetScanOnDismiss(Dialog hintDialog) {
    hintDialog.setOnDismissListener(dialog -> {
      resetScan();
    });
  }

  /**
   * 开始扫描
   */
  public void resetScan() {

    // The handler is null while the preview is not running; in that case no restart is queued.
    Handler handler = mCaptureFragment.getHandler();
    // 进行下一轮扫描
    Message msg = Message.obtain();
    msg.what = R.id.restart_preview;
    if (handler != null) {
      // The restart_preview message is posted with a 500 ms delay instead of restarting the
      // preview directly.
      handler.sendMessageDelayed(msg, 500L);
    }
  }

  @Override
  public String getActionBarRightTitle() {
    return "订单明细";
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Turns the torch off when the screen leaves the foreground and keeps lightOff in step with
    // it.
    CodeUtils.isLightEnable(false);
    lightOff = true;
  }

  @Override
  public boolean havePopHint() {
    return true;
  }
}
