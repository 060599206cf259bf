/*
 * Loads the user's loan records as soon as the screen opens and lets the user pick one to open its
 * details or its repayment plan. httpRequest sends the account, ID number, unit account and a
 * flag, and parses each element of the reply's result array into a list of name/value beans in
 * mList, which the handler shows. Tapping a row marks it checked and copies the info of its
 * "accname1" bean into select_jkhtbh, which the buttons read and pass on as the "jkhtbh" extra.
 */
package com.melriza.hhhtgjj.ui.zhcx;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.GrdkjbxxcxAdapter;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

public class GrdkjbxxcxActivity extends BaseActivity {
	private Button btn_hkmx, btn_hkjh, btn_message;

	private ListView listView;
	private GrdkjbxxcxAdapter adapter;
	/**
	 * One inner list per loan record; a row's position in the list view indexes it directly.
	 */
	private List<List<CommonBean>> mList;
	private List<CommonBean> alllist;

	@Override
	protected void initParams() {
		setTitle("个人贷款基本信息查询");
		showBackwardView(true);
		showForwardView(true);

		// The request is sent during setup, before the listeners are attached.
		httpRequest();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i("点击", "" + position);
				// The adapter is told which row is checked and then redrawn so the mark moves.
				adapter.setChecked(position);
				adapter.notifyDataSetChanged();

				// Scans the tapped record's beans; if several are named "accname1" the last one
				// wins, and if none is, the previous selection stays.
				for (int j = 0; j < mList.get(position).size(); j++) {
					String name = "accname1";
					if (name.equals(mList.get(position).get(j).getName())) {
						select_jkhtbh = mList.get(position).get(j).getInfo();
						Log.i("选择合同", select_jkhtbh);
					}

				}

			}
		});

		onclicklistener();
	}

	@Override
	protected void findView() {
		listView = (ListView) findViewById(R.id.listview);
		btn_message = (Button) findViewById(R.id.btn_dkmessage);
		btn_hkmx = (Button) findViewById(R.id.btn_hkmx);
		btn_hkjh = (Button) findViewById(R.id.btn_hkjh);

	}

	private void httpRequest() {
		mprogressHUD = ProgressHUD.show(GrdkjbxxcxActivity.this, "加载中...",
				false, false, null);
		JSONObject json = new JSONObject();
		try {
			json.put("grzh", BaseApp.getInstance().getSurplusAccount());
			json.put("zjhm", BaseApp.getInstance().getUserId_2());
			json.put("unitaccnum", BaseApp.getInstance().getUnitaccnum());
			json.put("flag", "1");

		} catch (Exception e) {
			e.printStackTrace();
		}
		api.getCommonYbNk(json.toString(), "5071", "https://gateway.example/miapp/YOUR_APP_ID.A0401./gateway?state=app",
				new NetCommonCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						Log.i("response", result);
						dialogdismiss();
						JSONObject json;
						try {
							mList = new ArrayList<List<CommonBean>>();
							JsonParser parser = new JsonParser();
							json = new JSONObject(result);
							// Only "000000" counts as success; any other code shows the server's
							// msg. A malformed result ends in the catch with a toast.
							if (json.has("recode")) {
								if (!"000000".equals(json.getString("recode"))) {
									Toast.makeText(GrdkjbxxcxActivity.this,
											json.optString("msg"), Toast.LENGTH_SHORT).show();
									// Returning here skips the super.onSuccess call at the end of
									// this method.
									return;
								}
								String gr_acccount_list = json
										.getString("result");
								JsonArray ja = parser
										.parse(gr_acccount_list)
										.getAsJsonArray();
								// Each element must itself be an array of beans; otherwise Gson
								// throws and the catch shows the failure toast.
								for (int i = 0; i < ja.size(); i++) {
									Gson gson = new Gson();
									alllist = new ArrayList<CommonBean>();
									alllist = gson
											.fromJson(
													ja.get(i),
													new TypeToken<ArrayList<CommonBean>>() {
													}.getType());
									mList.add(alllist);
								}
								// Message 51 tells the handler to build the adapter from the new
								// mList.
								handler.sendEmptyMessage(51);

							} else {
								Toast.makeText(GrdkjbxxcxActivity.this,
										"网络请求失败！", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(GrdkjbxxcxActivity.this,
									"网络请求失败！", Toast.LENGTH_SHORT).show();
						}
						super.onSuccess(result);
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						dialogdismiss();
						// Only connection and timeout failures, told apart by the exception text,
						// get a toast; other errors go straight to super.
						if (ex.toString().contains("ConnectException")) {
							Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG)
									.show();
						} else if (ex.toString().contains(
								"SocketTimeoutException")) {
							Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG)
									.show();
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

	/**
	 * Contract value taken from the tapped row; null until a row with an "accname1" bean is
	 * tapped.
	 */
	private String select_jkhtbh;

	private void onclicklistener() {
		// Each button first requires a selection, treating both null and empty as none.
		btn_message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (select_jkhtbh == null || "".equals(select_jkhtbh)) {
					Toast.makeText(GrdkjbxxcxActivity.this, "请选择一个贷款",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(GrdkjbxxcxActivity.this,
							GrjbxxcxActivity2.class);
					// The selection is passed to the next screen under the "jkhtbh" key.
					intent.putExtra("jkhtbh", select_jkhtbh);
					startActivity(intent);
				}

			}
		});

		btn_hkmx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (select_jkhtbh == null || "".equals(select_jkhtbh)) {
					Toast.makeText(GrdkjbxxcxActivity.this, "请选择一个贷款",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		btn_hkjh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (select_jkhtbh == null || "".equals(select_jkhtbh)) {
					Toast.makeText(GrdkjbxxcxActivity.this, "请选择一个贷款",
							Toast.LENGTH_SHORT).show();
				} else {

					Intent intent = new Intent(GrdkjbxxcxActivity.this,
							DkhkjhcxOneYearActivity.class);
					// The repayment-plan screen receives the same "jkhtbh" extra as the details
					// screen.
					intent.putExtra("jkhtbh", select_jkhtbh);
					startActivity(intent);

				}

			}
		});

	}

	/**
	 * Bound to the looper of the thread that builds the activity; what 51 creates a new adapter
	 * over mList, and other messages are ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 51) {
				adapter = new GrdkjbxxcxAdapter(GrdkjbxxcxActivity.this, mList);
				listView.setAdapter(adapter);
			}
		}
	};

	@Override
	protected int getLayout() {
		return R.layout.activity_grdkjbxxcx1;
	}

}
