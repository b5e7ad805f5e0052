/*
 * Lets the user set or confirm a gesture lock drawn on a LockPatternView, with the stored lock
 * string kept in PreManager. The launching screen passes "steppage": 0 clears the stored lock and
 * shows a nine-dot preview, and 1 hides the title and shows the avatar. The pattern listener keeps
 * the first drawing in choosePattern and compares it with the stored lock. A match finishes the
 * screen, an empty stored lock asks for a second drawing, and a mismatch resets. The numbered step
 * field drives updateView, which saves the pattern only when the second drawing equals the first.
 */
package com.obrolio.hxd.Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrolio.hxd.R;
import com.obrolio.hxd.manager.PreManager;
import com.obrolio.hxd.view.CircleImageView;
import com.obrolio.hxd.view.LockPatternView;
import com.obrolio.hxd.view.LockPatternView.Cell;
import com.obrolio.hxd.view.LockPatternView.DisplayMode;
import com.obrolio.hxd.view.LockPatternView.OnPatternListener;

import java.util.ArrayList;
import java.util.List;

public class LockSetupActivity extends BaseActivity {
    private LockPatternView lpView;
    /**
     * Set by the listener only once a second drawing exists: true when it equals choosePattern.
     * Read by updateView step 4 to choose between saving and retrying.
     */
    private boolean confirm;

    /**
     * First accepted drawing, copied from the listener's list. Null means no first drawing yet, so
     * the next drawing is treated as the first; it is nulled again after a wrong password or a
     * failed confirmation.
     */
    private List<Cell> choosePattern;

    /**
     * Mode from the launching intent; -1 when the "steppage" extra is absent, which falls through
     * initData's switch unchanged.
     */
    private int steppage;

    private TextView tvMessage;

    private View ll_locks;
    /**
     * Avatar shown only in mode 1; mode 0 hides it in favour of the dot preview in ll_locks.
     */
    private CircleImageView imageview;

    /**
     * Preview dots named by row and column, highlighted by setLockBackS and reset by
     * clearLockBackS.
     */
    private ImageView iv_num00, iv_num01, iv_num02;
    private ImageView iv_num10, iv_num11, iv_num12;
    private ImageView iv_num20, iv_num21, iv_num22;

    private View rlBottom;
    private View titleView;
    /**
     * 手势密码
     */
    private String lock;

    /**
     * Callers pass 0 to set a new gesture or 1 to unlock with the stored one, matching the cases
     * in initData.
     */
    public static void invoke(Activity activity, int steppage) {
        Intent intent = new Intent(activity, LockSetupActivity.class);
        intent.putExtra("steppage", steppage);
        activity.startActivity(intent);
    }

    @Override
    int getLayoutResID() {
        return R.layout.activity_set_lock;
    }

