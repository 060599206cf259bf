/*
 * Queries a withholding unit's temporary-receipt registrations. Setup shows the unit number held
 * by BaseApp and fetches option lists. The handler turns those lists into three spinners, and each
 * spinner's selection stores an option code in a field. The date range starts at three months ago
 * through today; the pickers change it only when start stays not after end, start is no earlier
 * than three years back, and end is not in the future. The search button posts the codes, dates
 * and unit number. A successful reply is flattened into CommonBean rows, its codes are replaced
 * with titles, and the rows are sent to DkdwzskdjcxResultActivity.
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

//代扣单位暂收款登记查询
public class DkdwzskdjcxActivity extends BaseActivity {
    private LinearLayout layout_start;
    private LinearLayout layout_end;
    private TextView tv_start;
    private TextView tv_end;
    private TextView dkdwbh;
    private TitleSpinnerLayout lszt;
    private TitleSpinnerLayout rzbz;
    private TitleSpinnerLayout djglb;
    private Button btn_search;
    private ExpandListView expandlistview;
    private DjzdBean djzdBean;
    private ScrollView sv;
    /**
     * Seeds the start picker; initParams moves it back three months, and judgeParams resets it to
     * each accepted start date so the picker reopens there.
     */
    final Calendar startCalendar = Calendar.getInstance();
    /**
     * Set to now minus three years in getDefaultTime and formatted into minDate, the earliest
     * start date judgeParams accepts.
     */
    final Calendar minCalendar = Calendar.getInstance();
    /**
     * Keeps its creation time until an end date is accepted; getDefaultTime reads its year, month
     * and day to build curday.
     */
    final Calendar endCalendar = Calendar.getInstance();

    /**
     * Holds the info code, not the display title, of the state spinner's selection; stays null
     * until the handler has filled the spinner and the listener has fired, and is sent as "state".
     */
    private String lsztString;
    /**
     * Info code of the chrflag spinner's selection, sent as "chrflag"; null until a selection is
     * reported.
     */
    private String rzztString;
    /**
     * Info code of the instcode spinner's selection, sent as "instcode"; null until a selection is
     * reported.
     */
    private String djglbString;
    /**
     * Last parsed detail reply, written in the httpRequestMX callback before message 51 is sent
     * and read by the handler.
     */
    private DkmxcxBean spxxcxBean;

    /**
     * Accepted range bounds in yyyy-MM-dd that judgeParams compares a new pick against; the query
     * itself reads the text views instead.
     */
    private String starttime;
    private String endtime;
    private String curday;
    private String default_startday;
    private String minDate;
    /**
     * Last date chosen in the picker; judgeParams re-parses this field rather than its arguments,
     * so it must be set before judgeParams runs.
     */
    private String selectDate;
    /**
     * Parts of endCalendar used to format curday; mEndMonth is the zero-based Calendar.MONTH
     * value.
     */
    private int mEndYear;
    private int mEndMonth;
    private int mEndDay;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 50://代码说明查询成功
                    if (djzdBean != null) {
                        // Parallel title and info arrays let a spinner position map straight to
                        // the code that is sent; picking position 2 in lszt stores state option
                        // 2's info in lsztString.
                        String[] lszt_array = new String[djzdBean.getState_options().size()];
                        String[] lsztFormat_array = new String[djzdBean.getState_options().size()];
                        String[] rzbz_array = new String[djzdBean.getChrflag_options().size()];
                        String[] rzbzFormat_array = new String[djzdBean.getChrflag_options().size()];
                        String[] djglb_array = new String[djzdBean.getInstcode1_options().size()];
                        String[] djglbFormat_array = new String[djzdBean.getInstcode1_options().size()];
                        for (int i = 0; i < djzdBean.getState_options().size(); i++) {
                            lszt_array[i] = djzdBean.getState_options().get(i).getTitle();
                            lsztFormat_array[i] = djzdBean.getState_options().get(i).getInfo();
                        }
                        for (int i = 0; i < djzdBean.getChrflag_options().size(); i++) {
                            rzbz_array[i] = djzdBean.getChrflag_options().get(i).getTitle();
                            rzbzFormat_array[i] = djzdBean.getChrflag_options().get(i).getInfo();
                        }
                        for (int i = 0; i < djzdBean.getInstcode1_options().size(); i++) {
                            djglb_array[i] = djzdBean.getInstcode1_options().get(i).getTitle();
                            djglbFormat_array[i] = djzdBean.getInstcode1_options().get(i).getInfo();
                        }
                        // The three spinners are built the same way, each from its own option list
                        // and writing its own field.
                        lszt.setSpinnerAdapter(new TitleSpinnerAdapter(DkdwzskdjcxActivity.this, lszt_array));
                        lszt.setSelection(0);
                        lszt.setPrompttitle("请选择");
                        lszt.setSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                lsztString = lsztFormat_array[position];
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }


                        });
                        rzbz.setSpinnerAdapter(new TitleSpinnerAdapter(DkdwzskdjcxActivity.this, rzbz_array));
                        rzbz.setSelection(0);
                        rzbz.setPrompttitle("请选择");
                        rzbz.setSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                rzztString = rzbzFormat_array[position];
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }


                        });
                        djglb.setSpinnerAdapter(new TitleSpinnerAdapter(DkdwzskdjcxActivity.this, djglb_array));
                        djglb.setSelection(0);
                        djglb.setPrompttitle("请选择");
                        djglb.setSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                djglbString = djglbFormat_array[position];
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }


                        });
                        // The scroll view is made visible only here, once the spinners hold data.
                        sv.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(DkdwzskdjcxActivity.this, "数据异常,请稍候再试", Toast.LENGTH_SHORT).show();
                    }

                    break;
                // Each inner list of the result is one record, and its fields are appended to one
                // flat list in order.
                case 51://查询明细信息成功
                    if (spxxcxBean != null) {
                        mList = new ArrayList<>();
                        for (int i = 0; i < spxxcxBean.getResult().size(); i++) {
                            for (int j = 0; j < spxxcxBean.getResult().get(i).size(); j++) {
                                // The last field of each record gets format "dkmx" in place of its
                                // own. For two records of three fields, the list has six beans and
                                // positions 2 and 5 carry "dkmx".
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
                    //将tradetype、chrflag的代码转换为名称
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).getName().equals("tradetype")) {
                            for (int j = 0; j < djzdBean.getState_options().size(); j++) {
                                if (mList.get(i).getInfo().equals(djzdBean.getState_options().get(j).getInfo())) {
                                    mList.get(i).setInfo(djzdBean.getState_options().get(j).getTitle());
                                }
                            }
                        }
                        if (mList.get(i).getName().equals("chrflag")) {
                            for (int j = 0; j < djzdBean.getChrflag_options().size(); j++) {
                                if (mList.get(i).getInfo().equals(djzdBean.getChrflag_options().get(j).getInfo())) {
                                    mList.get(i).setInfo(djzdBean.getChrflag_options().get(j).getTitle());
                                }
                            }
                        }
                    }

                    // An empty result shows a toast and stays here. Otherwise the whole list goes
                    // to the result screen as the "list" extra; the Serializable cast holds
                    // because mList is built as an ArrayList.
                    if (mList.size() == 0) {
                        Toast.makeText(DkdwzskdjcxActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(DkdwzskdjcxActivity.this, DkdwzskdjcxResultActivity.class);
                        intent.putExtra("list", (Serializable) mList);
                        startActivity(intent);
                    }
                    break;
            }
        }


    };

    @Override
    protected int getLayout() {
        return R.layout.activity_dkdwzskdjcx;
    }

    @Override
    protected void initParams() {
        if (BaseApp.getInstance().getDkdwbh().equals("")) {
            showMsgDialogtishi(this, "当前账户不存在代扣单位编号", true);
        } else {
            dkdwbh.setText(BaseApp.getInstance().getDkdwbh());
            httpRequest();
        }
        setTitle("代扣单位暂收款登记查询");
        showBackwardView(true);
        showForwardView(true);
        //默认显示三个月前至今的数据 yyyy-MM-dd
        startCalendar.setTime(new Date());
        // Must happen before getDefaultTime, which formats startCalendar into default_startday;
        // Calendar clamps the day when the target month is shorter.
        startCalendar.add(Calendar.MONTH, -3); // 3个月前
        getDefaultTime();
        tv_start.setText(default_startday);
        tv_end.setText(curday);

        // Click handlers are attached last, after the date fields they use have been initialised.
        oncliclistener();
    }

    @Override
    protected void findView() {
        layout_start = (LinearLayout) findViewById(R.id.layout_start);
        layout_end = (LinearLayout) findViewById(R.id.layout_end);
        tv_start = (TextView) findViewById(R.id.tv_startdate);
        tv_end = (TextView) findViewById(R.id.tv_enddate);
        dkdwbh = (TextView) findViewById(R.id.dkdwbh);
        lszt = (TitleSpinnerLayout) findViewById(R.id.lszt);
        rzbz = (TitleSpinnerLayout) findViewById(R.id.rzbz);
        djglb = (TitleSpinnerLayout) findViewById(R.id.djglb);
        btn_search = (Button) findViewById(R.id.btn_search);
        expandlistview = (ExpandListView) findViewById(R.id.expandlistview);
        sv = (ScrollView) findViewById(R.id.sv);
        // Spinner text size is set here, once the views are bound.
        lszt.setTextSize(16);
        rzbz.setTextSize(16);
        djglb.setTextSize(16);
    }

    //查询操作
    private void httpRequestMX() {
        mprogressHUD = ProgressHUD.show(DkdwzskdjcxActivity.this, "加载中...", false, false, null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("state", lsztString);
            jsonObject.put("chrflag", rzztString);
            jsonObject.put("enddate", tv_end.getText().toString().trim());
            jsonObject.put("begdate", tv_start.getText().toString().trim());
            jsonObject.put("instcode", djglbString);
            jsonObject.put("unitdednum", BaseApp.getInstance().getDkdwbh());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reply is handled only when it parses and its recode equals "000000"; any other
        // recode shows the server's msg as a toast.
        api.getCommonYbNk(jsonObject.toString(), "7033", "https://gateway.example/miapp/YOUR_APP_ID.A0432./gateway?state=app", new NetCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("response", result);
                dialogdismiss();
                // A null result means the text could not be parsed into DkmxcxBean; that case gets
                // the generic data-error toast.
                spxxcxBean = GsonUtils.stringToObject(result, new DkmxcxBean());
                if (spxxcxBean != null) {
                    if (spxxcxBean.getRecode().equals("000000")) {
                        // The list is built and the next screen is started in the handler instead
                        // of in this callback.
                        handler.sendEmptyMessage(51);
                    } else {
                        Toast.makeText(DkdwzskdjcxActivity.this, spxxcxBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(DkdwzskdjcxActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }


                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // The error is told apart by the exception's text: connection failures and
                // timeouts get their own toasts, and other errors show none here.
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                // The progress dialog is dismissed in onSuccess and onError as well as here,
                // whichever path the request takes.
                dialogdismiss();
                super.onFinished();
            }
        });
    }

    //查询代码说明信息
    private void httpRequest() {
        mprogressHUD = ProgressHUD.show(DkdwzskdjcxActivity.this, "加载中...", false, false, null);
        JSONObject jsonObject = new JSONObject();
        api.getCommonYbNk(jsonObject.toString(), "5057", "https://gateway.example/miapp/YOUR_APP_ID.A0801./gateway?state=app", new NetCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("response", result);
                dialogdismiss();
                djzdBean = GsonUtils.stringToObject(result, new DjzdBean());
                if (djzdBean != null) {
                    if (djzdBean.getRecode().equals("000000")) {
                        // Message 50 fills the spinners and shows the form; other recodes show the
                        // server's message and leave the form as it was.
                        handler.sendEmptyMessage(50);
                    } else {
                        Toast.makeText(DkdwzskdjcxActivity.this, djzdBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(DkdwzskdjcxActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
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
     * Rebuilt on each successful detail query; the code-to-title step edits these beans in place
     * before they are passed on.
     */
    private List<CommonBean> mList;

    /**
     * Each pick is formatted and sent to judgeParams together with the other stored bound. The
     * start row sends the pick as date1 and the end row sends it as date2.
     */
    public void showDatePicker(final int id) {
        //判断开始时间和结束时间的选择逻辑
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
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
        // The picker opens on the last accepted date for that field, or on the default if none was
        // accepted.
        if (id == R.id.tv_startdate) {
            pvTime.setDate(startCalendar);
        } else if (id == R.id.tv_enddate) {
            pvTime.setDate(endCalendar);
        }
        pvTime.show();

    }

    /**
     * A fixed pattern and locale keep the string in the same yyyy-MM-dd form that judgeParams and
     * the request body use.
     */
    public String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
        return format.format(date);
    }

    //判断输入日期参数的逻辑
    public void judgeParams(String date1, String date2, int id) {
        //比较日期大小
        switch (DateTimeUtil.isDateStartSmaller(date1, date2)) {
            case -1:
                if (id == R.id.tv_startdate) {
                    ToastUtils.showShort(this, "开始时间不能大于结束时间！");
                } else if (id == R.id.tv_enddate) {
                    ToastUtils.showShort(this, "结束时间不能小于开始时间！");
                }
                break;
            case 0:
            // 0 and 1 both pass to the range checks, so a start equal to the end is allowed.
            case 1:
                if (id == R.id.tv_startdate) {
                    try {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Date dt1 = simpleDateFormat.parse(selectDate);
                        Date dt2 = simpleDateFormat.parse(minDate);
                        // A start earlier than minDate is rejected. Otherwise starttime,
                        // default_startday, startCalendar and the label are updated together, so
                        // the label, the next comparison and the picker's opening date agree.
                        if (dt1.getTime() - dt2.getTime() < 0) {
                            ToastUtils.showShort(this, "只能查询近三年的明细！");
                            return;
                        }
                        starttime = selectDate;
                        default_startday = selectDate;
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = sdf.parse(selectDate);
                        startCalendar.setTime(date);
                        tv_start.setText(starttime);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (id == R.id.tv_enddate) {
                    try {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Date selDate = simpleDateFormat.parse(selectDate);
                        // The pick parses to midnight, so today passes this check against the
                        // current instant and tomorrow fails it.
                        if (selDate.getTime() - new Date().getTime() > 0) {
                            ToastUtils.showShort(this, "结束日期不能大于当前日期！");
                        } else {
                            // endtime, curday, endCalendar and the label are updated together, the
                            // same way as for the start date.
                            endtime = selectDate;
                            curday = selectDate;
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            Date date = sdf.parse(selectDate);
                            endCalendar.setTime(date);
                            tv_end.setText(endtime);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
                break;

        }
    }

    //yyyy-MM-dd格式的默认日期
    public void getDefaultTime() {
        Date start = startCalendar.getTime();
        SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd"); //yyyy-MM-dd
        minCalendar.setTime(new Date());
        minCalendar.add(Calendar.YEAR, -3); // 3年前
        Date minDates = minCalendar.getTime();
        SimpleDateFormat minFormat = new SimpleDateFormat("yyyy-MM-dd"); //yyyy-MM-dd
        minDate = minFormat.format(minDates);
        mEndYear = endCalendar.get(Calendar.YEAR);
        mEndMonth = endCalendar.get(Calendar.MONTH);
        mEndDay = endCalendar.get(Calendar.DAY_OF_MONTH);
        default_startday = sFormat.format(start);
        curday = mEndYear + "-" + ((mEndMonth + 1 < 10) ? "0" + (mEndMonth + 1) : (mEndMonth + 1)) + "-"
                + ((mEndDay < 10) ? "0" + mEndDay : mEndDay);
        // Seeds the comparison bounds with the defaults, so the first pick is checked against the
        // default range.
        starttime = default_startday;
        endtime = curday;
    }

    /**
     * Both date rows open the picker keyed by their text view's id, which selects the branch in
     * showDatePicker and judgeParams. The search button sends the query without checking the form
     * first.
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
