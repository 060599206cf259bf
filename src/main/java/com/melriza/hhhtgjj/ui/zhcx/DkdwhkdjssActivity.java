/*
 * Runs a two-step trial calculation screen for a withholding unit's repayment registration, keyed
 * by the unit number stored in BaseApp. On start, httpRequestGetSlh fetches an instance number;
 * only a successful reply reveals the form, and its value is sent with the later query. The user
 * picks a start month from a year-month picker, bounded below by minDate, three years back. The
 * search button posts that month to a second endpoint, and a "000000" reply is handed to the
 * main-thread handler, which builds the result list and opens DkdwhkdjssResultActivity.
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.dk.DkmxcxBean;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.bean.more.DkdwhkdjssFxBean;
import com.melriza.hhhtgjj.bean.more.GetSlhBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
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

public class DkdwhkdjssActivity extends BaseActivity {
    private TextView dkdwbh;
    private TextView dkdwmc;
    private LinearLayout layoutStart;
    private TextView tvStartdate;
    private LinearLayout layoutEnd;
    private TextView tvEnddate;
    private Button btnSearch;
    /**
     * Earliest selectable start month as "yyyy-MM", set by getDefaultTime to the current month
     * three years back and checked in judgeParams.
     */
    private String minDate;
    /**
     * Instance number from the first request; it stays null until that request succeeds, and both
     * the query body and the result screen use it.
     */
    private String instance;
    /**
     * Backs the start-month picker: it is set to now in initParams, then moved to each accepted
     * start month so the picker reopens on it.
     */
    final Calendar c = Calendar.getInstance();
    /**
     * Scratch calendar used only to work out minDate.
     */
    final Calendar c1 = Calendar.getInstance();
    private String endtime;
    private String default_startday;
    private String selectDate;
    private String starttime;
    private String curday;
    /**
     * Set at construction and never moved, so it supplies the current month both for curday and as
     * the end picker's preset.
     */
    final Calendar c2 = Calendar.getInstance();
    private int mEndYear;
    private int mEndMonth;
    private ExpandListView expandlistview;
    /**
     * Rows for the result screen, rebuilt from the query reply on each message 51 and passed on as
     * a Serializable extra.
     */
    private List<CommonBean> mList;
    private DkdwhkdjssFxBean dkdwhkdjssFxBean;
    private GetSlhBean getSlhBean;
    private DkmxcxBean dkmxcxBean;
    /**
     * Value of the reply row named "apprnum"; if several rows match, the last one wins.
     */
    private String apprnum;
    private List<CommonBean> rList;
    private ScrollView sv;

    /**
     * Handler built with the no-argument constructor while the activity is constructed, so its
     * messages run on the main thread; the query callback reaches it through message 51.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 51:
                    if (dkdwhkdjssFxBean != null) {
                        // A fresh list is built each time, so rows from an earlier search never
                        // carry over to a new result screen.
                        mList = new ArrayList<>();
                        for (int i = 0; i < dkdwhkdjssFxBean.getResult().size(); i++) {
                            CommonBean cb = new CommonBean();
                            cb.setTitle(dkdwhkdjssFxBean.getResult().get(i).getTitle());
                            cb.setName(dkdwhkdjssFxBean.getResult().get(i).getName());
                            cb.setInfo(dkdwhkdjssFxBean.getResult().get(i).getInfo());
                            cb.setFormat(dkdwhkdjssFxBean.getResult().get(i).getFormat());
                            mList.add(cb);
                        }
                    }

                    // Drops every "filename" row; decrementing i after a removal makes the next
                    // row, now shifted into slot i, still get checked.
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).getName().equals("filename")) {
                            mList.remove(i);
                            i--;
                            continue;
                        }
                        if (mList.get(i).getName().equals("apprnum")) {
                            apprnum = mList.get(i).getInfo();
                        }
                    }
                    // Turns the "yyyy-MM" start text into six-digit "yyyyMM" by removing the dash
                    // and keeping six characters; text shorter than that would make substring
                    // throw.
                    String month = tvStartdate.getText().toString().trim().replace("-","").substring(0,6);
                    Log.e("tag","-----i--------"+month);
                    Intent intent = new Intent(DkdwhkdjssActivity.this, DkdwhkdjssResultActivity.class);
                    intent.putExtra("list", (Serializable) mList);
                    intent.putExtra("apprnum", apprnum);
                    intent.putExtra("time", month);
                    intent.putExtra("instance", instance);
                    startActivity(intent);
                    break;
            }
        }
    };


    @Override
    protected void initParams() {
        // With no withholding unit number, only a notice dialog is shown and no instance request
        // is made, so the hidden ScrollView is never revealed.
        if (BaseApp.getInstance().getDkdwbh().equals("")) {
            showMsgDialogtishi(DkdwhkdjssActivity.this, "当前账户不存在代扣单位编号", true);
        } else {
            httpRequestGetSlh();
        }
        dkdwbh.setText(BaseApp.getInstance().getDkdwbh());
        dkdwmc.setText(BaseApp.getInstance().getUnitaccname());
        setTitle("代扣单位还款登记（试算）");
        showBackwardView(true);
        showForwardView(true);
        // Seeds c with now before getDefaultTime, which formats c as the default start month.
        c.setTime(new Date());
        getDefaultTime();
        tvStartdate.setText(default_startday);
        tvEnddate.setText(curday);
        oncliclistener();

    }


    @Override
    protected int getLayout() {
        return R.layout.activity_dkdwhkdjss;
    }

    @Override
    protected void findView() {
        sv = (ScrollView) findViewById(R.id.sv);
        dkdwbh = (TextView) findViewById(R.id.dkdwbh);
        dkdwmc = (TextView) findViewById(R.id.dkdwmc);
        layoutStart = (LinearLayout) findViewById(R.id.layout_start);
        tvStartdate = (TextView) findViewById(R.id.tv_startdate);
        layoutEnd = (LinearLayout) findViewById(R.id.layout_end);
        tvEnddate = (TextView) findViewById(R.id.tv_enddate);
        expandlistview = (ExpandListView) findViewById(R.id.expandlistview);
        btnSearch = (Button) findViewById(R.id.btn_search);
    }

    /**
     * Sends the start month, unit number and instance as JSON; only a parsed reply with recode
     * "000000" proceeds, via handler message 51, to the result screen.
     */
    private void httpRequestGetDjh() {
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        // Computed the same way as in the handler, so the month sent here matches the "time" extra
        // given to the result screen.
        String month = tvStartdate.getText().toString().trim().replace("-","").substring(0,6);
        Log.e("tag","-----i--------"+month);
        JSONObject json = new JSONObject();
        try {
            json.put("INSTANCENUM", instance);
            json.put("CHKOP", "");
            json.put("dedmonth", month);
            json.put("unitaccnum", BaseApp.getInstance().getDkdwbh());
            json.put("dzda_Flag", "");
            json.put("trannum", "1");
            json.put("apprnum", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String yunTranNum = "5064";
        String trannum = "App00047100.A0442";
        // The call's callbacks are where the progress HUD shown above is dismissed, on success,
        // error and finish alike.
        api.getCommonYbNk(json.toString(), yunTranNum, "https://api.example/miapp/" + trannum + "./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("response", result);
                dialogdismiss();
                // A reply that GsonUtils cannot turn into a bean leaves null, which takes the
                // generic toast branch below.
                dkdwhkdjssFxBean = GsonUtils.stringToObject(result, new DkdwhkdjssFxBean());
                if (dkdwhkdjssFxBean != null) {
                    // Any other recode shows the server's own message and stays on this screen.
                    if (dkdwhkdjssFxBean.getRecode().equals("000000")) {
                        handler.sendEmptyMessage(51);
                    } else {
                        Toast.makeText(DkdwhkdjssActivity.this, dkdwhkdjssFxBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(DkdwhkdjssActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            // Only connection and timeout failures, matched by substring on the exception text,
            // get a toast; other errors just dismiss the HUD.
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
     * Asks for an instance number with an empty JSON body; success stores it and shows the form,
     * and failure leaves the form hidden with a toast.
     */
    private void httpRequestGetSlh() {
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject json = new JSONObject();
        String yunTranNum = "5064";
        String trannum = "App00047100.A0501";
        api.getCommonYbNk(json.toString(), yunTranNum, "https://api.example/miapp/" + trannum + "./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("response", result);
                dialogdismiss();
                getSlhBean = GsonUtils.stringToObject(result, new GetSlhBean());
                if (getSlhBean != null) {
                    if (getSlhBean.getRecode().equals("000000")) {
                        instance = getSlhBean.getInstance();
                        // Shows the form only after the instance is known, so the search button
                        // cannot be reached before that on this path.
                        sv.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(DkdwhkdjssActivity.this, getSlhBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(DkdwhkdjssActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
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
     * Opens a year-month picker preset to c for the start field or c2 for the end field; a
     * confirmed pick goes into selectDate as "yyyy-MM".
     */
    public void showDatePicker(int id) {
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                selectDate = getTime(date);
                // Only start picks are checked and applied; an end pick just sets selectDate, and
                // the end text keeps the curday value from initParams.
                if (id == R.id.tv_startdate) {
                    judgeParams(selectDate, endtime, id);
                }
            }
        }).setType(TimePickerView.Type.YEAR_MONTH).setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(20)
                .setTitleSize(20).setOutSideCancelable(true).isCyclic(true)
                .setTextColorCenter(Color.BLACK).setTitleColor(Color.BLACK)
                .setSubmitColor(Color.BLUE).setCancelColor(Color.GRAY)
                .isCenterLabel(false).build();
        if (id == R.id.tv_startdate) {
            pvTime.setDate(c);
        } else if (id == R.id.tv_enddate) {
            pvTime.setDate(c2);
        }
        pvTime.show();
    }

    /**
     * Formats to year and month only, the same pattern judgeParams and getDefaultTime parse, so
     * values move between them without loss.
     */
    public String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.SIMPLIFIED_CHINESE);
        return format.format(date);
    }

    /**
     * Works on the selectDate field rather than the parameters. Both the selection and minDate
     * must parse as "yyyy-MM"; if either fails, or the month is before minDate, the start date and
     * c stay unchanged.
     */
    public void judgeParams(String selectDate, String endtime, int id) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            // Both sides parse to the first of their month, so choosing exactly the minDate month
            // is equal, not before, and is accepted.
            if (sdf.parse(this.selectDate).before(sdf.parse(minDate))) {
                Toast.makeText(DkdwhkdjssActivity.this, "只能查询近三年的明细！", Toast.LENGTH_SHORT).show();
                return;
            }
            starttime = this.selectDate;
            default_startday = this.selectDate;
            Date date3 = new SimpleDateFormat("yyyy-MM").parse(this.selectDate);
            // Moves c to the accepted month so the next start picker opens there.
            c.setTime(date3);
            tvStartdate.setText(starttime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Derives the default start (c's month), minDate (three years back) and curday (c2's month);
     * initParams calls it after setting c so the default start is the current month.
     */
    public void getDefaultTime() {
        Date time = c.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        c1.setTime(new Date());
        c1.add(Calendar.YEAR, -3);
        Date time1 = c1.getTime();
        minDate = new SimpleDateFormat("yyyy-MM").format(time1);
        mEndYear = c2.get(Calendar.YEAR);
        mEndMonth = c2.get(Calendar.MONTH);
        default_startday = sdf.format(time);
        // Calendar.MONTH counts from 0, hence the +1; a month index of 2 becomes "03" through the
        // zero pad, while index 10 becomes "11" without it.
        curday = mEndYear + "-" + ((mEndMonth + 1) < 10 ? ("0" + (mEndMonth + 1)) : (mEndMonth + 1));
        starttime = default_startday;
        endtime = curday;
    }

    /**
     * Wires the two date rows to their pickers and the search button to the query; the search
     * sends whatever instance holds at that moment.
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
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpRequestGetDjh();
            }
        });
    }
}
