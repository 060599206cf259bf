/*
 * Screen that loads a member's housing fund account details and lets the user request a
 * downloadable PDF. When the screen starts it fetches a lookup table (djzdBean), and only after
 * that succeeds does it fetch the account record (gftqFxBean), because the handler needs the table
 * to turn status and institution codes into display titles. The commit button starts a second
 * chain: the first call produces a file name, the next call turns it into a download path, and the
 * handler starts the download. Every network callback hands UI work to the handler through a
 * message code.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.more.DyUrlBean;
import com.melriza.hhhtgjj.bean.more.GetSlhBean;
import com.melriza.hhhtgjj.bean.more.GftqFxBean;
import com.melriza.hhhtgjj.bean.ywbl.DjzdBean;
import com.melriza.hhhtgjj.bean.ywbl.GrjczmdyBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.ConnectionChecker;
import com.melriza.hhhtgjj.utils.Download;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.view.CustomerSearchView;
import com.melriza.hhhtgjj.view.HorizontalTitleValue;
import com.melriza.hhhtgjj.view.ProgressHUD;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Shows the personal housing fund status: the view fields and the message
 * handler that fills them and starts file downloads.
 *
 * Screen that fetches account data and produces a downloadable file through chained gateway calls,
 * using the activity_grjczmdy layout.
 */
public class GrzfgjjjcqkFxActivity extends BaseActivity {
	/**
	 * Its trimmed text is sent as "jszxmbm" when the file is requested, so the layout has to fill
	 * it before the commit button is pressed.
	 */
	private HorizontalTitleValue tvZczxbm;
	private TextView tvZczxmc;
	// 账户状态
	private TextView etZhzt;
	private TextView etJcbl;
	// 单位账号
	private TextView etDwzh;
	// 单位名称
	private TextView etDwmc;
	// 姓名
	private TextView etXm;
	// 个人账号
	private TextView etGrzh;
	// 证件号码
	private TextView etZjhm;
	// 账户余额
	private TextView etZhye;
	private TextView etZhhjy;
	private TextView etSzjg;
	private TextView etKhrq;
	private Button btnFind;// 查询按钮
	// 提交按钮
	private Button actGftqCommitBtn;
	// 手机号码
	private TextView etSjhm;
	private TextView etZczxmc;
	private ScrollView sv;
	private CustomerSearchView customerSearchDialog;
	/**
	 * Set from the "jczmpdfname" result entry; when it is non-empty, loading the account record
	 * downloads that file straight away and leaves the scroll view hidden.
	 */
	private String jczmpdfname;
	private String instance;
	private List<Map<String, String>> mList;
	/**
	 * Code-to-title lookup lists. They must be loaded before message 1 is handled, and
	 * httpRequestDjdz makes sure of this by calling httpRequestQuery only from its own success
	 * branch.
	 */
	private DjzdBean djzdBean;
	private DyUrlBean dyUrlBean;
	private GetSlhBean getSlhBean;
	private GftqFxBean gftqFxBean;
	private GrjczmdyBean grjczmdyBean;

