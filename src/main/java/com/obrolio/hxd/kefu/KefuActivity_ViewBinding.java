/*
 * Binds the eight view fields of KefuActivity from a root view and clears them again. The
 * constructor looks up each id with Butterknife's findRequiredViewAsType, which throws
 * IllegalStateException when a view is missing or has the wrong type. unbind sets the same fields
 * to null and can run only once.
 */
package com.obrolio.hxd.kefu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrolio.hxd.R;

public class KefuActivity_ViewBinding<T extends KefuActivity> implements Unbinder {
  protected T target;

  @UiThread
  public KefuActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rl_wentihint_contact = Utils.findRequiredViewAsType(source, R.id.rl_wentihint_contact, "field 'rl_wentihint_contact'", RelativeLayout.class);
    target.ll_wenti_contact = Utils.findRequiredViewAsType(source, R.id.ll_wenti_contact, "field 'll_wenti_contact'", LinearLayout.class);
    target.iv_phone_contact = Utils.findRequiredViewAsType(source, R.id.iv_phone_contact, "field 'iv_phone_contact'", ImageView.class);
    target.tv_phone_contact = Utils.findRequiredViewAsType(source, R.id.tv_phone_contact, "field 'tv_phone_contact'", TextView.class);
    target.iv_online_contace = Utils.findRequiredViewAsType(source, R.id.iv_online_contace, "field 'iv_online_contace'", ImageView.class);
    target.tv_online_contact = Utils.findRequiredViewAsType(source, R.id.tv_online_contact, "field 'tv_online_contact'", TextView.class);
    target.tv_count_contact = Utils.findRequiredViewAsType(source, R.id.tv_count_contact, "field 'tv_count_contact'", TextView.class);
    target.scroll_contact = Utils.findRequiredViewAsType(source, R.id.scroll_contact, "field 'scroll_contact'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping these references stops the activity from holding views after unbinding.
    target.rl_wentihint_contact = null;
    target.ll_wenti_contact = null;
    target.iv_phone_contact = null;
    target.tv_phone_contact = null;
    target.iv_online_contace = null;
    target.tv_online_contact = null;
    target.tv_count_contact = null;
    target.scroll_contact = null;

    this.target = null;
  }
}
