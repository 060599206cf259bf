/*
 * Activity for real-name verification of the signed-in user. The name and ID number are filled in
 * masked from BaseApp and locked, and the user enters a phone number, an SMS code and a password
 * twice. The code button sends the ID and phone to the gateway and starts a countdown on success.
 * The next button runs GoZfb on a worker thread; its reply goes through handler message 99 and
 * then 1, which starts the Alipay face-verification service, and a successful face result calls
 * checkParamAndCommit, whose reply arrives as message 0. Worker threads leave each reply in the
 * shared zdyRequest field, and the main-thread handler reads it once the matching message arrives.
 */
package com.melriza.hhhtgjj.ui.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.TimeCountMmcz;
import com.melriza.hhhtgjj.common.Util.ToastUtils;
import com.melriza.hhhtgjj.utils.CommonUtils;
import com.melriza.hhhtgjj.utils.ConnectionChecker;
import com.melriza.hhhtgjj.utils.MyDialogtishi;
import com.melriza.hhhtgjj.utils.Utils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.xutils.x;

public class SmrzActivity extends BaseActivity {
	private EditText editXm;
	private EditText editZjhm;
	private EditText editSjh;
	private EditText editDxyzm;
	private Button btnYzm;
	private EditText editDlmm;
	private EditText editQrdlmm;
	private Button btnNext;

	/**
	 * Certify ID taken from the message 99 reply, also stored in BaseApp, and passed to the face
	 * service as "certifyId" in message 1.
	 */
	private String bizNo;
	/**
	 * Verification URL taken from the same message 99 reply and passed to the face service as
	 * "url".
	 */
	private String alipayurl;
	/**
	 * Holds the latest gateway reply, written by the GoZfb or checkParamAndCommit worker thread;
	 * the message code (99 or 0) tells the handler which request produced it, and null means no
	 * reply was parsed.
	 */
	private org.json.JSONObject zdyRequest;
	/**
	 * Countdown shown on btnYzm, created anew after each successful code request.
	 */
	private TimeCountMmcz timer;
	protected MyDialogtishi dialogtishi;

	@Override
	protected int getLayout() {
		return R.layout.activity_smrz;
	}

