/*
 * Lists the branches that offer the business named by the launching Intent, each with its bookable
 * dates and counts. initParams reads appobusiid and the title from the Intent and derives busstype
 * from the title. It sets up a pull-down frame, then issues a single branch request. The reply is
 * parsed into one YywdListBean per branch with YywdSubBean dates in mList. Each branch's raw
 * "content" array is also stored in dateCountMap under its branch id. Handler message 1 then
 * builds a YywdAdapter from mList, the business id and name, and that map.
 */
package com.melriza.hhhtgjj.ui.wkf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.YywdAdapter;
import com.melriza.hhhtgjj.bean.wkf.YywdListBean;
import com.melriza.hhhtgjj.bean.wkf.YywdSubBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.ConnectionChecker;
import com.melriza.hhhtgjj.common.Util.ToastUtils;
import com.melriza.hhhtgjj.utils.Utils;
import com.melriza.hhhtgjj.view.GjjMaterialHeader;
import com.melriza.hhhtgjj.view.ProgressHUD;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 提取预约,贷款预约网点列表
 * 
 * 
 */
public class YywdActivity extends BaseActivity {

	public static final String TAG = "YywdActivity";

	private ListView mListView;

	private YywdAdapter mAdapter;
	private List<YywdListBean> mList;
	private String busstype = "";

	private String appobusiid;
	private String appobusiname;
	/**
	 * Keyed by branch id, each value is the raw "content" JSONArray. The map is not cleared when a
	 * load starts, so a branch id seen again overwrites its earlier entry.
	 */
	HashMap<String, Object> dateCountMap = new HashMap<>();

	private MaterialHeader header;
	private PtrFrameLayout storePtrFrame;
	SharedPreferences preferences;
	/**
	 * Replaced by the stored preference, which is true when the key has never been saved.
	 */
	boolean isFirstYYIn = false;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				mAdapter = new YywdAdapter(YywdActivity.this, mList,
						appobusiid, appobusiname,dateCountMap);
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
		preferences = getSharedPreferences("spn_set", Context.MODE_PRIVATE);
		isFirstYYIn = preferences.getBoolean("isFirstYYIn", true);

		Intent intent = getIntent();
		appobusiid = intent.getStringExtra("appobusiid");
		// The "title" extra is used both as the screen title and as appobusiname for the adapter.
		// It must be non-null because contains is called on it.
		appobusiname = intent.getStringExtra("title");
		setTitle(appobusiname);
		
		
		// A title containing the text 提取 selects the first type code. Any other title selects the
		// second.
		if(appobusiname.contains("提取")){
			busstype = "5351";
		}else {
			busstype = "5352";
		}
		
		
		
		// The header is installed both as the frame's view and as a UI handler so it tracks the
		// pull gesture.
		header = new GjjMaterialHeader(this).getHeader();
		storePtrFrame.setHeaderView(header);
		storePtrFrame.addPtrUIHandler(header);
		storePtrFrame.disableWhenHorizontalMove(true);
		// A pull is allowed only when the list is scrolled to its top. onRefreshBegin issues no
		// request, so pulling does not reload the branches.
		storePtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,mListView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
			}
		});
				
					 // This is the only call site, so the branches load once each time initParams
					 // runs.
					 httpRequest("https://gateway.example/miapp/App00047100.A0610./gateway?state=app");
					
	}

	@Override
	protected void findView() {
		storePtrFrame = (PtrFrameLayout) findViewById(R.id.act_yywd_store_ptr_frame);
		mListView = (ListView) findViewById(R.id.act_yywd_lv);
	}

	

	/**
	 * 获取预约网点
	 * 
	 * @param url
	 */
	private void httpRequest(String url) {

		ConnectionChecker checker = new ConnectionChecker(this);
		if (!checker.Check()) {
			return;
		}
		mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
		mList = new ArrayList<>();

		// The business id is passed to getYYitem separately from the URL.
		api.getYYitem(appobusiid,url, new NetCommonCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				Log.i(TAG, "response = " + result);
				// 对返回值处理
				dialogdismiss();
				try {
					JSONObject obj = new JSONObject(result);
					if (obj.has("recode")) {
						String recode = obj.getString("recode");
						String msg = null;
						if (obj.has("msg")) {
							msg = obj.getString("msg");
						} else {
							msg = null;
						}
						if (recode.equals("000000")) {
							// The success toast appears before parsing, so it shows even if a
							// later getString throws.
							ToastUtils.show(YywdActivity.this,  "查询成功", Toast.LENGTH_SHORT);
							
							Log.i("预约", "-----------");
							if (obj.has("result")) {
								JSONArray array = obj.getJSONArray("result");
							for (int i = 0; i < array.length(); i++) {
									
									JSONObject o = array.getJSONObject(i);
									YywdListBean b1 = new YywdListBean();
									b1.setOrgId(o.getString("appobranchid"));
									b1.setTitle("网点名称");
									b1.setInfo(o.getString("appobranchname"));
									// Every branch must have a "content" array. A missing one
									// throws into the catch, and message 1 is never sent, so the
									// partly filled mList is not displayed.
									JSONArray array1 = o.getJSONArray("content");
									Log.i("预约", array1.length()+"========");
									// The raw array is stored before its entries are parsed, so
									// the map holds it even if parsing a later date fails.
									dateCountMap.put(o.getString("appobranchid"), array1);
									
									List<YywdSubBean> list = new ArrayList<YywdSubBean>();
									for (int j = 0; j < array1.length(); j++) {
										JSONObject o1 = array1.getJSONObject(j);
										YywdSubBean b2 = new YywdSubBean();
										b2.setDate(o1.getString("appodate"));
										b2.setInfo(o1.getString("appocnt"));
										list.add(b2);
									}
									b1.setYywdlist(list);
									mList.add(b1);
								}
								Log.i("预约", ""+mList.size());
							
								
							}
							
							// The message is sent even when the reply has no "result", which shows
							// an empty list.
							Message msg1 = new Message();
							msg1.what = 1;
							handler.sendMessage(msg1);

						} else {
							Utils.showMyToast(YywdActivity.this, msg, 5000);
						}
					} else {
						Toast.makeText(YywdActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(YywdActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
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
				// Only connection and timeout errors get a specific toast, chosen by the exception
				// text. Every error dismisses the HUD first.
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
		return R.layout.activity_yywd;
	}

}
