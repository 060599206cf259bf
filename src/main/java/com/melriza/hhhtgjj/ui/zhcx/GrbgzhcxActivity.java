/*
 * Lets the user pick a date range and a change type, then fetches and lists that account's change
 * records. initParams sets up the range: c starts three months back, c2 holds today, and
 * getDefaultTime turns these into the start and end strings and into minDate, three years back. A
 * picked date goes through showDatePicker, which formats it and hands it to judgeParams. The
 * choice updates the fields, calendars and text views only when start stays no later than end and
 * the range stays inside minDate and today. The search button sends the text views' dates and the
 * spinner's mapped code, and a successful reply is parsed into mList and shown through the
 * handler.
 */
package com.melriza.hhhtgjj.ui.zhcx;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.GrbgzhcxAdapter;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.DateTimeUtil;
import com.melriza.hhhtgjj.common.Util.ToastUtils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.xutils.x;

/**
 * Lists personal account change records between a start and an end date. The start may not be
 * earlier than three years before today, and the end may not be later than today.
 */
public class GrbgzhcxActivity extends BaseActivity {
	private TextView tv_start, tv_end;
	private LinearLayout layout_start, layout_end;
	/**
	 * Calendar the start-date picker opens on; set to three months before now in initParams and
	 * moved to each accepted start date.
	 */
	final Calendar c = Calendar.getInstance();
	/**
	 * Used only in getDefaultTime to compute minDate, three years before now.
	 */
	final Calendar c1 = Calendar.getInstance();
	/**
	 * Calendar the end-date picker opens on; it holds the creation time until an end date is
	 * accepted.
	 */
	final Calendar c2 = Calendar.getInstance();

	private String default_startday;
	private String curday;
	/**
	 * Earliest allowed start date as yyyy-MM-dd, checked in judgeParams.
	 */
	private String minDate;
	/**
	 * starttime and endtime are the accepted range that judgeParams compares against; they start
	 * equal to default_startday and curday.
	 */
	private String starttime;
	private String endtime;
	private int mStartYear, mStartMonth, mStartDay, mEndYear, mEndMonth,
			mEndDay;

	/**
	 * Labels shown in the spinner; code holds the value sent for the label at the same index, so
	 * selecting position 3 sends "8". Both arrays must keep the same length and order.
	 */
	private String[] arr = { "开户", "封存", "启封", "基数变更", "比例变更" };
	private String[] code = { "1", "2", "4", "8", "9" };

	private Spinner spinner;
	ArrayAdapter arrayAdapter;

	private ListView listView;
	private GrbgzhcxAdapter adapter;
	/**
	 * One inner list per record, each holding the name/value beans from one element of the result
	 * array.
	 */
	private List<List<CommonBean>> mList;
	private List<CommonBean> alllist;

	private Button btn_search;

