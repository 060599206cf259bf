package com.melriza.hhhtgjj.ui.ywbl;
import android.util.Log;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.more.DyUrlBean;
import com.melriza.hhhtgjj.bean.more.GftqFxBean;
import com.melriza.hhhtgjj.bean.ywbl.DjzdBean;
import com.melriza.hhhtgjj.bean.ywbl.GrjczmdyBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.ConnectionChecker;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.view.HorizontalTitleValue;
import com.melriza.hhhtgjj.view.ProgressHUD;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Screen that fetches account data and produces a downloadable file through chained gateway calls,
 * using the activity_grjczmdy layout.
 */
public class GrzfgjjjcqkFxActivity extends BaseActivity {
	private ScrollView sv;
	// 单位名称
	private TextView etDwmc;
	// 单位账号
	private TextView etDwzh;
	// 姓名
	private TextView etXm;
	// 个人账号
	private TextView etGrzh;
	// 证件号码
	private TextView etZjhm;
	// 账户余额
	private TextView etZhye;

	private TextView etJcbl;
	private TextView etKhrq;
	// 手机号码
	private TextView etSjhm;
	private TextView tvZczxmc;
	private TextView etZczxmc;
	private HorizontalTitleValue tvZczxbm;
	// 账户状态
	private TextView etZhzt;
	private TextView etSzjg;
	private Button btnFind;
	private TextView etZhhjy;
	// 提交按钮
	private Button actGftqCommitBtn;

	/**
	 * Each holds the latest parsed reply of one call and is overwritten on every new response.
	 */
	private DyUrlBean dyUrlBean;
	private GftqFxBean gftqFxBean;
	private DjzdBean djzdBean;
	private GrjczmdyBean grjczmdyBean;

	@Override
	protected int getLayout() {
		return R.layout.activity_grjczmdy;
	}

	@Override
	protected void findView() {
		sv = (ScrollView) findViewById(R.id.sv);
		etDwmc = (TextView) findViewById(R.id.et_dwmc);
		etDwzh = (TextView) findViewById(R.id.et_dwzh);
		etXm = (TextView) findViewById(R.id.et_xm);
		etGrzh = (TextView) findViewById(R.id.et_grzh);
		etZjhm = (TextView) findViewById(R.id.et_zjhm);
		etZhye = (TextView) findViewById(R.id.et_zhye);
		etZhzt = (TextView) findViewById(R.id.et_zhzt);
		etSzjg = (TextView) findViewById(R.id.et_szjg);
		etZhhjy = (TextView) findViewById(R.id.et_zhhjy);
		etJcbl = (TextView) findViewById(R.id.et_jcbl);
		etKhrq = (TextView) findViewById(R.id.et_khrq);
		etSjhm = (TextView) findViewById(R.id.et_sjhm);
		tvZczxmc = (TextView) findViewById(R.id.tv_zczxmc);
		etZczxmc = (TextView) findViewById(R.id.et_zczxmc);
		btnFind = (Button) findViewById(R.id.btn_find);
		tvZczxbm = (HorizontalTitleValue) findViewById(R.id.tv_zczxbm);
		actGftqCommitBtn = (Button) findViewById(R.id.act_gftq_commit_btn);
	}

