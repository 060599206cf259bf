/*
 * A web page screen for one message, whose URL and script call use the id and content passed in
 * the launching intent; each defaults to an empty string when absent. setUrl uses api, so it must
 * run after initParams creates it.
 */
package com.melriza.hhhtgjj.ui.more;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.melriza.hhhtgjj.common.Base.BaseWebActivity;
import com.melriza.hhhtgjj.common.Net.NetApi;

import org.json.JSONObject;

public class MsgDetailActivity extends BaseWebActivity {
	private String allContent = "";
	private String id = "";
	public NetApi api;
	@Override
	protected void initParams() {
		showBackwardView(true);
		showForwardView(true);
		setTitle("消息中心");

		Intent intent = getIntent();
		if (intent.hasExtra("id")) {
			id = intent.getStringExtra("id");
		}
		if (intent.hasExtra("allContent")) {
			allContent = intent.getStringExtra("allContent");
		}
		api = new NetApi();
	}

	@Override
	protected String setUrl() {
		// The URL ends with the query built by getPublicFieldXxzx plus the message id; an absent
		// id leaves "&msgid=" with nothing after it.
		Log.e("TAG","------https://gateway.example/miapp/APP_ID.newsDetail.html/gateway" + api.getPublicFieldXxzx("5302")+"&msgid="+id);
		return "https://gateway.example/miapp/APP_ID.newsDetail.html/gateway" + api.getPublicFieldXxzx("5302")+"&msgid="+id;
	}
	
	@SuppressLint("HandlerLeak")
	@Override
	protected void setHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Message 6 hands both intent values to the page's setQueryList function.
				case 6:
					Log.i("消息中心", allContent+"------------");
					// quote the values so they cannot break out of the JS string literals
					 webView.loadUrl("javascript:setQueryList("+JSONObject.quote(allContent)+","+JSONObject.quote(id)+")");
					break;
				}
			}
		};
	}

	@Override
	protected void onForward(View v) {
		finish();
	}
}
