/*
 * Callback interface through which a CertResultVo from a certificate request is delivered.
 */
package com.melnorix.mobilesdk.interfaces;

import com.melnorix.mobilesdk.sdkvo.CertResultVo;

public interface CertSynResultVo {
    void certSynCallBack(CertResultVo certResultVo);
}