	// 请求生成文件，成功后按返回的文件名获取下载地址
	private void httpRequestFx() {
		final ProgressHUD mprogressHUD = ProgressHUD.show(this, "请稍等...",
				false, false, null);
		JSONObject json = new JSONObject();
		try {
			// A null value from org.json put() removes the key, so a missing account sends the
			// request without "accnum".
			json.put("accnum", BaseApp.getInstance().getSurplusAccount());
			// The code is read from the on-screen value and trimmed, so stray spaces in the view
			// never reach the request.
			json.put("jszxmbm", tvZczxbm.getText().toString().trim());
		} catch (Exception e) {
			e.printStackTrace();
		}

		api.getCommonYbNk(json.toString(), "5837",
				"https://gateway.example/miapp/App00047100.A0904./gateway?state=app",
				new NetCommonCallBack<String>() {

					@Override
					public void onSuccess(String result) {
						Log.i("response", result);
						// Dismissed before parsing, so the dialog closes whether or not the reply
						// can be read.
						mprogressHUD.dismiss();
						grjczmdyBean = GsonUtils.stringToObject(result,
								new GrjczmdyBean());
						if (grjczmdyBean != null) {
							// "000000" is the success code checked by all four calls; any other
							// code shows the server's message.
							if (grjczmdyBean.getRecode().equals("000000")) {
								httpRequestDown(grjczmdyBean.getFilename());
							} else {
								Toast.makeText(GrzfgjjjcqkFxActivity.this,
										grjczmdyBean.getMsg(),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(GrzfgjjjcqkFxActivity.this,
									"数据有误,请返回上一界面后重新进入",
									Toast.LENGTH_SHORT).show();
						}
						super.onSuccess(result);
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						// Matched by name in the text of ex.toString(), so any error whose text
						// contains this name takes this branch.
						if (ex.toString().contains("ConnectException")) {
							mprogressHUD.dismiss();
							Toast.makeText(x.app(), "请检查网络设置!",
									Toast.LENGTH_LONG).show();
						} else if (ex.toString().contains(
								"SocketTimeoutException")) {
							mprogressHUD.dismiss();
							Toast.makeText(x.app(), "请求服务器超时!",
									Toast.LENGTH_LONG).show();
						}
						// The base handler runs after the messages here, whatever branch was
						// taken.
						super.onError(ex, isOnCallback);
					}

					@Override
					public void onFinished() {
						super.onFinished();
					}

				});
	}

	/**
	 * Returns before showing the progress dialog when there is no connection, so no dialog is left
	 * open by that exit.
	 */
	private void httpRequestQuery() {
		ConnectionChecker cc = new ConnectionChecker(this);
		boolean conn = cc.Check();
		if (!conn) {
			return;
		}
		final ProgressHUD mprogressHUD = ProgressHUD.show(this, "加载中...",
				false, false, null);
		JSONObject json = new JSONObject();
		try {
			json.put("grzh", BaseApp.getInstance().getSurplusAccount());
			json.put("dwzh", BaseApp.getInstance().getUnitaccnum());
			json.put("instcode", BaseApp.getInstance().getInscode());
			// The transaction type is a fixed "1" on every query.
			json.put("jylx", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		api.getTqhkTj(json.toString(), BaseApp.getInstance().aes.encrypt("0.00"),
				"https://gateway.example/miapp/App00047100.A8090./gateway?state=app",
				new NetCommonCallBack<String>() {

					@Override
					public void onSuccess(String result) {
						Log.i("TAG", "response = " + result);
						mprogressHUD.dismiss();
						gftqFxBean = GsonUtils.stringToObject(result,
								new GftqFxBean());
						if (gftqFxBean != null) {
							if (gftqFxBean.getRecode().equals("000000")) {
                                // gftqFxBean is assigned before the message is sent, so the
                                // handler for message 1 reads this reply.
                                handler.sendEmptyMessage(1);
							} else {
								showMsgDialogtishi(GrzfgjjjcqkFxActivity.this,
										gftqFxBean.getMsg(), true);
							}
						} else {
							showMsgDialogtishi(GrzfgjjjcqkFxActivity.this,
									"数据有误,请返回上一界面后重新进入", true);
						}
						super.onSuccess(result);
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						if (ex.toString().contains("ConnectException")) {
							mprogressHUD.dismiss();
							Toast.makeText(x.app(), "请检查网络设置!",
									Toast.LENGTH_LONG).show();
						} else if (ex.toString().contains(
								"SocketTimeoutException")) {
							mprogressHUD.dismiss();
							Toast.makeText(x.app(), "请求服务器超时!",
									Toast.LENGTH_LONG).show();
						}
						super.onError(ex, isOnCallback);
					}

					@Override
					public void onFinished() {
						super.onFinished();
					}

				});
	}
	
	/**
	 * First link of a chain: an empty request, and only on recode "000000" does it go on to
	 * httpRequestQuery.
	 */
	private void httpRequestDjdz() {
		final ProgressHUD mprogressHUD = ProgressHUD.show(this, "请稍等...",
				false, false, null);
		JSONObject json = new JSONObject();

		api.getCommonYbNk(json.toString(), "5057",
				"https://gateway.example/miapp/App00047100.A0801./gateway?state=app",
				new NetCommonCallBack<String>() {

					@Override
					public void onSuccess(String result) {
						Log.i("response", result);
						mprogressHUD.dismiss();
						djzdBean = GsonUtils.stringToObject(result,
								new DjzdBean());
						if (djzdBean != null) {
							if (djzdBean.getRecode().equals("000000")) {
								// The query starts only after this call succeeds, so djzdBean is
								// already filled when it runs.
								httpRequestQuery();
							} else {
								showMsgDialogtishi(GrzfgjjjcqkFxActivity.this,
										djzdBean.getMsg(), true);
							}
						} else {
							showMsgDialogtishi(GrzfgjjjcqkFxActivity.this,
									"数据有误,请返回上一界面后重新进入", true);
						}
						super.onSuccess(result);
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						if (ex.toString().contains("ConnectException")) {
							mprogressHUD.dismiss();
							Toast.makeText(x.app(), "请检查网络设置!",
									Toast.LENGTH_LONG).show();
						} else if (ex.toString().contains(
								"SocketTimeoutException")) {
							mprogressHUD.dismiss();
							Toast.makeText(x.app(), "请求服务器超时!",
									Toast.LENGTH_LONG).show();
						}
						super.onError(ex, isOnCallback);
					}

					@Override
					public void onFinished() {
						super.onFinished();
					}

				});
	}

	private void httpRequestDown(String file) {
		final ProgressHUD mprogressHUD = ProgressHUD.show(this, "获取中...",
				false, false, null);
		JSONObject json = new JSONObject();

		api.getCommonYbNoPass(json.toString(), file, "5863",
				"https://gateway.example/miapp/App00047100.A9999./gateway?state=app",
				new NetCommonCallBack<String>() {

					@Override
					public void onSuccess(String result) {
						Log.i("response", result);
						mprogressHUD.dismiss();
						dyUrlBean = GsonUtils.stringToObject(result,
								new DyUrlBean());
						if (dyUrlBean != null) {
							if (dyUrlBean.getRecode().equals("000000")) {
                                // Message 0 follows the assignment of dyUrlBean, so the handler
                                // sees the fetched address.
                                handler.sendEmptyMessage(0);
							} else {
								Toast.makeText(GrzfgjjjcqkFxActivity.this,
										dyUrlBean.getMsg(), Toast.LENGTH_SHORT)
										.show();
							}
						} else {
							Toast.makeText(GrzfgjjjcqkFxActivity.this,
									"数据有误,请返回上一界面后重新进入",
									Toast.LENGTH_SHORT).show();
						}
						super.onSuccess(result);
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						if (ex.toString().contains("ConnectException")) {
							mprogressHUD.dismiss();
							Toast.makeText(x.app(), "请检查网络设置!",
									Toast.LENGTH_LONG).show();
						} else if (ex.toString().contains(
								"SocketTimeoutException")) {
							mprogressHUD.dismiss();
							Toast.makeText(x.app(), "请求服务器超时!",
									Toast.LENGTH_LONG).show();
						}
						super.onError(ex, isOnCallback);
					}

					@Override
					public void onFinished() {
						super.onFinished();
					}

				});
	}
}
