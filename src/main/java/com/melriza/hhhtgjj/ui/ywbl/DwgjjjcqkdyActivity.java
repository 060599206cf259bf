/*
 * Shows the fields of one record passed in by the starting screen and, when the search button is
 * tapped, requests a downloadable file for that record and saves it as a PDF. initParams reads the
 * "list" extra, pulls out the address entry, and shows the remaining entries through
 * TitleInfoAdapter. It uses the views that findView looks up, so findView must have run first. A
 * button tap calls httpRequestFx. On the success code, its callback stores the parsed reply in
 * dyUrlBean and posts message 0, and the handler reads that same field to start the download.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.annotation.SuppressLint;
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
import com.melriza.hhhtgjj.bean.more.DyUrlBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.Download;
import com.melriza.hhhtgjj.utils.ExpandListView;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

public class DwgjjjcqkdyActivity extends BaseActivity {

	private String accname1;
	private String houseaddr;

	private ExpandListView list;
	private Button btnSearch;
	private ScrollView sv;

	private DyUrlBean dyUrlBean;

	@Override
	protected int getLayout() {
		return R.layout.activity_dkjqdy;
	}

	@Override
	protected void initParams() {
		setTitle("单位住房公积金缴存证明查询");
		showBackwardView(true);
		showForwardView(true);
		// Expects the "list" extra as DwzfgjjjcqkFxActivity puts it on an item click: one
		// CommonBean per field of the chosen record.
		List<CommonBean> list1=(List<CommonBean>) getIntent().getSerializableExtra("list");
		for(int i=0;i<list1.size();i++){
			if(list1.get(i).getName().equals("acDwmc")){
				accname1=list1.get(i).getInfo();
			}
			// the address is only used for the request, so it is not shown in the list
			if(list1.get(i).getName().equals("acDzdaaddr")){
				// If no entry is named acDzdaaddr, houseaddr stays null and the button sends that
				// null.
				houseaddr=list1.get(i).getInfo();
				// Decrementing i after removal keeps the next entry from being skipped. For
				// example, with [A, addr, B], addr is removed at i=1, i drops to 0, and the loop's
				// increment then checks B at index 1.
				list1.remove(i);i--;
			}
		}
		TitleInfoAdapter adapter=new TitleInfoAdapter(this, list1);
		list.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		sv.setVisibility(View.VISIBLE);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// houseaddr is read at tap time, so the value found by the loop above is the one
				// sent.
				httpRequestFx(houseaddr);
			}
		});
	}

	@Override
	protected void findView() {
		list= (ExpandListView) findViewById(R.id.list);
		btnSearch= (Button) findViewById(R.id.btn_search);
		sv= (ScrollView) findViewById(R.id.sv);
	}

	private void httpRequestFx(String addr) {
		final ProgressHUD mprogressHUD = ProgressHUD.show(this, "请稍等...",
				false, false, null);
		// The JSON body is left empty; the address goes to the call as its own argument.
		JSONObject object = new JSONObject();
		api.getCommonYbNoPass(object.toString(),addr,"5863", "https://api.example/miapp/APP_ID.A9999./gateway?state=app", new NetCommonCallBack<String>() {
			@Override
			public void onSuccess(String response) {
				Log.i("response", response);
				mprogressHUD.dismiss();
				// A null parse result falls to the general "bad data" toast below.
				dyUrlBean = GsonUtils.stringToObject(response, new DyUrlBean());
				if (dyUrlBean != null) {
					if (dyUrlBean.getRecode().equals("000000")) {
						// The download happens in handleMessage case 0, which reads the dyUrlBean
						// assigned just above.
						handler.sendEmptyMessage(0);
					} else {
						Toast.makeText(DwgjjjcqkdyActivity.this, dyUrlBean.getMsg(), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(DwgjjjcqkdyActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
				}
				super.onSuccess(response);
			}

			@Override
			public void onError(Throwable e, boolean isOnCallback) {
				// Errors are matched by their toString text; these two kinds get their own message
				// and any other error gets a general one.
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
			case 0:
				if (dyUrlBean != null) {
					String downloadUrl = dyUrlBean.getFilepath();
					// The file path from the reply is saved under a fixed PDF name. GjListActivity
					// and the completion text are handed to Download along with it.
					new Download(DwgjjjcqkdyActivity.this, GjListActivity.class,"下载完成，请到文件管理-示例应用文件夹下查找文件！").downloadUpate(downloadUrl,"单位缴存证明打印"+".pdf");
				} else {
					Toast.makeText(DwgjjjcqkdyActivity.this, "下载失败，请联系中心或稍后再试", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}

		;

	};

}
