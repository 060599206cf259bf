/*
 * Shows a personal withdrawal query screen: the header fields are filled from the BaseApp session,
 * two date pickers choose a range, and a search button posts the account, certificate number and
 * range to a gateway service. At start-up a code dictionary (djzdBean) is fetched; the handler
 * later uses it to turn coded values into their titles. A successful query response is stored in
 * grtqcxBean and passed by message 51 to the handler. The handler flattens it into mList for the
 * detail list and rList for the account summary list. The start date defaults to three months back
 * and may not precede three years back; the end date defaults to today and may not be in the
 * future.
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
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.DkmxcxAdapter;
import com.melriza.hhhtgjj.adapter.GrtqcxAdapter;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.bean.more.GrtqcxBean;
import com.melriza.hhhtgjj.bean.ywbl.DjzdBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.DateTimeUtil;
import com.melriza.hhhtgjj.common.Util.ToastUtils;
import com.melriza.hhhtgjj.utils.ExpandListView;
import com.melriza.hhhtgjj.utils.GsonUtils;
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

public class GrtqcxActivity extends BaseActivity {

    private LinearLayout layout_start;
    private LinearLayout layout_end;
    private TextView tv_start;
    private TextView tv_end;
    private Button btn_search;
    /**
     * expandlistview shows the flattened detail rows (mList) and tqxx shows the summary rows
     * (rList).
     */
    private ExpandListView expandlistview,tqxx;
    /**
     * Holds the last parsed query response; the network callback writes it and the handler reads
     * it for message 51.
     */
    private GrtqcxBean grtqcxBean;
    /**
     * Both lists are rebuilt from scratch by the handler on every successful search.
     */
    private List<CommonBean> mList;
    private List<CommonBean> rList;
    /**
     * Dictionary from httpRequestDjzd; it stays null until a response parses, and every lookup
     * loop checks for null, so untranslated fields get no info.
     */
    private DjzdBean djzdBean;
    private TextView grzh,zjhm,xm,dwzh,dwmc;
    /**
     * c holds the start picker's date: now minus three months at start-up, then each accepted
     * start date.
     */
    final Calendar c = Calendar.getInstance();
    /**
     * c1 is only used to compute minDate, three years before now.
     */
    final Calendar c1 = Calendar.getInstance();
    /**
     * c2 holds the end picker's date: the instant the activity was created, then each accepted end
     * date.
     */
    final Calendar c2 = Calendar.getInstance();
    private int mStartYear;
    private int mStartMonth;
    private int mStartDay;
    private int mEndYear;
    private int mEndMonth;
    private int mEndDay;
    /**
     * Set by the picker callback just before judgeParams runs; judgeParams stores this value, not
     * its own parameters, as the accepted date.
     */
    private String selectDate;
    /**
     * starttime and endtime are the accepted range that judgeParams checks against;
     * default_startday and curday mirror them, and minDate is the earliest allowed start.
     */
    private String minDate,curday,default_startday,starttime,endtime;

    @Override
    protected int getLayout() {
        return R.layout.activity_grtqcx;
    }

    @Override
    protected void initParams() {
        // The TextViews used here are assigned in findView, so that method must have run before
        // this one.
        grzh.setText(BaseApp.getInstance().getSurplusAccount());
        zjhm.setText(BaseApp.getInstance().getUserId_2());
        xm.setText(BaseApp.getInstance().getUserName());
        dwzh.setText(BaseApp.getInstance().getUnitaccnum());
        dwmc.setText(BaseApp.getInstance().getUnitaccname());
        setTitle("个人提取查询");
        showBackwardView(true);
        showForwardView(true);

        // c moves back three months before getDefaultTime formats it as the default start;
        // swapping these two calls would make the default start today.
        c.setTime(new Date());
        c.add(Calendar.MONTH, -3);
        getDefaultTime();
        tv_start.setText(default_startday);
        tv_end.setText(curday);
        // The dictionary request starts here, before any search, so djzdBean can be ready when
        // results arrive; a result handled before it shows the coded fields without info.
        httpRequestDjzd();
        oncliclistener();
    }

    @Override
    protected void findView() {
        layout_start = findViewById(R.id.layout_start);
        layout_end = findViewById(R.id.layout_end);
        tv_start = findViewById(R.id.tv_startdate);
        tv_end = findViewById(R.id.tv_enddate);
        btn_search = findViewById(R.id.btn_search);
        expandlistview = findViewById(R.id.expandlistview);
        tqxx = findViewById(R.id.tqxx);
        grzh = findViewById(R.id.grzh);
        zjhm = findViewById(R.id.zjhm);
        xm = findViewById(R.id.xm);
        dwzh = findViewById(R.id.dwzh);
        dwmc = findViewById(R.id.dwmc);
    }


    /**
     * The handler is built while the activity is constructed on the main thread, so its messages
     * are handled there and not in the network callback.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent only after the query response parsed and its recode matched, so grtqcxBean
                // is non-null whenever this case runs.
                case 51:
                    if (grtqcxBean != null) {
                        mList = new ArrayList<>();
                        rList = new ArrayList<>();
                        // getResult is a list of rows, each a list of fields; every field becomes
                        // one CommonBean appended to mList, so all rows sit one after another in a
                        // single flat list.
                        for (int i = 0; i < grtqcxBean.getResult().size(); i++) {
                            for (int j = 0; j < grtqcxBean.getResult().get(i).size(); j++) {
                                // The last field of each row is tested first and tagged with
                                // format "dkmx" in place of its own, keeping its raw info; because
                                // of this order, a tradetype or reasongb field in last position is
                                // not translated.
                                if (j == grtqcxBean.getResult().get(i).size() - 1) {
                                    CommonBean bean = new CommonBean();
                                    bean.setTitle(grtqcxBean.getResult().get(i).get(j).getTitle());
                                    bean.setName(grtqcxBean.getResult().get(i).get(j).getName());
                                    bean.setInfo(grtqcxBean.getResult().get(i).get(j).getInfo());
                                    bean.setFormat("dkmx");
                                    mList.add(bean);
                                } else if (grtqcxBean.getResult().get(i).get(j).getName().equals("tradetype")) {
                                    CommonBean bean = new CommonBean();
                                    bean.setTitle(grtqcxBean.getResult().get(i).get(j).getTitle());
                                    bean.setName(grtqcxBean.getResult().get(i).get(j).getName());
                                    // Looks the coded tradetype value up in Zt_options and uses
                                    // the matching option's title; if several match, the last one
                                    // wins, and with no match or no dictionary the info is never
                                    // set.
                                    for (int k = 0; djzdBean != null && k < djzdBean.getZt_options().size(); k++) {
                                        if (grtqcxBean.getResult().get(i).get(j).getInfo().equals(djzdBean.getZt_options().get(k).getInfo())) {
                                            bean.setInfo(djzdBean.getZt_options().get(k).getTitle());
                                        }
                                    }
                                    bean.setFormat(grtqcxBean.getResult().get(i).get(j).getFormat());
                                    mList.add(bean);
                                } else if (grtqcxBean.getResult().get(i).get(j).getName().equals("reasongb")) {
                                    CommonBean bean = new CommonBean();
                                    bean.setTitle(grtqcxBean.getResult().get(i).get(j).getTitle());
                                    bean.setName(grtqcxBean.getResult().get(i).get(j).getName());
                                    // Same lookup as for tradetype, but against Tqyy_options for
                                    // the reasongb code.
                                    for (int k = 0; djzdBean != null && k < djzdBean.getTqyy_options().size(); k++) {
                                        if (grtqcxBean.getResult().get(i).get(j).getInfo().equals(djzdBean.getTqyy_options().get(k).getInfo())) {
                                            bean.setInfo(djzdBean.getTqyy_options().get(k).getTitle());
                                        }
                                    }
                                    bean.setFormat(grtqcxBean.getResult().get(i).get(j).getFormat());
                                    mList.add(bean);
                                } else {
                                    CommonBean bean = new CommonBean();
                                    bean.setTitle(grtqcxBean.getResult().get(i).get(j).getTitle());
                                    bean.setName(grtqcxBean.getResult().get(i).get(j).getName());
                                    bean.setInfo(grtqcxBean.getResult().get(i).get(j).getInfo());
                                    bean.setFormat(grtqcxBean.getResult().get(i).get(j).getFormat());
                                    mList.add(bean);
                                }
                            }
                        }
                        // getResult1 is one flat list of account fields; only the six names tested
                        // below reach rList, in the order the response lists them, and every other
                        // field is dropped.
                        for (int i = 0; i < grtqcxBean.getResult1().size(); i++) {
                            if (grtqcxBean.getResult1().get(i).getName().equals("balance")) {
                                CommonBean bean = new CommonBean();
                                bean.setTitle(grtqcxBean.getResult1().get(i).getTitle());
                                bean.setName(grtqcxBean.getResult1().get(i).getName());
                                bean.setInfo(grtqcxBean.getResult1().get(i).getInfo());
                                bean.setFormat(grtqcxBean.getResult1().get(i).getFormat());
                                rList.add(bean);
                            }
                            if (grtqcxBean.getResult1().get(i).getName().equals("opendate")) {
                                CommonBean bean = new CommonBean();
                                bean.setTitle(grtqcxBean.getResult1().get(i).getTitle());
                                bean.setName(grtqcxBean.getResult1().get(i).getName());
                                bean.setInfo(grtqcxBean.getResult1().get(i).getInfo());
                                bean.setFormat(grtqcxBean.getResult1().get(i).getFormat());
                                rList.add(bean);
                            }
                            if (grtqcxBean.getResult1().get(i).getName().equals("indilastpaydate")) {
                                CommonBean bean = new CommonBean();
                                bean.setTitle(grtqcxBean.getResult1().get(i).getTitle());
                                bean.setName(grtqcxBean.getResult1().get(i).getName());
                                bean.setInfo(grtqcxBean.getResult1().get(i).getInfo());
                                bean.setFormat(grtqcxBean.getResult1().get(i).getFormat());
                                rList.add(bean);
                            }
                            // peraccstate is translated through the same Zt_options list used for
                            // tradetype.
                            if (grtqcxBean.getResult1().get(i).getName().equals("peraccstate")) {
                                CommonBean bean = new CommonBean();
                                bean.setTitle(grtqcxBean.getResult1().get(i).getTitle());
                                bean.setName(grtqcxBean.getResult1().get(i).getName());
                                bean.setFormat(grtqcxBean.getResult1().get(i).getFormat());
                                for (int j = 0; djzdBean != null && j < djzdBean.getZt_options().size(); j++) {
                                    if (djzdBean.getZt_options().get(j).getInfo().equals(grtqcxBean.getResult1().get(i).getInfo())) {
                                        bean.setInfo(djzdBean.getZt_options().get(j).getTitle());
                                    }
                                }
                                rList.add(bean);
                            }
                            // accinstcode is translated through Accinstcode_options; a null
                            // dictionary or no match leaves the info unset.
                            if (grtqcxBean.getResult1().get(i).getName().equals("accinstcode")) {
                                CommonBean bean = new CommonBean();
                                bean.setTitle(grtqcxBean.getResult1().get(i).getTitle());
                                bean.setName(grtqcxBean.getResult1().get(i).getName());
                                bean.setFormat(grtqcxBean.getResult1().get(i).getFormat());
                                for (int j = 0; djzdBean != null && j < djzdBean.getAccinstcode_options().size(); j++) {
                                    if (djzdBean.getAccinstcode_options().get(j).getInfo().equals(grtqcxBean.getResult1().get(i).getInfo())) {
                                        bean.setInfo(djzdBean.getAccinstcode_options().get(j).getTitle());
                                    }
                                }
                                rList.add(bean);
                            }

                            // loanflag keeps its raw info but gets a fixed title meaning provident
                            // fund loan in place of the server's title.
                            if (grtqcxBean.getResult1().get(i).getName().equals("loanflag")) {
                                CommonBean bean = new CommonBean();
                                bean.setTitle("公积金贷款");
                                bean.setName(grtqcxBean.getResult1().get(i).getName());
                                bean.setInfo(grtqcxBean.getResult1().get(i).getInfo());
                                bean.setFormat(grtqcxBean.getResult1().get(i).getFormat());
                                rList.add(bean);
                            }
                        }
                    }
                    // A fresh adapter is created on each search and replaces whatever each list
                    // showed before.
                    DkmxcxAdapter adapter = new DkmxcxAdapter(GrtqcxActivity.this, mList);
                    expandlistview.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    GrtqcxAdapter adapter1 = new GrtqcxAdapter(GrtqcxActivity.this,rList);
                    tqxx.setAdapter(adapter1);
                    adapter1.notifyDataSetChanged();
                    break;
            }
        }
    };

    //查询提取明细
    private void httpRequestMX() {
        // The progress dialog shown here is dismissed on every callback path: success, error and
        // finish.
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject data = new JSONObject();
        try {
            // The range is read from the visible TextViews; judgeParams updates them together with
            // starttime and endtime, so they hold the last accepted dates in yyyy-MM-dd form.
            data.put("accnum", BaseApp.getInstance().getSurplusAccount());
            data.put("certinum", BaseApp.getInstance().getUserId_2());
            data.put("begdate", tv_start.getText().toString().trim());
            data.put("enddate", tv_end.getText().toString().trim());

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The JSON body, a service code and a gateway address go to the shared api helper, and the
        // callbacks below handle the reply.
        api.getCommonYbNk(data.toString(), "5835", "https://gateway.example/miapp/YOUR_APP_ID.A3303./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("response", result);
                dialogdismiss();
                // The parsed bean is stored in the field before the check, so the handler can read
                // it once message 51 arrives.
                grtqcxBean = GsonUtils.stringToObject(result, new GrtqcxBean());
                if (grtqcxBean != null) {
                    // Only a recode of "000000" triggers list building; any other code shows the
                    // server's msg and leaves the previous lists in place.
                    if (grtqcxBean.getRecode().equals("000000")) {
                        handler.sendEmptyMessage(51);
                    } else {
                        Toast.makeText(GrtqcxActivity.this, grtqcxBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(GrtqcxActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // Errors are sorted by the exception's string form: connection failures and
                // timeouts get a toast, and any other error only closes the dialog.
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
     * 开始时间&&结束时间
     */
    public void showDatePicker(final int id) {
        // The callback formats the chosen date and checks it against the other end of the current
        // range: a new start against endtime, a new end against starttime.
        final TimePickerView pvcalTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // selectDate must be written before judgeParams runs, because judgeParams commits
                // this field.
                selectDate = getTime(date);

                if (id == R.id.tv_startdate) {
                    judgeParams(selectDate, endtime, id);
                } else if (id == R.id.tv_enddate) {
                    judgeParams(starttime, selectDate, id);
                }
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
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

        // Each side opens at its own calendar, so the picker shows the last accepted date, or the
        // default on first use.
        if (id == R.id.tv_startdate) {
            pvcalTime.setDate(c);
        } else if (id == R.id.tv_enddate) {
            pvcalTime.setDate(c2);
        }
        pvcalTime.show();
    }

    // 日期格式化为 yyyy-MM-dd
    public String getTime(Date date) {
        // Produces the same yyyy-MM-dd form that judgeParams parses and getDefaultTime writes, so
        // all range strings share one format.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
        return format.format(date);
    }

    /**
     * Checks a candidate range and, if it passes, commits the side named by id; on rejection a
     * toast is shown and nothing changes.
     */
    public void judgeParams(String sdate, String edate, int id) {
        // Any return value other than -1, 0 or 1 matches no case and leaves the range unchanged.
        switch (DateTimeUtil.isDateStartSmaller(sdate, edate)) {
            case -1: // -1 前者大于后者
                if (id == R.id.tv_startdate) {
                    ToastUtils.showShort(GrtqcxActivity.this, "开始时间不能大于结束时间！");
                } else if (id == R.id.tv_enddate) {
                    ToastUtils.showShort(GrtqcxActivity.this, "结束时间不能小于开始时间！");
                }
                break;
            case 0: // 相等
            case 1: // 前者小于后者
                if (id == R.id.tv_startdate) {
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = sdf.parse(selectDate);
                        // A start earlier than minDate, three years before the screen opened, is
                        // rejected even when it precedes the end date.
                        if (date.getTime() - sdf.parse(minDate).getTime() < 0) {
                            ToastUtils.showShort(GrtqcxActivity.this, "只能查询近三年的明细！");
                            return;
                        }
                        // The accepted start goes to starttime, default_startday, calendar c and
                        // the TextView, so the next check, the next picker opening and the next
                        // search all see it.
                        starttime = selectDate;
                        default_startday = selectDate;
                        Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(selectDate);
                        c.setTime(date1);
                        tv_start.setText(starttime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (id == R.id.tv_enddate) {
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        // A picked date parses to midnight, so choosing today gives a moment
                        // before now and is accepted.
                        Date date = sdf.parse(selectDate);
                        // An end later than the current moment is rejected with a toast and nothing changes.
                        if (date.getTime() - new Date().getTime() > 0) {
                            ToastUtils.showShort(GrtqcxActivity.this, "结束日期不能大于当前日期！");
                        } else {
                            // The accepted end goes to endtime, curday, calendar c2 and the
                            // TextView, the same set of places the start branch updates.
                            endtime = selectDate;
                            curday = selectDate;
                            Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(selectDate);
                            c2.setTime(date1);
                            tv_end.setText(endtime);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Computes the default range and the three-year floor; it reads c, so initParams must move c
     * back three months first.
     */
    public void getDefaultTime() {
        Date date = c.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        c1.setTime(new Date());
        c1.add(Calendar.YEAR, -3);
        Date date2 = c1.getTime();
        // minDate is fixed once here, so the three-year floor does not move while the screen stays
        // open.
        minDate = new SimpleDateFormat("yyyy-MM-dd").format(date2);


        // c2 still holds the creation instant, so these give today's year, zero-based month and
        // day of month.
        mEndYear = c2.get(Calendar.YEAR);
        mEndMonth = c2.get(Calendar.MONTH);
        mEndDay = c2.get(Calendar.DAY_OF_MONTH);

        default_startday = dateFormat.format(date);
        // The month is zero-based, so 1 is added, and month and day are padded to two digits:
        // month index 0 with day 7 gives a string ending in -01-07, matching the yyyy-MM-dd form
        // used elsewhere.
        curday = "" + mEndYear + "-" + (mEndMonth + 1 < 10 ? "0" + (mEndMonth + 1) : mEndMonth + 1) + "-" + (mEndDay < 10 ? "0" + mEndDay : mEndDay);
        // starttime and endtime start out equal to the shown defaults, so the first picker check
        // has a full range to compare against.
        starttime = default_startday;
        endtime = curday;
    }

    /**
     * Wires both date rows to the picker and the button to the query; the id passed tells the
     * picker and judgeParams which side to edit.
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

    //查询代码定义
    private void httpRequestDjzd() {
        // The dictionary request sends an empty JSON object as its body.
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject data = new JSONObject();

        api.getCommonYbNk(data.toString(), "5057", "https://gateway.example/miapp/YOUR_APP_ID.A0801./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("response", result);
                // djzdBean is assigned even when recode does not match, so the handler's lookups
                // then use whatever option lists that response parsed into.
                djzdBean = GsonUtils.stringToObject(result, new DjzdBean());
                if (djzdBean != null) {
                    if (djzdBean.getRecode().equals("000000")) {
                        dialogdismiss();
                        handler.sendEmptyMessage(52);

                    } else {
                        dialogdismiss();
                        Toast.makeText(GrtqcxActivity.this, djzdBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogdismiss();
                    Toast.makeText(GrtqcxActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // Errors are sorted as in the query request: only connection failures and timeouts
                // get a toast.
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }
}
