/*
 * Shows the booking the user picked on the slot screen and submits it after the user confirms.
 * initParams reads the chosen business, branch, date and time slot from the launching Intent's
 * Bundle into fields and labels, and it wires the commit button. It relies on findView having
 * already assigned the view fields. On click, httpRequest builds a parameter map from the labels
 * and fields and posts it through api.getCommonMap. A "000000" reply sets result code 1 for the
 * caller and shows the booking number in a dialog whose OK button finishes the screen.
 */
package com.melriza.hhhtgjj.ui.wkf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.ConnectionChecker;
import com.melriza.hhhtgjj.utils.Utils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.x;

/**
 * 预约业务确认页面
 * 
 */
public class YyqrActivity extends BaseActivity {

	public static final String TAG = "YyqrActivity";
	
	private String appobusiid;
	private String appobusiname;
	private String orgid;
	private String orgiddate;
	private String orgname;
	private TextView yyrq;
	private String timeid;
	private String time;
	private TextView yywd;
	private TextView yysj;
	private TextView ywlx;
	private EditText tele;
	
	private Button commit;
	
	private SharedPreferences spn_user;
	
	private String busstype = "5341";
	
	@Override
	protected void initParams() {
		showBackwardView(true);
		showForwardView(false);
		spn_user = this.getSharedPreferences("spn_user", Context.MODE_PRIVATE);
		Intent intent = getIntent();
		// The title defaults to R.string.wkf_yyqr when the caller passes no "title" extra, which
		// is the case when YysjActivity starts this screen.
		int title_id = intent.getIntExtra("title", R.string.wkf_yyqr);
		setTitle(title_id);
		Bundle bundle = intent.getExtras();
		// These keys match the ones YysjActivity puts in its Bundle. A missing key leaves the
		// field null, and a null is then sent in the request map.
		appobusiid =  bundle.getString("appobusiid");
		appobusiname =  bundle.getString("appobusiname");
		orgid = bundle.getString("orgid");
		orgiddate = bundle.getString("orgiddate");
		timeid = bundle.getString("timeid");
		time = bundle.getString("time");
		orgname = bundle.getString("orgname");
		String mobile = spn_user.getString("mobile", "");
		yyrq.setText(orgiddate);
		yysj.setText(time);
		yywd.setText(orgname);
		ywlx.setText(appobusiname);
		// The phone field is prefilled from the application instance and stays editable. It gets
		// focus so the user can correct the number before submitting.
		tele.setText(BaseApp.getInstance().getMobile());
		tele.requestFocus();
		
		//预约确认
		commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The request is built at click time, so it sends whatever the phone field holds
				// at that moment.
				httpRequest("https://gateway.example/miapp/App00047100.A0617./gateway?state=app");
			}
		});
		
		
	}

	@Override
	protected void findView() {
		yyrq = (TextView) findViewById(R.id.tv_yyrq);
		yysj = (TextView) findViewById(R.id.tv_yysj);
		yywd = (TextView) findViewById(R.id.tv_yywd);
		tele = (EditText) findViewById(R.id.tv_tele);
		ywlx = (TextView) findViewById(R.id.tv_busstype);
		commit = (Button) findViewById(R.id.btn_yycommit);
	}

	

	
	/**
	 * 预约提交
	 * @param url
	 */
	private void httpRequest(String url) {

		// With no connection the method returns before the progress HUD is shown, so nothing is
		// sent.
		ConnectionChecker checker = new ConnectionChecker(this);
		if(!checker.Check()){
			return ;
		}
		// The HUD is shown without a cancel option. It is dismissed in onSuccess, onFinished and
		// onError, so every way the call ends closes it.
		mprogressHUD = ProgressHUD.show(this,"加载中...", false, false, null);
		Map<String, String> param = new HashMap<>();
		// Date, branch name and time are read back from the labels, which hold orgiddate, orgname
		// and time. The ids come from the fields.
		param.put("appodate", yyrq.getText().toString().trim());
		param.put("appobusiid", appobusiid);
		param.put("appobranchid", orgid);
		param.put("appobranchname", yywd.getText().toString().trim());
		param.put("appobusiname", appobusiname);
		param.put("phone", tele.getText().toString().trim());
		param.put("appotpldetailid", timeid);
		param.put("timeinterval", yysj.getText().toString().trim());
		api.getCommonMap(param,"",url, new NetCommonCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				Log.i(TAG, "response = " + result);
				//对返回值处理
				dialogdismiss();
				try {
					JSONObject obj = new JSONObject(result);
					// A reply without "recode" is reported as a failed request.
					if(obj .has("recode")){
						String recode = obj .getString("recode");
						String msg = null;
						if(obj .has("msg")){
							msg = obj .getString("msg");
						}
						else {
							msg = null;
						}
						// Any code other than "000000" shows the server's msg for 5000 ms. That
						// msg is null when the reply has none.
						if(recode.equals("000000")){
							
							new AlertDialog.Builder(YyqrActivity.this)
							.setTitle("预约消息框")
							.setMessage("预约成功，预约号为：" + obj.getString("apponum")+";您可到【我的预约】中查看信息")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog,int which) {
									finish();
								}
							}).show();
							// Result code 1 makes YysjActivity reload its slots. It is set right
							// away, so the caller sees it even if the user leaves with back
							// instead of OK.
							YyqrActivity.this.setResult(1);
						}else{
							Utils.showMyToast(YyqrActivity.this, msg, 5000);
						}
					}else {
						Toast.makeText(YyqrActivity.this,"网络请求失败！", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(YyqrActivity.this,"网络请求失败！", Toast.LENGTH_SHORT).show();
				}
				super.onSuccess(result);
			}
			
			@Override
			public void onFinished() {
				dialogdismiss();
				super.onFinished();
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dialogdismiss();
				// Errors are classified by the text of ex.toString(). Any other error type shows
				// no toast here.
				if (ex.toString().contains("ConnectException")) {
					Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
				} else if (ex.toString().contains("SocketTimeoutException")) {
					Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
				}
				super.onError(ex, isOnCallback);
			}
		});
	}
	
	@Override
	protected int getLayout() {
		return R.layout.activity_yyqr;
	}

}
