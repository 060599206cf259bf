// Stand-in for the old WeChat SDK's BaseReq: a request with its transaction id.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
