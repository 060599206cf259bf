/*
 * Runs a retirement withdrawal screen as a chain of gateway requests whose callbacks each start
 * the next step. On start, an eligibility check (A0514) must return 111111 before the account
 * query (A0503) fills the shared fields for name, certificate, balance and bank, which the handler
 * then copies into the views. The max button asks A0517 for a drawable amount and shows it as the
 * requested amount. Commit checks the card locally, then A0614 verifies it, A0509 submits and
 * stores the application number, and a non-cancelable dialog either confirms (A0519) or cancels
 * (A0518) that application. Later requests read fields set by earlier callbacks, so they depend on
 * that order.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.ConnectionChecker;
import com.melriza.hhhtgjj.ui.gjj.XyActivity;
import com.melriza.hhhtgjj.utils.NoDoubleClickListener;
import com.melriza.hhhtgjj.utils.Utils;
import com.melriza.hhhtgjj.view.EditTextLayout;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Every request shows the inherited mprogressHUD, and each callback path closes it through
 * dialogdismiss.
 */
public class OneStepTqActivity extends BaseActivity {

	private static final String TAG = "OneStepTqActivity";

	private TextView grzh;
	private EditTextLayout zjlx, zjhm, xm, ye, tqje;
	private EditText yhkh,et_maxje;
	private EditTextLayout maxje;
	private Button getmaxed;

	private Button commit, zhcheck;
	private TextView proto;

	private String stqyy = "0C";

	private CheckBox agree;
	/**
	 * Mirrors the checkbox state; checkCommit refuses to go on while it is false.
	 */
	private boolean isagree;// 是否同意协议

