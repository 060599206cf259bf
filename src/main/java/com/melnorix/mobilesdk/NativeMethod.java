package com.melnorix.mobilesdk;

import com.melnorix.mobilesdk.sdkvo.ApplicationInfo;
import com.melnorix.mobilesdk.sdkvo.CertResultVo;
import com.melnorix.mobilesdk.sdkvo.ResultVo;
import com.melnorix.mobilesdk.sdkvo.UserInfo;

public class NativeMethod {
    static {
        System.loadLibrary("SNCAMobileSdk");
    }

    /**
     * 获取证书
     *
     * @param userInfo
     * @param type
     * @param alg
     * @param userId
     * @param password
     * @param smsCode
     */
    public native static CertResultVo certRequert(UserInfo userInfo, int type, String alg, String userId, String password,String smsCode);

    /**
     * 应用操作（签发，签名，验证签名）
     *
     * @param applicationInfo
     * @param type
     * @param alg
     * @param userId
     * @param password
     * @param smsCode
     */
    public native static ResultVo appRequert(ApplicationInfo applicationInfo, int type, String alg, String userId, String password,String smsCode);
}