	@Override
	protected void initParams() {
		setTitle("个人变更综合查询");
		showBackwardView(true);
		showForwardView(true);
		// c must be set before getDefaultTime, which formats it as the default start.
		c.setTime(new Date());
		c.add(Calendar.MONTH, -3);
		getDefaultTime();

		tv_start.setText(default_startday);
		tv_end.setText(curday);

		arrayAdapter = new ArrayAdapter(this,
				android.R.layout.simple_list_item_1, arr);
		spinner.setAdapter(arrayAdapter);
		spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			// Right-aligns the text of the chosen item each time a selection is made.
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				((TextView) view).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		layout_start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDatePicker(R.id.tv_startdate);
			}
		});
		layout_end.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDatePicker(R.id.tv_enddate);
			}
		});
		btn_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				httpRequest();
			}
		});
	}

	@Override
	protected void findView() {
		layout_start = (LinearLayout) findViewById(R.id.layout_start);
		layout_end = (LinearLayout) findViewById(R.id.layout_end);
		tv_start = (TextView) findViewById(R.id.tv_startdate);
		tv_end = (TextView) findViewById(R.id.tv_enddate);
		listView = (ListView) findViewById(R.id.listview);
		btn_search = (Button) findViewById(R.id.btn_search);
		spinner = (Spinner) findViewById(R.id.spinner);
	}

	private void httpRequest() {
		mprogressHUD = ProgressHUD.show(GrbgzhcxActivity.this, "加载中...",
				false, false, null);
		JSONObject json = new JSONObject();
		try {
			json.put("grzh", BaseApp.getInstance().getSurplusAccount());
			// The dates sent are whatever the text views show, and after setup only judgeParams
			// changes them.
			json.put("startdate", tv_start.getText().toString().trim());
			json.put("enddate", tv_end.getText().toString().trim());
			json.put("dpbusitype", code[spinner.getSelectedItemPosition()]);

		} catch (Exception e) {
			e.printStackTrace();
		}
		api.getCommonYbNk(json.toString(), "7025", "https://gateway.example/miapp/YOUR_APP_ID.A0316./gateway?state=app",
				new NetCommonCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						Log.i("response", result);
						dialogdismiss();
						JSONObject json;
						try {
							// mList is replaced before recode is checked, so a failed reply leaves
							// a fresh empty list while the list view keeps its old adapter.
							mList = new ArrayList<List<CommonBean>>();
							JsonParser parser = new JsonParser();
							json = new JSONObject(result);
							if (json.has("recode")) {
								String codes = json.getString("recode");
								String msg = null;
								if (json.has("msg"))
									msg = json.getString("msg");
								// Only "000000" counts as success; any other code toasts the
								// server's msg, which stays null when the reply has no msg.
								if ("000000".equals(codes)) {
									String gr_acccount_list = json
											.getString("result");
									// result holds a JSON string whose array has one array of
									// beans per record; a result that is not an array throws and
									// ends in the catch toast.
									JsonArray ja = parser
											.parse(gr_acccount_list)
											.getAsJsonArray();
									for (int i = 0; i < ja.size(); i++) {
										Gson gson = new Gson();
										alllist = new ArrayList<CommonBean>();
										alllist = gson
												.fromJson(
														ja.get(i),
														new TypeToken<ArrayList<CommonBean>>() {
														}.getType());
										mList.add(alllist);
									}
									// Message 51 tells the handler to rebuild the adapter from
									// mList.
									handler.sendEmptyMessage(51);
								} else {
									Toast.makeText(GrbgzhcxActivity.this, msg,
											Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(GrbgzhcxActivity.this, "网络请求失败！",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(GrbgzhcxActivity.this, "网络请求失败！",
									Toast.LENGTH_SHORT).show();
						}
						super.onSuccess(result);
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						dialogdismiss();
						// Only connection and timeout failures, recognised from the exception
						// text, get a toast; other errors go straight to super.
						if (ex.toString().contains("ConnectException")) {
							Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG)
									.show();
						} else if (ex.toString().contains(
								"SocketTimeoutException")) {
							Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG)
									.show();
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
	 * Bound to the looper of the thread that builds the activity; what 51 swaps in a new adapter
	 * over the current mList, and other messages are ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 51) {
				adapter = new GrbgzhcxAdapter(GrbgzhcxActivity.this, mList);
				listView.setAdapter(adapter);
			}
		}
	};

	@Override
	protected int getLayout() {
		return R.layout.activity_grbgzhcx;
	}

	public void showDatePicker(final int id) {
		TimePickerView pvTime = new TimePickerView.Builder(
				GrbgzhcxActivity.this,
				new TimePickerView.OnTimeSelectListener() {

					@Override
					public void onTimeSelect(Date date, View v) {// 选中事件回调

						// selectDate is kept in a field because judgeParams reads it again when it
						// applies the change.
						selectDate = getTime(date);
						// The new start is checked against the accepted end and the new end
						// against the accepted start, so each check uses the other side's last
						// accepted value.
						if (id == R.id.tv_startdate) {
							judgeParams(selectDate, endtime, id);
						}

						else if (id == R.id.tv_enddate) {
							judgeParams(starttime, selectDate, id);
						}

					}
				}).setType(TimePickerView.Type.YEAR_MONTH_DAY)
				.setCancelText("取消").setSubmitText("确定").setContentSize(20)
				.setTitleSize(20).setOutSideCancelable(true).isCyclic(true)
				.setTextColorCenter(Color.BLACK).setTitleColor(Color.BLACK)
				.setSubmitColor(Color.BLUE).setCancelColor(Color.GRAY)
				.isCenterLabel(false).build();
		// Opens the picker on the last accepted start or end date.
		if (id == R.id.tv_startdate) {
			pvTime.setDate(c);
		} else if (id == R.id.tv_enddate) {
			pvTime.setDate(c2);

		}
		pvTime.show();
	}

	/**
	 * Formats as zero-padded yyyy-MM-dd, the same shape getDefaultTime builds for curday, so
	 * strings from both are compared and parsed alike.
	 */
	public String getTime(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",
				Locale.SIMPLIFIED_CHINESE);
		return formatter.format(date);
	}

	private String selectDate;

	/**
	 * Applies a picked date only when the range stays ordered and inside its bounds. The
	 * comparison result picks the branch: 1 and 0 share the update path and -1 only shows a toast.
	 * An id other than the two date views changes nothing.
	 */
	public void judgeParams(String startday, String endday, int id) {

		switch (DateTimeUtil.isDateStartSmaller(startday, endday)) {

		case 1:

		case 0:

			// A start earlier than minDate is refused; for example, a day four years back shows a
			// toast and leaves starttime, c and the text view unchanged.
			if (id == R.id.tv_startdate) {
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date date1 = sdf.parse(selectDate);
					Date date = sdf.parse(minDate);
					if (date1.getTime() - date.getTime() < 0) {
						ToastUtils.showShort(GrbgzhcxActivity.this,
								"只能查询近三年的明细！");
						return;
					}

					// On acceptance the field, the default, the picker calendar c and the text
					// view all move to the new date.
					starttime = selectDate;
					default_startday = selectDate;
					Date date2 = new SimpleDateFormat("yyyy-MM-dd")
							.parse(selectDate);
					c.setTime(date2);
					tv_start.setText(starttime);
				} catch (ParseException e) {
					e.printStackTrace();
				}

			}

			else if (id == R.id.tv_enddate) {
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date date1 = sdf.parse(selectDate);
					// The limit is today, whatever end date was accepted before.
					Date date = new Date();
					// selectDate parses to midnight, so today passes while any later day is
					// refused.
					if (date1.getTime() - date.getTime() > 0) {
						ToastUtils.showShort(GrbgzhcxActivity.this,
								"结束日期不能大于当前日期！");
						return;
					}

					// Mirrors the start branch: endtime, curday, c2 and the text view move
					// together.
					endtime = selectDate;
					curday = selectDate;
					Date date2 = new SimpleDateFormat("yyyy-MM-dd")
							.parse(selectDate);
					c2.setTime(date2);
					tv_end.setText(endtime);
				} catch (ParseException e) {
					e.printStackTrace();
				}

			}

			break;

		// In either case nothing changes, and the picked side keeps its old value.
		case -1: // startday在endday之后的情况
			if (id == R.id.tv_startdate) {
				ToastUtils.showShort(this, "开始时间不能大于结束时间！");
			} else if (id == R.id.tv_enddate) {
				ToastUtils.showShort(this, "结束时间不能小于开始时间！");
			}

			break;
		}
	}

	public void getDefaultTime() {
		Date date = c.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		// c1 is reset to now on each call before three years are subtracted.
		c1.setTime(new Date());
		c1.add(Calendar.YEAR, -3);

		Date date2 = c1.getTime();
		minDate = new SimpleDateFormat("yyyy-MM-dd").format(date2);

		// c2 still holds the time the activity was created, so curday defaults to that day.
		mEndYear = c2.get(Calendar.YEAR);
		mEndMonth = c2.get(Calendar.MONTH);
		mEndDay = c2.get(Calendar.DAY_OF_MONTH);

		default_startday = sdf.format(date);
		// Calendar.MONTH counts from 0, hence the +1; month and day are padded to two digits, so
		// month index 2 and day 5 give "03" and "05".
		String month = mEndMonth + 1 < 10 ? "0" + (mEndMonth + 1)
				: (mEndMonth + 1) + "";
		String day = mEndDay < 10 ? "0" + mEndDay : mEndDay + "";
		curday = new StringBuilder().append(mEndYear).append("-").append(month)
				.append("-").append(day).toString();

		// The accepted range starts as the defaults, so judgeParams has a value for the other side
		// on the first pick.
		starttime = default_startday;
		endtime = curday;

	}

}
