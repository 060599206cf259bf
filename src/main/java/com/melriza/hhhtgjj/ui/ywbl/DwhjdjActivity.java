/*
 * Registers a unit's remittance from an Android form and shows the unit's account summary first.
 * initParams computes the default date range and starts a chain of requests: httpRequestGetSlh
 * stores an instance value and then calls httpRequestFx, whose result goes to the handler (message
 * 2) to fill the list and reveal the scroll view. Changing either month through the picker runs
 * judgeParams, which stores the new bound and calls httpRequestTes, whose result goes to the
 * handler (message 1). The submit button sends httpRequestTj. That request reads instance,
 * bankcode and flag1, so it depends on the load chain having finished.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.DwhjdjAdapter;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.bean.more.GetSlhBean;
import com.melriza.hhhtgjj.bean.ywbl.DwhjdjFxBean;
import com.melriza.hhhtgjj.bean.ywbl.DwhjdjFxTsxxBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.DateTimeUtil;
import com.melriza.hhhtgjj.common.Util.ToastUtils;
import com.melriza.hhhtgjj.ui.more.LoginHhhtActivity;
import com.melriza.hhhtgjj.utils.ExpandListView;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.utils.Utils;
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

/**
 * 单位汇缴登记
 */

public class DwhjdjActivity extends BaseActivity {
    private Button btn_search;
    private ExpandListView list;
    private DwhjdjFxBean dwhjdjFxBean;
    /**
     * Both are read from the httpRequestFx response in handler case 2 and sent back as TI_SBank
     * and flag in httpRequestTj; until that response arrives they are null.
     */
    private String bankcode,flag1;
    /**
     * thistime is the current date as yyyy-MM-dd from getDefaultTime and is sent as dqrq; instance
     * is set from the GetSlh response and is sent as both INSTANCENUM and slh on submit.
     */
    private String thistime,instance;
    private EditText et_fse,et_dwjcrs;
    private LinearLayout layout_start,layout_end;
    private TextView tv_start,tv_end;
    /**
     * starttime and endtime hold the accepted yyyy-MM bounds that each new pick is compared
     * against; selectDate holds the latest pick and is read by judgeParams; minDate is the month
     * three years back.
     */
    private String starttime,endtime,selectDate,minDate;
    /**
     * enddate2 is the first day of the month after curday, month is its zero-padded month part,
     * and enddate3 is the current date; all are built for httpRequestTes.
     */
    private String enddate2,enddate3,month;
    private  GetSlhBean getSlhBean;
    private DwhjdjFxTsxxBean dwhjdjFxTsxxBean;
    private ScrollView sv;

    private int mStartYear;
    private int mStartMonth;
    private int mStartDay;
    private int mEndYear;
    private int mEndMonth;
    private int mEndDay,thisDay;
    private String curday,default_startday;
    private int Year, Month, Day;
    private int enddateyear,enddatemonth;
    /**
     * Moved back three months in initParams, then set to each accepted start month; the start
     * picker opens on it.
     */
    final Calendar startCalendar = Calendar.getInstance();
    /**
     * Used only to derive minDate in getDefaultTime.
     */
    final Calendar minCalendar = Calendar.getInstance();
    /**
     * Starts at the current time and is set to each accepted end month; it seeds curday and
     * thistime and preselects the end picker.
     */
    final Calendar endCalendar = Calendar.getInstance();
    /**
     * Read once in initParams to build enddate3.
     */
    final Calendar currentCalendar = Calendar.getInstance();

    /**
     * Rows handed to DwhjdjAdapter; rebuilt from scratch on every handler message 2.
     */
    private List<CommonBean> mList;
    @Override
    protected int getLayout() {
        return R.layout.activity_dwhjdj;
    }

    @Override
    protected void findView() {
        btn_search = (Button) findViewById(R.id.btn_search);
        list = (ExpandListView) findViewById(R.id.list);
        layout_start = (LinearLayout) findViewById(R.id.layout_start);
        layout_end = (LinearLayout) findViewById(R.id.layout_end);
        tv_start = (TextView) findViewById(R.id.tv_startdate);
        tv_end = (TextView) findViewById(R.id.tv_enddate);
        et_fse = (EditText) findViewById(R.id.et_fse);
        et_dwjcrs = (EditText) findViewById(R.id.et_dwjcrs);
        sv = (ScrollView) findViewById(R.id.sv);
    }

