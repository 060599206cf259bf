/*
 * Lets the user pick a start and end date and enter an 18-character ID number, sends them with the
 * contract number held by BaseApp to the gateway as service 5002, and opens SpxxcxResultActivity
 * with the flattened result rows. initParams sets a default range from three months ago to today,
 * wires the two date pickers and the search button, and requests dictionary data (service 5057),
 * whose successful reply makes the scroll view visible. A successful search posts message 1 to the
 * handler, which copies the rows, swaps the codes of three fields for dictionary titles, and
 * either toasts or starts the result screen. Calendars c and c2 hold the start and end shown in
 * the pickers, and judgeParams checks each pick before it changes them and the labels.
 */
package com.melriza.hhhtgjj.ui.ywbl;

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
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.bean.ywbl.DjzdBean;
import com.melriza.hhhtgjj.bean.ywbl.SpxxcxBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.DateTimeUtil;
import com.melriza.hhhtgjj.common.Util.ToastUtils;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.view.EditTextLayout;
import com.melriza.hhhtgjj.view.HorizontalTitleValue;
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

public class SpxxcxKfsActivity extends BaseActivity {
    /**
     * Start-date calendar: initParams moves it back three months, judgeParams sets it to each
     * accepted start, and showDatePicker opens the start picker on it.
     */
    final Calendar c = Calendar.getInstance();
    /**
     * Used only in getDefaultTime to find the date one year before today, which becomes minDate.
     */
    final Calendar c1 = Calendar.getInstance();
    /**
     * End-date calendar: it holds the instant the activity was created until an end date is
     * accepted, and getDefaultTime reads today's year, month and day from it.
     */
    final Calendar c2 = Calendar.getInstance();
    private HorizontalTitleValue ht_htbh;
    private Button btn_search;
    private LinearLayout layout_start;
    private TextView tv_start;
    private LinearLayout layout_end;
    private TextView tv_end;
    private ScrollView sv;
    private EditTextLayout act_zjhm_etl;
    //查询条件
    private String starttime;
    /**
     * Together with starttime, the accepted range as yyyy-MM-dd strings; the picker listener pairs
     * a new pick with the other bound before judgeParams checks it.
     */
    private String endtime;
    private int mStartYear;
    private int mStartMonth;
    private int mStartDay;
    private int mEndYear;
    private int mEndMonth;
    private int mEndDay;
    /**
     * Together with curday, the text shown in the two date labels; set by getDefaultTime and
     * replaced by each accepted pick.
     */
    private String default_startday;
    private String curday;
    private String selectDate;//选中日期
    /**
     * Earliest start date allowed, one year before today as yyyy-MM-dd; judgeParams refuses any
     * earlier start.
     */
    private String minDate;
    //返回数据
    private SpxxcxBean spxxcxBean;
    /**
     * Dictionary options from the 5057 reply; the handler reads three of its option lists to turn
     * codes into titles.
     */
    private DjzdBean djzdBean;
    /**
     * Rebuilt on every message 1 and passed to the result screen as the "list" extra.
     */
    private List<CommonBean> mList;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    if (spxxcxBean==null)return;
                    mList = new ArrayList<>();
                    // Result is a list of groups, and each item becomes a CommonBean; the last
                    // item of every group gets format "dkmx" instead of its own format, so two
                    // groups of three items give six beans with the third and sixth tagged "dkmx".
                    for (int i=0;i<spxxcxBean.getResult().size();i++){
                        for (int m=0;m<spxxcxBean.getResult().get(i).size();m++){
                            if (m==spxxcxBean.getResult().get(i).size()-1){
                                CommonBean bean = new CommonBean();
                                bean.setTitle(spxxcxBean.getResult().get(i).get(m).getTitle());
                                bean.setName(spxxcxBean.getResult().get(i).get(m).getName());
                                bean.setInfo(spxxcxBean.getResult().get(i).get(m).getInfo());
                                bean.setFormat("dkmx");
                                mList.add(bean);
                            }else{
                                CommonBean bean = new CommonBean();
                                bean.setTitle(spxxcxBean.getResult().get(i).get(m).getTitle());
                                bean.setName(spxxcxBean.getResult().get(i).get(m).getName());
                                bean.setInfo(spxxcxBean.getResult().get(i).get(m).getInfo());
                                bean.setFormat(spxxcxBean.getResult().get(i).get(m).getFormat());
                                mList.add(bean);
                            }
                        }
                    }
                    //字典转换
                    for (int i=0; i<mList.size(); i++){
                        // Rows named apprflag, retloanmode and loantype look up the options of
                        // spztcx, dkhkfs and fwxz in turn; the first option whose info equals the
                        // row's info gives its title, and the loop goes on, comparing later
                        // options with that title. A code with no match stays as sent.
                        if (mList.get(i).getName().equals("apprflag")){
                            for (int n=0;n<djzdBean.getSpztcx_options().size();n++){
                                if (mList.get(i).getInfo().equals(djzdBean.getSpztcx_options().get(n).getInfo())){
                                    mList.get(i).setInfo(djzdBean.getSpztcx_options().get(n).getTitle());
                                }
                            }
                        }
                        if (mList.get(i).getName().equals("retloanmode")){
                            for (int n=0;n<djzdBean.getDkhkfs_options().size();n++){
                                if (mList.get(i).getInfo().equals(djzdBean.getDkhkfs_options().get(n).getInfo())){
                                    mList.get(i).setInfo(djzdBean.getDkhkfs_options().get(n).getTitle());
                                }
                            }
                        }
                        if (mList.get(i).getName().equals("loantype")){
                            for (int n=0;n<djzdBean.getFwxz_options().size();n++){
                                if (mList.get(i).getInfo().equals(djzdBean.getFwxz_options().get(n).getInfo())){
                                    mList.get(i).setInfo(djzdBean.getFwxz_options().get(n).getTitle());
                                }
                            }
                        }
                    }
                    // An empty list only shows a toast; otherwise the list goes to the result
                    // screen.
                    if (mList.size()==0){
                        Toast.makeText(SpxxcxKfsActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    }else{
                        Intent intent = new Intent(SpxxcxKfsActivity.this, SpxxcxResultActivity.class);
                        intent.putExtra("list", (Serializable) mList);
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void initParams() {
        setTitle("审批信息查询");
        showBackwardView(true);
        showForwardView(true);
        //设置时间控件
        c.setTime(new Date());
        c.add(Calendar.MONTH, -3);//当前时间-3个月
        getDefaultTime();
        tv_start.setText(default_startday);
        tv_end.setText(curday);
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
        //查询接口
        ht_htbh.setValue(BaseApp.getInstance().getProtonum1());
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpRequestTes();
            }
        });
        // Runs on every initParams; until its reply is a success the scroll view with the query
        // form is not made visible here.
        httpRequestDjdz();
    }

    @Override
    protected void findView() {
        // initParams reads these fields, so they must be assigned before it runs or it throws on a
        // null view.
        ht_htbh = (HorizontalTitleValue) findViewById(R.id.tv_jkhtbh);
        btn_search = (Button) findViewById(R.id.btn_search);
        layout_start = (LinearLayout) findViewById(R.id.layout_start);
        layout_end = (LinearLayout) findViewById(R.id.layout_end);
        tv_start = (TextView) findViewById(R.id.tv_startdate);
        tv_end = (TextView) findViewById(R.id.tv_enddate);
        sv = (ScrollView) findViewById(R.id.sv);
        act_zjhm_etl = (EditTextLayout) findViewById(R.id.act_zjhm_etl);
        // The ID field is put into ID-number mode and limited to 18 characters.
        act_zjhm_etl.setEdittextZjhm();
        act_zjhm_etl.setMaxLength(18);
    }

    /**
     * Reads the dates from the two labels rather than from starttime and endtime; judgeParams sets
     * each label together with its string, so both hold the same value.
     */
    private void httpRequestTes() {
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject jsonObject = new JSONObject();
        String appUrl = "https://gateway.example/miapp/YOUR_APP_ID.A0511./gateway?state=app";
        try {
            jsonObject.put("TI_PROTONUM",BaseApp.getInstance().getProtonum1());
            jsonObject.put("TI_BEGDATE",tv_start.getText().toString().trim());
            jsonObject.put("TI_ENDDATE",tv_end.getText().toString().trim());
            jsonObject.put("zjhm",act_zjhm_etl.getText().trim());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        api.getCommonYbNk(jsonObject.toString(), "5002", appUrl, new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("response", response);
                dialogdismiss();
                // A reply that cannot be parsed leaves spxxcxBean null and shows a toast asking
                // the user to leave and re-enter the screen.
                spxxcxBean = GsonUtils.stringToObject(response, new SpxxcxBean());
                if (spxxcxBean != null) {
                    // Only recode "000000" counts as success; any other code shows the server's
                    // msg and the handler is not notified.
                    if (spxxcxBean.getRecode().equals("000000")) {
                        handler.sendEmptyMessage(1);
                    } else {
                        Toast.makeText(SpxxcxKfsActivity.this, spxxcxBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SpxxcxKfsActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The loading dialog is closed in onSuccess, onError and onFinished alike.
                dialogdismiss();
                // The exception is sorted by its text; connection failures and timeouts get a
                // toast, any other error shows nothing here.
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
     * Sends an empty JSON object; the progress dialog is a local final so the callbacks below can
     * close it.
     */
    private void httpRequestDjdz() {
        final ProgressHUD mprogressHUD = ProgressHUD.show(this, "请稍等...", false, false, null);
        JSONObject jsonObject = new JSONObject();
        String appUrl = "https://gateway.example/miapp/YOUR_APP_ID.A0801./gateway?state=app";
        api.getCommonYbNk(jsonObject.toString(), "5057", appUrl, new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("response", response);
                mprogressHUD.dismiss();
                djzdBean = GsonUtils.stringToObject(response, new DjzdBean());
                // Only a parsed reply with recode "000000" shows the form; otherwise msg or a
                // generic message is toasted and the form stays as it was.
                if (djzdBean != null) {
                    if (djzdBean.getRecode().equals("000000")) {
                        sv.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(SpxxcxKfsActivity.this, djzdBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SpxxcxKfsActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Here the dialog is closed only for the two recognised errors; onFinished below
                // closes it as well.
                if (ex.toString().contains("ConnectException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                mprogressHUD.dismiss();
                super.onFinished();
            }
        });
    }

    /**
     * Formats three bounds: default_startday from c, minDate from c1 moved back one year, and
     * curday from c2. Calendar.MONTH counts from 0, so month index 2 with day 5 gives the text
     * "-03-05" after the year, each part padded to two digits.
     */
    public void getDefaultTime() {
        Date monthago = c.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        c1.setTime(new Date());
        c1.add(Calendar.YEAR, -1);
        Date last_year = c1.getTime();
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        minDate = format1.format(last_year);
        mEndYear = c2.get(Calendar.YEAR);//获得年份
        mEndMonth = c2.get(Calendar.MONTH);//获得月份
        mEndDay = c2.get(Calendar.DAY_OF_MONTH);//获得日期
        default_startday = format.format(monthago);
        curday = mEndYear + "-" + (mEndMonth + 1  < 10 ? "0" + (mEndMonth + 1 ) : (mEndMonth + 1 )) + "-" +
                (mEndDay < 10 ? "0" + mEndDay : mEndDay);//初始结束时间
        starttime = default_startday;
        endtime = curday;
    }

    /**
     * 选择日期
     */
    public void showDatePicker(final int id) {
        final TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                selectDate = getTime(date);
                if (id == R.id.tv_startdate) {
                    judgeParams(selectDate, endtime, id);
                } else if (id == R.id.tv_enddate) {
                    judgeParams(starttime, selectDate, id);
                }
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(20)
                .setTitleSize(20)
                .setOutSideCancelable(true)// 点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTextColorCenter(Color.BLACK)//设置选中项文字颜色
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.BLUE)
                .setCancelColor(Color.GRAY)
                .isCenterLabel(false) // 是否只显示中间的label
                .build();
        if (id == R.id.tv_startdate) {
            pvTime.setDate(c);
        } else if (id == R.id.tv_enddate) {
            pvTime.setDate(c2);
        }
        pvTime.show();
    }

    /**
     * 将日期格式化为yyyy-MM-dd
     *
     * @param date
     */
    public String getTime(Date date) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
        return format.format(date);
    }

    /**
     * 设置时间逻辑判断
     */
    public void judgeParams(String sDate, String eDate, int id) {
        int dateResult = DateTimeUtil.isDateStartSmaller(sDate, eDate);
        switch (dateResult) {
            case -1:
                if (id == R.id.tv_startdate) {
                    ToastUtils.showShort(this, "开始时间不能大于结束时间！");
                } else if (id == R.id.tv_enddate) {
                    ToastUtils.showShort(this, "结束时间不能小于开始时间！");
                }
                break;
            case 0://两个时间相同
            case 1:
                if (id == R.id.tv_startdate) {
                    // Checks selectDate, which the listener set just before, against minDate; a
                    // start more than one year back is refused and nothing changes.
                    try {
                        SimpleDateFormat simpleDateFormat_1 = new SimpleDateFormat("yyyy-MM-dd");
                        Date date1_1 = simpleDateFormat_1.parse(selectDate);
                        Date date1_2 = simpleDateFormat_1.parse(minDate);
                        long diff1 = date1_1.getTime() - date1_2.getTime();
                        if (diff1 < 0) {
                            ToastUtils.showShort(this, "只能查询近一年的信息！");
                            return;
                        }
                        starttime = selectDate;
                        default_startday = selectDate;
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat pickDate = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = pickDate.parse(selectDate);
                        // Moving c to the accepted date makes the start picker reopen on it next
                        // time.
                        c.setTime(date);
                        tv_start.setText(starttime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (id == R.id.tv_enddate) {
                    try {
                        SimpleDateFormat simpleDateFormat_1 = new SimpleDateFormat("yyyy-MM-dd");
                        Date date1_1 = simpleDateFormat_1.parse(selectDate);
                        // A date after today is refused and nothing changes.
                        long diff1 = date1_1.getTime() - new Date().getTime();
                        if (diff1 > 0) {
                            ToastUtils.showShort(this, "结束日期不能大于当前日期！");
                            return;
                        }
                        endtime = selectDate;
                        curday = selectDate;
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat pickDate = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = pickDate.parse(selectDate);
                        // Moving c2 makes the end picker reopen on the accepted date.
                        c2.setTime(date);
                        tv_end.setText(endtime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_spxxcxkfs;
    }
}