    @Override
    protected void initView() {
        lpView = (LockPatternView) findViewById(R.id.lPViewview);
        tvMessage = (TextView) findViewById(R.id.errorm);

        // 获取界面组件
        titleView = findViewById(R.id.title);
        ((LinearLayout) titleView.findViewById(R.id.ll_left)).setVisibility(View.GONE);

        rlBottom = findViewById(R.id.reset_gesture);
        // Clears the stored gesture, closes this screen and opens the login screen.
        findViewById(R.id.bg).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PreManager.instance(LockSetupActivity.this).setLock("");
                finish();
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
            }
        });
        // Opens the login screen like the bg view, but leaves the stored gesture untouched.
        findViewById(R.id.forget).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
            }
        });

        ll_locks = findViewById(R.id.ll_locks);
        imageview = (CircleImageView) findViewById(R.id.imageview);
        imageview.setBorderColor(getResources().getColor(R.color.color_a5ade4));

        iv_num00 = (ImageView) findViewById(R.id.iv_num00);
        iv_num01 = (ImageView) findViewById(R.id.iv_num01);
        iv_num02 = (ImageView) findViewById(R.id.iv_num02);

        iv_num10 = (ImageView) findViewById(R.id.iv_num10);
        iv_num11 = (ImageView) findViewById(R.id.iv_num11);
        iv_num12 = (ImageView) findViewById(R.id.iv_num12);

        iv_num20 = (ImageView) findViewById(R.id.iv_num20);
        iv_num21 = (ImageView) findViewById(R.id.iv_num21);
        iv_num22 = (ImageView) findViewById(R.id.iv_num22);
        // Starts from an empty board that accepts touches.
        lpView.clearPattern();
        lpView.enableInput();

    }

    @Override
    protected boolean setLeft() {
        return true;
    }

    @Override
    protected String setContent() {
        return "设置手势密码";
    }

    @Override
    protected void initData() {
        steppage = this.getIntent().getExtras().getInt("steppage", -1);
        switch (steppage) {
            // Mode 0 wipes the stored gesture first, so the lock read at the end of initData is
            // empty and a valid first drawing goes to the "draw again" branch.
            case 0:
                PreManager.instance(this).setLock("");
                rlBottom.setVisibility(View.INVISIBLE);

                ll_locks.setVisibility(View.VISIBLE);
                imageview.setVisibility(View.GONE);
                break;
            // Mode 1 installs a listener that only reacts to drawings shorter than four cells.
            case 1:
                titleView.setVisibility(View.INVISIBLE);
                tvMessage.setText("请绘制手势密码解锁");
                tvMessage.setTextColor(this.getResources().getColor(R.color.color_efefef));
                ll_locks.setVisibility(View.GONE);
                imageview.setVisibility(View.VISIBLE);

                lpView.setOnPatternListener(new OnPatternListener() {
                    public void onPatternStart() {
                    }

                    public void onPatternDetected(List<Cell> pattern) {
                        if (pattern.size() < 4) {
                            tvMessage.setText("密码长度太短");

                            tvMessage.setVisibility(View.VISIBLE);
                            tvMessage.setTextColor(LockSetupActivity.this.getResources().getColor(R.color.color_e52176));
                            lpView.setDisplayMode(DisplayMode.Wrong);
                            updateView();
                        }
                    }

                    public void onPatternCleared() {
                    }

                    public void onPatternCellAdded(List<Cell> pattern) {

                    }
                });
                break;
            case -1:

                break;
        }

        // Read after the switch, so in mode 0 it sees the value just cleared.
        lock = PreManager.instance(this).getLock();
    }

    /**
     * State for updateView: 1 clears the board for a fresh drawing, 2 freezes input, 3 clears and
     * re-enables for the second drawing, and 4 judges the confirmation.
     */
    private int step;

    /**
     * Applies the board change for the current step. Only step 4 touches storage, and its failure
     * path recurses once with step 1.
     */
    private void updateView() {
        switch (step) {
            case 1:
                confirm = false;
                lpView.clearPattern();
                lpView.enableInput();
                break;
            case 2:
                lpView.disableInput();

                break;
            case 3:
                lpView.clearPattern();
                lpView.enableInput();
                break;
            case 4:
                // Confirmed case: locks the board, stores the first drawing in string form and
                // closes the screen.
                if (confirm) {

                    lpView.disableInput();

                    PreManager.instance(this).setLock(
                            LockPatternView.patternToString(choosePattern));
                    finish();
                } else {
                    // Mismatch case: clears the preview dots and shows the error. It then drops
                    // the first drawing so the next one starts over, and reruns with step 1 to
                    // clear the board and reset confirm.
                    clearLockBackS();
                    lpView.setDisplayMode(DisplayMode.Wrong);
                    lpView.enableInput();
                    tvMessage.setText("与上次绘制不一致，请重新绘制");

                    tvMessage.setVisibility(View.VISIBLE);
                    tvMessage.setTextColor(LockSetupActivity.this.getResources().getColor(R.color.color_e52176));
                    choosePattern = null;
                    step = 1;
                    updateView();
                }
                break;

        }
    }

    @Override
    protected void initListener() {
        lpView.setOnPatternListener(new OnPatternListener() {
            public void onPatternStart() {

            }

            // Every completed drawing arrives here. Under four cells it shows an error and resets
            // via step 1. Otherwise it is either the first drawing (checked against the stored
            // lock) or the second (compared with choosePattern).
            public void onPatternDetected(List<Cell> pattern) {
                if (pattern.size() < 4) {

                    // Mode 0 gets the "connect at least four points" wording; other modes get the
                    // shorter "too short" text.
                    if (steppage == 0) {
                        tvMessage.setText("至少连接四个点，请重新输入");

                    } else {
                        tvMessage.setText("密码长度太短");
                    }

                    tvMessage.setVisibility(View.VISIBLE);
                    tvMessage.setTextColor(LockSetupActivity.this.getResources().getColor(R.color.color_e52176));
                    lpView.setDisplayMode(DisplayMode.Wrong);
                    step = 1;
                    updateView();
                } else {
                    if (choosePattern == null) {
                        // Copied so later changes to the view's list cannot alter the saved first
                        // drawing.
                        choosePattern = new ArrayList<Cell>(pattern);
                        clearLockBackS();
                        // Highlights each drawn cell in the preview grid, after clearing any
                        // earlier highlights.
                        for (int i = 0; i < choosePattern.size(); i++) {
                            String string = choosePattern.get(i).toString();
                            setLockBackS(string);
                        }
                        // The drawing matches the stored gesture, so the unlock succeeds and the
                        // screen closes without changing storage.
                        if (lock.equals(LockPatternView.patternToString(choosePattern))) {
                            finish();
                            return;
                        } else if ("".equals(lock)) {
                            step = 2;
                            updateView();

                            tvMessage.setText("再次绘制解锁图案");
                            tvMessage.setTextColor(LockSetupActivity.this.getResources().getColor(
                                    R.color.color_d5cb7e));
                            tvMessage.setVisibility(View.VISIBLE);
                            step = 3;
                            updateView();
                            return;
                        } else {
                            // A gesture is stored but this drawing differs: show the error and
                            // forget the drawing so the next attempt counts as first again.
                            tvMessage.setText("密码不正确");

                            tvMessage.setVisibility(View.VISIBLE);
                            tvMessage.setTextColor(LockSetupActivity.this.getResources().getColor(R.color.color_e52176));
                            choosePattern = null;
                            step = 1;
                            updateView();
                            return;
                        }

                    }
                    // List equality compares cell by cell in order. For example, a first drawing
                    // of four cells followed by the same four cells in the same order gives
                    // confirm true, and step 4 saves the first drawing.
                    if (choosePattern.equals(pattern)) {
                        confirm = true;
                    } else {
                        confirm = false;
                    }
                    step = 4;
                    updateView();
                }
            }

            public void onPatternCleared() {

            }

            public void onPatternCellAdded(List<Cell> pattern) {

            }
        });

    }

    /**
     * 重置界面
     */
    public void clearLockBackS() {
        // Puts all nine preview dots back to the unselected background.
        iv_num00.setBackgroundResource(R.drawable.shape_radius_bg_dmmb);
        iv_num01.setBackgroundResource(R.drawable.shape_radius_bg_dmmb);
        iv_num02.setBackgroundResource(R.drawable.shape_radius_bg_dmmb);
        iv_num10.setBackgroundResource(R.drawable.shape_radius_bg_dmmb);
        iv_num11.setBackgroundResource(R.drawable.shape_radius_bg_dmmb);
        iv_num12.setBackgroundResource(R.drawable.shape_radius_bg_dmmb);
        iv_num20.setBackgroundResource(R.drawable.shape_radius_bg_dmmb);
        iv_num21.setBackgroundResource(R.drawable.shape_radius_bg_dmmb);
        iv_num22.setBackgroundResource(R.drawable.shape_radius_bg_dmmb);
    }

    /**
     * 设置点的背景
     */
    private void setLockBackS(String string) {
        // The nine literals are distinct, so each call highlights at most one dot; a string
        // matching none of them changes nothing.
        if ("00".equals(string))
            iv_num00.setBackgroundResource(R.drawable.shape_radius_bg_dmmb_s);
        if ("01".equals(string))
            iv_num01.setBackgroundResource(R.drawable.shape_radius_bg_dmmb_s);
        if ("02".equals(string))
            iv_num02.setBackgroundResource(R.drawable.shape_radius_bg_dmmb_s);
        if ("10".equals(string))
            iv_num10.setBackgroundResource(R.drawable.shape_radius_bg_dmmb_s);
        if ("11".equals(string))
            iv_num11.setBackgroundResource(R.drawable.shape_radius_bg_dmmb_s);
        if ("12".equals(string))
            iv_num12.setBackgroundResource(R.drawable.shape_radius_bg_dmmb_s);
        if ("20".equals(string))
            iv_num20.setBackgroundResource(R.drawable.shape_radius_bg_dmmb_s);
        if ("21".equals(string))
            iv_num21.setBackgroundResource(R.drawable.shape_radius_bg_dmmb_s);
        if ("22".equals(string))
            iv_num22.setBackgroundResource(R.drawable.shape_radius_bg_dmmb_s);

    }

    /**
     * Swallows the back key so this screen cannot be left with it; every other key goes to the
     * default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Reports false for this screen, as LoginActivity also does.
     */
    @Override
    boolean isShowLockSetupActivity() {
        return false;
    }
}
