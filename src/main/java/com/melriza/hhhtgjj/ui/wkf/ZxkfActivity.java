/*
 * Runs an online consultation chat screen: it binds a remote MQTT service, fetches connection
 * parameters over HTTP, hands them to that service, and shows a chat list built from a local
 * FinalDb table plus pages of server history. Outgoing text is posted on a worker thread, and its
 * result reaches the UI through the shared Handler, which also receives the message codes posted
 * by the network callbacks and by MsgReceiver. MsgReceiver turns the service's broadcasts (live
 * messages, connect success or error, score prompts) into list updates, history reloads or
 * dialogs. zxzxAllList is the in-memory list that every ZxzxAdapter here is built over, while the
 * database keeps the same records per user id with a page number in the current field.
 */
package com.melriza.hhhtgjj.ui.wkf;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.quanovik.hhhtgjj.IMqttService;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.ScoreAdapter;
import com.melriza.hhhtgjj.adapter.ZxzxAdapter;
import com.melriza.hhhtgjj.bean.wkf.ScoreBean;
import com.melriza.hhhtgjj.bean.wkf.ZxzxBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.ClickEffect;
import com.melriza.hhhtgjj.common.Util.GlobalParams;
import com.melriza.hhhtgjj.common.Util.OnImageViewClickListener;
import com.melriza.hhhtgjj.common.Util.ToastUtils;
import com.melriza.hhhtgjj.common.Util.Utils;
import com.melriza.hhhtgjj.ui.more.LoginHhhtActivity;
import com.melriza.hhhtgjj.utils.SelectDialog;
import com.melriza.hhhtgjj.utils.XListview.XListView;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class ZxkfActivity extends BaseActivity implements
		GlobalParams, View.OnClickListener {

	public static final String TAG = "ZxkfActivity";
	private EditText msgText;
	private Button btnsend, btnCamera;
	private XListView listview;
	private ZxzxAdapter mAdapter;
	public static final int REQUEST_CODE_SELECT = 100;
	private static final int PHOTO_REQUEST_CAMERA = 10;
	private static final int PHOTO_REQUEST_GALLERY = 11;
	/**
	 * Trimmed text of the last send; the worker thread reads it to build the request, and handler
	 * case 999 later saves it as the outgoing record, so it must stay unchanged between those two
	 * steps.
	 */
	private String sendMsg = "";
	/**
	 * Not reassigned in this class, so send requests and each ScoreBean built by showScoreDialog
	 * carry an empty value.
	 */
	private String isLogin = "";
	/**
	 * Stays empty here; it is stored as the cmd of each outgoing record saved by handler case 999.
	 */
	private String cmd = "";
	private String userId;
	private String userName;
	/**
	 * zxzxHisChatList collects the rows parsed from one history page, and zxzxHisChatListTmp holds
	 * the earlier list contents while that page is put in front of them.
	 */
	private List<ZxzxBean> zxzxAllList, zxzxHisChatList, zxzxHisChatListTmp;
	private List<ZxzxBean> zxzxList;
	private boolean clearDbFlg = true;// 查询历史记录时，首先清空该账号下的所有记录
	/**
	 * True until the first history page succeeds; while it is true, pull-to-refresh first reads
	 * the local database to choose which page to request.
	 */
	private boolean paramFromDBFlg = true;
	/**
	 * Not cleared in this class, so each pull-to-refresh issues a history request.
	 */
	private boolean loadMoreFlg = true;
	private int hisSize = 500;// 每页请求的记录条数
	/**
	 * Advanced by handler cases 29 and 32 after a page arrives, and recomputed from the newest
	 * stored row while paramFromDBFlg is true.
	 */
	private int hisCurrent = 1;// 当前请求的历史记录页码
	private ProgressHUD mProgressHUD;// 提示
	private SharedPreferences spn_user;
	private SharedPreferences.Editor editor_user;
	private IMqttService mqttService;// 服务
	private MsgReceiver msgReceiver;//广播接收器
	/**
	 * Set by the token callback when the binder is not there yet; onServiceConnected clears it and
	 * runs the token request again.
	 */
	private boolean pendingConnect = false;// 服务绑定完成后再获取mqtt信息
	private FinalDb db = null;
	/**
	 * Text from the service's error broadcasts (types 101 and 102); handler case 12 shows its
	 * fixed text instead when this is empty.
	 */
	private String errMsg = "";
	/**
	 * Connection values from the token response; each one keeps its previous value when the
	 * response lacks that key.
	 */
	private String mqttname = "";
	private String mqttpasswd = "";
	private String clientId = "";
	private String topic = "";
	/**
	 * Record id returned for the latest sent message or score, saved as the recordid of the
	 * matching local row.
	 */
	private String msgId = "";
	/**
	 * Set by the send thread just before message 999 is posted, so handler case 999 reads the
	 * response to that send.
	 */
	private JSONObject zdyRequest = null;
	private int maxImgCount = 1;
	/**
	 * Score choices for the open dialog; its last entry is the ignore item, so the item click
	 * treats the last index as a plain dismiss.
	 */
	private List<ScoreBean> mList = new ArrayList<ScoreBean>();
	/**
	 * Values of the picked score entry, passed on to doScore.
	 */
	private String mChatId = "";
	private String misLogin = "";
	private String mScore = "";
	private ProgressDialog progressDialog;
	private Drawable loadImg, imageDrawable;
	/**
	 * Kept so the item click and the type 99 broadcast can close it; replaced each time
	 * showScoreDialog runs.
	 */
	public AlertDialog scoreDialog;

	/**
	 * Receives the binder of the MQTT service bound in initParams; if the token reply came back
	 * before binding finished, the token request is repeated here so the parameters reach the
	 * service.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mqttService = IMqttService.Stub.asInterface(service);
			Log.e(TAG, "-----------");
			if (pendingConnect) {
				pendingConnect = false;
				getTokenRequest();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Cleared so the token callback defers again rather than calling a binder that has
			// gone away.
			mqttService = null;
		}
	};

	/**
	 * Sets up the title, preferences, service binding and receiver, opens the chat database, picks
	 * the user identity, starts the token request and wires pull-to-refresh to history paging; it
	 * uses listview, so findView must have run first.
	 */
	@Override
	protected void initParams() {
		showBackwardView(true);
		showForwardView(true);
		setTitle("在线咨询");
		spn_user = getSharedPreferences("spn_user", MODE_PRIVATE);
		editor_user = spn_user.edit();
		Intent intent = new Intent();
		intent.setAction("com.quanovik.hhhtgjj.IMqttService");
		intent.setPackage("com.melriza.hhhtgjj");
		// Binding completes asynchronously; mqttService stays null until onServiceConnected, which
		// is why getTokenRequest may have to defer.
		bindService(intent, mConnection, BIND_AUTO_CREATE);

		//动态注册广播
		msgReceiver = new MsgReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.quanovik.hhhtgjj.ui.wkf.RECEIVER");
		// From Android 13 a runtime receiver can be given an export flag; RECEIVER_NOT_EXPORTED
		// keeps broadcasts from other apps out of MsgReceiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(msgReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(msgReceiver,intentFilter);
		}
		
		// Holds ZxzxBean rows for all users; every query in this class filters on the userid
		// column.
		db = FinalDb.create(getApplicationContext(), "hhhtgjj_zxzx.db", false);
		progressDialog = new ProgressDialog(this);
		// When hasUserId() returns true, both fields are empty strings, so queries and requests
		// use an empty user id; otherwise both come from BaseApp.
		if (BaseApp.getInstance().hasUserId()) {
			userId = "";
			userName = "";
			
		} else {
			userId = BaseApp.getInstance().getUserId_2();
			userName = BaseApp.getInstance().getUserName();
		}
		zxzxAllList = new ArrayList<ZxzxBean>();

		// May run before binding completes; the callback handles a null service by setting
		// pendingConnect.
		getTokenRequest();// 获取mqtt信息

		// Pull-up loading is off; only pull-down refresh, which requests history pages, is used.
		listview.setPullLoadEnable(false);

		listview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Example: if the newest stored row has current "3", page 4 is requested with
				// clearDbFlg false and its rows go in front of the list; if it has "-1", a row
				// saved live from this screen, page 1 is requested and the user's stored rows are
				// deleted and rebuilt.
				if (loadMoreFlg) {
					// 如果第一次加载，则读取本地聊天记录数据库里的信息
					if (paramFromDBFlg) {
						// Rows come oldest first by id, so the last element is the newest stored
						// row.
						List<ZxzxBean> hisList = db.findAllByWhere(
								ZxzxBean.class, "userid = " + sqlQuote(userId), "id ASC");
						if (hisList.size() == 0) {
							hisCurrent = 1;//默认从第一页开始请求
							clearDbFlg = false;//不清空历史记录，做插入
						} else {
							ZxzxBean zxzxBean = hisList.get(hisList.size() - 1);
							if ("-1".equals(zxzxBean.getCurrent())) {
								hisCurrent = 1;//从第一页开始请求，并且清空之前的历史记录
								clearDbFlg = true;
							} else {
								hisCurrent = Integer.parseInt(zxzxBean.getCurrent()) + 1;
								clearDbFlg = false;//不清空历史记录，做插入
							}
						}
					} else {
						// After the first successful page, later pulls keep the stored rows and
						// request the hisCurrent value advanced by the handler.
						clearDbFlg = false;
					}
					mProgressHUD = ProgressHUD.show(ZxkfActivity.this, "请稍候...",
							false, false, null);
					// 29 is the handler code posted when the page has rows; that case advances
					// hisCurrent and refreshes the list.
					getHistoryHttpRequest("", hisSize, hisCurrent, clearDbFlg, 29);
				}
			}

			@Override
			public void onLoadMore() {

			}

		});

	}

	@Override
	protected void findView() {
		// Both buttons send clicks to onClick; the send button also gets ClickEffect's
		// state-change listener.
		msgText = (EditText) findViewById(R.id.formclient_text);
		btnsend = (Button) findViewById(R.id.formclient_btsend);
		ClickEffect.setButtonStateChangeListener(btnsend);
		btnsend.setOnClickListener(this);
		btnCamera = (Button) findViewById(R.id.formclient_btcamera);
		btnCamera.setOnClickListener(this);
		listview = (XListView) findViewById(R.id.formclient_listview);
	}

	/**
	 * Builds a SelectDialog from the given names and listener, shows it only while the activity is
	 * not finishing, and returns it in either case.
	 */
	private SelectDialog showDialog(SelectDialog.SelectDialogListener listener,
			List<String> names) {
		SelectDialog dialog = new SelectDialog(this,
				R.style.transparentFrameWindowStyle, listener, names);
		if (!this.isFinishing()) {
			dialog.show();
		}
		return dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.formclient_btsend:
				// Trimming makes a message of only spaces count as empty, so it is rejected before
				// any request starts.
				sendMsg = msgText.getText().toString().trim();
				if (sendMsg.equals("") || sendMsg == null) {
					ToastUtils.showShort(this, "发送消息不能为空!");
					return;
				}
				mProgressHUD = ProgressHUD.show(this, "请稍候...", true, false, null);
				// 使其发送
				new Thread(new Runnable() {
					@Override
					public void run() {
						Map<String, String> params = new HashMap<String, String>();
						params.put("datas", sendMsg);
						params.put("isLogin", isLogin);
						params.put("cmd", "");
						params.put("wkfFlag", "4");
						params.put("userid", userId);
						zdyRequest = api.getZxzxZdyRequest(params, "5751",
								"https://wkf-gateway.example/miapp/APP_ID/gateway?state=app");
						Log.i(TAG, "zdyRequest===" + zdyRequest);
						Message message = new Message();
						message.what = 999;
						handler.sendMessage(message);
					}
				}).start();
				break;
		}
	}

	/**
	 * Replaces zxzxAllList with a new list of all stored rows for the user, oldest first; callers
	 * then post message 7 or 34, which builds a new adapter over it.
	 */
	private void initListViewShowData() {
		Log.i(TAG, "==initListViewShowData==");
		Log.i(TAG, "==userid==" + userId);
		zxzxAllList = db.findAllByWhere(ZxzxBean.class,
		"userid = " + sqlQuote(userId), "id ASC");
		Log.i(TAG, "==initListViewShowData==zxzxAllList.size()=" + zxzxAllList.size());
	}

	/**
	 * DatabaseUtils.sqlEscapeString wraps the text in single quotes and doubles any quote inside,
	 * so O'Neil becomes 'O''Neil'; String.valueOf turns a null id into the text null first.
	 */
	private static String sqlQuote(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	// 评分
	private void showScoreDialog() {
		String score = null;
		String chatId = null;
		try {
			score = mqttService.getScores();
			chatId = mqttService.getChatID();
		} catch (RemoteException e) {
			e.printStackTrace();
			// With no score list from the service, no dialog is shown.
			return;
		}
		Log.i(TAG, "score=======" + score);
		score = score.replaceAll("\n", "");
		String score_string[] = score.split(",");
		mList = new ArrayList<ScoreBean>();
		for (int i = 0; i < score_string.length; i++) {
			ScoreBean scoreBean = new ScoreBean();
			scoreBean.setChatID(chatId);
			String detail = score_string[i].split(":")[1].replace(" ", "");
			detail = detail.substring(1, detail.length() - 1);
			scoreBean.setDetail(detail);
			scoreBean.setScore(score_string[i].split(":")[0].replace(" ", "")
					.replace("\"", ""));
			scoreBean.setIsLogin(isLogin);
			mList.add(scoreBean);
		}
		// The ignore row always goes last; the click handler tells it apart by comparing with the
		// last index.
		ScoreBean temp = new ScoreBean();
		temp.setChatID("");
		temp.setDetail("忽略");
		temp.setScore("");
		temp.setIsLogin("");
		mList.add(temp);
		AlertDialog.Builder builder = new AlertDialog.Builder(ZxkfActivity.this);
		// 初始化View
		View view = LayoutInflater.from(ZxkfActivity.this).inflate(
				R.layout.score_dialog, null);
		ListView listView = (ListView) view.findViewById(R.id.scoreListview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index,
					long arg3) {
				if (index != mList.size() - 1) {
					mChatId = mList.get(index).getChatID();
					misLogin = mList.get(index).getIsLogin();
					mScore = mList.get(index).getScore();
					// Marks that this user scored on this device; the type 99 broadcast reads the
					// flag to decide whether to show its done notice.
					editor_user.putString(userId + "_doScore", "true");
					editor_user.commit();
					doScore(mChatId, misLogin, mScore);
					scoreDialog.dismiss();
				} else {
					scoreDialog.dismiss();
				}
			}
		});
		ScoreAdapter mScoreAdapter = new ScoreAdapter(ZxkfActivity.this, mList);
		listView.setAdapter(mScoreAdapter);
		mScoreAdapter.notifyDataSetChanged();
		builder.setTitle("请对我们的服务进行评价");
		builder.setView(view);
		scoreDialog = builder.create();
		scoreDialog.show();
	}

	/**
	 * Posts the chosen score; both the outer recode and the recode inside wkfdata must equal
	 * "000000" for the success path, which stores a done record and thanks the user, and any other
	 * reply shows the message it carries.
	 */
	private void doScore(String chatid, String islogin, String doscore) {
		mProgressHUD = ProgressHUD.show(this, "请稍候...", false, false, null);
		api.getdoScoreParams(chatid, islogin, doscore, userId, "5827",
				"https://wkf-gateway.example/miapp/APP_ID/gateway?state=app",
				new NetCommonCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						// 返回JSON串
						Log.i("response", result);
						try {
							JSONObject json = new JSONObject(result);
							Log.i(TAG, "json = " + json.toString());
							String recode = null;
							String msg = null;
							if (json.has("recode")) {
								recode = json.getString("recode");
								Log.i(TAG, "recode = " + recode);
								if (json.has("msg")) {
									msg = json.getString("msg");
								}
								Log.i(TAG, "msg = " + msg);
								if (recode.equals("000000")) {
									JSONObject wkfData = json.getJSONObject("wkfdata");
									if (wkfData != null && !wkfData.equals("")) {
										String code = wkfData.getString("recode");
										String resultMsg = wkfData.getString("msg");
										if ("000000".equals(code)) {
											mProgressHUD.dismiss();
											// 成功
											// 拿msgid做比较，如果存在相同的话，不写入数据库
											String currMsgId = wkfData.getString("data");
											msgId = currMsgId;
											// 从数据库中查询该id的数据
											List<ZxzxBean> currZxzxList = db.findAllByWhere(
													ZxzxBean.class,
													"userid = " + sqlQuote(userId) + " and recordid"
															+ " = " + sqlQuote(currMsgId), "id ASC");
											// The lookup by user and record id avoids saving a
											// second row with the same record id.
											if (currZxzxList.size() == 0) {
												ZxzxBean temp = new ZxzxBean();
												temp.setUserid(userId);
												temp.setUsername(userName);
												temp.setMsg("我已完成评价");
												temp.setDate(Utils.getZxzxDate());
												temp.setMsgfrom("OUT");
												temp.setChatid("-1");
												temp.setRecordid(currMsgId);
												temp.setCmd("");
												// Current "-1" marks a row saved live, so the next
												// first refresh restarts from page 1 and clears the
												// stored rows.
												temp.setCurrent("-1");
												db.save(temp);
											}
											showMsgDialogtishi(ZxkfActivity.this,
													"感谢您对我们服务的支持！", false);
										} else {
											mProgressHUD.dismiss();
											showMsgDialogtishi(ZxkfActivity.this, resultMsg,
													false);
										}
									} else {
										mProgressHUD.dismiss();
										showMsgDialogtishi(ZxkfActivity.this,
												"评价失败，请稍后重新评价！", false);
									}
								} else {
									mProgressHUD.dismiss();
									showMsgDialogtishi(ZxkfActivity.this, msg, false);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						super.onSuccess(result);
					}

					@Override
					public void onError(Throwable throwable, boolean bool) {
						mProgressHUD.dismiss();
						// The failure kind is found by matching the exception's text; other
						// failures show no toast before the parent callback runs.
						if (throwable.toString().contains("ConnectException")) {
							Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG)
									.show();

						} else if (throwable.toString().contains(
								"SocketTimeoutException")) {
							Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG)
									.show();
						}
						// 交给父类
						super.onError(throwable, bool);
					}

					@Override
					public void onFinished() {
						super.onFinished();
					}
				});
	}

	// 获取历史记录信息
	private void getHistoryHttpRequest(String isLogin, int pagesize,
			final int pagenum, final boolean flg, final int code) {
		// Fetches one page of pagesize rows at page pagenum; with rows, code is posted (29 from
		// pull-to-refresh, 32 after the connect broadcast), while an empty or missing datas array
		// posts 15. flg true deletes the user's stored rows and replaces the list, and flg false
		// puts the page in front of the current list.
		api.getHistoryParams(isLogin, pagesize + "", pagenum + "", userId,
				"5751", "https://wkf-gateway.example/miapp/APP_ID/gateway?state=app",
				new NetCommonCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						// 返回JSON串
						Log.i("response", result);
						try {
							JSONObject json = new JSONObject(result);
							Log.i(TAG, "json = " + json.toString());
							String recode = null;
							String msg = null;
							if (json.has("recode")) {
								recode = json.getString("recode");
								Log.i(TAG, "recode = " + recode);
								if (json.has("msg")) {
									msg = json.getString("msg");
								}
								Log.i(TAG, "msg = " + msg);
								if (recode.equals("000000")) {
									zxzxHisChatList = new ArrayList<ZxzxBean>();
									zxzxHisChatListTmp = new ArrayList<ZxzxBean>();
									if (json.has("datas")) {
										mProgressHUD.dismiss();
										listview.stopRefresh();
										JSONArray rows = json.getJSONArray("datas");
										Log.i(TAG, "hisRecordReq-rows  = "
												+ rows.toString());
										Log.i(TAG, "rows.length==" + rows.length());
										int rowsLength = rows.length();

										if (rowsLength != 0) {
											Log.i(TAG, "hisCurrent = " + pagenum);
											Log.i(TAG, "clearDbFlg = " + flg);
											if (flg)
											// 为true 代表第一次获取，或者刷新获取
											{
												db.deleteByWhere(ZxzxBean.class,
														"userid = " + sqlQuote(userId));
												zxzxAllList.clear();
											}
											for (int i = 0; i < rowsLength; i++) {
												Log.i(TAG,
														"rows.length==" + i + "; value="
																+ rows.getJSONObject(i));
												JSONObject hisRecord = rows.getJSONObject(i);
												// Rows whose msg_cmd is foward, fowarded or task are
												// skipped entirely and neither saved nor shown.
												if (!(hisRecord.has("msg_cmd") && ("foward"
														.equals(hisRecord
																.getString("msg_cmd")) || "fowarded"
														.equals(hisRecord
																.getString("msg_cmd"))))
														&& !(hisRecord.has("msg_cmd") && "task"
																.equals(hisRecord
																		.getString("msg_cmd")))) {
													String from = "";
													String msg_data = "";
													// msg_type app2org marks a row as sent by the user
													// (OUT) and every other type as IN; for a score
													// command, OUT rows show the done text and non-reply
													// IN rows show a request to score, while reply rows
													// always use msg_data.
													if ("app2org".equals(hisRecord
															.getString("msg_type"))) {
														Log.i(TAG, "type ==app2org");
														from = "OUT";
														if (hisRecord.has("msg_cmd")
																&& "score"
																		.equals(hisRecord
																				.getString("msg_cmd"))) {
															msg_data = "我已完成评价";
														} else {
															msg_data = hisRecord
																	.getString("msg_data");
														}
													} else if ("reply".equals(hisRecord
															.getString("msg_type"))) {
														Log.i(TAG, "type ==reply");
														from = "IN";
														msg_data = hisRecord
																.getString("msg_data");
													} else {
														Log.i(TAG, "type =="
																+ hisRecord
																		.getString("msg_type"));
														from = "IN";
														if (hisRecord.has("msg_cmd")
																&& "score"
																		.equals(hisRecord
																				.getString("msg_cmd"))) {
															msg_data = "请您对我的服务做出评价";
														} else {
															msg_data = hisRecord
																	.getString("msg_data");
														}
													}
													String cmdType = "";
													if (hisRecord.has("msg_cmd")
															&& "picture"
																	.equals(hisRecord
																			.getString("msg_cmd"))) {
														cmdType = "picture";
													}
													Log.i(TAG, "get--chat_id="
															+ hisRecord.getString("chat_id"));
													ZxzxBean temp = new ZxzxBean();
													temp.setUserid(userId);
													temp.setUsername(userName);
													if ("picture".equals(cmdType)) {
														temp.setMsg(msg_data);
													} else {
														temp.setMsg(msg_data);
													}
													temp.setDate(hisRecord
															.getString("createtime"));
													temp.setMsgfrom(from);
													temp.setChatid(hisRecord
															.getString("chat_id"));
													temp.setRecordid(hisRecord
															.getString("id"));
													temp.setCmd(cmdType);
													// The page number is stored so a later first refresh
													// can resume from the page after the newest stored
													// row.
													temp.setCurrent(pagenum + "");

													db.save(temp);
													zxzxHisChatList.add(temp);
												}
											}
											// Example: with the list [A, B], a page [X, Y] and flg
											// false, the list becomes [X, Y, A, B].
											if (flg) {
												zxzxAllList.clear();
												zxzxAllList.addAll(zxzxHisChatList);
												Log.e(TAG, "--zxzxAllList.size------"
														+ zxzxAllList.size());
											} else {
												zxzxHisChatListTmp.addAll(zxzxAllList);
												zxzxAllList.clear();
												zxzxAllList.addAll(zxzxHisChatList);
												zxzxAllList.addAll(zxzxHisChatListTmp);
											}
											// Later refreshes skip the database lookup and go by
											// hisCurrent.
											paramFromDBFlg = false;// 非第一次获取
											handler.sendEmptyMessage(code);
										} else {
											handler.sendEmptyMessage(15);
										}
									} else {
										handler.sendEmptyMessage(15);
									}
								} else {
									mProgressHUD.dismiss();
									listview.stopRefresh();
									showMsgDialogtishi(ZxkfActivity.this, "暂无咨询记录！",
											false);
								}
							} else {
								// With no recode in the reply, the dialog is given null text.
								mProgressHUD.dismiss();
								listview.stopRefresh();
								showMsgDialogtishi(ZxkfActivity.this, null, false);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						super.onSuccess(result);
					}

					@Override
					public void onError(Throwable throwable, boolean bool) {
						mProgressHUD.dismiss();
						if (throwable.toString().contains("ConnectException")) {
							Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG)
									.show();

						} else if (throwable.toString().contains(
								"SocketTimeoutException")) {
							Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG)
									.show();
						}
						// 交给父类
						super.onError(throwable, bool);
					}

					@Override
					public void onFinished() {
						super.onFinished();
					}
				});
	}

	//处理网络请求
	private void getTokenRequest() {
		// 先获取mqtt连接所需的参数
		mProgressHUD = ProgressHUD.show(this, "请稍候...", false, false, null);
		// Asks the server for MQTT credentials; on success it stores clientId, mqttname,
		// mqttpasswd and topic and, if the service is bound, disconnects it, passes these with
		// session values from BaseApp to setConnectParam, and calls mqttConnection.
		api.getTokenParams(userId, "5751", "https://wkf-gateway.example/miapp/APP_ID/gateway?state=app",
				new NetCommonCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						// Dismissed first, so the progress display closes for any reply, including
						// ones that fail to parse.
						mProgressHUD.dismiss();
						try {
							JSONObject json = new JSONObject(result);
							String recode = null;
							String msg = null;
							if (json.has("recode")) {
								recode = json.getString("recode");
								Log.i(TAG, "recode = " + recode);
								if (json.has("msg")) {
									msg = json.getString("msg");
								}
								Log.i(TAG, "msg = " + msg);
								if (recode.equals("000000")) {
									//成功
									if (json.has("data"))// mqtt的信息
									{
										JSONObject mqttdata = json.getJSONObject("data");
										Log.i(TAG,
												"mqtt--visitor--get-mqtt-info-mqttdata = "
														+ mqttdata.names());
										// 里面获得之前的数据后就可以断开mqtt服务再进行连接了
										if (mqttdata.has("clientId")) {
											clientId = mqttdata.getString("clientId");
											Log.i(TAG, "mqtt--visitor--get-mqtt-info"
													+ "-mqttdata --clientId=== "
													+ clientId);
										}
										if (mqttdata.has("mqttname")) {
											mqttname = mqttdata.getString("mqttname");
											Log.i(TAG, "mqtt--visitor--get-mqtt-info"
													+ "-mqttdata --mqttname=== "
													+ mqttname);
										}
										if (mqttdata.has("mqttpasswd")) {
											mqttpasswd = mqttdata.getString("mqttpasswd");
											Log.i(TAG, "mqtt--visitor--get-mqtt-info"
													+ "-mqttdata --mqttpasswd=== ******");
										}
										if (mqttdata.has("topic")) {
											topic = mqttdata.getString("topic");
											Log.i(TAG, "mqtt--visitor--get-mqtt-info"
													+ "-mqttdata --topic=== " + topic);
										}
										//再去连接
										Log.i(TAG,
												"mqtt--visitor--get-mqtt-info-mqttdata" +
														" --我要mqtt连接了=== ");
										// When the binder is not there yet, onServiceConnected
										// calls this method again, which repeats the HTTP request
										// rather than reusing the values just stored.
										if (mqttService == null) {
											Log.i(TAG, "mqttService == null");
											pendingConnect = true;
											// Called here because the return skips the call at the
											// end of onSuccess.
											super.onSuccess(result);
											return;
										}
										mqttService.disconnect();
										Log.i(TAG,
												"mqtt--visitor--get-mqtt-info-mqttdata " +
														" --mqttService.disconnect()=== ");
										mqttService.setConnectParam(clientId, mqttname, topic,
												mqttpasswd, "1", BaseApp.getInstance().getCenterId(),
												BaseApp.getInstance().getUserId_2(), BaseApp
														.getInstance().getSurplusAccount(), BaseApp
														.getInstance().getDeviceType(), BaseApp
														.getInstance().getDeviceToken(), BaseApp
														.getInstance().getCurrenVersion(), "5751",
												BaseApp.getInstance().getDevtoken(), BaseApp
														.getInstance().getChannel(), BaseApp
														.getInstance().getCookieKey(), BaseApp.getInstance
														().getAppId(), BaseApp.getInstance().getAppkey(),
												BaseApp.getInstance().getAppToken(), BaseApp
														.getInstance().getClientIp(), BaseApp
														.getInstance().getLoginType());
										Log.i(TAG,
												"mqtt--visitor--get-mqtt-info-mqttdata " +
														" --mqttService.mqttConnection()--up=== ");
										mqttService.mqttConnection();
										Log.i(TAG,
												"mqtt--visitor--get-mqtt-info-mqttdata " +
														" --mqttService.mqttConnection()=== ");
									} else {
										showMsgDialogtishi(ZxkfActivity.this,
												"获取mqtt连接参数失败！", false);
									}
								} else {
									//异常错误码
									showMsgDialogtishi(ZxkfActivity.this, msg, false);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (RemoteException e) {
							e.printStackTrace();
						}
						super.onSuccess(result);
					}

					@Override
					public void onError(Throwable throwable, boolean bool) {
						mProgressHUD.dismiss();
						if (throwable.toString().contains("ConnectException")) {
							Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG)
									.show();

						} else if (throwable.toString().contains(
								"SocketTimeoutException")) {
							Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG)
									.show();
						}
						// 交给父类
						super.onError(throwable, bool);
					}

					@Override
					public void onFinished() {
						super.onFinished();
					}
				});

	}


	// 拦截页面，释放service与广播
	@Override
	protected void onDestroy() {
		// Releases the binding and receiver set up in initParams, then disconnects the MQTT
		// session through the binder reference still held.
		unbindService(mConnection);
		unregisterReceiver(msgReceiver);
		try {
			mqttService.disconnect();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_zxkf;
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 999: {
					mProgressHUD.dismiss();
					// 处理发送消息的返回结果 zdyRequest
					try {
						String recode = "";
						String remsg = "";
						if (zdyRequest != null) {
							if (zdyRequest.has("recode")) {
								recode = zdyRequest.getString("recode");
							}
							if (zdyRequest.has("msg")) {
								remsg = zdyRequest.getString("msg");
							}
							if ("000000".equals(recode)) {
								// On success with data, the sent text is saved with chatid and
								// current "-1", appended to zxzxAllList and shown via message 8; a
								// success reply without data shows nothing.
								if (zdyRequest.has("data")) {
									msgId = zdyRequest.getString("data");
									zxzxList = new ArrayList<ZxzxBean>();
									ZxzxBean temp = new ZxzxBean();
									temp.setUserid(userId);
									temp.setUsername(userName);
									temp.setMsg(sendMsg);
									temp.setDate(Utils.getZxzxDate());
									temp.setMsgfrom("OUT");
									temp.setChatid("-1");
									temp.setRecordid(msgId);
									temp.setCmd(cmd);
									temp.setCurrent("-1");
									db.save(temp);
									zxzxList.add(temp);
									zxzxAllList.addAll(zxzxList);
									Toast.makeText(ZxkfActivity.this, "发送成功！",
											Toast.LENGTH_SHORT).show();
									Message message = new Message();
									message.what = 8;
									handler.sendMessage(message);
								}
							} else if (recode.equals("299998")
									|| recode.equals("299992"))
							{
								if (TextUtils.isEmpty(BaseApp.getInstance().getUserId_2())) {
									// 如果用户已注销
									showMsgDialogtishi(ZxkfActivity.this,
											"发送失败，请稍后重新发送！！", false);
									getTokenRequest();
								} else {
									// 如果还没注销
									Intent intent = new Intent(ZxkfActivity.this,
											LoginHhhtActivity.class);
									startActivity(intent);
									overridePendingTransition(
											R.anim.bottom_to_top, 0);
								}
							} else {
								showMsgDialogtishi(ZxkfActivity.this, remsg, false);
							}
						} else {
							showMsgDialogtishi(ZxkfActivity.this, "返回数据为空！",
									false);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
				// Rebuilds the list after a live message or a reload from the database.
				case 7:
					mProgressHUD.dismiss();
					mAdapter = new ZxzxAdapter(ZxkfActivity.this, zxzxAllList,new MyOnImageViewClickListener());
					listview.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					break;
				// Shows the list after a send and clears the input box.
				case 8:
					mProgressHUD.dismiss();
					Log.i(TAG, "handler   MQTT_SEND_MSG_SUC ======= ");
					Log.e(TAG, "----发送后zxzxAllList.size-------"
							+ zxzxAllList.size());
					mAdapter = new ZxzxAdapter(ZxkfActivity.this, zxzxAllList,
									   new MyOnImageViewClickListener());
					listview.setAdapter(mAdapter);
					msgText.setText("");
					break;
				case 11:
					BaseApp.getInstance().setZxzxIsLogined(false);
					Log.i(TAG, "mqtt connected");
					mProgressHUD.dismiss();
					mAdapter = new ZxzxAdapter(ZxkfActivity.this, zxzxAllList,
							new MyOnImageViewClickListener());
					listview.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					break;
				// Only the branch where hasUserId() returns true sets zxzxIsLogined to true.
				case 12:
					mProgressHUD.dismiss();
					if (!BaseApp.getInstance().hasUserId()) {
						// 登录用户：与服务器连接失败时，需要先注销，再重新登录
						Log.i(TAG, "mqtt MQTT_CONNECT_ERR--login-user");
						if ("".equals(errMsg)) {
							showMsgDialogtishi(
									ZxkfActivity.this,
									"很抱歉，与新媒体服务器连接失败，请检查网络连接并注销后，重新登录！",
									false);
						} else {
							showMsgDialogtishi(ZxkfActivity.this, errMsg, false);
						}
					} else {
						// visitor-user
						Log.i(TAG, "mqtt MQTT_CONNECT_ERR--visitor-user");
						BaseApp.getInstance().setZxzxIsLogined(true);
						if ("".equals(errMsg)) {
							showMsgDialogtishi(
									ZxkfActivity.this,
									"很抱歉，与新媒体服务器连接失败，请检查网络连接并退出该功能后重试！",
									false);
						} else {
							showMsgDialogtishi(ZxkfActivity.this, errMsg, false);
						}
					}
					break;
				case 15:// 历史记录获取完毕了
					mProgressHUD.dismiss();
					listview.stopRefresh();
					showMsgDialogtishi(ZxkfActivity.this, "已经没有咨询记录了！", false);
					break;
				// The adapter is created only when none exists yet; otherwise the existing one is
				// told its data changed.
				case 29: {
					mProgressHUD.dismiss();
					hisCurrent = hisCurrent + 1;
					// 点击刷新更多
					if (mAdapter == null) {
						mAdapter = new ZxzxAdapter(ZxkfActivity.this, zxzxAllList,
								new MyOnImageViewClickListener());
						listview.setAdapter(mAdapter);
					}
					mAdapter.notifyDataSetChanged();
					mAdapter.notifyDataSetInvalidated();
					listview.stopRefresh();
					break;
				}
				// Used after the connect broadcast's page-1 load; unlike case 29 it always builds
				// a new adapter.
				case 32: {
					mProgressHUD.dismiss();
					hisCurrent = hisCurrent + 1;
					mAdapter = new ZxzxAdapter(ZxkfActivity.this, zxzxAllList,
							new MyOnImageViewClickListener());
					listview.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
				}
				break;
				// Shows errMsg as received from the type 102 broadcast, with no fallback text.
				case 33:
					mProgressHUD.dismiss();
					showMsgDialogtishi(ZxkfActivity.this, errMsg, false);
					break;
				// Shows the reloaded list before opening the score dialog.
				case 34:
					mProgressHUD.dismiss();
					mAdapter = new ZxzxAdapter(ZxkfActivity.this, zxzxAllList,
							new MyOnImageViewClickListener());
					listview.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					showScoreDialog();
					break;
			}
		}
	};

	/**
	 * 自定义动态注册广播接收器
	 */
	public class MsgReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i(TAG, "======MsgReceiver========");
			// type picks the action; a missing extra gives 0, which matches no branch, so nothing
			// happens.
			int type = intent.getIntExtra("type", 0);
			Log.i(TAG, "======MsgReceiver========type:::" + type);
			if (type == 1) {
				String recUser = intent.getStringExtra("recUser");
				String recMsg = intent.getStringExtra("recMsg");
				String recChatId = intent.getStringExtra("recChatId");
				String recRecordid = intent.getStringExtra("recRecordid");
				String recCmd = intent.getStringExtra("recCmd");
				String recType = intent.getStringExtra("recType");
				List<ZxzxBean> currZxzxList = new ArrayList<ZxzxBean>();
				ZxzxBean temp = new ZxzxBean();
				temp.setUserid(recUser);
				temp.setUsername(recUser);
				temp.setMsg(recMsg);
				temp.setDate(Utils.getZxzxDate());
				if ("app2org".equals(recType)) {
					temp.setMsgfrom("OUT");
				} else {
					temp.setMsgfrom("IN");
				}
				temp.setChatid(recChatId);
				temp.setRecordid(recRecordid);
				temp.setCmd(recCmd);
				temp.setCurrent("-1");
				// The duplicate check compares only with the last list entry, so a record id is
				// skipped only when it repeats the newest one; this row goes into zxzxAllList only
				// and is not saved to the database.
				if (zxzxAllList.size() == 0) {
					currZxzxList.add(temp);
					zxzxAllList.addAll(currZxzxList);
				} else if (zxzxAllList.size() != 0) {
					// 与最后一条记录id相同则不重复添加
					if (!recRecordid.equals(zxzxAllList.get(
							zxzxAllList.size() - 1)
							.getRecordid())) {
						Log.i(TAG, "re====" + recRecordid);
						Log.i(TAG, "zxzxAllList====" + zxzxAllList.get(
								zxzxAllList.size() - 1)
								.getRecordid());
						currZxzxList.add(temp);
						zxzxAllList.addAll(currZxzxList);
					}
				}
				handler.sendEmptyMessage(7);
			} else if (type == 2) {
				// Clears the scored flag so a later type 99 broadcast for this user shows its done
				// notice.
				editor_user.putString(userId + "_doScore", "false");
				editor_user.commit();
				showScoreDialog();
			} else if (type == 3) {
				// Reloads the whole list from the database and rebuilds the adapter.
				initListViewShowData();
				handler.sendEmptyMessage(7);
			} else if (type == 4) {
				// 如果进入评分页面
				editor_user.putString(userId + "_doScore", "false");
				editor_user.commit();
				initListViewShowData();
				handler.sendEmptyMessage(34);
			} else if (type == 99) {
				// 未在本端评价时，关闭评分对话框并提示已完成评价
				String recUser = intent.getStringExtra("recUser");
				// The flag is read under recUser from the broadcast, while it is written under
				// userId, so the two must match for a local score to suppress the notice.
				String doscoreString = spn_user.getString(recUser + "_doScore",
						"");
				if (!"true".equals(doscoreString)) {
					if (scoreDialog != null) {
						scoreDialog.dismiss();
					}
					showMsgDialogtishi(ZxkfActivity.this,
							"您已完成评价，感谢您对我们服务的支持！", false);
				}
			}else if (type == 100) {
                Log.i(TAG, "======接收到mqtt连接成功的广播========");
                // A new connection reloads page 1 and clears stored rows, with 32 as the handler
                // code.
                hisCurrent = 1;
                clearDbFlg = true;
                getHistoryHttpRequest("", hisSize, hisCurrent, clearDbFlg, 32);
            }else if (type == 101) {
				// type 101 goes to handler case 12, which adds fixed fallback texts, and type 102
				// goes to case 33, which shows the text as is.
				errMsg = intent.getStringExtra("msg");
				handler.sendEmptyMessage(12);
			}else if (type == 102)
            {
                errMsg = intent.getStringExtra("msg");
                handler.sendEmptyMessage(33);
            }
		}
	}

	/**
	 * Passed to each ZxzxAdapter built here; onImageViewClick has an empty body, so tapping an
	 * image takes no action on this screen.
	 */
	public class MyOnImageViewClickListener implements OnImageViewClickListener {

		@Override
		public void onImageViewClick(int position, String fileId) {

		}

	}
}
