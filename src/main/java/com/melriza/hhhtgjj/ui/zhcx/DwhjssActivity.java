/*
 * Drives a screen that shows the unit account held in BaseApp, lets the user pick a type and a
 * month range, sends them to a remote service and lists the returned detail rows. On start it
 * chains two calls: the first returns an instance value, and only if it succeeds does the second
 * fetch unit info, whose reply reveals the scroll view. The search button sends the dates, the
 * type and that instance value. Its reply is flattened into CommonBean rows, and the row named
 * hsje is kept for the next screen. Network callbacks pass results to a Handler by message code:
 * 50 for the detail reply and 51 for the unit info reply. Changing either month clears the shown
 * rows and hides the next button, so only results for the current range can be carried on.
 */
package com.melriza.hhhtgjj.ui.zhcx;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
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
import com.melriza.hhhtgjj.adapter.DkmxcxAdapter;
import com.melriza.hhhtgjj.adapter.TitleSpinnerAdapter;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.bean.more.DwhjssBean;
import com.melriza.hhhtgjj.bean.more.DwhjssdwmxBean;
import com.melriza.hhhtgjj.bean.more.GetSlhBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.DateTimeUtil;
import com.melriza.hhhtgjj.common.Util.ToastUtils;
import com.melriza.hhhtgjj.utils.ExpandListView;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.view.ProgressHUD;
import com.melriza.hhhtgjj.view.TitleSpinnerLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.xutils.x;

/**单位汇缴试算
 */
public class DwhjssActivity extends BaseActivity {

    private TextView dwmc;
    private TextView dwzh;
    /**
     * Spinner whose position sets hjzlString: position 0 gives "1" and position 1 gives "2".
     */
    private TitleSpinnerLayout hjzl;
    private LinearLayout layout_start;
    private LinearLayout layout_end;
    private TextView tv_start;
    private TextView tv_end;
    private Button btn_next;
    private Button btn_search;
    private List<CommonBean> mList;
    /**
     * Year and zero-based month of endCalendar, read once in getDefaultTime to build curday.
     */
    private int mEndYear;
    private int mEndMonth;
    private ExpandListView expandlistview;
    /**
     * Rows shown in expandlistview. Message 50 rebuilds them from the detail reply, and an
     * accepted month change replaces them with an empty list.
     */
    private List<CommonBean> rList;
    /**
     * Last month picked in the picker, as "yyyy-MM". judgeParams parses this field rather than its
     * arguments, so it must be set before judgeParams runs.
     */
    private String selectDate;
    /**
     * curday mirrors endtime and default_startday mirrors starttime; each pair is updated together
     * when a pick is accepted.
     */
    private String curday;
    private String default_startday;
    private String starttime;
    private String endtime;
    /**
     * Start of the range. showDatePicker opens on it, and an accepted start pick moves it to the
     * first of the chosen month.
     */
    final Calendar startCalendar = Calendar.getInstance();
    /**
     * Set to ten years before now in getDefaultTime, only to derive minDate.
     */
    final Calendar minCalendar = Calendar.getInstance();
    /**
     * Holds the moment the activity was built until an end pick is accepted, so the default end
     * month is the current month.
     */
    final Calendar endCalendar = Calendar.getInstance();
    private String minDate;
    private ScrollView sv;
    /**
     * Unit info reply; only its accstate entry is read.
     */
    private DwhjssBean spxxcxBean;
    private GetSlhBean getSlhBean;
    private String hjzlString;
    /**
     * Detail reply. btn_next reads its filename1, and that button is made visible only once a
     * successful reply has been stored here.
     */
    private DwhjssdwmxBean dkmxcxBean;
    /**
     * Value from the first call, sent as slh with each detail search.
     */
    private String instance;
    /**
     * Info and title of the detail row named hsje, passed to DwhjssNextActivity.
     */
    private String hsjeInfo;
    private String hsjeTitle;
    private String accstate;

