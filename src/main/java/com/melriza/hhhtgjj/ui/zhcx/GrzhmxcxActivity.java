/*
 * Shows a person's account detail records between a chosen start and end date. On setup the start
 * date defaults to three months ago, the end date to today, and the earliest allowed start to
 * three years ago. Each label opens a date picker, and judgeParams checks the picked value against
 * the other stored bound before it updates that label and its calendar. The search button sends
 * the account, certificate id and the two label texts to service "5002". The handler then binds
 * each returned inner array as one list row.
 */
package com.melriza.hhhtgjj.ui.zhcx;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.GrzhmxAdapter;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.DateTimeUtil;
import com.melriza.hhhtgjj.common.Util.ToastUtils;
import com.melriza.hhhtgjj.common.Util.Utils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.text.DateFormat;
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
 * C:个人账户明细查询
 */

public class GrzhmxcxActivity extends BaseActivity {

	private ListView listView;
	private Button btn_search;
	private TextView tv_start, tv_end;// 开始日期、结束日期
	private LinearLayout layout_start, layout_end;// 开始日期、结束日期
	/**
	 * Outer list is one row per element of the response "result" array; each inner list is that
	 * element's beans.
	 */
	private List<List<CommonBean>> mList;
	private List<CommonBean> alllist;
	private GrzhmxAdapter adapter;
	private int mStartYear, mStartMonth, mStartDay, mEndYear, mEndMonth,
			mEndDay;
	/**
	 * Calendar for the start date, also used as the start picker's initial date; initParams moves
	 * it back three months.
	 */
	final Calendar c = Calendar.getInstance();
	// 最早可查询日期
	final Calendar c1 = Calendar.getInstance();
	// 结束日期
	final Calendar c2 = Calendar.getInstance();
	/**
	 * starttime and endtime hold the accepted bounds that judgeParams compares a new pick against;
	 * they always match the two labels.
	 */
	private String selectDate, starttime, endtime;// 选择的日期和保存开始时间、结束时间
	private String default_startday;// 默认起始时间
	private String curday;
	private TextView tvgjjzh;
	/**
	 * Earliest allowed start as "yyyy-MM-dd", three years before setup time; built in
	 * getDefaultTime.
	 */
	private String minDate;// 最小日期

	@Override
	protected void initParams() {
		setTitle("个人账户明细查询");
		showBackwardView(true);
		showForwardView(true);
		c.setTime(new Date());
		// 默认起始日期为三个月前
		c.add(Calendar.MONTH, -3);
		getDefaultTime();
		tv_start.setText(default_startday);
		tv_end.setText(curday);
		tvgjjzh.setText(BaseApp.getInstance().getSurplusAccount());
		oncliclistener();
	}

	@Override
	protected int getLayout() {
		return R.layout.layout_activity_grzhmxcx;
	}

	@Override
	protected void findView() {
		layout_start = (LinearLayout) findViewById(R.id.layout_start);
		layout_end = (LinearLayout) findViewById(R.id.layout_end);
		tv_start = (TextView) findViewById(R.id.tv_startdate);
		tv_end = (TextView) findViewById(R.id.tv_enddate);
		listView = (ListView) findViewById(R.id.listview);
		btn_search = (Button) findViewById(R.id.btn_search);
		tvgjjzh = (TextView) findViewById(R.id.gjjzh);

	}

