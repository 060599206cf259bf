/*
 * Shows a progress-lookup screen that first downloads option dictionaries from a gateway, then
 * sends a progress query when the user taps one of the listed categories. getDjzd runs once from
 * initParams. Its success callback fills the four shared lists: grList becomes the tappable rows,
 * and mList, jglxList and rwlxList are stored for later. A tap calls httpRequest with the tapped
 * row's info value. A non-empty reply opens SbcxResultActivity with the raw response and the three
 * stored lists. Taps therefore depend on getDjzd having completed successfully, because that is
 * where grList is assigned.
 */
package com.melriza.hhhtgjj.ui.dk;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.YwblcxFxAdapter;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.bean.more.SbcxResultBean;
import com.melriza.hhhtgjj.bean.ywbl.DjzdBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.ConnectionChecker;
import com.melriza.hhhtgjj.utils.ExpandListView;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class YwblcxActivity extends BaseActivity {

	private static final String TAG = "YwblcxActivity";
	private ScrollView sv;
	private ExpandListView expandlistview;
	private DjzdBean djzdBean;
	/**
	 * Status choices built from sbzt_options as title/info pairs; they are only forwarded to the
	 * result screen.
	 */
	private List<CommonBean> mList;
	private SbcxResultBean sbcxResultBean;
	private List<CommonBean> jglxList;
	private List<CommonBean> rwlxList;
	/**
	 * The rows shown in expandlistview, built from sbgr_options for login type "1" and from
	 * sbdw_options otherwise; a tap position indexes directly into this list.
	 */
	private List<CommonBean> grList;

	/**
	 * Sets up the toolbar and starts the dictionary request. The click listener is attached at
	 * once, but grList is assigned only inside getDjzd's success callback.
	 */
	@Override
	protected void initParams() {
		showBackwardView(true);
		showForwardView(false);
		setTitle("业务办理进度查询");
		getDjzd();
		expandlistview.setOnItemClickListener(
				new ExpandListView.OnItemClickListener() {

					@Override
					public void onItemClick(View view, int position,
							ListAdapter adapter) {
						// The position lines up with grList because the adapter was built from
						// that same list; the row's info becomes the wtlcbh field of the query.
						httpRequest(grList.get(position).getInfo());
					}
				});
	}

	@Override
	protected void findView() {
		sv = (ScrollView) findViewById(R.id.sv);
		expandlistview = (ExpandListView) findViewById(R.id.expandlistview);
	}

	/**
	 * Builds the query body for one category code bh. Login type "1" sends the surplus account and
	 * user id, and "2" sends the unit account in both fields. Any other login type posts an empty
	 * JSON object.
	 */
	private void httpRequest(String bh) {
		ConnectionChecker ck = new ConnectionChecker(this);
		// With no connection the method returns before any spinner is shown, so nothing needs
		// dismissing.
		if (!ck.Check()) {
			return;
		}
		mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
		JSONObject json = new JSONObject();
		try {
			if ("1".equals(BaseApp.getInstance().getLoginType())) {
				json.put("sbrzh", BaseApp.getInstance().getSurplusAccount());
				json.put("sbrzjhm", BaseApp.getInstance().getUserId_2());
				json.put("yhbs", "");
				json.put("sbzt", "");
				json.put("wtlcbh", bh);
				json.put("zdjg", "");
				json.put("rwlx", "");
				// Always asks for the first page of 10 records; this method never advances the
				// page.
				json.put("pageSize", "10");
				json.put("pageNo", "1");
				json.put("ksrq", "");
				json.put("jsrq", "");
			} else if ("2".equals(BaseApp.getInstance().getLoginType())) {
				json.put("sbrzjhm", BaseApp.getInstance().getUnitaccnum());
				json.put("sbrzh", BaseApp.getInstance().getUnitaccnum());
				json.put("yhbs", "");
				json.put("sbzt", "");
				json.put("wtlcbh", bh);
				json.put("zdjg", "");
				json.put("rwlx", "");
				json.put("pageSize", "10");
				json.put("pageNo", "1");
				json.put("ksrq", "");
				json.put("jsrq", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		api.getCommonYb(json.toString(),
				"https://api.example/miapp/YOUR_APP_ID.A8802./gateway?state=app",
				new NetCommonCallBack<String>() {
					@Override
					public void onSuccess(String response) {
						Log.i(TAG, "response = " + response);
						dialogdismiss();
						// A null result from the parse is treated as malformed data, and the user
						// is told to leave and re-enter the screen.
						sbcxResultBean = GsonUtils.stringToObject(response,
								new SbcxResultBean());
						if (sbcxResultBean != null) {
							// "0" is the success code for this endpoint; a success with zero
							// records shows a dialog instead of navigating.
							if (sbcxResultBean.getReturnCode().equals("0")) {
								if (sbcxResultBean.getData().size() != 0) {
									Intent intent = new Intent(
											YwblcxActivity.this,
											SbcxResultActivity.class);
									// The result screen receives the raw response string rather
									// than the parsed bean, along with the dictionary lists it
									// needs to label the fields.
									intent.putExtra("result", response);
									intent.putExtra("mList", (Serializable) mList);
									intent.putExtra("jglxList", (Serializable) jglxList);
									intent.putExtra("rwlxList", (Serializable) rwlxList);
									startActivity(intent);
								} else
									showMsgDialogtishi(YwblcxActivity.this,
											"暂无相关数据", false);
							} else {
								Toast.makeText(YwblcxActivity.this,
										sbcxResultBean.getMsg(),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(YwblcxActivity.this,
									"数据有误,请返回上一界面后重新进入",
									Toast.LENGTH_SHORT).show();
						}
						super.onSuccess(response);
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						dialogdismiss();
						// Errors are classified by matching the exception's string form; errors
						// other than connect and timeout show no toast here.
						if (ex.toString().contains("ConnectException")) {
							Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG)
									.show();
						} else if (ex.toString().contains(
								"SocketTimeoutException")) {
							Toast.makeText(x.app(), "请求服务器超时!",
									Toast.LENGTH_LONG).show();
						}
						super.onError(ex, isOnCallback);
					}

					@Override
					public void onFinished() {
						// The spinner is dismissed on the success, error and finished paths alike,
						// so whichever callbacks run, it is closed.
						dialogdismiss();
						super.onFinished();
					}
				});
	}

	/**
	 * Posts an empty JSON body with the code "5057" to fetch every option list this screen uses,
	 * showing a spinner while it waits.
	 */
	private void getDjzd() {
		mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
		JSONObject json = new JSONObject();
		api.getCommonYbNk(json.toString(), "5057",
				"https://api.example/miapp/YOUR_APP_ID.A0801./gateway?state=app",
				new NetCommonCallBack<String>() {
					@Override
					public void onSuccess(String response) {
						Log.i("response", response);
						dialogdismiss();
						djzdBean = GsonUtils.stringToObject(response,
								new DjzdBean());
						if (djzdBean != null) {
							// These lists are recreated before the recode check. A reply that
							// parses but fails therefore leaves them empty rather than keeping
							// older data.
							mList = new ArrayList<CommonBean>();
							jglxList = new ArrayList<CommonBean>();
							rwlxList = new ArrayList<CommonBean>();
							// This endpoint signals success with "000000", unlike the "0" checked
							// in httpRequest.
							if (djzdBean.getRecode().equals("000000")) {
								// Individual logins (type "1") list sbgr_options; every other
								// login type lists sbdw_options. Both branches copy title, info,
								// name and format.
								if ("1".equals(BaseApp.getInstance()
										.getLoginType())) {
									grList = new ArrayList<CommonBean>();
									for (int i = 0; i < djzdBean
											.getSbgr_options().size(); i++) {
										CommonBean commonBean = new CommonBean();
										commonBean.setTitle(djzdBean
												.getSbgr_options().get(i)
												.getTitle());
										commonBean.setInfo(djzdBean
												.getSbgr_options().get(i)
												.getInfo());
										commonBean.setName(djzdBean
												.getSbgr_options().get(i)
												.getName());
										commonBean.setFormat(djzdBean
												.getSbgr_options().get(i)
												.getFormat());										
										grList.add(commonBean);
									}
									YwblcxFxAdapter adapter = new YwblcxFxAdapter(
											YwblcxActivity.this, grList);
									expandlistview.setAdapter(adapter);
									// A new adapter is created on each successful load, so
									// repeated loads replace the rows instead of appending to
									// them.
									adapter.notifyDataSetChanged();
								} else {
									grList = new ArrayList<CommonBean>();
									for (int i = 0; i < djzdBean
											.getSbdw_options().size(); i++) {
										CommonBean commonBean = new CommonBean();
										commonBean.setTitle(djzdBean
												.getSbdw_options().get(i)
												.getTitle());
										commonBean.setInfo(djzdBean
												.getSbdw_options().get(i)
												.getInfo());
										commonBean.setName(djzdBean
												.getSbdw_options().get(i)
												.getName());
										commonBean.setFormat(djzdBean
												.getSbdw_options().get(i)
												.getFormat());										
										grList.add(commonBean);
									}
									YwblcxFxAdapter adapter = new YwblcxFxAdapter(
											YwblcxActivity.this, grList);
									expandlistview.setAdapter(adapter);
									adapter.notifyDataSetChanged();
								}

								String[] sbzthj = new String[djzdBean
										.getSbzt_options().size()];
								String[] sbzthj_info = new String[djzdBean
										.getSbzt_options().size()];
								// Each sbzt option is copied into mList as a title/info pair, and
								// the same values are stored at index j of the two arrays.
								for (int j = 0; j < djzdBean.getSbzt_options()
										.size(); j++) {
									CommonBean model1 = new CommonBean();
									model1.setTitle(djzdBean
											.getSbzt_options().get(j).getTitle());
									model1.setInfo(djzdBean
											.getSbzt_options().get(j).getInfo());
									mList.add(model1);
									sbzthj[j] = djzdBean
											.getSbzt_options().get(j).getTitle();
									sbzthj_info[j] = djzdBean
											.getSbzt_options().get(j).getInfo();
								}

								// Only title and info are copied for result types, unlike the
								// grList rows, which also carry name and format.
								for (int j = 0; j < djzdBean.getJglx_options()
										.size(); j++) {
									CommonBean model1 = new CommonBean();
									model1.setTitle(djzdBean
											.getJglx_options().get(j).getTitle());
									model1.setInfo(djzdBean
											.getJglx_options().get(j).getInfo());
									jglxList.add(model1);
								}

								for (int j = 0; j < djzdBean.getRwlx_options()
										.size(); j++) {
									CommonBean model1 = new CommonBean();
									model1.setTitle(djzdBean
											.getRwlx_options().get(j).getTitle());
									model1.setInfo(djzdBean
											.getRwlx_options().get(j).getInfo());
									rwlxList.add(model1);
								}
								// The scroll view is made visible only on this full-success path;
								// the failure paths leave its visibility unchanged.
								sv.setVisibility(View.VISIBLE);
							} else {
								Toast.makeText(YwblcxActivity.this,
										djzdBean.getMsg(), Toast.LENGTH_SHORT)
										.show();
							}
						} else {
							Toast.makeText(YwblcxActivity.this,
									"数据有误,请返回上一界面后重新进入",
									Toast.LENGTH_SHORT).show();
						}
						super.onSuccess(response);
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						dialogdismiss();
						// Same string-based error classification as in httpRequest.
						if (ex.toString().contains("ConnectException")) {
							Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG)
									.show();
						} else if (ex.toString().contains(
								"SocketTimeoutException")) {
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

	@Override
	protected int getLayout() {
		// Layout inflated by BaseActivity; it must contain the sv and expandlistview ids used in
		// findView.
		return R.layout.activity_gjj_ywblcx;
	}
}
