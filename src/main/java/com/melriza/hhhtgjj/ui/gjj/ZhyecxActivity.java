/*
 * Shows the account summary for the logged-in user and links to the contribution statement screen.
 * initParams sets the title and wires the statement button. It then runs one gateway query with
 * the account number. On success, six known fields become title/info rows in mList, and message 1
 * binds them to the list. If the server asks for a fresh login, the login screen opens for a
 * result. A LOGIN_OK result recreates this activity, and that runs the query again.
 */
package com.melriza.hhhtgjj.ui.gjj;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.ZhyecxAdapter;
import com.melriza.hhhtgjj.bean.gjj.ComTIBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.ConnectionChecker;
import com.melriza.hhhtgjj.ui.more.LoginHhhtActivity;
import com.melriza.hhhtgjj.utils.Utils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * @ClassName: ZhyecxActivity
 * @Description: 账户余额查询
 */
public class ZhyecxActivity extends BaseActivity {

	public static final String TAG = "ZhyecxActivity";
	public static final int LOGIN_OK = 1;
	private Button btn_jxdzd, btn_gjjmx;
	private int titleId;
	private String title;
	private ListView mListView;
	private List<ComTIBean> mList;
	private List<ComTIBean> rList;
	private List<ComTIBean> dList;
	private String buzType;
	private ZhyecxAdapter mAdapter;
	private boolean isDetail = false;
	private String lxjcy;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 设置数据
			case 1:
				// A new adapter is built each time because httpRequest replaces mList before every
				// call.
				mAdapter = new ZhyecxAdapter(ZhyecxActivity.this, mList);
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				break;
			}
		}

		;
	};

	@Override
	protected int getLayout() {
		return R.layout.activity_gjj_zhyecx;
	}

	@Override
	protected void initParams() {
		// title setter
		showBackwardView(true);
		showForwardView(false);
		setTitle("我的公积金");
		title = "账户明细查询";
		// 公积金明细点击事件
		btn_gjjmx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
			}
		});
		// 缴存对账单点击事件
		btn_jxdzd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ZhyecxActivity.this,
						JxdzdActivity.class);
				// JxdzdActivity reads this string resource id as "titleId" and passes it to
				// setTitle.
				intent.putExtra("titleId", R.string.jxdzd);
				startActivity(intent);
				ZhyecxActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
		buzType = "5001";
		// Runs once per creation of the activity; after a login, recreate brings the query back
		// through here.
		httpRequest("https://gjj-gateway.example/miapp/YOUR_APP_ID.A0301./gateway?state=app");
	}

	@Override
	protected void findView() {
		mListView = findViewById(R.id.lv_zhyecx);
		btn_jxdzd = findViewById(R.id.mygjj_info_btn_jxdzd);
		btn_gjjmx = findViewById(R.id.mygjj_info_btn_gjjmx);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked; any request code with result LOGIN_OK triggers a
		// reload.
		if (resultCode == LOGIN_OK) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				recreate();
			} else {
				Intent intent = getIntent();
				finish();
				startActivity(intent);// 关闭后重新打开
			}

		}
	}

	private void httpRequest(String requestUrl) {

		ConnectionChecker checker = new ConnectionChecker(ZhyecxActivity.this);
		// When the check fails the method returns before the progress HUD is shown and before any
		// list is replaced.
		if (!checker.Check()) {
			return;
		}
		mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
		JSONObject json = new JSONObject();
		try {
			Log.i(TAG,"BaseApp.getInstance().getSurplusAccount()--------->"+BaseApp.getInstance().getSurplusAccount());
			json.put("gjjzh",BaseApp.getInstance().getSurplusAccount());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		rList = new ArrayList<>();
		dList = new ArrayList<>();
		// mList is new for each request, so setListData in the callback starts from empty rows.
		mList = new ArrayList<>();
		String url = "https://gjj-gateway.example/miapp/YOUR_APP_ID.A0301./gateway?state=app";
				api.getCommonYb(json.toString(),url,new NetCommonCallBack<String>() {
			@Override
			public void onError(Throwable throwable, boolean b) {
				dialogdismiss();
				// The exception's text is matched to choose a message. Only connection and timeout
				// failures get a toast.
				if (throwable.toString().contains("ConnectException")) {
					Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
				} else if (throwable.toString().contains("SocketTimeoutException")) {
					Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
				}
				super.onError(throwable, b);
			}

			@Override
			public void onSuccess(String result) {
				Log.i(TAG, "response = " + result);
				dialogdismiss();

				try {
					JSONObject js = new JSONObject(result);
					// A reply without recode, or one that fails to parse, shows the same generic
					// failure toast.
					if (js.has("recode")) {
						String recode = js.getString("recode");
						String msg = null;
						if (js.has("msg")) {
							msg = js.getString("msg");
						}
						if (recode.equals("000000")) {
							// Rows are added in this fixed order. Any key missing from the reply
							// is skipped, so fewer than six rows can be shown.
							setListData(js, "dwmc", "单位名称");
							setListData(js, "dwzh", "单位账号");
							setListData(js, "gjjzh", "公积金账号");
							setListData(js, "zhzt", "账号状态");
							setListData(js, "kyye", "账户余额");
							setListData(js, "jcjs", "近6个月平均缴存基数");
							handler.sendEmptyMessage(1);
						} else if (recode.equals("299998")
								|| recode.equals("100002")) {
							// 需要重新登录
							Toast.makeText(ZhyecxActivity.this, msg, Toast.LENGTH_SHORT).show();
							// These two codes mean the session must be renewed. Starting the login
							// screen with request code LOGIN_OK leads back to onActivityResult.
							Intent intent = new Intent(ZhyecxActivity.this,
									LoginHhhtActivity.class);
							startActivityForResult(intent, LOGIN_OK);
							overridePendingTransition(R.anim.bottom_to_top, 0);
						} else {
							Utils.showMyToast(ZhyecxActivity.this, msg, 5000);
						}

					} else {
						Toast.makeText(ZhyecxActivity.this, "网络请求失败！",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(ZhyecxActivity.this, "网络请求失败！", Toast.LENGTH_SHORT)
							.show();
				}
				super.onSuccess(result);
			}

			@Override
			public void onFinished() {
				dialogdismiss();
				super.onFinished();
			}
		});
	}

	private void setListData(JSONObject json, String key, String title) {
		// A row is added only when the key is present. If getString throws, the row still appears
		// with its title and no info.
		if (null != json && json.has(key)) {
			ComTIBean bean = new ComTIBean();
			bean.setTitle(title);
			try {
				bean.setInfo(json.getString(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mList.add(bean);
		}

	}

}
