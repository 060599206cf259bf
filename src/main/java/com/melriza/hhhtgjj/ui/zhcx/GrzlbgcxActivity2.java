/*
 * Lets the user query personal data change records for a date range, then opens the result screen
 * with the raw server reply. The range starts as three months ago up to today, and each pick goes
 * through judgeParams. A start before the three-year floor in minDate is refused, and so is an end
 * after the current moment. The account fields are filled from BaseApp and locked according to the
 * login type. The search click checks those fields, then httpRequest posts JSON built from the
 * fields and date labels. On a success code with a non-empty result, the handler starts
 * CxResultActivity with the reply.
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
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melriza.hhhtgjj.R;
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

public class GrzlbgcxActivity2 extends BaseActivity {

    private LinearLayout layout_start;
    private LinearLayout layout_end;

    private TextView tv_start;
    private TextView tv_end;

    private String minDate;
    private String curday;
    private String default_startday;
    private String selectDate;
    private String starttime;
    private String endtime;
    private int mEndYear;
    private int mEndMonth;
    private int mEndDay;
    private int mStartYear;
    private int mStartMonth;
    private int mStartDay;

    /**
     * c holds the start date and is where the start picker opens, c1 is only used to work out
     * minDate, and c2 holds the end date and is where the end picker opens.
     */
    final Calendar c = Calendar.getInstance();
    final Calendar c1 = Calendar.getInstance();
    final Calendar c2 = Calendar.getInstance();

    private Button btn_search;

    private EditText et_grzh,et_dwzh,et_zjhm;

    /**
     * This is the whole response string from the last successful request, and message 51 forwards
     * it to the result screen as is.
     */
    private String reData;
    private List<CommonBean> alllist;
    /**
     * Each inner list is one element of the server's result array, parsed into CommonBean objects.
     */
    private List<List<CommonBean>> mList;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // This case is reached from onSuccess only when recode is "000000" and the result
                // array is not empty.
                case 51:
                    Intent intent = new Intent(GrzlbgcxActivity2.this, CxResultActivity.class);
                    intent.putExtra("result", reData);
                    intent.putExtra("title", "个人资料变更查询");
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_grzlbgcx;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle("个人资料变更查询");

        // Moving c back three months makes the default start, and the start picker's first
        // position, three months before today.
        c.setTime(new Date());
        c.add(Calendar.MONTH, -3);
        // Must run before the labels are set, because it fills default_startday and curday, which
        // are null until then.
        getDefaultTime();
        tv_start.setText(default_startday);
        tv_end.setText(curday);
        // The text views and the other views are read here without null checks, so findView must
        // have bound them first.
        oncliclistener();
        // With login type "1", the unit account, personal account and ID number all come from
        // BaseApp and are locked. With any other type, only the unit account is filled and locked,
        // so the other two stay editable.
        if("1".equals(BaseApp.getInstance().getLoginType())){
            et_dwzh.setText(BaseApp.getInstance().getUnitaccnum());
            et_dwzh.setEnabled(false);
            et_grzh.setText(BaseApp.getInstance().getSurplusAccount());
            et_grzh.setEnabled(false);
            et_zjhm.setText(BaseApp.getInstance().getUserId_2());
            et_zjhm.setEnabled(false);
        }else{
            et_dwzh.setText(BaseApp.getInstance().getUnitaccnum());
            et_dwzh.setEnabled(false);
        }
    }

    @Override
    protected void findView() {
        layout_start = (LinearLayout) findViewById(R.id.layout_start);
        layout_end = (LinearLayout) findViewById(R.id.layout_end);

        tv_start = (TextView) findViewById(R.id.tv_startdate);
        tv_end = (TextView) findViewById(R.id.tv_enddate);

        btn_search = (Button) findViewById(R.id.btn_search);
        et_grzh = (EditText) findViewById(R.id.grzh);
        et_dwzh = (EditText) findViewById(R.id.dwzh);
        et_zjhm = (EditText) findViewById(R.id.zjhm);
    }


    public void getDefaultTime() {  // 设置当前显示的时间
        Date date = c.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        c1.setTime(new Date());
        // minDate is the floor for start dates: three years before now, formatted as yyyy-MM-dd so
        // judgeParams can parse it back.
        c1.add(Calendar.YEAR, -3);
        Date minDate1 = c1.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        minDate = simpleDateFormat.format(minDate1);


        // c2 still holds the current time here, so the end fields describe today.
        mEndYear = c2.get(Calendar.YEAR);
        mEndMonth = c2.get(Calendar.MONTH);
        mEndDay = c2.get(Calendar.DAY_OF_MONTH);
        default_startday = formatter.format(date);
        // Calendar.MONTH is zero-based, so 1 is added and single digits are zero-padded. For
        // example, month index 2 and day 5 give "-03-05", which matches the yyyy-MM-dd form used
        // elsewhere.
        curday = mEndYear + "-" + (mEndMonth + 1 < 10 ? ("0" + (mEndMonth + 1)) : (mEndMonth + 1)) + "-" + (mEndDay < 10 ? ("0" + (mEndDay)) : (mEndDay));
        // starttime and endtime are the values compared on later picks, so they start equal to the
        // two labels.
        starttime = default_startday;
        endtime = curday;
    }


    // 时间选择器
    public void showDatePicker(final int id) {

        TimePickerView pvTime = new TimePickerView.Builder(this,
                new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {

                        // Stored in a field because judgeParams takes the value to keep from
                        // selectDate, not from its arguments. The picked date is checked against
                        // the other end of the range as it stands.
                        selectDate = getTime(date);
                        if (id == R.id.tv_startdate) {
                            judgeParams(selectDate, endtime, id);
                        } else if (id == R.id.tv_enddate) {
                            judgeParams(starttime, selectDate, id);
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

        // Opening at c or c2 shows the currently chosen date, because judgeParams moves those
        // calendars on each accepted pick.
        if (id == R.id.tv_startdate) {
            pvTime.setDate(c);
        } else if (id == R.id.tv_enddate) {
            pvTime.setDate(c2);
        }

        pvTime.show();
    }

    /**
     * Uses the same yyyy-MM-dd pattern as minDate and the labels, so the strings can be compared
     * and parsed back.
     */
    public String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
        return format.format(date);
    }

    // 判断时间大小
    public void judgeParams(String oneDate, String twoDate, int resId) {
        // A result of -1 is refused with a toast and nothing is changed. A result of 0 or 1 goes
        // on to the per-field checks. Any other value does nothing.
        switch (DateTimeUtil.isDateStartSmaller(oneDate, twoDate)) {
            case -1:
                if (resId == R.id.tv_startdate) {
                    ToastUtils.showShort(this, "开始时间不能大于结束时间！");
                } else if (resId == R.id.tv_enddate) {
                    ToastUtils.showShort(this, "结束时间不能小于开始时间！");
                }
                break;
            case 0:
            case 1:
                if (resId == R.id.tv_startdate) {

                    try {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        // 校验日期格式，解析失败时不更新
                        if (format.parse(selectDate).before(format.parse(minDate))) {
                            ToastUtils.showShort(this, "只能查询近三年的明细！");
                            return;
                        }

                        // starttime and default_startday are both updated, and c is moved so the
                        // next start picker opens at the accepted date.
                        starttime = selectDate;
                        default_startday = selectDate;
                        // Reassigning the parameter only feeds the parse below, and the caller's
                        // value is not affected.
                        oneDate = default_startday;
                        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
                        Date date1 = format1.parse(oneDate);
                        c.setTime(date1);
                        tv_start.setText(starttime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (resId == R.id.tv_enddate) {

                    try {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = format.parse(selectDate);
                        // The parsed pick is at midnight and is compared with the current moment,
                        // so picking today gives l <= 0 and passes.
                        Date date2 = new Date();
                        long l = date.getTime() - date2.getTime();
                        if (l > 0) {
                            ToastUtils.showShort(this, "结束时间不能大于当前时间！");
                        } else {
                            // endtime and curday move together so that later start picks are
                            // compared against the new end.
                            endtime = selectDate;
                            curday = selectDate;
                            twoDate = curday;
                            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
                            Date date1 = format1.parse(twoDate);
                            // Keeps c2 in step so the next end picker opens here.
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
                // For login type "1", the unit account, personal account and ID number must all be
                // non-empty before the request is sent. For other types, only the unit account is
                // required.
                if("1".equals(BaseApp.getInstance().getLoginType())) {
                    if (et_dwzh.getText().toString().equals("")) {
                        Toast.makeText(GrzlbgcxActivity2.this, "请输入单位帐号", Toast.LENGTH_SHORT).show();
                    } else if (et_grzh.getText().toString().trim().equals("")) {
                        Toast.makeText(GrzlbgcxActivity2.this, "请输入个人账号", Toast.LENGTH_SHORT).show();
                    } else if (et_zjhm.getText().toString().trim().equals("")) {
                        Toast.makeText(GrzlbgcxActivity2.this, "请输入证件号码", Toast.LENGTH_SHORT).show();
                    } else {
                        httpRequest();
                    }
                }else{
                    if (et_dwzh.getText().toString().equals("")) {
                        Toast.makeText(GrzlbgcxActivity2.this, "请输入单位帐号", Toast.LENGTH_SHORT).show();
                    }else{
                        httpRequest();
                    }
                }
            }
        });
    }

    private void httpRequest() {

        // The progress dialog is dismissed in each of onError, onFinished and onSuccess.
        mprogressHUD = ProgressHUD.show(GrzlbgcxActivity2.this, "加载中...", false, false, null);
        JSONObject object = new JSONObject();
        try {
            object.put("accnum", et_grzh.getText().toString().trim());
            object.put("agentinstcode", "");
            // The dates are read from the labels, which judgeParams only changes when a pick is
            // accepted. So they always hold the last valid range.
            object.put("begdate", tv_start.getText().toString().trim());
            object.put("unitaccnum", et_dwzh.getText().toString().trim());
            object.put("enddate", tv_end.getText().toString().trim());
            object.put("certinum", et_zjhm.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Business code "5002" and the gateway URL select the service, and the JSON body is passed
        // as a string.
        api.getCommonYbNk(
                object.toString(),
                "5002",
                "https://gateway.example/miapp/App00047100.A0318./gateway?state=app",
                new NetCommonCallBack<String>() {

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        dialogdismiss();
                        // Errors are told apart by the text of toString(). A connection or timeout
                        // failure gets its own toast, and any other error shows none here but
                        // still reaches super.onError.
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

                    @Override
                    public void onSuccess(String response) {
                        // Saved before parsing, but only used when message 51 is sent below.
                        reData = response;
                        Log.i("response", response);
                        dialogdismiss();
                        try {
                            //创建存放所有返回结果的list
                            mList = new ArrayList<List<CommonBean>>();
                            //创建JsonPaser解析器
                            JsonParser parser = new JsonParser();
                            JSONObject object = new JSONObject(response);
                            // A reply with no recode counts as a failed request. A recode other
                            // than "000000" shows the server's msg field instead.
                            if (object.has("recode")) {
                                String recode = object.getString("recode");
                                String msg = null;
                                if (object.has("msg")) {
                                    msg = object.getString("msg");
                                }
                                if ("000000".equals(recode)) {
                                    /**
                                     *  JsonPaser解析server返回的result
                                     */
                                    JsonArray array = parser.parse(object.getString("result")).getAsJsonArray();
                                    //如果当前长度等于0，说明没查询到记录
                                    if (array != null && array.size() != 0) {
                                        //循环遍历将数据存放到list中
                                        for (int i = 0; i < array.size(); i++) {
                                            // Each element of result must itself be an array. For
                                            // example, [[a,b],[c]] gives mList two lists, of sizes
                                            // 2 and 1.
                                            Gson gson = new Gson();
                                            alllist = new ArrayList<>();
                                            alllist = gson.fromJson(array.get(i), new TypeToken<ArrayList<CommonBean>>() {
                                            }.getType());
                                            Log.i("alllist", "" + alllist.size());
                                            mList.add(alllist);
                                        }
                                        Log.i("alllist", "" + mList.size());
                                        // Starts the result screen through the handler instead of
                                        // directly from the callback.
                                        handler.sendEmptyMessage(51);
                                    } else {
                                        Toast.makeText(GrzlbgcxActivity2.this, "没有查询到记录", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(GrzlbgcxActivity2.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(GrzlbgcxActivity2.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(GrzlbgcxActivity2.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                        }
                        super.onSuccess(response);
                    }

                });
    }
}
