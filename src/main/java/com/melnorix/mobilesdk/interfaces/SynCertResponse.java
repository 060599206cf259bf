/*
 * Callback interface delivering a certificate request's RestResponse, which it takes as a raw
 * generic type.
 */
package com.melnorix.mobilesdk.interfaces;

import com.melnorix.mobilesdk.sdkvo.RestResponse;

public interface SynCertResponse {
    void certSynCallBack(RestResponse restResponse);
}
