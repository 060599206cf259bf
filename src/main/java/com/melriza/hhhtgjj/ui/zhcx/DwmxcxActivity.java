/*
 * Lets a logged-in unit pick a date range for its detail query, sends the range to the gateway and
 * passes the raw response to DwmxcxResultActivity. initParams seeds the range from the current
 * time: the start is three months back, the end is today, and the earliest allowed start, three
 * years back, is kept in minDate. Each picker selection goes through judgeParams, which checks
 * order and bounds before updating the label and the Calendar that reopens that picker. The search
 * button sends the displayed dates from a worker thread; the response lands in the shared
 * zdyRequest field, and the main-thread handler checks its return code before storing it in
 * BaseApp and opening the result screen.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.gjj.DwmxcxBean;
import com.melriza.hhhtgjj.bean.ywbl.DjzdBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Util.DateTimeUtil;
import com.melriza.hhhtgjj.common.Util.ToastUtils;
import com.melriza.hhhtgjj.utils.ExpandListView;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单位明细查询
 */
public class DwmxcxActivity extends BaseActivity {
    /**
     * Busy dialog for a query, dismissed by the handler or, when the request returns null, on the
     * UI thread from the worker.
     */
    private ProgressHUD mProgressHUD;
    private TextView dwzh;
    private TextView dwmc;
    private TextView tv_start;
    private TextView tv_end;
    private LinearLayout layout_start;
    private LinearLayout layout_end;
    private ExpandListView expandlistview;
    private Button btn_search;
    /**
     * Year, zero-based month and day taken from c2, read only while building curday in
     * getDefaultTime.
     */
    private int mEndYear;
    private int mEndMonth;
    private int mEndDay;
    private String curday;
    /**
     * Last accepted range bounds as yyyy-MM-dd strings; each new pick is checked against the
     * opposite bound held here, not against the text views.
     */
    private String starttime;
    private String endtime;
    /**
     * c holds the start date for the start picker. c1 only serves to compute minDate. c2 holds the
     * end date that the end picker opens on.
     */
    final Calendar c = Calendar.getInstance();
    final Calendar c1 = Calendar.getInstance();
    final Calendar c2 = Calendar.getInstance();
    /**
     * Formatted start date shown on first display and replaced by each accepted start pick; curday
     * plays the same role for the end.
     */
    private String default_startday;
    /**
     * Most recent picker selection; judgeParams reads this field rather than its own arguments
     * when applying a pick, so it has to be set before judgeParams runs.
     */
    private String selectDate;
    /**
     * Raw gateway response, written by the worker thread in checkParamAndCommit and read by the
     * handler; message 0 is sent only after the write, so the handler sees the new value.
     */
    private JSONObject zdyRequest;
    private DwmxcxBean spxxcxBean;
    private DjzdBean djzdBean;
    /**
     * Earliest allowed start date as yyyy-MM-dd, three years before the moment getDefaultTime ran.
     */
    private String minDate;

    @Override
    protected int getLayout() {
        return R.layout.activity_dwmxcx;
    }

    @Override
    protected void initParams() {
        dwzh.setText(BaseApp.getInstance().getUnitaccnum());
        dwmc.setText(BaseApp.getInstance().getUnitaccname());
        setTitle("单位明细查询");
        showBackwardView(true);
        showForwardView(true);
        // c has to hold the default start before getDefaultTime formats it, which is why the
        // three-month shift comes first.
        c.setTime(new Date());
        c.add(Calendar.MONTH, -3);// 设置默认的查询区间起始日期为截止当天的前3个月
        getDefaultTime();
        tv_start.setText(default_startday);
        tv_end.setText(curday);

        oncliclistener();
    }

    @Override
    protected void findView() {
        layout_start = (LinearLayout) findViewById(R.id.layout_start);
        layout_end = (LinearLayout) findViewById(R.id.layout_end);
        tv_start = (TextView) findViewById(R.id.tv_startdate);
        tv_end = (TextView) findViewById(R.id.tv_enddate);
        dwzh = (TextView) findViewById(R.id.dwzh);
        dwmc = (TextView) findViewById(R.id.dwmc);
        btn_search = (Button) findViewById(R.id.btn_search);
        expandlistview = (ExpandListView) findViewById(R.id.expandlistview);

    }