	/**
	 * The request body takes the dates from the labels, not from starttime/endtime, so only
	 * accepted picks reach the server.
	 */
	private void httpRequest() {
		mprogressHUD = ProgressHUD
				.show(this, "加载中...", false, false, null);
		JSONObject object = new JSONObject();
		try {
			object.put("AccNum", BaseApp.getInstance().getSurplusAccount());
			object.put("PayBeginDate", tv_start.getText().toString().trim());
			object.put("PayEndDate", tv_end.getText().toString().trim());
			object.put("certinum", BaseApp.getInstance().getUserId_2());
			object.put("hostsernum","");
			object.put("unitaccnum", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		api.getCommonYbNk(object.toString(), "5002",
				"https://gateway.example/miapp/YOUR_APP_ID.A0303./gateway?state=app",
				new NetCommonCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						Log.i("response", result);
						dialogdismiss();
						try {
							// A fresh list on every response, so results from an earlier search
							// are dropped.
							mList = new ArrayList<List<CommonBean>>();
							JsonParser parser = new JsonParser();
							JSONObject object = new JSONObject(result);
							if (object.has("recode")) {
								String recode = object.getString("recode");
								String msg = null;
								if (object.has("msg")) {
									msg = object.getString("msg");
								}
								// Only recode "000000" is read as success; any other code shows
								// the server's msg, which is null if the response has no msg.
								if ("000000".equals(recode)) {
									// "result" is a JSON string holding an array of arrays; each
									// inner array is converted by Gson into one List<CommonBean>.
									JsonArray jsonarray = parser.parse(
											object.getString("result"))
											.getAsJsonArray();
									for (int i = 0; i < jsonarray.size(); i++) {
										Gson gson = new Gson();
										alllist = new ArrayList<CommonBean>();
										alllist = gson.fromJson(
												jsonarray.get(i),
												new TypeToken<ArrayList<CommonBean>>() {
												}.getType());
										mList.add(alllist);
									}
									// Table rebuilding is posted to the handler rather than done
									// here.
									handler.sendEmptyMessage(51);
								} else {
									Toast.makeText(GrzhmxcxActivity.this, msg,
											Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(GrzhmxcxActivity.this, "网络请求失败！",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(GrzhmxcxActivity.this, "网络请求失败！",
									Toast.LENGTH_SHORT).show();
						}
						super.onSuccess(result);
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						dialogdismiss();
						// Matches the exception by its text; errors other than connect or timeout
						// failures show no toast.
						if (ex.toString().contains("ConnectException")) {
							Toast.makeText(x.app(), "请检查网络设置!",
									Toast.LENGTH_LONG).show();
						} else if (ex.toString().contains(
								"SocketTimeoutException")) {
							Toast.makeText(x.app(), "请求服务器超时!",
									Toast.LENGTH_LONG).show();
						}
						super.onError(ex, isOnCallback);
					}

					@Override
					public void onFinished() {
						// Also dismisses the progress dialog, which onSuccess and onError have
						// already dismissed.
						dialogdismiss();
						super.onFinished();
					}
				});
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 51) {
				// An empty result only shows a toast and leaves the previous adapter and rows in
				// place.
				if (mList.size() == 0) {
					Toast.makeText(GrzhmxcxActivity.this, "暂无信息!",
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					adapter = new GrzhmxAdapter(GrzhmxcxActivity.this, mList);
					listView.setAdapter(adapter);
					// Recomputes the list view's height from its rows.
					Utils.setListViewHeightBasedOnChildren(listView);
				}
			}
		}
	};

	/**
	 * 加载datepicker时间插件
	 * 
	 * @param id
	 */
	public void showDatePicker(final int id) {
		TimePickerView pickerView = new TimePickerView.Builder(this,
				new TimePickerView.OnTimeSelectListener() {
					@Override
					public void onTimeSelect(Date date, View v) {
						selectDate = getTime(date);
						if (id == R.id.tv_startdate) {
							judgeParams(selectDate, endtime, id);
						} else if (id == R.id.tv_enddate) {
							judgeParams(starttime, selectDate, id);
						}

					}
				}).setType(TimePickerView.Type.YEAR_MONTH_DAY)// 显示年月日
				.setCancelText("取消")// 取消按钮文字
				.setSubmitText("确定")// 确认按钮文字
				.setContentSize(20)// 滚轮文字大小
				.setTitleSize(20)// 标题文字大小
				.setOutSideCancelable(true)// 点击屏幕，点在控件外部范围时，是否取消显示
				.isCyclic(true)// 是否循环滚动
				.setTextColorCenter(Color.BLACK)// 设置选中项文字颜色
				.setTitleColor(Color.BLACK)// 标题文字颜色
				.setSubmitColor(Color.BLUE)// 确定按钮文字颜色
				.setCancelColor(Color.GRAY)// 取消按钮文字颜色
				.isCenterLabel(false).build();
		// 传递参数控制默认日期
		if (id == R.id.tv_startdate) {
			// Start picker opens at the current start (c), end picker at the current end (c2).
			pickerView.setDate(c);
		} else if (id == R.id.tv_enddate) {
			pickerView.setDate(c2);
		}
		pickerView.show();
	}

	/**
	 * 把date转换为String
	 */
	public String getTime(Date date) {
		// Same "yyyy-MM-dd" form as the labels and minDate, so the three can be compared and
		// parsed together.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
		return format.format(date);
	}

	/**
	 * 判断开始时间和结束时间
	 * 
	 * @param starttime
	 * @param endtime
	 * @param id
	 */
	public void judgeParams(String starttime, String endtime, int id) {
		// The cases assume isDateStartSmaller returns -1 when start is after end, and 0 or 1
		// otherwise; any other value changes nothing.
		switch (DateTimeUtil.isDateStartSmaller(starttime, endtime)) {
		case -1:// 开始时间大于结束时间
			if (id == R.id.tv_startdate) {
				ToastUtils.showShort(this, "开始时间不能大于结束时间！");
			} else if (id == R.id.tv_enddate) {
				ToastUtils.showShort(this, "结束时间不能小于开始时间！");
			}
			break;
		case 0:// 大小相等
		case 1:

			// Parses the selectDate field, which here equals the starttime argument.
			if (id == R.id.tv_startdate) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date = null;
				Date mindate = null;
				try {
					date = sdf.parse(selectDate);
					mindate = sdf.parse(minDate);
					long dateDiff = date.getTime() - mindate.getTime();
					// A start earlier than minDate is rejected; a start exactly on minDate gives a
					// difference of 0 and is accepted.
					if (dateDiff < 0) {
						ToastUtils.showShort(this, "只能查询近三年的明细！");
					} else {
						this.starttime = selectDate;
						this.default_startday = selectDate;
						SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
						Date date1 = sdf1.parse(selectDate);
						c.setTime(date1);
						tv_start.setText(starttime);

					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else if (id == R.id.tv_enddate) {
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date d = sdf.parse(selectDate);
					// The picked day parses to midnight, so picking today gives a negative
					// difference and is accepted, while tomorrow is rejected.
					long diff = d.getTime() - new Date().getTime();
					if (diff > 0) {
						ToastUtils.showShort(this, "结束日期不能大于当前日期！");
					} else {
						this.endtime = selectDate;
						this.curday = selectDate;
						SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
						Date date1 = sdf1.parse(selectDate);
						c2.setTime(date1);
						tv_end.setText(endtime);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

	public void getDefaultTime() {
		Date date = c.getTime();
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// minDate is based on the current time, not on c, so it stays three years back whatever
		// start is picked.
		c1.setTime(new Date());
		c1.add(Calendar.YEAR, -3);
		Date date2 = c1.getTime();
		minDate = new SimpleDateFormat("yyyy-MM-dd").format(date2);
		// 得到年月日
		this.mEndYear = c2.get(Calendar.YEAR);
		this.mEndMonth = c2.get(Calendar.MONTH);
		this.mEndDay = c2.get(Calendar.DAY_OF_MONTH);

		default_startday = df.format(date);
		// Calendar.MONTH counts from 0, so 1 is added and one-digit values get a leading zero:
		// month index 2 and day 5 give "-03-05".
		curday = mEndYear + "-"
				+ (mEndMonth + 1 < 10 ? "0" + (mEndMonth + 1) : mEndMonth + 1)
				+ "-" + (mEndDay < 10 ? "0" + mEndDay : mEndDay);
		// Seeds the stored bounds so the first judgeParams call has an opposite date to compare
		// against.
		starttime = default_startday;
		endtime = curday;
	}

	private void oncliclistener() {
		layout_start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the label id as the key that showDatePicker and judgeParams use to tell
				// start from end.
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

}
