/*
 * Builds and sends form POST requests through xUtils. Each public method passes a method name, a
 * target address and name/value pairs to params, which rewrites the address with toServer and adds
 * netapi and the current userId before the pairs. mapParams appends transcode and every map entry
 * instead. The asynchronous methods hand the request to post with the caller's callback, while the
 * getZdy methods block in postSync and return parsed JSON. All of them need BaseApp.onCreate to
 * have run first, for x.Ext.init, the preferences and the server address.
 */
package com.melriza.hhhtgjj.common.Net;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseApp;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Map;

/**
 * 网关接口：每个请求都以表单 POST 发出，字段 netapi 为方法名，userId 为当前用户，
 * 其余参数按参数名提交；回调在主线程收到原始应答文本
 */
public class NetApi {
    // 不带地址的接口都发到这里，由网关按 netapi 分发
    private static final String GATEWAY = "https://gateway.example/miapp/APP_ID/gateway?state=app";

    /**
     * Fields go out in the order netapi, userId, transcode, ybmapMessage; the other request
     * methods follow the same pattern with their own field names.
     */
    public void getCommonYbNk(String ybmapMessage, String transcode, String url, NetCommonCallBack<String> callBack) {
        post(params("getCommonYbNk", url, "transcode", transcode, "ybmapMessage", ybmapMessage), callBack);
    }

    public void getCommonYb(String ybmapMessage, String url, NetCommonCallBack<String> callBack) {
        post(params("getCommonYb", url, "ybmapMessage", ybmapMessage), callBack);
    }

    public void getTqhkTj(String ybmapMessage, String aesEncAmount, String url, NetCommonCallBack<String> callBack) {
        post(params("getTqhkTj", url, "ybmapMessage", ybmapMessage, "aesEncAmount", aesEncAmount), callBack);
    }

    public void getCommonYbbj(String ybmapMessage, String amount, String url, NetCommonCallBack<String> callBack) {
        post(params("getCommonYbbj", url, "ybmapMessage", ybmapMessage, "amount", amount), callBack);
    }

    public void getTqhkXx(String ybmapMessage, String url, NetCommonCallBack<String> callBack) {
        post(params("getTqhkXx", url, "ybmapMessage", ybmapMessage), callBack);
    }

    /**
     * Sends only netapi and userId to the given address.
     */
    public void getNoYbmsg(String url, NetCommonCallBack<String> callBack) {
        post(params("getNoYbmsg", url), callBack);
    }

    public void getCommonYbNoPass(String ybmapMessage, String fileName, String transcode, String url, NetCommonCallBack<String> callBack) {
        post(params("getCommonYbNoPass", url, "transcode", transcode, "ybmapMessage", ybmapMessage, "fileName", fileName), callBack);
    }

    public void getCommonNoYb(String transcode, String url, NetCommonCallBack<String> callBack) {
        post(params("getCommonNoYb", url, "transcode", transcode), callBack);
    }

    public void getXxtsqdsz(String transcode, String url, NetCommonCallBack<String> callBack) {
        post(params("getXxtsqdsz", url, "transcode", transcode), callBack);
    }

    public void getXxtsqdszTj(String ids, String sendmessage, String transcode, String url, NetCommonCallBack<String> callBack) {
        post(params("getXxtsqdszTj", url, "transcode", transcode, "ids", ids, "sendmessage", sendmessage), callBack);
    }

    public void getCommonSl(String certinumOrAccount, String bizNo, String url, NetCommonCallBack<String> callBack) {
        post(params("getCommonSl", url, "certinumOrAccount", certinumOrAccount, "bizNo", bizNo), callBack);
    }

    public void getCommonYbNoLogin(String account, String ybmapMessage, String transcode, String url, NetCommonCallBack<String> callBack) {
        post(params("getCommonYbNoLogin", url, "transcode", transcode, "ybmapMessage", ybmapMessage, "account", account), callBack);
    }

