/*
 * Builds a form body from a map by joining its entries, resolves the target URL against a string
 * resource that is looked up by name at run time, and then runs the call on the calling thread
 * with a new OkHttp client.
 */
package com.melnorix.mobilesdk;

import android.content.Context;

import org.xutils.x;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpConnectionUtil {

    /**
     * 同步表单POST（参数值由调用方编码），返回应答正文，失败返回""。
     * URL的协议、主机和端口换成应用设置 server_address，其余部分只作路径
     */
    public String postRequset(String url, Map<String, String> params) {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Joins entries as key=value with "&" between them, in the map's iteration order. For
            // example, {a=1, b=2} gives "a=1&b=2", and an empty map gives an empty body.
            body.append(body.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        Context context = x.app();
        // The resource id is found by name in the app's own package, so a string resource named
        // server_address has to exist.
        String server = context.getString(context.getResources().getIdentifier("server_address", "string", context.getPackageName()));
        Request request = new Request.Builder()
                .url(server + "/" + url.replaceFirst("^\\w+://[^/]*/?", ""))
                .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), body.toString()))
                .build();
        try {
            // execute() blocks until the response arrives, so the caller must not be on Android's
            // main thread.
            return new OkHttpClient().newCall(request).execute().body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
