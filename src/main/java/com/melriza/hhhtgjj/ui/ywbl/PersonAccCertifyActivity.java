/*
 * Loads the logged-in user's account details from the server and shows them, with the ID number
 * and bank card masked. It then lets the user submit a bank card check before opening
 * YzingActivity. initParams starts the account query and posts message 4 to fill the bank spinner.
 * A successful query posts message 1, which fills the fields and uses rzbz to decide how the
 * button behaves. The button either validates and sends the card check through clicker, or, via
 * reClicker, first unlocks the card and phone fields and then hands over to clicker. The string
 * fields written by the query callback are read later by setData, setButton, the check request and
 * the intent built for message 3.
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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.ComSpinnerAdapter;
import com.melriza.hhhtgjj.bean.gjj.ComTIBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.DataMasking;
import com.melriza.hhhtgjj.utils.ConnectionChecker;
import com.melriza.hhhtgjj.utils.Utils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * @des 个人账户认证
 */
public class PersonAccCertifyActivity extends BaseActivity {
	private static final String TAG = "PersonAccCertifyActivit";

	private TextView userid;
	private EditText realname, idcard, bankcard, mobileNum;
	private RelativeLayout bank_layout;
	private Spinner bank;
	private TextView tip;
	private Button next;
	private List<ComTIBean> mList;
    private ComSpinnerAdapter adapter;
    /**
     * Row 0 holds the spinner labels and row 1 holds the bank codes at the same index, so spinner
     * position i maps to banklist[1][i]; for example, position 1 gives "02".
     */
    private String[][] banklist={{"建设银行","工商银行"},{"01","02"}};
    /**
     * Filled from the card-check response; CO_result is the text shown when CO_stat is not "1".
     */
    String  CO_stat,CO_result;
    
    /**
     * These start as empty strings, so any key missing from the response shows as empty text in
     * setData.
     */
    private String userids = "";
    private String surplusAccount = "";
    private String realnames = "";
    private String idcards = "";
    private String bankcards = "";
    private String mobileNums = "";
    private String tips = "";
    private String bankcode = "";
    /**
     * This stays null until the query returns it; setButton treats any value other than "1",
     * including null, as not yet certified.
     */
    private String rzbz;
    private String authflag;
    
	@Override
	protected void initParams() {
		showBackwardView(true);
		showForwardView(false);
		setTitle(R.string.grzhrz);
		// The request is asynchronous, so message 4 is posted without waiting for it and the bank
		// spinner is set up even if the query fails or is skipped offline.
		httpRequest();
		handler.sendEmptyMessage(4);
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_grzhyz;
	}

	@Override
	protected void findView() {
		userid = findViewById(R.id.act_grzhyz_userid);
		realname = findViewById(R.id.act_grzhyz_name);
		idcard = findViewById(R.id.act_grzhyz_certinum);
		bankcard = findViewById(R.id.act_grzhyz_bankcardno);
		mobileNum = findViewById(R.id.act_grzhyz_mobilenum);
		bank_layout = findViewById(R.id.bank_layout);
		bank = findViewById(R.id.act_grzhyz_bank_zhrz);
		tip = findViewById(R.id.act_grzhyz_tips);
		next = findViewById(R.id.act_grzhyz_next);
	}

	/**
	 * Must run on the main thread; it is called from handler case 1. The ID and card fields
	 * receive masked text, and the raw values stay in idcards and bankcards.
	 */
	private void setData() {
		userid.setText(userids);
		realname.setText(realnames);
		idcard.setText(DataMasking.toDesensity(idcards, 3, 4));
		bankcard.setText(DataMasking.toDesensity(bankcards, 3, 4));
		mobileNum.setText(mobileNums);
		tip.setText(tips);
	}
	
