/*
 * Shows the loan approval details for the current account as a list of title and value rows. When
 * a stored loan contract number exists, initParams starts a chain of two gateway requests. The
 * first fills djzdBean with a code dictionary and, only on result code "000000", starts the
 * second, which fills spxxcxFxBean with the approval record. That success posts message 1 to
 * handler, which builds the rows, translating coded fields through the dictionary, and reveals the
 * scroll view. The contract number found in the record is kept in jkhtbh, and the search button
 * passes it on to SpxxcxNewActivity.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.TitleInfoAdapter;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.bean.more.SpxxcxFxBean;
import com.melriza.hhhtgjj.bean.ywbl.DjzdBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.ExpandListView;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

public class SpxxcxActivity extends BaseActivity {

	/**
	 * Filled by the first request; the handler reads its dklx and fwxz lists, and the request
	 * chain ensures it is set before message 1 is sent.
	 */
	private DjzdBean djzdBean;
	/**
	 * Filled by the second request; the handler turns its result list into display rows.
	 */
	private SpxxcxFxBean spxxcxFxBean;

	private ExpandListView list;
	private List<CommonBean> arrayList;
	private ScrollView sv;
	private Button btnSearch;
	/**
	 * Set only by the handler, from the record's jkhtbh field; until then the search button passes
	 * a null extra.
	 */
	private String jkhtbh;

	@Override
	protected void initParams() {
		setTitle("贷款审批信息查询");
		showBackwardView(true);
		showForwardView(true);
		// btnSearch is dereferenced here, so findView must already have bound it.
		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SpxxcxActivity.this,
						SpxxcxNewActivity.class);
				intent.putExtra("jkhtbh", jkhtbh);
				startActivity(intent);
			}
		});
		// With no stored contract number, a dialog is shown and neither request is sent, so the
		// list is never filled.
		if (BaseApp.getInstance().getJkhtbh().equals("")) {// 如果借款合同编号不存在，则不走http
			showMsgDialogtishi(this, "当前账户不存在贷款", true);
		} else {
			httpRequestDjdz();
		}
	}

	/**
	 * Built with the default constructor, so handleMessage runs on the looper of the thread that
	 * creates the activity, where touching the list and scroll view is allowed.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (spxxcxFxBean != null) {
					arrayList = new ArrayList<CommonBean>();
					// Plain fields give one row each. A dklx or fwxz field gives one row per
					// dictionary entry whose info equals the field's info, so an unknown code
					// drops the field and a repeated code repeats it. Example: a dklx field with
					// info "1" and a dictionary entry {info "1", title T} give a row showing T.
					for (int i = 0; i < spxxcxFxBean.getResult1().size(); i++) {
						// 贷款类型：代码转换为字典中的标题
						if (spxxcxFxBean.getResult1().get(i).getName()
								.equals("dklx")) {
							for (int k = 0; k < djzdBean.getDklx_arr().size(); k++) {
								if (spxxcxFxBean.getResult1().get(i).getInfo()
										.equals(djzdBean.getDklx_arr().get(k)
												.getInfo())) {
									CommonBean bean = new CommonBean();
									bean.setTitle(spxxcxFxBean.getResult1()
											.get(i).getTitle());
									bean.setInfo(djzdBean.getDklx_arr().get(k)
											.getTitle());
									bean.setName(spxxcxFxBean.getResult1()
											.get(i).getName());
									bean.setFormat(spxxcxFxBean.getResult1()
											.get(i).getFormat());
									arrayList.add(bean);
								}
							}
						} else if (spxxcxFxBean.getResult1().get(i).getName()
								.equals("fwxz")) {// 房屋性质
							for (int j = 0; j < djzdBean.getFwxz_arr().size(); j++) {
								if (spxxcxFxBean.getResult1().get(i).getInfo()
										.equals(djzdBean.getFwxz_arr().get(j)
												.getInfo())) {
									CommonBean bean = new CommonBean();
									bean.setTitle(spxxcxFxBean.getResult1()
											.get(i).getTitle());
									bean.setInfo(djzdBean.getFwxz_arr().get(j)
											.getTitle());
									bean.setName(spxxcxFxBean.getResult1()
											.get(i).getName());
									bean.setFormat(spxxcxFxBean.getResult1()
											.get(i).getFormat());
									arrayList.add(bean);
								}
							}
						} else if (spxxcxFxBean.getResult1().get(i).getName()
								.equals("jkhtbh")) {
							// Kept for the search button and also shown unchanged as a row.
							jkhtbh = spxxcxFxBean.getResult1().get(i).getInfo();
							CommonBean bean = new CommonBean();
							bean.setTitle(spxxcxFxBean.getResult1().get(i)
									.getTitle());
							bean.setInfo(spxxcxFxBean.getResult1().get(i)
									.getInfo());
							bean.setName(spxxcxFxBean.getResult1().get(i)
									.getName());
							bean.setFormat(spxxcxFxBean.getResult1().get(i)
									.getFormat());
							arrayList.add(bean);
						} else if (spxxcxFxBean.getResult1().get(i).getName()
								.equals("swtyhmc")) {
							// 不显示该项
						} else {
							CommonBean bean = new CommonBean();
							bean.setTitle(spxxcxFxBean.getResult1().get(i)
									.getTitle());
							bean.setInfo(spxxcxFxBean.getResult1().get(i)
									.getInfo());
							bean.setName(spxxcxFxBean.getResult1().get(i)
									.getName());
							bean.setFormat(spxxcxFxBean.getResult1().get(i)
									.getFormat());
							arrayList.add(bean);
						}
					}
					// A new list and adapter replace any earlier ones, so a repeated message
					// rebuilds the rows from scratch rather than appending.
					TitleInfoAdapter adapter = new TitleInfoAdapter(
							SpxxcxActivity.this, arrayList);
					list.setAdapter(adapter);
					// The scroll view is made visible only here, after a successful record has
					// been turned into rows.
					sv.setVisibility(View.VISIBLE);
				}
			}

		};
	};

	@Override
	protected void findView() {
		list = (ExpandListView) findViewById(R.id.list);
		btnSearch = (Button) findViewById(R.id.btn_search);
		sv = (ScrollView) findViewById(R.id.sv);
	}

	/**
	 * 查询代码字典，成功后查询贷款审批信息
	 */
	private void httpRequestDjdz() {
		// The HUD is dismissed on success and in every error branch; onFinished leaves it alone.
		final ProgressHUD mprogressHUD = ProgressHUD.show(SpxxcxActivity.this,
				"请稍等...", false, false, null);
		JSONObject jsonObject = new JSONObject();
		api.getCommonYbNk(jsonObject.toString(), "5057",
				"https://gateway.example/miapp/APP_ID_PLACEHOLDER.A0801./gateway?state=app",
				new NetCommonCallBack<String>() {
					@Override
					public void onSuccess(String response) {
						Log.i("response", response);
						mprogressHUD.dismiss();
						djzdBean = GsonUtils.stringToObject(response,
								new DjzdBean());
						if (djzdBean != null) {
							// Only this result code moves on to the second request; any other
							// shows the server message and ends the chain.
							if (djzdBean.getRecode().equals("000000")) {
								httpRequestFx();
							} else {
								Toast.makeText(SpxxcxActivity.this,
										djzdBean.getMsg(), Toast.LENGTH_SHORT)
										.show();
							}
						} else {
							Toast.makeText(SpxxcxActivity.this,
									"数据有误,请返回上一界面后重新进入",
									Toast.LENGTH_SHORT).show();
						}
						super.onSuccess(response);
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						// Errors are sorted by the text of the exception's toString, so any
						// exception whose text contains one of these names lands in that branch,
						// and all other errors get the generic message.
						if (ex.toString().contains("ConnectException")) {
							mprogressHUD.dismiss();
							Toast.makeText(x.app(), "请检查网络设置!",
									Toast.LENGTH_LONG).show();
						} else if (ex.toString().contains(
								"SocketTimeoutException")) {
							mprogressHUD.dismiss();
							Toast.makeText(x.app(), "请求服务器超时!",
									Toast.LENGTH_LONG).show();
						} else {
							mprogressHUD.dismiss();
							Toast.makeText(x.app(), "数据有误,请返回上一界面后重新进入",
									Toast.LENGTH_LONG).show();
						}
						super.onError(ex, isOnCallback);
					}

					@Override
					public void onFinished() {
						super.onFinished();
					}

				});

	}

	/**
	 * 贷款审批信息查询
	 */
	private void httpRequestFx() {
		final ProgressHUD mprogressHUD = ProgressHUD.show(SpxxcxActivity.this,
				"请稍等...", false, false, null);
		JSONObject jsonObject = new JSONObject();
		try {
			// If a put throws, the stack trace is printed and the request still goes out with
			// whichever keys were already added.
			jsonObject.put("grzh", BaseApp.getInstance().getSurplusAccount());
			jsonObject.put("zjhm", BaseApp.getInstance().getUserId_2());
		} catch (Exception e) {
			e.printStackTrace();
		}
		api.getCommonYbNk(jsonObject.toString(), "5057",
				"https://gateway.example/miapp/APP_ID_PLACEHOLDER.A0443./gateway?state=app",
				new NetCommonCallBack<String>() {
					@Override
					public void onSuccess(String response) {
						Log.i("response", response);
						mprogressHUD.dismiss();
						spxxcxFxBean = GsonUtils.stringToObject(response,
								new SpxxcxFxBean());
						if (spxxcxFxBean != null) {
							if (spxxcxFxBean.getRecode().equals("000000")) {
								// djzdBean is already set here, because this request is only
								// issued after the dictionary request succeeded.
								handler.sendEmptyMessage(1);
							} else {
								Toast.makeText(SpxxcxActivity.this,
										spxxcxFxBean.getMsg(),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(SpxxcxActivity.this,
									"数据有误,请返回上一界面后重新进入",
									Toast.LENGTH_SHORT).show();
						}
						super.onSuccess(response);
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						if (ex.toString().contains("ConnectException")) {
							mprogressHUD.dismiss();
							Toast.makeText(x.app(), "请检查网络设置!",
									Toast.LENGTH_LONG).show();
						} else if (ex.toString().contains(
								"SocketTimeoutException")) {
							mprogressHUD.dismiss();
							Toast.makeText(x.app(), "请求服务器超时!",
									Toast.LENGTH_LONG).show();
						} else {
							mprogressHUD.dismiss();
							Toast.makeText(x.app(), "数据有误,请返回上一界面后重新进入",
									Toast.LENGTH_LONG).show();
						}
						super.onError(ex, isOnCallback);
					}

					@Override
					public void onFinished() {
						super.onFinished();
					}

				});

	}

	@Override
	protected int getLayout() {
		// Layout supplying the list, btn_search and sv views that findView binds.
		return R.layout.activity_spxxcx;
	}

}
