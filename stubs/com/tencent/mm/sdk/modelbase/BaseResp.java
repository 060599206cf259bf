// Stand-in for the old WeChat SDK's BaseResp: the result code (ErrCode) and text of a request.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0, ERR_COMM = -1, ERR_USER_CANCEL = -2, ERR_SENT_FAILED = -3, ERR_AUTH_DENIED = -4, ERR_UNSUPPORT = -5;
    }

    public int errCode;
    public String errStr;
}