    @Override
    protected void initParams() {
        setTitle("汇缴登记");
        showBackwardView(true);
        showForwardView(false);
        // Checks the headcount field first and then the amount field, and submits only when both
        // are non-blank after trimming; no numeric check is made here.
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et_dwjcrs.getText().toString().trim().equals("")) {
                    Toast.makeText(DwhjdjActivity.this, "请输入单位缴存人数", Toast.LENGTH_SHORT).show();
                } else if (et_fse.getText().toString().trim().equals("")) {
                    Toast.makeText(DwhjdjActivity.this, "请输入发生额", Toast.LENGTH_SHORT).show();
                } else {
                    httpRequestTj();
                }
            }
        });
        // Calendar.MONTH is zero-based, hence the +1 and zero padding below, so the fifth month
        // gives "05" and the twelfth gives "12".
        Year = currentCalendar.get(Calendar.YEAR);
        Month = currentCalendar.get(Calendar.MONTH);
        Day = currentCalendar.get(Calendar.DAY_OF_MONTH);
        enddate3 = Year + "-"
                + ((Month + 1 < 10) ? "0" + (Month + 1) : (Month + 1)) + "-"
                + ((Day < 10) ? "0" + Day : Day);
        // This shift must happen before getDefaultTime, which formats startCalendar into
        // default_startday; the initial range is therefore the month three months back to the
        // current month.
        startCalendar.setTime(new Date());
        startCalendar.add(Calendar.MONTH, -3);// 设置最近三个月时间
        getDefaultTime();
        tv_start.setText(default_startday);
        tv_end.setText(curday);
        oncliclistener();
        // Starts the load chain; the progress HUD opened there stays up through httpRequestFx
        // until handler case 2 or an error dismisses it.
        httpRequestGetSlh();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Shows the toast for each result entry named "num" whose info is anything
                    // other than "0"; an empty result shows nothing.
                    for (int i=0;i<dwhjdjFxTsxxBean.getResult().size();i++){
                        if (dwhjdjFxTsxxBean.getResult().get(i).getName().equals("num")){
                            if (!(dwhjdjFxTsxxBean.getResult().get(i).getInfo().equals("0"))){
                                Toast.makeText(DwhjdjActivity.this,"您单位的比例下调将在缴存截止月下月到期，请提前作延期，否则将在到期后自动恢复到基准比例",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
                case 2:
                    // The first two rows come from the logged-in unit kept in BaseApp, not from
                    // the response.
                    mList = new ArrayList<CommonBean>();
                    CommonBean bean1 = new CommonBean();
                    bean1.setTitle("单位账号");
                    bean1.setInfo(BaseApp.getInstance().getUnitaccnum());
                    bean1.setName("dwzh");
                    bean1.setFormat("");
                    mList.add(bean1);
                    CommonBean bean2 = new CommonBean();
                    bean2.setTitle("单位名称");
                    bean2.setInfo(BaseApp.getInstance().getUnitaccname());
                    bean2.setName("dwmc");
                    bean2.setFormat("");
                    mList.add(bean2);
                    // Rows for lastpaydate and balance are added in response order. bankcode and
                    // flag1 are overwritten only when entries with those names appear, so a
                    // response without them leaves the earlier values in place.
                    for (int i = 0; i < dwhjdjFxBean.getResult().size(); i++) {
                        if (dwhjdjFxBean.getResult().get(i).getName().equals("lastpaydate")) {
                            CommonBean bean = new CommonBean();
                            bean.setTitle(dwhjdjFxBean.getResult().get(i).getTitle());
                            bean.setInfo(dwhjdjFxBean.getResult().get(i).getInfo());
                            bean.setName(dwhjdjFxBean.getResult().get(i).getName());
                            bean.setFormat(dwhjdjFxBean.getResult().get(i).getFormat());
                            mList.add(bean);
                        } if (dwhjdjFxBean.getResult().get(i).getName().equals("balance")) {
                            CommonBean bean = new CommonBean();
                            bean.setTitle(dwhjdjFxBean.getResult().get(i).getTitle());
                            bean.setInfo(dwhjdjFxBean.getResult().get(i).getInfo());
                            bean.setName(dwhjdjFxBean.getResult().get(i).getName());
                            bean.setFormat(dwhjdjFxBean.getResult().get(i).getFormat());
                            mList.add(bean);
                        } if (dwhjdjFxBean.getResult().get(i).getName().equals("bankcode")) {
                            bankcode=dwhjdjFxBean.getResult().get(i).getInfo();
                        }
                        if (dwhjdjFxBean.getResult().get(i).getName().equals("flag1")) {
                            flag1=dwhjdjFxBean.getResult().get(i).getInfo();
                        }
                    }
                    // httpRequestFx leaves the HUD open on success, so it is closed here once the
                    // data is ready.
                    dialogdismiss();
                    DwhjdjAdapter adapter = new DwhjdjAdapter(DwhjdjActivity.this,mList);
                    list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // The form stays hidden until this first successful load.
                    sv.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    private void httpRequestTes() {
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false,
                null);
        // curday is yyyy-MM, so ss[0] is the year and ss[1] the month. "Y-12" rolls over to year
        // Y+1, month 1, giving enddate2 "(Y+1)-01-01", and "Y-05" gives "Y-06-01".
        String[] ss = curday.split("-");
        if (ss[1].equals("12")){
            enddateyear = Integer.valueOf(ss[0]) + 1;
            enddatemonth = 1;
        }else {
            enddateyear = Integer.valueOf(ss[0]);
            enddatemonth = Integer
                    .valueOf(ss[1]) + 1;
        }
        if (enddatemonth<10){
            month = "0"+enddatemonth;
        }else {
            month = ""+enddatemonth;
        }
        enddate2 = enddateyear + "-" + month
                + "-01";
        JSONObject jo = new JSONObject();
        try {
            jo.put("TI_UnitAccNum", BaseApp.getInstance().getUnitaccnum());
            jo.put("enddate3",enddate3);
            jo.put("enddate2",enddate2);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // A successful response with the success recode is handed to the handler as message 1, any
        // other recode shows the server's msg, and an unparseable response shows a generic error.
        api.getCommonYbNk(jo.toString(), "5815",
                "https://gateway.example/miapp/YOUR_APP_ID.A0321./gateway?state=app",
                new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(final String response) {
                Log.i("response", response);
                dialogdismiss();
                dwhjdjFxTsxxBean = GsonUtils.stringToObject(response, new DwhjdjFxTsxxBean());
                if (dwhjdjFxTsxxBean != null) {
                    if (dwhjdjFxTsxxBean.getRecode().equals("000000")) {
                                handler.sendEmptyMessage(1);
                    } else {
                        Toast.makeText(DwhjdjActivity.this, dwhjdjFxTsxxBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(DwhjdjActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // Errors are classified by their string form; only connection and timeout failures
                // show a message, and other errors just close the HUD.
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
     * Opens no HUD of its own; it runs inside the one opened by httpRequestGetSlh and relies on
     * thistime set by getDefaultTime.
     */
    private void httpRequestFx() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("TI_UnitAccNum", BaseApp.getInstance().getUnitaccnum());
            jo.put("TI_PayType", "");
            jo.put("TI_PreAccNum", "");
            jo.put("TI_SBank", "");
            jo.put("dqrq", thistime);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        api.getCommonYbNk(jo.toString(), "5815",
                "https://gateway.example/miapp/YOUR_APP_ID.A0322./gateway?state=app",
                new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(final String response) {
                Log.i("response", response);
                // On success the HUD is closed by handler case 2, so only the failure branches
                // close it here.
                dwhjdjFxBean = GsonUtils.stringToObject(response, new DwhjdjFxBean());
                if (dwhjdjFxBean != null) {
                    if (dwhjdjFxBean.getRecode().equals("000000")) {
                        handler.sendEmptyMessage(2);
                    } else {
                        dialogdismiss();
                        Toast.makeText(DwhjdjActivity.this, dwhjdjFxBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogdismiss();
                    Toast.makeText(DwhjdjActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                if (ex.toString().contains("ConnectException")) {
                    dialogdismiss();
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    dialogdismiss();
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }

            // Unlike the other requests, this does not close the HUD, which keeps it visible
            // between this response and the handler building the list.
            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * First step of the load chain, sent with an empty JSON object as its body.
     */
    private void httpRequestGetSlh(){
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false,
                null);
        JSONObject jo = new JSONObject();
        api.getCommonYbNk(jo.toString(), "5064",
                "https://gateway.example/miapp/YOUR_APP_ID.A0501./gateway?state=app",
                new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(final String response) {
                Log.i("response", response);
                getSlhBean = GsonUtils.stringToObject(response, new GetSlhBean());
                if (getSlhBean != null) {
                    if (getSlhBean.getRecode().equals("000000")) {
                        // instance has to be stored before httpRequestFx runs, because
                        // httpRequestTj later sends it.
                        instance = getSlhBean.getInstance();
                        httpRequestFx();
                    } else {
                        dialogdismiss();
                        Toast.makeText(DwhjdjActivity.this, getSlhBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogdismiss();
                    Toast.makeText(DwhjdjActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                if (ex.toString().contains("ConnectException")) {
                    dialogdismiss();
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    dialogdismiss();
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

    private void httpRequestTj() {
        mprogressHUD = ProgressHUD.show(this, "提交中...", false, false, null);
        // Reduces a "YYYY-MM" label to "YYYYMM" by removing the hyphen and keeping six characters;
        // a label shorter than six characters after that would throw.
        String start = tv_start.getText().toString().trim().replace("-","").substring(0,6);
        String end = tv_end.getText().toString().trim().replace("-","").substring(0,6);
        JSONObject jo = new JSONObject();
        try {
            jo.put("AuthOp", "");
            jo.put("CHKOP", "");
            // The same instance value is sent under two keys.
            jo.put("INSTANCENUM", instance);
            jo.put("slh", instance);
            jo.put("TI_AuthFlag", "0");
            jo.put("TI_AuthOp", "");
            jo.put("TI_AuthRole", "");
            jo.put("TI_BusiBeginDate", start);
            jo.put("TI_BusiEndDate", end);
            // The amount and headcount are sent as the raw trimmed text that the button listener
            // checked for non-blank input.
            jo.put("TI_BusiPayAmt", et_fse.getText().toString().trim());
            jo.put("TI_DpType", "1");
            jo.put("TI_PaymentType", "1");
            jo.put("TI_PayType", "4");
            jo.put("TI_PeopleNum", et_dwjcrs.getText().toString().trim());
            jo.put("TI_PreAccNum", "");
            jo.put("TI_SBank", bankcode);
            jo.put("TI_UnitAccNum", BaseApp.getInstance().getUnitaccnum());
            jo.put("TI_VouNum", "");
            jo.put("rkflag", "");
            jo.put("yhhostsernum", "");
            jo.put("flag", flag1);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        api.getCommonYbNk(jo.toString(), "5815",
                "https://gateway.example/miapp/YOUR_APP_ID.A0323./gateway?state=app",
                new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(final String response) {
                Log.i("response", response);
                dialogdismiss();
                try{
                    // Parsed as a plain JSONObject rather than a bean, so missing fields are
                    // checked with has() instead of null checks.
                    JSONObject jo_res = new JSONObject(response);
                    if (jo_res.has("recode")){
                        String recode = jo_res.getString("recode");
                        String msg = null;
                        if (jo_res.has("msg")){
                            msg = jo_res.getString("msg");
                        }
                        // Success closes this screen. msg stays null when the response has no msg
                        // key.
                        if(recode.equals("000000")){
                            Toast.makeText(DwhjdjActivity.this,"登记成功!",Toast.LENGTH_SHORT).show();
                            finish();
                        }else if(recode.equals("299998")||recode.equals("100002")){
                            Toast.makeText(DwhjdjActivity.this,msg,Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(DwhjdjActivity.this, LoginHhhtActivity.class);
                            startActivityForResult(intent, 1);
                            overridePendingTransition(R.anim.bottom_to_top, 0);
                        }else{
                            // Any other code shows msg with a 5000 duration argument.
                            Utils.showMyToast(DwhjdjActivity.this, msg, 5000);
                        }
                    }else{
                        //请求失败
                        Toast.makeText(DwhjdjActivity.this,"网络请求失败！",Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    // Covers malformed JSON and any exception raised while handling the response.
                    Toast.makeText(DwhjdjActivity.this,"网络请求失败！",Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);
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
     * Must run after startCalendar has been shifted in initParams, and before the first request,
     * because thistime is read by httpRequestFx.
     */
    public void getDefaultTime(){
        Date date = startCalendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        minCalendar.setTime(new Date());
        // minDate is the month three years before the current one, formatted as yyyy-MM.
        minCalendar.add(Calendar.YEAR, -3);// 设置最近三年时间
        Date mindate = minCalendar.getTime();
        minDate = new SimpleDateFormat("yyyy-MM").format(mindate);
        mEndYear = endCalendar.get(Calendar.YEAR);
        mEndMonth = endCalendar.get(Calendar.MONTH);
        mEndDay = endCalendar.get(Calendar.DAY_OF_MONTH);
        thisDay = endCalendar.get(Calendar.DAY_OF_MONTH);
        default_startday = format.format(date);
        // curday carries only year and month, so httpRequestTes can split it into two parts.
        curday = mEndYear + "-"
                + ((mEndMonth + 1) < 10 ? "0" + (mEndMonth + 1) : (mEndMonth + 1));
        // thistime adds the zero-padded day to the same year and month.
        thistime = mEndYear + "-"
                + ((mEndMonth + 1) < 10 ? "0" + (mEndMonth + 1) : (mEndMonth + 1))+ "-"
                + ((mEndDay) < 10 ? "0" + mEndDay : mEndDay);
        // Seeds the bounds that the first pick of each picker is compared against.
        starttime=default_startday;
        endtime=curday;
    }

    /**
     * 加载时间
     */
    public void showDatePicker(final int id) {
        // Only a year and month can be picked. The pick is formatted to yyyy-MM and checked
        // against the unchanged opposite bound.
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Stored in the field before judgeParams runs, because judgeParams reads the field
                // rather than its parameters when it saves the pick.
                selectDate = getTime(date);
                if (id == R.id.tv_startdate) {
                    judgeParams(selectDate, endtime, id);
                } else if (id == R.id.tv_enddate) {
                    judgeParams(starttime, selectDate, id);
                }
            }
        }).setType(TimePickerView.Type.YEAR_MONTH)
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(20)//滚轮文字大小20
                .setTitleSize(20)//标题文字大小
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)
                .setTextColorCenter(Color.BLACK)//设置选中项文字颜色
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.BLUE)//确定按钮文字颜色
                .setCancelColor(Color.GRAY)//取消按钮文字颜色
                .isCenterLabel(false)
                .build();
        // Opens on the last accepted month for that side, or the default on the first use.
        if (id == R.id.tv_startdate) {
            pvTime.setDate(startCalendar);
        } else if (id == R.id.tv_enddate) {
            pvTime.setDate(endCalendar);
        }
        pvTime.show();
    }

    /**
     * Uses the same yyyy-MM pattern as the stored bounds, so the labels and the comparisons stay
     * in one format.
     */
    public String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.SIMPLIFIED_CHINESE);
        return format.format(date);
    }

    /**
     * 判断两日期大小
     */
    public void judgeParams(String minDate, String maxDate, int id) {
        // The parameter minDate hides the field of the same name, so the field is reached as
        // this.minDate below. The -1 case rejects the pick with a message for whichever side was
        // being changed, and the 0 and 1 cases accept it.
        switch (DateTimeUtil.isDateToBigger(minDate, maxDate)) {
            //如果起始月大于截止月，不通过校验
            case -1:
                if (id == R.id.tv_startdate) {
                    ToastUtils.showShort(DwhjdjActivity.this, "起始年月不能大于终止时间！");
                } else if (id == R.id.tv_enddate) {
                    ToastUtils.showShort(DwhjdjActivity.this, "终止时间不能小于起始时间！");
                }
                break;
            //通过校验
            case 0:
            case 1:

                if (id == R.id.tv_startdate) {
                    try {
                        SimpleDateFormat smd = new SimpleDateFormat("yyyy-MM");
                        smd.parse(selectDate);
                        smd.parse(this.minDate);
                        // The start month is stored in three places: the comparison bound, the
                        // default label and startCalendar, so the next picker opens on it.
                        starttime = selectDate;
                        default_startday = selectDate;
                        Date date = new SimpleDateFormat("yyyy-MM").parse(selectDate);
                        startCalendar.setTime(date);
                        tv_start.setText(starttime);
                        // Reloads with the new range; only ParseException is caught around these
                        // steps.
                        httpRequestTes();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (id == R.id.tv_enddate) {
                    try {
                        SimpleDateFormat smd = new SimpleDateFormat("yyyy-MM");
                        smd.parse(selectDate);
                        // curday is updated too, so httpRequestTes builds enddate2 from the newly
                        // picked end month.
                        endtime = selectDate;
                        curday = selectDate;
                        Date date = new SimpleDateFormat("yyyy-MM").parse(selectDate);
                        endCalendar.setTime(date);
                        tv_end.setText(endtime);
                        httpRequestTes();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
        }
    }

    /**
     * Tapping either date row opens the picker for that side, using the TextView id to tell the
     * sides apart.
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
    }
}
