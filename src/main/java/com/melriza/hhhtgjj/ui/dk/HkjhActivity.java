/*
 * Lets the user pick a date range and query the repayment records of the loan contract number held
 * by BaseApp, then hands the formatted results to HkjhResultActivity. When a contract number
 * exists, initParams calls getDjzd, which loads option lists into djzdBean and reveals the form.
 * The search button calls httpRequest; its success callback stores the parsed response in
 * spxxcxBean and posts message 1 to handler. The handler merges the rows with djzdBean's options
 * and starts the result screen. Date picks go through showDatePicker and judgeParams, which keep
 * starttime, endtime, the text views and the two calendars in step.
 */
package com.melriza.hhhtgjj.ui.dk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.gjj.ComTIBean;
import com.melriza.hhhtgjj.bean.gjj.ZhmxcxBean;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.bean.more.HkjhJsonBean;
import com.melriza.hhhtgjj.bean.ywbl.DjzdBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.DateTimeUtil;
import com.melriza.hhhtgjj.common.Util.ToastUtils;
import com.melriza.hhhtgjj.utils.ConnectionChecker;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.io.Serializable;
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

public class HkjhActivity extends BaseActivity {

    private static final String TAG = "HkjhActivity";
    private LinearLayout layoutStart, layoutEnd;
    private TextView tvStartdate, tvEnddate, jkhth;
    /**
     * starttime and endtime are the accepted bounds that judgeParams compares against,
     * default_startday and curday mirror them, and minDate is the earliest start allowed, all as
     * yyyy-MM-dd strings.
     */
    private String selectDate, curday, default_startday, starttime, endtime, minDate;
    /**
     * startCalendar and endCalendar hold the last accepted dates so the picker reopens on them;
     * minCalendar only serves to compute minDate.
     */
    final Calendar startCalendar = Calendar.getInstance();
    final Calendar minCalendar = Calendar.getInstance();
    final Calendar endCalendar = Calendar.getInstance();
    private int mStartYear, mStartMonth, mStartDay, mEndYear, mEndMonth, mEndDay;
    /**
     * Written by the query callback and read by handler, so it holds the most recent successful
     * response.
     */
    private HkjhJsonBean spxxcxBean;

    private Button search;
    private List<CommonBean> rList;
    private List<ZhmxcxBean> mList;
    /**
     * Option lists from getDjzd; handler reads them to turn coded values into display titles, so
     * building the result depends on this having loaded.
     */
    private DjzdBean djzdBean;
    private ScrollView sv;

    @Override
    protected int getLayout() {
        return R.layout.activity_gjj_zhmxcx;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle("还款明细查询");
        // Without a contract number the option request is skipped, so getDjzd never makes the
        // scroll view visible; the default dates below are still set up.
        if (BaseApp.getInstance().getJkhtbh().equals("")) {
            showMsgDialogtishi(this, "当前账户没有借款合同编号，不能办理此业务!", true);
        } else {
            getDjzd();
        }
        jkhth.setText(BaseApp.getInstance().getJkhtbh());
        // Moving startCalendar back one year must happen before getDefaultTime, which reads it to
        // build default_startday; endCalendar stays at the current time.
        startCalendar.setTime(new Date());
        startCalendar.add(Calendar.YEAR, -1);
        getDefaultTime();
        tvStartdate.setText(default_startday);
        tvEnddate.setText(curday);
        oncliclistener();

    }

    @Override
    protected void findView() {
        jkhth = (TextView) findViewById(R.id.jkhth);
        sv = (ScrollView) findViewById(R.id.sv);
        layoutStart = (LinearLayout) findViewById(R.id.layout_start);
        tvStartdate = (TextView) findViewById(R.id.tv_startdate);
        layoutEnd = (LinearLayout) findViewById(R.id.layout_end);
        tvEnddate = (TextView) findViewById(R.id.tv_enddate);
        search = (Button) findViewById(R.id.search);
    }

