/*
 * Runs the second step of a housing-purchase withdrawal form. initParams reads the choices passed
 * in the Intent, fills and locks the read-only fields, then sends the 111259 query. If that query
 * returns "000000", the form is shown directly, or, when the relation code is "02", the spouse
 * query runs first and its callback fills the names and then shows the form. Tapping the
 * start-date row opens a picker whose pick goes through judgeParams. judgeParams accepts only
 * dates between minDate (three years back) and endtime (today), and writes the accepted date into
 * c, starttime and tv_start.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.TitleSpinnerAdapter;
import com.melriza.hhhtgjj.bean.more.Gftq_DzdnBean;
import com.melriza.hhhtgjj.bean.more.Gftq_MzxxBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.ConnectionChecker;
import com.melriza.hhhtgjj.common.Util.DateTimeUtil;
import com.melriza.hhhtgjj.common.Util.ToastUtils;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.view.EditTextLayout;
import com.melriza.hhhtgjj.view.ProgressHUD;
import com.melriza.hhhtgjj.view.TitleSpinnerLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * The initParams code relies on every view field being bound by findView first, since it calls
 * methods on them directly.
 */
public class GftqScendActivity extends BaseActivity {

    private static final String TAG = "GftqScendActivity";

    private ScrollView sv;
    private EditTextLayout actGftqGfzlEtl;
    private EditTextLayout actGftqGfyjmEtl;
    private EditTextLayout actGftqTqrgxEtl;
    private TitleSpinnerLayout spGfzl;
    private EditTextLayout actGftqGfrxmEtl;//购房人姓名
    private EditTextLayout actGftqGfrzjhEtl;//购房人证件号
    private EditTextLayout actGftqPoxmEtl;//配偶姓名
    private EditTextLayout actGftqPozjhmEtl;//配偶证件号码
    private EditTextLayout actGftqGfdzEtl;//购房地址
    private EditTextLayout actGftqGfzeEtl;//购房总额
    private EditTextLayout actGftqFwmjEtl;//房屋面积
    private EditTextLayout actGftqTqjeEtl;//提取金额
    private EditTextLayout actGftqYffkEtl;//已付款
    private TitleSpinnerLayout spSyfw;
    private Button actGftqCommitBtn;//提交按钮

    /**
     * Sent unchanged as the "slh" key of the 111259 request.
     */
    private String instance;
    private String endtime;
    private String starttime;
    private String tqrgxString;
    private String gfzlString;
    private String gfzltitleString;
    private String tqrgxtitleString;
    /**
     * Only shown in the locked actGftqGfyjmEtl field.
     */
    private String flag;
    /**
     * Built in initParams as a fixed prefix followed by gfzlString, and sent as the "onlyflag" key
     * of the 111259 request.
     */
    private String onlyflag;

    /**
     * Moved three years back in getDefaultTime; its formatted value becomes minDate, the earliest
     * purchase date judgeParams accepts.
     */
    final Calendar minCalendar = Calendar.getInstance();// 获取当前日历时间
    /**
     * Never changed after construction, so it holds the time the activity was created; it supplies
     * the end-date fields and the picker position for tv_enddate.
     */
    final Calendar endCalendar = Calendar.getInstance();// 获取当前日历时间
    /**
     * Holds the currently accepted purchase date; showDatePicker opens on it and judgeParams
     * overwrites it after a valid pick.
     */
    final Calendar c = Calendar.getInstance();// 获取当前日历时间
    private String curday;
    private LinearLayout layout_start;
    private TextView tv_start;
    /**
     * Written by the picker callback and read by judgeParams through this field rather than
     * through its startTime argument.
     */
    private String selectDate;
    private String default_startday;
    private int mStartYear;
    private int mStartMonth;
    private int mStartDay;
    private int mEndYear;
    private int mEndMonth;
    private int mEndDay;
    /**
     * Earliest allowed purchase date in yyyy-MM-dd form, compared by parsing both strings back to
     * Date.
     */
    private String minDate;