	// 请求获取的数据
	private String gerzh, zhengjlx, zhengjhm, xingming, yue, yhkkhh, maxdrawamt;
	// 请求时传入的数据
	private String yhkzhm, yhkzjhm, qyyhkh, szjlx, szjhm, sxm, sye, syhkh, stqje;
	/**
	 * Last card-check status from A0614; only "1" lets submission proceed.
	 */
	String CO_stat;
	/**
	 * Application number returned by A0509; confirm and cancel both send it, and it keeps its
	 * previous value (null at first) if the response omits it.
	 */
	private String appnum;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 50:
					grzh.setText(gerzh);
					zjlx.setInfo(getZjlx(zhengjlx));
					zjhm.setInfo(zhengjhm);
					xm.setInfo(xingming);
                    ye.setInfo(yue);
					// The requested amount starts as the full balance until a maximum is fetched.
					tqje.setInfo(yue);
					break;
				// After the maximum amount is shown, it also becomes the requested amount. Submission
				// (A0509) still starts only from the commit button.
				case 51:
					et_maxje.setText(maxdrawamt);
					tqje.setInfo(maxdrawamt);
					break;
				case 3:
					// Reached only when the card check returns CO_stat "1".
					httpRequest("https://api.example/miapp/APP_ID.A0509./gateway?state=app");
					break;
				default:
					break;
			}
		}
	};


	/**
	 * Wires the listeners, then starts the eligibility check; it uses the bound views, so findView
	 * must have run first.
	 */
	@Override
	protected void initParams() {
		showBackwardView(true);
		showForwardView(false);
		setTitle("离退休提取");

		agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					isagree = true;
				} else {
					isagree = false;
				}
			}
		});

		proto.setOnClickListener(new View.OnClickListener() {// 查看协议
			@Override
			public void onClick(View v) {
				Intent toProtocol = new Intent(OneStepTqActivity.this, XyActivity.class);
				toProtocol.putExtra("title", "短信服务简介");
				startActivity(toProtocol);
			}
		});

		commit.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				checkCommit();
			}
		});
		getmaxed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				httpRequestQueryMax();
			}
		});

		// Its 111111 result is the only path that loads account data, so the rest of the screen
		// depends on this call.
		httpRequestYlj("https://api.example/miapp/APP_ID.A0514./gateway?state=app");
	}

	/**
	 * Binds the views; the four EditTextLayouts that show server data are made read-only, and only
	 * the amount gets the decimal filter.
	 */
	@Override
	protected void findView() {
		grzh = (TextView) findViewById(R.id.act_onesteptq_grzh_i);
		zjlx = (EditTextLayout) findViewById(R.id.act_onesteptq_zjlx_sp);
		zjhm = (EditTextLayout) findViewById(R.id.act_onesteptq_zjhm_etl);
		xm = (EditTextLayout) findViewById(R.id.act_onesteptq_xm_etl);
		ye = (EditTextLayout) findViewById(R.id.act_onesteptq_ye_etl);
		tqje = (EditTextLayout) findViewById(R.id.act_onesteptq_tqje_etl);
		yhkh = (EditText) findViewById(R.id.act_onesteptq_yhkh_et);
		getmaxed = (Button) findViewById(R.id.act_onesteptq_getmaxed_btn);
		zhcheck = (Button) findViewById(R.id.act_onesteptq_zhjy_btn);
		agree = (CheckBox) findViewById(R.id.act_onesteptq_agree_cbx);
		commit = (Button) findViewById(R.id.act_onesteptq_zhjy_commit_btn);
		proto = (TextView) findViewById(R.id.act_onesteptq_agreeproto);
		et_maxje = (EditText) findViewById(R.id.maxje);
		zjhm.setEditEnable(false);
		xm.setEditEnable(false);
		ye.setEditEnable(false);
		tqje.setEditEnable(false);

		InputFilter[] filters = { new EditInputFilter() };
		tqje.setFilters(filters);
	}

	/**
	 * Only the card number and the agreement box are checked locally, with an empty card number
	 * reported before a missing agreement; passing both starts the A0614 card check, not the
	 * submission itself.
	 */
	private void checkCommit() {
		syhkh = yhkh.getText().toString().trim();
		if ("".equals(syhkh)) {
			Toast.makeText(this, "银行卡号不能为空！", Toast.LENGTH_LONG).show();
		}
		else if (!isagree) {
			Toast.makeText(this, "请先阅读并同意协议！", Toast.LENGTH_LONG).show();
		}
		else {
			httpRequestForCheck("https://api.example/miapp/APP_ID.A0614./gateway?state=app");
		}
	}


	private String[] getTqyy() {
		String[] str = { "物业费提取", "离退休提取" };
		return str;
	}

	/**
	 * 提交提取申请，获取申请流水号
	 */
	private void httpRequest(final String url) {
		// When the connection check fails, nothing is sent and no progress HUD is shown.
		if (!(new ConnectionChecker(this).Check()))
			return;
		mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
		final JSONObject obj = new JSONObject();
		try {
			// Name, bank and certificate type come from the A0503 query callback, so they are null
			// if that query never succeeded; the card number and amount are read from the views at
			// send time.
			obj.put("accnum",BaseApp.getInstance().getSurplusAccount());
			obj.put("accname", xingming);
			obj.put("bank", yhkkhh);
			obj.put("bankaccnum", yhkh.getText().toString().trim());
			obj.put("certitype", zhengjlx);
			obj.put("certinum", BaseApp.getInstance().getUserId_2());

			// Uses the same drawreason code as httpRequestQueryMax.
			obj.put("drawreason","10");
			obj.put("maxdrawamt",tqje.getText().toString().trim());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Unlike the other requests, this one goes through getCommonYbbj, which also receives the
		// amount string separately.
		api.getCommonYbbj(obj.toString(), tqje.getText().toString().trim(), url, new NetCommonCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				Log.i(TAG, "response = " + result);
				// The HUD is dismissed in onSuccess, onError and onFinished alike, so it closes on
				// whichever path the callback takes.
				dialogdismiss();
				try {
					JSONObject json = new JSONObject(result);
					if (json.has("recode")) {
						String recode = json.getString("recode");
						String msg = null;

						if (json.has("msg"))
							msg = json.getString("msg");
						// Success opens the confirm dialog even when appnum is missing, in which
						// case the earlier value is what gets sent on.
						if (recode.equals("000000")) {
							// 此处根据接口去获取当前申请成功的申请流水号
							if (json.has("appnum")) {
								appnum = json.getString("appnum");
							}
							showDialog();
						} else {
							Toast.makeText(OneStepTqActivity.this, msg, Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(OneStepTqActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(OneStepTqActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
				}
				super.onSuccess(result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dialogdismiss();
				// Errors are told apart by the exception's text; only connection and timeout
				// errors get a message, and other errors just close the HUD.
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

	// 按接口地址处理结果
	private void getResultData(JSONObject json, String url) {
		switch (url) {
			case "https://api.example/miapp/APP_ID.A0509./gateway?state=app": {
				break;
			}
			case "https://api.example/miapp/APP_ID.A0504./gateway?state=app": {
				Toast.makeText(OneStepTqActivity.this, "  ", Toast.LENGTH_LONG).show();
				break;
			}
			case "https://api.example/miapp/APP_ID.appapi40112.json":{

				break;
			}
		}
	}
	/**
	 * Asks A0517 for the largest drawable amount, using reason 10 with every other amount field
	 * set to 0; a success stores maxdrawamt and posts 51 so the handler shows it.
	 */
	private void httpRequestQueryMax(){
		if (!(new ConnectionChecker(this).Check()))
			return;
		mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
		final JSONObject obj = new JSONObject();
		try {
			obj.put("accnum",BaseApp.getInstance().getSurplusAccount());
			obj.put("drawreason","10");
			obj.put("payamt2","0");
			obj.put("payamt3","0");
			obj.put("payamt5","0");
			obj.put("yincome6","0");
			obj.put("yrent6","0");
			obj.put("yrent7","0");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		api.getCommonYb(obj.toString(), "https://api.example/miapp/APP_ID.A0517./gateway?state=app", new NetCommonCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				Log.i(TAG, "response =======最大额度========= " + result);
				dialogdismiss();
				try {
					JSONObject json = new JSONObject(result);
					if (json.has("recode")) {
						String recode = json.getString("recode");
						String msg = null;

						if (json.has("msg"))
							msg = json.getString("msg");
						if ("000000".equals(recode)) {
							// getString throws when the key is absent, which lands in the catch
							// below and shows the generic failure toast.
							maxdrawamt = json.getString("maxdrawamt");
							handler.sendEmptyMessage(51);
						} else {
							// Server-side errors use the 5000 ms custom toast, as the account
							// query does.
							Utils.showMyToast(OneStepTqActivity.this, msg, 5000);
						}
					} else {
						Toast.makeText(OneStepTqActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(OneStepTqActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
				}
				super.onSuccess(result);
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

	/**
	 * 银行卡检验
     */
	private void httpRequestForCheck(final String url) {
		if (!(new ConnectionChecker(this).Check()))
			return;
		mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
		final JSONObject obj = new JSONObject();
		try {
			// Sends the name and bank code from the account query together with the typed card
			// number; paytype is fixed at 2.
			obj.put("certinum", BaseApp.getInstance().getUserId_2());
			obj.put("CI_accname", xingming);
			obj.put("CI_accnum", yhkh.getText().toString().trim());
			obj.put("CI_bankcode", yhkkhh);

			obj.put("paytype","2");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		api.getCommonYb(obj.toString(), url, new NetCommonCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				Log.i(TAG, "response = " + result);
				dialogdismiss();
				try {
					JSONObject json = new JSONObject(result);
					if (json.has("recode")) {
						String recode = json.getString("recode");
						String msg = null;

						if (json.has("msg"))
							msg = json.getString("msg");
						if (recode.equals("000000")) {
							// Three outcomes: CO_stat 1 starts submission, any other value means
							// an invalid account, and a missing CO_stat means the check failed.
							if (json.has("CO_stat")) {
								CO_stat = json.getString("CO_stat");
								if ("1".equals(CO_stat)) {// 银行账号有效
									Message msg1 = new Message();
									msg1.what = 3;

									// Going through the handler queues the submission to run after
									// this callback returns, instead of starting a new request
									// inside it.
									handler.sendMessage(msg1);
								} else {
									Toast.makeText(OneStepTqActivity.this, "银行账户无效", Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(OneStepTqActivity.this, "银行卡校验失败", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(OneStepTqActivity.this, msg, Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(OneStepTqActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(OneStepTqActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
				}
				super.onSuccess(result);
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

	/**
	 * 查询公积金账户信息
     */
	private void httpRequestQuery(final String url) {
		if (!(new ConnectionChecker(this).Check()))
			return;
		mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
		final JSONObject obj = new JSONObject();
		try {
			// Keyed only by the stored surplus account; this request spells the key AccNum, while
			// the others use accnum.
			obj.put("AccNum", BaseApp.getInstance().getSurplusAccount());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		api.getCommonYb(obj.toString(), url, new NetCommonCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				Log.i(TAG, "response = " + result);
				dialogdismiss();
				try {
					JSONObject json = new JSONObject(result);
					if (json.has("recode")) {
						String recode = json.getString("recode");
						String msg = null;

						if (json.has("msg"))
							msg = json.getString("msg");
						if (recode.equals("000000")) {
							// The account number shown comes from BaseApp, not from the response.
							gerzh = BaseApp.getInstance().getSurplusAccount();
							// Each field is overwritten only when its key is present, so an absent
							// key leaves the earlier value (null on first load).
							if (json.has("CertiNum")) {
								// 证件号码
								zhengjhm = json.getString("CertiNum");
							}
							if (json.has("CertiType")) {
								// 证件类型
								zhengjlx = json.getString("CertiType");
							}
							if (json.has("AccName")) {
								// 账户名
								xingming = json.getString("AccName");
							}
							if (json.has("Balance")) {
								// 余额
								yue = json.getString("Balance");
							}
							if (json.has("Bank")) {
								// 开户银行
								yhkkhh = json.getString("Bank");
							}

							// The views are filled in the handler, not here.
							handler.sendEmptyMessage(50);

						} else {
							Utils.showMyToast(OneStepTqActivity.this, msg, 5000);

						}
					} else {
						Toast.makeText(OneStepTqActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(OneStepTqActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
				}
				super.onSuccess(result);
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

	/**
	 * 核查是否可办理离退休提取
     */
	private void httpRequestYlj(final String url) {
		if (!(new ConnectionChecker(this).Check()))
			return;
		mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
		final JSONObject obj = new JSONObject();
		try {
			// type, instancenum and op are fixed values; only the ID number sfzhm comes from the
			// user.
			obj.put("type", "9");// 标示
			obj.put("instancenum", "123");// 标示
			obj.put("op", "9999");// 默认
			obj.put("sfzhm", BaseApp.getInstance().getUserId_2());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		api.getCommonYb(obj.toString(), url, new NetCommonCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				Log.i(TAG, "response = " + result);
				dialogdismiss();
				try {
					JSONObject json = new JSONObject(result);
					// This endpoint reports through result, not recode; a response without it does
					// nothing, which leaves the screen open with empty fields.
					if (json.has("result")) {
						String recode = json.getString("result");
						// Only 111111 continues; 666666, 999999 and any other code show a toast
						// and close the screen, 999999 with a long toast and unknown codes with a
						// short one.
						if ("111111".equals(recode)) {// 有效人员
							httpRequestQuery("https://api.example/miapp/APP_ID.A0503./gateway?state=app");
						} else if ("666666".equals(recode)) {
							Toast.makeText(OneStepTqActivity.this, "您需领取一个月养老金后才可通过该渠道办理退休提取！", Toast.LENGTH_LONG).show();
							OneStepTqActivity.this.finish();
						} else if ("999999".equals(recode)) {
							Toast.makeText(OneStepTqActivity.this, "联网核查结果未返回，请稍后再试！", Toast.LENGTH_LONG).show();
							OneStepTqActivity.this.finish();
						} else {
							Toast.makeText(OneStepTqActivity.this, "联网核查结果未返回，请稍后再试！", Toast.LENGTH_SHORT).show();
							OneStepTqActivity.this.finish();
						}
					}
				} catch (Exception e) {
					Toast.makeText(OneStepTqActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
				}
				super.onSuccess(result);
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

	/**
	 * Asks whether to go on with the application A0509 just created: confirm sends it on with
	 * A0519, cancel withdraws it with A0518, and both pass appnum.
	 */
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("确认是否继续提交？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {// 继续提交

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 接入提交接口
				httpRequestJxTj("https://api.example/miapp/APP_ID.A0519./gateway?state=app");

			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {// 取消

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 取消提交公积金离退休提取接口
				httpRequestJxCx("https://api.example/miapp/APP_ID.A0518./gateway?state=app");
			}
		});
		// Back presses and outside taps cannot close the dialog, so the user has to pick one of
		// the two buttons.
		builder.setCancelable(false).create();
		AlertDialog dialog = builder.create();
		dialog.show();

		// getButton returns the buttons only after show, so the coloring must come after it.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLUE);
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLUE);
	}

	/**
	 * 继续提交
     */
	private void httpRequestJxTj(final String url) {
		if (!(new ConnectionChecker(this).Check()))
			return;
		mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
		final JSONObject obj = new JSONObject();
		try {
			obj.put("appnum", appnum);// 传入申请获取到的申请流水号

		} catch (JSONException e) {
			e.printStackTrace();
		}
		api.getCommonYb(obj.toString(), url, new NetCommonCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				Log.i(TAG, "response = " + result);
				dialogdismiss();
				try {
					JSONObject json = new JSONObject(result);
					if (json.has("recode")) {
						String recode = json.getString("recode");
						String msg = null;

						if (json.has("msg"))
							msg = json.getString("msg");
						// The activity closes only on success; on failure it stays open and shows
						// the server message.
						if (recode.equals("000000")) {
							Toast.makeText(OneStepTqActivity.this, msg, Toast.LENGTH_LONG).show();
							OneStepTqActivity.this.finish();
						} else {
							Toast.makeText(OneStepTqActivity.this, msg, Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(OneStepTqActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(OneStepTqActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
				}
				super.onSuccess(result);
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

	/**
	 * 取消提交公积金提取接口
     */
	private void httpRequestJxCx(final String url) {
		if (!(new ConnectionChecker(this).Check()))
			return;
		mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
		final JSONObject obj = new JSONObject();
		try {
			obj.put("accnum", BaseApp.getInstance().getSurplusAccount());// 公积金账号
			obj.put("appnum", appnum);// 申请流水号
			obj.put("batchflag", "0");// 默认0
			obj.put("unitaccnum", "");// 单位账号

		} catch (JSONException e) {
			e.printStackTrace();
		}
		api.getCommonYb(obj.toString(), url, new NetCommonCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				Log.i(TAG, "response = " + result);
				dialogdismiss();
				try {
					JSONObject json = new JSONObject(result);
					if (json.has("recode")) {
						String recode = json.getString("recode");
						String msg = null;

						if (json.has("msg"))
							msg = json.getString("msg");
						// A successful cancel closes the screen, the same as a successful confirm.
						if (recode.equals("000000")) {
							Toast.makeText(OneStepTqActivity.this, msg, Toast.LENGTH_LONG).show();
							OneStepTqActivity.this.finish();
						} else {
							Toast.makeText(OneStepTqActivity.this, msg, Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(OneStepTqActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(OneStepTqActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
				}
				super.onSuccess(result);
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

	// 证件类型代码转名称，"99" 取 arrZjlx[5]
	private String getZjlx(String code) {
		// Codes are matched as "0" plus the index, so "00" gives arrZjlx[0] and "03" gives
		// arrZjlx[3]; "99" is tested on the first pass, and any other code, or an empty array,
		// returns an empty string.
		for (int i = 0; i<arrZjlx.length ;i++) {
			if (code.equals("0"+i)) {
				return arrZjlx[i];
			} else if("99".equals(code)) {
				return arrZjlx[5];
			}
		}
		return "";
	}
	/**
	 * Limits typed amounts to digits and a decimal point, with two decimal places, no leading
	 * point, nothing but a point after a lone 0, and a value up to Integer.MAX_VALUE; returning ""
	 * drops the input, and returning the replaced text leaves the field unchanged.
	 */
	class EditInputFilter implements InputFilter {

		/**
		 * 零字符
		 */
		private static final String ZERO = "0";
		/**
		 * 小数点字符
		 */
		private static final String POINTER = ".";
		/**
		 * 小数点后允许输入的位数
		 */
		private static final int POINTER_LENGTH = 2;
		/**
		 * 允许输入的最大值
		 */
		private static final int MAX_VALUE = Integer.MAX_VALUE;
		/**
		 * Matches any run of digits and points, including the empty string, so it checks which
		 * characters are used, not their order.
		 */
		Pattern mPattern = Pattern.compile("([0-9]|\\.)*");

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			String sourceText = source.toString();
			String destText = dest.toString();
			// 删除等特殊字符，直接返回
			if (TextUtils.isEmpty(sourceText)) {
				return "";
			}
			Matcher matcher = mPattern.matcher(source);
			// 已经存在小数点的情况下，只能输入数字
			if (destText.contains(POINTER)) {
				if (!matcher.matches()) {
					return "";
				} else {
					if (POINTER.equals(source)) { // 只能输入一个小数点
						return "";
					}
				}
				// 验证小数位精度是否正确
				if ((dend - destText.indexOf(POINTER)) > POINTER_LENGTH) {
					return dest.subSequence(dstart, dend);
				}
			} else {
				// 没有输入小数点的情况下，只能输入小数点或数字
				if (!matcher.matches()) {
					return "";
				} else {
					if (POINTER.equals(source) && TextUtils.isEmpty(destText)) { // 首位不能输入小数点
						return "";
					}
					// With "0" already in the field, "5" is refused but "." is allowed, giving
					// "0.".
					if (ZERO.equals(destText) && (!POINTER.equals(sourceText))) { // 首位为0时只能输入小数点
						return "";
					}
				}
			}
			// For this check the new text is appended to the whole field whatever the cursor
			// position; for example "2147483647" plus "0" gives 21474836470, which is above
			// 2147483647, so it is refused.
			double sumText = Double.parseDouble(destText + sourceText);
			if (sumText > MAX_VALUE) {
				return dest.subSequence(dstart, dend);
			}
			// For a plain insert dstart equals dend, so this returns just the typed text.
			return dest.subSequence(dstart, dend) + sourceText;
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_onestep_tq;
	}
}
