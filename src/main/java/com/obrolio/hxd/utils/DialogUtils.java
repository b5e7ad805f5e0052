/*
 * Shows a full-screen share dialog whose buttons each call a ShareUtils method, dismiss the dialog
 * and reset Contens.isShare. The cancel button resets it without sharing, and a cancel listener
 * resets it when the dialog is closed by back or an outside touch. The content view fades in
 * through the set built by getOutAnimation.
 */
package com.obrolio.hxd.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.obrolio.hxd.Contens;
import com.obrolio.hxd.R;

public class DialogUtils {
	public static void dialogShow(Context context) {
		// The share_dialog style supplies the dialog window's theme; the handlers below capture
		// this final reference to dismiss it.
		final Dialog dialog = new Dialog(context, R.style.share_dialog);

		View view = View.inflate(context, R.layout.dialog_share, null);
		View share_qzone = view.findViewById(R.id.share_qzone);
		View share_qq = view.findViewById(R.id.share_qq);
		View share_wechat = view.findViewById(R.id.share_wechat);
		View share_message = view.findViewById(R.id.share_message);
		View share_email = view.findViewById(R.id.share_email);
		View share_link = view.findViewById(R.id.share_link);
		View share_friend = view.findViewById(R.id.share_friend);
		View share_sina = view.findViewById(R.id.share_sina);
		// dismiss() does not call the cancel listener, so each click handler clears
		// Contens.isShare itself.
		share_sina.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareUtils.shareSina();
				dialog.dismiss();
				Contens.isShare = false;
			}
		});
		share_friend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The friend button passes 1 and the wechat button below passes 0; ShareUtils
				// decides what each value means.
				ShareUtils.shareToWechat(1);
				dialog.dismiss();
				Contens.isShare = false;
			}
		});

		share_link.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareUtils.shareLink();
				dialog.dismiss();
				Contens.isShare = false;
			}
		});
		share_email.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareUtils.shareEmail();
				dialog.dismiss();
				Contens.isShare = false;
			}
		});
		share_message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareUtils.shareMessage();
				dialog.dismiss();
				Contens.isShare = false;
			}
		});
		share_wechat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareUtils.shareToWechat(0);
				dialog.dismiss();
				Contens.isShare = false;
			}
		});
		share_qq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareUtils.shareToQQ();
				dialog.dismiss();
				Contens.isShare = false;
			}
		});
		share_qzone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareUtils.shareToQzone();
				dialog.dismiss();
				Contens.isShare = false;
			}
		});
		view.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Contens.isShare = false;
			}
		});
		// Must come before setContentView, because Android throws once a window has content and a
		// feature is then requested.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		AnimationSet set = getOutAnimation(context);
		// Set before the dialog is shown, the animation runs when the view is first drawn inside
		// the dialog.
		view.startAnimation(set);
		// MATCH_PARENT in both directions makes the layout fill the whole dialog window.
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		dialog.setCancelable(true);
		// Back or an outside touch clears Contens.isShare too, or the share button stays dead.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface d) {
				Contens.isShare = false;
			}
		});
		dialog.show();

	}

	/**
	 * Builds an entrance animation: alpha goes from 0 to 1 over 300 ms while the in_to_down
	 * resource plays together with it. Passing false to AnimationSet lets each child keep its own
	 * interpolator, and since no duration is set on the set, the translate keeps the duration from
	 * its resource.
	 */
	public static AnimationSet getOutAnimation(Context context) {
		Animation translate = AnimationUtils.loadAnimation(context, R.anim.in_to_down);
		AnimationSet aset = new AnimationSet(false);
		AlphaAnimation alpha = new AlphaAnimation(0, 1);
		alpha.setDuration(300);
		aset.addAnimation(alpha);
		aset.addAnimation(translate);
		return aset;
	}
}