    @Override
    protected void initParams() {
        // Both requests below send this same account number from BaseApp.
        dwzh.setText(BaseApp.getInstance().getUnitaccnum());
        dwmc.setText(BaseApp.getInstance().getUnitaccname());
        setTitle("单位汇缴试算");
        showBackwardView(true);
        showForwardView(true);

        String[] titlehjzl = {"有变化","无变化"};
        hjzl.setSpinnerAdapter(new TitleSpinnerAdapter(DwhjssActivity.this,titlehjzl));
        hjzl.setSelection(0);
        hjzl.setPrompttitle("请选择");
        // Only this listener assigns hjzlString, which the detail search sends as TI_DpType.
        hjzl.setSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position == 0){
                    hjzlString = "1";
                }else if(position == 1){
                    hjzlString = "2";
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Passes the detail reply's filename1 under the key "fliename", along with the hsje title
        // and info.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DwhjssActivity.this,DwhjssNextActivity.class);
                intent.putExtra("fliename",dkmxcxBean.getFilename1());
                intent.putExtra("hsjeTitle",hsjeTitle);
                intent.putExtra("hsjeInfo",hsjeInfo);
                startActivity(intent);
            }
        });

        // getDefaultTime formats startCalendar, so it must hold the current time before that call;
        // this makes the default start month the current month.
        startCalendar.setTime(new Date());
        getDefaultTime();
        tv_start.setText(default_startday);
        tv_end.setText(curday);
        // Listeners are attached after the defaults exist, because the pickers and the search read
        // them.
        oncliclistener();

        // Starts the request chain: slh first, then unit info.
        httpRequestGetSlh();
    }

    @Override
    protected void findView() {
        layout_start = (LinearLayout) findViewById(R.id.layout_start);
        layout_end = (LinearLayout) findViewById(R.id.layout_end);
        tv_start = (TextView) findViewById(R.id.tv_startdate);
        tv_end = (TextView) findViewById(R.id.tv_enddate);
        dwmc = (TextView) findViewById(R.id.dwmc);
        dwzh = (TextView) findViewById(R.id.dwzh);
        hjzl = (TitleSpinnerLayout) findViewById(R.id.hjzl);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_search = (Button) findViewById(R.id.btn_search);
        expandlistview = (ExpandListView) findViewById(R.id.expandlistview);
        sv = (ScrollView) findViewById(R.id.sv);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_dwhjss;
    }

    /**
     * Network callbacks post codes 50 and 51 here rather than updating views themselves. The
     * no-argument Handler runs them on the looper of the thread that builds the activity.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Flattens the nested result lists in order, and the last entry of every list gets
                // format "dkmx" in place of its own. For example, lists of 3 and 2 entries yield 5
                // rows, with the 3rd and 5th marked dkmx.
                case 50://单位汇缴试算明细
                    if (dkmxcxBean != null) {
                        rList = new ArrayList<>();
                        for (int i = 0; i < dkmxcxBean.getResult().size(); i++) {
                            for (int j = 0; j < dkmxcxBean.getResult().get(i).size(); j++) {
                                if(j==dkmxcxBean.getResult().get(i).size()-1){
                                    CommonBean bean = new CommonBean();
                                    bean.setTitle(dkmxcxBean.getResult().get(i).get(j).getTitle());
                                    bean.setName(dkmxcxBean.getResult().get(i).get(j).getName());
                                    bean.setInfo(dkmxcxBean.getResult().get(i).get(j).getInfo());
                                    bean.setFormat("dkmx");
                                    rList.add(bean);
                                }else{
                                    CommonBean bean = new CommonBean();
                                    bean.setTitle(dkmxcxBean.getResult().get(i).get(j).getTitle());
                                    bean.setName(dkmxcxBean.getResult().get(i).get(j).getName());
                                    bean.setInfo(dkmxcxBean.getResult().get(i).get(j).getInfo());
                                    bean.setFormat(dkmxcxBean.getResult().get(i).get(j).getFormat());
                                    rList.add(bean);
                                }
                            }
                        }
                    }

                    // If several rows are named hsje, the last one wins, because the loop keeps
                    // overwriting.
                    for (int i = 0; i < rList.size(); i++) {
                        if(rList.get(i).getName().equals("hsje")){
                            hsjeTitle = rList.get(i).getTitle();
                            hsjeInfo = rList.get(i).getInfo();
                        }
                    }

                    DkmxcxAdapter adapter = new DkmxcxAdapter(DwhjssActivity.this, rList);
                    expandlistview.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    dialogdismiss();
                    // The button can now pass a filename, since dkmxcxBean holds a successful
                    // reply.
                    btn_next.setVisibility(View.VISIBLE);
                    break;
                case 51:
                    if (spxxcxBean != null) {
                        mList = new ArrayList<>();
                        for (int i = 0; i < spxxcxBean.getResult().size(); i++) {
                            // Keeps the info of the entry named accstate; the last such entry
                            // wins.
                            if(spxxcxBean.getResult().get(i).getName().equals("accstate")){
                                accstate = spxxcxBean.getResult().get(i).getInfo();
                            }
                        }
                    }
                    // Reaching this line requires both the slh call and the unit info call to have
                    // succeeded.
                    sv.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /***
     * 获取slh
     */
    private void httpRequestGetSlh() {
        // A local ProgressHUD, which both the success and error paths below dismiss directly.
        final ProgressHUD mprogressHUD = ProgressHUD.show(this, "请稍候...", false, false, null);
        JSONObject object = new JSONObject();
        api.getCommonYbNk(object.toString(), "5064", "https://api.example/miapp/App00047100.A0501./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("response", result);
                mprogressHUD.dismiss();
                getSlhBean = GsonUtils.stringToObject(result, new GetSlhBean());
                if (getSlhBean != null) {
                    // Only recode "000000" moves on: the instance is stored, and the unit info
                    // request is fired from inside this callback, so the two calls never overlap.
                    if (getSlhBean.getRecode().equals("000000")) {
                        instance = getSlhBean.getInstance();
                        httpRequest();
                    } else {
                        dialogdismiss();
                        Toast.makeText(DwhjssActivity.this, getSlhBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(DwhjssActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are told apart by the exception's text. Only these two kinds show a
                // message; every error closes this dialog before the base callback runs.
                if (ex.toString().contains("ConnectException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                mprogressHUD.dismiss();
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    private void httpRequestMX() {
        // Assigns the inherited mprogressHUD field rather than a local.
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject object = new JSONObject();
        // Dates go out as "yyyyMM", which is the "yyyy-MM" text with the dash removed. If
        // hjzlString or instance is still null, org.json's put drops that key instead of storing a
        // value.
        try {
            object.put("TI_UnitAccNum", BaseApp.getInstance().getUnitaccnum());
            object.put("UPFILENAME", "");
            object.put("TI_DpType", hjzlString);
            object.put("TI_BusiEndDate",tv_end.getText().toString().trim().replace("-", ""));
            object.put("TI_BusiBeginDate", tv_start.getText().toString().trim().replace("-", ""));
            object.put("slh",instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
        api.getCommonYbNk(object.toString(), "5919", "https://api.example/miapp/App00047100.A0325./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("response",result);
                dialogdismiss();
                dkmxcxBean = GsonUtils.stringToObject(result,new DwhjssdwmxBean());
                if(dkmxcxBean != null){
                    // Success hands off to message 50. Any other recode shows the server's msg and
                    // leaves the previously shown rows in place.
                    if(dkmxcxBean.getRecode().equals("000000")){
                        handler.sendEmptyMessage(50);
                    }else{
                        Toast.makeText(DwhjssActivity.this, dkmxcxBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(DwhjssActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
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
     * Fetches unit info by account number alone; it is called only from the slh success callback.
     */
    private void httpRequest() {
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject object = new JSONObject();
        try {
            object.put("unitaccnum", BaseApp.getInstance().getUnitaccnum());
        } catch (Exception e) {
            e.printStackTrace();
        }
        api.getCommonYbNk(object.toString(), "5919", "https://api.example/miapp/App00047100.A0320./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("response",result);
                dialogdismiss();
                spxxcxBean = GsonUtils.stringToObject(result,new DwhjssBean());
                if(spxxcxBean != null){
                    // Success hands off to message 51, which reads accstate and shows the form.
                    if(spxxcxBean.getRecode().equals("000000")){
                        handler.sendEmptyMessage(51);
                    }else{
                        Toast.makeText(DwhjssActivity.this, spxxcxBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(DwhjssActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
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
     * The picker edits only year and month. The new month is checked against the other end of the
     * range, held in starttime or endtime rather than read from the text views.
     */
    public void showDatePicker(final int id) {
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                selectDate = getTime(date);
                if (id == R.id.tv_startdate) {
                    judgeParams(selectDate, endtime,id);
                } else if (id == R.id.tv_enddate) {
                    judgeParams(starttime, selectDate,id);
                }
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(20)
                .setTitleSize(20)
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setTextColorCenter(Color.BLACK)//设置选中item的字体颜色
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.BLUE)
                .setCancelColor(Color.GRAY)
                .isCenterLabel(false)
                .build();
        // Opens on the last accepted month for that field, or the current month if none has been
        // accepted.
        if (id == R.id.tv_startdate) {
            pvTime.setDate(startCalendar);
        } else if (id == R.id.tv_enddate) {
            pvTime.setDate(endCalendar);
        }
        pvTime.show();
    }

    /**
     * Formats as "yyyy-MM", the shape that judgeParams, the text views and the request all rely
     * on.
     */
    public String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.SIMPLIFIED_CHINESE);
        return format.format(date);
    }

    /**
     * Results 0 and 1 from DateTimeUtil.isDateToBigger accept the pick, and -1 rejects it with a
     * toast chosen by the field's id. Any other result matches no case and changes nothing.
     */
    public void judgeParams(String start, String end,int id) {
        switch (DateTimeUtil.isDateToBigger(start, end)) {
            case -1:

                if (id == R.id.tv_startdate) {
                    ToastUtils.showShort(DwhjssActivity.this, "试算日期不能小于当前日期！");
                }else if (id == R.id.tv_enddate) {
                    ToastUtils.showShort(DwhjssActivity.this, "结束时间不能小于开始时间！");
                }
                break;
            case 0:
            case 1:
                // An accepted start month updates starttime, default_startday, startCalendar and
                // the text view. It then empties the list and hides the next button, so old
                // results cannot be passed on.
                if (id == R.id.tv_startdate) {
                    try {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
                        Date picked = format.parse(selectDate);
                        Date earliest = format.parse(minDate);
                        starttime = selectDate;
                        default_startday = starttime;
                        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM");
                        Date parse = format1.parse(selectDate);
                        startCalendar.setTime(parse);
                        tv_start.setText(starttime);
                        rList = new ArrayList<>();
                        DkmxcxAdapter adapter = new DkmxcxAdapter(DwhjssActivity.this, rList);
                        expandlistview.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        btn_next.setVisibility(View.GONE);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (id == R.id.tv_enddate) {
                    try {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
                        // A parsed "yyyy-MM" is midnight on the first of that month. So the
                        // current month always passes, and any later month is refused.
                        Date maxdate = format.parse(selectDate);
                        long time = maxdate.getTime();
                        long now = new Date().getTime();
                        long moreTime = time - now;
                        // The limit is the current moment, taken anew for each end pick.
                        if (moreTime > 0) {
                            ToastUtils.showShort(DwhjssActivity.this, "结束日期不能大于当前日期！");
                        } else {
                            // An accepted end month updates endtime, curday, endCalendar and the
                            // text view, then clears the results the same way a start pick does.
                            endtime = selectDate;
                            curday = endtime;
                            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM");
                            Date parse = format1.parse(selectDate);
                            endCalendar.setTime(parse);
                            tv_end.setText(endtime);
                            rList = new ArrayList<>();
                            DkmxcxAdapter adapter = new DkmxcxAdapter(DwhjssActivity.this, rList);
                            expandlistview.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            btn_next.setVisibility(View.GONE);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Builds the default range from the calendars: the start is startCalendar's month and the end
     * is endCalendar's, both as "yyyy-MM".
     */
    public void getDefaultTime() {
        Date date = startCalendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        String startMonth = format.format(date);
        minCalendar.setTime(new Date());
        minCalendar.add(Calendar.YEAR, -10);
        Date mindate = minCalendar.getTime();
        // minDate is the month ten years before now, in the same "yyyy-MM" form.
        minDate = new SimpleDateFormat("yyyy-MM").format(mindate);
        mEndYear = endCalendar.get(Calendar.YEAR);
        mEndMonth = endCalendar.get(Calendar.MONTH);
        default_startday = startMonth;
        // Pads the one-based month to two digits: month index 8 becomes "09" and index 10 becomes
        // "11", matching the "yyyy-MM" format used elsewhere.
        curday = mEndYear+"-"+((mEndMonth+1)<10?("0"+(mEndMonth+1)):(mEndMonth+1));
        starttime = default_startday;
        endtime = curday;
    }

    private void oncliclistener() {
        // Each date row opens the picker with the id of the text view it fills, and that id
        // selects the branch in showDatePicker and judgeParams.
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
                // Searches with whatever the text views, hjzlString and instance hold at the
                // moment of the click.
                httpRequestMX();
            }
        });

    }
}
