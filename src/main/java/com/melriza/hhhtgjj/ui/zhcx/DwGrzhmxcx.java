/*
 * Lets a unit user look up the transaction details of a personal account over a chosen date range,
 * then shows the result on a separate screen. initParams sets the range to the last three months
 * and fills the unit fields from the BaseApp session. For login type "1" it also fills and locks
 * the personal fields, and because it reads views, findView must have run first. Picking a date
 * goes through judgeParams, which updates the shown dates and the calendars the picker reopens on.
 * The search button calls httpRequest, whose callback signals the handler on a success code; the
 * handler passes the raw response to BaseApp and opens ZhmxResultActivity.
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
import com.google.gson.JsonParser;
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
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.xutils.x;

public class DwGrzhmxcx extends BaseActivity{
    private TextView tv_dwmc,tv_dwzh;
    private EditText et_grzh, et_zjhm, et_xingming, et_ywlsh;
    private LinearLayout layout_start, layout_end;
    private TextView tv_start,tv_end;
    private Button btn_search;
    private ListView listView;
    private GrzhmxAdapter adapter;
    private List<CommonBean> alllist;
    private List<List<CommonBean>> mList;
    private int mStartYear;
    private int mStartMonth;
    private int mStartDay;
    private int mEndYear;
    private int mEndMonth;
    private int mEndDay;
    private String default_startday;//默认开始时间
    private String curday;//默认结束时间
    private String selectDate;//选中日期
    /**
     * starttime moves with default_startday, and endtime with curday. judgeParams uses starttime
     * and endtime as the fixed other end of each range check.
     */
    private String starttime;//开始时间
    private String endtime;//结束时间
    /**
     * c holds the start date and is where the start picker opens, c1 is scratch for computing
     * minDate, and c2 holds the end date. All three start at the moment the activity object is
     * built.
     */
    final Calendar c = Calendar.getInstance();
    final Calendar c1 = Calendar.getInstance();
    final Calendar c2 = Calendar.getInstance();
    /**
     * Three years before now, in yyyy-MM-dd; any start pick earlier than this is rejected.
     */
    private String minDate;
    /**
     * Raw body of the latest response. It is set before parsing, so error replies replace it too.
     */
    private String reData;
    @SuppressLint("HandlerLeak")
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==51){
                BaseApp.getInstance().setFhcxResult(reData);
                Intent intent=new Intent(DwGrzhmxcx.this,ZhmxResultActivity.class);
                intent.putExtra("title","个人账户明细查询");
                startActivity(intent);
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_dwgrzhmxcx;
    }

    @Override
    protected void initParams() {
        setTitle("个人账户明细查询");
        showBackwardView(true);
        showForwardView(true);
        // c is reset to now before the three-month step, so the default start is measured from
        // when initParams runs, not from when the field was built. This has to happen before
        // getDefaultTime, which reads c.
        c.setTime(new Date());
        c.add(Calendar.MONTH, -3); // 当前时间前减三个月
        getDefaultTime();
        tv_start.setText(default_startday);
        tv_end.setText(curday);
         // Login type "1" fills account number, ID number and name from the session and disables
         // editing; any other type leaves them empty and editable.
         if("1".equals(BaseApp.getInstance().getLoginType())){
            et_grzh.setText(BaseApp.getInstance().getSurplusAccount());
            et_grzh.setEnabled(false);
            et_zjhm.setText(BaseApp.getInstance().getUserId_2());
            et_zjhm.setEnabled(false);
            et_xingming.setText(BaseApp.getInstance().getUserName());
            et_xingming.setEnabled(false);
        }else {
             et_grzh.setText("");
             et_grzh.setEnabled(true);
             et_zjhm.setText("");
             et_zjhm.setEnabled(true);
             et_xingming.setText("");
             et_xingming.setEnabled(true);
         }
        // The unit account shown here is read again from the session when the request is built,
        // not from this label.
        tv_dwzh.setText(BaseApp.getInstance().getUnitaccnum());
        tv_dwmc.setText(BaseApp.getInstance().getUnitaccname());
        oncliclistener();
    }

    @Override
    protected void findView() {
        layout_start = (LinearLayout) findViewById(R.id.layout_start);
        layout_end = (LinearLayout) findViewById(R.id.layout_end);
        tv_start = (TextView) findViewById(R.id.tv_startdate);
        tv_end = (TextView) findViewById(R.id.tv_enddate);
        listView = (ListView) findViewById(R.id.listview);
        btn_search = (Button) findViewById(R.id.btn_search);
        tv_dwmc=(TextView)findViewById(R.id.dwmc);
        tv_dwzh=(TextView)findViewById(R.id.dwzh);
        et_grzh=(EditText) findViewById(R.id.grzh);
        et_zjhm=(EditText) findViewById(R.id.zjhm);
        et_ywlsh=(EditText)findViewById(R.id.ywlsh);
        et_xingming=(EditText)findViewById(R.id.et_xingming);
    }
    private void httpRequest() {
        // The progress dialog shown here is dismissed in every callback below.
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject object =new JSONObject();
        try {
            // Each value is the trimmed text of its field; the dates are the shown yyyy-MM-dd
            // strings.
            object.put("AccNum",et_grzh.getText().toString().trim());
            object.put("PayBeginDate",tv_start.getText().toString().trim());
            object.put("PayEndDate",tv_end.getText().toString().trim());
            object.put("certinum",et_zjhm.getText().toString().trim());
            object.put("hostsernum",et_ywlsh.getText().toString().trim());
            object.put("unitaccnum", BaseApp.getInstance().getUnitaccnum());

        }catch (Exception e){
            e.printStackTrace();
        }
        // The transaction code and gateway URL are passed to api as given, with the callback below
        // handling the reply.
        api.getCommonYbNk(object.toString(), "5002","https://app-gateway.example/miapp/YOUR_APP_ID/gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) { reData=result;
                Log.i("response", result);
                dialogdismiss();
                try{
                    mList=new ArrayList<>();
                    JsonParser parser=new JsonParser();
                    JSONObject jsonObject=new JSONObject(result);
                    // A reply without recode counts as a failure. With recode, "000000" means
                    // success and any other value shows the server's msg text.
                    if(jsonObject.has("recode")){
                        String recode=jsonObject.getString("recode");
                        String msg=null;
                        if(jsonObject.has("msg"))
                        {
                            msg=jsonObject.getString("msg");
                        }

                        if("000000".equals(recode)){
                            handler.sendEmptyMessage(51);
                        }else{
                            Toast.makeText(DwGrzhmxcx.this,msg,Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(DwGrzhmxcx.this,"网络请求失败！",Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(DwGrzhmxcx.this,"网络请求失败！",Toast.LENGTH_SHORT).show();
                }

                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // The error type is matched on its string form. Only connection and timeout errors
                // show a toast; other errors go on to super with no message.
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

    /*
  * 选择开始或结束日期
  * */
    public void showDatePicker(final int id) {
        // The listener formats the pick and checks it against the other end of the range, which
        // holds the last accepted value.
        TimePickerView build = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                selectDate = getTime(date);
                if(id == R.id.tv_startdate){
                    judgeParams(selectDate,endtime, id);
                }else if(id == R.id.tv_enddate){
                    judgeParams(starttime,selectDate, id);
                }
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY).setCancelText("取消").setSubmitText("确定").setContentSize(20).setTitleSize(20).setOutSideCancelable(true)
                .isCyclic(true)
                .setTextColorCenter(Color.BLACK)//设置选中项的颜色
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.BLUE)
                .setCancelColor(Color.GRAY).isCenterLabel(false).build();
        // Opening on c or c2 puts the picker at the last accepted date for that end, or at the
        // default the first time.
        if(id == R.id.tv_startdate){
            build.setDate(c);
        }else if(id == R.id.tv_enddate){
            build.setDate(c2);
        }

        build.show();
    }

    /**
     * Same yyyy-MM-dd pattern as minDate and the shown dates, so all of them parse with one
     * format.
     */
    public String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",Locale.SIMPLIFIED_CHINESE);
        return format.format(date);
    }

    public void judgeParams(String statrTime,String endTime,int id){
        // -1 rejects the pair with a message for the end being edited; 0 and 1 both accept and go
        // on to the bound checks below.
        switch (DateTimeUtil.isDateStartSmaller(statrTime,endTime)){
            case -1:
                if(id == R.id.tv_startdate){
                    ToastUtils.showShort(this,"开始时间不能大于结束时间！");
                }else if(id == R.id.tv_enddate){
                    ToastUtils.showShort(this,"结束时间不能小于开始时间！");
                }
                break;
            case 0:
            case 1:
                if(id==R.id.tv_startdate){
                    try {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Date selectDate1 = dateFormat.parse(selectDate);
                        Date minDate1 = dateFormat.parse(minDate);
                        // Both dates parse to midnight, so picking exactly minDate gives a
                        // difference of 0 and is allowed.
                        if (selectDate1.getTime() - minDate1.getTime() < 0) {
                            ToastUtils.showShort(this, "只能查询近三年的明细！");
                            return;
                        }
                        // An accepted start updates the string, the default, the calendar and the
                        // label together, so the next picker and the next range check both see it.
                        starttime=selectDate;
                        default_startday=starttime;
                        Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(starttime);
                        c.setTime(date1);
                        tv_start.setText(starttime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }else if(id==R.id.tv_enddate){
                    try {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Date selectDate1 = dateFormat.parse(selectDate);
                        // c2 holds the shown end date and starts as the moment the activity was
                        // created. The pick is compared with the current moment; a parsed pick is
                        // midnight, so today passes.
                        long l = selectDate1.getTime() - new Date().getTime();
                        if (l > 0) {
                            ToastUtils.showShort(this, "结束日期不能大于当前日期！");
                        } else {
                            // An accepted end updates endtime, curday, c2 and the label together,
                            // in the same way as the start branch.
                            endtime=selectDate;
                            curday=endtime;
                            Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(endtime);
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

    public void getDefaultTime() {
        Date date = c.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        c1.setTime(new Date());
        // c1 becomes now minus three years, the earliest start judgeParams allows.
        c1.add(Calendar.YEAR, -3);
        Date minReda = c1.getTime();
        minDate = new SimpleDateFormat("yyyy-MM-dd").format(minReda);
        // c2 still holds its construction time here unless an end pick has already moved it.
        mEndYear=c2.get(Calendar.YEAR);
        mEndMonth=c2.get(Calendar.MONTH);
        mEndDay=c2.get(Calendar.DATE);
        default_startday = simpleDateFormat.format(date);
        // The month is zero-based, hence the +1, and both parts are zero-padded: month index 2 and
        // day 5 become "03" and "05".
        curday=mEndYear+"-"+((mEndMonth+1 < 10)? "0"+(mEndMonth+1) :(mEndMonth+1))+"-"+((mEndDay < 10)? "0"+mEndDay :(mEndDay));
        starttime=default_startday;
        endtime=curday;

    }

    /**
     * Connects the two date rows to the picker and the search button to the query; initParams
     * calls it once.
     */
    private void oncliclistener(){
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
                // For login type "1", a blank account number stops the search. Other types send
                // whatever was entered, even when blank.
                if("1".equals(BaseApp.getInstance().getLoginType())) {
                    if(et_grzh.getText().toString().trim().equals("")){
                        Toast.makeText(DwGrzhmxcx.this,"请输入个人账号",Toast.LENGTH_SHORT).show();
                    }else {
                        httpRequest();
                    }
                }else {
                    httpRequest();
                }
            }
        });

    }
}
