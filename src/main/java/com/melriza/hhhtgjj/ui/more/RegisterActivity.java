/*
 * Registration screen: it collects six text inputs and an agreement checkbox, and keeps the
 * register button enabled only while every input is non-blank. It also sends two network requests.
 * Tapping the button runs local checks, then posts the fields as a JSON string. Tapping tv_yzm
 * asks for a verification code. Each request shows a ProgressHUD stored in mprogressHUD, and the
 * callbacks close it through dialogdismiss. A successful registration is handed to the Handler
 * field, which shows a toast and closes the screen.
 */
package com.melriza.hhhtgjj.ui.more;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.xutils.x;

public class RegisterActivity extends BaseActivity {

	public static final String TAG = "RegisterActivity";
	/**
	 * JSON keys these fields feed: et_name→accname, et_sfzh→certinum, et_sjhm→handset,
	 * et_yzm→validcode, et_mm→pwd. et_qrmm is only compared with et_mm and is never sent.
	 */
	private EditText et_name, et_sfzh, et_mm, et_qrmm, et_sjhm, et_yzm;
	private CheckBox cb_xy;
	private TextView tv_xy, tv_to_login, tv_yzm;
	private Button btn_register ;
	private ImageView imgBack;
	@Override
	protected int getLayout() {
		return R.layout.layout_register;
	}

