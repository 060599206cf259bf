/*
 * Lists branch areas fetched from a remote gateway and offers a keyword search, sending every
 * choice to AreaActivity with a selectType extra that says how it was made: "1" for a tapped area
 * with its id and name, "2" for an empty search and "3" for a keyword search. initParams wires the
 * clear icon, text watcher, keyboard search action, search button and list clicks, then starts the
 * area request. It uses the view fields directly, so it relies on findView having run first. On
 * success, areaRequestQy parses the JSON response into mList and posts message 1 to the handler,
 * which builds a new AreaAdapter over that list and attaches it to the ListView.
 */
package com.melriza.hhhtgjj.ui.wdcx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.AreaAdapter;
import com.melriza.hhhtgjj.bean.wdcx.AreaBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.ConnectionChecker;
import com.melriza.hhhtgjj.utils.Utils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

public class WdcxActivity extends BaseActivity {
	private ListView mListView;
	private RelativeLayout serchLayout;
	private ImageView ivDeleteText;
	private EditText etSearch;
	private Button btnSearch;
	public boolean isSearchClick = false;
	private Boolean isFirstSearch = true;
	/**
	 * Replaced as a whole by each successful response that has a "result"; otherwise it keeps its
	 * previous value, which is null on the first load.
	 */
	private List<AreaBean> mList;
	private AreaAdapter mAdapter;
	public static final String TAG = "WdcxActivity";
	/**
	 * Set only when the caller passes a "titleId" extra, and used as a string resource id for
	 * setTitle.
	 */
	private int titleId;

	@Override
	protected int getLayout() {
		return R.layout.activity_wdcx;
	}

