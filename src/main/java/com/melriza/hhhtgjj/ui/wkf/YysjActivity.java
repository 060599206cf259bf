/*
 * Lists the bookable time slots of one branch on one date and hands the chosen slot to the
 * confirmation screen. initParams takes branch, business, date and the calendar's date list from
 * the "dateCount" Parcelable. It then requests the slots, and httpRequest parses them into mList.
 * The parsing only posts message 1, and the handler builds a new YysjAdapter from mList. Tapping a
 * slot opens YyqrActivity for a result, and a returned code 1 repeats the same request so
 * remaining counts refresh. Tapping the date header opens CalendarViewActivity with the same data.
 */
package com.melriza.hhhtgjj.ui.wkf;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.YysjAdapter;
import com.melriza.hhhtgjj.bean.DateBeanParcelable;
import com.melriza.hhhtgjj.bean.DateCountParcelable;
import com.melriza.hhhtgjj.bean.wkf.YysjBean;
import com.melriza.hhhtgjj.bean.wkf.YysjListBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.ConnectionChecker;
import com.melriza.hhhtgjj.utils.Utils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.x;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

/**
 * 预约时段列表
 *
 */
public class YysjActivity extends BaseActivity {
	
	public static final String TAG = "YysjActivity";
	
	private RelativeLayout layout;
	
	private YysjAdapter mAdapter;
	private List<YysjBean> mList;
	private String busstype = "5341";
	private ListView mListView;

	private String appobusiid;
	private String appobusiname;
	private String orgid;
	private String orgiddate;
	private String orgname;
	private TextView yyrq;
	
