package com.obrolio.hxd.shaoma.ui;

import com.jungly.gridpasswordview.GridPasswordView;
import com.jungly.gridpasswordview.PasswordType;

/**
 * Package-private, so only types in this package can implement it.
 */
interface PasswordView {

    /**
     * 设置密码的类型
     *
     * @param type 密码类型
     */
    void setPasswordType(PasswordType type);

    /**
     * 设置密码是否可视
     *
     * @param pwdVisibility 是否可视
     */
    void setPasswordVisibility(boolean pwdVisibility);

    /**
     * 密码的可视与否改变
     */
    void togglePasswordVisibility();

    /**
     * 设置密码
     *
     * @param password 密码
     */
    void setPassword(String password);

    /**
     * 清空密码
     */
    void clearPassword();

    /**
     * 设置密码文本监听
     *
     * @param listener 监听器
     */
    void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener listener);
    String getPassWord();
}
