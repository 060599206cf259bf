/*
 * Base screen that shows one web page. After the superclass onCreate has run, it takes the
 * subclass's handler, enables JavaScript, and loads setUrl with its host replaced by
 * NetApi.toServer.
 */
package com.melriza.hhhtgjj.common.Base;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Net.NetApi;

/**
 * 网页页面基类：initParams() 之后调用 setHandler()，再加载 setUrl()；
 * 页面加载完成时向 handler 发送消息 6
 */
public abstract class BaseWebActivity extends BaseActivity {
    protected WebView webView;
    protected Handler handler;

    protected abstract String setUrl();

    protected abstract void setHandler();

    @Override
    protected int getLayout() {
        return R.layout.activity_base_web;
    }

    @Override
    protected void findView() {
        webView = (WebView) findViewById(R.id.base_webview);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // webView must already be set by findView when this returns, because the lines below use
        // it.
        super.onCreate(savedInstanceState);
        // Must come before loading, since onPageFinished dereferences handler and would throw if
        // it were still null.
        setHandler();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                handler.sendEmptyMessage(6);
            }
        });
        webView.loadUrl(NetApi.toServer(setUrl()));
    }

    @Override
    protected void onForward() {
        // Passes the view with id forward to the overload, which does nothing unless a subclass
        // overrides it.
        onForward(findViewById(R.id.forward));
    }

    protected void onForward(View v) {
    }
}
