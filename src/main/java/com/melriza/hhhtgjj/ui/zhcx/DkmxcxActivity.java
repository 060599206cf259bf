/*
 * Lets a user who has a loan contract number pick a date range and fetch that contract's loan
 * detail records, then opens DkmxcxResultActivity with them as a flat list. initParams checks the
 * contract number held by BaseApp, sends a first request, seeds the default range and wires the
 * click listeners. Date picks go through showDatePicker into judgeParams, which checks them and
 * only then updates the shared String and Calendar fields and the two date TextViews. The search
 * button posts the contract number and both displayed dates. A return code of "000000" sends
 * message 51 to the handler, which flattens the nested result and starts the result screen.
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
import com.melriza.hhhtgjj.adapter.DkmxcxAdapter;
import com.melriza.hhhtgjj.bean.dk.DkmxcxBean;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.bean.ywbl.DjzdBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.DateTimeUtil;
import com.melriza.hhhtgjj.common.Util.ToastUtils;
import com.melriza.hhhtgjj.utils.ExpandListView;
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

import org.json.JSONObject;
import org.xutils.x;

/**
 * 贷款明细查询
 */
public class DkmxcxActivity extends BaseActivity {
    /**
     * Default range is three months back to today. The start date is checked against the end date,
     * and the end date against the current date. The chosen range is read back from the two TextViews
     * when searching.
     */
    private LinearLayout layout_start, layout_end;
    /**
     * tv_start and tv_end hold yyyy-MM-dd text, and that text is what httpRequestMX sends as
     * begdate and enddate.
     */
    private TextView tv_start, tv_end, jkhth, jkrxm;
    /**
     * starttime and endtime are the last accepted bounds, and each is the other bound when a new
     * pick is checked. minDate is the earliest allowed start date. selectDate is the most recent
     * picker value.
     */
    private String default_startday, selectDate, curday, starttime, endtime, minDate;
    /**
     * startCalendar and endCalendar set the date each picker opens on, and they move only when a
     * pick is accepted. endCalendar starts at the current moment.
     */
    final Calendar startCalendar = Calendar.getInstance();
    final Calendar minCalendar = Calendar.getInstance();
    final Calendar endCalendar = Calendar.getInstance();
    private int mStartYear, mStartMonth, mStartDay;// 开始年月日
    private int mEndYear, mEndMonth, mEndDay;// 结束年月日
    private Button btn_search;
    private ExpandListView expandlistview;
    private List<CommonBean> mList;
    private DkmxcxAdapter adapter;
    /**
     * Holds the latest detail response, which the handler reads when it gets message 51.
     */
    private DkmxcxBean spxxcxBean;
    /**
     * Parsed response of the first request in initParams. Only its return code is checked here.
     */
    private DjzdBean dwdjhBean;

    @Override
    protected int getLayout() {
        return R.layout.activity_dkmxcx;
    }

