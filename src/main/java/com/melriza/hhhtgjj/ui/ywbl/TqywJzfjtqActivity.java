/*
 * Runs one withdrawal form for building, rebuilding or major repair of a house. On start it loads
 * the account holder's details. The user can then fetch a maximum amount, open a document-scan
 * page, and submit after a bank-card check. Each request posts JSON, or a query string for the
 * scan, through api, and the callbacks either fill fields or toast the server msg. showData keeps
 * seqno, the ID type code, the loan flags, bankCode and xingming in fields, and the scan, check
 * and submit requests read them later. Submission needs these steps in order: the load, a computed
 * maximum, a successful scan reply, and a card check whose CO_stat is "1", which posts message 3
 * to the handler to send the final request.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.ConnectionChecker;
import com.melriza.hhhtgjj.ui.gjj.XyActivity;
import com.melriza.hhhtgjj.utils.Utils;
import com.melriza.hhhtgjj.view.EditTextLayout;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class TqywJzfjtqActivity extends BaseActivity {
	private static final String TAG = "TqywJzfjtqActivity";

	 /**
	  * Form fields. findView makes the first ten of these, plus et_skyh and et_tqyy, read-only,
	  * and showData fills them; the rest are typed by the user.
	  */
	 private EditTextLayout et_grzh;
	 private EditTextLayout et_zjlx;
	 private EditTextLayout et_zjhm;
	 private EditTextLayout et_xingming;
	 private EditTextLayout et_yue;
	 private EditTextLayout et_grzhzt;
	 private EditTextLayout et_sfdj;
	 private EditTextLayout et_djje;
	 private EditTextLayout et_sfydk;
	 private EditTextLayout et_dksfyq;
	 private EditTextLayout et_tqyy;
	 private EditTextLayout et_fwdz;
	 private EditTextLayout et_cqrxm;
	 private EditTextLayout et_cqrzjhm;
	 private EditTextLayout et_cqzh;
	 private EditTextLayout et_tqje;
	 private EditTextLayout et_skyh;
	 private EditTextLayout et_grskzh;
	 private EditTextLayout et_jbrdhhm;
	 private EditTextLayout et_bz;
	 private EditTextLayout et_jymm;
	 private Spinner sp_ycqrgx;
	 private EditText et_maxje;
	 private Button btn_jszdje,btn_tj,btn_scan;
	 private CheckBox cb_dxfwxy;
	 private TextView dxfwxy;
	 /**
	  * showData sets seqno, zjlx, LoanFlag, LoanStateFlag, bankCode and xingming; the bank-card
	  * check sets CO_stat and CO_result. They stay null until then.
	  */
	 String seqno,zjlx,CO_stat,CO_result,LoanFlag,LoanStateFlag,bankCode,xingming;
	 private ArrayAdapter adapter;
	 /**
	  * Index i is the label for the two-digit code "0"+i, so "03" maps to index 3. getZjlx also
	  * maps "99" to index 5.
	  */
	 String[] arrZjlx={"","身份证","军官证","护照","外国人永久居留证","其他"};
	 /**
	  * Runs parallel to arrGrzhztCode: the label at index i belongs to the code at the same index,
	  * so "8" shows index 5.
	  */
	 String[] arrGrzhzt={"","正常","封存","托管","待查","转移锁定","销户"};
	 String[] arrGrzhztCode={"","1","2","3","4","8","9"};
    /**
     * Gate for submission. It is set only when a scan reply carries biturl, and cleared whenever a
     * relationship is picked in sp_ycqrgx, so a new relationship needs a new scan before
     * submitting.
     */
    private boolean isScan=false;

	 /**
	  * Uses the views assigned in findView, so findView must have run first. Only the account load
	  * starts here; the rest of the flow waits on button presses.
	  */
	 @Override
	 protected void initParams() {
		 showBackwardView(true);
		 showForwardView(false);
		 setTitle("建造、翻建、大修住房提取");
		 // Length caps: 11 characters for the handler's mobile number, 6 for the transaction
		 // password, 18 for the owner's ID number.
		 et_jbrdhhm.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		 et_jymm.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		 et_cqrzjhm.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
		 et_cqrzjhm.setEdittextZjhm();
		 et_cqrxm.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
		 et_fwdz.setFilters(new InputFilter[]{new InputFilter.LengthFilter(125)});
		 // Loads the account details. On success showData fills the locked fields and the state
		 // later requests read; on any failure the screen closes.
		 httpRequestQuery("https://gateway.example/miapp/APP_ID_PLACEHOLDER.A0503./gateway?state=app");
		 et_tqyy.setEditSingleLien(false);
		 adapter = new ArrayAdapter(this,R.layout.pinner_item,arrYcqrgx);
		 sp_ycqrgx.setAdapter(adapter);
		 sp_ycqrgx.setSelection(0);
		 sp_ycqrgx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			 @Override
			 public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				 // Picking any relationship invalidates an earlier scan, because the scan request
				 // sent the old relationship code as field08.
				 isScan=false;
			 }

			 @Override
			 public void onNothingSelected(AdapterView<?> adapterView) {

			 }
		 });
		 btn_scan.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View view) {
				 // The scan needs a nonzero amount and a chosen relationship, because httpScan
				 // sends both (field05 and field08). Checks stop at the first failure, so only one
				 // toast shows.
				 if("".equals(et_tqje.getText().toString().trim())){
						Toast.makeText(TqywJzfjtqActivity.this, "请填写提取金额", Toast.LENGTH_SHORT).show();
					}else if(sp_ycqrgx.getSelectedItemPosition() == 0){
						Toast.makeText(TqywJzfjtqActivity.this, "请选择与产权人关系", Toast.LENGTH_SHORT).show();
					}else if(!tqjeIsRight(et_tqje.getText().toString().trim())){
						Toast.makeText(TqywJzfjtqActivity.this, "提取金额必须大于零", Toast.LENGTH_SHORT).show();
					}else {
					 httpScan("https://gateway.example/miapp/APP_ID_PLACEHOLDER.A0516./gateway?state=app");
					}
			 }
		 });
		 dxfwxy.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View view) {
				 Intent intent4=new Intent(TqywJzfjtqActivity.this, XyActivity.class);
				 intent4.putExtra("title", "短信服务简介");
				 startActivity(intent4);
			 }
		 });
		 btn_tj.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View view) {
				 // Checks run in this order and stop at the first failure. The maximum must be
				 // computed and the scan done before the amount is compared with the maximum.
				 if("".equals(et_tqje.getText().toString().trim())){
					 Toast.makeText(TqywJzfjtqActivity.this, "请填写提取金额", Toast.LENGTH_SHORT).show();
				 }else if(!tqjeIsRight(et_tqje.getText().toString().trim())){
					 Toast.makeText(TqywJzfjtqActivity.this, "提取金额必须大于零", Toast.LENGTH_SHORT).show();
             }else if("".equals(et_grskzh.getText().toString().trim())){
                 Toast.makeText(TqywJzfjtqActivity.this, "请填写收款账号", Toast.LENGTH_SHORT).show();
             }else if("".equals(et_jymm.getText().toString().trim())){
                 Toast.makeText(TqywJzfjtqActivity.this, "请填写交易密码", Toast.LENGTH_SHORT).show();
             }else if("".equals(et_jbrdhhm.getText().toString().trim())){
                 Toast.makeText(TqywJzfjtqActivity.this, "请填写经办人电话", Toast.LENGTH_SHORT).show();
             }else if(!isMobileNumber(et_jbrdhhm.getText().toString().trim())){
                 Toast.makeText(TqywJzfjtqActivity.this, "经办人电话号码不合法", Toast.LENGTH_SHORT).show();
             }else if(sp_ycqrgx.getSelectedItemPosition() == 0){
					Toast.makeText(TqywJzfjtqActivity.this, "请选择与产权人关系", Toast.LENGTH_SHORT).show();
				}else if(!isMobileNumber(et_jbrdhhm.getText().toString().trim())){
                    Toast.makeText(TqywJzfjtqActivity.this, "经办人电话号码不合法", Toast.LENGTH_SHORT).show();
                }else if("".equals(et_maxje.getText().toString().trim())){
					Toast.makeText(TqywJzfjtqActivity.this, "请计算最大提取金额", Toast.LENGTH_SHORT).show();
				}else if(!personIdValidation(et_cqrzjhm.getText().toString().trim())){
					Toast.makeText(TqywJzfjtqActivity.this, "产权人证件号码不符合规范",  Toast.LENGTH_SHORT).show();
				}else if(!isScan){
					 Toast.makeText(TqywJzfjtqActivity.this,"请扫描档案",Toast.LENGTH_SHORT).show();
              }else{
             	 // Both values are parsed as doubles. For example, max "5000.00" with amount
             	 // "6000" gives 6000 > 5000 and is blocked, while an amount of "5000" passes on to
             	 // the card check.
             	 double maxValue = Double.parseDouble(et_maxje.getText().toString().trim());
                  if(Double.parseDouble(et_tqje.getText().toString().trim()) > maxValue){
					   	Toast.makeText(TqywJzfjtqActivity.this, "提取金额不能超过最大金额！", Toast.LENGTH_SHORT).show();
                  }else{
                      // This does not submit yet. The check reply posts message 3 to the handler
                      // only when CO_stat is "1".
                      httpRequestForCheck("https://gateway.example/miapp/APP_ID_PLACEHOLDER.A0614./gateway?state=app");
                  }
             }
			 }
		 });
		 btn_jszdje.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View view) {
				 // Fills et_maxje. That field is not focusable, so this request is its only
				 // source.
				 httpRequestQueryMax();
             
			 }
		 });
	 }
    /**
     * Asks for the maximum amount for reason code "04", the same code the submit sends, with the
     * other amount inputs set to "0". It returns quietly when ConnectionChecker reports no
     * connection.
     */
    private void httpRequestQueryMax() {
        if(!new ConnectionChecker(TqywJzfjtqActivity.this).Check()){
            return;
        }
        mprogressHUD= ProgressHUD.show(TqywJzfjtqActivity.this,"加载中...",false,false,null);
        JSONObject jsonObj = new JSONObject();
        
        try {
            jsonObj.put("accnum", BaseApp.getInstance().getSurplusAccount());
            jsonObj.put("drawreason", "04");
            jsonObj.put("payamt2", "0");
            jsonObj.put("payamt3", "0");
            jsonObj.put("payamt5", "0");
            jsonObj.put("yincome6", "0");
            jsonObj.put("yrent6", "0");
            jsonObj.put("yrent7", "0");
        }catch (JSONException e){
            e.printStackTrace();
        }
        api.getCommonYb(jsonObj.toString(), "https://gateway.example/miapp/APP_ID_PLACEHOLDER.A0504./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i(TAG,"response =======最大额度========= "+result);
                dialogdismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A body without recode counts as a failed request. A recode other than
                    // "000000" shows the server msg for five seconds.
                    if(jsonObject.has("recode")){
                        String recode = jsonObject.getString("recode");
                        String msg = null;
                        if (jsonObject.has("msg")){
                            msg = jsonObject.getString("msg");
                        }
                        if(recode.equals("000000")){
                            // maxdrawamt is copied as text; the submit handler later parses it
                            // with Double.parseDouble.
                            et_maxje.setText(jsonObject.getString("maxdrawamt"));
                            // Message 51 reaches an empty case in the handler, so the maximum has
                            // no follow-up step.
                            handler.sendEmptyMessage(51);
                        }else{
                            Utils.showMyToast(TqywJzfjtqActivity.this,msg,5000);
                        }
                    }else{
                        Toast.makeText(TqywJzfjtqActivity.this,"网络请求失败！",Toast.LENGTH_LONG).show();
                    }
                }catch(Exception e){
                    Toast.makeText(TqywJzfjtqActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // Errors are matched by the exception's text. Only connection and timeout errors
                // get a toast; other errors just close the progress dialog.
                if (ex.toString().contains("ConnectException")){
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                }else if(ex.toString().contains("SocketTimeoutException")){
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
	 protected void findView() {
		 // Binds every view. The later setEditEnable(false) calls lock the fields that only the
		 // load response fills.
		 et_grzh = (EditTextLayout) findViewById(R.id.grzh);
		 et_zjlx = (EditTextLayout) findViewById(R.id.zjlx);
		 et_zjhm = (EditTextLayout) findViewById(R.id.zjhm);
		 et_xingming = (EditTextLayout) findViewById(R.id.xingming);
		 et_yue = (EditTextLayout) findViewById(R.id.yue);
		 et_grzhzt = (EditTextLayout) findViewById(R.id.grzhzt);
		 et_sfdj = (EditTextLayout) findViewById(R.id.sfdj);
		 et_djje = (EditTextLayout) findViewById(R.id.djje);
		 et_sfydk = (EditTextLayout) findViewById(R.id.sfydk);
		 et_dksfyq = (EditTextLayout) findViewById(R.id.dksfyq);
		 et_tqyy = (EditTextLayout) findViewById(R.id.tqyy);
		 et_fwdz = (EditTextLayout) findViewById(R.id.fwdz);
		 et_cqrxm = (EditTextLayout) findViewById(R.id.cqrxm);
		 et_cqrzjhm = (EditTextLayout) findViewById(R.id.cqrzjhm);
		 et_cqzh = (EditTextLayout) findViewById(R.id.cqzh);
		 et_tqje = (EditTextLayout) findViewById(R.id.tqje);
		 et_skyh = (EditTextLayout) findViewById(R.id.skyh);
		 et_grskzh = (EditTextLayout) findViewById(R.id.grskzh);
		 et_jbrdhhm = (EditTextLayout) findViewById(R.id.jbrdhhm);
		 et_bz = (EditTextLayout) findViewById(R.id.bzhu);
		 et_jymm = (EditTextLayout) findViewById(R.id.jymm);
		 btn_tj = (Button) findViewById(R.id.btn_tj);
		 sp_ycqrgx = (Spinner) findViewById(R.id.sp_ycqrgx);
		 et_maxje = (EditText) findViewById(R.id.maxje);
		 btn_jszdje = (Button) findViewById(R.id.jszdje);
		 btn_tj = (Button) findViewById(R.id.btn_tj);
		 cb_dxfwxy = (CheckBox) findViewById(R.id.cb_dxfwxy);
		 btn_scan = (Button) findViewById(R.id.btn_scan);
		 dxfwxy = (TextView) findViewById(R.id.dxfwxy);

		 et_grzh.setEditEnable(false);
		 et_zjlx.setEditEnable(false);
		 et_zjhm.setEditEnable(false);
		 et_xingming.setEditEnable(false);
		 et_yue.setEditEnable(false);
		 et_grzhzt.setEditEnable(false);
		 et_sfdj.setEditEnable(false);
		 et_djje.setEditEnable(false);
		 et_sfydk.setEditEnable(false);
		 et_dksfyq.setEditEnable(false);
		 et_skyh.setEditEnable(false);
		 et_tqyy.setEditEnable(false);

		 InputFilter[] filters = {new EditInputFilter()};
		 // Money input: the filter allows at most two decimal places and a value no larger than
		 // MAX_VALUE.
		 et_tqje.setFilters(filters);
		 et_jymm.setInputType(0x00000009);
		 et_fwdz.setEditSingleLien(false);
		 // Not focusable, so the user cannot type a maximum; only the maximum request fills it.
		 et_maxje.setFocusable(false);
	 }

	 /**
	  * Posts only the account number under AccNum. Every failure path here calls finish(), so the
	  * form never stays open without account data.
	  */
	 private void httpRequestQuery(String url) {
		if(!new ConnectionChecker(TqywJzfjtqActivity.this).Check()){
			return;
		}
		mprogressHUD= ProgressHUD.show(TqywJzfjtqActivity.this,"加载中...",false,false,null);
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("AccNum", BaseApp.getInstance().getSurplusAccount());
		}catch (JSONException e){
			e.printStackTrace();
		}
		api.getCommonYb(jsonObj.toString(), url, new NetCommonCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				Log.i(TAG,"response = "+result);
				dialogdismiss();
				try {
					JSONObject jsonObject = new JSONObject(result);
					if(jsonObject.has("recode")){
						String recode = jsonObject.getString("recode");
						String msg = null;
						if (jsonObject.has("msg"))
							msg = jsonObject.getString("msg");
						if(recode.equals("000000")){
							showData(jsonObject);
							// Message 50 reaches an empty case, so nothing else runs after the
							// details load.
							handler.sendEmptyMessage(50);
						}else{
							Utils.showMyToast(TqywJzfjtqActivity.this,msg,5000);
							finish();
						}
					}else{
						Toast.makeText(TqywJzfjtqActivity.this,"网络请求失败！",Toast.LENGTH_LONG).show();
						finish();
					}
				}catch(Exception e){
					Toast.makeText(TqywJzfjtqActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
					finish();
				}
				super.onSuccess(result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dialogdismiss();
				if (ex.toString().contains("ConnectException")){
					Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
				}else if(ex.toString().contains("SocketTimeoutException")){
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
	 * Sends the full withdrawal and is reached only from handler message 3 after the card check.
	 * It returns seqno from the load response and sends the loan flags and ID type as the raw
	 * codes showData kept, not the shown labels.
	 */
	private void httpRequestTj(String url) {
		if(!new ConnectionChecker(TqywJzfjtqActivity.this).Check()){
			return;
		}
		mprogressHUD= ProgressHUD.show(TqywJzfjtqActivity.this,"加载中...",false,false,null);
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("AccNum", BaseApp.getInstance().getSurplusAccount());
			jsonObj.put("amt", et_tqje.getText().toString().trim());
			jsonObj.put("AccName",et_xingming.getText().toString().trim());
			// JSONObject.put replaces an existing key, so AccNum carries the et_grzh text instead
			// of the value put above.
			jsonObj.put("AccNum",et_grzh.getText().toString().trim());
			jsonObj.put("AppNum","");
			jsonObj.put("BankAcc","");
			jsonObj.put("BeiZu",et_bz.getText().toString().trim());//备注
			jsonObj.put("BillNo","");
			jsonObj.put("Cdgx",getYcqrgxCode(sp_ycqrgx.getSelectedItem().toString()));//产权人关系
			jsonObj.put("CellPhone",et_jbrdhhm.getText().toString().trim());//经办人电话
			jsonObj.put("CertiNum", BaseApp.getInstance().getUserId_2());
			jsonObj.put("CertiType",zjlx);//证件类型
			jsonObj.put("drawreason1","");
			jsonObj.put("DrawReason","04");
			jsonObj.put("FgBillNo","");
			jsonObj.put("FgCertCode","");
			jsonObj.put("HouseAddr",et_fwdz.getText().toString().trim());//房屋地址
			jsonObj.put("HouseFlag","");
			jsonObj.put("IssuDate","2018-10-10");
			jsonObj.put("LoanBgDate","");
			jsonObj.put("LoanEnDate","");
			jsonObj.put("LoanFlag",LoanFlag);//是否有贷款
			jsonObj.put("LoanStateFlag",LoanStateFlag);//贷款是否逾期
			jsonObj.put("OwnercrId",et_cqrzjhm.getText().toString().trim());//产权人证件号码
			jsonObj.put("OwnerName",et_cqrxm.getText().toString().trim());//产权人姓名
			jsonObj.put("OwnNum",et_cqzh.getText().toString().trim() );//产权证号
			jsonObj.put("PayAmt5","");
			jsonObj.put("Place","");
			jsonObj.put("RentBgDate","");
			jsonObj.put("RentEnDate","");
			jsonObj.put("SpouseId","");
			jsonObj.put("SpouseName","");
			jsonObj.put("tranPwd",et_jymm.getText().toString().trim());//交易密码
			jsonObj.put("Use","");
			jsonObj.put("Yincome6","");
			jsonObj.put("Yrent6","");
			jsonObj.put("seqno",seqno);

		}catch (JSONException e){
			e.printStackTrace();
		}
		api.getCommonYb(jsonObj.toString(), url, new NetCommonCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				Log.i(TAG,"response = "+result);
				dialogdismiss();
				try {
					JSONObject jsonObject = new JSONObject(result);
					if(jsonObject.has("recode")){
						String recode = jsonObject.getString("recode");
						String msg = null;
						if (jsonObject.has("msg"))
							msg = jsonObject.getString("msg");
						// Success shows the server msg and closes the screen. Any other reply
						// keeps the form open, so the user can submit again.
						if(recode.equals("000000")){
							Toast.makeText(TqywJzfjtqActivity.this,msg,Toast.LENGTH_LONG).show();
							finish();

						}else{
							Utils.showMyToast(TqywJzfjtqActivity.this,msg,5000);
						}
					}else{
						Toast.makeText(TqywJzfjtqActivity.this,"网络请求失败！",Toast.LENGTH_LONG).show();
					}
				}catch(Exception e){
					Toast.makeText(TqywJzfjtqActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
				}
				super.onSuccess(result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dialogdismiss();
				if (ex.toString().contains("ConnectException")){
					Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
				}else if(ex.toString().contains("SocketTimeoutException")){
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
	 * Each key is read only when present, so a missing key leaves its field blank and its state
	 * null. A JSONException ends the method silently and leaves later fields unset.
	 */
	private void showData(JSONObject jsonObject) {
		try{
			et_grzh.setInfo(BaseApp.getInstance().getSurplusAccount());
			if(jsonObject.has("CertiType")){
				zjlx =jsonObject.getString("CertiType");
				et_zjlx.setInfo(getZjlx(zjlx));
			}
			if(jsonObject.has("CertiNum")){
				et_zjhm.setInfo(jsonObject.getString("CertiNum"));
			}
			if(jsonObject.has("AccName")){
				et_xingming.setInfo(jsonObject.getString("AccName"));
				xingming = jsonObject.getString("AccName");
			}
			if(jsonObject.has("Balance")){
				et_yue.setInfo(jsonObject.getString("Balance"));
			}
			if(jsonObject.has("PerAccState")){
				et_grzhzt.setInfo(getGrzhzt(jsonObject.getString("PerAccState")));
			}
			if(jsonObject.has("FrzFlag")){
				String frzFlag = jsonObject.getString("FrzFlag");
				// Codes other than 0, 1 and 2 leave the freeze field blank.
				if("0".equals(frzFlag))
					et_sfdj.setInfo("正常");
				else if("1".equals(frzFlag))
					et_sfdj.setInfo("部分冻结");
				else if ("2".equals(frzFlag)){
					et_sfdj.setInfo("全部冻结");
				}

			}
			if(jsonObject.has("FreezeAmt")){
				et_djje.setInfo(jsonObject.getString("FreezeAmt"));
			}
			if(jsonObject.has("LoanFlag")){
				// The raw code is kept for the submit request. Only "1" and "2" get a label; other
				// codes leave the field blank.
				LoanFlag = jsonObject.getString("LoanFlag");
				if("1".equals(LoanFlag))
					et_sfydk.setInfo("是");
				else if ("2".equals(LoanFlag))
					et_sfydk.setInfo("否");
			}
			if(jsonObject.has("LoanStateFlag")){
				LoanStateFlag = jsonObject.getString("LoanStateFlag");
				if("1".equals(LoanStateFlag))
					et_dksfyq.setInfo("是");
				else if ("2".equals(LoanStateFlag))
					et_dksfyq.setInfo("否");
			}
			// Fixed text, because this screen handles only this one withdrawal reason.
			et_tqyy.setInfo("建造、翻建、大修");
			if(jsonObject.has("Bank")){
				// Kept for the card check, which sends it as CI_bankcode.
				bankCode = jsonObject.getString("Bank");
				et_skyh.setInfo(getBankName(bankCode));
			}
			if(jsonObject.has("seqno")){
				seqno = jsonObject.getString("seqno");
			}
		}catch (JSONException e){
		}
	}
	/**
	 * Compares the code with "00" to "05" in turn. "03" returns 護照-index 3 (护照), "05" returns
	 * index 5, and "00" returns the empty label at index 0. "99" matches on the first pass unless
	 * it equals "00". Any other code, such as "06", falls through to "".
	 */
	private String getZjlx(String zjlx) {
		for (int i=0;i<arrZjlx.length;i++){
			if(zjlx.equals("0"+i))
				return arrZjlx[i];
			else if("99".equals(zjlx))
				return arrZjlx[5];
		}
		return "";
	}
	/**
	 * Linear lookup in arrGrzhztCode. "8" matches index 5 and returns 转移锁定; an unknown code
	 * returns "", and so does "" itself through index 0.
	 */
	private String getGrzhzt(String grzhzt) {
		for (int i=0;i<arrGrzhztCode.length;i++){
			if(grzhzt.equals(arrGrzhztCode[i]))
				return arrGrzhzt[i];
		}
		return "";
	}
	/**
	 * The handler runs its messages on the looper of the thread that builds the activity, the UI
	 * thread. Only message 3 does work, and that message starts the final submission.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 3:
					httpRequestTj("https://gateway.example/miapp/APP_ID_PLACEHOLDER.A0507./gateway?state=app");
					break;
			case 50:
				break;
			case 51:
				break;
			default:
				break;
			}
			};
	};
	@Override
	protected int getLayout() {
		return R.layout.layout_tqyw_jzfjdxzf;
	}
	/**
	 * Input filter for money amounts. It returns "" to reject a key, or dest's own span from
	 * dstart to dend to keep the old text.
	 */
	class EditInputFilter implements InputFilter {
		private static final String POINTER = ".";
		private static final String ZERO = "0";
		/**
		 * POINTER_LENGTH 小数点允许的位数
		 */
		private static final int POINTER_LENGTH = 2;
		/**
		 * MAX_VALUE 允许输入的最大值
		 */
		private static final int MAX_VALUE = 2147483647;
		/**
		 * 这个正则表达式，只允许用户输入小数或者数字
		 */
		Pattern mPattern = Pattern.compile("([0-9]|\\.)*");
		public EditInputFilter() {
		}
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
								   Spanned dest, int dstart, int dend) {

			// source 新输入的字符串
			// start 新输入的字符串起始下标
			// end 新输入的字符串终点下标
			// dest 输入之前文本框内容
			// dstart 原内容起始坐标
			// dend 原内容终点坐标
			String sourceText = source.toString();
			String destText = dest.toString();
			//验证删除等按键
			if (TextUtils.isEmpty(sourceText)) {
				// Returning "" for an empty source lets deletions go through unchanged.
				return "";
			}
			Matcher matcher = mPattern.matcher(source);
			//已经输入小数点的情况下，只能输入数字
			if (destText.contains(POINTER)) {
				// Once dest holds a decimal point, a second point or any character other than a
				// digit is rejected.
				if (!matcher.matches() || (POINTER.equals(sourceText))) {
					return "";
				}else {
					//验证小数位精度是否正确
					if ((dend - destText.indexOf(POINTER)) > POINTER_LENGTH) {
						// dend minus the point's index counts the decimals after the insert
						// position. For "12.34" with the cursor at the end, 5 - 2 = 3 > 2, so the
						// empty span returned rejects the key. For "12.3", 4 - 2 = 2, so "5" is
						// accepted. Typing before the point gives a negative value and is allowed.
						return dest.subSequence(dstart, dend);
					}
				}
			//没有输入小数点的情况下，可以输入小数点和数字
			}else {
				if (!matcher.matches()) {
					return "";
				}
				else {
					//文本为空时不能输入小数点
					if (POINTER.equals(sourceText)&&TextUtils.isEmpty(destText)) {
						return "";
					}

					//内容为0时只能输入小数点
					if (ZERO.equals(destText)&&!POINTER.equals(sourceText)) {
						// So "0" can only grow to "0.", never to "05".
						return "";
					}
				}
			}
			//验证输入金额的大小
			double sumText;
			try {
				// The check appends the new text at the end whatever the cursor position. For
				// example "12" + "." parses to 12.0 and passes; text that does not parse keeps the
				// old content.
				sumText = Double.parseDouble(destText + sourceText);
			} catch (NumberFormatException e) {
				return dest.subSequence(dstart, dend);
			}
			// MAX_VALUE is Integer.MAX_VALUE; a larger result keeps the old text.
			if (sumText > MAX_VALUE) {
				return dest.subSequence(dstart, dend);
			}
			// Whatever is returned takes the place of dest from dstart to dend, so typing over a
			// selection replaces it. Returning "" anywhere above rejects the keystroke.
			return sourceText;
		}
	}
	/**
	 * Checks the payee card. It sends the user's ID number and name from BaseApp, the account
	 * typed in et_grskzh, the bankCode saved by showData, and paytype "2".
	 */
	private void httpRequestForCheck(String url) {
		if(!new ConnectionChecker(TqywJzfjtqActivity.this).Check()){
			return;
		}
		mprogressHUD= ProgressHUD.show(TqywJzfjtqActivity.this,"加载中...",false,false,null);
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("certinum", BaseApp.getInstance().getUserId_2());
			jsonObj.put("CI_accname", BaseApp.getInstance().getUserName());
			jsonObj.put("CI_accnum",et_grskzh.getText().toString().trim());
			jsonObj.put("CI_bankcode",bankCode);
			jsonObj.put("paytype","2");
		}catch (JSONException e){
			e.printStackTrace();
		}
		api.getCommonYb(jsonObj.toString(), url, new NetCommonCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				Log.i(TAG,"response = "+result);
				dialogdismiss();
				try {
					JSONObject jsonObject = new JSONObject(result);
					if(jsonObject.has("recode")){
						String recode = jsonObject.getString("recode");
						String msg = null;
						if (jsonObject.has("msg"))
							msg = jsonObject.getString("msg");
						if(recode.equals("000000")){
							// Only CO_stat "1" moves on, by posting message 3. Other values show
							// CO_result if present and nothing otherwise. A success reply without
							// CO_stat is reported as a failed card check.
							if(jsonObject.has("CO_stat")){
								CO_stat = jsonObject.getString("CO_stat");
								if("1".equals(CO_stat)) {
									Message message = new Message();
									message.what = 3;
									handler.sendMessage(message);
								}else if(jsonObject.has("CO_result")){
									CO_result = jsonObject.getString("CO_result");
									Toast.makeText(TqywJzfjtqActivity.this,CO_result,Toast.LENGTH_LONG).show();
								}
							}else
								Toast.makeText(TqywJzfjtqActivity.this,"银行卡校验失败",Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(TqywJzfjtqActivity.this,msg,Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(TqywJzfjtqActivity.this,"网络请求失败！",Toast.LENGTH_LONG).show();
					}
				}catch(Exception e){
					Toast.makeText(TqywJzfjtqActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
				}
				super.onSuccess(result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dialogdismiss();
				if (ex.toString().contains("ConnectException")){
					Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
				}else if(ex.toString().contains("SocketTimeoutException")){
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
	 * Requests a scan page link. The parameters sit in a HashMap, so their order in the string is
	 * unspecified. Each pair is appended as "&key=value" without encoding, and the whole string
	 * goes as the single addr value.
	 */
	private void httpScan(String url) {
		if(!new ConnectionChecker(TqywJzfjtqActivity.this).Check()){
			return;
		}
		mprogressHUD= ProgressHUD.show(TqywJzfjtqActivity.this,"加载中...",false,false,null);
		Map<String,String> maps=new HashMap<String, String> ();
		maps.put("mode", "scan");
		maps.put("business_code", "TQ006");
		maps.put("aj_branch", "00063000");
		maps.put("aj_scanbranch", "00063000");
		// xingming and seqno come from showData. If the load has not filled them, string
		// concatenation writes them as "null".
		maps.put("aj_name", xingming);
		maps.put("seqno", seqno);
		maps.put("user","app");
		maps.put("flow_code", "0");
		// aj_date uses the eight-digit yyyyMMdd form, while field02 uses yyyy-MM-dd.
		maps.put("aj_date", getNowDate());

		maps.put("field01", seqno);
		maps.put("field02", getNowDate2());
		maps.put("field03", "TQ006");
		maps.put("field04", BaseApp.getInstance().getUserId_2());
		maps.put("field05",et_tqje.getText().toString().trim());
		maps.put("field06",BaseApp.getInstance().getSurplusAccount());
		maps.put("field07",BaseApp.getInstance().getAccname());
		maps.put("field08",getYcqrgxCode(sp_ycqrgx.getSelectedItem().toString().trim()));
		// Milliseconds since the epoch, so the value changes on each request.
		maps.put("time",new Date().getTime()+"");
		StringBuffer sb = new StringBuffer();
		for(String key : maps.keySet()) {
			sb.append("&");
			sb.append(key + "=" + maps.get(key));
		}
		Map<String,String> maps2=new HashMap<String, String> ();
		maps2.put("addr", sb.toString());
		api.getCommonMap(maps2,"",url, new NetCommonCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				Log.i(TAG,"response = "+result);
				dialogdismiss();
				try {
					JSONObject jsonObject = new JSONObject(result);
					if(jsonObject.has("recode")){
						String recode = jsonObject.getString("recode");
						String msg = null;
						if (jsonObject.has("msg"))
							msg = jsonObject.getString("msg");

						if(recode.equals("000000")){
							// isScan is set when the reply carries biturl, before the link opens,
							// so nothing on the opened page affects it. A success reply without
							// biturl leaves isScan unchanged.
							if(jsonObject.has("biturl")){
								String biturl = jsonObject.getString("biturl");
								isScan=true;
								// The link arrives URL-encoded. It is decoded as UTF-8 and then
								// opened by whichever app handles ACTION_VIEW for it.
								String biturl_1 = URLDecoder.decode(biturl,"UTF-8");
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_VIEW);
								Uri content_url = Uri.parse(biturl_1);
								intent.setData(Uri.parse(content_url.toString()));
								startActivity(intent);
							}
						}else{
							Utils.showMyToast(TqywJzfjtqActivity.this,msg,5000);
						}
					}else{
						Toast.makeText(TqywJzfjtqActivity.this,"网络请求失败！",Toast.LENGTH_LONG).show();
					}
				}catch(Exception e){
					Toast.makeText(TqywJzfjtqActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
				}
				super.onSuccess(result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dialogdismiss();
				if (ex.toString().contains("ConnectException")){
					Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
				}else if(ex.toString().contains("SocketTimeoutException")){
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
	 * Today's date in the device's default time zone: year, month and day as eight digits with no
	 * separators.
	 */
	private String getNowDate() {
		SimpleDateFormat    formatter    =    new    SimpleDateFormat    ("yyyyMMdd");
		Date    curDate    =    new    Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}
	/**
	 * Same date as getNowDate, but with hyphens between year, month and day.
	 */
	private String getNowDate2() {
		SimpleDateFormat    formatter    =    new    SimpleDateFormat    ("yyyy-MM-dd");
		Date    curDate    =    new    Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}
}