	@Override
	protected void initParams() {// 初始化
		showBackwardView(true);
		showForwardView(false);

		Intent intent = getIntent();
		if (intent.hasExtra("titleId")) {
			titleId = intent.getIntExtra("titleId", 0);
			setTitle(titleId);
		} else {
			setTitle(R.string.wdcx);
		}

		// 清除图片操作
		ivDeleteText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etSearch.setText("");
			}
		});
		// 监听文本框变化 显示或隐藏图标
		etSearch.addTextChangedListener(new TextWatcher() {
			// 编辑框的内容发生改变之前的回调方法
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			// 编辑框的内容发生改变之后的回调方法
			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon is shown only while the field has text, so an empty field never
				// offers it.
				if (s.length() == 0) {
					ivDeleteText.setVisibility(View.GONE);
				} else {
					ivDeleteText.setVisibility(View.VISIBLE);
				}
			}
		});
		// 监听键盘搜索按钮
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The IME search action and an Enter key event both trigger the search; event is
				// null for IME actions, hence the null check before reading its key code.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// 处理事件
					// 收起软件盘
					InputMethodManager imm = (InputMethodManager) etSearch.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					// An empty or whitespace-only query opens mode "2" with an empty areaName,
					// while any text opens mode "3" with the trimmed keyword and websiteType "1".
					if ("".equals(etSearch.getText().toString().trim())) {
						Intent intent0 = new Intent(WdcxActivity.this, AreaActivity.class);
						intent0.putExtra("areaName", "");
						intent0.putExtra("selectType", "2");
						startActivity(intent0);
						overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
					} else {
						Intent intent0 = new Intent(WdcxActivity.this, AreaActivity.class);
						intent0.putExtra("selectType", "3");
						intent0.putExtra("websiteName", etSearch.getText().toString().trim());
						intent0.putExtra("websiteType", "1");
						startActivity(intent0);
						overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
					}
				}
				return true;
			}
		});

		// 搜索按钮
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//收起软件盘
				InputMethodManager imm = (InputMethodManager) etSearch.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				// Unlike the keyboard path, the button sends a display areaName and no
				// websiteType: "网点查询" for an empty query, or the label with the quoted keyword,
				// e.g. typing abc gives 网点查询： 关键字  "abc".
				if ("".equals(etSearch.getText().toString().trim())) {
					Intent intent1 = new Intent(WdcxActivity.this, AreaActivity.class);
					intent1.putExtra("areaName", "网点查询");
					intent1.putExtra("selectType", "2");
					startActivity(intent1);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				} else {
					Intent intent1 = new Intent(WdcxActivity.this, AreaActivity.class);
					intent1.putExtra("selectType", "3");
					intent1.putExtra("websiteName", etSearch.getText().toString().trim());
					intent1.putExtra("areaName", "网点查询： 关键字  \"" + etSearch.getText().toString().trim() + "\"");
					startActivity(intent1);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}
			}
		});

		String QyUrl = "https://yunwxapp.12329app.cn/miapp/App00047100.A0121./gateway?state=app";
		// The area list is requested once, when the activity initializes; onResume does not reload
		// it.
		areaRequestQy(QyUrl);// 加载区域选择数据

		// 区域选择列表点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes mList directly, which matches the rows because the adapter is
				// built from that same list.
				Intent intent0 = new Intent(WdcxActivity.this, AreaActivity.class);
				intent0.putExtra("areaName", mList.get(position).getAreaName());
				intent0.putExtra("selectType", "1");
				intent0.putExtra("areaId", mList.get(position).getAreaId());
				startActivity(intent0);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
	}

	@Override
	protected void findView() {
		serchLayout = (RelativeLayout) findViewById(R.id.top);
		ivDeleteText = (ImageView) findViewById(R.id.ivDeleteText);
		etSearch = (EditText) findViewById(R.id.etSearch);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		mListView = (ListView) findViewById(R.id.lv_wdcx);
	}

	@Override
	protected void onResume() {
		isSearchClick = false;
		super.onResume();
	}

	/**
	 * 网点区域
	 */
	private void areaRequestQy(String url) {
		// With no connectivity the method returns before the progress HUD is shown, so no request
		// is made.
		if (!new ConnectionChecker(this).Check())
			return;
		// dialogdismiss is called from onSuccess, onError and onFinished, so the HUD is closed
		// whether the request succeeds or fails.
		mprogressHUD = ProgressHUD.show(WdcxActivity.this, "加载中...", false, false, null);

		// No request parameters are sent; only the URL is given.
		HashMap<String, String> map = new HashMap<>();
		api.getCommonMap(map, "", url, new NetCommonCallBack<String>() {
			@Override
			public void onSuccess(String s) {
				Log.i(TAG, "response = "+s);
				dialogdismiss();
				try {
					JSONObject jo = new JSONObject(s);
					// A response without "recode" counts as a failed request; "000000" is the only
					// success code, and any other code shows the server's msg for 5000 ms.
					if (jo.has("recode")) {
						String code = jo.getString("recode");
						String msg = null;
						if (jo.has("msg")) {
							msg = jo.getString("msg");
						}
						if (code.equals("000000")) {
							// Without "result" the message is still sent, and the handler rebinds
							// whatever mList already holds.
							if (jo.has("result")) {
								Gson gson = new Gson();
								mList = gson.fromJson(jo.getString("result"), new TypeToken<ArrayList<AreaBean>>() {
								}.getType());

							}
							// The handler was created with the activity on the main thread, so the
							// adapter is set from that thread's message queue.
							handler.sendEmptyMessage(1);
						} else {
							Utils.showMyToast(WdcxActivity.this, msg, 5000);
						}
					} else {
						Toast.makeText(WdcxActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(WdcxActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				dialogdismiss();
				// Only connection failures and timeouts get a specific toast, matched by the
				// exception class name in its toString; other errors show nothing here before
				// being passed to the superclass.
				if (throwable.toString().contains("ConnectException")) {
					Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
				} else if (throwable.toString().contains("SocketTimeoutException")) {
					Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
				}
				super.onError(throwable, b);
			}

			@Override
			public void onFinished() {
				dialogdismiss();
				super.onFinished();
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what == 1 is handled, and each such message creates a fresh adapter rather than
			// updating the old one.
			if (msg.what == 1) {
				mAdapter = new AreaAdapter(WdcxActivity.this, mList);
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
			}
		}
	};

}
