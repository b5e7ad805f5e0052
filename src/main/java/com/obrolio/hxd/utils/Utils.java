package com.obrolio.hxd.utils;

import android.content.Context;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Small helpers the screens share: a short toast, and the server's date-time shown without seconds.
 */
public class Utils {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" as the server sends it -> "yyyy-MM-dd HH:mm"; anything else is given
	 * back as it came.
	 */
	public static String formatDateTime(String dateTime) {
		if (dateTime == null) {
			return "";
		}
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(dateTime));
		} catch (ParseException e) {
			return dateTime;
		}
	}
}