    public void getCommonYbNoLoginImg(String certNo, String ybmapMessage, String transcode, String url, NetCommonCallBack<String> callBack) {
        post(params("getCommonYbNoLoginImg", url, "transcode", transcode, "ybmapMessage", ybmapMessage, "certNo", certNo), callBack);
    }

    public void getYZM(String ybmapMessage, String transcode, String type, String url, NetCommonCallBack<String> callBack) {
        post(params("getYZM", url, "transcode", transcode, "ybmapMessage", ybmapMessage, "type", type), callBack);
    }

    /**
     * Here url is the second argument, ahead of the paging values, so callers must pass it in that
     * position.
     */
    public void getXzxzNoYb(String transcode, String url, String pageNum, String pageRows, NetCommonCallBack<String> callBack) {
        post(params("getXzxzNoYb", url, "transcode", transcode, "pageNum", pageNum, "pageRows", pageRows), callBack);
    }

    public void getCommonToken(String ybmapMessage, String transcode, String url, NetCommonCallBack<String> callBack) {
        post(params("getCommonToken", url, "transcode", transcode, "ybmapMessage", ybmapMessage), callBack);
    }

    public void getYYitem(String appobusiid, String url, NetCommonCallBack<String> callBack) {
        post(params("getYYitem", url, "appobusiid", appobusiid), callBack);
    }

    public void getCommonMap(Map<String, ?> map, String transcode, String url, NetCommonCallBack<String> callBack) {
        // Map values are sent after transcode, in the map's iteration order.
        post(mapParams("getCommonMap", map, transcode, url), callBack);
    }

    /**
     * 同步请求，只在工作线程调用；失败返回 null
     */
    public JSONObject getZdyRequest(Map<String, ?> map, String transcode, String url) {
        // Blocks until the server replies or the request fails.
        return postSync(mapParams("getZdyRequest", map, transcode, url));
    }

    public JSONObject getZdyRequestLogin(Map<String, ?> map, String transcode, String url, String account) {
        RequestParams params = mapParams("getZdyRequestLogin", map, transcode, url);
        // account is added after the map entries, so it is the last body field.
        params.addBodyParameter("account", account);
        return postSync(params);
    }

    public JSONObject getZxzxZdyRequest(Map<String, ?> map, String transcode, String url) {
        return postSync(mapParams("getZxzxZdyRequest", map, transcode, url));
    }

    // 在线客服：userId 参数与当前用户相同，已随公共字段提交
    public void getdoScoreParams(String chatId, String isLogin, String score, String userId, String transcode, String url, NetCommonCallBack<String> callBack) {
        post(params("getdoScoreParams", url, "transcode", transcode, "chatId", chatId, "isLogin", isLogin, "score", score), callBack);
    }

    public void getHistoryParams(String isLogin, String pageSize, String pageNum, String userId, String transcode, String url, NetCommonCallBack<String> callBack) {
        post(params("getHistoryParams", url, "transcode", transcode, "isLogin", isLogin, "pageSize", pageSize, "pageNum", pageNum), callBack);
    }

    public void getTokenParams(String userId, String transcode, String url, NetCommonCallBack<String> callBack) {
        post(params("getTokenParams", url, "transcode", transcode), callBack);
    }

    public void getGgParams(String wkfFlag, String userId, String transcode, String url, NetCommonCallBack<String> callBack) {
        post(params("getGgParams", url, "transcode", transcode, "wkfFlag", wkfFlag), callBack);
    }

    /**
     * GATEWAY also passes through toServer, so only its path and query are kept and the host comes
     * from server_address.
     */
    public void getNetNewsList(String keyword, String classification, String pageNum, String pageSize, NetCommonCallBack<String> callBack) {
        post(params("getNetNewsList", GATEWAY, "keyword", keyword, "classification", classification, "pageNum", pageNum, "pageSize", pageSize), callBack);
    }

    public void getCklyList(String classification, String pageNum, String pageRows, String appUserName, String accessToken, NetCommonCallBack<String> callBack) {
        post(params("getCklyList", GATEWAY, "classification", classification, "pageNum", pageNum, "pageRows", pageRows, "appUserName", appUserName, "accessToken", accessToken), callBack);
    }

