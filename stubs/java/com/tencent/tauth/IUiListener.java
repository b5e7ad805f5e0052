/*
 * Stand-in for the QQ SDK's IUiListener (a share service, not rebuilt): told the QQ app's
 * answer to a request.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
