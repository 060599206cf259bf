/*
 * Shows the signed-in user's business-application progress records as a list, in two chained
 * network calls. initParams starts getDjzd, which fetches dictionary options and copies them into
 * three code-to-title lists (mList, jglxList, rwlxList). Only after all three are filled does it
 * call httpRequest, which queries the records and stores them in sbcxResultBean. On a non-empty
 * result it posts message 1 to handler, which builds SbcxResultAdapter, fills expandlistview and
 * reveals the scroll view. The adapter uses the three lists to turn each record's codes into
 * display titles, and its "chakan" view opens SbcxQxActivity for that record.
 */
package com.melriza.hhhtgjj.ui.dk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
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

/**
 * 申请进度查询
 */
public class SbcxResultActivity extends BaseActivity {

	private static final String TAG = "SbcxResultActivity";
	private ExpandListView expandlistview;
	private ProgressHUD jzProgressHUD;
	/**
	 * Written by the httpRequest success callback and read by handler when it builds the adapter.
	 */
	private SbcxResultBean sbcxResultBean;
	private ScrollView sv;
	private DjzdBean djzdBean;
	/**
	 * The three lists below pair a display title with an info code. They are filled in getDjzd
	 * before httpRequest runs, so the adapter can match record codes against them.
	 */
	private List<CommonBean> jglxList;
	private List<CommonBean> mList;
	private List<CommonBean> rwlxList;
	/**
	 * Only what == 1 is handled, and httpRequest posts it only when the result holds at least one
	 * record.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
				// The adapter reads index 0 of this list, so it always holds exactly the one
				// result bean.
				List<SbcxResultBean> list = new ArrayList<>();
				if(sbcxResultBean!=null){
					list.add(sbcxResultBean);
					SbcxResultAdapter adapter = new SbcxResultAdapter(SbcxResultActivity.this,list,mList,rwlxList,jglxList);
					expandlistview.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					// The list only becomes visible on this success path; the empty and error
					// paths leave it as the layout sets it.
					sv.setVisibility(View.VISIBLE);
					jzProgressHUD.dismiss();
				}
			}
		}
	};
	@Override
	protected void initParams() {
		showBackwardView(true);
		showForwardView(false);
		setTitle("业务办理进度查询");
		// Starts the chain: dictionary request first, then the record query from inside its
		// success callback.
		getDjzd();
	}

	@Override
	protected void findView() {
		sv = (ScrollView) findViewById(R.id.sv);
		expandlistview = (ExpandListView) findViewById(R.id.expandlistview);
	}

	private void getDjzd() {
		mprogressHUD = ProgressHUD.show(this, "请求中...", false, false,null);
		JSONObject object = new JSONObject();
		// Sends an empty JSON object under service code "5057"; the response carries recode, msg
		// and the three option arrays.
		api.getCommonYbNk(object.toString(), "5057", "https://gateway.example/miapp/APP_ID.A0801./gateway?state=app", new NetCommonCallBack<String>() {
			@Override
			public void onFinished() {
				dialogdismiss();
				super.onFinished();
			}
			
			@Override
			public void onSuccess(String response) {
				Log.i("response",response);
				mprogressHUD.dismiss();
				djzdBean = GsonUtils.stringToObject(response,new DjzdBean());
				if(djzdBean!=null){
					mList = new ArrayList<>();
					jglxList = new ArrayList<>();
					rwlxList = new ArrayList<>();
					// Only recode "000000" builds the dictionaries and goes on to the record
					// query; any other code shows the server's msg and stops there.
					if(djzdBean.getRecode().equals("000000")){
						String [] sbzt = new String[djzdBean.getSbzt_options().size()];
						String [] sbztInfo = new String[djzdBean.getSbzt_options().size()];
						// Copies each status option into mList in server order, so the adapter's
						// lookup sees the same order the server sent.
						for (int i = 0; i < djzdBean.getSbzt_options().size(); i++) {
							CommonBean bean = new CommonBean();
							bean.setTitle(djzdBean.getSbzt_options().get(i).getTitle());
							bean.setInfo(djzdBean.getSbzt_options().get(i).getInfo());
							mList.add(bean);
							sbzt[i] = djzdBean.getSbzt_options().get(i).getTitle();
							sbztInfo[i] = djzdBean.getSbzt_options().get(i).getInfo();
						}
						for (int i = 0; i < djzdBean.getJglx_options().size(); i++) {
							CommonBean bean = new CommonBean();
							bean.setTitle(djzdBean.getJglx_options().get(i).getTitle());
							bean.setInfo(djzdBean.getJglx_options().get(i).getInfo());
							jglxList.add(bean);
						}
						for (int i = 0; i < djzdBean.getRwlx_options().size(); i++) {
							CommonBean bean = new CommonBean();
							bean.setTitle(djzdBean.getRwlx_options().get(i).getTitle());
							bean.setInfo(djzdBean.getRwlx_options().get(i).getInfo());
							rwlxList.add(bean);
						}
						// Runs only after all three lists are built, so the adapter never receives
						// null dictionaries on this path.
						httpRequest();
					}else{
						Toast.makeText(SbcxResultActivity.this, djzdBean.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(SbcxResultActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
				}
				super.onSuccess(response);
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dialogdismiss();
				// Errors are classified by the exception's text; any other error type gets no
				// toast here.
				if (ex.toString().contains("ConnectException")) {
					Toast toast = Toast.makeText(x.app(),"请检查网络设置!", Toast.LENGTH_LONG);
					toast.show();
				} else if (ex.toString().contains("SocketTimeoutException")) {
					Toast toast = Toast.makeText(x.app(), "请求服务器超时!",Toast.LENGTH_LONG);
					toast.show();
				}
				super.onError(ex, isOnCallback);
			}
																		});
		
	}
	/**
	 * 申请进度查询
	 */
	private void httpRequest() {
		// When the check returns false, nothing is sent and no progress dialog is shown.
		if (!new ConnectionChecker(this).Check()) {
			return;
		} else {
			jzProgressHUD = ProgressHUD.show(this, "加载中...", false,false, null);
			JSONObject object = new JSONObject();
			try {
				// Login type "1" sends the surplus account and the second user id, while type "2"
				// sends the unit account number in both fields. Any other type leaves the object
				// as {}, and the request is still sent.
				if("1".equals(BaseApp.getInstance().getLoginType())){
					object.put("sbrzh", BaseApp.getInstance().getSurplusAccount());
					object.put("sbrzjhm", BaseApp.getInstance().getUserId_2());
					object.put("yhbs", "");
					object.put("sbzt", "");
					object.put("wtlcbh", "");
					object.put("zdjg", "");
					object.put("rwlx", "");
					// Asks for page 1 with a page size of 10; no later page is requested anywhere
					// in this class.
					object.put("pageSize", "10");
					object.put("pageNo", "1");
					object.put("ksrq", "");
					object.put("jsrq", "");
				}else if("2".equals(BaseApp.getInstance().getLoginType())){
            		object.put("sbrzjhm", BaseApp.getInstance().getUnitaccnum());
            		object.put("sbrzh", BaseApp.getInstance().getUnitaccnum());
            		object.put("yhbs", "");
					object.put("sbzt", "");
					object.put("wtlcbh", "");
					object.put("zdjg", "");
					object.put("rwlx", "");
					object.put("pageSize", "10");
					object.put("pageNo", "1");
					object.put("ksrq", "");
					object.put("jsrq", "");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			api.getCommonYb(object.toString(),"https://gateway.example/miapp/APP_ID.A8802./gateway?state=app",new NetCommonCallBack<String>() {
						@Override
						public void onSuccess(String response) {
							Log.i(TAG, "response = "+response);
							sbcxResultBean = GsonUtils.stringToObject(response,new SbcxResultBean());
							if(sbcxResultBean!=null){
								// This service reports success as returnCode "0", unlike the
								// dictionary call's "000000".
								if(sbcxResultBean.getReturnCode().equals("0")){
									if(sbcxResultBean.getData().size()!=0){
										// Adapter setup runs in handler, which was created on the
										// main thread when the activity was built, so the views
										// are touched on that thread's looper.
										Message message = new Message();
										message.what = 1;
										handler.sendMessage(message);
									}else{
										// With no records the progress dialog closes and a notice
										// dialog appears, and the list stays hidden.
										jzProgressHUD.dismiss();
										showMsgDialogtishi(SbcxResultActivity.this, "暂无相关数据", false);
									}
								}else{
									jzProgressHUD.dismiss();
									Toast.makeText(SbcxResultActivity.this, sbcxResultBean.getMsg(), Toast.LENGTH_SHORT).show();
								}
							}else{
								jzProgressHUD.dismiss();
								Toast.makeText(SbcxResultActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
							}

							super.onSuccess(response);
						}

						@Override
						public void onError(Throwable ex,
								boolean isOnCallback) {
							jzProgressHUD.dismiss();
							if (ex.toString().contains("ConnectException")) {
								Toast toast = Toast.makeText(x.app(),
										"请检查网络设置!", Toast.LENGTH_LONG);
								toast.show();
							} else if (ex.toString().contains(
									"SocketTimeoutException")) {
								Toast toast = Toast.makeText(x.app(),
										"请求服务器超时!", Toast.LENGTH_LONG);
								toast.show();
							}
							super.onError(ex, isOnCallback);
						}

						@Override
						public void onFinished() {
							super.onFinished();
						}

					});
		}
	}
	/**
	 * Lists the records of a single result bean and turns each code into a title using the
	 * dictionaries passed to it.
	 */
	public class SbcxResultAdapter extends BaseAdapter{

		private Context mContext;
		private List<SbcxResultBean> list;
		private List<CommonBean> mList;
		private List<CommonBean> rwlxList;
		private List<CommonBean> jglxList;
		public SbcxResultAdapter(Context mContext,List<SbcxResultBean> list, List<CommonBean> mList, List<CommonBean> rwlxList, List<CommonBean> jglxList) {
			this.mContext = mContext;
			this.list = list;
			this.mList = mList;
			this.rwlxList = rwlxList;
			this.jglxList = jglxList;
		}

		@Override
		public int getCount() {
			// The row count is the size of the first bean's data list; an empty list would give
			// zero rows, but handler only builds the adapter when data is non-empty.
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates and caches the eight TextViews only for new rows; recycled rows get their
			// holder back from the tag.
			if(convertView==null){
				convertView = View.inflate(mContext, R.layout.item_title_sbcxresult, null);
				holder = new ViewHolder();
				holder.clzt= (TextView) convertView.findViewById(R.id.clzt);
				holder.clsj= (TextView) convertView.findViewById(R.id.clsj);
				holder.bt= (TextView) convertView.findViewById(R.id.bt);
				holder.ywmc= (TextView) convertView.findViewById(R.id.ywmc);
				holder.jglx= (TextView) convertView.findViewById(R.id.jglx);
				holder.zdjgmc= (TextView) convertView.findViewById(R.id.zdjgmc);
				holder.rwlx= (TextView) convertView.findViewById(R.id.rwlx);
				holder.chakan= (TextView) convertView.findViewById(R.id.chakan);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Recycled rows still hold the previous record's titles, so these are cleared first. A
			// code with no match then stays blank instead of showing stale text.
			holder.clzt.setText("");
			holder.jglx.setText("");
			holder.rwlx.setText("");
			// The loop does not break, so the last matching entry wins. For example, if two
			// options both have info "2", the title of the later one is shown.
			for(int i=0; i<mList.size(); i++){
				if(mList.get(i).getInfo().equals(list.get(0).getData().get(position).getSbzt())){
					holder.clzt.setText(mList.get(i).getTitle());
				}
			}
			for (int i = 0; i < jglxList.size(); i++) {
				if(jglxList.get(i).getInfo().equals(list.get(0).getData().get(position).getJglx())){
					holder.jglx.setText(jglxList.get(i).getTitle());
				}
			}
			for (int i = 0; i < rwlxList.size(); i++) {
				if(rwlxList.get(i).getInfo().equals(list.get(0).getData().get(position).getRwlx())){
					holder.rwlx.setText(rwlxList.get(i).getTitle());
				}
			}
			// Shows only the first 19 characters of the creation time. The value must be at least
			// that long, or substring throws.
			holder.clsj.setText(list.get(0).getData().get(position).getCjsj().substring(0, 19));
			holder.bt.setText(list.get(0).getData().get(position).getTitle());
			holder.ywmc.setText(list.get(0).getData().get(position).getFlowName());
			holder.zdjgmc.setText(list.get(0).getData().get(position).getZdjgmc());
			// The listener is replaced on every bind, so a recycled row opens the record at its
			// current position, which the closure captures as final.
			holder.chakan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SbcxResultActivity.this,SbcxQxActivity.class);
					intent.putExtra("sbh",list.get(0).getData().get(position).getSbh());
					intent.putExtra("bt",list.get(0).getData().get(position).getTitle());
					intent.putExtra("ywmc",list.get(0).getData().get(position).getFlowName());
					intent.putExtra("sbzt",list.get(0).getData().get(position).getSbzt());
					// Passes the raw sbzt code together with the status dictionary, so the next
					// screen can translate the code itself.
					intent.putExtra("mList", (Serializable)mList);
					startActivity(intent);
				}
			});
			return convertView;
		}

	}

	/**
	 * Caches a row's TextViews so getView avoids repeated findViewById calls on recycled rows.
	 */
	public class ViewHolder{
		TextView rwlx;
		TextView zdjgmc;
		TextView jglx;
		TextView ywmc;
		TextView bt;
		TextView clzt;
		TextView clsj;
		TextView chakan;
	}
	@Override
	protected int getLayout() {
		return R.layout.activity_gjj_sbcxresult;
	}

	
}
