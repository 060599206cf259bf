/*
 * Lists the rows of a query result that an earlier screen left in the application object, and lets
 * the user download a PDF statement for one year. initParams reads the stored result, the title
 * and the year, then fetches a code dictionary. Only when that call succeeds is the stored result
 * parsed into mList, with coded values turned into titles, and bound to CxResultAdapter. The
 * download button runs three steps: httpRequest gets a file name for the year, httpRequestFx
 * exchanges it for a path kept in dyUrlBean, and message 0 on the handler passes that path to
 * Download.
 */
package com.melriza.hhhtgjj.ui.zhcx;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.CxResultAdapter;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.bean.more.DyUrlBean;
import com.melriza.hhhtgjj.bean.ywbl.DjzdBean;
import com.melriza.hhhtgjj.bean.ywbl.JxdzdcxBean;
import com.melriza.hhhtgjj.bean.ywbl.ZhmxResultBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.ui.ywbl.GjListActivity;
import com.melriza.hhhtgjj.utils.Download;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

public class DwjxdzdcxResultActivity extends BaseActivity {
	private ListView listview;
	private TextView textview_down;
	private CxResultAdapter adapter;
	/**
	 * Holds the row parsed most recently; it is replaced on each pass of the parsing loop, so it
	 * never holds more than one row.
	 */
	private List<CommonBean> alllist;
	/**
	 * One inner list of name/info pairs per result row. It is rebuilt after each successful
	 * dictionary call, and cleared if any parsing step throws, so a bad result looks the same as
	 * an empty one.
	 */
	private List<List<CommonBean>> mList;
	/**
	 * Raw JSON taken from BaseApp; it must have a "result" key whose value is an array of arrays.
	 */
	String result1;
	/**
	 * Year from the intent extra "jxnf", sent as accintyear by httpRequest.
	 */
	private String jxnf;
	String title = "";
	private String filename2;
	/**
	 * Dictionary response whose option lists pair a code (info) with a display title.
	 */
	private DjzdBean djzdBean;
	/**
	 * Set by httpRequestFx before message 0 is sent; the handler reads filepath from it.
	 */
	private DyUrlBean dyUrlBean;
	/**
	 * Only message 0 does anything; it is sent after httpRequestFx gets a success code.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if(dyUrlBean!=null){
					String filepath = dyUrlBean.getFilepath();
					// Download is given the server path and the fixed name under which the PDF is
					// saved.
					new Download(DwjxdzdcxResultActivity.this, GjListActivity.class,"下载完成，请到文件管理-呼和浩特公积金文件夹下查找文件！").downloadUpate(filepath,"单位结息对账单.pdf");
				}else{
					Toast.makeText(DwjxdzdcxResultActivity.this, "下载失败，请联系中心或稍后再试", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}	
	};

	
	@Override
	protected void initParams() {
		showBackwardView(true);
		showForwardView(true);

		// Read once here, so the previous screen must have stored the result before this activity
		// starts.
		result1 = BaseApp.getInstance().getFhcxResult();
		title = getIntent().getStringExtra("title");
		jxnf=getIntent().getStringExtra("jxnf");
		setTitle(title);
		
		// The dictionary is needed to translate codes, so the stored result is only parsed in its
		// callback; until then the list stays empty.
		httpRequestDjzd();
		
		// Each tap starts a new request chain, with its own progress dialog.
		textview_down.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				httpRequest();
			}
		});
	}

	private void httpRequestDjzd() {
		// Uses the inherited dialog field, which is closed by dismiss on success or by
		// dialogdismiss on the other paths.
		mprogressHUD = ProgressHUD.show(DwjxdzdcxResultActivity.this, "加载中...", false, false, null);
		JSONObject object = new JSONObject();
		// The dictionary request sends an empty JSON object as its body.
		api.getCommonYbNk(object.toString(), "5057", "https://app.example/miapp/App00047100.A0801./gateway?state=app", new NetCommonCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				Log.i("response", result);
				djzdBean = GsonUtils.stringToObject(result, new DjzdBean());
				if(djzdBean!=null){
					// "000000" is the success code; any other recode shows the server's msg and
					// leaves the list unset.
					if(djzdBean.getRecode().equals("000000")){
						mprogressHUD.dismiss();
						try {
							mList = new ArrayList<List<CommonBean>>();
							// Parsed only to read filename2; the rows come from the raw JSON
							// below.
							ZhmxResultBean zhmxResultBean =  GsonUtils.stringToObject(result1,new ZhmxResultBean());
							filename2 = zhmxResultBean.getFilename2();
							// The "result" value is taken as a string with org.json and parsed
							// again with Gson into an array. A missing key or a value that is not
							// an array throws into the catch below.
							JsonArray rows = new JsonParser().parse(new JSONObject(result1).getString("result")).getAsJsonArray();
							for (int i = 0; i < rows.size(); i++) {
								Gson gson = new Gson();
								alllist = new ArrayList<>();
								// Each element is itself an array. For example,
								// [[{name:"summary",info:"01"}],[...]] gives two inner lists, the
								// first with one CommonBean.
								alllist = gson.fromJson(rows.get(i), new TypeToken<ArrayList<CommonBean>>(){}.getType());
								Log.i("alllist",""+alllist.size());
								mList.add(alllist);
							}
								// Replace dictionary codes with their titles and blank out placeholder dates
								for (int i = 0; i < mList.size(); i++) {
									for (int j = 0; j < mList.get(i).size(); j++) {
										// Each option is compared with the field's current info,
										// so after a replacement the later options are compared
										// against the new title. If two options match, the last
										// one wins.
										if(mList.get(i).get(j).getName().equals("summary")){
											for (int k = 0; k < djzdBean.getZyxq_options().size(); k++) {
												if (djzdBean.getZyxq_options().get(k).getInfo().equals(mList.get(i).get(j).getInfo())) {
														mList.get(i).get(j).setInfo(djzdBean.getZyxq_options().get(k).getTitle());
												}
											}
										}
										if(mList.get(i).get(j).getName().equals("fieldnm")){
											for (int k = 0; k < djzdBean.getZlbgmc_options().size(); k++) {
												if (djzdBean.getZlbgmc_options().get(k).getInfo().equals(mList.get(i).get(j).getInfo())) {
													mList.get(i).get(j).setInfo(djzdBean.getZlbgmc_options().get(k).getTitle());
												}
											}
										}
										if(mList.get(i).get(j).getName().equals("accinstcode")){
											for (int k = 0; k < djzdBean.getAccinstcode_options().size(); k++) {
												if (djzdBean.getAccinstcode_options().get(k).getInfo().equals(mList.get(i).get(j).getInfo())) {
													mList.get(i).get(j).setInfo(djzdBean.getAccinstcode_options().get(k).getTitle());
												}
											}
										}
										if(mList.get(i).get(j).getName().equals("chrflag")){
											for (int k = 0; k < djzdBean.getChrflag_options().size(); k++) {
												if (djzdBean.getChrflag_options().get(k).getInfo().equals(mList.get(i).get(j).getInfo())) {
													mList.get(i).get(j).setInfo(djzdBean.getChrflag_options().get(k).getTitle());
												}
											}
										}
										// tradetype is looked up in the state options and
										// paymenttype in the jktype options; the field names and
										// list names differ.
										if(mList.get(i).get(j).getName().equals("tradetype")){
											for (int k = 0; k < djzdBean.getState_options().size(); k++) {
												if (djzdBean.getState_options().get(k).getInfo().equals(mList.get(i).get(j).getInfo())) {
													mList.get(i).get(j).setInfo(djzdBean.getState_options().get(k).getTitle());
												}
											}
										}
										if(mList.get(i).get(j).getName().equals("paymenttype")){
											for (int k = 0; k < djzdBean.getJktype_options().size(); k++) {
												if (djzdBean.getJktype_options().get(k).getInfo().equals(mList.get(i).get(j).getInfo())) {
													mList.get(i).get(j).setInfo(djzdBean.getJktype_options().get(k).getTitle());
												}
											}
										}
										if(mList.get(i).get(j).getName().equals("paytype")){
											for (int k = 0; k < djzdBean.getPaytype_options().size(); k++) {
												if (djzdBean.getPaytype_options().get(k).getInfo().equals(mList.get(i).get(j).getInfo())) {
													mList.get(i).get(j).setInfo(djzdBean.getPaytype_options().get(k).getTitle());
												}
											}
										}
										// The four date fields are cleared only when they equal
										// the sentinel string exactly.
										if(mList.get(i).get(j).getName().equals("regdate")){
											if(mList.get(i).get(j).getInfo().equals("1899-12-31")){
												mList.get(i).get(j).setInfo("");
											}
										}
										if(mList.get(i).get(j).getName().equals("busibegindate")){
											if(mList.get(i).get(j).getInfo().equals("1899-12-31")){
												mList.get(i).get(j).setInfo("");
											}
										}
										if(mList.get(i).get(j).getName().equals("busienddate")){
											if(mList.get(i).get(j).getInfo().equals("1899-12-31")){
												mList.get(i).get(j).setInfo("");
											}
										}
										if(mList.get(i).get(j).getName().equals("entrydate")){
											if(mList.get(i).get(j).getInfo().equals("1899-12-31")){
												mList.get(i).get(j).setInfo("");
											}
										}
										
									}
								}
						} catch (Exception e) {
							// Any exception, such as a null name, info or option list, throws away
							// every row parsed so far.
							mList.clear();
						}
						// An empty or unparseable result shows a toast and closes the screen.
						if (mList.size() == 0) {
							Toast.makeText(DwjxdzdcxResultActivity.this, "没有查询到记录！", Toast.LENGTH_SHORT).show();
							finish();
						} else {
							// Only for this one title are the rows shown in the reverse of the
							// server's order.
							if (title.equals("单位资料变更查询")) {
								Collections.reverse(mList);
							}
							adapter = new CxResultAdapter(DwjxdzdcxResultActivity.this, mList);
							listview.setAdapter(adapter);
						}
						
					}else{
						dialogdismiss();
						Toast.makeText(DwjxdzdcxResultActivity.this, djzdBean.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}else{
					dialogdismiss();
					Toast.makeText(DwjxdzdcxResultActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
				}
				super.onSuccess(result);
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dialogdismiss();
				// Only connection and timeout failures produce a message; any other error closes
				// the dialog silently.
				if (ex.toString().contains("ConnectException")) {
					Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
				} else if (ex.toString().contains("SocketTimeoutException")) {
					Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
				}
				super.onError(ex, isOnCallback);
			}
			
			@Override
			public void onFinished() {
				super.onFinished();
			}
		});
	}
	
	
	private void httpRequest() {
		// This local dialog is separate from the inherited field; every callback branch below
		// dismisses it.
		ProgressHUD mprogressHUD = ProgressHUD.show(DwjxdzdcxResultActivity.this, "加载中...", false, false, null);
		JSONObject object = new JSONObject();
		try {
			// If a put throws, the request is still sent with whatever keys were already added.
			object.put("accintyear", jxnf);
			// Institution code and unit account number come from BaseApp, which must already hold
			// them.
			object.put("instcode", BaseApp.getInstance().getInscode());
			object.put("unitaccnum", BaseApp.getInstance().getUnitaccnum());
		} catch (Exception e) {
			e.printStackTrace();
		}
		api.getCommonYbNk(object.toString(), "5057", "https://app.example/miapp/App00047100.A0513./gateway?state=app", new NetCommonCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				Log.i("response", result);
				JxdzdcxBean jxdzdcxBean = GsonUtils.stringToObject(result, new JxdzdcxBean());
				if(jxdzdcxBean!=null){
					if(jxdzdcxBean.getRecode().equals("000000")){
						mprogressHUD.dismiss();
						// Only an empty string stops the chain here; any other value is passed on
						// as the file name.
						if(!"".equals(jxdzdcxBean.getFilename())){
							httpRequestFx(jxdzdcxBean.getFilename());
						}else{
							Toast.makeText(DwjxdzdcxResultActivity.this, "下载数据异常，请到中心柜台咨询", Toast.LENGTH_SHORT).show();
						}
					}else{
						mprogressHUD.dismiss();
						Toast.makeText(DwjxdzdcxResultActivity.this, jxdzdcxBean.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}else{
					mprogressHUD.dismiss();
					Toast.makeText(DwjxdzdcxResultActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
				}
				super.onSuccess(result);
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				mprogressHUD.dismiss();
				if (ex.toString().contains("ConnectException")) {
					Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
				} else if (ex.toString().contains("SocketTimeoutException")) {
					Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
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
	protected void findView() {
		// initParams uses both views, so they must be looked up before it runs.
		listview = (ListView) findViewById(R.id.listview);
		textview_down = (TextView) findViewById(R.id.textview_down);

	}
	private void httpRequestFx(String filename) {
		ProgressHUD mprogressHUD = ProgressHUD.show(DwjxdzdcxResultActivity.this, "请稍等...", false, false, null);
		JSONObject object = new JSONObject();
		// Unlike the other calls, this one passes the file name as its own argument next to the
		// empty body.
		api.getCommonYbNoPass(object.toString(), filename,"5863", "https://app.example/miapp/App00047100.A9999./gateway?state=app", new NetCommonCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				Log.i("response", result);
				mprogressHUD.dismiss();
				dyUrlBean = GsonUtils.stringToObject(result, new DyUrlBean());
				if(dyUrlBean!=null){
					if (dyUrlBean.getRecode().equals("000000")) {
						// The download is started through the handler instead of directly; the
						// handler was created with the activity's thread looper.
						handler.sendEmptyMessage(0);
					} else {
						Toast.makeText(DwjxdzdcxResultActivity.this, dyUrlBean.getMsg(), Toast.LENGTH_SHORT).show();
					}

				}else{
					Toast.makeText(DwjxdzdcxResultActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
				
				}
				super.onSuccess(result);
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Every error closes the dialog; only these two branches show a message.
				if (ex.toString().contains("ConnectException")) {
					mprogressHUD.dismiss();
					Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
				} else if (ex.toString().contains("SocketTimeoutException")) {
					mprogressHUD.dismiss();
					Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
				}
				// This dismiss runs on every error, so the two calls above only repeat it.
				mprogressHUD.dismiss();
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
		// The layout must define listview and textview_down, which findView looks up.
		return R.layout.activity_zhmx_result;
	}


}
