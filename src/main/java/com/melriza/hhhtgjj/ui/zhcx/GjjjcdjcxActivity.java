/*
 * Screen for querying the unit account's deposit registration records. It fills in a fixed unit
 * number and name, lets the user pick a start date, an end date and two status filters, and posts
 * them as one JSON request with service code 5805. Dates live in three Calendar fields and
 * matching strings, set by getDefaultTime at startup and changed only through showDatePicker and
 * judgeParams. Those two refuse a start more than three years back, a start after the end, and an
 * end after today. On a successful reply the raw response is stored and a handler message opens
 * CxResultActivity with it; failures show a toast.
 */
package com.melriza.hhhtgjj.ui.zhcx;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.GjjjcdjcxAdapter;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.DateTimeUtil;
import com.melriza.hhhtgjj.common.Util.ToastUtils;
import com.melriza.hhhtgjj.utils.Log;
import com.melriza.hhhtgjj.view.EditTextLayout;
import com.melriza.hhhtgjj.view.ProgressHUD;
import com.melriza.hhhtgjj.view.TitleSpinnerLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 
 * <p>
 * Description:公积金缴存登记查询<／p>
 */
public class GjjjcdjcxActivity extends BaseActivity {

	private EditTextLayout et_dwzh;//单位账号
	private EditTextLayout et_dwmc;//单位名称
	private TitleSpinnerLayout ts_cwzt;//财务状态
	private TitleSpinnerLayout ts_djzt;//登记状态
	private RelativeLayout layout_kssj;//开始时间
	private RelativeLayout layout_jssj;
	private TextView tv_kssj;
	private TextView tv_jssj;
	private Button btn_search;
	/**
	 * Start-date calendar: moved one year back in initParams, then to each accepted start; it
	 * seeds the start picker and default_startday.
	 */
	final Calendar c = Calendar.getInstance();
	/**
	 * Used only in getDefaultTime to compute minDate, three years before now.
	 */
	final Calendar c1 = Calendar.getInstance();
	/**
	 * End-date calendar: today at creation, then each accepted end; getDefaultTime formats it into
	 * curday.
	 */
	final Calendar c2 = Calendar.getInstance();
	private int mStartYear, mStartMonth, mStartDay;
	private int mEndYear, mEndMonth, mEndDay;

	private String minDate;
	private String default_startday;// 开始默认时间
	private String curday;// 今天
	private String reData;
	private String selectDate;
	/**
	 * Current range strings, kept in step with the two labels; judgeParams checks a new pick
	 * against the opposite one.
	 */
	private String starttime, endtime;

	private List<CommonBean> alllist;
	private List<List<CommonBean>> mList;
	private ListView listview;
	private	GjjjcdjcxAdapter adapter;
	private ArrayAdapter adapterCwzt;
	private ArrayAdapter adapterDjzt;
	
