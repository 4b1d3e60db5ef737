/* Stand-in for com.tencent.mm.sdk.openapi.BaseResp of the old WeChat SDK: WeChat's answer to a request. */
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {
    public int errCode;
    public String transaction;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
    }
}
