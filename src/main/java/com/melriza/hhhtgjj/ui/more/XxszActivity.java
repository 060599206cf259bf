/*
 * Loads the user's message-notification setting when the screen opens and shows it on a toggle;
 * tapping the toggle posts the new value together with the id returned by the load. The load, the
 * toggle and the Handler share signStatus and id. Message 1 applies a loaded status, and message 3
 * reverts the toggle after a failed load or save. A successful save shows the server message and
 * closes the screen.
 */
package com.melriza.hhhtgjj.ui.more;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.gjj.MessageSetBean;
import com.melriza.hhhtgjj.bean.xwdt.XwdtBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.ConnectionChecker;
import com.melriza.hhhtgjj.utils.Utils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.x;

/**
 * 消息设置
 */

public class XxszActivity extends BaseActivity {
	public static String TAG = "XxszActivity";
	private ToggleButton ifagree;
	private boolean success = true;
	private List<MessageSetBean> mList;
	private String id,buzType;
	/**
	 * Holds "1" or "0" once loaded or toggled; the starting "-1" matches neither, so the Handler
	 * leaves the toggle off.
	 */
	private String signStatus = "-1";

	@Override
	protected void initParams() {
		showBackwardView(true);
		showForwardView(false);

		setTitle("消息设置");

		buzType = "";

		// This is an OnClickListener rather than a checked-change listener, so the Handler's
		// setChecked calls never send a request; only user taps do.
		ifagree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// By the time onClick runs, the toggle has already flipped, so isChecked is the
				// new value the user wants.
				if (ifagree.isChecked()) {
					signStatus = "1";
				} else {
					signStatus = "0";
				}

				String url = "https://gateway.example/miapp/APP_ID.A0111./gateway?state=app";
				httpRequest(url, id, signStatus);
			}
        });

		String url = "https://gateway.example/miapp/APP_ID.A0112./gateway?state=app";

		httpRequest(url);
	}

	@Override
	protected void findView() {
		ifagree = (ToggleButton) findViewById(R.id.ifagree);
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_xxsz;
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// Message 1 follows a successful load and sets the toggle from the loaded
					// signStatus.
					mprogressHUD.dismiss();
					if (signStatus.equals("1")) {
						ifagree.setChecked(true);
					} else {
						ifagree.setChecked(false);
					}

					break;
				// Message 3 undoes a failed change by inverting signStatus: a tap that set "1" and
				// whose save fails becomes "0" and unchecked. After a failed load signStatus is
				// still "-1", so only the first setChecked(false) applies.
				case 3:
					ifagree.setChecked(false);
					success = true;
					if (signStatus.equals("1")) {
						signStatus = "0";
						ifagree.setChecked(false);
					} else if (signStatus.equals("0")) {
						signStatus = "1";
						ifagree.setChecked(true);
					}
					break;

				default:
					break;
			}
		}
	};

	private void httpRequest(String url) {
		if (!new ConnectionChecker(this).Check()) {
			return;
		}
		mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);

		api.getNoYbmsg(url, new NetCommonCallBack<String>() {
			@Override
			public void onSuccess(String response) {
				Log.i(TAG, "response = " + response);
				dialogdismiss();
				mList = new ArrayList<MessageSetBean>();
				try {
					JSONObject object = new JSONObject(response);
					if (object.has("recode")) {
						String recode = object.getString("recode");
						String msg = null;
						if (object.has("msg")) {
							msg = object.getString("msg");
						}
						if (recode.equals("000000")) {
							new TypeToken<ArrayList<XwdtBean>>() {
							}.getType();
							Gson gson = new Gson();
							// The "result" string is parsed as a list of MessageSetBean and only
							// the first entry is used; an empty list throws on get(0), which the
							// catch turns into message 3.
							mList = gson.fromJson(object.getString("result"),
									new TypeToken<List<MessageSetBean>>() {
									}.getType());
							signStatus = mList.get(0).getSendmessage();
							id = mList.get(0).getId();
							handler.sendEmptyMessage(1);
						} else{
							// On a non-success recode, the server msg is shown and message 3 then
							// reverts the toggle.
							Utils.showMyToast(XxszActivity.this, msg,5000);
							handler.sendEmptyMessage(3);
						}
					} else {
						Toast.makeText(XxszActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
						handler.sendEmptyMessage(3);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(3);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dialogdismiss();
				// Only connection and timeout failures get a toast, chosen by the exception's
				// toString text; the toggle is not reverted on this path.
				if (ex.toString().contains("ConnectException")) {
					Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
				} else if (ex.toString().contains("SocketTimeoutException")) {
					Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
				}
				super.onError(ex, isOnCallback);
			}

			@Override
			public void onFinished() {
				dialogdismiss();
				super.onFinished();
			}
		});
	}

	private void httpRequest(String url,String ids,String status) {
		if (!new ConnectionChecker(this).Check()) {
			return;
		}
		// Sends the new status under "sendmessage", the loaded id under "ids", and a fixed
		// "pidname" of "App".
		Map<String, String> map = new HashMap<String, String>();
		mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
		map.put("sendmessage", status);
		map.put("ids", ids);
		map.put("pidname", "App");

		api.getCommonMap(map, "", url, new NetCommonCallBack<String>() {
			@Override
			public void onSuccess(String response) {
				Log.i(TAG, "response = " + response);
				dialogdismiss();
				try {
					JSONObject object = new JSONObject(response);
					if (object.has("recode")) {
						String recode = object.getString("recode");
						String msg = null;
						if (object.has("msg")) {
							msg = object.getString("msg");
						}
						// Success shows the server msg and closes the screen, so the toggle is
						// never re-read after a save.
						if (recode.equals("000000")) {
							Toast.makeText(XxszActivity.this, msg,
									Toast.LENGTH_SHORT).show();
							finish();
						} else{
							Utils.showMyToast(XxszActivity.this, msg,5000);
							handler.sendEmptyMessage(3);
						}
					} else {
						Toast.makeText(XxszActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
						handler.sendEmptyMessage(3);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(3);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dialogdismiss();
				if (ex.toString().contains("ConnectException")) {
					Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
				} else if (ex.toString().contains("SocketTimeoutException")) {
					Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
				}
				super.onError(ex, isOnCallback);
			}

			@Override
			public void onFinished() {
				dialogdismiss();
				super.onFinished();
			}
		});
	}
	
}