    @Override
    protected void initParams() {
        // equals("") is called on the stored number, so a null from BaseApp would throw here.
        // finish() does not return from this method, so the setup below still runs.
        if (BaseApp.getInstance().getJkhtbh().equals("")) {
            Toast.makeText(DkmxcxActivity.this, "当前账户没有借款合同编号，不能办理此业务!", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // 调接口，获取登记号
            httpRequestDjzd();
        }
        jkhth.setText(BaseApp.getInstance().getJkhtbh());
        jkrxm.setText(BaseApp.getInstance().getUserName());
        setTitle("贷款明细查询");
        showBackwardView(true);
        showForwardView(true);

        // Moving startCalendar back three months must happen before getDefaultTime, which formats
        // it into default_startday. Calendar.add clamps the day to the length of the target month.
        startCalendar.setTime(new Date());
        startCalendar.add(Calendar.MONTH, -3);

        getDefaultTime();

        tv_start.setText(default_startday);
        tv_end.setText(curday);

        // The listeners are attached only after the default strings and TextViews are set, so a
        // pick is always compared with a filled-in bound.
        oncliclistener();
    }

    @Override
    protected void findView() {
        layout_start = (LinearLayout) findViewById(R.id.layout_start);
        layout_end = (LinearLayout) findViewById(R.id.layout_end);
        tv_start = (TextView) findViewById(R.id.tv_startdate);
        tv_end = (TextView) findViewById(R.id.tv_enddate);
        jkhth = (TextView) findViewById(R.id.jkhth);
        jkrxm = (TextView) findViewById(R.id.jkrxm);
        btn_search = (Button) findViewById(R.id.btn_search);
        expandlistview = (ExpandListView) findViewById(R.id.expandlistview);
    }

    private void httpRequestDjzd() {
        // The HUD is dismissed in onSuccess, onError and onFinished, so it closes whichever
        // callback path runs.
        mprogressHUD = ProgressHUD.show(DkmxcxActivity.this, "请稍等...", false, false, null);
        JSONObject object = new JSONObject();
        // Sends an empty JSON object as the body.
        api.getCommonYbNk(object.toString(), "5057", "https://gateway.example/miapp/YOUR_APP_ID.A0801./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("response", result);
                DkmxcxActivity.this.dialogdismiss();
                // A null parse result is treated as malformed data. When the return code is
                // "000000" nothing more happens, and dwdjhBean is simply kept.
                dwdjhBean = GsonUtils.stringToObject(result, new DjzdBean());
                if (dwdjhBean != null) {
                    if (!dwdjhBean.getRecode().equals("000000")) {
                        Toast.makeText(DkmxcxActivity.this, dwdjhBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(DkmxcxActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DkmxcxActivity.this.dialogdismiss();
                // The error type is found by matching the exception's toString(). Errors other
                // than these two show no toast. The toasts use the xUtils application context
                // rather than the activity.
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                DkmxcxActivity.this.dialogdismiss();
                super.onFinished();
            }
        });
    }

    /**
     * Reads the range from the TextViews, not from starttime and endtime. judgeParams updates both
     * together.
     */
    private void httpRequestMX() {
        mprogressHUD = ProgressHUD.show(DkmxcxActivity.this, "加载中...", false, false, null);
        JSONObject object = new JSONObject();
        try {
            object.put("loancontrnum", BaseApp.getInstance().getJkhtbh());
            object.put("begdate", tv_start.getText().toString().trim());
            object.put("enddate", tv_end.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        api.getCommonYbNk(object.toString(), "5072", "https://gateway.example/miapp/YOUR_APP_ID.A0409./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("response", result);
                DkmxcxActivity.this.dialogdismiss();
                spxxcxBean = GsonUtils.stringToObject(result, new DkmxcxBean());
                if (spxxcxBean != null) {
                    // On success the list is not built here. Message 51 makes the handler build
                    // it.
                    if (spxxcxBean.getRecode().equals("000000")) {
                        handler.sendEmptyMessage(51);
                    } else {
                        Toast.makeText(DkmxcxActivity.this, spxxcxBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(DkmxcxActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DkmxcxActivity.this.dialogdismiss();
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                DkmxcxActivity.this.dialogdismiss();
                super.onFinished();
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 51:
                    // Each inner list of the result becomes consecutive rows, and the last row of
                    // each inner list is tagged "dkmx" instead of keeping its server format. For
                    // example, inner lists of sizes 3 and 2 give 5 rows, and rows 3 and 5 are
                    // tagged "dkmx".
                    if (spxxcxBean != null) {
                        mList = new ArrayList<CommonBean>();
                        for (int i = 0; i < spxxcxBean.getResult().size(); i++) {
                            for (int j = 0; j < spxxcxBean.getResult().get(i).size(); j++) {
                                if (j == (spxxcxBean.getResult().get(i).size()-1)) {
                                    CommonBean bean = new CommonBean();
                                    bean.setTitle(spxxcxBean.getResult().get(i).get(j).getTitle());
                                    bean.setName(spxxcxBean.getResult().get(i).get(j).getName());
                                    bean.setInfo(spxxcxBean.getResult().get(i).get(j).getInfo());
                                    bean.setFormat("dkmx");
                                    mList.add(bean);
                                } else {
                                    CommonBean bean = new CommonBean();
                                    bean.setTitle(spxxcxBean.getResult().get(i).get(j).getTitle());
                                    bean.setName(spxxcxBean.getResult().get(i).get(j).getName());
                                    bean.setInfo(spxxcxBean.getResult().get(i).get(j).getInfo());
                                    bean.setFormat(spxxcxBean.getResult().get(i).get(j).getFormat());
                                    mList.add(bean);
                                }
                            }
                        }
                    }

                    // Message 51 is only sent after spxxcxBean was found non-null, so mList has
                    // just been rebuilt here. An empty result shows a toast instead of opening the
                    // result screen.
                    if (mList.size() == 0) {
                        Toast.makeText(DkmxcxActivity.this, "当前账户暂无贷款明细", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(DkmxcxActivity.this, DkmxcxResultActivity.class);
                        // The ArrayList is passed as Serializable, and DkmxcxResultActivity casts
                        // it back to List<CommonBean>.
                        intent.putExtra("list", (Serializable) mList);
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

    /**
     * id is a TextView resource id. It selects which bound the pick replaces and which Calendar
     * seeds the picker. Any other id shows a picker that starts on its own default date and
     * ignores the selection.
     */
    public void showDatePicker(final int id) {
        // 时间选择器
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The pick is formatted as yyyy-MM-dd and checked against the stored opposite
                // bound. Only the field being edited takes the new value.
                selectDate = getTime(date);
                if (id == R.id.tv_startdate) {
                    judgeParams(selectDate, endtime, id);
                } else if (id == R.id.tv_enddate) {
                    judgeParams(starttime, selectDate, id);
                }
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)//显示年月日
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

        //设置初始日期
        if (id == R.id.tv_startdate) {
            pvTime.setDate(startCalendar);
        } else if (id == R.id.tv_enddate) {
            pvTime.setDate(endCalendar);
        }
        pvTime.show();
    }

    /**
     * Formats a Date as yyyy-MM-dd, the same format that judgeParams parses and the server
     * receives.
     */
    public String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
        return format.format(date);
    }

    public void judgeParams(String start, String end, int id) {
        // A reversed order (-1) is rejected with a message naming the edited field. Equal dates
        // (0) and ordered dates (1) go on to the extra checks.
        int iscomparestart = DateTimeUtil.isDateStartSmaller(start, end);//返回0相等，-1大于，1小于
        switch (iscomparestart) {
            case -1:
                if (id == R.id.tv_startdate) {
                    ToastUtils.showShort(DkmxcxActivity.this, "开始时间不能大于结束时间！");
                } else if (id == R.id.tv_enddate) {
                    ToastUtils.showShort(DkmxcxActivity.this, "结束时间不能小于开始时间！");
                }
                break;
            case 1:
            case 0:
                if (id == R.id.tv_startdate) {
                    try {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        // This parses selectDate rather than the start parameter. For a start pick
                        // the two hold the same string. A start date that is in order but older
                        // than minDate is still rejected, and nothing is updated.
                        if (simpleDateFormat.parse(selectDate).before(simpleDateFormat.parse(minDate))) {
                            ToastUtils.showShort(DkmxcxActivity.this, "只能查询近三年的明细！");
                            return;
                        }

                        // On acceptance the start value is written to four places: the bound used
                        // by end picks, the default string, the picker seed and the visible text.
                        starttime = selectDate;
                        default_startday = starttime;
                        Date ndate = new SimpleDateFormat("yyyy-MM-dd").parse(starttime);
                        startCalendar.setTime(ndate);
                        tv_start.setText(starttime);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (id == R.id.tv_enddate) {
                    try {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Date date1 = simpleDateFormat.parse(selectDate);
                        Date date2 = new Date();
                        // date1 is midnight of the picked day. date2 is the current moment, so
                        // today passes and a later day is rejected.
                        long from = date1.getTime();
                        long to = date2.getTime();
                        // A positive difference means the picked day's midnight is after the
                        // current moment. Such a day is rejected, and the current end date stays.
                        if (from - to > 0) {
                            ToastUtils.showShort(DkmxcxActivity.this, "结束日期不能大于当前日期！");
                        } else {
                            // Accepted end dates update endtime, which is the bound for later
                            // start picks, and curday, which mirrors it.
                            endtime = selectDate;
                            curday = endtime;
                            Date ndate = new SimpleDateFormat("yyyy-MM-dd").parse(endtime);
                            // Keeps the picker opening on the accepted end date next time.
                            endCalendar.setTime(ndate);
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
     * Fills in minDate, default_startday, curday, starttime and endtime from the calendars. The
     * string fields are null until this runs.
     */
    public void getDefaultTime() {
        Date startDate = startCalendar.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        minCalendar.setTime(new Date());
        // Three years before today, the earliest start judgeParams accepts.
        minCalendar.add(Calendar.YEAR, -3);
        Date minDate1 = minCalendar.getTime();
        minDate = new SimpleDateFormat("yyyy-MM-dd").format(minDate1);

        // endCalendar has not been moved yet at this point, so these fields give today's date.
        mEndYear = endCalendar.get(Calendar.YEAR);
        mEndMonth = endCalendar.get(Calendar.MONTH);
        mEndDay = endCalendar.get(Calendar.DAY_OF_MONTH);
        default_startday = simpleDateFormat.format(startDate);
        // The month is zero-based and padded by hand. For example, month index 0 with day 7 gives
        // "-01-07", and index 10 with day 15 gives "-11-15", matching the yyyy-MM-dd text of the
        // other fields.
        curday = mEndYear + "-" + (mEndMonth + 1 < 10 ? "0" + (mEndMonth + 1) : (mEndMonth + 1)) + "-" + (mEndDay < 10 ? "0" + mEndDay : mEndDay);
        starttime = default_startday;
        endtime = curday;
    }

    /**
     * Each date row opens the picker keyed by its TextView's id, which judgeParams uses to tell
     * which bound is being edited. The search button sends whatever range is currently displayed.
     */
    private void oncliclistener() {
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
                httpRequestMX();
            }
        });
    }

}
