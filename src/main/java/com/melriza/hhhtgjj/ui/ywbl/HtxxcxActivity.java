/*
 * Lets the signed-in user look up the details of their loan contract in two network steps. When
 * the session holds a contract number, a first request loads djzdBean, the option lists that map
 * coded values to display titles, and only its success makes the scroll view with the form
 * visible. The search button then sends the chosen contract type with the session's contract and
 * ID numbers. On success the handler turns each returned field into a CommonBean, swapping codes
 * for titles from djzdBean, and opens HtxxcxResultActivity with that list. The handler therefore
 * depends on both htxxcxBean and djzdBean being set.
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
import android.widget.ScrollView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.TitleSpinnerAdapter;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.bean.more.HtxxcxBean;
import com.melriza.hhhtgjj.bean.ywbl.DjzdBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.ExpandListView;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.view.HorizontalTitleValue;
import com.melriza.hhhtgjj.view.ProgressHUD;
import com.melriza.hhhtgjj.view.TitleSpinnerLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

/**
 * Uses api, mprogressHUD and dialogdismiss from BaseActivity without declaring them here.
 */
public class HtxxcxActivity extends BaseActivity {

	private TitleSpinnerLayout htlx;
	/**
	 * Contract type code sent as pacttype; it is set only by the spinner listener and is empty for
	 * the prompt entry.
	 */
	private String htlxstring;
	private HorizontalTitleValue ht_htbh;
	private ScrollView sv;
	private Button btn_search;
	private HorizontalTitleValue tv_zjhm;
	/**
	 * Option lists from the first request; the handler reads them to turn codes into titles, so
	 * they must be loaded before a search result is handled.
	 */
	private DjzdBean djzdBean;
	/**
	 * Last search response; written in the search callback just before message 1 is posted, then
	 * read by the handler.
	 */
	private HtxxcxBean htxxcxBean;
	private List<CommonBean> alllist;
	/**
	 * Rows built by the handler; the list is rebuilt from scratch for each successful search and
	 * passed to the result screen.
	 */
	private List<CommonBean> mList;
	private ExpandListView list;

	@Override
	protected void findView() {
		ht_htbh = (HorizontalTitleValue) findViewById(R.id.tv_jkhtbh);
		tv_zjhm = (HorizontalTitleValue) findViewById(R.id.tv_zjhm);
		sv = (ScrollView) findViewById(R.id.sv);
		btn_search = (Button) findViewById(R.id.btn_search);
		htlx = (TitleSpinnerLayout) findViewById(R.id.zllb);
		htlx.setTextSize(16);
		list = (ExpandListView) findViewById(R.id.list);
	}

