/*
 * Resets a personal account's password through three gateway requests that share the inherited
 * `api` call but use different codes and URLs. On setup, request 5064 fetches an application
 * number into `instance` and makes the scroll view visible. The query button sends request 5067
 * with the account and the unit account, then fills the name and ID number fields and shows the
 * details panel. The submit button asks for confirmation and then sends request 5437 with the
 * account and `instance`. Editing the account field hides the details again.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.more.GetSlhBean;
import com.melriza.hhhtgjj.bean.ywbl.DwmmczBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.utils.MyDialog1;
import com.melriza.hhhtgjj.utils.Utils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import org.json.JSONObject;
import org.xutils.x;

public class DwzhmmczActivity extends BaseActivity {

	/**
	 * Set only when request 5064 returns 000000; the reset request sends whatever it holds as
	 * "slh", so it stays null if that first request failed.
	 */
	private String instance;

	protected MyDialog1 dialog;
	private EditText edit_grzh;
	private EditText edit_zjhm;
	private EditText edit_yhxm;
	private LinearLayout linearLayout_show;
	private Button btn_chaxun;
	private GetSlhBean getSlhBean;
	private Button btn_tj;
	private ScrollView sv;

	@Override
	protected int getLayout() {
		return R.layout.activity_dwmmcz;
	}

	@Override
	protected void findView() {
		edit_grzh = (EditText) findViewById(R.id.edit_grzh);
		edit_yhxm = (EditText) findViewById(R.id.edit_yhxm);
		linearLayout_show = (LinearLayout) findViewById(R.id.linearLayout_show);
		edit_zjhm = (EditText) findViewById(R.id.edit_zjhm);
		btn_tj = (Button) findViewById(R.id.btn_tj);
		sv = (ScrollView) findViewById(R.id.sv);
		btn_chaxun = (Button) findViewById(R.id.btn_chaxun);
	}

	@Override
	protected void initParams() {
		setTitle("个人密码重置");
		showBackwardView(true);
		showForwardView(false);
		// Requested at setup so the application number is normally in place before the user can
		// submit.
		httpRequestGetSlh();
		btn_chaxun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimming means an input of only spaces counts as empty and gets the prompt
				// instead of a query.
				if ("".equals(edit_grzh.getText().toString().trim())) {
					Toast.makeText(DwzhmmczActivity.this, "请输入个人账号", Toast.LENGTH_SHORT).show();
				} else {
					httpRequestTes();
				}
			}
		});
		edit_grzh.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The shown name and ID number belong to the account that was queried, so any edit
				// to the account hides and clears them until a new query.
				linearLayout_show.setVisibility(View.GONE);
				edit_yhxm.setText("");
				edit_zjhm.setText("");
			}
		});
		btn_tj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showMsgDialog();

			}
		});
	}

	private void httpRequestGetSlh() {
		// This request keeps its own local HUD and dismisses it directly; the other two requests
		// assign the inherited mprogressHUD and call dialogdismiss.
		final ProgressHUD mprogressHUD = ProgressHUD.show(DwzhmmczActivity.this, "请稍候...", false, false, null);
		JSONObject params = new JSONObject();
		String coreurl = "https://gateway.example/miapp/App00047100.A0501./gateway?state=app";
		api.getCommonYbNk(params.toString(), "5064", coreurl, new NetCommonCallBack<String>() {

			@Override
			public void onSuccess(String response) {

				Log.i("response", response);
				mprogressHUD.dismiss();
				getSlhBean = GsonUtils.stringToObject(response, new GetSlhBean());
				if (getSlhBean != null) {
					// "000000" is the success code checked for all three responses; anything else
					// shows the server's msg.
					if (getSlhBean.getRecode().equals("000000")) {
						instance = getSlhBean.getInstance();// 申请号
						sv.setVisibility(View.VISIBLE);
					} else {
						dialogdismiss();
						Toast.makeText(DwzhmmczActivity.this, getSlhBean.getMsg(), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(DwzhmmczActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
				}
				super.onSuccess(response);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Errors are told apart only by the text of the exception; any other error gets no
				// toast here.
				if (ex.toString().contains("ConnectException")) {
					mprogressHUD.dismiss();
					Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
				} else if (ex.toString().contains("SocketTimeoutException")) {
					mprogressHUD.dismiss();
					Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
				}
				super.onError(ex, isOnCallback);
			}

			@Override
			public void onFinished() {
				// Dismissing again here closes the HUD even for errors that neither branch above
				// matched.
				mprogressHUD.dismiss();
				super.onFinished();
			}
		});
	}

	/** 个人账号信息查询 **/
	private void httpRequestTes() {
		mprogressHUD = ProgressHUD.show(DwzhmmczActivity.this, "加载中...", false, false, null);
		JSONObject params = new JSONObject();
		try {
			params.put("accnum", edit_grzh.getText().toString().trim());
			// The unit account comes from the app-wide BaseApp instance, not from this screen.
			params.put("dwzh", BaseApp.getInstance().getUnitaccnum());
		} catch (Exception e) {
			e.printStackTrace();
		}
		String coreurl = "https://gateway.example/miapp/App00047100.A0319./gateway?state=app";
		api.getCommonYbNk(params.toString(), "5067", coreurl, new NetCommonCallBack<String>() {

			@Override
			public void onSuccess(String response) {

				Log.i("response", "length=" + response.length());
				dialogdismiss();
				// GsonUtils returning null is treated as unreadable data, and the user is asked to
				// leave and reopen the screen.
				DwmmczBean dwmmczBean = GsonUtils.stringToObject(response, new DwmmczBean());
				if (dwmmczBean != null) {
					if (dwmmczBean.getRecode().equals("000000")) {
						edit_yhxm.setText(dwmmczBean.getAccname());
						edit_zjhm.setText(dwmmczBean.getCertinum());
						// The details panel is shown only after both fields are filled from a
						// successful response.
						linearLayout_show.setVisibility(View.VISIBLE);
					} else {
						Toast.makeText(DwzhmmczActivity.this, dwmmczBean.getMsg(), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(DwzhmmczActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
				}
				super.onSuccess(response);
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

	/** 个人账号密码重置 **/
	private void httpRequest() {
		mprogressHUD = ProgressHUD.show(DwzhmmczActivity.this, "提交中...", false, false, null);
		JSONObject params = new JSONObject();
		try {
			params.put("accnum", edit_grzh.getText().toString().trim());
			params.put("slh", instance);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String coreurl = "https://gateway.example/miapp/App00047100.A03191./gateway?state=app";
		api.getCommonYbNk(params.toString(), "5437", coreurl, new NetCommonCallBack<String>() {

			@Override
			public void onSuccess(String response) {

				Log.i("response", response);
				dialogdismiss();

				try {
					// This response is read as raw JSON rather than as a bean; a missing recode
					// and a parse exception both end in the same network-failure toast.
					JSONObject JSO = new JSONObject(response);
					if (JSO.has("recode")) {
						String code = JSO.getString("recode");
						// Stays null when the response has no msg, and is then passed to
						// showMyToast as is.
						String msg = null;
						if (JSO.has("msg")) {
							msg = JSO.getString("msg");
						}
						if (code.equals("000000")) {
							Toast.makeText(DwzhmmczActivity.this, "重置成功!", Toast.LENGTH_SHORT).show();
							// Closing the screen after a successful reset means a second reset
							// needs the screen to be opened again.
							finish();
						} else {
							// Failure messages use the custom toast with a 5000 ms duration,
							// longer than the short toasts used elsewhere.
							Utils.showMyToast(DwzhmmczActivity.this, msg, 5000);
						}
					} else {
						Toast.makeText(DwzhmmczActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(DwzhmmczActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
				}
				super.onSuccess(response);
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

	protected void showMsgDialog() {
		dialog = new MyDialog1(DwzhmmczActivity.this);
		dialog.setTitle("提示");
		// The 123456 value is fixed text in this dialog and does not come from any response.
		dialog.setMessage("密码将会重置成123456，是否确认？");
		// A tap outside closes the dialog without calling either listener, which has the same
		// effect as 取消.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setYesOnclickListener("确定", new MyDialog1.onYesOnclickListener() {

			@Override
			public void onYesClick() {
				// The dialog is dismissed before the request starts, so only the submit HUD stays
				// on screen.
				dialog.dismiss();
				httpRequest();
			}
		});
		dialog.setNoOnclickListener("取消", new MyDialog1.onNoOnclickListener() {
			@Override
			public void onNoClick() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