    // 贷款计算器
    public void getRate(String loanYears, NetCommonCallBack<String> callBack) {
        // loanYears is sent as given; the client checks no range.
        post(params("getRate", GATEWAY, "loanYears", loanYears), callBack);
    }

    public void getDkss(String gjjAmt, String sdAmt, String years, String gjjRate, String sdRate, String repayType, NetCommonCallBack<String> callBack) {
        // All amounts and rates travel as the caller's text, unparsed.
        post(params("getDkss", GATEWAY, "gjjAmt", gjjAmt, "sdAmt", sdAmt, "years", years, "gjjRate", gjjRate, "sdRate", sdRate, "repayType", repayType), callBack);
    }

    public void getDkssHkjh(String gjjAmt, String years, String gjjRate, String repayType, NetCommonCallBack<String> callBack) {
        post(params("getDkssHkjh", GATEWAY, "gjjAmt", gjjAmt, "years", years, "gjjRate", gjjRate, "repayType", repayType), callBack);
    }

    public void getComparetoSd(String monthAmt, String sum, String years, String sdAmt, String sdRate, String repayType, NetCommonCallBack<String> callBack) {
        post(params("getComparetoSd", GATEWAY, "monthAmt", monthAmt, "sum", sum, "years", years, "sdAmt", sdAmt, "sdRate", sdRate, "repayType", repayType), callBack);
    }

    // 网页地址后拼接的公共参数
    public String getPublicField() {
        // With userId "123" this gives "?state=app&userId=123"; the value is appended as is,
        // without URL encoding.
        return "?state=app&userId=" + BaseApp.getInstance().getUserId_2();
    }

    public String getPublicFieldXxzx(String transcode) {
        // With transcode "T1" and userId "123" this gives "?state=app&transcode=T1&userId=123".
        return "?state=app&transcode=" + transcode + "&userId=" + BaseApp.getInstance().getUserId_2();
    }

    private static RequestParams params(String netapi, String url, String... fields) {
        // url must not be null, because toServer calls replaceFirst on it.
        RequestParams params = new RequestParams(toServer(url));
        params.addBodyParameter("netapi", netapi);
        params.addBodyParameter("userId", BaseApp.getInstance().getUserId_2());
        // fields alternate name and value. For ("a","1","b","2") the loop adds a=1 at i=0 and b=2
        // at i=2, then stops at i=4. An odd count throws ArrayIndexOutOfBoundsException on the
        // last name.
        for (int i = 0; i < fields.length; i += 2) {
            params.addBodyParameter(fields[i], fields[i + 1]);
        }
        return params;
    }

    private static RequestParams mapParams(String netapi, Map<String, ?> map, String transcode, String url) {
        // transcode is added first, ahead of the map entries.
        RequestParams params = params(netapi, url, "transcode", transcode);
        // A null map throws a NullPointerException here.
        for (Map.Entry<String, ?> e : map.entrySet()) {
            // String.valueOf turns a null value into the text "null".
            params.addBodyParameter(e.getKey(), String.valueOf(e.getValue()));
        }
        return params;
    }

    /**
     * 地址的协议、主机和端口换成设置里的服务器地址，路径和参数不变
     */
    public static String toServer(String url) {
        return url.replaceFirst("^\\w+://[^/?#]*", BaseApp.getInstance().getString(R.string.server_address));
    }

    private static void post(RequestParams params, NetCommonCallBack<String> callBack) {
        // Returns at once; the outcome arrives later through the callback.
        x.http().post(params, callBack);
    }

    private static JSONObject postSync(RequestParams params) {
        try {
            // A failed request, a body that is not a JSON object, or a JSON array all end up in
            // the catch.
            return new JSONObject(x.http().postSync(params, String.class));
        } catch (Throwable e) {
            // Catching Throwable means every failure, including runtime errors, gives null rather
            // than an exception.
            return null;
        }
    }
}