    /**
     * Posts the contract number and the two dates exactly as shown in the text views, which the
     * picker logic keeps in yyyy-MM-dd form.
     */
    private void httpRequest() {
        //判断网络是否可用
        if (!new ConnectionChecker(this).Check()) {
            return;
        }

        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject obj = new JSONObject();
        // A JSONException here is only printed, and the request still goes out with whatever keys
        // were added before it.
        try {
            obj.put("loancontrnum", BaseApp.getInstance().getJkhtbh());
            obj.put("begdate", tvStartdate.getText().toString().trim());
            obj.put("enddate", tvEnddate.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://api.example/miapp/App00047100.A0413./gateway?state=app";
        api.getCommonYb(obj.toString(), url, new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "response = " + result);
                dialogdismiss();
                // A null bean means the response could not be parsed; a non-null bean with any
                // code other than "000000" shows the server's message instead of results.
                spxxcxBean = GsonUtils.stringToObject(result, new HkjhJsonBean());
                if (spxxcxBean != null) {
                    if (spxxcxBean.getRecode().equals("000000")) {
                        // The rows are built in handler rather than here, so list building and the
                        // activity start go through the main-thread message queue.
                        handler.sendEmptyMessage(1);
                    } else {
                        Toast.makeText(HkjhActivity.this, spxxcxBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(HkjhActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // Errors are matched by their string form; only connection and timeout failures
                // get a toast, and any other error just closes the dialog.
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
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
     * Fetches the option lists with an empty JSON body; only a success code makes the scroll view
     * visible, so the query form appears only after djzdBean is ready.
     */
    private void getDjzd() {
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject obj = new JSONObject();
        //APP接口
        String url = "https://api.example/miapp/App00047100.A0801./gateway?state=app";
        api.getCommonYbNk(obj.toString(), "5057", url, new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("response", result);
                dialogdismiss();
                // The parsed bean is kept even when the code is not a success, but the form then
                // stays hidden.
                djzdBean = GsonUtils.stringToObject(result, new DjzdBean());
                if (djzdBean != null) {
                    if (djzdBean.getRecode().equals("000000")) {
                        sv.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(HkjhActivity.this, djzdBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(HkjhActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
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
     * Created in a field initializer of the activity, so it is bound to the main thread's looper
     * and handleMessage runs there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Message 1 is the only case handled; it flattens spxxcxBean into two lists for the
            // result screen.
            switch (msg.what) {
                case 1:
                    if (spxxcxBean != null) {
                        // New lists are made for every message, so rows from an earlier search are
                        // never carried into a later one.
                        mList = new ArrayList<ZhmxcxBean>();
                        rList = new ArrayList<CommonBean>();
                        // Each inner list of getResult becomes one ZhmxcxBean row, and each entry
                        // in it becomes a ComTIBean field copied with its title, info and name.
                        for (int i = 0; i < spxxcxBean.getResult().size(); i++) {
                            ZhmxcxBean row = new ZhmxcxBean();
                            List<ComTIBean> fields = new ArrayList<ComTIBean>();
                            for (int j = 0; j < spxxcxBean.getResult().get(i).size(); j++) {
                                // For this name the info is treated as a code: it is looked up
                                // among djzdBean's hkmxchbz options and replaced by the matching
                                // option's title. If no option matches, the field is left out of
                                // the row; if two options match, it appears twice.
                                if (spxxcxBean.getResult().get(i).get(j).getName().equals("aa")) {
                                    for (int k = 0; k < djzdBean.getHkmxchbz_options().size(); k++) {
                                        if (spxxcxBean.getResult().get(i).get(j).getInfo().equals(djzdBean.getHkmxchbz_options().get(k).getInfo())) {
                                            ComTIBean field = new ComTIBean();
                                            field.setTitle(spxxcxBean.getResult().get(i).get(j).getTitle());
                                            field.setInfo(djzdBean.getHkmxchbz_options().get(k).getTitle());
                                            field.setName(spxxcxBean.getResult().get(i).get(j).getName());
                                            fields.add(field);
                                            // The same fields reference is set again after every
                                            // field, so the row ends up holding all of its fields.
                                            // A row with no fields never gets setZhmxcxsub called.
                                            row.setZhmxcxsub(fields);
                                        }
                                    }
                                } else if (spxxcxBean.getResult().get(i).get(j).getName().equals("infactdate")) {//1899-12-31 表示无日期，显示为空
                                    ComTIBean field = new ComTIBean();
                                    field.setTitle(spxxcxBean.getResult().get(i).get(j).getTitle());
                                    if (spxxcxBean.getResult().get(i).get(j).getInfo().equals("1899-12-31")) {
                                        field.setInfo("");
                                    } else {
                                        field.setInfo(spxxcxBean.getResult().get(i).get(j).getInfo());
                                    }
                                    field.setName(spxxcxBean.getResult().get(i).get(j).getName());
                                    fields.add(field);
                                    row.setZhmxcxsub(fields);
                                } else if (spxxcxBean.getResult().get(i).get(j).getName().equals("enddate")) {//1899-12-31 表示无日期，显示为空
                                    ComTIBean field = new ComTIBean();
                                    field.setTitle(spxxcxBean.getResult().get(i).get(j).getTitle());
                                    if (spxxcxBean.getResult().get(i).get(j).getInfo().equals("1899-12-31")) {
                                        field.setInfo("");
                                    } else {
                                        field.setInfo(spxxcxBean.getResult().get(i).get(j).getInfo());
                                    }
                                    field.setName(spxxcxBean.getResult().get(i).get(j).getName());
                                    fields.add(field);
                                    row.setZhmxcxsub(fields);
                                } else {
                                    // Every other field is copied unchanged.
                                    ComTIBean field = new ComTIBean();
                                    field.setTitle(spxxcxBean.getResult().get(i).get(j).getTitle());
                                    field.setInfo(spxxcxBean.getResult().get(i).get(j).getInfo());
                                    field.setName(spxxcxBean.getResult().get(i).get(j).getName());
                                    fields.add(field);
                                    row.setZhmxcxsub(fields);
                                }
                            }
                            mList.add(row);
                        }
                        // getResult1 is copied entry by entry into CommonBean items, keeping its
                        // format value as well as the title, name and info.
                        for (int i = 0; i < spxxcxBean.getResult1().size(); i++) {
                            CommonBean cb = new CommonBean();
                            cb.setTitle(spxxcxBean.getResult1().get(i).getTitle());
                            cb.setName(spxxcxBean.getResult1().get(i).getName());
                            cb.setInfo(spxxcxBean.getResult1().get(i).getInfo());
                            cb.setFormat(spxxcxBean.getResult1().get(i).getFormat());
                            rList.add(cb);
                        }
                        Intent it = new Intent(HkjhActivity.this, HkjhResultActivity.class);
                        // The casts hold because both lists are ArrayLists; their elements must
                        // also be serializable for the extras to be written into the intent.
                        it.putExtra("rList", (Serializable) rList);
                        it.putExtra("mList", (Serializable) mList);
                        startActivity(it);
                    } else {
                        Toast.makeText(HkjhActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Both date rows open the same picker, told apart by the target text view's id; search sends
     * the query with whatever dates are currently shown.
     */
    private void oncliclistener() {
        layoutStart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDatePicker(R.id.tv_startdate);
            }
        });

        layoutEnd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDatePicker(R.id.tv_enddate);
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpRequest();
            }
        });
    }

    /**
     * Builds a year-month-day picker for the given text view id and starts it on the matching
     * calendar. The chosen date is formatted by getTime and checked by judgeParams against the
     * other stored bound. Picking a start compares it with endtime, and picking an end compares it
     * with starttime.
     */
    public void showDatePicker(final int id) {
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                selectDate = getTime(date);
                if (id == R.id.tv_startdate) {
                    judgeParams(selectDate, endtime, id);
                } else if (id == R.id.tv_enddate) {
                    judgeParams(starttime, selectDate, id);
                }
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(20)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTextColorCenter(Color.BLACK)// 设置选中项文字颜色
                .setTitleColor(Color.BLACK)// 标题文字颜色
                .setSubmitColor(Color.BLUE)//确定按钮文字颜色
                .setCancelColor(Color.GRAY)//取消按钮文字颜色
                .isCenterLabel(false) //是否只显示中间选中项的lable文字，false则每项item全部都带有label。
                .build();
        if (id == R.id.tv_startdate) {
            pvTime.setDate(startCalendar);
        } else if (id == R.id.tv_enddate) {
            pvTime.setDate(endCalendar);
        }
        pvTime.show();
    }

    /**
     * The helper's result decides the outcome. A result of -1 rejects the pick with a message for
     * the field being edited. Results of 0 and 1 accept it after further checks, and any other
     * value is ignored.
     */
    public void judgeParams(String start, String end, int id) {
        switch (DateTimeUtil.isDateStartSmaller(start, end)) {
            case -1:
                if (id == R.id.tv_startdate) {
                    ToastUtils.showShort(this, "开始时间不能大于结束时间！");
                } else if (id == R.id.tv_enddate) {
                    ToastUtils.showShort(this, "结束时间不能小于开始时间！");
                }
                break;
            case 1:
            case 0:
                if (id == R.id.tv_startdate) {
                    try {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

                        // The start check reads the field selectDate rather than the start
                        // argument; both hold the same picked value on this path.
                        Date d1 = format.parse(selectDate);
                        Date d2 = format.parse(minDate);
                        // The comparison is strict. With minDate three years before today, picking
                        // the day before minDate is rejected, while picking minDate itself passes.
                        if (d1.before(d2)) {
                            ToastUtils.showShort(this, "开始日期不能早于" + minDate + "！");
                            return;
                        }
                        // On acceptance the strings, the calendar and the text view are updated
                        // together, so later comparisons, the reopened picker and the request all
                        // agree.
                        starttime = selectDate;
                        default_startday = selectDate;
                        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = format1.parse(selectDate);
                        startCalendar.setTime(date);
                        tvStartdate.setText(starttime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (id == R.id.tv_enddate) {
                    try {
                        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = format1.parse(selectDate);
                        // The picked date parses to midnight. Choosing today gives a negative
                        // difference and is accepted, while choosing tomorrow gives a positive one
                        // and is refused.
                        Long time = date.getTime() - new Date().getTime();
                        if (time > 0) {
                            ToastUtils.showShort(this, "结束日期不能大于当前日期！");
                        } else {
                            endtime = selectDate;
                            curday = selectDate;
                            Date end1 = format1.parse(selectDate);
                            endCalendar.setTime(end1);
                            tvEnddate.setText(endtime);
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
     * Uses the same yyyy-MM-dd pattern as the parse calls and the request.
     */
    public String getTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE).format(date);
    }

    /**
     * Computes the default range from the calendars. default_startday comes from startCalendar, a
     * year back, and curday from endCalendar, now. minDate is set three years before now. It must
     * run after startCalendar is shifted and before the text views are filled.
     */
    public void getDefaultTime() {
        Date yearDate = startCalendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        minCalendar.setTime(new Date());
        minCalendar.add(Calendar.YEAR, -3);
        Date MinDate = minCalendar.getTime();
        minDate = new SimpleDateFormat("yyyy-MM-dd").format(MinDate);
        mEndYear = endCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1 below.
        mEndMonth = endCalendar.get(Calendar.MONTH);
        mEndDay = endCalendar.get(Calendar.DAY_OF_MONTH);
        default_startday = sdf.format(yearDate);
        // Builds yyyy-MM-dd by hand with zero padding; month index 2 and day 5 give "03-05" after
        // the year, matching what sdf would print.
        curday = new StringBuilder()
                .append(mEndYear)
                .append("-")
                .append((mEndMonth + 1) < 10 ? "0" + (mEndMonth + 1)
                        : (mEndMonth + 1)).append("-")
                .append((mEndDay < 10) ? "0" + (mEndDay) : (mEndDay))
                .toString();
        // Seeding starttime and endtime here gives the first judgeParams call both bounds to
        // compare against.
        starttime = default_startday;
        endtime = curday;
    }
}
