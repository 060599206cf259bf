/*
 * Callback interface through which an application-operation ResultVo is handed to the caller.
 */
package com.melnorix.mobilesdk.interfaces;

import com.melnorix.mobilesdk.sdkvo.ResultVo;

public interface AppSynResultVo {

    void appSynCallBack(ResultVo resultVo);
}