    /**
     * 提交查询条件
     */
    private void checkParamAndCommit() {
        // Shown before the worker thread starts, so the blocking request runs behind a visible
        // busy indicator.
        mProgressHUD = ProgressHUD.show(DwmxcxActivity.this, "请稍候...", true, false,
                null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                JSONObject object = new JSONObject();
                try {
                    // The dates are read from the text views, which only ever hold the defaults or
                    // the last accepted picks.
                    object.put("unitaccnum", BaseApp.getInstance().getUnitaccnum());
                    object.put("unitaccname", BaseApp.getInstance().getUnitaccname());
                    object.put("PayBeginDate", tv_start.getText().toString().trim());
                    object.put("PayEndDate", tv_end.getText().toString().trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The whole query travels as one JSON string under a single form key.
                params.put("ybmapMessage", object.toString());
                Log.i("TAG", "params===" + params.toString().trim());
                // The call blocks and returns the response, which is why it runs off the main
                // thread.
                zdyRequest = api.getZdyRequest(params, "5755", "https://gateway.example/miapp/YOUR_APP_ID.A0324./gateway?state=app");
                // A non-null response is handed to the main thread as message 0 instead of being
                // handled here, because dismissing the dialog and showing toasts need the UI
                // thread.
                if (zdyRequest != null) {
                    Log.i("TAG", "zdyRequest==" + zdyRequest.toString());
                    Message message = new Message();
                    message.what = 0;
                    handler.sendMessage(message);
                } else {
                    // 界面操作需回到主线程
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProgressHUD.dismiss();
                            Toast.makeText(DwmxcxActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * 显示时间选择器
     * @param id
     */
    public void showDatePicker(final int id) {
        //时间选择器
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    // The pick is formatted to yyyy-MM-dd and compared with the opposite stored
                    // bound: a start pick against endtime, an end pick against starttime.
                    selectDate = getTime(date);
                    if (id == R.id.tv_startdate) {
                        judgeParams(selectDate, endtime, id);
                    } else if (id == R.id.tv_enddate) {
                        judgeParams(starttime, selectDate, id);
                    }
                }
            })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)//设置选择器模式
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

        //设置滚轮选中的日期，如果不设置，则默认选中系统当前时间
        if (id == R.id.tv_startdate) {
            // The wheel opens on the last accepted date for that field: c for the start, c2 for
            // the end.
            pvTime.setDate(c);
        } else if (id == R.id.tv_enddate) {
            pvTime.setDate(c2);
        }
        pvTime.show();
    }

    /**
     * Same yyyy-MM-dd pattern that judgeParams parses back and that DateTimeUtil receives.
     */
    public String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
        return format.format(date);
    }

    /**
     * 判断设置的日期参数是否合理
     * @param startDate
     * @param endDate
     * @param id
     */
    public void judgeParams(String startDate, String endDate, int id) {
        // Only -1 rejects the pick, with a toast; 0 falls through to 1, so a start equal to the
        // end is accepted like an earlier start, and any other value changes nothing.
        int judge = DateTimeUtil.isDateStartSmaller(startDate, endDate);
        switch (judge) {
            case -1:
                if (id == R.id.tv_startdate) {
                    ToastUtils.showShort(DwmxcxActivity.this, "开始时间不能大于结束时间！");
                } else if (id == R.id.tv_enddate) {
                    ToastUtils.showShort(DwmxcxActivity.this, "结束时间不能小于开始时间！");
                }
                break;
            case 0:

            case 1:
                if (id == R.id.tv_startdate) {
                    try {
                        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
                        // The bound check parses selectDate, not startDate, so selectDate must be
                        // the start date that was just chosen.
                        Date temp = s.parse(selectDate);
                        Date temp2 = s.parse(minDate);
                        long interval1 = temp.getTime() - temp2.getTime();
                        // Both dates parse to midnight, so a pick exactly three years back gives 0
                        // and is accepted, while one day earlier gives a negative interval and the
                        // toast.
                        if (interval1 >= 0) {
                            // Accepting updates the bound used for later cross-checks, the default
                            // string, c (so the next start picker opens here) and the label.
                            starttime = selectDate;
                            default_startday  = selectDate;
                            Date d = new SimpleDateFormat("yyyy-MM-dd").parse(selectDate);
                            c.setTime(d);
                            tv_start.setText(starttime);

                        } else {
                            ToastUtils.showShort(DwmxcxActivity.this, "只能查询近三年的明细！");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (id == R.id.tv_enddate) {
                    try {
                        Date temp = new SimpleDateFormat("yyyy-MM-dd").parse(selectDate);
                        // The bound is the current moment, while the pick parses to midnight. So
                        // today itself gives a negative interval and is accepted.
                        long intervals = temp.getTime() - new Date().getTime();
                        if (intervals > 0) {
                            ToastUtils.showShort(DwmxcxActivity.this, "结束日期不能大于当前日期！");
                        } else {
                            // Accepting mirrors the start branch: endtime for cross-checks,
                            // curday, c2 and the label.
                            endtime = selectDate;
                            curday = selectDate;
                            Date d = new SimpleDateFormat("yyyy-MM-dd").parse(selectDate);
                            // From here on, c2 holds this date at midnight. It seeds the end wheel.
                            c2.setTime(d);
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
     * Derives the defaults from three Calendars: c must already be moved back three months by the
     * caller, c1 is reset to now minus three years to give minDate, and c2 still holds the time
     * the activity was created, which gives today.
     */
    public void getDefaultTime() {
        //获取默认开始时间
        Date start = c.getTime();
        SimpleDateFormat ss = new SimpleDateFormat("yyyy-MM-dd");
        //获取三年前的时间
        c1.setTime(new Date());
        c1.add(Calendar.YEAR, -3);
        Date date = c1.getTime();
        SimpleDateFormat sss = new SimpleDateFormat("yyyy-MM-dd");
        minDate = sss.format(date);
        //获取结束时间
        mEndYear = c2.get(Calendar.YEAR);
        mEndMonth = c2.get(Calendar.MONTH);
        mEndDay = c2.get(Calendar.DAY_OF_MONTH);
        //获取默认开始时间,结束默认时间为当前日期
        default_startday = ss.format(start);
        // Month is zero-based, so one is added, and single digits get a leading zero: month index
        // 2 and day 5 give "-03-05".
        curday = new StringBuilder().append(mEndYear).append("-")
            .append((mEndMonth + 1) < 10 ? "0" + (mEndMonth + 1) : (mEndMonth + 1))
            .append("-").append((mEndDay < 10) ? "0" + mEndDay : mEndDay)
            .toString();
        // starttime and endtime start equal to the displayed defaults, so the first pick has a
        // bound to compare against.
        starttime = default_startday;
        endtime = curday;
    }

    private void oncliclistener() {
        layout_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(R.id.tv_startdate);
            }
        });
        layout_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(R.id.tv_enddate);
            }
        });
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkParamAndCommit();
            }
        });
    }

