/*
 * Shows a personal fund account summary. initParams fills the account number, formatted by
 * StringUtil.makeAccnum, and the balance from BaseApp, then posts the "grzh" account number
 * through api.getCommonYbNk. A "000000" reply has its "result" array parsed into allList, and
 * message 51 makes the handler sort those CommonBean items by their format field into list1, list2
 * and list3. The handler binds list1 and list2 to the two ListViews and copies the title and info
 * of the item named "status" into the two status TextViews. initParams uses views found in
 * findView, so findView must run before it.
 */
package com.melriza.hhhtgjj.ui.zhcx;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.TitleInfoAdapter;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.StringUtil;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

public class GrzhjbxxcxActivity extends BaseActivity {

	private TextView tv_ye,tv_zh,title_status,info_status;
	private ListView listView1,listView2;
	private Button btn_search;
	private TitleInfoAdapter adapter1,adapter2,adapter3;
	private List<List<CommonBean>> mList;
	/**
	 * list1, list2 and list3 receive the items whose format is "2", "3" and "4" respectively, and
	 * they are only ever added to, never cleared.
	 */
	private List<CommonBean> allList,list1,list2,list3;

	@Override
	protected void initParams() {
		setTitle("个人账户基本信息查询");
		showBackwardView(true);
		showForwardView(true);

		//把公积金账号/余额赋值
		tv_zh.setText("公积金账号："+ StringUtil.makeAccnum(BaseApp.getInstance().getSurplusAccount()));
		tv_ye.setText(BaseApp.getInstance().getBalance());

		// These lists are created before httpRequest so that the handler's add calls always have a
		// target.
		list1=new ArrayList<>();
		list2=new ArrayList<>();
		list3=new ArrayList<>();
		//网络请求
		httpRequest();
		//点击查询事件
		onclicklistener();
	}

	@Override
	protected void findView() {
		tv_ye=(TextView)findViewById(R.id.text_gjjye);
		tv_zh=(TextView)findViewById(R.id.text_gjjzh);
		listView1=(ListView)findViewById(R.id.list1);
		listView2=(ListView)findViewById(R.id.list2);
		title_status=(TextView)findViewById(R.id.title_status);
		info_status=(TextView)findViewById(R.id.info_status);
		btn_search=(Button)findViewById(R.id.btn_search);
	}

	private void onclicklistener(){
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * 网络请求
	 */
	private void httpRequest(){
		mprogressHUD= ProgressHUD.show(this, "加载中...", false, false,null);
		JSONObject obj = new JSONObject();
		try {
			// The request carries only this one field, the same account number that is shown in
			// tv_zh.
			obj.put("grzh", BaseApp.getInstance().getSurplusAccount());
		} catch (Exception e) {
			e.printStackTrace();
		}
		api.getCommonYbNk(obj.toString(), "5001", "https://gateway.example/miapp/YOUR_APP_ID.A0301./gateway?state=app", new NetCommonCallBack<String>() {
			@Override
			public void onSuccess(String response) {
				Log.i("response",response);
				dialogdismiss();
				try {
					mList=new ArrayList<>();
					JSONObject resultObj = new JSONObject(response);
					if (resultObj.has("recode")) {
						String recode = resultObj.getString("recode");
						String msg = null;
						if (resultObj.has("msg")) {
							msg = resultObj.getString("msg");
						}
						if ("000000".equals(recode)) {
							// This parse runs only after a successful recode check.
							JsonArray jsonArray = new JsonParser().parse(resultObj.getString("result")).getAsJsonArray();
							Log.i("返回数据",""+jsonArray.size());
							Gson gson = new Gson();
							allList=new ArrayList<>();
							allList=gson.fromJson(resultObj.getString("result"), new TypeToken<ArrayList<CommonBean>>() {}.getType());
							handler.sendEmptyMessage(51);
						}else {
							Toast.makeText(GrzhjbxxcxActivity.this,msg,Toast.LENGTH_SHORT).show();
						}
					}else {
						Toast.makeText(GrzhjbxxcxActivity.this,"网络请求失败！",Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(GrzhjbxxcxActivity.this,"网络请求失败！",Toast.LENGTH_SHORT).show();
				}
				super.onSuccess(response);
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dialogdismiss();
				if (ex.toString().contains("ConnectException")) {
					Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
				}else if (ex.toString().contains("SocketTimeoutException")) {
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

	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			if (msg.what==51){
				// Each item lands in at most one list, chosen by its format. For formats "2", "3"
				// and "9", the first item goes to list1, the second to list2, and the third to no
				// list.
				for (int i=0; i<allList.size(); i++){
					String format=allList.get(i).getFormat();
					if ("2".equals(format)){
						list1.add(allList.get(i));
					}else if ("3".equals(format)) {
						list2.add(allList.get(i));
					}else if ("4".equals(format)) {
						list3.add(allList.get(i));
					}
					// This check is independent of the format split, so a "status" item can also
					// appear in a list; if several items are named "status", the last one's text
					// remains.
					if ("status".equals(allList.get(i).getName())) {
						title_status.setText(allList.get(i).getTitle());
						info_status.setText(allList.get(i).getInfo());
					}
				}

                // Only list1 and list2 are bound to views; each message 51 replaces the adapters
                // over the lists as they now stand.
                adapter1=new TitleInfoAdapter(GrzhjbxxcxActivity.this,list1);
                listView1.setAdapter(adapter1);

				adapter2=new TitleInfoAdapter(GrzhjbxxcxActivity.this,list2);
				listView2.setAdapter(adapter2);
			}
		};
	};

	@Override
	protected int getLayout() {
		return R.layout.activity_grzhjbxxcx;
	}
}