	@Override
	protected void initParams() {
		showBackwardView(true);
		showForwardView(false);
		setTitle("实名认证");

		// The fields only display masked values; the commit and GoZfb read the raw name and ID
		// from BaseApp, not from this text.
		editXm.setText(CommonUtils.nameDesensitization(BaseApp.getInstance().getUserName()));
		editXm.setEnabled(false);
		editZjhm.setText(CommonUtils.idEncrypt(BaseApp.getInstance().getUserId_2()));
		editZjhm.setEnabled(false);
		// Checks run in order and stop at the first failure with a toast, and only when all pass
		// does GoZfb start. For example, phone "1380013800" (10 digits) passes the empty check,
		// fails the length check and shows the 11-digit toast. Only minimum lengths are checked
		// for phone and code.
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (editXm.getText().toString().trim().equals("")) {
					Toast.makeText(SmrzActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
				}else if(editZjhm.getText().toString().trim().equals("")) {
					Toast.makeText(SmrzActivity.this, "请输入证件号码", Toast.LENGTH_SHORT).show();
				}else if(editSjh.getText().toString().trim().equals("")) {
					Toast.makeText(SmrzActivity.this, "请设置公积金中心注册手机号", Toast.LENGTH_SHORT).show();
				}else if (editSjh.getText().toString().trim().length() < 11) {
					Toast.makeText(SmrzActivity.this, "手机号长度为11位", Toast.LENGTH_SHORT).show();
				}else if(editDxyzm.getText().toString().trim().equals("")) {
					Toast.makeText(SmrzActivity.this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
				}else if(editDxyzm.getText().toString().trim().length() < 6) {
					Toast.makeText(SmrzActivity.this, "短信验证码长度为6位", Toast.LENGTH_SHORT).show();
				}else if(editDlmm.getText().toString().trim().equals("")) {
					Toast.makeText(SmrzActivity.this, "请输入登录密码", Toast.LENGTH_SHORT).show();
				}else if(editQrdlmm.getText().toString().trim().equals("")) {
					Toast.makeText(SmrzActivity.this, "请再次输入登录密码", Toast.LENGTH_SHORT).show();
				}else if(!editQrdlmm.getText().toString().trim().equals(editDlmm.getText().toString().trim())) {
					Toast.makeText(SmrzActivity.this, "两次输入密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
				}else {
					GoZfb();
				}
			}
		});

		// Requesting a code needs only name, ID and phone; the SMS code and password fields are
		// not checked at this step.
		btnYzm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (editXm.getText().toString().trim().equals("")) {
					Toast.makeText(SmrzActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
				}else if(editZjhm.getText().toString().trim().equals("")) {
					Toast.makeText(SmrzActivity.this, "请输入证件号码", Toast.LENGTH_SHORT).show();
				}else if(editSjh.getText().toString().trim().equals("")) {
					Toast.makeText(SmrzActivity.this, "请设置公积金中心注册手机号", Toast.LENGTH_SHORT).show();
				}else if (editSjh.getText().toString().trim().length() < 11) {
					Toast.makeText(SmrzActivity.this, "手机号长度为11位", Toast.LENGTH_SHORT).show();
				}else{
					String Url_duanxinyanzhengma = "https://app-gateway.example/miapp/App00047100.A8085./gateway?state=app";
					httpRequestYzm(Url_duanxinyanzhengma);
				}
			}
		});
	}



	@Override
	protected void findView() {
		editXm = (EditText) findViewById(R.id.edit_xm);
		editZjhm = (EditText) findViewById(R.id.edit_zjhm);
		editSjh = (EditText) findViewById(R.id.edit_sjh);
		editDxyzm = (EditText) findViewById(R.id.edit_dxyzm);
		btnYzm = (Button) findViewById(R.id.btn_yzm);
		editDlmm = (EditText) findViewById(R.id.edit_dlmm);
		editQrdlmm = (EditText) findViewById(R.id.edit_qrdlmm);
		btnNext = (Button) findViewById(R.id.btn_next);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Reply to checkParamAndCommit. A recode of "000000" resets Slyz to "0" and shows
				// the success dialog that leads to logout; any other recode, including an empty
				// one when the key is absent, toasts msg, which is "" if msg is missing.
				case 0:

					try {
						String recode_5 = "";
						String msg_5 = "";
						if (zdyRequest != null) {
							if (zdyRequest.has("recode")) {
								recode_5 = zdyRequest.getString("recode");
							}
							if (zdyRequest.has("msg")) {
								msg_5 = zdyRequest.getString("msg");
							}
							if ("000000".equals(recode_5)) {
								mprogressHUD.dismiss();
								BaseApp.getInstance().setSlyz("0");
								showMsgDialogSuccess(SmrzActivity.this, "实名认证成功，请重新登录！");
							} else {
								mprogressHUD.dismiss();
								ToastUtils.showShort(SmrzActivity.this, msg_5);
							}
						} else {
							mprogressHUD.dismiss();
							ToastUtils.showShort(SmrzActivity.this, "返回数据为空！");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// Posted by case 99 after bizNo and alipayurl are stored. The callback's
				// resultStatus decides the outcome: "9000" submits the verification, "6002" and
				// "4000" show their own toasts, any other value shows a generic failure, and a
				// missing key shows an initialization failure.
				case 1:
					// Uses the fastjson JSONObject, whose put throws no checked exception, unlike
					// the org.json object used elsewhere.
					JSONObject alipayInfo = new JSONObject();
					alipayInfo.put("url", alipayurl);// 支付宝认证URL地址
					alipayInfo.put("certifyId", bizNo);// 支付宝刷脸认证ID
					ServiceFactory.build().startService(SmrzActivity.this, alipayInfo, new ICallback() {
						@Override
						public void onResponse(Map<String, String> reponse) {
							Log.e("TAG", "---map---" + reponse.toString());
							if (reponse.containsKey("resultStatus")) {
								String statusCode = reponse.get("resultStatus");
								if ("9000".equals(statusCode)) {
									// 刷脸认证完成后提交实名认证
									Log.i("刷脸","------");
									checkParamAndCommit();
								} else if ("6002".equals(statusCode)) {
									Toast.makeText(SmrzActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
								} else if ("4000".equals(statusCode)) {
									Toast.makeText(SmrzActivity.this, "系统异常！", Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(SmrzActivity.this, "人脸认证失败！", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(SmrzActivity.this, "端外刷脸认证初始化失败！", Toast.LENGTH_SHORT).show();
							}
						}
					});
					break;
				// Reply to GoZfb. The HUD is dismissed as soon as a reply exists, so the face
				// service runs without it. On "000000" the bizno and url keys are copied only if
				// present, otherwise the fields keep earlier values (null at first), and message 1
				// is posted. A non-success recode shows msg in a dialog, and a missing recode
				// shows the network-failure dialog.
				case 99:
					try {
						String recode_9 = "";
						String msg_9 = "";
						if (zdyRequest != null) {
							Log.i("TAG", "zdyRequest==" + zdyRequest.toString());
							mprogressHUD.dismiss();
							if (zdyRequest.has("recode")) {
								if (zdyRequest.has("recode")) {
									recode_9 = zdyRequest.getString("recode");
								}
								if (zdyRequest.has("msg")) {
									msg_9 = zdyRequest.getString("msg");
								}
								if (recode_9.equals("000000")) {
									if (zdyRequest.has("bizno")) {
										bizNo = zdyRequest.getString("bizno");
										BaseApp.getInstance().setBizNo(bizNo);
									}
									if (zdyRequest.has("url")) {
										alipayurl = zdyRequest.getString("url");
									}
									handler.sendEmptyMessage(1);
								} else {
									showMsgDialogtishi(SmrzActivity.this, msg_9, false);
								}
							} else {
								showMsgDialogtishi(SmrzActivity.this, "网络请求失败！", false);
							}
						} else {
							mprogressHUD.dismiss();
							showMsgDialogtishi(SmrzActivity.this, "返回数据为空！", false);
						}
					} catch (JSONException e) {
						mprogressHUD.dismiss();
						e.printStackTrace();
					}
					break;
			}
		}
	};



	/**
	 * Shows a HUD, then on a worker thread sends name and ID from BaseApp plus password,
	 * confirmation, phone and SMS code from the fields. The JSON goes under "ybmapMessage",
	 * getZdyRequest blocks until a reply, and message 0 hands the result to the handler.
	 */
	private void checkParamAndCommit() {
		mprogressHUD = ProgressHUD.show(this, "认证中...", false, false, null);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> params = new HashMap<String, Object>();
				org.json.JSONObject js = new org.json.JSONObject();
				try {
					js.put("accname", BaseApp.getInstance().getUserName());// 姓名
					js.put("certinum", BaseApp.getInstance().getUserId_2());// 身份证号码
					js.put("conpass", editQrdlmm.getText().toString().trim());// 确认登录密码
					js.put("password", editDlmm.getText().toString().trim());// 登录密码
					js.put("phone", editSjh.getText().toString().trim());// 公积金预留手机号码
					js.put("verificode", editDxyzm.getText().toString().trim());// 手机验证码
				} catch (Exception e) {
					e.printStackTrace();
				}

				params.put("ybmapMessage", js.toString());
				String Url_shimingrenzheng = "https://app-gateway.example/miapp/App00047100.A1004./gateway?state=app";
				zdyRequest = api.getZdyRequest(params, "5002", Url_shimingrenzheng);
				Log.i("TAG", "zdyRequest==" + zdyRequest);
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Same pattern as checkParamAndCommit, but it sends only the ID, the name and a fixed
	 * metaInfo, and it posts message 99 so the handler can extract the certify ID and URL.
	 */
	private void GoZfb() {
		mprogressHUD = ProgressHUD.show(this, "请稍后...", false, false, null);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> params = new HashMap<String, Object>();
				org.json.JSONObject js = new org.json.JSONObject();
				try {
					js.put("Idcardno", BaseApp.getInstance().getUserId_2());// 身份证号码
					js.put("username", BaseApp.getInstance().getUserName());// 真实姓名
					js.put("metaInfo", "hhhtgjj");
				} catch (Exception e) {
					e.printStackTrace();
				}

				params.put("ybmapMessage", js.toString());
				Log.i("TAG", "params===" + params.keySet());
				String Url_zhifubao = "https://app-gateway.example/miapp/App00047100.A1010./gateway?state=app";
				zdyRequest = api.getZdyRequest(params, "5002", Url_zhifubao);
				Log.i("TAG", "zdyRequest==" + zdyRequest);
				Message msg = new Message();
				msg.what = 99;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Returns without any HUD when ConnectionChecker reports no network. The local final
	 * mprogressHUD shadows the inherited field, so the callbacks dismiss only this request's HUD
	 * and leave the one used by the other flows alone.
	 */
	private void httpRequestYzm(String ybxzmUrl) {
		ConnectionChecker checker = new ConnectionChecker(this);
		if (!checker.Check()) {// 判断网络状态
			return;
		}
		final ProgressHUD mprogressHUD = ProgressHUD.show(this, "获取中...", false,
				false, null);
		org.json.JSONObject params = new org.json.JSONObject();
		try {
			params.put("zjhm", BaseApp.getInstance().getUserId_2());// 身份证号码
			params.put("phone", editSjh.getText().toString().trim());// 手机号码
			params.put("flag", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		api.getCommonYb(params.toString(), ybxzmUrl, new NetCommonCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				com.melriza.hhhtgjj.utils.Log.e("TAG", "response = " + result);
				mprogressHUD.dismiss();
				try {
					org.json.JSONObject jsonObject = new org.json.JSONObject(result);
					if (jsonObject.has("recode")) {
						String recode = jsonObject.getString("recode");
						String messages = null;
						if (jsonObject.has("msg")) {
							messages = jsonObject.getString("msg");
						}
						if (recode.equals("000000")) {
							Toast.makeText(SmrzActivity.this, "验证码获取成功！", Toast.LENGTH_LONG).show();
							// 5 * 60 * 1000 = 300000 ms with a 1000 ms interval, which is 300
							// ticks.
							timer = new TimeCountMmcz(SmrzActivity.this, 5 * 60 * 1000,
									1000, btnYzm);
							timer.start();
						} else {
							Utils.showMyToast(SmrzActivity.this, messages, 5000);
						}
					} else {
						Toast.makeText(SmrzActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(SmrzActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if (ex.toString().contains("ConnectException")) {
					mprogressHUD.dismiss();
					Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
				} else if (ex.toString().contains("SocketTimeoutException")) {
					Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
					mprogressHUD.dismiss();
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
	 * The only button dismisses the dialog and calls afterLogout, so the logout path runs only
	 * through this button.
	 */
	protected void showMsgDialogSuccess(Activity activity, String message) {
		dialogtishi = new MyDialogtishi(activity);
		dialogtishi.setTitle("提示");
		dialogtishi.setMessage(message);
		dialogtishi.setCanceledOnTouchOutside(true);
		dialogtishi.setYesOnclickListener("确定",
				new MyDialogtishi.onYesOnclickListener() {
					@Override
					public void onYesClick() {
						dialogtishi.dismiss();
						afterLogout();
					}
				});
		dialogtishi.show();
	}

	/**
	 * Clears the stored account, balance, mobile and user ID and sets login type "1" before
	 * broadcasting "loginsuccess" with login=false. It then opens the login screen and finishes
	 * this activity.
	 */
	private void afterLogout() {
		BaseApp.getInstance().setAccname("");
		BaseApp.getInstance().setSurplusAccount("");
		BaseApp.getInstance().setMobile("");
		BaseApp.getInstance().setUserId("");
		BaseApp.getInstance().setLoginType("1");


		Intent intent = new Intent();
		intent.setAction("android.intent.action.loginsuccess");
		intent.putExtra("login", false);
		sendBroadcast(intent);

		Intent intent2 = new Intent(SmrzActivity.this, LoginHhhtActivity.class);
		startActivity(intent2);
		finish();
	}

	/**
	 * When an app can handle the scheme, it sets SldlFlag to "slyz" before leaving, so that
	 * onResume on return knows to check Slyz. It then opens the deep link with the URL encoded
	 * using the platform default charset. Otherwise it asks whether to open the download page.
	 */
	private void doVerify(String url) {
		if (hasApplication()) {
			Toast.makeText(SmrzActivity.this, "正在跳转支付宝", Toast.LENGTH_LONG).show();
			BaseApp.getInstance().setSldlFlag("slyz");
			Intent action = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(url));
			action.setData(uri);
			startActivity(action);
		} else {
			new AlertDialog.Builder(SmrzActivity.this)
					.setMessage("是否下载并安装支付宝完成认证?")
					.setPositiveButton("好的",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent action = new Intent(Intent.ACTION_VIEW);
									action
											.setData(Uri.parse("https://m.alipay.com"));
									startActivity(action);
								}
							})
					.setNegativeButton("算了",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).show();
		}
	}

	private boolean hasApplication() {
		PackageManager manager = getPackageManager();
		Intent action = new Intent(Intent.ACTION_VIEW);
		action.setData(Uri.parse("alipays://"));
		List<ResolveInfo> list = manager.queryIntentActivities(action,
				PackageManager.GET_RESOLVED_FILTER);
		return list != null && list.size() > 0;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (BaseApp.getInstance().getSldlFlag().equals("slyz")) {
			Log.i("刷脸","--认证----");
			if(BaseApp.getInstance().getSlyz().equals("1")){
				Log.i("刷脸","------");
				checkParamAndCommit();
			}
			BaseApp.getInstance().setSlyz("0");
		} else {
			Log.e("TAG", "--------2---");
		}
	}

}
