/*
 * Shows the handling-progress records of one submission, identified by the "sbh" Intent extra, and
 * offers to revoke it. The detail query posts JSON to the gateway through the inherited api,
 * parses the reply into SbcxxqBean and binds its data list to the ExpandListView through the inner
 * adapter, which turns status codes into labels using the CommonBean list from the Intent.
 * Revoking goes through a confirmation dialog, then a second request, then a result dialog that
 * opens SbcxResultActivity. initParams writes into views that findView assigns, so findView must
 * run first.
 */
package com.melriza.hhhtgjj.ui.dk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.bean.more.SbcxqxBean;
import com.melriza.hhhtgjj.bean.more.SbcxxqBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.ConnectionChecker;
import com.melriza.hhhtgjj.utils.ExpandListView;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.utils.MyDialog;
import com.melriza.hhhtgjj.utils.MyDialogtishi;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class SbcxQxActivity extends BaseActivity {

	private static final String TAG = "SbcxQxActivity";
	private TextView bt;
	private ExpandListView expandlistview;
	private TextView ywmc;
	private String sbh;
	/**
	 * Status lookup table from the "mList" extra; the adapter matches each record's sbzt against
	 * getInfo() and shows getTitle().
	 */
	private  List<CommonBean>  rList;
	private TextView chexiao;
	private String title;
	private String ywmcString;
	protected MyDialog dialog1;
	private ScrollView sv;
	private String sbzt;
	protected MyDialogtishi tishi;

	@Override
	protected void initParams() {
		showBackwardView(true);
		showForwardView(false);
		setTitle("业务办理进度查询");
		sbh = getIntent().getStringExtra("sbh");
		title = getIntent().getStringExtra("bt");
		ywmcString = getIntent().getStringExtra("ywmc");
		// sbzt is compared with equals below, so the caller must always supply this extra.
		sbzt = getIntent().getStringExtra("sbzt");
		rList = (List<CommonBean>) getIntent().getSerializableExtra("mList");
		httpRequest(sbh);
		bt.setText(title);
		ywmc.setText(ywmcString);
		if (sbzt.equals("0")) {
			chexiao.setVisibility(View.GONE);
		}else {
			chexiao.setVisibility(View.GONE);
		}
		// Tapping only opens the confirmation dialog; no revoke request is sent until the user
		// confirms.
		chexiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCxConfirmDialog(sbh);
			}
		});
	}
	@Override
	protected void findView() {
		sv = (ScrollView) findViewById(R.id.sv);
		bt = (TextView) findViewById(R.id.bt);
		ywmc = (TextView) findViewById(R.id.ywmc);
		expandlistview = (ExpandListView) findViewById(R.id.expandlistview);
		chexiao = (TextView) findViewById(R.id.chexiao);
	}

	/**
	 * 查询接口
	 * @param sbh
	 */
	private void httpRequest(String sbh) {
		// When offline, nothing is sent and no progress indicator is shown, so the scroll view
		// stays in its layout state.
		if (!new ConnectionChecker(this).Check()) {
			return;
		}
		// mprogressHUD is inherited shared state; both requests overwrite it, and their callbacks
		// dismiss it.
		mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
		JSONObject json = new JSONObject();
		try {
			json.put("sbh", sbh);
			// Always asks for the first page of 10, so at most one page of records is listed.
			json.put("pageSize", "10");
			json.put("pageNo", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		api.getCommonYb(json.toString(), "https://gateway.example/miapp/App00047100.A8804./gateway?state=app",
				new NetCommonCallBack<String>() {
					@Override
					public void onSuccess(String response) {
						Log.i(TAG, "response = " + response);
						dialogdismiss();
						SbcxxqBean bean = GsonUtils.stringToObject(response,
								new SbcxxqBean());
						// Three outcomes: null parse gives a toast, a returnCode other than "0"
						// toasts the server's message, and an empty data list opens a dialog.
						if (bean != null) {
							if (bean.getReturnCode().equals("0")) {
								if (bean.getData().size() != 0) {
									// The adapter only reads element 0, so the single bean is
									// wrapped in a one-element list.
									List<SbcxxqBean> list = new ArrayList<SbcxxqBean>();
									list.add(bean);
									SbcxQxAdapter adapter = new SbcxQxAdapter(SbcxQxActivity.this,
											list,rList);
									expandlistview.setAdapter(adapter);
									adapter.notifyDataSetChanged();
									// The scroll view is made visible only here, after data has
									// been bound.
									sv.setVisibility(View.VISIBLE);
								}else {
									showMsgDialogtishi(SbcxQxActivity.this, "数据有误,请返回上一界面后重新进入", false);
								}
							}else {
								Toast.makeText(SbcxQxActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
							}
						}else {
							Toast.makeText(SbcxQxActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
						}
						super.onSuccess(response);
					}
					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						dialogdismiss();
						// 直接重写父类方法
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
						// Dismissing in onFinished covers every completion path, including ones
						// that skip the success and error branches.
						dialogdismiss();
						super.onFinished();
					}
				});
	}

	private void showCxConfirmDialog(final String sbh) {
		// 提示弹窗口
		dialog1 = new MyDialog(this);
		dialog1.setTitle("提示");
		dialog1.setMessage("是否确认撤销?");
		dialog1.setCanceledOnTouchOutside(false);
		// The dialog cannot be cancelled by touching outside it or by the back key, so the user
		// must choose confirm or cancel.
		dialog1.setCancelable(false);
		dialog1.setYesOnclickListener("确认", new MyDialog.onYesOnclickListener() {
			@Override
			public void onYesClick() {
				dialog1.dismiss();
				httpRequestCx(sbh);
			}
		});
		dialog1.setNoOnclickListener("取消", new MyDialog.onNoOnclickListener() {
			@Override
			public void onNoClick() {
				dialog1.dismiss();
			}
		});
		dialog1.show();
	}

	private void httpRequestCx(String sbh) {
		if (!new ConnectionChecker(this).Check()) {
			return;
		}
		mprogressHUD = ProgressHUD.show(this, "撤销中...", false, false, null);
		JSONObject json = new JSONObject();
		try {
			json.put("sbh", sbh);
			// slh and reason are sent as empty strings; only sbh identifies what to revoke.
			json.put("slh", "");
			json.put("reason", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		api.getCommonYb(json.toString(), "https://gateway.example/miapp/App00047100.A8803./gateway?state=app",
				new NetCommonCallBack<String>() {
					@Override
					public void onSuccess(String response) {
						Log.i("TAG", "response = " + response);
						// Unlike the query, this dismisses mprogressHUD directly and onFinished
						// does not dismiss it.
						mprogressHUD.dismiss();
						SbcxqxBean bean = GsonUtils.stringToObject(response,
								new SbcxqxBean());
						if (bean != null) {
							if (bean.getReturnCode().equals("0")) {
								// Only a returnCode of "0" leads to the result dialog and on to
								// the result screen.
								showMsgDialogResult(SbcxQxActivity.this, "撤销成功");
							}else {
								Toast.makeText(SbcxQxActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
							}
						}else {
							Toast.makeText(SbcxQxActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
						}
						super.onSuccess(response);
					}
					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						mprogressHUD.dismiss();
						// 直接重写父类方法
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
						super.onFinished();
					}
				});
	}

	/**
	 * Lists the data records of the first bean only, one row per record, using item_sbcxmx rows.
	 */
	public class SbcxQxAdapter extends BaseAdapter {

		private Context mContext;
		private List<SbcxxqBean> list;
		private  List<CommonBean>  mList;

		public SbcxQxAdapter(Context context, List<SbcxxqBean> quxiaoList, List<CommonBean> rList) {
			mContext = context;
			list = quxiaoList;
			mList = rList;
		}

		@Override
		public int getCount() {
			// Requires a non-empty outer list; the activity only builds the adapter after checking
			// that data is non-empty.
			return list.get(0).getData().size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(0).getData().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int po, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when there is no recycled view; its child views are
			// cached in a ViewHolder stored as the tag.
			if (convertView == null) {
				convertView = View.inflate(mContext,R.layout.item_sbcxmx, null);
				holder = new ViewHolder();
				holder.clzt = (TextView) convertView.findViewById(R.id.clzt);
				holder.clsj = (TextView) convertView.findViewById(R.id.clsj);
				holder.czyxm = (TextView) convertView.findViewById(R.id.czyxm);
				holder.czyzh = (TextView) convertView.findViewById(R.id.czyzh);
				holder.linearLayoutThyy = (LinearLayout) convertView.findViewById(R.id.linearLayout_thyy);
				holder.thyy = (TextView) convertView.findViewById(R.id.thyy);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The status label comes from the CommonBean whose getInfo() equals the row's sbzt,
			// and the last match wins. If nothing matches, clzt stays empty rather than keeping the
			// text of a recycled row.
			holder.clzt.setText("");
			for (int i=0;i<mList.size();i++) {
				if (mList.get(i).getInfo().equals(list.get(0).getData().get(po).getSbzt())) {
					holder.clzt.setText(mList.get(i).getTitle());
				}
			}
			// Keeps the first 19 characters of cjsj; a value shorter than 19 characters would
			// throw StringIndexOutOfBoundsException.
			holder.clsj.setText(list.get(0).getData().get(po).getCjsj().substring(0,19));
			holder.czyxm.setText(list.get(0).getData().get(po).getCzyxm());
			holder.czyzh.setText(list.get(0).getData().get(po).getCzy());
			// Status "3" reveals the reason row. The reason text is set in both branches, so a
			// recycled row never keeps another record's reason.
			if (list.get(0).getData().get(po).getSbzt().equals("3")) {
				holder.thyy.setText(list.get(0).getData().get(po).getReason());
				holder.linearLayoutThyy.setVisibility(View.VISIBLE);
			}else{
				holder.thyy.setText(list.get(0).getData().get(po).getReason());
				holder.linearLayoutThyy.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * Holds the child views of one recycled row so getView avoids repeated findViewById calls.
	 */
	public class ViewHolder {
		TextView clzt;
		TextView clsj;
		TextView czyxm;
		TextView czyzh;
		LinearLayout linearLayoutThyy;
		TextView thyy;
	}
	@Override
	protected int getLayout() {
		return R.layout.activity_gjj_sbcxmx;
	}

	/**
	 * Touching outside closes the dialog without navigating; only the confirm button opens the
	 * result screen.
	 */
	protected void showMsgDialogResult(Activity context, String msg) {

		// 提示弹窗口
		tishi = new MyDialogtishi(context);
		tishi.setTitle("提示");
		tishi.setMessage(msg);
		tishi.setCanceledOnTouchOutside(true);
		tishi.setYesOnclickListener("确定",
				new MyDialogtishi.onYesOnclickListener() {
					@Override
					public void onYesClick() {
						tishi.dismiss();
						Intent intent = new Intent(
								SbcxQxActivity.this,
								SbcxResultActivity.class);
						// ---永远只打开一个Activity
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// With FLAG_ACTIVITY_CLEAR_TOP, if SbcxResultActivity is already in the
						// task, the activities above it, including this one, are finished and not
						// stacked again.
						startActivity(intent);
					}
				});
		tishi.show();
	}

}
