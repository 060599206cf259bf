/*
 * Shows one news item in a WebView and lets the user share its link to WeChat. initParams reads
 * title, text and imgurl from the launching Intent, builds contentlink when a "titleid" extra is
 * present, configures the WebView and posts the page load so it runs after setup returns.
 * initParams dereferences webView, so findView must have assigned it first. The forward button
 * opens a bottom popup whose two entries call wechatShare with 0 or 1. wechatShare wraps
 * contentlink, title and text into a webpage message and sends it through BaseApp.iwxapi.
 */
package com.melriza.hhhtgjj.ui.xwdt;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetApi;
import com.melriza.hhhtgjj.utils.Log;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * @describe 新闻详情页面
 */
public class XwdtmxActivity extends BaseActivity {
    public static final String TAG = "XwdtmxActivity";
    private WebView webView;
    private String title;
    private String text;
    private String imgurl;
    private String contentlink;//内容链接
    //标题id
    private String titleId;
    private String classification;
    private IWXAPI iwxapi;
    private Bitmap logo = null;
    /**
     * Read by wxhandler to choose between the success and failure toast.
     */
    private boolean wxshare_success;

    @Override
    protected int getLayout() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        setForwardImage(R.mipmap.share);
        showForwardView(true);
        this.setTitle("新闻详情");
        // The third argument asks the SDK to check the app signature; the same id is then
        // registered so later requests are accepted for this app.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        iwxapi.registerApp("YOUR_WX_APP_ID");
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        text = intent.getStringExtra("text");
        imgurl = intent.getStringExtra("imgurl");
        // Without a "titleid" extra the title stays "新闻详情" and contentlink keeps its prior value,
        // which is null on a fresh activity.
        if (intent.hasExtra("titleid")) {
            setTitle(R.string.xwdt);
            titleId = intent.getStringExtra("titleid");
            // The gateway address is followed by api.getPublicField() and then the id, so titleId
            // "12" makes the URL end in "&titleId=12".
            contentlink = "https://news.example/miapp/App00047100.APPDynamicNews.html/gateway"
                    + api.getPublicField() + "&titleId=" + titleId;
        }
        //开始加载互动网页
        webView.getSettings().setSupportZoom(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条风格，滚动条不占用空间，直接覆盖在网页上
        webView.freeMemory();
        // 设置web支持javascript脚本
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // 获取焦点
        webView.requestFocus();
        // Returning true after loading the URL here keeps every link inside this WebView instead
        // of handing it to an external browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //所有的页面都用本webview对象载入
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                //页面开始加载时调用
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                //页面加载结束时调用
                super.onPageFinished(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        // The new Handler uses the current thread's looper, so the load is queued and runs only
        // after initParams and the rest of the current setup finish.
        new android.os.Handler().post(new Runnable() {
            @Override
            public void run() {
                Log.i("新闻", contentlink);
                webView.loadUrl(NetApi.toServer(contentlink));
            }
        });
    }

    @SuppressLint("HandlerLeak")
    protected Handler wxhandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 3:
                    if (wxshare_success) {
                        Toast.makeText(XwdtmxActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(XwdtmxActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onForward() {
        showWindow();
    }

    @Override
    protected void findView() {
        webView = (WebView) findViewById(R.id.newsWebView);
    }

    /**
     * 返回键优先返回WebView的上一页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than Back, and Back with no WebView history, fall through to the default
        // activity handling.
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            // goBack()表示返回WebView的上一页面
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("NewApi")
    private void showWindow() {
        View view = View.inflate(this, R.layout.popup_share, null);
        // The popup spans the full display width and a third of its height; a 1080x1920 display
        // gives a 1080x640 popup.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight() / 3;
        final PopupWindow popup = new PopupWindow(view, width, height);
        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        // A background drawable is set so that, with outsideTouchable, a tap outside the popup
        // dismisses it on older Android versions.
        popup.setBackgroundDrawable(new BitmapDrawable());
        // 设置动画
        popup.setAnimationStyle(R.anim.bottom_to_top);
        popup.showAtLocation(webView, Gravity.BOTTOM, 0, 0);
        LinearLayout wxhy = (LinearLayout) view.findViewById(R.id.wxhy);
        LinearLayout wxpyq = (LinearLayout) view.findViewById(R.id.wxpyq);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        wxhy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is closed before sharing; this entry sends scene 0, which the SDK
                // treats as a chat session.
                popup.dismiss();
                wechatShare(0);
            }
        });
        wxpyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
                // Scene 1 is the SDK's timeline scene.
                wechatShare(1);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
            }
        });
    }

    /*
     * 微信分享
     */
    private void wechatShare(int flag) {
        // When WeChat is absent the method stops here with a toast and builds no message.
        if (BaseApp.iwxapi.isWXAppInstalled() == false) {
            Toast.makeText(this, "您手机尚未安装微信，请安装后再使用", Toast.LENGTH_SHORT).show();
            return;
        }
        // The launcher icon is decoded on every share and used as the message thumbnail.
        logo = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = contentlink;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // Scenes 1 and 2 carry only the title; any other scene, such as 0, also carries text as
        // the description.
        if (flag == 1 || flag == 2) {
            msg.title = title;
        } else {
            msg.title = title;
            msg.description = text;
        }
        msg.setThumbImage(logo);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // flag goes straight into req.scene, so the caller's 0 or 1 selects the destination.
        req.scene = flag;
        BaseApp.iwxapi.sendReq(req);
    }

    /**
     * Prefixes the current millisecond count with type, so "webpage" gives something like
     * "webpage123456"; a null type yields only the digits.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