	/**
	 * Row 0 holds the spinner labels and row 1 the code sent for the label at the same index, so
	 * selecting index 2 sends queryflag "1".
	 */
	private String[][] cwzt = {{"全部","未入账","已入账"},{"","0","1"}};
	/**
	 * Same layout as cwzt: picking index 3 sends regstate "7", so both rows must keep equal length
	 * and order.
	 */
	private String[][] djzt = {{"全部","正常","撤销","抹账","隔日冲账"},{"","0","6","7","8"}};
	
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Message 50 is sent only from the success path of httpGetMsg, after reData holds the
			// whole response text, which is what the result screen receives.
			if (msg.what == 50) {
				//跳转
				Intent intent = new Intent(GjjjcdjcxActivity.this,CxResultActivity.class);
				intent.putExtra("result", reData);
				intent.putExtra("title", "公积金缴存登记查询");
				startActivity(intent);
			}
		};
	};

	@Override
	protected int getLayout() {
		return R.layout.activity_gjjjcdjcx;
	}

	@Override
	protected void initParams() {
		setTitle("公积金缴存登记查询");
		showBackwardView(true);
		showForwardView(false);
		// c becomes the same day one year ago; getDefaultTime reads it as the default start, so
		// this must run before that call.
		c.setTime(new Date());
		c.add(Calendar.YEAR, -1);

		getDefaultTime();
		tv_kssj.setText(default_startday);
		tv_jssj.setText(curday);

		//设置不可编辑
		et_dwzh.setInfo(BaseApp.getInstance().getUnitaccnum());
		et_dwmc.setInfo(BaseApp.getInstance().getUnitaccname());
		et_dwmc.setEditSingleLien(false);
		et_dwzh.setEditEnable(false);
		et_dwmc.setEditEnable(false);
		
		//初始化spinner相关
		adapterCwzt = new ArrayAdapter<String>(GjjjcdjcxActivity.this,android.R.layout.simple_list_item_1, cwzt[0]);//创建一个数组适配器
		// The adapters show only row 0 of each table, so spinner positions line up with the codes
		// in row 1 that httpGetMsg reads by getSelection.
		ts_cwzt.setSpinnerAdapter(adapterCwzt);				 
		adapterDjzt = new ArrayAdapter<String>(GjjjcdjcxActivity.this,android.R.layout.simple_list_item_1, djzt[0]);//创建一个数组适配器
		ts_djzt.setSpinnerAdapter(adapterDjzt);				 

		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The search sends whatever the two date labels and spinners currently show; the
				// labels change only at startup and when judgeParams accepts a pick.
				httpGetMsg("https://app-gateway.example/miapp/APP_ID_PLACEHOLDER/gateway?state=app");
			}
		});


		layout_kssj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePicker(R.id.text_kssj);
			}
		});
		layout_jssj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePicker(R.id.text_jssj);
			}
		});
		
		//初始化spinner选中事件相关
		settextstyle();

	}

	@Override
	protected void findView() {
		// initParams reads every view assigned here, so these lookups must complete before it
		// runs.
		btn_search = (Button) findViewById(R.id.btn_tj);
		layout_kssj = (RelativeLayout) findViewById(R.id.layout_kssj);
		layout_jssj = (RelativeLayout) findViewById(R.id.layout_jssj);
		tv_kssj = (TextView) findViewById(R.id.text_kssj);
		tv_jssj = (TextView) findViewById(R.id.text_jssj);
		et_dwzh = (EditTextLayout) findViewById(R.id.et_dwzh);
		et_dwmc = (EditTextLayout) findViewById(R.id.et_dwmc);
		ts_cwzt	= (TitleSpinnerLayout) findViewById(R.id.ts_cwzt);
		ts_djzt	= (TitleSpinnerLayout) findViewById(R.id.ts_djzt);
		listview = (ListView) findViewById(R.id.listview);
	}

	
	//5805 公积金缴存登记查询
	public void httpGetMsg(String url) {
		// The progress dialog is closed in onSuccess, onError and onFinished, so dialogdismiss may
		// run twice for one request.
		mprogressHUD = ProgressHUD.show(GjjjcdjcxActivity.this, "请稍后...", false,
				false, null);

		JSONObject yjson = new JSONObject();
		try {
			yjson.put("begindate", tv_kssj.getText().toString().trim());
			yjson.put("enddate", tv_jssj.getText().toString().trim());
			yjson.put("queryflag", cwzt[1][ts_cwzt.getSelection()]);
			yjson.put("querynum", et_dwzh.getText().trim());
			yjson.put("querytype", "1");
			yjson.put("regstate", djzt[1][ts_djzt.getSelection()]);
		} catch (JSONException e) {
			e.printStackTrace();
		}


	 api.getCommonYbNk(yjson.toString(),"5805",url, new NetCommonCallBack<String>() {
						@Override
						public void onSuccess(String result) {
							// The raw response is kept before any parsing, so the result screen
							// gets the full text, while mList is built separately.
							reData = result;
							mList = new ArrayList<List<CommonBean>>();
							Log.i("response", result);
							dialogdismiss();
							String recode = "", msg="";
							try {
								JSONObject resultObject = new JSONObject(result);
								JsonParser parser = new JsonParser();
								if (resultObject.has("recode")) {
									recode = resultObject.getString("recode");;
								}
								if (resultObject.has("msg")) {
									msg = resultObject.getString("msg");
								}
								Gson gson = new Gson();
								// Only recode "000000" counts as success; any other code,
								// including a missing one, shows the server's msg.
								if ("000000".equals(recode)) {
									// A missing result field throws JSONException here and ends in
									// the network-failure toast instead of navigation.
									String data = resultObject.getString("result");	
									JsonArray array = parser.parse(data)
											.getAsJsonArray();

									int arraylenth = 0;
									arraylenth = array.size();
									// Each array element must itself be a JSON array of CommonBean
									// objects; an element of three objects becomes one inner list
									// of three beans in mList.
									for (int i = 0; i < arraylenth; i++) {
											Gson gson1 = new Gson();

											alllist = new ArrayList<CommonBean>();
											alllist = gson1.fromJson(array.get(i),new TypeToken<ArrayList<CommonBean>>() {}.getType());
											mList.add(alllist);
									}

									// Navigation is posted to the handler rather than started
									// inline; the handler reads reData when the message is
									// processed.
									handler.sendEmptyMessage(50);//在handler中跳转
								}
								else{
									Toast.makeText(GjjjcdjcxActivity.this, msg, Toast.LENGTH_SHORT).show();
								}

							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(GjjjcdjcxActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
							}
							super.onSuccess(result);
						}
						
						@Override
						public void onError(Throwable throwable, boolean arg1) {
							dialogdismiss();
							// Errors are told apart by the text of toString, so only a
							// ConnectException or SocketTimeoutException yields a toast; others
							// just close the dialog.
							if (throwable.toString().contains("ConnectException"))
							{
								Toast.makeText(x.app(), "请检查网络设置!",Toast.LENGTH_LONG).show();		
							}
							else if (throwable.toString().contains("SocketTimeoutException")) 
							{
								Toast.makeText(x.app(), "请求服务器超时!",Toast.LENGTH_LONG).show();		
							}
							super.onError(throwable, arg1);
						}
						
						@Override
						public void onFinished() {
							dialogdismiss();
							super.onFinished();
						}


					});

	}

	/**
	 * Builds both default date strings: the start from c, which initParams moved back one year,
	 * and the end from c2, still today. It also fixes minDate three years back from now, the
	 * earliest start judgeParams accepts.
	 */
	public void getDefaultTime(){

		//一年前的今天
		Date date = c.getTime();
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");



		c1.setTime(new Date());
		c1.add(Calendar.YEAR, -3);

		Date tmpDate = c1.getTime();
		minDate = new SimpleDateFormat("yyyy-MM-dd").format(tmpDate);
		//当前日期
		mEndYear = c2.get(Calendar.YEAR);
		mEndMonth = c2.get(Calendar.MONTH);
		mEndDay = c2.get(Calendar.DAY_OF_MONTH);
		default_startday = sf.format(date);
		// Calendar months are zero-based, so 1 is added and single digits are padded: month index
		// 2 and day 5 give the suffix -03-05, the same shape as the yyyy-MM-dd strings.
		curday = new StringBuilder().append(mEndYear).append("-")
				.append((mEndMonth + 1) < 10 ? "0" + (mEndMonth + 1) : (mEndMonth + 1)).append("-")
				.append((mEndDay < 10) ? "0" + mEndDay : mEndDay).toString();

		starttime = default_startday;
		endtime = curday;
	}

	/**
	 * Opens a day picker for the label whose view id is given; the chosen date goes through
	 * judgeParams, which decides whether the label and stored dates change.
	 */
	public void showDatePicker(final int id){
		TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(final Date date, View v) {//选中事件回调
				// selectDate must be set before judgeParams runs, because judgeParams reparses
				// this field rather than its begin or end argument.
				selectDate = getTime(date);
				if (id == R.id.text_kssj) {
					judgeParams(selectDate, endtime, id);
				}else if (id == R.id.text_jssj) {
					judgeParams(starttime, selectDate, id);
				}
			}
		})
				.setType(TimePickerView.Type.YEAR_MONTH_DAY)//年月日
				.setCancelText("取消")
				.setSubmitText("确定")
				.setContentSize(20)
				.setTitleSize(20)
				.setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
				.isCyclic(true)//是否循环滚动
				.setTextColorCenter(Color.BLACK)
				.setTitleColor(Color.BLACK)//标题文字颜色
				.setSubmitColor(Color.BLUE)//确定按钮文字颜色
				.setCancelColor(Color.GRAY)//取消按钮文字颜色
				.isCenterLabel(false) //是否显示标签
				.build();
		// The picker starts at c or c2, which judgeParams moves to each accepted date, so
		// reopening shows the last valid pick.
		if (id == R.id.text_kssj) {
			pvTime.setDate(c);
		}else if (id == R.id.text_jssj) {
			pvTime.setDate(c2);
		}
		pvTime.show();
	}



	public String getTime(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",Locale.SIMPLIFIED_CHINESE);
		return format.format(date);
	}



	/**
	 * Validates a picked date against the other end of the range and, on success, updates the
	 * matching string fields, Calendar and label together.
	 */
	public void judgeParams(String begin, String end, int id) {

		// The DateTimeUtil result is handled as follows: -1 rejects the pair with a toast, 0 and 1
		// accept it, and any other value leaves everything unchanged.
		int mark = DateTimeUtil.isDateStartSmaller(begin, end);
		switch (mark) {
			case -1:
				if (id == R.id.text_kssj) {
					ToastUtils.showShort(GjjjcdjcxActivity.this, "开始时间不能大于结束时间！");
				}else if (id == R.id.text_jssj) {
					ToastUtils.showShort(GjjjcdjcxActivity.this, "结束时间不能小于开始时间！");
				}
				break;
			case 0:		//同时
			case 1:		//正确

				if (id == R.id.text_kssj) {
					//开始时间
					try {
						SimpleDateFormat sf =new SimpleDateFormat("yyyy-MM-dd");
						Date picked = sf.parse(selectDate);
						Date earliest = sf.parse(minDate);
						// A start earlier than minDate is rejected before any field changes, so an
						// accepted start is never more than three years back.
						if (picked.getTime() - earliest.getTime() < 0) {
							ToastUtils.showShort(GjjjcdjcxActivity.this, "只能查询近三年的明细！");
							return;
						}
						starttime = selectDate;
						default_startday = selectDate;
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						Date d = sdf.parse(selectDate);
						c.setTime(d);
						tv_kssj.setText(starttime);

					} catch (ParseException e) {
						e.printStackTrace();
					}
				}else if (id == R.id.text_jssj) {
					//结束时间
					try {
						SimpleDateFormat sf =new SimpleDateFormat("yyyy-MM-dd");
						Date picked = sf.parse(selectDate);
						// The chosen end date is compared with the current time.
						Date now = new Date();
						// picked is midnight of the chosen day, so choosing today gives a negative
						// difference and is accepted, while choosing tomorrow is refused.
						long between=(picked.getTime()-now.getTime());//得到两者的毫秒数
						// A positive difference means the chosen end date is later than today.
						if (between>0) {
							ToastUtils.showShort(GjjjcdjcxActivity.this, "结束日期不能大于当前日期！");
						}else{
							endtime = selectDate;
							curday = selectDate;

							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
							Date d = sdf.parse(selectDate);
							c2.setTime(d);
							tv_jssj.setText(endtime);
						}

					} catch (ParseException e) {
						e.printStackTrace();
					}

				}

				break;
		}
	}
	
	
	
	//设置文字样式
	private void settextstyle() {

		// Both listeners restyle the chosen item's view on every selection; the cast holds because
		// the adapters use android.R.layout.simple_list_item_1, whose row is a TextView.
		ts_cwzt.setSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
									   int arg2, long arg3) {
				TextView tv1=(TextView)arg1;
                tv1.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
                tv1.setTextColor(getResources().getColor(R.color.text_gray));
                tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14.0f);
			}                                               
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		ts_djzt.setSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
									   int arg2, long arg3) {
				TextView tv1=(TextView)arg1;
                tv1.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
                tv1.setTextColor(getResources().getColor(R.color.text_gray));
                tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14.0f);
			}                                               
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
	}

}
