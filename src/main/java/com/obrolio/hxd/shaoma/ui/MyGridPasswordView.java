/*
 * Builds a six-cell password grid. A bordered row of TextViews with 1dp dividers sits under a
 * transparent, cursorless edit field that holds the real text. Each text change refreshes the
 * cells through showCells(). It then passes the new text to the listener and, at six characters,
 * reports the finished input. The password type sets the keyboard's input type; together with the
 * visibility flag it also decides whether the cells show characters or dots. The edit field is the
 * only store of the password; the cells only display it.
 */
package com.obrolio.hxd.shaoma.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.jungly.gridpasswordview.PasswordType;
import com.jungly.gridpasswordview.imebugfixer.ImeDelBugFixedEditText;

/**
 * 6 格支付密码输入框：输入框收键，每格显示一位（默认显示圆点），输满 6 位回调 onInputFinish
 */
public class MyGridPasswordView extends FrameLayout implements PasswordView {

    private static final int PASSWORD_LENGTH = 6;
    private static final String PASSWORD_TRANSFORMATION = "●";

    /**
     * Cell i shows the i-th character of the input. The array is filled once, in initViews.
     */
    private final TextView[] mViewArr = new TextView[PASSWORD_LENGTH];
    private ImeDelBugFixedEditText mInputView;
    private GridPasswordView.OnPasswordChangedListener mListener;
    /**
     * Starts as NUMBER; initViews applies it through setPasswordType, so the keyboard starts as a
     * numeric password pad.
     */
    private PasswordType mPasswordType = PasswordType.NUMBER;
    /**
     * showCells checks this together with TEXTVISIBLE; either one makes the cells show real
     * characters.
     */
    private boolean mPasswordVisibility;

    public MyGridPasswordView(Context context) {
        super(context);
        initViews(context);
    }

    public MyGridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * A divider goes before every cell but the first, so six cells get five 1dp dividers. Each
     * cell has width 0 and weight 1, so the cells share the remaining width equally.
     */
    private void initViews(Context context) {
        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.WHITE);
        border.setStroke(dp(1), Color.parseColor("#FFCCCCCC"));
        grid.setBackground(border);
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(Color.parseColor("#FFCCCCCC"));
                grid.addView(divider, new LinearLayout.LayoutParams(dp(1), LayoutParams.MATCH_PARENT));
            }
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.BLACK);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mViewArr[i] = cell;
            grid.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));

        // 输入框盖在格子上，本身不显示文字和光标
        mInputView = new ImeDelBugFixedEditText(context);
        mInputView.setBackgroundColor(Color.TRANSPARENT);
        mInputView.setTextColor(Color.TRANSPARENT);
        mInputView.setCursorVisible(false);
        // The length filter applies to typing and to setText alike, so the text never exceeds six
        // characters. onInputFinish therefore fires exactly when the sixth one arrives.
        mInputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        mInputView.addTextChangedListener(textWatcher);
        // Added after the grid so that it lies on top at the same 48dp height and receives the
        // touches.
        addView(mInputView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));
        // Must come after mInputView exists, because setPasswordType sets its input type and
        // showCells reads its text.
        setPasswordType(mPasswordType);
        // A click on the frame moves focus to the hidden field, so key input goes to it.
        setOnClickListener(v -> mInputView.requestFocus());
    }

    private int dp(int value) {
        // Converts dp to pixels for this display and truncates the result; for example, 48dp at
        // density 2 gives 96px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Field initializers run before the constructor body, so this watcher already exists when
     * initViews registers it.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The cells are updated first, so the display already matches the text when the
            // listener is called.
            showCells();
            String psw = s.toString();
            if (mListener != null) {
                mListener.onTextChanged(psw);
                // Fires on any change that leaves six characters, including a six-character
                // setPassword.
                if (psw.length() == PASSWORD_LENGTH) {
                    mListener.onInputFinish(psw);
                }
            }
        }
    };

    private void showCells() {
        String psw = mInputView.getText().toString();
        // For example, the input "12" with visibility off shows ● ● followed by four empty cells;
        // with TEXTVISIBLE it shows 1 2.
        boolean visible = mPasswordVisibility || mPasswordType == PasswordType.TEXTVISIBLE;
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            mViewArr[i].setText(i < psw.length() ? (visible ? String.valueOf(psw.charAt(i)) : PASSWORD_TRANSFORMATION) : "");
        }
    }

    /**
     * 接收按键的输入框
     */
    public ImeDelBugFixedEditText getInputView() {
        return mInputView;
    }

    @Override
    public void setPasswordType(PasswordType type) {
        mPasswordType = type;
        int inputType;
        // TEXT, TEXTVISIBLE and TEXTWEB map to text password variants. NUMBER and any other value
        // get a numeric password keyboard.
        switch (type) {
            case TEXT:
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                break;
            case TEXTVISIBLE:
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
                break;
            case TEXTWEB:
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
                break;
            default:
                inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
                break;
        }
        mInputView.setInputType(inputType);
        // Redrawn because switching to or from TEXTVISIBLE changes what the cells show.
        showCells();
    }

    @Override
    public void setPasswordVisibility(boolean pwdVisibility) {
        mPasswordVisibility = pwdVisibility;
        showCells();
    }

    @Override
    public void togglePasswordVisibility() {
        setPasswordVisibility(!mPasswordVisibility);
    }

    @Override
    public void setPassword(String password) {
        // Goes through the length filter and the watcher like typing, so longer strings are cut to
        // six and the listener is notified.
        mInputView.setText(password);
    }

    @Override
    public void clearPassword() {
        // Also runs the watcher, so the listener receives an empty string.
        mInputView.setText("");
    }

    @Override
    public void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener listener) {
        mListener = listener;
    }

    @Override
    public String getPassWord() {
        return mInputView.getText().toString();
    }
}
