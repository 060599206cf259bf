/*
 * Lists the unit's printable deposit records and opens one record's detail page on tap, using two
 * chained requests. On start, httpRequestGetSlh fetches an instance value; only on its success
 * code does httpRequestFx send that value together with the unit account number. A successful
 * listing is posted to the handler, which builds two lists of equal length from the result: mList
 * with only the summary fields for display, and rList with every field. The item listener reads
 * rList by the tapped position, so it depends on the handler having filled rList first.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.DkjqdyFxAdapter;
import com.melriza.hhhtgjj.bean.gjj.ComTIBean;
import com.melriza.hhhtgjj.bean.gjj.ZhmxcxBean;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.bean.more.DwzfgjjjcqkFxBean;
import com.melriza.hhhtgjj.bean.more.GetSlhBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.ExpandListView;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

public class DwzfgjjjcqkFxActivity extends BaseActivity {

	private DwzfgjjjcqkFxBean dwzfgjjjcqkFxBean;
	private GetSlhBean getSlhBean;
	/**
	 * Filled by httpRequestGetSlh and sent as "slh" by httpRequestFx.
	 */
	private String instance;
	private List<ZhmxcxBean> mList;

	private ExpandListView list;
	private List<ZhmxcxBean> rList;
	private ScrollView sv;

	@Override
	protected int getLayout() {
		return R.layout.activity_dkjqfx;
	}

	@Override
	protected void initParams() {
		setTitle("单位住房公积金缴存证明查询");
		showBackwardView(true);
		showForwardView(true);

		// The listing request is not made here; it runs only from this request's success path,
		// because it needs instance.
		httpRequestGetSlh();

		list.setOnItemClickListener(new ExpandListView.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position, ListAdapter adapter) {
				// Copies each ComTIBean of the tapped record into a CommonBean, the type
				// DwgjjjcqkdyActivity reads back. Positions in rList match rows in mList, so
				// tapping the second row reads rList.get(1).
				List<CommonBean> list=new ArrayList<>();
				for(int i=0;i<rList.get(position).getZhmxcxsub().size();i++){
					CommonBean bean=new CommonBean();
					bean.setTitle(rList.get(position).getZhmxcxsub().get(i).getTitle());
					bean.setInfo(rList.get(position).getZhmxcxsub().get(i).getInfo());
					bean.setName(rList.get(position).getZhmxcxsub().get(i).getName());
					list.add(bean);
				}
				Intent intent=new Intent(DwzfgjjjcqkFxActivity.this,DwgjjjcqkdyActivity.class);
				// ArrayList implements Serializable, which is what lets the cast pass the list as
				// an extra.
				intent.putExtra("list", (Serializable)list);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void findView() {
		list= (ExpandListView) findViewById(R.id.list);
		sv= (ScrollView) findViewById(R.id.sv);
	}

	private void httpRequestFx() {
		final ProgressHUD mprogressHUD = ProgressHUD.show(this, "请稍等...",
				false, false, null);
		JSONObject object = new JSONObject();
		try {
			object.put("dwzh", BaseApp.getInstance().getUnitaccnum());
			object.put("slh", instance);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	api.getCommonYbNk(object.toString(), "5863", "https://api.example/miapp/APP_ID.A0903./gateway?state=app", new NetCommonCallBack<String>() {
			@Override
			public void onSuccess(String response) {
				Log.i("response", response);
				mprogressHUD.dismiss();
				dwzfgjjjcqkFxBean = GsonUtils.stringToObject(response, new DwzfgjjjcqkFxBean());
				if (dwzfgjjjcqkFxBean != null) {
					if (dwzfgjjjcqkFxBean.getRecode().equals("000000")) {
						// Message 1 hands the parsed result to the handler, which builds and shows
						// the list.
						handler.sendEmptyMessage(1);
					} else {
						Toast.makeText(DwzfgjjjcqkFxActivity.this, dwzfgjjjcqkFxBean.getMsg(), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(DwzfgjjjcqkFxActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
				}
				super.onSuccess(response);
			}

			@Override
			public void onError(Throwable e, boolean isOnCallback) {
				if (e.toString().contains("ConnectException")) {
					mprogressHUD.dismiss();
					Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
				} else if (e.toString().contains("SocketTimeoutException")) {
					mprogressHUD.dismiss();
					Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
				} else {
					mprogressHUD.dismiss();
					Toast.makeText(x.app(), "数据有误,请返回上一界面后重新进入", Toast.LENGTH_LONG).show();
				}
				super.onError(e, isOnCallback);
			}

			@Override
			public void onFinished() {
				super.onFinished();
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					if (dwzfgjjjcqkFxBean != null) {
						// getResult is a list of records, and each record is a list of fields. An
						// empty result shows a dialog instead of the list.
						if (dwzfgjjjcqkFxBean.getResult().size() != 0) {
							mList = new ArrayList<>();
							rList = new ArrayList<>();
							// mList keeps only the summary fields shown in the list, rList keeps every field for the detail page
							for (int i = 0; i < dwzfgjjjcqkFxBean.getResult().size(); i++) {
								ZhmxcxBean bean = new ZhmxcxBean();
								ZhmxcxBean rbean = new ZhmxcxBean();
								List<ComTIBean> mL = new ArrayList<>();
								List<ComTIBean> rL = new ArrayList<>();
								for (int j = 0; j < dwzfgjjjcqkFxBean.getResult().get(i).size(); j++) {
									ComTIBean subBean = new ComTIBean();
									subBean.setTitle(dwzfgjjjcqkFxBean.getResult().get(i).get(j).getTitle());
									subBean.setInfo(dwzfgjjjcqkFxBean.getResult().get(i).get(j).getInfo());
									subBean.setName(dwzfgjjjcqkFxBean.getResult().get(i).get(j).getName());
									rL.add(subBean);
									// This is called on every pass with the same rL object, so
									// rbean ends up holding all fields. A record with zero fields
									// never calls it.
									rbean.setZhmxcxsub(rL);
									// Only fields named acBh, acDwmc or acDwzh go into the
									// summary, in the order the record lists them. A record with
									// none of them never gets a summary list set.
									if (dwzfgjjjcqkFxBean.getResult().get(i).get(j).getName().equals("acBh")) {
										ComTIBean subBean2 = new ComTIBean();
										subBean2.setTitle(dwzfgjjjcqkFxBean.getResult().get(i).get(j).getTitle());
										subBean2.setInfo(dwzfgjjjcqkFxBean.getResult().get(i).get(j).getInfo());
										subBean2.setName(dwzfgjjjcqkFxBean.getResult().get(i).get(j).getName());
										mL.add(subBean2);
										bean.setZhmxcxsub(mL);
									} else if (dwzfgjjjcqkFxBean.getResult().get(i).get(j).getName().equals("acDwmc")) {
										ComTIBean subBean2 = new ComTIBean();
										subBean2.setTitle(dwzfgjjjcqkFxBean.getResult().get(i).get(j).getTitle());
										subBean2.setInfo(dwzfgjjjcqkFxBean.getResult().get(i).get(j).getInfo());
										subBean2.setName(dwzfgjjjcqkFxBean.getResult().get(i).get(j).getName());
										mL.add(subBean2);
										bean.setZhmxcxsub(mL);
									} else if (dwzfgjjjcqkFxBean.getResult().get(i).get(j).getName().equals("acDwzh")) {
										ComTIBean subBean2 = new ComTIBean();
										subBean2.setTitle(dwzfgjjjcqkFxBean.getResult().get(i).get(j).getTitle());
										subBean2.setInfo(dwzfgjjjcqkFxBean.getResult().get(i).get(j).getInfo());
										subBean2.setName(dwzfgjjjcqkFxBean.getResult().get(i).get(j).getName());
										mL.add(subBean2);
										bean.setZhmxcxsub(mL);
									}
								}
								// Both beans are added at index i, so mList and rList stay aligned
								// position by position.
								mList.add(bean);
								rList.add(rbean);
							}
							DkjqdyFxAdapter adapter = new DkjqdyFxAdapter(DwzfgjjjcqkFxActivity.this, mList);
							list.setAdapter(adapter);
							sv.setVisibility(View.VISIBLE);
						} else {
							showMsgDialogtishi(DwzfgjjjcqkFxActivity.this, "当前账户暂无可打印的证明", true);
						}
					} else {
						showMsgDialogtishi(DwzfgjjjcqkFxActivity.this, "数据有误，请稍候再试或请到柜台办理", true);
					}
					break;
			}

		}

		;

	};

	private void httpRequestGetSlh() {
		// Shown until the reply or an error arrives, and dismissed in each callback path.
		final ProgressHUD mprogressHUD = ProgressHUD.show(this, "获取中...", false, false, null);
		JSONObject object = new JSONObject();
		// Sent with an empty JSON body; the reply's instance is the only value this screen keeps
		// from it.
		api.getCommonYbNk(object.toString(), "5064", "https://api.example/miapp/APP_ID.A0501./gateway?state=app", new NetCommonCallBack<String>() {
			@Override
			public void onSuccess(String response) {
				Log.i("response", response);
				mprogressHUD.dismiss();
				getSlhBean = GsonUtils.stringToObject(response, new GetSlhBean());
				if (getSlhBean != null) {
					if (getSlhBean.getRecode().equals("000000")) {
						instance =	getSlhBean.getInstance();
						httpRequestFx();
					} else {
						// A non-success code stops the chain here, so no listing request is made
						// and the list stays hidden.
						showMsgDialogtishi(DwzfgjjjcqkFxActivity.this, getSlhBean.getMsg(), true);
					}
				} else {
					showMsgDialogtishi(DwzfgjjjcqkFxActivity.this, "数据有误,请返回上一界面后重新进入", true);
				}
				super.onSuccess(response);
			}

			@Override
			public void onError(Throwable e, boolean isOnCallback) {
				// Errors are matched by their toString text in the same way as the other requests
				// on these screens.
				if (e.toString().contains("ConnectException")) {
					mprogressHUD.dismiss();
					Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
				} else if (e.toString().contains("SocketTimeoutException")) {
					mprogressHUD.dismiss();
					Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
				} else {
					mprogressHUD.dismiss();
					Toast.makeText(x.app(), "数据有误,请返回上一界面后重新进入", Toast.LENGTH_LONG).show();
				}
				super.onError(e, isOnCallback);
			}

			@Override
			public void onFinished() {
				super.onFinished();
			}
		});
	}

}