	@Override
	protected void initParams() {
		// Every view field used below is assigned in findView, so this method must run after
		// findView or the listener calls fail with a NullPointerException.
		hideTitle();
		tv_xy.setOnClickListener(new View.OnClickListener() {
			
			@Override 
			public void onClick(View arg0) {
				
			}
		});
		tv_to_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				RegisterActivity.this.finish();
			}
		});
		imgBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				RegisterActivity.this.finish();
			}
		});
		btn_register.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Checks run in this order and stop at the first failure: the agreement box, a
				// blank name, then a password mismatch. The two password values are compared after
				// trimming, so "abc " and "abc" count as equal. The other fields are not rechecked
				// here, because showButtonState keeps the button disabled while any of them is
				// blank.
				if (!cb_xy.isChecked()) {
					Toast.makeText(RegisterActivity.this, "请阅读《示例市住房公积金网络管理协议》！", Toast.LENGTH_SHORT).show();
				} else if ("".equals(et_name.getText().toString().trim())) {
					Toast.makeText(RegisterActivity.this, "请输入真实姓名！", Toast.LENGTH_SHORT).show();
				} else if (!et_mm.getText().toString().trim().equals(et_qrmm.getText().toString().trim())) {
					Toast.makeText(RegisterActivity.this, "两次密码输入不一致！", Toast.LENGTH_SHORT).show();
				} else {
					// The trimmed et_sfzh text goes to the API twice: as the certNo argument and
					// as certinum inside the body.
					httpRequest(et_sfzh.getText().toString().trim());
				}
			}
		});
		tv_yzm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				httpRequestYZM();
			}
		});
		// Until the first edit, the button's look and enabled state come from the layout, because
		// showButtonState runs only from these watchers.
		setTextChangeListener();

	}

	@Override
	protected void findView() {
		et_name = (EditText) findViewById(R.id.et_xingming);
		et_sfzh = (EditText) findViewById(R.id.et_zjhm);
		et_mm = (EditText) findViewById(R.id.et_mm);
		et_qrmm = (EditText) findViewById(R.id.et_qrmm);
		et_sjhm = (EditText) findViewById(R.id.et_sjhm);
		et_yzm = (EditText) findViewById(R.id.et_yzm);
		cb_xy = (CheckBox) findViewById(R.id.cb_xy);
		tv_xy = (TextView) findViewById(R.id.tv_xy);
		tv_to_login = (TextView) findViewById(R.id.login_tv_register);
		btn_register = (Button) findViewById(R.id.btn_register);
		tv_yzm = (TextView) findViewById(R.id.tv_getyzm);
		imgBack = (ImageView) findViewById(R.id.login_logo);
		// 证件号限制输入字符
		setZjhmFilter(et_sfzh);
		
		SpannableStringBuilder ssb = new SpannableStringBuilder(getBaseContext().getResources().getText(R.string.register_xy));
		ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLACK);
		// Only the first 3 characters of register_xy are colored black. The rest keeps the
		// TextView's own color. setSpan throws IndexOutOfBoundsException if the string is shorter
		// than 3 characters.
		ssb.setSpan(fcs, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_xy.setText(ssb);
		
		SpannableStringBuilder ssb2 = new SpannableStringBuilder(getBaseContext().getResources().getText(R.string.tologin));
		ForegroundColorSpan fcs2 = new ForegroundColorSpan(Color.BLACK);
		// Same as above for the first 8 characters of tologin, which must be at least 8 characters
		// long.
		ssb2.setSpan(fcs2, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_to_login.setText(ssb2);

	}

	private void httpRequest(String certNo) {
		// mprogressHUD keeps only the most recently shown HUD, and this callback's dialogdismiss
		// acts on that field.
		mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
		JSONObject obj = new JSONObject();
		try {
			obj.put("accname", et_name.getText().toString().trim());
			obj.put("certinum", et_sfzh.getText().toString().trim());
			obj.put("handset", et_sjhm.getText().toString().trim());
			obj.put("validcode", et_yzm.getText().toString().trim());
			obj.put("pwd", et_mm.getText().toString().trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
		api.getCommonYbNoLoginImg(certNo, obj.toString(), "5431", "https://gateway.example/miapp/YOUR_APP_ID.A0201./gateway?state=app", new NetCommonCallBack<String>() {

			@Override
			public void onError(Throwable e, boolean arg1) {
				// Only connection and timeout errors are recognised, by matching the exception's
				// toString text. Any other error closes the HUD and shows no toast here.
				dialogdismiss();
		    	if (e.toString().contains("ConnectException")){
		    		Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
		    	}else if(e.toString().contains("SocketTimeoutException")){
		    		Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
		    	}
				super.onError(e, arg1);
			}

			@Override
			public void onFinished() {
				// onFinished also closes the HUD, so the HUD is dismissed on both the success and
				// the error path.
				dialogdismiss();
				super.onFinished();
			}

			@Override
			public void onSuccess(String arg0) {
				// Replies are handled as follows: recode "000000" posts message 1. Any other
				// recode toasts the server's msg, which stays null when the reply has no msg key.
				// A reply without recode toasts a generic failure. Unparseable JSON posts message
				// 4, which shows the same generic text.
				Log.i("response", arg0);
				dialogdismiss();
				try {
					JSONObject jo = new JSONObject(arg0);
					if (jo.has("recode")){
						String recode = jo.getString("recode");
						String msg = null;
						if (jo.has("msg")) {
							msg = jo.getString("msg");
						}
						if ("000000".equals(recode)) {
							// Going through the handler makes its case 1 show the success toast
							// and finish the activity.
							handler.sendEmptyMessage(1);
						} else {
							Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(RegisterActivity.this,"网络请求失败！", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(4);
						
				}
				super.onSuccess(arg0);
			}

		});
	}
	
	private void httpRequestYZM() {
		mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
		JSONObject obj = new JSONObject();
		try {
			// Here certinum is encrypted with the app-wide aes instance. The registration request
			// in httpRequest sends it as plain trimmed text.
			obj.put("certinum", BaseApp.getInstance().aes.encrypt(et_sfzh.getText().toString().trim()));
			obj.put("handset", et_sjhm.getText().toString().trim());
			obj.put("flag", "2");
		} catch (Exception e) {
			e.printStackTrace();
		}
		api.getYZM(obj.toString(), "5088", "3", "https://gateway.example/miapp/YOUR_APP_ID.A0208./gateway?state=app", new NetCommonCallBack<String>() {

			@Override
			public void onError(Throwable e, boolean arg1) {
				dialogdismiss();
		    	if (e.toString().contains("ConnectException")){
		    		Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
		    	}else if(e.toString().contains("SocketTimeoutException")){
		    		Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
		    	}
				super.onError(e, arg1);
			}

			@Override
			public void onFinished() {
				dialogdismiss();
				super.onFinished();
			}

			@Override
			public void onSuccess(String arg0) {
				Log.i("response", arg0);
				dialogdismiss();
				try {
					JSONObject jo = new JSONObject(arg0);
					if (jo.has("recode")){
						String recode = jo.getString("recode");
						String msg = null;
						if (jo.has("msg")) {
							msg = jo.getString("msg");
						}
						if ("000000".equals(recode)) {
							jo.has("imgbase64");
							jo.has("checkCode");
							// Message 51 falls into the handler's default branch, so a successful
							// code request shows nothing beyond closing the HUD.
							handler.sendEmptyMessage(51);
						} else {
							Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(RegisterActivity.this,"网络请求失败！", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(4);
						
				}
				super.onSuccess(arg0);
			}

		});
	}
	
	// 正则判断字符是否为字母或数字
	public static boolean isLetterOrDigit(String strName) {
		// The pattern is anchored and uses "+", so an empty string returns false. For example,
		// "ab12" returns true, while "ab-1" and any non-ASCII letter or digit return false. The
		// pattern is compiled again on every call.
		String regEx = "^[A-Za-z0-9]+$";// 包含特殊字符则为false,正常情况下为true
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(strName);
		if (m.matches()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A Handler built with no Looper argument binds to the Looper of the thread that runs this
	 * field initializer, which is the thread that constructs the activity. Only what values 1 and
	 * 4 change the screen.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(RegisterActivity.this, "注册成功，请登录！", Toast.LENGTH_LONG).show();
				// finish closes this screen, so the user returns to whatever screen started it.
				RegisterActivity.this.finish();
				break;
			case 4:
				Toast.makeText(RegisterActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * All six watchers do the same thing: every keystroke in any field recomputes the button state
	 * from all six fields at once.
	 */
	private void setTextChangeListener() {
		et_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				showButtonState();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		et_sfzh.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				showButtonState();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		et_mm.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				showButtonState();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		et_qrmm.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				showButtonState();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		et_sjhm.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				showButtonState();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		et_yzm.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				showButtonState();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	private void showButtonState() {
		// The fields are trimmed before this check, so a name of only spaces counts as empty and
		// keeps the button gray and disabled. Only when all six trimmed values are non-empty does
		// the button get the blue background, white text and the enabled state.
		if (!"".equals(et_name.getText().toString().trim()) && !"".equals(et_sfzh.getText().toString().trim())
				&& !"".equals(et_mm.getText().toString().trim())
				&& !"".equals(et_qrmm.getText().toString().trim())
				&& !"".equals(et_sjhm.getText().toString().trim()) 
				&& !"".equals(et_yzm.getText().toString().trim())) {
			btn_register.setBackground(getResources().getDrawable(R.mipmap.btn_bg_blue2));
			btn_register.setTextColor(Color.WHITE);
			btn_register.setEnabled(true);
		} else {
			btn_register.setBackground(getResources().getDrawable(R.drawable.bg_edittext_gray));
			btn_register.setTextColor(Color.GRAY);
			btn_register.setEnabled(false);
		}
	}

}
