/*
 * Lists the user's messages for one of three categories chosen with a RadioGroup, fetched from
 * api.getCklyList with the access token and user name from the intent. A reply whose recode is
 * "000000" has its "datas" JSON array turned into ZxlyBean objects with Gson. A Handler message
 * then rebuilds the list adapter from mList. Tapping a row opens CklyResultActivity with that
 * message's text, author, time, reply and reply status.
 */
package com.melriza.hhhtgjj.ui.wkf;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.MyzxlyAdapter;
import com.melriza.hhhtgjj.bean.more.ZxlyBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.ConnectionChecker;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class CklyActivity extends BaseActivity {
	private ListView listView;
	public static final String TAG = "CklyActivity";
	private String accessToken;
	private String app_user_name;
	private MyzxlyAdapter mAdapter;
	private List<ZxlyBean> mList;
	private List<ZxlyBean> rList;
	/**
	 * Sent as the page index and page size, pagenum 0 with 10 rows.
	 */
	private int pagenum = 0;
	private int pagerows = 10;
	private String classification = "";
	private String typename = "";
	private RadioGroup newsGroup;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (mList.size() == 0) {
					showMsgDialogtishi(CklyActivity.this, "暂无留言信息",false);
				}
				mAdapter = new MyzxlyAdapter(CklyActivity.this, mList);
				listView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	protected void initParams() {
		showBackwardView(true);
		showForwardView(true);
		setTitle("查看留言");
		accessToken = getIntent().getStringExtra("accessToken");
		app_user_name= getIntent().getStringExtra("app_user_name");
		// Reads from mList, so positions match the adapter only after the latest load reached the
		// handler.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(CklyActivity.this,CklyResultActivity.class);
				intent.putExtra("lyinfo", mList.get(position).getInformation());
				intent.putExtra("lyuser", mList.get(position).getUser_name());
				intent.putExtra("lytime", mList.get(position).getCreatetime());
				intent.putExtra("hfinfo", mList.get(position).getReturn_info());
				intent.putExtra("isreturn", mList.get(position).getIsreturn());
				// A non-empty reply time keeps only its first 10 characters. A null or empty one
				// is passed unchanged.
				if(mList.get(position).getReturn_time()==null||mList.get(position).getReturn_time().equals(""))
					intent.putExtra("hftime", mList.get(position).getReturn_time());
				else
					intent.putExtra("hftime", mList.get(position).getReturn_time().substring(0, 10));
				startActivity(intent);
			}
			
		});
		// Must come after findView, because it uses newsGroup and listView.
		getNewsList(1);
	}

	@Override
	protected void findView() {
		listView = (ListView) findViewById(R.id.listview_common);
		newsGroup = (RadioGroup) findViewById(R.id.activity_newslist_rgp);
	}

	private void doNetNewsList(int flag) {
		// Without a connection nothing is requested and the current list stays.
		if (!new ConnectionChecker(this).Check())
			return;
		
		// Both lists are replaced before each request, so results from earlier categories are not
		// kept.
		rList = new ArrayList<ZxlyBean>();
		mList = new ArrayList<ZxlyBean>();
		mprogressHUD = ProgressHUD.show(CklyActivity.this, "加载中...", false,false, null);
		api.getCklyList(classification, String.valueOf(pagenum),String.valueOf(pagerows), app_user_name, accessToken,
						new NetCommonCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						dialogdismiss();
						String json = result;
						Log.i(TAG, "json === " + json);
						Log.i("TAG", "result==" + result);
						try {
							JSONObject result_obj;
							result_obj = new JSONObject(json);
							// A reply without "recode" is ignored. A code other than "000000"
							// shows the server's "msg", which may be null.
							if (result_obj.has("recode")) {
								String recode = result_obj.getString("recode");
								String msg = null;
								if (result_obj.has("msg")) {
									msg = result_obj.getString("msg");
								}
								if (recode.equals("000000")) {
									if (result_obj.has("datas")) {
										String data = result_obj.getString("datas");
										JsonParser parser = new JsonParser();
										JsonArray Jarray = parser.parse(data).getAsJsonArray();
										Gson gson = new GsonBuilder().create();
										for (JsonElement obj : Jarray) {
											ZxlyBean bean = gson.fromJson(obj, ZxlyBean.class);
											rList.add(bean);
										}		
										// Beans are gathered in rList and then copied into mList
										// in one step before the handler is notified.
										mList.addAll(rList);
										Message mg = new Message();
										mg.what = 1;
										handler.sendMessage(mg);
									}
								} else {
									showMsgDialogtishi(CklyActivity.this, msg,false);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						super.onSuccess(result);
					}
					
					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						dialogdismiss();
						// Only connection and timeout failures, matched by the exception's text,
						// show a toast. Other errors just close the progress dialog.
						if(ex.toString().contains("ConnectException")){
								Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
						}else if(ex.toString().contains("SocketTimeoutException")){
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

	/**
	 * Sets up category switching and then loads category "1" right away. Each radio button sets
	 * the category code and name and reloads.
	 */
	private void getNewsList(final int flag) {
		newsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				switch (checkedId) {
				case R.id.activity_newslist_rb1:
					classification = "1";
					typename = "未建公积金制度";
					doNetNewsList(flag);
					break;
				case R.id.activity_newslist_rb2:
					classification = "2";
					typename = "服务质量";
					doNetNewsList(flag);
					break;
				case R.id.activity_newslist_rb3:
					classification = "3";
					typename = "其他";
					doNetNewsList(flag);
					break;
				}
			}
		});
		classification = "1";
		typename = "未建公积金制度";
		doNetNewsList(flag);
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_ckly_list;
	}

}