    /**
     * Created without an explicit Looper while the activity is being constructed, so its messages
     * run on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        String recode = "";
                        String msg2 = "";
                        if (zdyRequest != null) {
                            // A missing recode or msg keeps the empty default, so a response
                            // without recode counts as a failure and its toast shows an empty
                            // message.
                            if (zdyRequest.has("recode")) {
                                recode = zdyRequest.getString("recode");
                            }
                            if (zdyRequest.has("msg")) {
                                msg2 = zdyRequest.getString("msg");
                            }
                            // On success the dialog is dismissed and message 51 is posted back to
                            // this same handler, so navigation happens in a later pass.
                            if ("000000".equals(recode)) {
                                mProgressHUD.dismiss();
                                handler.sendEmptyMessage(51);
                            } else {
                                mProgressHUD.dismiss();
                                ToastUtils.showShort(DwmxcxActivity.this, msg2);
                            }
                        } else {
                            mProgressHUD.dismiss();
                            ToastUtils.showShort(DwmxcxActivity.this, "返回数据为空！");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 51:
                    // The full response is stored as a string in the application singleton, where
                    // DwmxcxResultActivity reads it back; the Intent carries no extras.
                    BaseApp.getInstance().setFhcxResult(zdyRequest.toString());
                    Intent intent = new Intent(DwmxcxActivity.this, DwmxcxResultActivity.class);
                    startActivity(intent);
                    break;
                default:
            }
        }
    };


}
