/*
 * Shows the records of a query whose raw JSON was stored in BaseApp (getFhcxResult) before this
 * screen opened, after turning coded fields into readable titles. initParams reads that JSON and
 * the title extra, then calls httpRequestDjzd to fetch a code dictionary. Only when that call
 * returns recode "000000" is the stored JSON parsed into mList, rewritten with the dictionary, and
 * given to CxResultAdapter. The download button depends on that order, because until mList is
 * filled it only shows a no-data toast. A download goes through httpRequestFx, which stores
 * dyUrlBean and posts message 0 to handler, and the handler starts the PDF download.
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

public class ZhmxResultActivity extends BaseActivity {
	private TextView textview_down;
	private DjzdBean djzdBean;
	/**
	 * Raw query JSON taken from BaseApp; its "result" field must hold text that parses as a JSON
	 * array of records.
	 */
	String result1;
	private ListView listview;
	private CxResultAdapter adapter;
	/**
	 * One inner list per record, each holding name/info pairs; it stays null until the dictionary
	 * request succeeds, and the download button checks for that.
	 */
	private List<List<CommonBean>> mList;
	private List<CommonBean> alllist;
	
	String title = "";
	/**
	 * File name read from the stored result and passed to httpRequestFx as the download key.
	 */
	private String filename2;
	private DyUrlBean dyUrlBean;
	@Override
	protected void initParams() {
		showBackwardView(true);
		showForwardView(true);
		result1= BaseApp.getInstance().getFhcxResult();
		title = getIntent().getStringExtra("title");
		setTitle(title);
		httpRequestDjzd();
		textview_down.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mList != null && mList.size() != 0){
					// A null filename2 also passes this check, because "".equals(null) is false,
					// so only an empty string shows the error toast.
					if(!"".equals(filename2)){
						httpRequestFx(filename2);
					}else{
						Toast.makeText(ZhmxResultActivity.this, "下载数据异常，请到中心柜台咨询", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(ZhmxResultActivity.this, "暂无数据，不可下载", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		
	}
	 /**
	  * The download result is passed here as a message. Only what == 0 is handled, and it reads
	  * dyUrlBean, which httpRequestFx assigns before sending.
	  */
	 @SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
			public void handleMessage(Message msg) {
				
				if(msg.what == 0){
					if(dyUrlBean != null){
						String urlString = dyUrlBean.getFilepath();
						// Saves the file under a fixed PDF name and gives the Download helper
						// GjListActivity and the completion text to show.
						new Download(ZhmxResultActivity.this, GjListActivity.class,"下载完成，请到文件管理-呼和浩特公积金文件夹下查找文件！").downloadUpate(urlString,"个人账户明细查询打印.pdf");
					}else{
						Toast.makeText(ZhmxResultActivity.this, "下载失败，请联系中心或稍后再试", Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
	 private void httpRequestDjzd() {
			mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
			JSONObject object = new JSONObject();
			// Sends an empty JSON object as the body with service code 5057; the response must
			// carry the option lists used in the translation loop below.
			api.getCommonYbNk(object.toString(),"5057","https://app-gateway.example/miapp/APP_ID_PLACEHOLDER.A0801./gateway?state=app", new NetCommonCallBack<String>() {
				// 请求成功的回调
				@Override
				public void onSuccess(String result) {
					Log.i("response", result);
					djzdBean = GsonUtils.stringToObject(result,
							new DjzdBean());
					if (djzdBean != null) {
						if (djzdBean.getRecode().equals("000000")) {
							mprogressHUD.dismiss();
							try {
								mList = new ArrayList<List<CommonBean>>();
								ZhmxResultBean bean = GsonUtils.stringToObject(result1, new ZhmxResultBean());
								filename2 = bean.getFilename2();
								JsonParser parser = new JsonParser();
						        JSONObject myJsonObject = new JSONObject(result1);
								// Each element of this array is itself an array of name/info
								// objects, so Gson turns each one into one ArrayList<CommonBean>
								// per record.
								JsonArray array1 = parser.parse(myJsonObject.getString("result")).getAsJsonArray();
								for (int i = 0; i < array1.size(); i++) {
									 Gson gson = new Gson();
									 alllist = new ArrayList<CommonBean>();
									 alllist=gson.fromJson(array1.get(i), new TypeToken<ArrayList<CommonBean>>() {}.getType());
									 Log.i("alllist", alllist.size()+"");
									 mList.add(alllist);
								}
								
								for (int i = 0; i < mList.size(); i++) {
									for (int j = 0; j < mList.get(i).size(); j++) {
										// Each known field name is paired with one option list,
										// and its info is replaced by the title of an option with
										// the same info. For example, a paytype field whose info
										// equals a paytype option's info becomes that option's
										// title. If several options share that info, the last one
										// wins, and an info with no match stays as it is. Note
										// that tradetype uses the state option list.
										if(mList.get(i).get(j).getName().equals("summary")){
											for (int k = 0; k < djzdBean.getZyxq_options().size(); k++) {
												if(djzdBean.getZyxq_options().get(k).getInfo().equals(mList.get(i).get(j).getInfo())){
													mList.get(i).get(j).setInfo(djzdBean.getZyxq_options().get(k).getTitle());
												}
											}
										}
										if(mList.get(i).get(j).getName().equals("fieldnm")){
											for (int k = 0; k < djzdBean.getZlbgmc_options().size(); k++) {
												if(djzdBean.getZlbgmc_options().get(k).getInfo().equals(mList.get(i).get(j).getInfo())){
													mList.get(i).get(j).setInfo(djzdBean.getZlbgmc_options().get(k).getTitle());
												}
											}
										}
										if(mList.get(i).get(j).getName().equals("accinstcode")){
											for (int k = 0; k < djzdBean.getAccinstcode_options().size(); k++) {
												if(djzdBean.getAccinstcode_options().get(k).getInfo().equals(mList.get(i).get(j).getInfo())){
													mList.get(i).get(j).setInfo(djzdBean.getAccinstcode_options().get(k).getTitle());
												}
											}
										}
										if(mList.get(i).get(j).getName().equals("chrflag")){
											for (int k = 0; k < djzdBean.getChrflag_options().size(); k++) {
												if(djzdBean.getChrflag_options().get(k).getInfo().equals(mList.get(i).get(j).getInfo())){
													mList.get(i).get(j).setInfo(djzdBean.getChrflag_options().get(k).getTitle());
												}
											}
										}
										if(mList.get(i).get(j).getName().equals("tradetype")){
											for (int k = 0; k < djzdBean.getState_options().size(); k++) {
												if(djzdBean.getState_options().get(k).getInfo().equals(mList.get(i).get(j).getInfo())){
													mList.get(i).get(j).setInfo(djzdBean.getState_options().get(k).getTitle());
												}
											}
										}
										if(mList.get(i).get(j).getName().equals("paymenttype")){
											for (int k = 0; k < djzdBean.getJktype_options().size(); k++) {
												if(djzdBean.getJktype_options().get(k).getInfo().equals(mList.get(i).get(j).getInfo())){
													mList.get(i).get(j).setInfo(djzdBean.getJktype_options().get(k).getTitle());
												}
											}
										}
										if(mList.get(i).get(j).getName().equals("paytype")){
											for (int k = 0; k < djzdBean.getPaytype_options().size(); k++) {
												if(djzdBean.getPaytype_options().get(k).getInfo().equals(mList.get(i).get(j).getInfo())){
													mList.get(i).get(j).setInfo(djzdBean.getPaytype_options().get(k).getTitle());
												}
											}
										}
										//处理时间
										if(mList.get(i).get(j).getName().equals("regdate") && mList.get(i).get(j).getInfo().equals("1899-12-31")){
											mList.get(i).get(j).setInfo("");
										}
										if(mList.get(i).get(j).getName().equals("busibegindate") && mList.get(i).get(j).getInfo().equals("1899-12-31")){
											mList.get(i).get(j).setInfo("");
										}
										if(mList.get(i).get(j).getName().equals("busienddate") && mList.get(i).get(j).getInfo().equals("1899-12-31")){
											mList.get(i).get(j).setInfo("");
										}
										if(mList.get(i).get(j).getName().equals("entrydate") && mList.get(i).get(j).getInfo().equals("1899-12-31")){
											mList.get(i).get(j).setInfo("");
										}
										
									}
								}
								
								
							} catch (Exception e) {
								// Any parse failure, such as a missing "result" or a field without
								// a name, is reported as no records and closes the screen below.
								mList.clear();
							}
							
							
							// An empty list, whether from an empty array or a caught parse error,
							// ends the screen after the toast.
							if(mList.size() ==0){
								Toast.makeText(ZhmxResultActivity.this, "没有查询到记录！", Toast.LENGTH_SHORT).show();
								ZhmxResultActivity.this.finish();
							}else{
								// Only for the title 单位资料变更查询 are the records shown in the reverse
								// of the server order.
								if(title.equals("单位资料变更查询")){
									Collections.reverse(mList);
								}
								adapter = new CxResultAdapter(ZhmxResultActivity.this, mList);
								listview.setAdapter(adapter);
							}
							
						} else {
							dialogdismiss();
							Toast.makeText(ZhmxResultActivity.this,
									djzdBean.getMsg(), Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						dialogdismiss();
						Toast.makeText(ZhmxResultActivity.this, "数据有误,请返回上一界面后重新进入",
								Toast.LENGTH_SHORT).show();
					}
					super.onSuccess(result);
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					// Only connection and timeout failures get a specific toast; any other error
					// just closes the dialog.
					dialogdismiss();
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

	

	

	@Override
	protected void findView() {
		listview = (ListView)findViewById(R.id.listview);
		textview_down = (TextView)findViewById(R.id.textview_down);	
	}
	// 附件下载
		private void httpRequestFx(String filename) {
			// The callback dismisses this local HUD, not the inherited mprogressHUD field.
			final ProgressHUD mprogressHUD = ProgressHUD.show(ZhmxResultActivity.this, "请稍等...", false,
					false, null);
			JSONObject object = new JSONObject();
			// The file name goes as an argument, together with an empty JSON body and service code
			// 5863.
			api.getCommonYbNoPass(object.toString(), filename,"5863", "https://app-gateway.example/miapp/APP_ID_PLACEHOLDER.A9999./gateway?state=app",
					new NetCommonCallBack<String>() {
						// 请求成功的回调
						@Override
						public void onSuccess(String result) {
							Log.i("response", result);
							mprogressHUD.dismiss();
							dyUrlBean = GsonUtils.stringToObject(result,
									new DyUrlBean());
							if (dyUrlBean != null) {
								if (dyUrlBean.getRecode().equals("000000")) {
									// The download itself starts in handler rather than here;
									// dyUrlBean is already set, so the handler can read its file
									// path.
									handler.sendEmptyMessage(0);
									
								} else {
									Toast.makeText(ZhmxResultActivity.this,
											dyUrlBean.getMsg(), Toast.LENGTH_SHORT)
											.show();
								}
							} else {
								Toast.makeText(ZhmxResultActivity.this, "数据有误,请返回上一界面后重新进入",
										Toast.LENGTH_SHORT).show();
							}
							super.onSuccess(result);
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							if (ex.toString().contains("ConnectException")) {
								mprogressHUD.dismiss();
								Toast.makeText(x.app(), "请检查网络设置!",
										Toast.LENGTH_LONG).show();
							} else if (ex.toString().contains("SocketTimeoutException")) {
								mprogressHUD.dismiss();
								Toast.makeText(x.app(), "请求服务器超时!",
										Toast.LENGTH_LONG).show();
							}
							// This dismiss runs for every error, so other exception types also
							// close the dialog, which makes the dismiss calls in the branches
							// above repeats.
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
		return R.layout.activity_zhmx_result;
	}

}
