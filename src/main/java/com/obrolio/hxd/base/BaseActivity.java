/*
 * Wraps the layout id from getContentView in a ViewHolderHelper and sets that helper's view as the
 * content. Annotated fields are then bound with ButterKnife first and xUtils second, and only then
 * are the three init hooks called. onCreate never calls initActionBar, so a subclass that wants
 * the action bar calls it itself, as ChatActivity does from initView.
 */
package com.obrolio.hxd.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.obrolio.hxd.R;
import com.obrolio.hxd.utils.ViewHolderHelper;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

import butterknife.ButterKnife;

/**
 * Base of this version's screens: the layout of getContentView() with the action bar of
 * layout/base_actionbar included, its views bound (ButterKnife and xUtils), then initView,
 * initData and initListener. initActionBar() looks the action bar up and shows the titles;
 * its back area closes the screen.
 */
public abstract class BaseActivity extends RxFragmentActivity implements View.OnClickListener {
    /**
     * Action-bar views; they stay null until initActionBar has run.
     */
    public View actionbar, divider_line, actionbar_rl_back;
    public ImageView actionbar_iv_back;
    public TextView tv_lefttitle, actionbar_center_title, login_activity_TV_right, login_activity_TV_register;
    protected ViewHolderHelper mViewHolderHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContentView is called here, before any binding, so an override cannot rely on bound
        // fields.
        mViewHolderHelper = ViewHolderHelper.init(this, getContentView());
        setContentView(mViewHolderHelper.getContentView());
        // Binding comes before the init hooks so that those hooks can use the injected fields.
        ButterKnife.bind(this);
        ViewUtils.inject(this);
        initView();
        initData();
        initListener();
    }

    public abstract int getContentView();

    public boolean havePopHint() {
        return false;
    }

    /**
     * Text for the centre title; unless a subclass overrides it, initActionBar writes this empty
     * default.
     */
    public String getActionBarCenterTitle() {
        return "";
    }

    /**
     * Written into login_activity_TV_register, not login_activity_TV_right, when initActionBar
     * runs.
     */
    public String getActionBarRightTitle() {
        return "";
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    /**
     * Call this only after the content view is set. The centre title, the register text and the
     * back area are used without a null check, so a layout lacking any of those ids makes this
     * throw.
     */
    protected void initActionBar() {
        actionbar = findViewById(R.id.actionbar);
        divider_line = findViewById(R.id.divider_line);
        actionbar_rl_back = findViewById(R.id.actionbar_rl_back);
        actionbar_iv_back = (ImageView) findViewById(R.id.actionbar_iv_back);
        tv_lefttitle = (TextView) findViewById(R.id.tv_lefttitle);
        actionbar_center_title = (TextView) findViewById(R.id.actionbar_center_title);
        login_activity_TV_right = (TextView) findViewById(R.id.login_activity_TV_right);
        login_activity_TV_register = (TextView) findViewById(R.id.login_activity_TV_register);
        actionbar_center_title.setText(getActionBarCenterTitle());
        login_activity_TV_register.setText(getActionBarRightTitle());
        actionbar_rl_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Subclasses that override onClick call super to keep this back behaviour.
        if (v.getId() == R.id.actionbar_rl_back) {
            finish();
        }
    }
}
