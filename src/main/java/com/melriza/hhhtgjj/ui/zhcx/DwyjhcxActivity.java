/*
 * Lets the unit on the current session query its prepaid records for a date range, then opens a
 * result screen with the reply. initParams presets the range from three months back to today and
 * fills the unit account, unit name and prepaid number from the BaseApp instance, then wires the
 * two date rows and the search button. Picked dates pass through judgeParams, which keeps start
 * not after end, start not before a three-year floor and end not after now. Each accepted date
 * updates its text view, its field and a Calendar. The search runs the request on a worker thread,
 * stores the reply in zdyRequest and posts message 0 to handler, which reacts on the main thread.
 */
package com.melriza.hhhtgjj.ui.zhcx;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 单位预缴户查询--缴存登记证号、单位名称
 *
 */
public class DwyjhcxActivity extends BaseActivity {
	/**
	 * Preset for the start picker: initParams moves it three months back from now before
	 * getDefaultTime formats it, and judgeParams moves it to each accepted start date;
	 * Calendar.add clamps, so a 31st stepped back into a 30-day month lands on the 30th.
	 */
	final Calendar c = Calendar.getInstance( );
	/**
	 * Scratch calendar used only by getDefaultTime to derive minDate as three years before now.
	 */
	final Calendar c1 = Calendar.getInstance( );
	/**
	 * c2 starts at the moment the activity is created and then follows each accepted end date; it
	 * is the end picker's preset.
	 */
	final Calendar c2 = Calendar.getInstance( );

	private List<CommonBean> alllist;
	private List<List<CommonBean>> mList;
	private GrzhmxAdapter adapter;

	/*================================== 选择时间 ===================================== */
	private TextView tv_start,tv_end;
	private LinearLayout layout_start,layout_end;
	private ListView listView;
	private EditText et_zszh;
	private TextView tv_dwzh,tv_dwmc;//单位账号、单位名称

	private Button btn_search;
	private int mStartYear ,mStartMonth ;
	private int mStartDay ;
	//结束日期
	private int mEndYear ,mEndMonth ;
	private int mEndDay;
	/**
	 * Start and end as yyyy-MM-dd text; judgeParams overwrites each one only when a new pick is
	 * accepted.
	 */
	private String default_startday,curday;
	/**
	 * Earliest start allowed, as yyyy-MM-dd; a start picked before this day is refused.
	 */
	private String minDate;//3年
	// 保存用户选择的时间
	private String selectDate;
	/**
	 * Accepted range; when one end is picked, the stored value of the other end is what it is
	 * compared against.
	 */
	private String starttime,endtime;
	private String reData;

	/**
	 * Created on the main thread, so handleMessage runs there even though checkParamAndCommit
	 * posts from a worker; only what==0 is handled, and it reads zdyRequest, which the worker
	 * assigns before posting.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		public void handleMessage(Message msg){
			if(msg.what==0){
				try {
					String recode="";
					String desc="";
					if(zdyRequest!=null){
						// A missing recode leaves it empty, so the reply falls into the toast
						// branch with msg or an empty text.
						if(zdyRequest.has("recode")){
							recode=zdyRequest.getString("recode");
						}
						if(zdyRequest.has("msg")){
							desc=zdyRequest.getString("msg");
						}
						// For a reply like {"recode":"000000",...} the whole JSON object goes to
						// CxResultActivity as the "result" extra, together with the screen title;
						// any other code shows the reply's msg.
						if("000000".equals(recode)){
							mprogressHUD.dismiss();
							Intent intent=new Intent(DwyjhcxActivity.this,CxResultActivity.class);
							intent.putExtra("result", zdyRequest.toString());
							intent.putExtra("title", "单位预缴户查询");
							startActivity(intent);
						}else{
							mprogressHUD.dismiss();
							ToastUtils.showShort(DwyjhcxActivity.this,desc);
						}
					}else{
						mprogressHUD.dismiss();
						ToastUtils.showShort(DwyjhcxActivity.this,"返回数据为空！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	};
	/**
	 * Reply of the latest search; written by the worker thread in checkParamAndCommit and read by
	 * handler after message 0.
	 */
	private JSONObject zdyRequest;

	@Override
	protected void findView() {
		// The views bound here are written to by initParams, so they have to be found before it
		// runs.
		layout_start = (LinearLayout) findViewById(R.id.layout_start);
		layout_end = (LinearLayout) findViewById(R.id.layout_end);
		tv_start = (TextView) findViewById(R.id.tv_startdate);
		tv_end = (TextView) findViewById(R.id.tv_enddate);
		listView = (ListView) findViewById(R.id.listview);
		btn_search = (Button) findViewById(R.id.btn_search);
		tv_dwmc = (TextView) findViewById(R.id.dwmc);
		tv_dwzh = (TextView) findViewById(R.id.dwzh);
		et_zszh = (EditText) findViewById(R.id.zshzh);
	}