	/**
	 * Kept only so it can be passed back to CalendarViewActivity when the date header is tapped.
	 */
	ArrayList<DateBeanParcelable> listData;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			
			switch(msg.what){
			case 1:
				mAdapter = new YysjAdapter(YysjActivity.this, mList);
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
			break;
		}
	  
	  }
	};

	@Override
	protected void initParams() {
		showBackwardView(true);
		showForwardView(false);
		Intent intent = getIntent();
		
		// The caller must supply a "dateCount" extra, because each call below dereferences it
		// directly.
		DateCountParcelable dateCount = getIntent().getParcelableExtra("dateCount");
		listData = dateCount.getListData();
		appobusiid = dateCount.getAppobusiid();
		appobusiname = dateCount.getAppobusiname();
		orgid = dateCount.getOrgid();
		orgiddate = dateCount.getOrgdate();
		orgname = dateCount.getOrgname();
	    yyrq.setText(orgiddate);
	    
		int title_id = intent.getIntExtra("title", R.string.wkf_yy);
		setTitle(title_id);
		// The PinnedHeaderListView listener reports a section position and a child position.
		// position indexes mList and childPosition indexes the slot inside that section.
		mListView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, int childPosition, long id) {
				
				String time = mList.get(position).getYysjlist().get(childPosition).getTime();
				String timeid = mList.get(position).getYysjlist().get(childPosition).getTimeid();
				
			// The check compares text, so only the exact string "0" from remainpeople blocks the
			// slot and shows the dialog. Any other value goes to confirmation.
			if (mList.get(position).getYysjlist().get(childPosition).getInfo().equals("0")) {
				
				new AlertDialog.Builder(YysjActivity.this)
				.setTitle("预约提示框")
				.setMessage("可预约人数为0，请另选时段")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					// The OK button only closes the dialog, so the user stays on the slot list.
					@Override
					public void onClick(DialogInterface dialog,int which) {
					
					}
				}).show();
				
			}else {
				Intent intent  = new Intent(YysjActivity.this, YyqrActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("orgid", orgid);
				bundle.putString("orgiddate", orgiddate);
				bundle.putString("orgname", orgname);
				bundle.putString("appobusiid", appobusiid);
				bundle.putString("appobusiname", appobusiname);
				bundle.putString("time", time);
				bundle.putString("timeid", timeid);
				intent.putExtras(bundle);
				// YyqrActivity is started with request code 1. onActivityResult checks only the
				// result code, not this request code.
				startActivityForResult(intent, 1);
				YysjActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}

			}
			
			@Override
			public void onSectionClick(AdapterView<?> parent, View view,
					int position, long id) {
				
			}
		});
		
		// The calendar gets a freshly built Parcelable from the current fields. It is started
		// without a result, so this screen stays on the back stack unchanged.
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(YysjActivity.this, CalendarViewActivity.class);
				intent.putExtra("dateCount", new DateCountParcelable(orgid,orgname,orgiddate,appobusiid,appobusiname,listData));
				startActivity(intent);
			}
		});
		
		
		// The business id, branch id and date are appended as raw query values to the request URL.
		httpRequest("https://gateway.example/miapp/App00047100.A0611./gateway?state=app"+"&appobusiid="+appobusiid+"&appobranchid="+orgid+"&appodate="+orgiddate+"");
		
	}

	@Override
	protected void findView() {
		yyrq = (TextView) findViewById(R.id.tv_yyrq);
		layout = (RelativeLayout) findViewById(R.id.layout_yyrq);
		mListView = (ListView) findViewById(R.id.lv_yysj_list);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// YyqrActivity sets code 1 after a successful booking. Reloading then shows the reduced
		// remaining counts, while a plain back press returns another code and skips the reload.
		if (resultCode == 1) {
		 httpRequest("https://gateway.example/miapp/App00047100.A0611./gateway?state=app"+"&appobusiid="+appobusiid+"&appobranchid="+orgid+"&appodate="+orgiddate+"");
		 
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void httpRequest(String url) {

		ConnectionChecker checker = new ConnectionChecker(this);
		if(!checker.Check()){
			return ;
		}
		mprogressHUD = ProgressHUD.show(this,"加载中...", false, false, null);
		// mList is replaced before the reply arrives. The list keeps showing its old adapter until
		// handler message 1 installs a new one.
		mList = new ArrayList<>();
			api.getNoYbmsg(url,new NetCommonCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					Log.i(TAG, "response = " + result);
					//对返回值处理
					dialogdismiss();
					try {
						JSONObject obj = new JSONObject(result);
						if(obj.has("recode")){
							String recode = obj.getString("recode");
							String msg = null;
							if(obj.has("msg")){
								msg = obj.getString("msg");
							}
							else {
								msg = null;
							}
							if(recode.equals("000000")){
								// Every slot goes into this single bean titled "1", so the list
								// always has exactly one section. A success reply without "result"
								// yields that section with no slots.
								YysjBean bean = new YysjBean();
								List<YysjListBean> list = new ArrayList<YysjListBean>();
								if(obj.has("result")){
									JSONArray array = obj.getJSONArray("result");
									for (int i = 0; i < array.length(); i++) {
										JSONObject o = array.getJSONObject(i);
										YysjListBean b2 = new YysjListBean();
										// Each slot must have timeinterval, remainpeople and
										// appotpldetailid. One missing key throws, the catch shows
										// the failure toast, and no message is posted, so the list
										// is not rebuilt.
										b2.setTime(o.getString("timeinterval"));
										b2.setInfo(o.getString("remainpeople"));
										b2.setTimeid(o.getString("appotpldetailid"));
										list.add(b2);
									}
								}
								bean.setTitle("1");
								bean.setYysjlist(list);
								mList.add(bean);
								// The adapter is not touched here. Display happens only when the
								// handler processes message 1.
								Message msg1 = new Message();
								msg1.what = 1;
								handler.sendMessage(msg1);

							}else{
								Utils.showMyToast(YysjActivity.this, msg, 5000);
							}
						}else {
							Toast.makeText(YysjActivity.this,"网络请求失败！", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Toast.makeText(YysjActivity.this,"网络请求失败！", Toast.LENGTH_SHORT).show();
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
					// Only connection and timeout errors get a specific toast, chosen by matching
					// the exception text. The HUD is dismissed either way.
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
		return R.layout.activity_yysj;
	}
	
	
}
