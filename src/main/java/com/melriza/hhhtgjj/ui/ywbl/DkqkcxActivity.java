/*
 * Lets the signed-in borrower look up their loan: initParams fills the name and ID rows from
 * BaseApp and fetches a code dictionary (service "5057") into djzdBean, and the search button
 * sends the loan query (service "5077"). A reply with recode "000000" is parsed into dkqkcxBean
 * and passed to the Handler. The Handler turns coded fields into readable titles using the
 * dictionary option lists, drops the "filename" entry and starts DkqkcxResultActivity with the
 * rows. Both requests share the inherited mprogressHUD field. Coded fields are shown only if the
 * dictionary reply is already stored when the query reply is handled.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.bean.more.DkqkcxBean;
import com.melriza.hhhtgjj.bean.ywbl.DjzdBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.ExpandListView;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.view.HorizontalTitleValue;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

/**
 * 贷款情况查询
 */
public class DkqkcxActivity extends BaseActivity {

	/**
	 * Read-only rows showing the borrower's name and certificate ID, both filled from BaseApp in
	 * initParams.
	 */
	private HorizontalTitleValue tv_jkrxm, tv_jkrzjhm;
	private Button btn_search;
	private ExpandListView list;
	/**
	 * Rebuilt as a new list on every successful query, so repeated searches never add to earlier
	 * rows.
	 */
	private List<CommonBean> mList;
	/**
	 * Last parsed loan-query reply, assigned in httpRequestTes before message 1 is sent; the
	 * Handler reads result1 from it.
	 */
	private DkqkcxBean dkqkcxBean;
	/**
	 * Dictionary reply assigned in httpRequestDjzd; it stays null until that reply arrives, and it
	 * is also null if parsing fails.
	 */
	private DjzdBean djzdBean;


