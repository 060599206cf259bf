/*
 * Runs a form that loads a fund account's details, lets the user scan an archive, then checks a
 * receiving bank account and submits a withdrawal. initParams starts the account query, whose
 * reply showData spreads into read-only fields and into xingming, zjlx, LoanFlag, LoanStateFlag,
 * bankCode and seqno, which the later requests reuse. The scan button validates inputs and calls
 * httpScan, which sets isScan and opens the returned link; changing either spinner clears isScan
 * again. The submit button validates the form, then httpRequestForCheck checks the account and, on
 * CO_stat "1", posts message 3 so the handler calls httpRequestTj. All four requests reassign the
 * shared mprogressHUD and use the same error toasts.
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
import android.widget.LinearLayout;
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
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class TqywChgmzyzftqActivity extends BaseActivity 
{
	private final static String TAG = "TqywChgmzyzftqActivity";
	
	/**
	 * Views bound in findView; the ten from here to et_dksfyq, plus et_skyh, are made read-only
	 * there and filled only by showData from the query reply.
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

	private Button btn_scan;
	private Button btn_tj;
	private Spinner sp_tqyy;

	private Spinner sp_ycqrgx;
	private EditText et_maxje;
	private Button btn_jszdje;
	private LinearLayout layoutMaxje;
	private CheckBox cb_dxfwxy;
	private TextView dxfwxy;
	
	/**
	 * Account name from the query reply; sent as aj_name in the scan request, and stays null if
	 * the reply had no AccName.
	 */
	String xingming;
	/**
	 * Raw CertiType code from the query reply; getZjlx turns it into a label, and the raw code is
	 * sent back as CertiType on submit.
	 */
	String zjlx;
	/**
	 * Raw codes from the query reply; showData shows "1" and "2" as yes/no, and the raw value,
	 * whatever it is, is sent on submit.
	 */
	String LoanFlag;
	String LoanStateFlag;
	/**
	 * Bank code from the query reply; displayed through getBankName and sent as CI_bankcode in the
	 * account check.
	 */
	String bankCode;
	/**
	 * Taken from the query reply and sent in both the scan request (as seqno and field01) and the
	 * submit.
	 */
	private String seqno;
	
	/**
	 * Hold the last account-check reply: CO_stat decides whether to submit, CO_result is the
	 * message shown when it is not "1".
	 */
	String CO_stat;
	String CO_result;

	/**
	 * Indexed by the two-digit code in getZjlx: code "0"+i picks arrZjlx[i], and "99" picks the
	 * last entry.
	 */
	String[] arrZjlx = { "", "身份证", "军官证", "护照", "外国人永久居留证", "其他" };
	/**
	 * Parallel arrays: arrGrzhztCode[i] is the code for label arrGrzhzt[i], used by getGrzhzt.
	 */
	String[] arrGrzhzt = { "", "正常", "封存", "托管", "待查", "转移锁定", "销户" };
	String[] arrGrzhztCode = { "", "1", "2", "3", "4", "8", "9" };
	/**
	 * arrDrawReason fills the reason spinner and arrYwcode shares its indexes, so the selected
	 * position picks the business code; index 0 is the placeholder that both buttons refuse.
	 */
	String[] arrDrawReason = { "请选择", "偿还商贷", "偿还公贷", "偿还组合贷" };
	String[] arrYwcode = { "", "TQ007", "TQ008", "TQ019" };

    // 与产权人关系
	private String[] arrYcqrgx_ch = { "请选择","本人", "配偶" };
	private ArrayAdapter adapter;//与产权人关系
	private ArrayAdapter adapter2;//提取原因
	
	/**
	 * Set only when the scan response carries biturl, and cleared whenever the withdrawal reason
	 * or the relation changes. Submit refuses to proceed while it is false.
	 */
	private boolean isScan = false;
	
	/**
	 * Created on the thread that builds the activity, so messages run on that thread's queue; only
	 * what 3 does anything, starting the submit.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() 
	{
		@Override
		public void handleMessage(android.os.Message msg) 
		{
			switch (msg.what) 
			{
			case 3:
				//银行卡校验通过后提交提取申请
				httpRequestTj("https://gateway.example/miapp/App00047100.A0507./gateway?state=app");
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected int getLayout() 
	{
		return R.layout.layout_chgmzyzftq;
	}

	/**
	 * Sets input limits, starts the account query, fills both spinners and wires the buttons; it
	 * dereferences the views from findView, so those must be bound first.
	 */
	@Override
    protected void initParams() 
	{
		showBackwardView(true);
		showForwardView(false);
		
		setTitle("偿还购买自有住房贷款本息");
		
		et_jbrdhhm.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11 )});
		et_jymm.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6 )});
		et_cqrzjhm.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18 )});//产权人证件号码最长18位
		et_cqrzjhm.setEdittextZjhm();
		et_cqrxm.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20 )});//最大20个字符
		et_fwdz.setFilters(new InputFilter[]{new InputFilter.LengthFilter(125 )});//最大125个字符

		// The reply arrives later through the callback, so the values showData stores stay null
		// until then.
		httpRequestQuery("https://gateway.example/miapp/App00047100.A0503./gateway?state=app");
		
		// Both spinners start on position 0, the placeholder; the scan button requires both to be
		// moved off it, the submit button checks only the reason spinner.
		adapter = new ArrayAdapter<String>(this, R.layout.pinner_item,arrYcqrgx_ch);
		adapter2 = new ArrayAdapter<String>(this, R.layout.pinner_item,arrDrawReason);
		sp_ycqrgx.setAdapter(adapter);
		sp_tqyy.setAdapter(adapter2);
		sp_ycqrgx.setSelection(0);
		sp_tqyy.setSelection(0);
		
		 btn_scan.setOnClickListener(new View.OnClickListener() 
	      { 
	             @Override 
	             public void onClick(View arg0) 
	             { 
	            	// Checks run in order and the first failure shows its toast and stops; amount,
	            	// relation and reason are required here because httpScan sends the amount and
	            	// the codes of both spinners.
	            	if ("".equals(et_tqje.getText().toString().trim())) 
		 			{
		 				Toast.makeText(TqywChgmzyzftqActivity.this, "请填写提取金额", Toast.LENGTH_SHORT).show();	    	 				
		 			} 
	            	else if(sp_ycqrgx.getSelectedItemPosition() == 0)
	            	{
	            		Toast.makeText(TqywChgmzyzftqActivity.this, "请选择与产权人关系", Toast.LENGTH_SHORT).show();	  	            		
	            	}
	            	else if(sp_tqyy.getSelectedItemPosition() == 0)
	            	{
	            		Toast.makeText(TqywChgmzyzftqActivity.this, "请选择提取原因", Toast.LENGTH_SHORT).show();	            		
	            	}
	            	else if(!tqjeIsRight(et_tqje.getText().toString().trim()))
	            	{
	            		Toast.makeText(TqywChgmzyzftqActivity.this,"提取金额必须大于零", Toast.LENGTH_SHORT).show();
	            	} else {
	            		 httpScan("https://gateway.example/miapp/App00047100.A0516./gateway?state=app");
					}
	             } 
	       });
		 
		// Opens XyActivity with only a title extra; cb_dxfwxy is not read anywhere in this class.
		dxfwxy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TqywChgmzyzftqActivity.this,
						XyActivity.class);
				intent.putExtra("title", "短信服务简介");
				startActivity(intent);
			}
		});
		
		 // The archive was filed with the relation selected at scan time, so a new relation needs a
		 // new scan.
		 sp_ycqrgx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
	       { 
	            @Override 
	            public void onItemSelected(AdapterView<?> parent, View view, 
	                    int position, long id) 
	            {
	            	isScan = false;
	            } 
	
	            @Override 
	            public void onNothingSelected(AdapterView<?> parent) 
	            { 
	
	            } 
	        }); 
		 
		 sp_tqyy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
	       { 
	            @Override 
	            public void onItemSelected(AdapterView<?> parent, View view, 
	                    int position, long id) 
	            {
	            	// The scan sent the reason's business code (business_code, field03) and the
	            	// amount (field05), so a new reason drops the scan and clears the amount for
	            	// re-entry.
	            	isScan = false;
	        	    et_tqje.setInfo("");
	            } 
	
	            @Override 
	            public void onNothingSelected(AdapterView<?> parent) 
	            { 
	
	            } 
	        }); 
		 	
	     btn_tj.setOnClickListener(new View.OnClickListener() 
	      { 
	             @Override 
	             public void onClick(View arg0) 
	             { 
	            	 // Same first-failure chain as the scan button; passing every check starts
	            	 // only the account check, and the real submit follows from its reply through
	            	 // the handler.
	            	 if(sp_tqyy.getSelectedItemPosition() == 0)
	 	            {
	 	            	Toast.makeText(TqywChgmzyzftqActivity.this, "请选择提取原因", Toast.LENGTH_SHORT).show();	            		
	 	            }
	            	else if ("".equals(et_grskzh.getText().toString().trim())) 
		 			{
		 				Toast.makeText(TqywChgmzyzftqActivity.this, "请填写收款账号", Toast.LENGTH_SHORT).show();
		 			} 
				 	else if ("".equals(et_jymm.getText().toString().trim())) 
				 	{
				 		Toast.makeText(TqywChgmzyzftqActivity.this, "请填写交易密码", Toast.LENGTH_SHORT).show();
				 	} 
		 			else if(!tqjeIsRight(et_tqje.getText().toString().trim()))
		            {
		            	Toast.makeText(TqywChgmzyzftqActivity.this, "提取金额必须大于零", Toast.LENGTH_SHORT).show();
		            }
		 			else if ("".equals(et_jbrdhhm.getText().toString().trim())) 
		 			{
		 				Toast.makeText(TqywChgmzyzftqActivity.this, "请填写经办人电话", Toast.LENGTH_SHORT).show();
		 			} 
		 			else if(!isMobileNumber(et_jbrdhhm.getText().toString().trim()))
		        	{
		        		Toast.makeText(TqywChgmzyzftqActivity.this, "经办人电话号码不合法", Toast.LENGTH_SHORT).show();
		        	} 
		 			else if(!personIdValidation(et_cqrzjhm.getText().toString().trim()))
		            {
		            	Toast.makeText(TqywChgmzyzftqActivity.this, "产权人证件号码不符合规范", Toast.LENGTH_SHORT).show();
		            }
		            else if (!isScan) 
					{
						Toast.makeText(TqywChgmzyzftqActivity.this, "请扫描档案", Toast.LENGTH_SHORT).show();
					} 
		            else if ("".equals(et_tqje.getText().toString().trim())) 
		 			{
		 				Toast.makeText(TqywChgmzyzftqActivity.this, "请填写提取金额", Toast.LENGTH_SHORT).show();
		 			} 
		            else if(!isMobileNumber(et_jbrdhhm.getText().toString().trim()))
		        	{
		        		Toast.makeText(TqywChgmzyzftqActivity.this, "经办人电话号码不合法", Toast.LENGTH_SHORT).show();
		        	} 
		            else if(!TextUtils.isEmpty(et_yue.getText().toString().trim()) && Double.parseDouble(et_tqje.getText().toString().trim()) > Double.parseDouble(et_yue.getText().toString().trim()))
		            {
		            	Toast.makeText(TqywChgmzyzftqActivity.this, "提取金额不能大于账户余额", Toast.LENGTH_SHORT).show();
		            }
		            else 
		            {
		        		httpRequestForCheck("https://gateway.example/miapp/App00047100.A0614./gateway?state=app");
	            	}
	             } 
	       }); 
    }

	@Override
	protected void findView() 
	{
		et_grzh =(EditTextLayout) findViewById(R.id.grzh);
		et_zjlx =(EditTextLayout) findViewById(R.id.zjlx);
		et_zjhm =(EditTextLayout) findViewById(R.id.zjhm);
		et_xingming =(EditTextLayout) findViewById(R.id.xingming);
		et_yue =(EditTextLayout) findViewById(R.id.yue);
		et_grzhzt =(EditTextLayout) findViewById(R.id.grzhzt);
		et_sfdj =(EditTextLayout) findViewById(R.id.sfdj);
		et_djje =(EditTextLayout) findViewById(R.id.djje);
		et_sfydk =(EditTextLayout) findViewById(R.id.sfydk);
		et_dksfyq =(EditTextLayout) findViewById(R.id.dksfyq);
		et_fwdz =(EditTextLayout) findViewById(R.id.fwdz);
		et_cqrxm =(EditTextLayout) findViewById(R.id.cqrxm);
		et_cqrzjhm =(EditTextLayout) findViewById(R.id.cqrzjhm);
		et_cqzh =(EditTextLayout) findViewById(R.id.cqzh);
		et_tqje =(EditTextLayout) findViewById(R.id.tqje);
		et_skyh =(EditTextLayout) findViewById(R.id.skyh);
		et_grskzh =(EditTextLayout) findViewById(R.id.grskzh);
		et_jbrdhhm =(EditTextLayout) findViewById(R.id.jbrdhhm);
		et_bz =(EditTextLayout) findViewById(R.id.bzhu);
		et_jymm =(EditTextLayout) findViewById(R.id.jymm);
		btn_tj =(Button) findViewById(R.id.btn_tj);
		sp_ycqrgx= (Spinner) findViewById(R.id.sp_ycqrgx);
		et_maxje = (EditText) findViewById(R.id.maxje);
		btn_jszdje = (Button) findViewById(R.id.jszdje);
		btn_tj = (Button) findViewById(R.id.btn_tj);
		cb_dxfwxy = (CheckBox) findViewById(R.id.cb_dxfwxy);
		// Hidden at start; nothing in this class makes it visible again.
		layoutMaxje = (LinearLayout) findViewById(R.id.act_onesteptq_yhkh_getmaxed_layout);
		layoutMaxje.setVisibility(View.GONE);
		sp_tqyy = (Spinner) findViewById(R.id.sp_tqyy);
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
		
		// Restricts the amount to a number with at most two decimals and at most
		// Integer.MAX_VALUE, as EditInputFilter describes.
		InputFilter[] filters = {new EditInputFilter()};
		et_tqje.setFilters(filters);
		et_jymm.setInputType(9);
		
		et_fwdz.setEditSingleLien(false);//地址多行显示
	}
	/**
	 * Loads account details. With no connection it returns silently and the form stays empty. A
	 * recode other than "000000", or a reply without a readable recode, shows a message and
	 * closes the screen.
	 */
	private void httpRequestQuery(String method) 
	{
		ConnectionChecker con = new ConnectionChecker(TqywChgmzyzftqActivity.this);
		if (!con.Check()) 
        {
			return;
		}
		mprogressHUD = ProgressHUD.show(TqywChgmzyzftqActivity.this, "加载中...", false, false, null);
		JSONObject params = new JSONObject();
		try 
		{
			// Only the account number from BaseApp is sent; everything shown on the form comes
			// back in the reply.
			params.put("AccNum", BaseApp.getInstance().getSurplusAccount());			
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		api.getCommonYb(params.toString(), method, new NetCommonCallBack<String>() 
		{
			@Override
			public void onSuccess(String response) 
			{
				Log.i(TAG, "response = " + response);
				dialogdismiss();
				try {
					JSONObject response2 = new JSONObject(response);
					if(response2.has("recode"))
					{
						String recode = response2.getString("recode");
						String msg=null;
						if(response2.has("msg"))
						{
							msg = response2.getString("msg");
						}
						if (recode.equals("000000")) 
						{
							// Only a "000000" reply fills the form; showData tolerates missing
							// keys, so a partial reply leaves some fields blank.
							showData(response2);
							
							handler.sendEmptyMessage(50);
						} else {
							Utils.showMyToast(TqywChgmzyzftqActivity.this,msg, 5000);
							finish();
						}
					}
					else
					{
						Toast.makeText(TqywChgmzyzftqActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
						finish();
					}
				} catch (Exception e) {
					Toast.makeText(TqywChgmzyzftqActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
					finish();
				}
				super.onSuccess(response);
			}
			// Only exceptions whose text names ConnectException or SocketTimeoutException get a
			// toast; any other failure dismisses the HUD silently. Toasts use the application
			// context from x.app().
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dialogdismiss();
				if (ex.toString().contains("ConnectException")) {
					Toast.makeText(x.app(), "请检查网络设置!",
							Toast.LENGTH_LONG).show();
				} else if (ex.toString().contains("SocketTimeoutException")) {
					Toast.makeText(x.app(), "请求服务器超时!",
							Toast.LENGTH_LONG).show();
				}
				super.onError(ex, isOnCallback);
			}

			// dismisses again after onSuccess or onError already did, so the HUD is closed on
			// every path.
			@Override
			public void onFinished() {
				dialogdismiss();
				super.onFinished();
			}
		});
	}
	/**
	 * Sends the withdrawal; it is reached only from the handler after the account check returns
	 * CO_stat "1". The payload mixes form text, spinner codes and values stored from the query
	 * reply, and many keys go as empty strings.
	 */
	private void httpRequestTj(String method) 
	{
		ConnectionChecker con = new ConnectionChecker(TqywChgmzyzftqActivity.this);
		if (!con.Check()) 
        {
			return;
		}
		mprogressHUD = ProgressHUD.show(TqywChgmzyzftqActivity.this, "加载中...", false, false, null);
		JSONObject params = new JSONObject();
		try 
		{
			params.put("AccNum", BaseApp.getInstance().getSurplusAccount());
			params.put("amt", et_tqje.getText().toString().trim());
			params.put("AccName", et_xingming.getText().toString().trim());
			// JSONObject.put replaces an existing key, so AccNum ends up as et_grzh's text, which
			// showData filled from getSurplusAccount.
			params.put("AccNum", et_grzh.getText().toString().trim());
			params.put("AppNum", "");
			params.put("BankAcc", "");
			params.put("BeiZu", et_bz.getText().toString().trim());
			params.put("BillNo", "");
			// Relation and reason are sent as codes derived from the selected spinner text;
			// drawreason1 and DrawReason carry the same code.
			params.put("Cdgx",getYcqrgxCode(sp_ycqrgx.getSelectedItem().toString()));
			params.put("CellPhone", et_jbrdhhm.getText().toString().trim());
			// CertiNum comes from BaseApp's stored user id, not from the et_zjhm field shown on
			// the form.
			params.put("CertiNum", BaseApp.getInstance().getUserId_2());
			params.put("CertiType", zjlx);
			params.put("drawreason1", getDrawreasonCode(sp_tqyy.getSelectedItem().toString().trim()));
			params.put("DrawReason", getDrawreasonCode(sp_tqyy.getSelectedItem().toString().trim()));
			params.put("FgBillNo", "");
			params.put("FgCertCode", "");
			params.put("HouseAddr", et_fwdz.getText().toString().trim());
			params.put("HouseFlag", "");
			params.put("IssuDate", "2018-10-10"); //签发日期使用固定值
			params.put("LoanBgDate", "");
			params.put("LoanEnDate", "");
			params.put("LoanFlag", LoanFlag);
			params.put("LoanStateFlag", LoanStateFlag);
			params.put("OwnercrId", et_cqrzjhm.getText().toString().trim());
			params.put("OwnerName", et_cqrxm.getText().toString().trim());
			params.put("OwnNum", et_cqzh.getText().toString().trim());
			params.put("PayAmt5", "");
			params.put("Place", "");
			params.put("RentBgDate", "");
			params.put("RentEnDate", "");
			params.put("SpouseId", "");
			params.put("SpouseName", "");
			params.put("tranPwd", et_jymm.getText().toString().trim());
			params.put("Use", "");
			params.put("Yincome6", "");
			params.put("Yrent6", "");
			// The same seqno was sent with the scan, so the submission and the scanned archive
			// carry one sequence number.
			params.put("seqno", seqno);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		api.getCommonYb(params.toString(), method, new NetCommonCallBack<String>() 
		{
			@Override
			public void onSuccess(String response) 
			{
				Log.i(TAG, "response = " + response);
				dialogdismiss();
				try {
					JSONObject response2 = new JSONObject(response);
					if(response2.has("recode"))
					{
						String recode = response2.getString("recode");
						String msg =null;
						if(response2.has("msg"))
						{
							msg = response2.getString("msg");
						}
						if (recode.equals("000000")) 
						{
							// On success the server's msg is shown and the screen closes; any
							// other reply keeps the form open with isScan still set, so it can be
							// resubmitted without a new scan.
							Toast.makeText(TqywChgmzyzftqActivity.this, msg, Toast.LENGTH_LONG).show();
							finish();
						} else {
							Utils.showMyToast(TqywChgmzyzftqActivity.this,msg, 5000);
						}
					}
					else
					{
						Toast.makeText(TqywChgmzyzftqActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(TqywChgmzyzftqActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
				}
				super.onSuccess(response);
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dialogdismiss();
				if (ex.toString().contains("ConnectException")) {
					Toast.makeText(x.app(), "请检查网络设置!",
							Toast.LENGTH_LONG).show();
				} else if (ex.toString().contains("SocketTimeoutException")) {
					Toast.makeText(x.app(), "请求服务器超时!",
							Toast.LENGTH_LONG).show();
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
	 * Copies known keys into read-only fields and stores the codes later requests need; each key
	 * is optional, and a missing key leaves its field and stored value unchanged. A JSONException
	 * is swallowed, leaving the remaining fields as they were.
	 */
	private void showData(JSONObject response2) 
	{
		try {
			// The account number shown comes from BaseApp, not from the reply.
			et_grzh.setInfo(BaseApp.getInstance().getSurplusAccount());
            if(response2.has("CertiType"))
            {
            	zjlx = response2.getString("CertiType");
            	et_zjlx.setInfo(getZjlx(zjlx));
            }
			if(response2.has("CertiNum"))
			{
				et_zjhm.setInfo(response2.getString("CertiNum"));
			}
			if(response2.has("AccName"))
			{
				et_xingming.setInfo(response2.getString("AccName"));
				xingming = response2.getString("AccName");
			}
			if(response2.has("Balance"))
			{
				et_yue.setInfo(response2.getString("Balance"));
			}
			if(response2.has("PerAccState"))
			{
				et_grzhzt.setInfo(getGrzhzt(response2.getString("PerAccState")));
			}
			if(response2.has("FrzFlag"))
			{
				// Only "0", "1" and "2" have labels; any other FrzFlag leaves the field unchanged.
				String FrzFlag_temp = response2.getString("FrzFlag");
				if ("0".equals(FrzFlag_temp)) {
					et_sfdj.setInfo("正常");
				} else if ("1".equals(FrzFlag_temp)) {
					et_sfdj.setInfo("部分冻结");
				} else if ("2".equals(FrzFlag_temp)) {
					et_sfdj.setInfo("全部冻结");
				}
			}
			if(response2.has("FreezeAmt"))
			{
				et_djje.setInfo(response2.getString("FreezeAmt"));
			}
			if(response2.has("LoanFlag"))
			{
				// Stored even when it is neither "1" nor "2", in which case nothing is displayed
				// but the raw value is still submitted.
				LoanFlag = response2.getString("LoanFlag");
				if ("1".equals(LoanFlag)) {
					et_sfydk.setInfo("是");
				} else if ("2".equals(LoanFlag)) {
					et_sfydk.setInfo("否");
				}
			}
			if(response2.has("LoanStateFlag"))
			{
				LoanStateFlag = response2.getString("LoanStateFlag");
				if ("1".equals(LoanStateFlag)) {
					et_dksfyq.setInfo("是");
				} else if ("2".equals(LoanStateFlag)) {
					et_dksfyq.setInfo("否");
				}
			}
			if(response2.has("Bank"))
			{
				// If the reply lacks Bank, bankCode stays null and the account check sends
				// CI_bankcode as null.
				bankCode = response2.getString("Bank");
				et_skyh.setInfo(getBankName(bankCode));
			}
			if(response2.has("seqno"))
			{
				seqno = response2.getString("seqno");
			}
		} catch (JSONException e) {
			
		}
	}
	/**
	 * Scans i from 0 to 5 comparing against "0"+i; for example "03" matches at i = 3 and returns
	 * arrZjlx[3], "99" returns arrZjlx[5], and any other code returns "". The argument must be
	 * non-null.
	 */
	private String getZjlx(String zjlx) {
		String zjlxStr = "";
		for (int i = 0; i < arrZjlx.length; i++) {
			if (zjlx.equals("0" + i)) {
				zjlxStr = arrZjlx[i];
				break;
			} else if ("99".equals(zjlx)) {
				zjlxStr = arrZjlx[5];
				break;
			}
		}
		return zjlxStr;
	}
	/**
	 * Linear lookup in the parallel arrays; for example "8" matches index 5 and returns
	 * arrGrzhzt[5], while an unknown code returns "".
	 */
	private String getGrzhzt(String grzhzt) {
		String grzhztStr = "";
		for (int i = 0; i < arrGrzhztCode.length; i++) {
			if (grzhzt.equals(arrGrzhztCode[i])) {
				grzhztStr = arrGrzhzt[i];
				break;
			}
		}
		return grzhztStr;
	}
	
	/**
	 * Checks the receiving account before submitting: user id and name from BaseApp, the typed
	 * account from et_grskzh and bankCode from the query reply. Only CO_stat "1" leads on to
	 * httpRequestTj.
	 */
	private void httpRequestForCheck(String method) 
	{
		if(!new ConnectionChecker(TqywChgmzyzftqActivity.this).Check()) 
        {
			return;
		}
		mprogressHUD = ProgressHUD.show(TqywChgmzyzftqActivity.this, "加载中...",false, false, null);
		JSONObject params= new JSONObject();
		try {
			params.put("certinum", BaseApp.getInstance().getUserId_2());
			params.put("CI_accname", BaseApp.getInstance().getUserName());
			params.put("CI_accnum", et_grskzh.getText().toString().trim());
			params.put("CI_bankcode", bankCode);
			params.put("paytype", "2");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		api.getCommonYb(params.toString(), method,new NetCommonCallBack<String>()
		{
			@Override
			public void onSuccess(String response)
			{
				Log.i(TAG, "response = " + response);
				dialogdismiss();
				try {
					JSONObject response2 = new JSONObject(response);
					if(response2.has("recode"))
					{
						String recode = response2.getString("recode");
						String msg=null;
						if(response2.has("msg"))
						{
							msg = response2.getString("msg");
						}
						if (recode.equals("000000")) 
						{
							if(response2.has("CO_stat"))
							{
								CO_stat = response2.getString("CO_stat");
								// Any CO_stat other than "1" blocks the submit; its CO_result is
								// shown if present, otherwise nothing is shown.
								if("1".equals(CO_stat))
								{
								//CO_stat为1时提交提取申请
								   Message m = new Message();
								   m.what = 3;
								   handler.sendMessage(m);
								}
								else
								{
									if(response2.has("CO_result"))
									{
										CO_result = response2.getString("CO_result");
										Toast.makeText(TqywChgmzyzftqActivity.this, CO_result, Toast.LENGTH_LONG).show();
									}
								}
							}
							else
							{
								// A "000000" reply without CO_stat is treated as a failed check.
								Toast.makeText(TqywChgmzyzftqActivity.this, "银行卡校验失败", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(TqywChgmzyzftqActivity.this,msg, Toast.LENGTH_LONG).show();
						}
					}
					else
					{
						Toast.makeText(TqywChgmzyzftqActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(TqywChgmzyzftqActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
				}
				super.onSuccess(response);
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dialogdismiss();
				if (ex.toString().contains("ConnectException")) {
					Toast.makeText(x.app(), "请检查网络设置!",
							Toast.LENGTH_LONG).show();
				} else if (ex.toString().contains("SocketTimeoutException")) {
					Toast.makeText(x.app(), "请求服务器超时!",
							Toast.LENGTH_LONG).show();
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
	 * Requests a scan link for the current amount, reason and relation; a reply with biturl marks
	 * the form as scanned and opens the link in an external viewer.
	 */
	private void httpScan(String method) 
	{
		ConnectionChecker con = new ConnectionChecker(TqywChgmzyzftqActivity.this);
		if (!con.Check()) 
        {
			return;
		}
		mprogressHUD = ProgressHUD.show(TqywChgmzyzftqActivity.this, "加载中...", false, false, null);
		Map<String, String> params = new HashMap<String, String>();
		params.put("mode", "scan");
		// Indexed by the reason spinner's position, which the scan button has already required to
		// be 1 to 3.
		params.put("business_code", arrYwcode[sp_tqyy.getSelectedItemPosition()]);
		params.put("aj_branch", "00063000");
		params.put("aj_scanbranch", "00063000");
		params.put("aj_name", xingming);
		params.put("seqno", seqno);
		params.put("user", "app");
		params.put("flow_code", "0");
		// aj_date uses the compact yyyyMMdd form and field02 the dashed yyyy-MM-dd form, both from
		// the device clock at call time.
		params.put("aj_date", getNowDate());
		params.put("field01", seqno);
		params.put("field02", getNowDate2());
		params.put("field03", arrYwcode[sp_tqyy.getSelectedItemPosition()]);
		params.put("field04", BaseApp.getInstance().getUserId_2());
		params.put("field05", et_tqje.getText().toString().trim());
		params.put("field06", BaseApp.getInstance().getSurplusAccount());
		params.put("field07", BaseApp.getInstance().getAccname());
		params.put("field08", getYcqrgxCode(sp_ycqrgx.getSelectedItem().toString().trim()));
		params.put("time", "" + new Date().getTime());
		
        // HashMap gives no key order, so the order of pairs can vary; the string starts with "&",
        // values are appended as they are, and a null value such as a missing seqno becomes the
        // text "null".
        StringBuffer sb = new StringBuffer();
        Set<String> keySet = params.keySet();
        for (String key : keySet)
        {
            sb.append("&");
            sb.append(key + "=" + params.get(key));
        }
        
		// The whole joined string goes to the server as the single addr entry.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("addr", sb.toString());
		
		api.getCommonMap(paramsMap, "", method, new NetCommonCallBack<String>() 
		{
			@Override
			public void onSuccess(String response) 
			{
				Log.i(TAG, "response = " + response);
				dialogdismiss();
				try {
					JSONObject response2 = new JSONObject(response);
					if(response2.has("recode"))
					{
						String recode = response2.getString("recode");
						String msg = null;
						if(response2.has("msg"))
						{
							msg = response2.getString("msg");
						}
						if (recode.equals("000000")) 
						{
							if (response2.has("biturl")) {
								String biturl = response2.getString("biturl");
								// isScan is set before decoding and launching; if either throws,
								// the catch shows the failure toast but isScan stays true. A reply
								// without biturl leaves isScan false.
								isScan = true;
								String url = URLDecoder.decode(biturl, "UTF-8");
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_VIEW);
								Uri content_url = Uri.parse(Uri.parse(url)
										.toString());
								intent.setData(content_url);
								startActivity(intent);
							}
							
								} else {
									Utils.showMyToast(TqywChgmzyzftqActivity.this,msg, 5000);
							}
						}else{
							Toast.makeText(TqywChgmzyzftqActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
						}
				} catch (Exception e) {
					Toast.makeText(TqywChgmzyzftqActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
				}
				super.onSuccess(response);
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dialogdismiss();
				if (ex.toString().contains("ConnectException")) {
					Toast.makeText(x.app(), "请检查网络设置!",
							Toast.LENGTH_LONG).show();
				} else if (ex.toString().contains("SocketTimeoutException")) {
					Toast.makeText(x.app(), "请求服务器超时!",
							Toast.LENGTH_LONG).show();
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

	private String getNowDate() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Date date = new Date(System.currentTimeMillis());
		return formatter.format(date);
	}

	private String getNowDate2() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(System.currentTimeMillis());
		return formatter.format(date);
	}
	
	/**
	 * 数字输入过滤器
	 */
	class EditInputFilter implements InputFilter {

        /**
         * POINTER_LENGTH is the maximum count of digits after the point; MAX_VALUE caps the whole
         * amount.
         */
        private static final String POINTER = ".";
        private static final String ZERO = "0";
        private static final int POINTER_LENGTH = 2;

        Pattern mPattern = Pattern.compile("([0-9]|\\.)*");

        private static final int MAX_VALUE = Integer.MAX_VALUE;

        /**
         * Returning sourceText accepts the input; returning "" or the replaced part of dest
         * rejects it and leaves the field as it was.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String sourceText = source.toString();
            //验证删除等按键
            if (TextUtils.isEmpty(sourceText)){
                return "";
            }
            //验证非数字或者小数点的情况
            Matcher matcher = mPattern.matcher(source);
            String destText = dest.toString();
            if (destText.contains(POINTER)){
                //已经存在小数点的情况下，只能输入数字
                if (!matcher.matches()) {
                    return "";
                } else {
                    // With a point already in dest, a source that is just "." is refused so only
                    // one point exists.
                    if (POINTER.equals(sourceText)){ //只能输入一个小数点
                        return "";
                    }
                }

                //验证小数位精度是否正确
                int index = destText.indexOf(POINTER);
                // Counts characters from the point to the end of the replaced range; for dest
                // "12.34" with the cursor at the end, dend = 5 and index = 2, so length 3 > 2
                // refuses a third decimal, while "12.3" gives length 2 and accepts.
                int length = dend-index;
                if (length > POINTER_LENGTH){
                    // For a plain insertion dstart equals dend, so this returns an empty span and
                    // nothing is inserted.
                    return dest.subSequence(dstart, dend);
                }
            } else {
                //没有输入小数点的情况下，只能输入小数点和数字，但首位不能输入小数点
                if (!matcher.matches()) {
                    return "";
                } else {
                    // The first character cannot be the point; for example typing "." into an
                    // empty field is refused.
                    if ((POINTER.equals(sourceText)) && TextUtils.isEmpty(destText)) { //首位不能输入小数点
                        return "";
                    }
                    // A lone leading zero accepts only a point after it, so "05" cannot be typed
                    // but "0.5" can.
                    if ((ZERO.equals(destText)) && !POINTER.equals(sourceText)){ //首位为0时只能输入小数点
                        return "";
                    }
                }
            }
            //验证输入金额的大小
            double sumText;
            try {
                // Appends source to the whole of dest regardless of cursor position; a paste such
                // as "1.2" into "3.4" forms "3.41.2", which fails to parse and is refused.
                sumText = Double.parseDouble(destText + sourceText);
            } catch (NumberFormatException e) {
                return dest.subSequence(dstart, dend);
            }
            // Integer.MAX_VALUE is 2147483647, so appending "1" to "2147483647" forms 21474836471
            // and is refused.
            if(sumText > MAX_VALUE)
                return dest.subSequence(dstart, dend);

            return sourceText;
        }
    }
}
