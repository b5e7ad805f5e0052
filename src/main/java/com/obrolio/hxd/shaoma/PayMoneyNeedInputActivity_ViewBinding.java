/*
 * Binds the views of the amount-entry payment screen into its activity and attaches debounced
 * click handlers, then undoes both. The constructor looks up each required view in source and
 * stores it on target. The three clickable views are also kept in this object's own fields, so
 * that unbind can detach their listeners after target's fields are nulled. unbind works once per
 * binding: it clears target, and a second call throws.
 */
package com.obrolio.hxd.shaoma;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrolio.hxd.R;

public class PayMoneyNeedInputActivity_ViewBinding<T extends PayMoneyNeedInputActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how unbind detects that the
   * bindings were already released.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from iv_clean; the two fields below do the
   * same for iv_clean222 and the submit button.
   */
  private View view2131624089;

  private View view2131624092;

  private View view2131624093;

  /**
   * Must run on the UI thread; each lookup is "required", and the quoted field description names
   * the field when a view cannot be found.
   */
  @UiThread
  public PayMoneyNeedInputActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mLlTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'mLlTitle'", LinearLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRvRmbFuhao = Utils.findRequiredViewAsType(source, R.id.rv_rmb_fuhao, "field 'mRvRmbFuhao'", TextView.class);
    target.tv_title_top = Utils.findRequiredViewAsType(source, R.id.tv_title_top, "field 'tv_title_top'", TextView.class);
    target.mEtPayMoney = Utils.findRequiredViewAsType(source, R.id.et_pay_money, "field 'mEtPayMoney'", EditText.class);
    target.mVLine = Utils.findRequiredView(source, R.id.v_line, "field 'mVLine'");
    view = Utils.findRequiredView(source, R.id.iv_clean, "field 'iv_clean' and method 'onViewClicked'");
    target.iv_clean = view;
    view2131624089 = view;
    // The debouncing listener drops rapid repeat taps, so one tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clean222, "field 'iv_clean222' and method 'onViewClicked222'");
    target.iv_clean222 = view;
    view2131624092 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked222();
      }
    });
    target.mEtPayRemark = Utils.findRequiredViewAsType(source, R.id.et_pay_remark, "field 'mEtPayRemark'", EditText.class);
    // This handler calls the onViewClicked overload that receives the clicked view, unlike the
    // no-argument one bound to iv_clean; only this view is cast to Button.
    view = Utils.findRequiredView(source, R.id.bt_biddetails_prolend, "field 'mBtBiddetailsProlend' and method 'onViewClicked'");
    target.mBtBiddetailsProlend = Utils.castView(view, R.id.bt_biddetails_prolend, "field 'mBtBiddetailsProlend'", Button.class);
    view2131624093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind, after which target would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLlTitle = null;
    target.mTvTitle = null;
    target.mRvRmbFuhao = null;
    target.tv_title_top = null;
    target.mEtPayMoney = null;
    target.mVLine = null;
    target.iv_clean = null;
    target.iv_clean222 = null;
    target.mEtPayRemark = null;
    target.mBtBiddetailsProlend = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // activity reachable.
    view2131624089.setOnClickListener(null);
    view2131624089 = null;
    view2131624092.setOnClickListener(null);
    view2131624092 = null;
    view2131624093.setOnClickListener(null);
    view2131624093 = null;

    // Clearing target makes any later unbind fail at the guard above.
    this.target = null;
  }
}