	/**
	 * Returns silently, with no progress dialog, when ConnectionChecker reports no connection.
	 */
	public void httpRequest() {
		ConnectionChecker checker = new ConnectionChecker(this);
		boolean ischecked = checker.Check();
		if (!ischecked) {
			return;
		}
		mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
		JSONObject json = new JSONObject();
		try {
			json.put("gjjzh", BaseApp.getInstance().getSurplusAccount() );
			json.put("qdbz", "10");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// mList is reset to a fresh empty list here; httpRequestSms checks it when the device is
		// offline.
		mList = new ArrayList<>();
		api.getCommonYb(json.toString(), "https://yunwxapp.example/miapp/App00047100.A0305./gateway?state=app", new NetCommonCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				Log.i(TAG, "account query response received");
				dialogdismiss();//加载框消失
				try {
					JSONObject jsonObject = new JSONObject(result);
					// A response without "recode", or one that fails to parse, falls through to
					// the generic failure toast.
					if (jsonObject.has("recode")) {
						String recode = jsonObject.getString("recode");
						String msg = null;
						if (jsonObject.has("msg")) {
							msg = jsonObject.getString("msg");
						}
						// Only "000000" counts as success. Each key is copied only if present, so
						// an absent key keeps the field's earlier value.
						if (recode.equals("000000")) {
							// The user ID comes from BaseApp, not from the response.
							userids = BaseApp.getInstance().getUserId_2();
							if (jsonObject.has("gjjzh")) {
								surplusAccount = jsonObject.getString("gjjzh");
							}
							if (jsonObject.has("grxm")) {
								realnames = jsonObject.getString("grxm");
							}
							if (jsonObject.has("zjhm")) {
								idcards = jsonObject.getString("zjhm");
							}
							if (jsonObject.has("yhkh")) {
								bankcards = jsonObject.getString("yhkh");
							}
							if (jsonObject.has("sjh")) {
								mobileNums = jsonObject.getString("sjh");
							}
							if (jsonObject.has("tips")) {
								tips = jsonObject.getString("tips");
							}
							if (jsonObject.has("rzbz")) {
								rzbz = jsonObject.getString("rzbz");

							}
							// UI updates are posted to the handler instead of being done here;
							// case 1 runs setData and then setButton.
							handler.sendEmptyMessage(1);
						}else {
							// msg stays null when the response has no "msg" key.
							Toast.makeText(PersonAccCertifyActivity.this, msg, Toast.LENGTH_LONG).show();
						}
					}else {
						Toast.makeText(PersonAccCertifyActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(PersonAccCertifyActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
				}
				super.onSuccess(result);
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Only ConnectException and SocketTimeoutException, matched against the
				// exception's string form, produce a toast; other errors just close the dialog.
				dialogdismiss();//加载框
				if (ex.toString().contains("ConnectException")) {
					Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
				} else if (ex.toString().contains("SocketTimeoutException")) {
					Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
				}
				super.onError(ex, isOnCallback);
			}
			
			@Override
			public void onFinished() {
				dialogdismiss();//加载框
				super.onFinished();
			}
		});
	}

	/**
	 * When offline, the request is dropped only if mList is null or empty; otherwise it continues
	 * anyway.
	 */
	public void httpRequestSms() {
		ConnectionChecker checker = new ConnectionChecker(this);
		boolean ischecked = checker.Check();
		if (!ischecked) {
			if (null == mList || mList.size() == 0) {
				return;
			}
		}
		mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
		JSONObject json = new JSONObject();
		try {
			json.put("accnum", BaseApp.getInstance().getSurplusAccount());
			// The ID number comes from idcards rather than the field, because the field holds the
			// masked form.
			json.put("certinum", idcards);
			json.put("CI_accname", realname.getText().toString());
			// The card number is read from the field, which setButton or reClicker refilled with
			// the raw number before this button became active.
			json.put("CI_accnum", bankcard.getText().toString().trim());
			// bankcode is whatever the spinner listener last stored, or "" if no selection has
			// been reported.
			json.put("bankcode", bankcode);
			json.put("phone", mobileNum.getText().toString().trim());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mList = new ArrayList<ComTIBean>();
		api.getCommonYb(json.toString(), "https://yunwxapp.example/miapp/App00047100.A0304./gateway?state=app", new NetCommonCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				Log.i(TAG, "response = " + result);
				dialogdismiss();//加载框消失
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("recode")) {
						String recode = jsonObject.getString("recode");
						String msg = null;
						if (jsonObject.has("msg")) {
							msg = jsonObject.getString("msg");
						}
					    // The card check passes only when recode is "000000" and CO_stat is "1".
					    // CO_result is read without a has() check, so if it is missing, a
					    // JSONException reaches the generic failure toast.
					    if ("000000".equals(recode)) {
								if (jsonObject.has("CO_stat")) {
									CO_stat = jsonObject.getString("CO_stat");
									CO_result = jsonObject.getString("CO_result");
								//CO_stat 为 1 表示校验通过
									if ("1".equals(CO_stat)) {
										Message message = new Message();
										message.what = 3;
										handler.sendMessage(message);
									}else {
										Toast.makeText(PersonAccCertifyActivity.this, CO_result, Toast.LENGTH_LONG)
												.show();
									}
								}else {
									// A success code without CO_stat is reported as a card check
									// failure.
									Toast.makeText(PersonAccCertifyActivity.this, "银行卡校验失败", Toast.LENGTH_LONG)
											.show();
								}							
					    }else {
					    	Utils.showMyToast(PersonAccCertifyActivity.this,msg,5000);
					    }
					}else {
						Toast.makeText(PersonAccCertifyActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(PersonAccCertifyActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
				}
				super.onSuccess(result);
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dialogdismiss();//加载框
				if (ex.toString().contains("ConnectException")) {
					Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
				} else if (ex.toString().contains("SocketTimeoutException")) {
					Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
				}
				super.onError(ex, isOnCallback);
			}
			
			@Override
			public void onFinished() {
				dialogdismiss();//加载框
				super.onFinished();
			}
		});
	}
	/**
	 * 1: 显示数据, 3: 跳转验证页面, 4: 银行卡下拉列表
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Message codes are 1 to show loaded data, 3 to open YzingActivity with the checked
		// values, and 4 to build the bank spinner; any other code is ignored.
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					setData();
					// 设置认证按钮
					setButton();
					break;
				case 3:
                    Intent intent=new Intent(PersonAccCertifyActivity.this, YzingActivity.class);
                    intent.putExtra("fullName", realname.getText().toString());
                    // As in the request, the unmasked ID number is passed on, not the field text.
                    intent.putExtra("idcardNumber", idcards);
                    intent.putExtra("mobileNum", mobileNum.getText().toString());
                    intent.putExtra("bankaccnum", bankcard.getText().toString());
                    intent.putExtra("bankcode", bankcode);
                    intent.putExtra("rzbz",rzbz);
                    intent.putExtra("tip",tips);
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
					break;
				case 4:
					adapter=new ComSpinnerAdapter(PersonAccCertifyActivity.this, banklist[0]);
					bank.setAdapter(adapter);
					bank.setPrompt("");
					//给Spinner下拉框添加选择事件的监听器
					bank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
							// For example, choosing position 0 ("建设银行") sets bankcode to "01".
							bankcode = banklist[1][position];
						}
						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
					
					break;
				default:
					break;
			}
		};
	};

	// 设置认证按钮
	private void setButton() {
		// When already certified ("1"), all four fields are locked and the button first runs
		// reClicker. Otherwise only the ID is locked, the raw card number replaces the masked one,
		// and the bank selector is shown.
		if ("1".equals(rzbz)) {
			next.setText("重新认证");
			realname.setEnabled(false);
			idcard.setEnabled(false);
			bankcard.setEnabled(false);
			mobileNum.setEnabled(false);
			next.setOnClickListener(reClicker);
		} else {
			idcard.setEnabled(false);
			bankcard.setText(bankcards);
			bank_layout.setVisibility(View.VISIBLE);
			next.setText("下一步");
			next.setOnClickListener(clicker);
		}
	}
	
	/**
	 * This is the first tap for re-certification. It sets authflag to "2", unlocks card and phone,
	 * restores the raw card number and shows the bank selector. It then rebinds the button to
	 * clicker, so the next tap validates and submits.
	 */
	View.OnClickListener reClicker = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			authflag = "2";
			realname.setEnabled(false);
			idcard.setEnabled(false);
			bankcard.setEnabled(true);
			bankcard.setText(bankcards);
			mobileNum.setEnabled(true);
			bank_layout.setVisibility(View.VISIBLE);
			next.setText("下一步");
			next.setOnClickListener(clicker);
		}
	};
	
