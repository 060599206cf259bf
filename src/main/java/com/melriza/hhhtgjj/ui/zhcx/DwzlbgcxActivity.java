/*
 * Lets a user pick a date range and query a unit's data-change records from a remote gateway, then
 * hands the raw reply to a result screen. getDefaultTime seeds the range at six months ago to
 * today and a floor of three years ago, with three shared Calendar fields remembering the start,
 * floor and end dates. Picker choices pass through judgeParams, which updates both the string
 * fields and the text views only when the range stays valid. The search button sends the shown
 * dates to the server, and a successful non-empty reply is passed through the Handler to open
 * CxResultActivity.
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.CxResultAdapter;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.DateTimeUtil;
import com.melriza.hhhtgjj.common.Util.ToastUtils;
import com.melriza.hhhtgjj.utils.ExpandListView;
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

public class DwzlbgcxActivity extends BaseActivity {

    /**
     * Of these, only the mEnd* values are assigned in this class, copied from c2 in getDefaultTime
     * to build curday.
     */
    private int mStartYear,mStartMonth,mStartDay,mEndYear,mEndMonth,mEndDay;
    /**
     * starttime/endtime and default_startday/curday are updated together on every accepted pick,
     * so each pair always holds the same yyyy-MM-dd text.
     */
    private String selectDate,starttime,endtime,default_startday,curday;
    /**
     * Earliest allowed start date as yyyy-MM-dd, fixed at three years before the moment
     * getDefaultTime ran.
     */
    private String minDate;

    private Button btn_search;

    /**
     * c holds the start date (first six months back, then each accepted pick), c1 is scratch space
     * for the three-year floor, and c2 holds the end date, starting at now.
     */
    final Calendar c = Calendar.getInstance();
    final Calendar c1 = Calendar.getInstance();
    final Calendar c2 = Calendar.getInstance();
    private TextView tv_start, tv_end,tv_dwmc,tv_dwzh;
    private LinearLayout layout_start,layout_end;
    private EditText et_jbzh;
    private CxResultAdapter adapter;
    private List<CommonBean> alllist;
    private List<List<CommonBean>> mList;

    private ExpandListView listview;
    private ScrollView sv;

    /**
     * Raw response text of the last successful request, read later by the Handler when it builds
     * the result Intent.
     */
    private String reData;

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle("单位资料变更查询");

        // c must be moved back before getDefaultTime, which formats c as the default start; on a
        // day such as 15 August this yields 15 February of the same year.
        c.setTime(new Date());
        c.add(Calendar.MONTH, -6);
        getDefaultTime();

        // Uses the text views, so findView must already have assigned them.
        tv_start.setText(default_startday);
        tv_end.setText(curday);
        tv_dwzh.setText(BaseApp.getInstance().getUnitaccnum());
        tv_dwmc.setText(BaseApp.getInstance().getUnitaccname());

        //设置监听
        oncliclistener();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_dwzlbgcx;
    }

    @Override
    protected void findView() {
        layout_start = (LinearLayout) findViewById(R.id.layout_start);
        layout_end = (LinearLayout) findViewById(R.id.layout_end);
        tv_start=(TextView) findViewById(R.id.tv_startdate);
        tv_end=(TextView) findViewById(R.id.tv_enddate);
        tv_dwmc=(TextView) findViewById(R.id.dwmc);
        tv_dwzh=(TextView) findViewById(R.id.dwzh);
        et_jbzh=(EditText) findViewById(R.id.jbjg);
        btn_search=(Button) findViewById(R.id.btn_search);

        listview=(ExpandListView) findViewById(R.id.listview);
        sv=(ScrollView) findViewById(R.id.sv);
    }


    /**
     * id is a text view id used only to pick the branch, even though the clicks come from the
     * surrounding layouts; any other id opens a picker whose choice is ignored.
     */
    public void showDatePicker(final int id) {
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Stored in a field because judgeParams reads selectDate directly for its floor
                // and future checks.
                selectDate=getTime(date);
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

        // Opens the wheel on the last accepted date, since c and c2 are updated only after
        // validation passes.
        if (id == R.id.tv_startdate) {
            pvTime.setDate(c);
        } else if (id == R.id.tv_enddate) {// 结束日期
            pvTime.setDate(c2);
        }

        pvTime.show();
    }

    public String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
        return format.format(date);
    }

    /**
     * A result of -1 only shows a refusal toast; 0 and 1 fall through to the extra checks before
     * any field changes, and any other value changes nothing.
     */
    public void judgeParams(String start, String end, int viewId) {
        switch (DateTimeUtil.isDateStartSmaller(start, end)) {
            case -1:
                if (viewId == R.id.tv_startdate) {
                    ToastUtils.showShort(DwzlbgcxActivity.this, "开始时间不能大于结束时间！");
                } else if (viewId == R.id.tv_enddate) {
                    ToastUtils.showShort(DwzlbgcxActivity.this, "结束时间不能小于开始时间！");
                }
                break;
            case 0:
            case 1:
                if (viewId == R.id.tv_startdate) {
                    try {
                        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
                        Date startDate=format.parse(selectDate);
                        Date earliest=format.parse(minDate);
                        // Equal dates give zero and pass, so the exact floor date is allowed; for
                        // example, if minDate is 2021-05-10, picking 2021-05-09 is refused.
                        if(startDate.getTime()-earliest.getTime()<0){
                            ToastUtils.showShort(DwzlbgcxActivity.this, "只能查询近三年的明细！");
                            return;
                        }
                        //设置开始时间
                        starttime = selectDate;
                        default_startday=selectDate;
                        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
                        Date d = formatter1.parse(selectDate);
                        // Keeps c in sync so the next start picker opens on this date.
                        c.setTime(d);
                        tv_start.setText(starttime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (viewId == R.id.tv_enddate) {
                    try {
                        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
                        Date endDate=format.parse(selectDate);
                        // The pick parses to midnight, so today gives a negative difference and is
                        // accepted, while tomorrow is always positive and refused.
                        long ts=endDate.getTime()-new Date().getTime();
                        if(ts>0){
                            ToastUtils.showShort(DwzlbgcxActivity.this, "结束日期不能大于当前日期！");
                        } else {
                            //设置结束时间
                            endtime = selectDate;
                            curday=selectDate;
                            SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
                            Date d = formatter1.parse(selectDate);
                            c2.setTime(d);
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
     * Must run after c is set back and while c2 still holds the current time, because it reads
     * both.
     */
    public void getDefaultTime() {
        Date alldate = c.getTime();
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");

        //获取当前时间
        c1.setTime(new Date());
        c1.add(Calendar.YEAR,-3);
        Date minD = c1.getTime();
        minDate= new SimpleDateFormat("yyyy-MM-dd").format(minD);

        mEndYear = c2.get(Calendar.YEAR);
        mEndMonth = c2.get(Calendar.MONTH);
        mEndDay = c2.get(Calendar.DAY_OF_MONTH);

        default_startday = formatter1.format(alldate); // 设置默认值

        // Zero-pads by hand because Calendar months start at 0; month index 2 and day 5 give
        // "-03-05".
        curday = mEndYear + "-"
                + ((mEndMonth+1) < 10 ? ("0" + (mEndMonth+1)) : (mEndMonth+1)) + "-"
                + ((mEndDay < 10) ? ("0" + mEndDay) : mEndDay);

        starttime = default_startday;
        endtime = curday;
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
                httpRequest();
            }
        });

    }

    /**
     * Created with the no-argument constructor, so it runs on the thread that built the activity,
     * and the result screen opens when message 51 is processed.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The screen gets only the raw reply text, not the parsed mList.
            if (msg.what == 51) {
                Intent intent = new Intent(DwzlbgcxActivity.this, CxResultActivity.class);
                intent.putExtra("result", reData);
                intent.putExtra("title", "单位资料变更查询");
                startActivity(intent);
            }
        }
    };

    /**
     * Sends the text shown in tv_start and tv_end rather than the string fields; these match
     * because judgeParams sets both together.
     */
    private void httpRequest() {
        // The progress dialog is dismissed in each callback and again in onFinished.
        mprogressHUD= ProgressHUD.show(DwzlbgcxActivity.this,"加载中...",false,false,null);
        JSONObject object = new JSONObject();
        try {
            object.put("BegDate", tv_start.getText().toString().trim());
            object.put("EndDate", tv_end.getText().toString().trim());
            object.put("UnitAccnum", BaseApp.getInstance().getUnitaccnum());
            object.put("agentinstcode", BaseApp.getInstance().getInscode());
        }catch (Exception e){
            e.printStackTrace();
        }
        api.getCommonYbNk(object.toString(), "5002", "https://gateway.example/miapp/APP_ID/gateway?state=app", new NetCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                // Saved before parsing, so even a reply that fails later leaves reData replaced.
                reData = result;
                Log.i("response", result);
                dialogdismiss();
                try {
                    mList = new ArrayList<List<CommonBean>>();
                    JsonParser parser = new JsonParser();
                    JSONObject jobj = null;
                    JsonArray jary = null;
                    jobj = new JSONObject(result);
                    // A reply without recode is treated as a failed request; with recode, "000000"
                    // counts as success and any other code shows the server's msg, which may be
                    // null.
                    if (jobj.has("recode")) {
                        String retcode = jobj.getString("recode");
                        String retmsg = null;
                        if (jobj.has("msg")) {
                            retmsg = jobj.getString("msg");
                        }
                        if ("000000".equals(retcode)) {
                            // result is itself a JSON string, parsed a second time into an array
                            // whose elements must each be arrays of records.
                            jary = parser.parse(jobj.getString("result")).getAsJsonArray();
                            // An empty array shows "no records" and skips the Handler, so no
                            // result screen opens.
                            if (jary == null || jary.size() == 0) {
                                Toast.makeText(DwzlbgcxActivity.this, "没有查询到记录", Toast.LENGTH_SHORT).show();
                            } else {
                                for (int i = 0; i < jary.size(); i++) {
                                    Gson gson = new Gson();
                                    alllist = new ArrayList<CommonBean>();
                                    // Each inner array becomes one list of CommonBean, so mList
                                    // ends up with one list per outer element in reply order.
                                    alllist = gson.fromJson(jary.get(i), new TypeToken<ArrayList<CommonBean>>() {
                                    }.getType());
                                    Log.i("alllist", alllist.size() + "");
                                    mList.add(alllist);
                                }
                                Log.i("alllist", mList.size() + "");
                                handler.sendEmptyMessage(51);
                            }
                        } else {
                            Toast.makeText(DwzlbgcxActivity.this, retmsg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(DwzlbgcxActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(DwzlbgcxActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // Only connection and timeout errors are matched by their class name inside the
                // exception text; any other error dismisses the dialog without a message.
                if (ex.toString().contains("ConnectException")) {
                    // Uses the application context from xUtils rather than the activity for the
                    // toast.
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
}
