/*
 * Lets the user enter a personal account number, a date range and a record type, then queries a
 * remote service and opens a result screen with the returned fields. initParams fills the unit
 * fields from BaseApp, starts the dictionary request (httpRequestDjzd) and sets the default range:
 * from three months ago to today, with starts no earlier than three years ago. Date picks pass
 * through showDatePicker and judgeParams, which keep starttime/endtime, the calendars and the two
 * text views in step. The search button calls httpRequestMX; on success it posts message 51 to the
 * handler, which flattens the result, swaps dictionary codes in djzdBean for titles and starts
 * GrfcqfdjbcxResultActivity.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.TitleSpinnerAdapter;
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
import com.melriza.hhhtgjj.view.TitleSpinnerLayout;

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

public class GrfcqfdjbcxActivity extends BaseActivity {
    private LinearLayout layout_start, layout_end;
    private TextView tv_start, tv_end;
    private TextView dwzh, dwmc, jgdm;
    private EditText grzh;
    private ScrollView sv;
    private Button btn_search;
    private TitleSpinnerLayout lx;

    /**
     * Set in getDefaultTime as today minus three years in yyyy-MM-dd, and judgeParams compares
     * each picked start day against it.
     */
    private String minDate;//能查询的时间的最小值
    /**
     * Start-date calendar: moved to three months back in initParams, reset to each accepted start
     * day, and used to preset the start picker.
     */
    final Calendar c = Calendar.getInstance();
    /**
     * Only used by getDefaultTime to work out minDate.
     */
    final Calendar c1 = Calendar.getInstance();
    /**
     * End-date calendar: holds the time the activity was created until an end day is accepted; it
     * seeds curday and presets the end picker.
     */
    final Calendar c2 = Calendar.getInstance();
    /**
     * The strings shown in tv_start and tv_end; judgeParams updates them together with starttime
     * and endtime.
     */
    private String default_startday, curday;

    /**
     * Only read inside getDefaultTime to assemble curday; the month is Calendar's 0-based value.
     */
    private int mEndYear, mEndMonth, mEndDay;

    /**
     * The bounds judgeParams uses for its order check; the request itself reads the text views,
     * which judgeParams sets to the same values.
     */
    private String starttime, endtime;
    /**
     * Last day chosen in the picker, written by the picker callback and read again inside
     * judgeParams, so judgeParams relies on the callback setting it first.
     */
    private String selectDate;
    /**
     * Sent as changflag: "" for position 0, "0" for position 1, "1" for position 2; null until the
     * spinner reports a selection.
     */
    private String lxstring;

    /**
     * Parsed query response, written in httpRequestMX's onSuccess and read by the handler.
     */
    private DkmxcxBean spxxcxBean;
    /**
     * Flattened fields built by the handler and passed to the result screen.
     */
    private List<CommonBean> mList;
    private ExpandListView expandlistview;
    /**
     * Dictionary response from httpRequestDjzd, which the handler uses to turn codes into titles.
     */
    private DjzdBean djzdBean;

    /**
     * Processes the query result on the main thread; message 51 is the only one it acts on.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 51) {
                if (spxxcxBean != null) {
                    mList = new ArrayList<>();
                    // Each inner list of the result is one record and each element is one field,
                    // so the output keeps record order; for example, two records of three fields
                    // give six entries.
                    for (int i = 0; i < spxxcxBean.getResult().size(); i++) {
                        for (int j = 0; j < spxxcxBean.getResult().get(i).size(); j++) {
                            // The last field of each record gets format "dkmx" while the other
                            // fields keep their own format; in a three-field record, indices 0 and
                            // 1 keep theirs and index 2 gets "dkmx".
                            if (j == spxxcxBean.getResult().get(i).size() - 1) {
                                CommonBean commonBean = new CommonBean();
                                commonBean.setTitle(spxxcxBean.getResult().get(i).get(j).getTitle());
                                commonBean.setName(spxxcxBean.getResult().get(i).get(j).getName());
                                commonBean.setInfo(spxxcxBean.getResult().get(i).get(j).getInfo());
                                commonBean.setFormat("dkmx");
                                mList.add(commonBean);
                            } else {
                                CommonBean commonBean = new CommonBean();
                                commonBean.setTitle(spxxcxBean.getResult().get(i).get(j).getTitle());
                                commonBean.setName(spxxcxBean.getResult().get(i).get(j).getName());
                                commonBean.setInfo(spxxcxBean.getResult().get(i).get(j).getInfo());
                                commonBean.setFormat(spxxcxBean.getResult().get(i).get(j).getFormat());
                                mList.add(commonBean);
                            }
                        }
                    }
                }
                // With no fields it only shows a toast and stays on this screen.
                if (mList.size() == 0) {
                    Toast.makeText(GrfcqfdjbcxActivity.this, "暂无信息", Toast.LENGTH_SHORT).show();
                } else {
                    // For fields named changeflag, sealreason, tradetype and accinstcode, the code
                    // in info is replaced by the title of the dictionary option whose info matches
                    // it; a code with no match is left as it is.
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).getName().equals("changeflag")) {
                            for (int j = 0; j < djzdBean.getFcqfbz_options().size(); j++) {
                                if (mList.get(i).getInfo().equals(djzdBean.getFcqfbz_options().get(j).getInfo())) {
                                    mList.get(i).setInfo(djzdBean.getFcqfbz_options().get(j).getTitle());
                                }
                            }
                        }
                        if (mList.get(i).getName().equals("sealreason")) {
                            for (int j = 0; j < djzdBean.getFcqfyy_options().size(); j++) {
                                if (mList.get(i).getInfo().equals(djzdBean.getFcqfyy_options().get(j).getInfo())) {
                                    mList.get(i).setInfo(djzdBean.getFcqfyy_options().get(j).getTitle());
                                }
                            }
                        }
                        if (mList.get(i).getName().equals("tradetype")) {
                            for (int j = 0; j < djzdBean.getYxbz_options().size(); j++) {
                                if (mList.get(i).getInfo().equals(djzdBean.getYxbz_options().get(j).getInfo())) {
                                    mList.get(i).setInfo(djzdBean.getYxbz_options().get(j).getTitle());
                                }
                            }
                        }
                        if (mList.get(i).getName().equals("accinstcode")) {
                            for (int j = 0; j < djzdBean.getInstcode_options().size(); j++) {
                                if (mList.get(i).getInfo().equals(djzdBean.getInstcode_options().get(j).getInfo())) {
                                    mList.get(i).setInfo(djzdBean.getInstcode_options().get(j).getTitle());
                                }
                            }
                        }
                    }
                    // The list goes through the Intent as a Serializable extra under "list", the
                    // key the result screen reads.
                    Intent intent = new Intent(GrfcqfdjbcxActivity.this, GrfcqfdjbcxResultActivity.class);
                    intent.putExtra("list", (Serializable) mList);
                    startActivity(intent);
                }
            }
        }
    };

    @Override
    protected void initParams() {
        // Unit account, unit name and institution code come from the BaseApp singleton;
        // httpRequestMX sends the same BaseApp values, not the text of these views.
        dwzh.setText(BaseApp.getInstance().getUnitaccnum());
        dwmc.setText(BaseApp.getInstance().getUnitaccname());
        jgdm.setText(BaseApp.getInstance().getInscode());
        setTitle("个人封存启封登记簿查询");
        showBackwardView(true);
        showForwardView(true);
        // Started first because its result is needed later to translate codes, and its callback is
        // the only place that makes sv visible.
        httpRequestDjzd();
        c.setTime(new Date());//取出系统当前时间
        // Calendar.add clamps the day, so the 31st moved back into a 30-day month becomes the
        // 30th.
        c.add(Calendar.MONTH, -3);
        // Must run after c is moved, because it reads c to build default_startday.
        getDefaultTime();
        tv_start.setText(default_startday);
        tv_end.setText(curday);
        // Spinner positions 0–2 map to lxstring in the listener below.
        String[] titlelx = {"全部", "启封", "封存"};
        lx.setTitle("类型");
        lx.setTextSize(18);
        lx.setSpinnerAdapter(new TitleSpinnerAdapter(GrfcqfdjbcxActivity.this, titlelx));
        lx.setSelection(0);
        lx.setPrompttitle("请选择");
        lx.setSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    lxstring = "";
                } else if (position == 1) {
                    lxstring = "0";
                } else if (position == 2) {
                    lxstring = "1";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Click handlers are attached last, after the views and the default dates are set.
        oncliclistener();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_grfcqfdjbcx;
    }

    @Override
    protected void findView() {
        layout_start = (LinearLayout) findViewById(R.id.layout_start);
        layout_end = (LinearLayout) findViewById(R.id.layout_end);
        tv_start = (TextView) findViewById(R.id.tv_startdate);
        tv_end = (TextView) findViewById(R.id.tv_enddate);
        dwzh = (TextView) findViewById(R.id.dwzh);
        dwmc = (TextView) findViewById(R.id.dwmc);
        grzh = (EditText) findViewById(R.id.grzh);
        jgdm = (TextView) findViewById(R.id.jgdm);
        sv = (ScrollView) findViewById(R.id.sv);
        btn_search = (Button) findViewById(R.id.btn_search);
        expandlistview = (ExpandListView) findViewById(R.id.expandlistview);
        lx = (TitleSpinnerLayout) findViewById(R.id.lx);
    }

    private void httpRequestMX() {//加载封存启封登记簿查询接口
        // The progress HUD is closed through dialogdismiss in onSuccess, onError and onFinished.
        mprogressHUD = ProgressHUD.show(GrfcqfdjbcxActivity.this, "加载中...", false, false, null);
        JSONObject object = new JSONObject();
        try {
            // The account is trimmed; the dates are taken from the text views in yyyy-MM-dd, and
            // changflag comes from lxstring.
            object.put("AccNum", grzh.getText().toString().trim());
            object.put("AgentInstCode", BaseApp.getInstance().getInscode());
            object.put("SettleOp", "");
            object.put("UnitAccNum", BaseApp.getInstance().getUnitaccnum());
            object.put("bgDate", tv_start.getText().toString().trim());
            object.put("endDate", tv_end.getText().toString().trim());
            object.put("changflag", lxstring);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request body is the JSON string with service code "5059"; the callback receives the
        // raw response text.
        api.getCommonYbNk(object.toString(), "5059", "https://gateway.example/miapp/YOUR_APP_ID.A0326./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("response", response);
                dialogdismiss();
                // A null bean means the response could not be parsed into DkmxcxBean, which gets
                // its own toast.
                spxxcxBean = GsonUtils.stringToObject(response, new DkmxcxBean());
                if (spxxcxBean != null) {
                    if (spxxcxBean.getRecode().equals("000000")) {
                        // Only recode "000000" moves on to the handler; any other code shows the
                        // server's msg.
                        handler.sendEmptyMessage(51);
                    } else {
                        Toast.makeText(GrfcqfdjbcxActivity.this, spxxcxBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(GrfcqfdjbcxActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // Errors are matched by the exception's toString containing the class name; only
                // connection and timeout errors show a message, and all others just close the HUD.
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                // Closing the HUD again here covers paths where neither onSuccess nor onError
                // closed it.
                dialogdismiss();
                super.onFinished();
            }
        });
    }

    /**
     * The id says which field is being edited: the picker opens at c for the start and c2 for the
     * end, and the chosen day is validated against the other current bound.
     */
    public void showDatePicker(final int id) { //自定义日期选择器  点击两个textview
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Set before judgeParams runs, because judgeParams parses selectDate again.
                selectDate = getTime(date);

                if (id == R.id.tv_startdate) {
                    // A new start is checked against the current endtime, and a new end against
                    // the current starttime.
                    judgeParams(selectDate, endtime, id);
                } else if (id == R.id.tv_enddate) {
                    judgeParams(starttime, selectDate, id);
                }
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY).setCancelText("取消")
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

        if (id == R.id.tv_startdate) {
            pvTime.setDate(c);
        } else if (id == R.id.tv_enddate) {
            pvTime.setDate(c2);
        }

        pvTime.show();
    }

    /**
     * Formats as yyyy-MM-dd, the format that every comparison, text view and request here uses.
     */
    public String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);

        return format.format(date);
    }

    /**
     * Uses DateTimeUtil.isDateStartSmaller: -1 rejects the pick with a toast, 0 and 1 go on to the
     * range check for that field, and any other value changes nothing.
     */
    public void judgeParams(String bday, String eday, int id) {
        switch (DateTimeUtil.isDateStartSmaller(bday, eday)) {
            case -1://如果bday >  eday  返回-1
                if (id == R.id.tv_startdate) {
                    ToastUtils.showShort(GrfcqfdjbcxActivity.this, "开始时间不能大于结束时间！");
                } else if (id == R.id.tv_enddate) {
                    ToastUtils.showShort(GrfcqfdjbcxActivity.this, "结束时间不能小于开始时间！");
                }
                break;
            case 1:
            case 0://如果bday <  eday  返回1   如果bday = eday  返回0
                if (id == R.id.tv_startdate) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date bdt;
                    try {
                        bdt = sdf.parse(selectDate);//当前选的时间
                        //能够查询的时间最小值
                        Date mindt = sdf.parse(minDate);//系统日期-三年
                        // Both dates are parsed at midnight, so a pick equal to minDate gives 0
                        // and is accepted, while one day earlier gives a negative value and is
                        // rejected.
                        long distance = bdt.getTime() - mindt.getTime();//比较能查询的时间最小值和当前选的时间值  后者-前者
                        if (distance < 0) {
                            //超过能查询的最小时间
                            ToastUtils.showShort(GrfcqfdjbcxActivity.this, "只能查询近三年的明细！");
                        } else {
                            // An accepted start updates starttime, default_startday, c and
                            // tv_start together, so the next start picker opens on it.
                            starttime = selectDate;
                            default_startday = selectDate;
                            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                            Date date = null;
                            try {
                                date = sf.parse(selectDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            c.setTime(date);
                            tv_start.setText(starttime);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (id == R.id.tv_enddate) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date bdt;
                    Date bdt1;
                    try {
                        bdt = sdf.parse(selectDate);//手机当前选的日期

                        // Compared with the current moment: the picked day is midnight, so today
                        // gives a negative distance and is allowed, while tomorrow is positive and
                        // rejected.
                        Calendar cl = Calendar.getInstance();
                        bdt1 = cl.getTime();//系统当前日期
                        long distance = bdt.getTime() - bdt1.getTime();//比较手机当前选的日期和系统当前日期   后者-前者
                        if (distance > 0) {
                            ToastUtils.showShort(GrfcqfdjbcxActivity.this, "结束日期不能大于当前日期！");
                        } else {
                            // An accepted end updates endtime, curday, c2 and tv_end together, so
                            // the next end picker opens on it.
                            endtime = selectDate;
                            curday = selectDate;
                            SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd");
                            Date date = null;
                            try {
                                date = sfd.parse(selectDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            c2.setTime(date);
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
     * Builds minDate from today minus three years, default_startday from c and curday from c2,
     * then resets starttime and endtime to those defaults.
     */
    public void getDefaultTime() {
        Date defaultstart = c.getTime();//默认开始日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        c1.setTime(new Date());
        c1.add(Calendar.YEAR, -3);//能查到的时间最小值
        Date mindate = c1.getTime();
        minDate = new SimpleDateFormat("yyyy-MM-dd").format(mindate);

        mEndYear = c2.get(Calendar.YEAR);
        mEndMonth = c2.get(Calendar.MONTH);//月份从0开始
        mEndDay = c2.get(Calendar.DATE);
        default_startday = sdf.format(defaultstart);
        // Month and day are zero-padded by hand; month index 2 and day 7 give "-03-07", which
        // matches the yyyy-MM-dd strings from getTime.
        curday = mEndYear + "-" + ((mEndMonth + 1 < 10) ? ("0" + (mEndMonth + 1)) : (mEndMonth + 1)) + "-" +
                ((mEndDay < 10) ? ("0" + mEndDay) : (mEndDay));
        starttime = default_startday;
        endtime = curday;
    }

    /**
     * Wires the two date rows to showDatePicker and the search button to httpRequestMX.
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
                // A blank or whitespace-only account number stops the search before any request is
                // sent.
                if (grzh.getText().toString().trim().equals("")) {
                    Toast.makeText(GrfcqfdjbcxActivity.this, "请输入个人账号", Toast.LENGTH_SHORT).show();
                } else {
                    httpRequestMX();
                }
            }
        });
    }

    private void httpRequestDjzd() {//加载字典项接口
        mprogressHUD = ProgressHUD.show(GrfcqfdjbcxActivity.this, "加载中...", false, false, null);
        JSONObject object = new JSONObject();
        // Sends an empty JSON object with service code "5057".
        api.getCommonYbNk(object.toString(), "5057", "https://gateway.example/miapp/YOUR_APP_ID.A0801./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("response", response);
                djzdBean = GsonUtils.stringToObject(response, new DjzdBean());
                if (djzdBean != null) {
                    if (djzdBean.getRecode().equals("000000")) {
                        // On success the HUD is closed directly and sv is made visible; on failure
                        // sv stays as the layout left it.
                        mprogressHUD.dismiss();
                        sv.setVisibility(View.VISIBLE);
                    } else {
                        dialogdismiss();
                        Toast.makeText(GrfcqfdjbcxActivity.this, djzdBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogdismiss();
                    Toast.makeText(GrfcqfdjbcxActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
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
                // Unlike the query request, onFinished does not close the HUD here; onSuccess and
                // onError do that.
                super.onFinished();
            }
        });
    }
}
