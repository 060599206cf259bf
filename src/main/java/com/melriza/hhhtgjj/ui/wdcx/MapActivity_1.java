/*
 * Shows where an address lies by loading a geocoder web page in a WebView. initParams reads the
 * address ("info") and title from the launching Intent, builds the request URL with the address
 * URL-encoded as a query parameter, and loads it. The WebViewClient keeps http and https
 * navigation inside the WebView and hands tel links to whatever activity handles ACTION_VIEW for
 * that URI. onKeyDown turns the back key into WebView history navigation until no earlier page
 * remains, then lets the activity handle it as usual.
 */
package com.melriza.hhhtgjj.ui.wdcx;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;

public class MapActivity_1 extends BaseActivity{
	public static final String TAG = "MapActivity";
	private String title;
	private String x;
	private String y;
	private String img;
	private String flag;
	private String url;
	private String info;
	private WebView webView;
	@Override
	protected int getLayout() {
		return R.layout.activity_map_my;
	}

	@Override
	protected void initParams() {// 初始化
		showBackwardView(true);
		showForwardView(false);
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		setTitle(title);
		x = intent.getStringExtra("x");
		y = intent.getStringExtra("y");
		img = intent.getStringExtra("img");
		info = intent.getStringExtra("info");
		title = intent.getStringExtra("title");
		// WdcxContentActivity passes only "info" and "title", so in that case flag takes the "网点"
		// default and x, y and img stay null.
		if (intent.hasExtra("flag")) {
			flag = intent.getStringExtra("flag");
		} else {
			flag = "网点";
		}
		webView = (WebView) findViewById(R.id.webView);
		// 地址作为查询参数需编码
		url = "http://api.map.baidu.com/geocoder?address=" + Uri.encode(info) + "&output=html&src=yourCompanyName";
		Log.i("地址", url);
		webView.loadUrl(url);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
        webView.requestFocus();
        
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "url = "+url);
                // Returning false lets the WebView load web links itself instead of handing them
                // to an external browser.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                  return false;
                }
                // tel links return true so the WebView does not try to load them; any other scheme
                // returns false and is left to the WebView.
                if(url.startsWith("tel")) {
                    //处理拨打电话的请求
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                return false;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

        });
        
	}

	@Override
	protected void findView() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// canGoBack is tested first, so once the history is empty the back key reaches the
		// superclass and closes or navigates the activity normally; all other keys always go to
		// the superclass.
		if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			webView.goBack();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