	@Override
	protected void initParams() {
		setTitle("合同信息查询");
		showBackwardView(true);
		showForwardView(false);
		// An empty contract number in the session stops the flow here: the dialog is shown and the
		// dictionary request never runs, so this code never makes the scroll view visible.
		if (BaseApp.getInstance().getJkhtbh().equals("")) {
			 showMsgDialogtishi(HtxxcxActivity.this, "当前账户没有借款合同编号，不能办理此业务!", true);
		}else{
			httpRequestDjzd();
		}
		
		// Spinner positions map to pacttype by index: position 0, the prompt, gives an empty
		// string, and positions 1, 2 and 3 give "1", "2" and "3". Reordering these items changes
		// the codes sent.
		String[] items = { "请选择", "全部", "原始", "变更"};
		htlx.setSpinnerAdapter(new TitleSpinnerAdapter(this, items));
		htlx.setSelection(0);
		htlx.setPrompttitle("请选择");
		htlx.setSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					htlxstring = "";
				} else if (position == 1) {
					htlxstring = "1";
				} else if (position == 2) {
					htlxstring = "2";
				} else if (position == 3) {
					htlxstring = "3";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// These views only display the session values; httpRequestTes reads them from BaseApp
		// again, not from the form.
		ht_htbh.setValue(BaseApp.getInstance().getJkhtbh());
		tv_zjhm.setValue(BaseApp.getInstance().getUserId_2());
		btn_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap sends a fresh query with whatever type is selected at that moment.
				httpRequestTes();
			}
		});
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_htxxcx;
	}

	// 网络请求
	private void httpRequestDjzd() {
		// The HUD stays up until the response arrives: the success branch dismisses it directly,
		// and the failure branches dismiss it through dialogdismiss.
		mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
	    // The dictionary request sends an empty JSON object as its body.
	    JSONObject object = new JSONObject();
		api.getCommonYbNk(object.toString(),
				"5057",
				"https://gateway.example/miapp/App00047100.A0801./gateway?state=app",
				new NetCommonCallBack<String>() {

					@Override
					public void onSuccess(String response) {
						Log.i("response", response);
						djzdBean = GsonUtils.stringToObject(response,
								new DjzdBean());
						// A null bean is reported with a generic toast, and the form stays as it
						// was.
						if (djzdBean != null) {
							// Only a recode of "000000" reveals the form; any other recode shows
							// the server's msg and leaves the scroll view untouched.
							if (djzdBean.getRecode().equals("000000")) {
							   mprogressHUD.dismiss();
							   sv.setVisibility(View.VISIBLE);
							} else {
								dialogdismiss();
								Toast.makeText(HtxxcxActivity.this,
										djzdBean.getMsg(), Toast.LENGTH_SHORT)
										.show();
							}
						} else {
							dialogdismiss();
							Toast.makeText(HtxxcxActivity.this,
									"数据有误,请返回上一界面后重新进入",
									Toast.LENGTH_SHORT).show();
						}

						super.onSuccess(response);
					}

					@Override
					public void onError(Throwable e, boolean ex) {
						dialogdismiss();
						// Errors are classified by the text of toString(): connection failures and
						// timeouts get their own toast, and any other error shows none here before
						// the superclass handler runs.
						if (e.toString().contains("ConnectException")) {
							Toast.makeText(x.app(), "请检查网络设置!",
									Toast.LENGTH_LONG).show();
						} else if (e.toString().contains(
								"SocketTimeoutException")) {
							Toast.makeText(x.app(), "请求服务器超时!",
									Toast.LENGTH_LONG).show();
						}
						super.onError(e, ex);
					}

					@Override
					public void onFinished() {
						super.onFinished();
					}
				});
	}

	// 网络请求
	private void httpRequestTes() {
		mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
		JSONObject object = new JSONObject();
		// A failure while filling the JSON is only printed; the request still goes out with
		// whatever keys were added.
		try {
			// The contract type is the one picked; the contract number and ID number come from the
			// app session rather than from the form.
			object.put("pacttype", htlxstring);
			object.put("loancontrnum", BaseApp.getInstance().getJkhtbh());
			object.put("cerid1", BaseApp.getInstance().getUserId_2());
		} catch (Exception e) {
			e.printStackTrace();
		}
		api.getCommonYbNk(
				object.toString(),
				"5002",
				"https://gateway.example/miapp/App00047100.A0403./gateway?state=app",
				new NetCommonCallBack<String>() {

					@Override
					public void onSuccess(String response) {
						Log.i("response", response);
						// The HUD is dismissed before parsing so it is gone whatever the outcome;
						// onFinished dismisses it again.
						dialogdismiss();
						htxxcxBean = GsonUtils.stringToObject(response,
								new HtxxcxBean());
						if (htxxcxBean != null) {
							// Only "000000" leads on to the result screen; otherwise the server's
							// msg is shown and no screen opens.
							if (htxxcxBean.getRecode().equals("000000")) {
							    // Message 1 is the only one the handler acts on; it builds the
							    // result list from htxxcxBean and opens the result screen.
							    handler.sendEmptyMessage(1);
							} else {
								Toast.makeText(HtxxcxActivity.this,
										htxxcxBean.getMsg(), Toast.LENGTH_SHORT)
										.show();
							}
						} else {
							Toast.makeText(HtxxcxActivity.this,
									"数据有误,请返回上一界面后重新进入",
									Toast.LENGTH_SHORT).show();
						}
						super.onSuccess(response);
					}

					@Override
					public void onError(Throwable e, boolean ex) {
						dialogdismiss();
						if (e.toString().contains("ConnectException")) {
							Toast.makeText(x.app(), "请检查网络设置!",
									Toast.LENGTH_LONG).show();
						} else if (e.toString().contains(
								"SocketTimeoutException")) {
							Toast.makeText(x.app(), "请求服务器超时!",
									Toast.LENGTH_LONG).show();
						}
						super.onError(e, ex);
					}

					@Override
					public void onFinished() {
						dialogdismiss();
						super.onFinished();
					}
				});
	}
	
	/**
	 * Created in a field initializer, so it is bound to the looper of the thread constructing the
	 * activity, and handleMessage runs there rather than in the network callback.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any other what value is ignored.
			if (msg.what == 1) {
				//保存在新的list里
				mList = new ArrayList<CommonBean>();

				
				// Each entry of result1 yields rows according to its name. For the coded names
				// below, the info code is looked up in the matching option list, and the row takes
				// that option's title as info while keeping the entry's title and name. A code
				// found in no option adds no row, and a code matching several options adds one row
				// per match. For example, an htzt entry with info "1" and an htzt option with info
				// "1" and title "X" becomes a row whose info is "X".
				for (int j = 0; j < htxxcxBean.getResult1().size(); j++) {
					if(htxxcxBean.getResult1().get(j).getName().equals("dkdblx")){
						for (int k = 0; k < djzdBean.getDkdblx_options().size(); k++) {
							if ((htxxcxBean.getResult1().get(j).getInfo()).equals(djzdBean.getDkdblx_options().get(k).getInfo())) {
								CommonBean commonBean = new CommonBean();
								commonBean.setTitle(htxxcxBean.getResult1().get(j).getTitle());
								commonBean.setName(htxxcxBean.getResult1().get(j).getName());
								commonBean.setInfo(djzdBean.getDkdblx_options().get(k).getTitle());
								mList.add(commonBean);
							}
						}
					}
					else if(htxxcxBean.getResult1().get(j).getName().equals("dkfs")){
						for (int k = 0; k < djzdBean.getDkfs_options().size(); k++) {
							if ((htxxcxBean.getResult1().get(j).getInfo()).equals(djzdBean.getDkfs_options().get(k).getInfo())) {
								CommonBean commonBean = new CommonBean();
								commonBean.setTitle(htxxcxBean.getResult1().get(j).getTitle());
								commonBean.setName(htxxcxBean.getResult1().get(j).getName());
								commonBean.setInfo(djzdBean.getDkfs_options().get(k).getTitle());
								mList.add(commonBean);
							}
						}
					}
					else if(htxxcxBean.getResult1().get(j).getName().equals("dkhkfs")){
						for (int k = 0; k < djzdBean.getDkhkfs_options().size(); k++) {
							if ((htxxcxBean.getResult1().get(j).getInfo()).equals(djzdBean.getDkhkfs_options().get(k).getInfo())) {
								CommonBean commonBean = new CommonBean();
								commonBean.setTitle(htxxcxBean.getResult1().get(j).getTitle());
								commonBean.setName(htxxcxBean.getResult1().get(j).getName());
								commonBean.setInfo(djzdBean.getDkhkfs_options().get(k).getTitle());
								mList.add(commonBean);
							}
						}
						
					}
					else if(htxxcxBean.getResult1().get(j).getName().equals("dsrdkbz")){
						for (int k = 0; k < djzdBean.getDsrdkbz_options().size(); k++) {
							if ((htxxcxBean.getResult1().get(j).getInfo()).equals(djzdBean.getDsrdkbz_options().get(k).getInfo())) {
								CommonBean commonBean = new CommonBean();
								commonBean.setTitle(htxxcxBean.getResult1().get(j).getTitle());
								commonBean.setName(htxxcxBean.getResult1().get(j).getName());
								commonBean.setInfo(djzdBean.getDsrdkbz_options().get(k).getTitle());
								mList.add(commonBean);
							}
						}
					}
					else if(htxxcxBean.getResult1().get(j).getName().equals("fwxz")){
						for (int k = 0; k < djzdBean.getFwxz_options().size(); k++) {
							if ((htxxcxBean.getResult1().get(j).getInfo()).equals(djzdBean.getFwxz_options().get(k).getInfo())) {
								CommonBean commonBean = new CommonBean();
								commonBean.setTitle(htxxcxBean.getResult1().get(j).getTitle());
								commonBean.setName(htxxcxBean.getResult1().get(j).getName());
								commonBean.setInfo(djzdBean.getFwxz_options().get(k).getTitle());
								mList.add(commonBean);
							}
						}
					}
					else if(htxxcxBean.getResult1().get(j).getName().equals("htzt")){
						for (int k = 0; k < djzdBean.getHtzt_options().size(); k++) {
							if ((htxxcxBean.getResult1().get(j).getInfo()).equals(djzdBean.getHtzt_options().get(k).getInfo())) {
								CommonBean commonBean = new CommonBean();
								commonBean.setTitle(htxxcxBean.getResult1().get(j).getTitle());
								commonBean.setName(htxxcxBean.getResult1().get(j).getName());
								commonBean.setInfo(djzdBean.getHtzt_options().get(k).getTitle());
								mList.add(commonBean);
							}
						}
					}
					else if(htxxcxBean.getResult1().get(j).getName().equals("sfzd")){
						for (int k = 0; k < djzdBean.getSfzd_options().size(); k++) {
							if ((htxxcxBean.getResult1().get(j).getInfo()).equals(djzdBean.getSfzd_options().get(k).getInfo())) {
								CommonBean commonBean = new CommonBean();
								commonBean.setTitle(htxxcxBean.getResult1().get(j).getTitle());
								commonBean.setName(htxxcxBean.getResult1().get(j).getName());
								commonBean.setInfo(djzdBean.getSfzd_options().get(k).getTitle());
								mList.add(commonBean);
							}
						}
					}
					else if(htxxcxBean.getResult1().get(j).getName().equals("glb")){
						for (int k = 0; k < djzdBean.getInstcode_options().size(); k++) {
							if ((htxxcxBean.getResult1().get(j).getInfo()).equals(djzdBean.getInstcode_options().get(k).getInfo())) {
								CommonBean commonBean = new CommonBean();
								commonBean.setTitle(htxxcxBean.getResult1().get(j).getTitle());
								commonBean.setName(htxxcxBean.getResult1().get(j).getName());
								commonBean.setInfo(djzdBean.getInstcode_options().get(k).getTitle());
								mList.add(commonBean);
							}
						}
					}
					else if(htxxcxBean.getResult1().get(j).getName().equals("swtyhmc")){
						for (int k = 0; k < djzdBean.getNewbanks_options().size(); k++) {
							if ((htxxcxBean.getResult1().get(j).getInfo()).equals(djzdBean.getNewbanks_options().get(k).getInfo())) {
								CommonBean commonBean = new CommonBean();
								commonBean.setTitle(htxxcxBean.getResult1().get(j).getTitle());
								commonBean.setName(htxxcxBean.getResult1().get(j).getName());
								commonBean.setInfo(djzdBean.getNewbanks_options().get(k).getTitle());
								mList.add(commonBean);
							}
						}
					}
					else if(htxxcxBean.getResult1().get(j).getName().equals("bglx")){
						for (int k = 0; k < djzdBean.getBglx_options().size(); k++) {
							if ((htxxcxBean.getResult1().get(j).getInfo()).equals(djzdBean.getBglx_options().get(k).getInfo())) {
								CommonBean commonBean = new CommonBean();
								commonBean.setTitle(htxxcxBean.getResult1().get(j).getTitle());
								commonBean.setName(htxxcxBean.getResult1().get(j).getName());
								// Only the bglx titles are trimmed before display.
								commonBean.setInfo(djzdBean.getBglx_options().get(k).getTitle().trim());
								mList.add(commonBean);
							}
						}
					}
					else if(htxxcxBean.getResult1().get(j).getName().equals("sqlx")){
						for (int k = 0; k < djzdBean.getSqlx_options().size(); k++) {
							if ((htxxcxBean.getResult1().get(j).getInfo()).equals(djzdBean.getSqlx_options().get(k).getInfo())) {
								CommonBean commonBean = new CommonBean();
								commonBean.setTitle(htxxcxBean.getResult1().get(j).getTitle());
								commonBean.setName(htxxcxBean.getResult1().get(j).getName());
								commonBean.setInfo(djzdBean.getSqlx_options().get(k).getTitle());
								mList.add(commonBean);
							}
						}
					}
					else  if(htxxcxBean.getResult1().get(j).getName().equals("dkll")){
						CommonBean commonBean = new CommonBean();
						commonBean.setTitle(htxxcxBean.getResult1().get(j).getTitle());
						commonBean.setName(htxxcxBean.getResult1().get(j).getName());
						commonBean.setInfo(htxxcxBean.getResult1().get(j).getInfo()+"‰");
						mList.add(commonBean);
					}
					else {
						CommonBean commonBean = new CommonBean();
						commonBean.setTitle(htxxcxBean.getResult1().get(j).getTitle());
						commonBean.setName(htxxcxBean.getResult1().get(j).getName());
						commonBean.setInfo(htxxcxBean.getResult1().get(j).getInfo());
						mList.add(commonBean);
					}
				}
				Intent i = new Intent(HtxxcxActivity.this,
						HtxxcxResultActivity.class);
				// The list crosses to the result screen as a Serializable extra under the key
				// "list", so CommonBean must be serializable and the receiving side must read the
				// same key.
				i.putExtra("list", (Serializable) mList);
				startActivity(i);
				
			}
		}
	};

}
