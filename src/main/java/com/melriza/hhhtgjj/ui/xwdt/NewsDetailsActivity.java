/*
 * Shows one news item as a web page inside the app. The item's titleId and title arrive as extras
 * from the list screen. The page address is built from a fixed base, api.getPublicField() and
 * titleId, and is passed through NetApi.toServer before loading. The WebView runs JavaScript with
 * DOM storage on and file access off, and it cancels loading on a certificate error. The back key
 * steps back through the WebView's history before leaving the screen.
 */
package com.melriza.hhhtgjj.ui.xwdt;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Net.NetApi;
import com.melriza.hhhtgjj.view.ProgressHUD;

/**
 * @content:新闻详情界面
 */
public class NewsDetailsActivity extends BaseActivity {
    public static final String TAG = NewsDetailsActivity.class.getSimpleName();

    private WebView webView;
    private String url;

    private ProgressHUD mProgressHUD;
    public String newsInfo;
    public String titleId;
    public String title = "";
    public String buztype;

    @Override
    protected int getLayout() {
        return R.layout.layout_web;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        Intent intent = getIntent();
        titleId = intent.getStringExtra("titleId");
        // The title extra also becomes the screen title.
        title = intent.getStringExtra("title");
        buztype = intent.getStringExtra("buztype");
        setTitle(title);
        // titleId is appended after the public fields as its own query parameter.
        url = "https://news.example/miapp/App00000000.APPDynamicNews.html/gateway" + api.getPublicField() + "&titleId=" + titleId;

        Log.i("TAG", "url===" + url);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.freeMemory();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //支持本地缓存
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // android 5.0以上默认不支持Mixed Content
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Pages loaded here cannot read local files.
        webView.getSettings().setAllowFileAccess(false);
        webView.requestFocus();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String s) {
                //重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                view.loadUrl(s);
                return true;
            }
        });
        //证书错误时取消加载
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // cancel() stops the load instead of going on past the certificate error.
                handler.cancel();
            }
        });

        webView.loadUrl(NetApi.toServer(url));

    }

    @Override
    protected void findView() {
        webView = (WebView) findViewById(R.id.base_webview);
    }

    private void getContentDetail() {
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 6:
                    getContentDetail();
                    break;
                case 2:
                    //js传递
                    webView.loadUrl("javascript:setQueryList(" + newsInfo + ")");
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to the previous web page while one exists. Only when there is none does the
        // key fall through to the default handling.
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
