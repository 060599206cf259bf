/*
 * Loads and lists the personal account's transfer records as soon as the screen is set up. It
 * sends the current account number as "grzh" to service "7030", with no user input. The handler
 * binds each element of the response "result" array, converted into a list of beans, as one row.
 * Result codes, parsing and error toasts work as in the account detail query.
 */
package com.melriza.hhhtgjj.ui.zhcx;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.GrzhzycxAdapter;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

/**
 * C:个人账户转移查询
 */

public class GrzhzycxActivity extends BaseActivity {

	private ListView listView;
	private List<List<CommonBean>> mList;
	private List<CommonBean> alllist;
	private GrzhzycxAdapter adapter;

	@Override
	protected void initParams() {
		setTitle("个人账户转移查询");
		showBackwardView(true);
		showForwardView(true);
		// Runs during setup, so the progress dialog appears right away.
		httpRequest();

	}

	@Override
	protected int getLayout() {
		return R.layout.activity_grzhzycx;
	}

	@Override
	protected void findView() {
		listView = (ListView) findViewById(R.id.listview);
	}

	private void httpRequest() {
		mprogressHUD = ProgressHUD
				.show(this, "加载中...", false, false, null);
		JSONObject object = new JSONObject();
		try {
			object.put("grzh", BaseApp.getInstance().getSurplusAccount());
		} catch (Exception e) {
			e.printStackTrace();
		}
		api.getCommonYbNk(object.toString(), "7030",
				"https://gateway.example/miapp/YOUR_APP_ID.A0315./gateway?state=app",
				new NetCommonCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						Log.i("response", result);
						dialogdismiss();
						try {
							// Replaced on every response, so each request's rows stand on their
							// own.
							mList = new ArrayList<List<CommonBean>>();
							JsonParser parser = new JsonParser();
							JSONObject object = new JSONObject(result);
							if (object.has("recode")) {
								String recode = object.getString("recode");
								String msg = null;
								if (object.has("msg")) {
									msg = object.getString("msg");
								}
								// Any recode other than "000000" shows the server's msg instead of
								// rows.
								if ("000000".equals(recode)) {
									JsonArray jsonarray = parser.parse(
											object.getString("result"))
											.getAsJsonArray();
									for (int i = 0; i < jsonarray.size(); i++) {
										Gson gson = new Gson();
										alllist = new ArrayList<CommonBean>();
										alllist = gson.fromJson(
												jsonarray.get(i),
												new TypeToken<ArrayList<CommonBean>>() {
												}.getType());
										mList.add(alllist);
									}
									handler.sendEmptyMessage(51);
								} else {
									Toast.makeText(GrzhzycxActivity.this, msg,
											Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(GrzhzycxActivity.this, "网络请求失败！",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(GrzhzycxActivity.this, "网络请求失败！",
									Toast.LENGTH_SHORT).show();
						}
						super.onSuccess(result);
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						dialogdismiss();
						// Only connect and timeout failures, found by matching the exception text,
						// get a toast.
						if (ex.toString().contains("ConnectException")) {
							Toast.makeText(x.app(), "请检查网络设置!",
									Toast.LENGTH_LONG).show();
						} else if (ex.toString().contains(
								"SocketTimeoutException")) {
							Toast.makeText(x.app(), "请求服务器超时!",
									Toast.LENGTH_LONG).show();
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

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 51) {
				// There is no empty check here: an empty result binds an empty adapter, which
				// clears the list without any message.
				adapter = new GrzhzycxAdapter(GrzhzycxActivity.this, mList);
				listView.setAdapter(adapter);
			}
		}
	};

}
