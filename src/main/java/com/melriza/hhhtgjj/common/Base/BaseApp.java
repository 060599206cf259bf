/*
 * Application singleton that Android creates before any screen. Its onCreate sets up the xUtils
 * HTTP layer, the WeChat API and a one-shot Baidu location request, then acts as the store for the
 * login session. Each session getter and setter maps to one key in the private preferences file,
 * so those values survive restarts. The static lists and the coordinates live only in memory for
 * the life of the process. Other classes reach it through getInstance, and NetApi depends on it
 * for the server address and for the userId sent with every request.
 */
package com.melriza.hhhtgjj.common.Base;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.xutils.x;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 应用入口，保存登录会话（SharedPreferences）、设备信息和定位结果
 */
public class BaseApp extends Application {
    /**
     * Used both to create the WeChat API object and to register the app with it, so the two calls
     * always agree.
     */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * Assigned in onCreate; until then getInstance returns null, so no code may call it earlier in
     * process start-up.
     */
    private static BaseApp instance;
    // 代扣人列表（公积金代扣协议）
    public static List<CommonBean> addList = new ArrayList<CommonBean>();
    // 单位证书申请时间：账号 -> 毫秒数
    public static Map<String, String> ZssqList = new HashMap<String, String>();
    /**
     * Created once in onCreate and shared statically, so any code using it must run after the
     * application has started.
     */
    public static IWXAPI iwxapi;
    /**
     * The helper has no state besides its constant key, so all callers can share this one
     * instance.
     */
    public AES aes = new AES();
    /**
     * Null until onCreate runs, so every get and set below throws a NullPointerException if called
     * before that.
     */
    private SharedPreferences sp;
    /**
     * Both stay empty until the first non-null location arrives, so readers must treat an empty
     * value as no position yet.
     */
    private String positionX = "", positionY = "";
    /**
     * Kept in a field so the listener can stop the same client once it has a result.
     */
    private LocationClient locationClient;