	View.OnClickListener clicker = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Checks run in order, and only the first failing one shows a toast. The ID must be
			// exactly 15 or 18 characters long, measured untrimmed. The phone must be at least 11
			// characters, so "1381234567" (10) is rejected. Only when every check passes is
			// httpRequestSms called.
			if (realname.getText().toString().trim().equals("")) {
				Toast.makeText(PersonAccCertifyActivity.this, "真实姓名不能为空！", Toast.LENGTH_SHORT).show();
			}else if (idcard.getText().toString().trim().equals("")) {
				Toast.makeText(PersonAccCertifyActivity.this, "证件号码不能为空！", Toast.LENGTH_SHORT).show();
			}else if (idcard.getText().toString().length() != 15 && idcard.getText().toString().length() != 18) {
				Toast.makeText(PersonAccCertifyActivity.this, "证件号码不正确！", Toast.LENGTH_SHORT).show();
			}else if (bankcard.getText().toString().trim().equals("")) {
				Toast.makeText(PersonAccCertifyActivity.this, "银行卡号不能为空！", Toast.LENGTH_SHORT).show();
			}else if (mobileNum.getText().toString().trim().equals("")) {
				Toast.makeText(PersonAccCertifyActivity.this, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
			}else if (mobileNum.getText().toString().length() < 11) {
				Toast.makeText(PersonAccCertifyActivity.this, "手机号码不正确！", Toast.LENGTH_SHORT).show();
			}else {
				httpRequestSms();
			}
		}
	};
}