    @Override
    protected int getLayout() {
        return R.layout.activity_gftqscend;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle("购房提取");

        // Resets c to now before getDefaultTime formats it, so the default start date is today.
        c.setTime(new Date());

        // Must run before the next line, because default_startday is only set inside
        // getDefaultTime.
        getDefaultTime();
        tv_start.setText(default_startday);

        instance = getIntent().getStringExtra("instance");
        tqrgxString = getIntent().getStringExtra("tqrgxString");
        gfzlString = getIntent().getStringExtra("gfzlString");
        gfzltitleString = getIntent().getStringExtra("gfzltitleString");
        tqrgxtitleString = getIntent().getStringExtra("tqrgxtitleString");
        flag = getIntent().getStringExtra("flag");
        // Has to follow the read of gfzlString above; a null extra would yield the text "null"
        // after the prefix.
        onlyflag = "000101" + gfzlString;

        actGftqGfzlEtl.setInfo(gfzltitleString);
        actGftqGfzlEtl.setEditEnable(false);
        actGftqTqrgxEtl.setInfo(tqrgxtitleString);
        actGftqTqrgxEtl.setEditEnable(false);
        actGftqGfyjmEtl.setInfo(flag);
        actGftqGfyjmEtl.setEditEnable(false);

        // "02": the spouse's data is filled in after the query
        if (!tqrgxString.equals("02")) {
            actGftqGfrxmEtl.setInfo(BaseApp.getInstance().getUserName());
            actGftqGfrxmEtl.setEditEnable(false);
            actGftqGfrzjhEtl.setInfo(BaseApp.getInstance().getUserId_2());
            actGftqGfrzjhEtl.setEditEnable(false);
            actGftqPoxmEtl.setEditEnable(false);
            actGftqPozjhmEtl.setEditEnable(false);
        }

        // The scroll view is made visible only from the success callbacks of the two requests.
        httpRequestQuery();

        // Checks gfzlString before tqrgxString and shows a toast only for the first empty one.
        actGftqCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gfzlString.equals("")) {
                    Toast.makeText(GftqScendActivity.this, "请选择购房种类", Toast.LENGTH_SHORT).show();
                } else if (tqrgxString.equals("")) {
                    Toast.makeText(GftqScendActivity.this, "请选择提取依据和提取人关系", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Yes/no choice with the first item ("是") preselected; the selection listener takes no
        // action.
        String[] items = { "是", "否" };
        spGfzl.setSpinnerAdapter(new TitleSpinnerAdapter(this, items));
        spGfzl.setSelection(0);
        spGfzl.setPrompttitle("请选择");
        spGfzl.setSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        actGftqGfdzEtl.setHintValue("请输入购房地址");
        actGftqGfzeEtl.setHintValue("请输入购房总额");
        actGftqFwmjEtl.setHintValue("请输入购房面积");
        actGftqTqjeEtl.setHintValue("请输入个人申请(购房)提取金额");
        actGftqYffkEtl.setHintValue("请输入已付房款");

        // Passes R.id.tv_startdate so that both showDatePicker and judgeParams take their
        // start-date branches.
        layout_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(R.id.tv_startdate);
            }
        });

    }

    @Override
    protected void findView() {
        sv = (ScrollView) findViewById(R.id.sv);
        actGftqGfzlEtl = (EditTextLayout) findViewById(R.id.act_gftq_gfzl_etl);
        actGftqGfyjmEtl = (EditTextLayout) findViewById(R.id.act_gftq_gfyjm_etl);
        actGftqTqrgxEtl = (EditTextLayout) findViewById(R.id.act_gftq_tqrgx_etl);
        spGfzl = (TitleSpinnerLayout) findViewById(R.id.sp_gfzl);
        actGftqGfrxmEtl = (EditTextLayout) findViewById(R.id.act_gftq_gfrxm_etl);
        actGftqGfrzjhEtl = (EditTextLayout) findViewById(R.id.act_gftq_gfrzjh_etl);
        actGftqPoxmEtl = (EditTextLayout) findViewById(R.id.act_gftq_poxm_etl);
        actGftqPozjhmEtl = (EditTextLayout) findViewById(R.id.act_gftq_pozjhm_etl);
        actGftqGfdzEtl = (EditTextLayout) findViewById(R.id.act_gftq_gfdz_etl);
        actGftqGfzeEtl = (EditTextLayout) findViewById(R.id.act_gftq_gfze_etl);
        actGftqFwmjEtl = (EditTextLayout) findViewById(R.id.act_gftq_fwmj_etl);
        actGftqTqjeEtl = (EditTextLayout) findViewById(R.id.act_gftq_tqje_etl);
        actGftqYffkEtl = (EditTextLayout) findViewById(R.id.act_gftq_yffk_etl);
        spSyfw = (TitleSpinnerLayout) findViewById(R.id.sp_syfw);
        actGftqCommitBtn = (Button) findViewById(R.id.act_gftq_commit_btn);

        layout_start = (LinearLayout) findViewById(R.id.layout_start);
        tv_start = (TextView) findViewById(R.id.tv_startdate);
    }

    /**
     * 公积金提取交易 111259
     */
    private void httpRequestQuery(){
        // With no connection, the method returns before showing the progress dialog or sending
        // anything.
        if (!(new ConnectionChecker(GftqScendActivity.this).Check())) {
            return;
        }

        // Not cancelable by the user; each branch of onSuccess and onError dismisses it.
        final ProgressHUD mprogressHUD = ProgressHUD.show(GftqScendActivity.this, "加载中...", false, false, null);
        JSONObject json = new JSONObject();
        // A JSONException is only printed, so the request still goes out with whatever keys were
        // added before it.
        try {
            json.put("accnum", BaseApp.getInstance().getSurplusAccount());
            json.put("certinum", BaseApp.getInstance().getUserId_2());
            json.put("collurl", "");
            json.put("lockurl", "");
            json.put("slh",instance);
            json.put("transcode", "111259");
            json.put("unitaccnum", BaseApp.getInstance().getUnitaccnum());
            json.put("onlyflag", onlyflag);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON body is sent as plain text, and the second argument is a fixed amount string
        // encrypted with the app-wide aes helper.
        api.getTqhkTj(json.toString(), BaseApp.getInstance().aes.encrypt("0.00"),
                "https://gateway.example/miapp/APP_ID.A8080./gateway?state=app",
                new NetCommonCallBack<String>() {

                    @Override
                    public void onSuccess(String result) {
                        Log.i(TAG,"response = "+result);
                        mprogressHUD.dismiss();

                        // A null bean is treated as unreadable data, and the user is told to go
                        // back and re-enter.
                        Gftq_DzdnBean mhttpbean = GsonUtils.stringToObject(result,new Gftq_DzdnBean());
                        if (mhttpbean != null) {
                            // "000000" is the success code. Relation "02" chains into the spouse
                            // query, which then shows the form itself; any other relation shows
                            // the form at once.
                            if (mhttpbean.getRecode().equals("000000")) {
                                if (tqrgxString.equals("02")) {
                                    httpRequestMzxxcx();
                                } else {
                                    sv.setVisibility(View.VISIBLE);
                                }
                            } else {
                                Toast.makeText(GftqScendActivity.this, mhttpbean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(GftqScendActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                        }

                        super.onSuccess(result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // The error is classified by searching the exception's string form. Every
                        // branch dismisses the dialog, and only connect and timeout failures get a
                        // message.
                        if(ex.toString().contains("ConnectException")){
                            mprogressHUD.dismiss();
                            Toast.makeText(x.app(),"请检查网络设置!", Toast.LENGTH_LONG).show();
                        }else if(ex.toString().contains("SocketTimeoutException")){
                            mprogressHUD.dismiss();
                            Toast.makeText(x.app(),"请求服务器超时!", Toast.LENGTH_LONG).show();
                        }else{
                            mprogressHUD.dismiss();
                        }
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    /**
     * 公积金提取-配偶信息查询
     */
    private void httpRequestMzxxcx(){
        // Same connection guard as httpRequestQuery: nothing is shown or sent when offline.
        if (!(new ConnectionChecker(GftqScendActivity.this).Check())) {
            return;
        }

        final ProgressHUD mprogressHUD = ProgressHUD.show(GftqScendActivity.this, "加载中...", false, false, null);
        JSONObject json = new JSONObject();
        try {
            // Looks up the spouse by the logged-in user's certificate number, with a fixed channel
            // and query type.
            json.put("certinum", BaseApp.getInstance().getUserId_2());
            json.put("channel", "MA");
            json.put("querytype", "M");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        api.getTqhkTj(json.toString(), BaseApp.getInstance().aes.encrypt("0.00"),
                "https://gateway.example/miapp/APP_ID.A8081./gateway?state=app",
                new NetCommonCallBack<String>() {

                    @Override
                    public void onSuccess(String result) {
                        Log.i(TAG,"response = "+result);
                        mprogressHUD.dismiss();

                        Gftq_MzxxBean mhttpbean = GsonUtils.stringToObject(result,new Gftq_MzxxBean());
                        if (mhttpbean != null) {
                            // On success, the returned spouse goes into the buyer name and ID
                            // fields and the logged-in user goes into the spouse fields. All four
                            // are locked before the form is revealed.
                            if (mhttpbean.getRecode().equals("000000")) {
                                actGftqGfrxmEtl.setInfo(mhttpbean.getSpousename());//配偶姓名
                                actGftqGfrxmEtl.setEditEnable(false);

                                actGftqGfrzjhEtl.setInfo(mhttpbean.getSpousecertinum());//配偶证件号码
                                actGftqGfrzjhEtl.setEditEnable(false);

                                actGftqPoxmEtl.setInfo(BaseApp.getInstance().getUserName());
                                actGftqPoxmEtl.setEditEnable(false);

                                actGftqPozjhmEtl.setInfo(BaseApp.getInstance().getUserId_2());
                                actGftqPozjhmEtl.setEditEnable(false);
                                sv.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(GftqScendActivity.this, mhttpbean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Same fallback as the first query when the response cannot be parsed.
                            Toast.makeText(GftqScendActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                        }

                        super.onSuccess(result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Same error handling as httpRequestQuery.
                        if(ex.toString().contains("ConnectException")){
                            mprogressHUD.dismiss();
                            Toast.makeText(x.app(),"请检查网络设置!", Toast.LENGTH_LONG).show();
                        }else if(ex.toString().contains("SocketTimeoutException")){
                            mprogressHUD.dismiss();
                            Toast.makeText(x.app(),"请求服务器超时!", Toast.LENGTH_LONG).show();
                        }else{
                            mprogressHUD.dismiss();
                        }
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    public void getDefaultTime() {
        // c was set to now in initParams, so d1 and default_startday are today's date.
        Date d1 = c.getTime();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        // Calendar.add on YEAR subtracts three years and clamps the day when it does not exist, so
        // a Feb 29 becomes Feb 28.
        minCalendar.setTime(new Date());
        minCalendar.add(Calendar.YEAR,-3);
        Date minDate2 = minCalendar.getTime();
        minDate = new SimpleDateFormat("yyyy-MM-dd").format(minDate2);
        //当前日期
        mEndYear = endCalendar.get(Calendar.YEAR);
        mEndMonth = endCalendar.get(Calendar.MONTH);//这里month小1，所以要得到当前月份时候要加1
        mEndDay = endCalendar.get(Calendar.DAY_OF_MONTH);
        default_startday = sf.format(d1);
        // Builds the same yyyy-MM-dd text by hand. For example, month index 2 becomes 3 and is
        // padded to "03", day 5 becomes "05", and day 15 stays "15".
        curday = mEndYear + "-" + (mEndMonth + 1 < 10 ? ("0" + (mEndMonth + 1)) : mEndMonth + 1)+ "-"
                + ((mEndDay < 10 ? "0" + mEndDay : mEndDay));
        // Both bounds start at today. endtime is never reassigned, so it remains the upper limit
        // judgeParams checks against.
        starttime = default_startday;//当前日期
        endtime = curday;//当前日期
    }

    /**
     * 显示日期选择dialog
     */
    public void showDatePicker(final int id) {
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Formats the picked date into the selectDate field. Only a start-date id is
                // validated; any other id just records selectDate.
                selectDate = getTime(date);
                if (id == R.id.tv_startdate) {
                    judgeParams(selectDate, endtime, id);//购房日期小于现在时间
                }
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(20)
                .setTitleSize(20)
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setTextColorCenter(Color.BLACK)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.BLUE)
                .setCancelColor(Color.GRAY)
                .isCenterLabel(false)
                .build();

        // Opens the wheel at the last accepted start date, or at endCalendar for the end-date id;
        // any other id keeps the picker's default position.
        if (id == R.id.tv_startdate) {
            pvTime.setDate(c);
        } else if (id == R.id.tv_enddate) {
            pvTime.setDate(endCalendar);
        }

        pvTime.show();
    }

    public String getTime(Date date) {
        // A fixed locale keeps the output in the yyyy-MM-dd form that judgeParams parses back.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
        return format.format(date);
    }

    public void judgeParams(String startTime, String endTime, int id) {
        // A result of -1 is treated as the start being after endTime and rejected. A result of 0
        // or 1 proceeds to the lower-bound check, and any other value changes nothing.
        int state = DateTimeUtil.isDateStartSmaller(startTime, endTime);
        switch (state) {
            case -1:
                if (id == R.id.tv_startdate) {
                    ToastUtils.showShort(this, "购房时间不能大于当前时间！");
                }
                break;
            case 0:
            case 1:
                if (id == R.id.tv_startdate) {
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        // Both strings use the same yyyy-MM-dd pattern they were formatted with,
                        // so the parse succeeds in the normal flow.
                        Date startTime_date = sdf.parse(selectDate);//开始日期
                        Date minTime_date = sdf.parse(minDate);
                        // Only a date strictly earlier is rejected, so exactly three years back is
                        // accepted. The break leaves starttime, c and the label unchanged.
                        if (startTime_date.before(minTime_date)) {
                            ToastUtils.showShort(this, "购房时间不能早于三年前！");
                            break;
                        }
                        // Accepting a date updates the text fields and c together, so the next
                        // picker opens on this date and default_startday matches the label.
                        starttime = selectDate;
                        default_startday = selectDate;
                        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                        Date d1 = sf.parse(starttime);
                        c.setTime(d1);

                        tv_start.setText(starttime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }



}