    public static BaseApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Must run before any NetApi call, because every request goes through x.http().
        x.Ext.init(this);
        sp = getSharedPreferences("baseapp", MODE_PRIVATE);
        iwxapi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        // Registration uses the same id as the create call above.
        iwxapi.registerApp(WX_APP_ID);
        // 定位一次，记下经纬度供周边网点查询
        locationClient = new LocationClient(this);
        // The listener is registered before start so the first result cannot be missed.
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A null result leaves the client running, so it keeps waiting for a usable fix.
                if (location == null)
                    return;
                positionX = String.valueOf(location.getLongitude());
                positionY = String.valueOf(location.getLatitude());
                // Stopping after the first fix makes this a single lookup; the coordinates are not
                // refreshed later in the process.
                locationClient.stop();
            }
        });
        locationClient.start();
    }

    /**
     * Every String getter reads through here with its own default. A key written with putInt, such
     * as MsgNum, must not be read here, or SharedPreferences throws a ClassCastException.
     */
    private String get(String key, String def) {
        return sp.getString(key, def);
    }

    /**
     * apply() updates the in-memory values at once, so a following get sees the new value, while
     * the disk write finishes in the background.
     */
    private void set(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /** 未登录时为 true */
    public boolean hasUserId() {
        // True whenever the stored UserId is empty, which includes a key that was never written.
        return "".equals(getUserId_2());
    }

    // 登录的账号：个人为身份证号，单位为单位账号，开发商为协议号
    public String getUserId_2() { return get("UserId", ""); }
    public void setUserId(String v) { set("UserId", v); }
    // 1 个人，2 单位，3 开发商
    public String getLoginType() { return get("LoginType", "1"); }
    public void setLoginType(String v) { set("LoginType", v); }
    public void setUserType(String v) { set("UserType", v); }
    /**
     * Stored as the text "true" or "false" through the String setter, not as a boolean preference.
     */
    public void setIsLogined(boolean v) { set("IsLogined", String.valueOf(v)); }
    public void setIsdwlogin(String v) { set("Isdwlogin", v); }
    public String getInscode() { return get("Inscode", ""); }
    public void setInscode(String v) { set("Inscode", v); }
    public String getInstname() { return get("Instname", ""); }
    public void setInstname(String v) { set("Instname", v); }
    public String getBusicodeid() { return get("Busicodeid", ""); }
    public void setBusicodeid(String v) { set("Busicodeid", v); }
    public String getZshzh() { return get("Zshzh", ""); }
    public void setZshzh(String v) { set("Zshzh", v); }
    public String getCreditCode() { return get("CreditCode", ""); }
    public void setCreditCode(String v) { set("CreditCode", v); }
    public String getPin() { return get("Pin", ""); }
    public void setPin(String v) { set("Pin", v); }

    // 个人
    public String getSurplusAccount() { return get("SurplusAccount", ""); }
    public void setSurplusAccount(String v) { set("SurplusAccount", v); }
    public String getUserName() { return get("UserName", ""); }
    public void setUserName(String v) { set("UserName", v); }
    public String getAccname() { return get("Accname", ""); }
    public void setAccname(String v) { set("Accname", v); }
    public String getCertinum() { return get("Certinum", ""); }
    public void setCertinum(String v) { set("Certinum", v); }
    public String getMobile() { return get("Mobile", ""); }
    public void setMobile(String v) { set("Mobile", v); }
    public String getTel() { return get("Tel", ""); }
    public void setTel(String v) { set("Tel", v); }
    public String getJkhtbh() { return get("Jkhtbh", ""); }
    public void setJkhtbh(String v) { set("Jkhtbh", v); }
    public String getUnitaccnum() { return get("Unitaccnum", ""); }
    public void setUnitaccnum(String v) { set("Unitaccnum", v); }
    public String getUnitaccname() { return get("Unitaccname", ""); }
    public void setUnitaccname(String v) { set("Unitaccname", v); }
    // 0 为已实名认证
    public String getSmrz() { return get("Smrz", ""); }
    public void setSmrz(String v) { set("Smrz", v); }
    public String getBindFlg() { return get("BindFlg", ""); }
    public void setBindFlg(String v) { set("BindFlg", v); }
    public String getPassword() { return get("Password", ""); }
    public void setPassword(String v) { set("Password", v); }
    // 上次登录方式的下标
    public String getLogin() { return get("Login", "0"); }
    public void setLogin(String v) { set("Login", v); }
    public String getBalance() { return get("Balance", ""); }
    public void setBalance(String v) { set("Balance", v); }
    public void setGrzhzt(String v) { set("Grzhzt", v); }
    public void setEmail(String v) { set("Email", v); }

    // 单位
    public String getDkdwbh() { return get("Dkdwbh", ""); }
    public void setDkdwbh(String v) { set("Dkdwbh", v); }
    public String getJbrxm() { return get("Jbrxm", ""); }
    public void setJbrxm(String v) { set("Jbrxm", v); }
    public String getJbrsjh() { return get("Jbrsjh", ""); }
    public void setJbrsjh(String v) { set("Jbrsjh", v); }
    public String getJbrzjh() { return get("Jbrzjh", ""); }
    public void setJbrzjh(String v) { set("Jbrzjh", v); }
    public void setJbrdjh(String v) { set("Jbrdjh", v); }

    // 开发商
    public String getProtonum1() { return get("Protonum1", ""); }
    public void setProtonum1(String v) { set("Protonum1", v); }
    public String getXcdwmc() { return get("Xcdwmc", ""); }
    public void setXcdwmc(String v) { set("Xcdwmc", v); }
    public String getXcsjhm() { return get("Xcsjhm", ""); }
    public void setXcsjhm(String v) { set("Xcsjhm", v); }
    public String getXcxm() { return get("Xcxm", ""); }
    public void setXcxm(String v) { set("Xcxm", v); }
    public String getXczjhm() { return get("Xczjhm", ""); }
    public void setXczjhm(String v) { set("Xczjhm", v); }
    public String getname() { return get("name", ""); }
    public void setname(String v) { set("name", v); }
    public void setProjectname(String v) { set("Projectname", v); }

    // 刷脸认证及页面间传递的数据
    public String getBizNo() { return get("BizNo", ""); }
    public void setBizNo(String v) { set("BizNo", v); }
    public String getSldlFlag() { return get("SldlFlag", ""); }
    public void setSldlFlag(String v) { set("SldlFlag", v); }
    public String getSldl() { return get("Sldl", ""); }
    public void setSldl(String v) { set("Sldl", v); }
    public String getSlyz() { return get("Slyz", ""); }
    public void setSlyz(String v) { set("Slyz", v); }
    public String getSljy() { return get("Sljy", ""); }
    public void setSljy(String v) { set("Sljy", v); }
    public String getTqyw() { return get("Tqyw", ""); }
    public void setTqyw(String v) { set("Tqyw", v); }
    public String getFhcxResult() { return get("FhcxResult", ""); }
    public void setFhcxResult(String v) { set("FhcxResult", v); }
    /**
     * Defaults to "0" when unset.
     */
    public String getNumber() { return get("Number", "0"); }
    public void setNumber(String v) { set("Number", v); }

    // 首页引导、消息
    public String getIsFirstInMb() { return get("IsFirstInMb", "0"); }
    public void setIsFirstInMb(String v) { set("IsFirstInMb", v); }
    /**
     * Stored with putInt under its own key; only setMsgNum may write "MsgNum", or this read throws
     * a ClassCastException.
     */
    public int getMsgNum() { return sp.getInt("MsgNum", 0); }
    public void setMsgNum(int v) { sp.edit().putInt("MsgNum", v).apply(); }
    public void setMsgType(String v) { set("MsgType", v); }
    public void setMsgUserId(String v) { set("MsgUserId", v); }
    public void setMsgTitle(String v) { set("MsgTitle", v); }
    public void setMsgContext(String v) { set("MsgContext", v); }
    public void setZxzxIsLogined(boolean v) { set("ZxzxIsLogined", String.valueOf(v)); }

    // 应用与设备信息
    public String getAppId() { return "App00047100"; }
    /**
     * These identifiers are constants in code and are never read from the preferences.
     */
    public String getCenterId() { return "00047100"; }
    /**
     * This getter and the ones below return a constant empty string on every call.
     */
    public String getAppkey() { return ""; }
    public String getAppToken() { return ""; }
    public String getChannel() { return ""; }
    public String getClientIp() { return ""; }
    public String getCookieKey() { return ""; }
    public String getDeviceToken() { return ""; }
    public String getDevtoken() { return ""; }
    /**
     * The device model string reported by the platform.
     */
    public String getDeviceType() { return Build.MODEL; }

    public String getCurrenVersion() {
        try {
            // Looks up this app's own package, so it returns the versionName declared in the
            // manifest.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only if the package lookup fails; callers then get empty text instead of an
            // exception.
            return "";
        }
    }

    // 经度、纬度（bd09ll）
    public String getPositionX() { return positionX; }
    /**
     * Both hold the text form of the double from the last fix, for example "111.75", or empty
     * before any fix.
     */
    public String getPositionY() { return positionY; }

    /**
     * AES/ECB/PKCS5Padding，固定密钥，输出 Base64
     */
    public static class AES {
        /**
         * Its UTF-8 bytes are used directly as the AES key, so the string must encode to 16, 24 or
         * 32 bytes; otherwise init throws and encrypt returns an empty string.
         */
        private static final String KEY = "YOUR_AES_KEY_128";

        public String encrypt(String text) {
            try {
                // With PKCS5 padding the ciphertext is the input rounded up to the next multiple
                // of 16 bytes. A 5-byte text gives 16 bytes, or 24 Base64 characters; a 16-byte
                // text gets a full padding block, giving 32 bytes and 44 characters.
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
                // NO_WRAP keeps the Base64 output on one line, with no line breaks inside form
                // fields.
                return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
            } catch (Exception e) {
                // Any failure, including a null text, gives an empty string, so callers cannot
                // tell an error apart from empty input.
                return "";
            }
        }
    }
}
