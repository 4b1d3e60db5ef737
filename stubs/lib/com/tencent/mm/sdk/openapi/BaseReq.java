/* Stand-in for com.tencent.mm.sdk.openapi.BaseReq of the old WeChat SDK: a request to WeChat. */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
    public String transaction;
}
