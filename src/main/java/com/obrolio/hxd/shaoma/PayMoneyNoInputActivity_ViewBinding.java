/*
 * Butter Knife binding for PayMoneyNoInputActivity. The constructor finds four views in source,
 * stores them in the target's fields, and sends the button's clicks to target.onViewClicked().
 * unbind() nulls those fields and removes the click listener. It may run only once: a second call
 * throws.
 */
package com.obrolio.hxd.shaoma;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrolio.hxd.R;

public class PayMoneyNoInputActivity_ViewBinding<T extends PayMoneyNoInputActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind() can take the click listener off the same button.
   */
  private View view2131624093;

  @UiThread
  public PayMoneyNoInputActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when no view has this
    // id.
    view = Utils.findRequiredView(source, R.id.bt_biddetails_prolend, "field 'mBtBiddetailsProlend' and method 'onViewClicked'");
    target.mBtBiddetailsProlend = Utils.castView(view, R.id.bt_biddetails_prolend, "field 'mBtBiddetailsProlend'", Button.class);
    view2131624093 = view;
    // The debouncing listener ignores a click that follows one just handled, so a quick double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mLlTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'mLlTitle'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.mRvRmbFuhao = Utils.findRequiredViewAsType(source, R.id.rv_rmb_fuhao, "field 'mRvRmbFuhao'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails loudly here, because target was set to null at the end of the first
    // one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtBiddetailsProlend = null;
    target.mLlTitle = null;
    target.tv_title = null;
    target.mRvRmbFuhao = null;

    view2131624093.setOnClickListener(null);
    view2131624093 = null;

    this.target = null;
  }
}
