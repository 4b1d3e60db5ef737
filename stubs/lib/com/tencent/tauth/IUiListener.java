/* Stand-in for com.tencent.tauth.IUiListener of the Tencent QQ open SDK: the answer of a share (see Tencent). */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
