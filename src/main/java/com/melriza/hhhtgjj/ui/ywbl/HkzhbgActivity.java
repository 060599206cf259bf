/*
 * Moves the repayment of a loan to a new account through three chained gateway calls, for the
 * borrower whose id comes from BaseApp's getUserId_2. On start, httpRequestQuery fetches the loan
 * account, borrower name, current repayment account, repayment method and CI_ account details,
 * then posts message 1 so setData puts them on screen. Submitting calls checkCommit, which sends
 * the stored CI_ values through httpRequestForCheck; only a CO_stat of "1" posts message 3, which
 * makes httpRequest send the change. The calls share state through the s-prefixed strings and CI_
 * fields, so the check and the change depend on the query having filled them first.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import com.melriza.hhhtgjj.ui.xwdt.XwdtmxActivity;
import com.melriza.hhhtgjj.utils.NoDoubleClickListener;
import com.melriza.hhhtgjj.utils.Utils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class HkzhbgActivity extends BaseActivity {
	private static final String TAG = "HkzhbgActivity";
	private TextView zjkrzjhm;//借款人身份证号
	private TextView dkzh;//贷款账号
	private TextView zjkrxm;//借款人姓名
	private TextView dqhkzh;//当前还款账号
	private EditText newhkzh;//新还款账号
	private Button zhcheck;//账户校验
	private CheckBox agree;//是否同意
	private TextView proto;//协议
	private Button commit;//提交按钮
	private TextView tv_hkfs;//还款方式
	/**
	 * Values shown on screen and reused in requests: the query fills sxm, szjhm, sdkzh and
	 * scurhkzh, checkCommit fills snewhkzh, and httpRequest sends sdkzh, snewhkzh and scurhkzh.
	 */
	private String sxm,szjhm,sdkzh,snewhkzh,scurhkzh;
	private boolean isagree;
	//还款方式
	private String shkfs;
	
	/**
	 * Account details copied from the query response (CI_bankcode from its nodebank key) and sent
	 * unchanged in the check request; they stay null until a query succeeds.
	 */
	private String CI_accname,CI_accnum,CI_bankcode;
	/**
	 * Outcome of the account check; a CO_stat of "1" lets the change go ahead, otherwise CO_result
	 * is shown as text.
	 */
	String CO_stat;
	String CO_result;
	/**
	 * Repayment method code from the query's dkhkfs key, turned into a label by setData.
	 */
	String return_hkfs;

	/**
	 * Parallel arrays: the code at index i is labelled by the content at the same index, so both
	 * must keep the same order, and the content array must be at least as long.
	 */
	private String[] arrHkfsCode = {"01", "02", "03","04","99"};
	private String[] arrHkfsContent = { "等额本息", "等额本金", "一次还款付息","自有还款方式(等本等息)","其他"};
	
	@Override
	protected void initParams() {
		showBackwardView(true);
		showForwardView(false);
		setTitle("还款账户变更");
		agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isagree = isChecked;
			}
		});
		// Opens the agreement text in XwdtmxActivity, chosen by the titleid extra, with a slide-in
		// animation.
		proto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HkzhbgActivity.this,XwdtmxActivity.class);
				intent.putExtra("titleid","6363");
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
		commit.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				checkCommit();
			}
		});
		//查询个人信息
		httpRequestQuery("https://gateway.example/miapp/YOUR_APP_ID.A0408./gateway?state=app");
	}

	@Override
	protected void findView() {
		zjkrzjhm = (TextView)findViewById(R.id.act_hkzhbg_zjkrzjhm_i);
		dkzh = (TextView)findViewById(R.id.act_hkzhbg_dkhm_i);
		zjkrxm = (TextView)findViewById(R.id.act_hkzhbg_zjkrxm_i);
		dqhkzh = (TextView)findViewById(R.id.act_hkzhbg_dqhkzh_i);
		newhkzh = (EditText)findViewById(R.id.act_hkzhbg_xhkzh_et);
		zhcheck = (Button)findViewById(R.id.act_hkzhbg_zhjy_btn);
		agree = (CheckBox)findViewById(R.id.act_hkzhbg_agree_cbx);
		commit = (Button)findViewById(R.id.act_hkzhbg_commit_btn);
		proto = (TextView)findViewById(R.id.act_hkzhbg_agreeproto);
		tv_hkfs = (TextView)findViewById(R.id.tv_hkfs);
	}
	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that builds the
	 * activity; messages 1 and 3 come from the request callbacks, and any other what value is
	 * ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case 1:
					setData();
					break;
				case 3:
					httpRequest("https://gateway.example/miapp/YOUR_APP_ID.A0406./gateway?state=app");
					break;
			}
		}
	};

	private void setData() {
		zjkrzjhm.setText(szjhm);
		dkzh.setText(sdkzh);
		zjkrxm.setText(sxm);
		dqhkzh.setText(scurhkzh);


		// Looks up return_hkfs in arrHkfsCode, for example "02" matches index 1 and shows "等额本金";
		// a null or unknown code matches nothing and tv_hkfs keeps its current text.
		for (int i = 0; i < arrHkfsCode.length; i++) {
			if (arrHkfsCode[i].equals(return_hkfs)) {
				tv_hkfs.setText(arrHkfsContent[i]);
			}
		}
	}

	private void checkCommit() {
		snewhkzh = newhkzh.getText().toString().trim();
		// Because of trim(), an input of only spaces counts as empty and no request is sent.
		if ("".equals(snewhkzh)){
			Toast.makeText(this,"新还款账号不能为空！",Toast.LENGTH_LONG).show();
		}else {
			//账户校验
			httpRequestForCheck("https://gateway.example/miapp/YOUR_APP_ID.A0614./gateway?state=app");
		}
	}

	AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			switch (position){
				case 0:
					break;
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
	
	private String[] getHkfs(){
		String[] str = {"主借款人","主借款人配偶","共同还款人","共同还款人配偶"};
		return str;
	}
	private void httpRequest(String url) {
		// Without a connection the method returns before the progress HUD, so no HUD is shown and
		// no request is sent.
		if (!(new ConnectionChecker(this).Check())) {
			return;
		}
		mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
		// A JSONException from put is only logged and the body is still sent; fields still null,
		// such as sdkzh when the query lacked dkzh, are left out because put with a null value
		// removes the key.
		JSONObject obj = new JSONObject();
		try {
			obj.put("dkzh", sdkzh);
			obj.put("accnum", BaseApp.getInstance().getSurplusAccount());
			obj.put("hkzh", snewhkzh);
			obj.put("hkzh_y", scurhkzh);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		api.getCommonYb(obj.toString(), url, new NetCommonCallBack<String>() {
			@Override
			public void onSuccess(String response) {
				Log.i(TAG, "response = " + response);
				dialogdismiss();
				try {
					JSONObject obj = new JSONObject(response);
					String recode, msg;
					String jc = "000000";
					if (obj.has("recode")) {
						recode = obj.getString("recode");
						if (obj.has("msg")) {
							msg = obj.getString("msg");
						} else {
							msg = null;
						}
						// Only a recode matching jc counts as done: the screen closes after the
						// confirmation toast.
						if (recode.equals(jc)) {
							Toast.makeText(HkzhbgActivity.this,"业务办理完成",Toast.LENGTH_LONG).show();
							finish();
						} else {
							Toast.makeText(HkzhbgActivity.this, msg, Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(HkzhbgActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(HkzhbgActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
				}
				super.onSuccess(response);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dialogdismiss();
				// The error type is recognised from its toString text; errors other than these two
				// show no toast here.
				if (ex.toString().contains("ConnectException")) {
					Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
				} else if (ex.toString().contains("SocketTimeoutException")) {
					Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
				}
				super.onError(ex, isOnCallback);
			}

			@Override
			public void onFinished() {
				// dialogdismiss also runs in onSuccess and onError; repeating it here dismisses
				// the HUD on whichever path ended the call.
				dialogdismiss();
				super.onFinished();
			}
		});
	}
	private void httpRequestQuery(String url) {
		if (!(new ConnectionChecker(this).Check())) {
			return;
		}
		mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
		Map<String, String> map = new HashMap<String, String>();
		// The query key is the user id from BaseApp; the same id is later shown as szjhm instead
		// of a value from the response.
		map.put("jkrzjh", BaseApp.getInstance().getUserId_2());


		api.getCommonMap(map, "7049",url, new NetCommonCallBack<String>() {
			@Override
			public void onSuccess(String response) {
				Log.i(TAG, "response = " + response);
				dialogdismiss();
				try {
					JSONObject obj = new JSONObject(response);
					String recode, msg;
					String jc = "000000";
					if (obj.has("recode")) {
						recode = obj.getString("recode");
						if (obj.has("msg")) {
							msg = obj.getString("msg");
						} else {
							msg = null;
						}
						if (jc.equals(recode)) {
							// Each field is updated only when its key is present, so a missing key
							// leaves the earlier value, which is null on first load.
							if (obj.has("dkzh")) {
								sdkzh = obj.getString("dkzh");
							}
							if (obj.has("jkrxm")) {
								sxm = obj.getString("jkrxm");
							}
							szjhm = BaseApp.getInstance().getUserId_2();
							if (obj.has("hkzh_y")) {
								scurhkzh = obj.getString("hkzh_y");
							}
							if (obj.has("dkhkfs")) {
								return_hkfs = obj.getString("dkhkfs");
							}
							if (obj.has("CI_accname")){
								CI_accname = obj.getString("CI_accname");
							}
							if (obj.has("CI_accnum")){
								CI_accnum = obj.getString("CI_accnum");
							}
							if (obj.has("nodebank")){
								CI_bankcode = obj.getString("nodebank");
							}
							// Message 1 makes the handler run setData, which copies these fields
							// into the views.
							handler.sendEmptyMessage(1);
						} else {
							// Any other recode shows msg for 5000 ms through Utils.showMyToast and
							// closes the screen.
							Utils.showMyToast(HkzhbgActivity.this,msg, 5000);
							finish();
						}
					} else {
						Toast.makeText(HkzhbgActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(HkzhbgActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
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
	private void httpRequestForCheck(String url) {
		if (!(new ConnectionChecker(this).Check())) {
			return;
		}
		mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
		JSONObject obj = new JSONObject();
		try {
			obj.put("certinum", BaseApp.getInstance().getUserId_2());
			obj.put("CI_accname", CI_accname);
			obj.put("CI_accnum", CI_accnum);
			obj.put("CI_bankcode", CI_bankcode);
			obj.put("paytype", "2");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		api.getCommonYb(obj.toString(), url, new NetCommonCallBack<String>() {
			@Override
			public void onSuccess(String response) {
				Log.i(TAG, "response = " + response);
				dialogdismiss();
				try {
					JSONObject obj = new JSONObject(response);
					String recode, msg;
					String jc = "000000";
					if (obj.has("recode")) {
						recode = obj.getString("recode");
						if (obj.has("msg")) {
							msg = obj.getString("msg");
						} else {
							msg = null;
						}
						if (recode.equals(jc)) {
							// A missing CO_stat shows nothing; "1" queues message 3 so the handler
							// starts httpRequest, and any other value shows CO_result if the
							// response has it.
							if (obj.has("CO_stat")) {
								CO_stat = obj.getString("CO_stat");
								if ("1".equals(CO_stat)){
									Message message = new Message();
									message.what = 3;
									handler.sendMessage(message);
								}
								else {
									if (obj.has("CO_result")){
										CO_result = obj.getString("CO_result");
										Toast.makeText(HkzhbgActivity.this,CO_result,Toast.LENGTH_LONG).show();
									}
								}
							}
						} else {
							Toast.makeText(HkzhbgActivity.this, msg, Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(HkzhbgActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(HkzhbgActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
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

	@Override
	protected int getLayout() {
		return R.layout.activity_hkzhbg;
	}
}