	/**
	 * Created during activity construction, so messages run on that thread's looper. Code 0 means
	 * a download path is ready and code 1 means the account record is ready.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent only after httpRequestDown has stored a non-null dyUrlBean whose recode is
			// "000000"; its filepath is passed to Download as the URL.
			case 0:
				if (dyUrlBean != null) {
					String url = dyUrlBean.getFilepath();
					new Download(GrzfgjjjcqkFxActivity.this, GjListActivity.class, "下载完成，请到文件管理-示例中心文件夹下查找文件！").downloadUpate(url,
							"个人缴存(异地)证明打印.pdf");
				} else {
					Toast.makeText(GrzfgjjjcqkFxActivity.this, "下载失败，请联系中心或稍后再试", Toast.LENGTH_SHORT).show();
				}
				break;
			// Fills the form from gftqFxBean's name/info pairs. A name that matches no branch is
			// ignored, and if a name appears twice the later entry overwrites the field.
			case 1:
				for (int i = 0; i < gftqFxBean.getResult().size(); i++) {
					if (gftqFxBean.getResult().get(i).getName().equals("dwmc")) {
						etDwmc.setText(gftqFxBean.getResult().get(i).getInfo());
					}
					if (gftqFxBean.getResult().get(i).getName().equals("dwzh")) {
						etDwzh.setText(gftqFxBean.getResult().get(i).getInfo());
					}
					if (gftqFxBean.getResult().get(i).getName().equals("xm")) {
						etXm.setText(gftqFxBean.getResult().get(i).getInfo());
					}
					if (gftqFxBean.getResult().get(i).getName().equals("grzh")) {
						etGrzh.setText(gftqFxBean.getResult().get(i).getInfo());
					}
					if (gftqFxBean.getResult().get(i).getName().equals("zjhm")) {
						etZjhm.setText(gftqFxBean.getResult().get(i).getInfo());
					}
					if (gftqFxBean.getResult().get(i).getName().equals("grgjjye")) {
						etZhye.setText(gftqFxBean.getResult().get(i).getInfo());
					}
					if (gftqFxBean.getResult().get(i).getName().equals("zhhjy")) {
						etZhhjy.setText(gftqFxBean.getResult().get(i).getInfo());
					}
					// Shows the rate as a whole percentage: the info string is parsed, multiplied
					// by 100 and truncated toward zero by intValue, so "0.125" gives 12.5 and is
					// shown as "12%". A non-numeric info string throws NumberFormatException here.
					if (gftqFxBean.getResult().get(i).getName().equals("grbl2")) {
						Double com = Double.valueOf(gftqFxBean.getResult().get(i).getInfo()) * 100.0;
						int grbl = com.intValue(); // 返回给定双精度数的int值
						etJcbl.setText(grbl+"%");
					}
					if (gftqFxBean.getResult().get(i).getName().equals("grkhrq")) {
						etKhrq.setText(gftqFxBean.getResult().get(i).getInfo());
					}
					if (gftqFxBean.getResult().get(i).getName().equals("jczmpdfname")) {
						jczmpdfname = gftqFxBean.getResult().get(i).getInfo();
					}
					// Finds the zt_options entry whose info equals the account's status code and
					// shows that entry's title. If nothing matches, etZhzt keeps its layout text;
					// if several match, the last one wins.
					if (gftqFxBean.getResult().get(i).getName().equals("grzhzt")) {
						for (int j = 0; j < djzdBean.getZt_options().size(); j++) {
							if (djzdBean.getZt_options().get(j).getInfo()
									.equals(gftqFxBean.getResult().get(i).getInfo())) {
								etZhzt.setText(djzdBean.getZt_options().get(j).getTitle());
							}
						}
					}
					// Same lookup as the status above, but against instcode_options, and the
					// result goes into etSzjg.
					if (gftqFxBean.getResult().get(i).getName().equals("grjgdm")) {
						for (int j = 0; j < djzdBean.getInstcode_options().size(); j++) {
							if (djzdBean.getInstcode_options().get(j).getInfo()
									.equals(gftqFxBean.getResult().get(i).getInfo())) {
								etSzjg.setText(djzdBean.getInstcode_options().get(j).getTitle());
							}
						}
					}
				}
				// The app-wide phone number is copied into the form only when it does not contain
				// "电话".
				if(!BaseApp.getInstance().getTel().contains("电话")){
					etSjhm.setText(BaseApp.getInstance().getTel());
				}
				// A non-empty file name triggers a download built from a fixed base path plus that
				// name. The form stays hidden in that case and is shown only when no file name was
				// returned.
				if (jczmpdfname != null && !"".equals(jczmpdfname)) {
					String url = "https://files.example/miapp/static/newsfiles/00047100/"+jczmpdfname;
					new Download(GrzfgjjjcqkFxActivity.this,DkListActivity.class,"下载完成，请到文件管理-示例中心文件夹下查找文件！").downloadUpate(url,"凭证重打.pdf");
				}else{
					sv.setVisibility(View.VISIBLE);
				}
				;
				break;

			default:
				break;
			}
		};
	};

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

	@Override
	protected void initParams() {
		setTitle(R.string.gr_jczmdy);
		showBackwardView(true);
		showForwardView(false);
		httpRequestDjdz();
		actGftqCommitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				httpRequestFx();
			}
		});
	}

	// 请求生成文件，成功后按返回的文件名获取下载地址
	private void httpRequestFx() {
		final ProgressHUD mprogressHUD = ProgressHUD.show(this, "请稍等...",
				false, false, null);
		JSONObject json = new JSONObject();
		try {
			// Any JSON error is only printed, so the request is still sent with whatever fields
			// were put before the failure.
			json.put("accnum", BaseApp.getInstance().getSurplusAccount());
			json.put("jszxmbm", tvZczxbm.getText().toString().trim());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The body is the JSON string, sent with code "5837" to this gateway. On success the
		// returned file name is passed on to httpRequestDown.
		api.getCommonYbNk(json.toString(), "5837",
				"https://gateway.example/miapp/App00047100.A0904./gateway?state=app",
				new NetCommonCallBack<String>() {

					@Override
					public void onSuccess(String result) {
						Log.i("response", result);
						mprogressHUD.dismiss();
						grjczmdyBean = GsonUtils.stringToObject(result,
								new GrjczmdyBean());
						if (grjczmdyBean != null) {
							// Only recode "000000" moves on to fetching the download path. Any
							// other code shows the server's msg, and a response that does not
							// parse shows a generic retry message.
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
						// The failure is classified by the exception's string form: connection
						// failures and socket timeouts get their own toasts, and anything else
						// only closes the progress dialog. Each branch dismisses the dialog.
						if (ex.toString().contains("ConnectException")) {
							mprogressHUD.dismiss();
							Toast.makeText(x.app(), "请检查网络设置!",
									Toast.LENGTH_LONG).show();
						} else if (ex.toString().contains(
								"SocketTimeoutException")) {
							mprogressHUD.dismiss();
							Toast.makeText(x.app(), "请求服务器超时!",
									Toast.LENGTH_LONG).show();
						} else {
							mprogressHUD.dismiss();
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
	 * Loads the account record using the account number, unit account and institution code stored
	 * in BaseApp. It returns before showing a progress dialog if ConnectionChecker reports no
	 * connection.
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
			json.put("jylx", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The second argument is the string "0.00" encrypted with the app's aes helper.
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
							// Form filling is posted to the handler as message 1 instead of being
							// done here, so it runs on the handler's looper. A non-success recode
							// shows a dialog built from the server message instead.
							if (gftqFxBean.getRecode().equals("000000")) {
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
						} else {
							mprogressHUD.dismiss();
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
	 * Fetches the lookup lists with an empty JSON body and code "5057". This call must finish
	 * successfully before the account record is requested.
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
							// Chaining here is what guarantees djzdBean is filled before message 1
							// reads its option lists.
							if (djzdBean.getRecode().equals("000000")) {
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
						} else {
							mprogressHUD.dismiss();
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
	 * Turns a generated file name into a download path. The JSON body is empty; the name is passed
	 * to getCommonYbNoPass as its own argument, along with code "5863".
	 */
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
							// Message 0 reads dyUrlBean.getFilepath(), so the field has to be
							// assigned before the message is sent, which the line above does.
							if (dyUrlBean.getRecode().equals("000000")) {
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
						} else {
							mprogressHUD.dismiss();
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
