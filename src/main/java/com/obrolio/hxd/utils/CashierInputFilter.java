/*
 * Checks each edit by building the text it would produce: the kept prefix, the new characters and
 * the kept suffix. Returning null accepts the edit, "" drops the new characters, and "0"+input
 * rewrites a leading point.
 */
package com.obrolio.hxd.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.math.BigDecimal;

/**
 * 金额输入过滤：只能输入数字和一个小数点，小数最多两位，金额不超过上限
 */
public class CashierInputFilter implements InputFilter {

    private static final String POINT = ".";
    private static final int POINT_LENGTH = 2;

    private final int maxValue;

    public CashierInputFilter(int maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String input = source.subSequence(start, end).toString();
        String result = dest.subSequence(0, dstart) + input + dest.subSequence(dend, dest.length());
        // An edit that empties the field, such as deleting the last digit, is always allowed.
        if (result.isEmpty()) {
            return null;
        }
        if (!result.matches("[0-9]*(\\.[0-9]*)?")) {
            return "";
        }
        // 以小数点开头时补 0
        if (result.startsWith(POINT)) {
            // Typing "." at the very start becomes "0." (on an empty field) or yields "0.5" (in
            // front of "5"). Other insertions that would leave a leading point are dropped.
            return dstart == 0 && input.startsWith(POINT) ? "0" + input : "";
        }
        // 不能以多个 0 开头
        if (result.length() > 1 && result.startsWith("0") && !result.startsWith("0" + POINT)) {
            return "";
        }
        int point = result.indexOf(POINT);
        // For "12.345", point is 2 and 6−2−1 = 3 decimals, which is more than 2, so it is refused.
        if (point >= 0 && result.length() - point - 1 > POINT_LENGTH) {
            return "";
        }
        // The appended 0 lets "12." compare as 12.0. With maxValue 5000, "5000.01" is refused and
        // "5000." is kept.
        if (new BigDecimal(result.endsWith(POINT) ? result + "0" : result).compareTo(new BigDecimal(maxValue)) > 0) {
            return "";
        }
        return null;
    }
}
