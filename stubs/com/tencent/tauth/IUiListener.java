/*
 * Stand-in for the QQ SDK (com.tencent.tauth), which no registry serves: receives the result of a sign-in,
 * a user-info request or a share.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
