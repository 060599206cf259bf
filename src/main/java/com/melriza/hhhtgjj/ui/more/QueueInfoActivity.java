/*
 * A screen that fetches queue information once from initParams and shows it in a list. findView
 * must have bound list before the response arrives, since the handler sets the adapter on it. On a
 * success code, the response's result is parsed into QueueBean items and message 1 is sent to the
 * handler, which builds a new QueueInfoAdapter from mList. Other codes and failures only show
 * toasts.
 */
package com.melriza.hhhtgjj.ui.more;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.QueueInfoAdapter;
import com.melriza.hhhtgjj.bean.more.QueueBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.ConnectionChecker;
import com.melriza.hhhtgjj.utils.Utils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

public class QueueInfoActivity extends BaseActivity {
	private TextView gjj_ads,gjj_date,zw_ads,zw_date,gjj_persons,zwzx_persons;
	private ListView list;
	private QueueInfoAdapter adapter;
	private List<QueueBean> mList;
	public static final String TAG = "QueueInfoActivity";
	private String glzxno = "";
	private String zwzxno = "";
	private String gjjzx_ads = "";
	private String zwzx_ads ="";
	private String gjjzx_date ="";
	private String zwzx_date ="";
	private String tips ="";
	@Override
	protected void initParams() {
		showBackwardView(true);
		showForwardView(false);
		setTitle(R.string.bmfw_pdxx);
		//排队信息
		httpRequest("https://gateway.example/miapp/APP_ID.A0620./gateway?state=app");
	}

	@Override
	protected void findView() {
		gjj_persons = (TextView) findViewById(R.id.gjjzx_num);
		zwzx_persons = (TextView) findViewById(R.id.zwzx_num);
		gjj_ads = (TextView) findViewById(R.id.gjjzx_ads);
		gjj_date =(TextView) findViewById(R.id.gjjzx_date);
		zw_ads = (TextView) findViewById(R.id.zwzx_ads);
		zw_date = (TextView) findViewById(R.id.zwzx_date);
		list =(ListView) findViewById(R.id.list);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Reads mList when the message is handled, so the list shows whatever the last
			// successful response assigned.
			case 1:
				adapter = new QueueInfoAdapter(QueueInfoActivity.this,mList);
				list.setAdapter(adapter);
				break;

			default:
				break;
			}
		}
	};

	private void httpRequest(String url) {
		if (!new ConnectionChecker(this).Check()) {
			return;
		}
		mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
		api.getNoYbmsg(url,
				new NetCommonCallBack<String>() {
					@Override
					public void onSuccess(String response) {
						Log.i(TAG, "response = " + response);
						dialogdismiss();
						// Reset before parsing, so a success response without a result key yields
						// an empty list rather than an earlier one.
						mList = new ArrayList<QueueBean>();
						try {
							JSONObject json = new JSONObject(response);
							if (json.has("recode")) {
								String recode = json.getString("recode");
								String msg = null;
								if (json.has("msg")) {
									msg = json.getString("msg");
								}
								if (recode.equals("000000")) {
									if(json.has("result")){
										mList = QueueBean.arrayQueueBeanFromData(json.getString("result"));
									}
									Message message = new Message();
									message.what = 1;
									handler.sendMessage(message);
								}else if(recode.equals("299998") || recode.equals("100002")){
									Toast.makeText(QueueInfoActivity.this,msg, Toast.LENGTH_SHORT).show();
								}else {
									Utils.showMyToast(QueueInfoActivity.this, msg, 5000);
								}
							} else {
								// A missing recode or a parse error in the try both end in the
								// same failure toast, and no list message is sent.
								Toast.makeText(QueueInfoActivity.this,
										"网络请求失败", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Toast.makeText(QueueInfoActivity.this, "网络请求失败", Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						dialogdismiss();
						// Errors are matched by exception class name in string form; any other
						// error shows no toast and only reaches super.
						if (ex.toString().contains("ConnectException")) {
							Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
						} else if (ex.toString().contains(
								"SocketTimeoutException")) {
							Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
						}
						super.onError(ex, isOnCallback);
					}

					@Override
					public void onFinished() {
						// Dismisses the progress HUD again on finish, so it closes however the
						// request ends.
						dialogdismiss();
						super.onFinished();
					}
				});
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_queueinfo;
	}

}