	@Override
	protected void initParams() {
		setTitle("单位预缴户查询");
		showBackwardView(true);
		showForwardView(true);
		//1.设置默认开始日期、结束日期
		c.setTime(new Date());
		// c must be shifted before getDefaultTime, which formats c as the default start date.
		c.add(Calendar.MONTH, -3);
		getDefaultTime();
		tv_start.setText(default_startday);
		tv_end.setText(curday);

		// Unit account and name are shown from session values and also sent from the session at
		// query time; the prepaid number is only a prefill the user may edit.
		tv_dwzh.setText(BaseApp.getInstance().getUnitaccnum());
		tv_dwmc.setText(BaseApp.getInstance().getUnitaccname());
		et_zszh.setText(BaseApp.getInstance().getZshzh());
		oncliclistener();
	}

	private void httpRequest() {
		mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
		JSONObject map = new JSONObject();
		try {
			map.put("BeginDate",tv_start.getText().toString().trim());
			map.put("EndDate",tv_end.getText().toString().trim());
			map.put("preaccnum",et_zszh.getText().toString().trim());
			map.put("unitaccname", BaseApp.getInstance().getUnitaccname());
			map.put("unitaccnum",BaseApp.getInstance().getUnitaccnum());
		} catch (Exception e) {
			e.printStackTrace();
		}
		api.getCommonYbNk(map.toString(), "5002", "https://gateway.example/miapp/YOUR_APP_ID/gateway?state=app",new NetCommonCallBack<String>() {
			@Override
			public void onSuccess(String response) {
				reData = response;
				Log.i("response",response);
				dialogdismiss();
				try {
					mList = new ArrayList<List<CommonBean>>();
					JsonParser parser = new JsonParser();
					final JSONObject js = new JSONObject(response);
					if(js.has("recode")){
						String recode = js.getString("recode");
						String msg = null;
						if(js.has("msg")){
							msg = js.getString("msg");
						}
						if("000000".equals(recode)){
							String result = js.getString("result");
							JsonArray ja = parser.parse(result).getAsJsonArray();
							for(int i =0;i<ja.size();i++){
								Gson gson = new Gson();
								alllist = new ArrayList<CommonBean>();
								alllist = gson.fromJson(ja.get(i),
										new TypeToken<ArrayList<CommonBean>>(){}.getType());
								mList.add(alllist);
							}
						}else{
							Toast.makeText(DwyjhcxActivity.this,msg,Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(DwyjhcxActivity.this,"网络请求失败！",Toast.LENGTH_SHORT).show();
					}
				}catch (Exception e){ }

				super.onSuccess(response);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dialogdismiss();
				if(ex.toString().contains("ConnectException")){
					Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
				}else if(ex.toString().contains("SocketTimeoutException")){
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

	/**
	 * 提交请求 --参数
	 */
	private void checkParamAndCommit() {
		// The progress dialog is shown on the calling thread before the worker starts; handler
		// dismisses it in each branch that reaches it.
		mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String,String> params = new HashMap<String, String>();

				// The body holds both dates as shown on screen, the typed prepaid number and the
				// session's unit account and name.
				JSONObject map = new JSONObject();
				try {
					map.put("BeginDate",tv_start.getText().toString().trim());
					map.put("EndDate",tv_end.getText().toString().trim());
					map.put("preaccnum",et_zszh.getText().toString().trim());
					map.put("unitaccname", BaseApp.getInstance().getUnitaccname());
					map.put("unitaccnum",BaseApp.getInstance().getUnitaccnum());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The JSON text is sent as the single form value "ybmapMessage" with service code
				// 5755; getZdyRequest blocks this worker until it returns.
				params.put("ybmapMessage",map.toString());
				Log.i("TAG","params==="+params.toString().trim());
				zdyRequest=api.getZdyRequest(params, "5755","https://gateway.example/miapp/YOUR_APP_ID/gateway?state=app");
				Log.i("TAG", "zdyRequest=="+zdyRequest);
				// Posted only after zdyRequest is assigned, so handler sees this request's reply.
				Message msg=new Message();
				msg.what=0;
				handler.sendMessage(msg);
			}
		}).start();
	}

	protected int getLayout() {
		// The layout must contain every id that findView looks up.
		return R.layout.activity_dwyjhcx;
	}

	/**
	 * 时间选择器
	 * @param id
	 */
	public void showDatePicker(final int id) {
		// On confirm, the day is formatted and sent to judgeParams along with the stored other
		// end; id says which end was picked.
		TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {//选中事件回调
				//根据用户选择的时间来显示数据
				selectDate = getTime(date);
				if (id==R.id.tv_startdate) {
					judgeParams(selectDate, endtime, id);
				}else if (id==R.id.tv_enddate) {
					judgeParams(starttime, selectDate, id);
				}
			}
		}).setType(TimePickerView.Type.YEAR_MONTH_DAY)
				.setCancelText("取消")//取消按钮文字
				.setSubmitText("确定")//确认按钮文字
				.setContentSize(20)//滚轮文字大小
				.setTitleSize(20)//标题文字大小
				.setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
				.isCyclic(true)//是否循环滚动
				.setTextColorCenter(Color.BLACK)//设置选中项的颜色
				.setTitleColor(Color.BLACK)//标题文字颜色
				.setSubmitColor(Color.BLUE)//确定按钮文字颜色
				.setCancelColor(Color.GRAY)//取消按钮文字颜色
				.isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
				.build();
		// Each picker opens on the last accepted value of its own end.
		if (id==R.id.tv_startdate) {
			pvTime.setDate(c);
		}else if (id==R.id.tv_enddate) {
			pvTime.setDate(c2);
		}
		pvTime.show();
	}

	/**
	 * 格式化时间（输出类似 yyyy-MM-dd）
	 */
	public String getTime(Date date) {
		// yyyy-MM-dd with a fixed locale, the same pattern judgeParams and getDefaultTime parse
		// and write.
		SimpleDateFormat format= new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
		return format.format(date);
	}

	/**
	 * 判断开始时间、结束时间
	 * 比较两个日期的大小，日期格式为yyyy-MM-dd
	 * @param start  日期1  (开始时间)
	 * @param end  日期2  (结束时间)
	 */
	public void judgeParams(String start, String end,int id) {
		int result=DateTimeUtil.isDateStartSmaller(start, end);
		// The cases follow the comments below: -1 means start after end, 0 equal, 1 start before
		// end; any other result drops the pick silently.
		switch(result){
			case -1://开始时间大于结束时间
				if (id==R.id.tv_startdate) {
					ToastUtils.showShort(DwyjhcxActivity.this, "开始时间不能大于结束时间！");
				}else if (id==R.id.tv_enddate) {
					ToastUtils.showShort(DwyjhcxActivity.this, "结束时间不能小于开始时间！");
				}
				break;
			case 0://开始时间等于结束时间
			case 1://开始时间小于结束时间
				// A valid order still needs the start on or after minDate; a day before the
				// three-year floor gives a negative difference, shows a toast and stores nothing.
				if (id==R.id.tv_startdate) {
					try {
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
						Date stimes = df.parse(selectDate);
						Date etimes = df.parse(minDate);
						if (stimes.getTime() - etimes.getTime() < 0) {
							ToastUtils.showShort(DwyjhcxActivity.this, "只能查询近三年的明细！");
							return;
						}
						// All four copies of the start (field, default text, picker calendar,
						// view) are updated together so later picks and the request agree.
						starttime = selectDate;
						default_startday = selectDate;
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
						Date date = format.parse(default_startday);
						c.setTime(date);
						tv_start.setText(starttime);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}else if (id==R.id.tv_enddate) {
					try {
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
						Date etimes = df.parse(selectDate);
						// The chosen day parses to midnight and is compared with the current
						// time, so today passes and any later day is refused.
						if ((etimes.getTime() - new Date().getTime()) > 0) {
							ToastUtils.showShort(DwyjhcxActivity.this, "结束日期不能大于当前日期！");
						} else {
							// Accepted end updates the field, the default text, the end picker's
							// calendar and the view together.
							endtime = selectDate;
							curday = selectDate;
							SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
							Date date = format.parse(curday);
							c2.setTime(date);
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

	/**
	 * 设置初始时间显示
	 */
	public void getDefaultTime() {
		// Reads c, so it relies on initParams having shifted c first.
		Date dt=c.getTime();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

		// c1 is reset to now on each call before the three-year step, so repeated calls don't
		// drift.
		c1.setTime(new Date());
		c1.add(Calendar.YEAR, -3);
		Date dt_minDate = c1.getTime();
		minDate = new SimpleDateFormat("yyyy-MM-dd").format(dt_minDate);
		mEndYear = c2.get(Calendar.YEAR);
		mEndMonth = c2.get(Calendar.MONTH);
		mEndDay = c2.get(Calendar.DAY_OF_MONTH);
		default_startday=format.format(dt);
		// Built by hand from c2 with zero padding; Calendar months count from 0, so month index 2
		// and day 5 give "-03-05".
		curday = mEndYear+"-"+((mEndMonth+1)<10?"0"+(mEndMonth+1):(mEndMonth+1))+"-"+(mEndDay<10?"0"+mEndDay:mEndDay);//结束时间等于当前时间
		//开始时间
		starttime = default_startday;
		//结束时间
		endtime = curday;
	}

	/**
	 * 三个监听
	 */
	private void oncliclistener(){
		//监听开始日期
		layout_start.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The row click passes the start text view's id, which showDatePicker and
				// judgeParams use to tell the ends apart.
				showDatePicker(R.id.tv_startdate);
			}
		});

		//监听结束日期
		layout_end.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Same as the start row, but with the end text view's id, so the end picker and
				// end checks are used.
				showDatePicker(R.id.tv_enddate);
			}
		});

		//监听查询 = 请求
		btn_search.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The search sends whatever the date views and prepaid field hold at that moment;
				// the dates are only limited by the checks in judgeParams.
				checkParamAndCommit();
			}
		});
	}

}