	/**
	 * Message 1 is posted only after the loan query returns recode "000000"; it turns
	 * dkqkcxBean.getResult1() into display rows and opens the result screen.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what==1) {
				mList=new ArrayList<>();
				// Each result1 entry is either translated through one option list or copied as is.
				// For example, a "dkhkfs" entry whose info equals an option's info gets a row with
				// its own title and name and that option's title as the info.
				for (int i = 0; i < dkqkcxBean.getResult1().size(); i++) {
					// The coded names map to these option lists: dkfs to dedflag, dkhkfs to
					// dkhkfs, htzt to htzt, sfzf to sfzd, swtyhmc to newbanks.
					if (dkqkcxBean.getResult1().get(i).getName().equals("dkfs")) {
						// Reads djzdBean; if the dictionary request from initParams has not
						// supplied the options, the coded field produces no row.
						for (int j = 0; djzdBean != null && djzdBean.getDedflag_options() != null && j < djzdBean.getDedflag_options().size(); j++) {
						 // A row is added for every option whose info matches, so an unmatched
						 // code yields no row and a repeated code yields one row per match.
						 if (dkqkcxBean.getResult1().get(i).getInfo().equals(djzdBean.getDedflag_options().get(j).getInfo())) {
							 CommonBean bean=new CommonBean();
							 bean.setTitle(dkqkcxBean.getResult1().get(i).getTitle());
							 bean.setName(dkqkcxBean.getResult1().get(i).getName());
							 bean.setInfo(djzdBean.getDedflag_options().get(j).getTitle());
							 mList.add(bean);
							}
						}


					}else if (dkqkcxBean.getResult1().get(i).getName().equals("dkhkfs")) {
						for (int j = 0; djzdBean != null && djzdBean.getDkhkfs_options() != null && j < djzdBean.getDkhkfs_options().size(); j++) {
						 if (dkqkcxBean.getResult1().get(i).getInfo().equals(djzdBean.getDkhkfs_options().get(j).getInfo())) {
							 CommonBean bean=new CommonBean();
							 bean.setTitle(dkqkcxBean.getResult1().get(i).getTitle());
							 bean.setName(dkqkcxBean.getResult1().get(i).getName());
							 bean.setInfo(djzdBean.getDkhkfs_options().get(j).getTitle());
							 mList.add(bean);
						   }
					   }

					}else if (dkqkcxBean.getResult1().get(i).getName().equals("htzt")){
						for (int j = 0; djzdBean != null && djzdBean.getHtzt_options() != null && j < djzdBean.getHtzt_options().size(); j++) {
							if (dkqkcxBean.getResult1().get(i).getInfo().equals(djzdBean.getHtzt_options().get(j).getInfo())) {
								CommonBean bean=new CommonBean();
								bean.setTitle(dkqkcxBean.getResult1().get(i).getTitle());
								bean.setName(dkqkcxBean.getResult1().get(i).getName());
								bean.setInfo(djzdBean.getHtzt_options().get(j).getTitle());
								mList.add(bean);
							}
						}
					}else if (dkqkcxBean.getResult1().get(i).getName().equals("sfzf")){
						for (int j = 0; djzdBean != null && djzdBean.getSfzd_options() != null && j < djzdBean.getSfzd_options().size(); j++) {
							if (dkqkcxBean.getResult1().get(i).getInfo().equals(djzdBean.getSfzd_options().get(j).getInfo())) {
								CommonBean bean=new CommonBean();
								bean.setTitle(dkqkcxBean.getResult1().get(i).getTitle());
								bean.setName(dkqkcxBean.getResult1().get(i).getName());
								bean.setInfo(djzdBean.getSfzd_options().get(j).getTitle());
								mList.add(bean);
							}
						}
					}else if (dkqkcxBean.getResult1().get(i).getName().equals("swtyhmc")){
						for (int j = 0; djzdBean != null && djzdBean.getNewbanks_options() != null && j < djzdBean.getNewbanks_options().size(); j++) {
							if (dkqkcxBean.getResult1().get(i).getInfo().equals(djzdBean.getNewbanks_options().get(j).getInfo())) {
								CommonBean bean=new CommonBean();
								bean.setTitle(dkqkcxBean.getResult1().get(i).getTitle());
								bean.setName(dkqkcxBean.getResult1().get(i).getName());
								bean.setInfo(djzdBean.getNewbanks_options().get(j).getTitle());
								mList.add(bean);
							}
						}
					} else{
						// Any field without an option list is shown with its raw info value.
						CommonBean bean=new CommonBean();
						bean.setTitle(dkqkcxBean.getResult1().get(i).getTitle());
						bean.setName(dkqkcxBean.getResult1().get(i).getName());
						bean.setInfo(dkqkcxBean.getResult1().get(i).getInfo());
						mList.add(bean);
					}
				}
				// Removes the "filename" entry so it never reaches the result screen.
				for (int i = 0; i < mList.size(); i++) {
					if (mList.get(i).getName().equals("filename")) {
						mList.remove(i);
					}
				}
				// mList is an ArrayList, which implements Serializable, so the cast holds;
				// DkqkcxResultActivity reads it back under the key "list".
				Intent intent = new Intent(DkqkcxActivity.this,DkqkcxResultActivity.class);
				intent.putExtra("list", (Serializable)mList);
				startActivity(intent);
			}
		}
	} ;

	@Override
	protected void findView() {
		tv_jkrxm = (HorizontalTitleValue) findViewById(R.id.tv_jkrxm);
		tv_jkrzjhm = (HorizontalTitleValue) findViewById(R.id.tv_jkrzjhm);
		btn_search = (Button) findViewById(R.id.btn_search);
		list = (ExpandListView) findViewById(R.id.list);
	}

	@Override
	protected void initParams() {
		setTitle("贷款情况查询");
		showBackwardView(true);
		showForwardView(false);
		// Without a contract number in BaseApp, the user is told this business is unavailable.
		// finish() only schedules closing, so the setup lines below still run.
		if (BaseApp.getInstance().getJkhtbh().equals("")) {
			Toast.makeText(DkqkcxActivity.this, "当前账户没有借款合同编号，不能办理此业务!", Toast.LENGTH_SHORT).show();
			finish();
		}
		tv_jkrxm.setValue(BaseApp.getInstance().getUserName());
		tv_jkrzjhm.setValue(BaseApp.getInstance().getUserId_2());
		// Each click sends a fresh query and parses a new reply.
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				httpRequestTes();
			}
		});
		//请求字典码
		httpRequestDjzd();
	}

	//请求字典码
	private void httpRequestDjzd() {
		// The HUD goes into the inherited mprogressHUD field. dialogdismiss() in onSuccess,
		// onError and onFinished closes it on every path.
		mprogressHUD = ProgressHUD.show(this, "请稍等...", false, false, null);
		JSONObject jsonObject = new JSONObject();
		// Sends an empty JSON body; the service code and gateway URL select the dictionary
		// request.
		api.getCommonYbNk(jsonObject.toString(), "5057", "https://gateway.example/miapp/App00047100.A0801./gateway?state=app", new NetCommonCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				Log.i("response", result);
				dialogdismiss();
				// GsonUtils can return null for an unusable reply, which is handled in the else
				// branch below.
				djzdBean=GsonUtils.stringToObject(result, new DjzdBean());
				if(djzdBean!=null){
					// Only "000000" counts as success. djzdBean is just kept for later lookups,
					// and any other code shows the server's msg.
					if (djzdBean.getRecode().equals("000000")) {

					}else {
						Toast.makeText(DkqkcxActivity.this,djzdBean.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(DkqkcxActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
				}

				super.onSuccess(result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dialogdismiss();
				// Errors are sorted by the exception's string form, and any other kind shows no
				// toast. The toasts use the xUtils application context from x.app().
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


	private void httpRequestTes() {
		mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
//		name	是	姓名
//		cerid	是	证件编号
//		loancontrnum	是	合同编号
		JSONObject jsonObject = new JSONObject();
		// JSONObject.put declares a checked JSONException. Catching it still lets the request go
		// out with whatever fields were added.
		try {

			// Field names follow the service: name, cerid (certificate number) and loancontrnum
			// (contract number), all from BaseApp.
			jsonObject.put("name", BaseApp.getInstance().getUserName());
			jsonObject.put("cerid", BaseApp.getInstance().getUserId_2());
			jsonObject.put("loancontrnum", BaseApp.getInstance().getJkhtbh());
		} catch (Exception e) {
			e.printStackTrace();
		}
		api.getCommonYbNk(jsonObject.toString(), "5077", "https://gateway.example/miapp/App00047100.A0410./gateway?state=app", new NetCommonCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				Log.i("response", result);
				dialogdismiss();
				dkqkcxBean=GsonUtils.stringToObject(result, new DkqkcxBean());
				if(dkqkcxBean!=null){
					// The Handler was created with the activity, on its thread, so the rows are
					// built and the result screen is started there.
					if (dkqkcxBean.getRecode().equals("000000")) {
						handler.sendEmptyMessage(1);
					}else {
						// Any other recode shows the server's msg and opens no result screen.
						Toast.makeText(DkqkcxActivity.this,dkqkcxBean.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(DkqkcxActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
				}

				super.onSuccess(result);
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
		return R.layout.activity_dkqkcx;
	}

}
