// Stand-in for okhttp-utils' OkHttpUtils: form/string POSTs through okhttp3 to the host of @string/server_address, callbacks on the main thread.
package com.zhy.http.okhttp;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import org.xutils.x;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Unlike okhttp-utils, post() and postString() hand out one and the same builder, which sends the
 * content string when one was set and the collected form parameters otherwise.
 */
public class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static Builder post() { return new Builder(); }

    public static Builder postString() { return new Builder(); }

    // 地址的协议、主机和端口换成 server_address 的，路径和参数不变
    private static HttpUrl rewrite(String url) {
        Application app = x.app();
        HttpUrl server = HttpUrl.get(app.getString(app.getResources().getIdentifier("server_address", "string", app.getPackageName())));
        return HttpUrl.get(url).newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }

    public static class Builder {
        private final FormBody.Builder form = new FormBody.Builder();
        private String url, content;
        private MediaType mediaType;

        public Builder url(String url) { this.url = url; return this; }
        public Builder addParams(String key, String value) { form.add(key, value); return this; }
        public Builder content(String content) { this.content = content; return this; }
        public Builder mediaType(MediaType mediaType) { this.mediaType = mediaType; return this; }

        public RequestCall build() {
            RequestBody body = content != null ? RequestBody.create(mediaType, content) : form.build();
            return new RequestCall(new Request.Builder().url(rewrite(url)).post(body).build());
        }
    }

    public static class RequestCall {
        private final Request request;
        private long readTimeOut;

        RequestCall(Request request) { this.request = request; }

        public RequestCall readTimeOut(long millis) { readTimeOut = millis; return this; }

        public void execute(final StringCallback callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            OkHttpClient client = readTimeOut > 0 ? CLIENT.newBuilder().readTimeout(readTimeOut, TimeUnit.MILLISECONDS).build() : CLIENT;
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    main.post(() -> callback.onError(call, e, 0));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    final String body = response.body().string();
                    main.post(() -> callback.onResponse(body, 0));
                }
            });
        }
    }
}
