/*
 * Collects a loan amount, a loan term and a start date, checks them, and posts a request for a
 * repayment-plan trial calculation. initParams sets the start date to today through
 * getDefaultTime. The date picker writes its choice into tv_start, and httpRequest sends that
 * label's text. The search button validates the inputs before calling httpRequest. On a success
 * code with at least one row group, the raw response string goes to HkjhsssResultActivity;
 * otherwise a toast reports the failure.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.content.Intent;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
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
import com.melriza.hhhtgjj.utils.CashierInputFilter;
import com.melriza.hhhtgjj.view.EditTextLayout;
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

/***
 * 还款计划试算
 */
public class HkjhssActivity extends BaseActivity {
    private TextView tv_start;
    private EditText et_dknx;
    private EditTextLayout et_dkje, ts_hkfs, ts_fwts;
    private Button btn_search;

    private LinearLayout layout_start;
    private int mStartYear, mStartMonth, mStartDay;

    private String selectDate;
    /**
     * The date the picker opens on. It is set to today in initParams and moved only by
     * judgeParams, never by a picker selection alone.
     */
    final Calendar startCalendar = Calendar.getInstance();
    /**
     * Holds today minus three years, which getDefaultTime formats into minDate.
     */
    final Calendar minCalendar = Calendar.getInstance();
    private String starttime;
    /**
     * All three hold yyyy-MM-dd text; default_startday is what tv_start shows at start-up.
     */
    private String default_startday, curday, minDate;

    private List<CommonBean> list = new ArrayList<CommonBean>();
    /**
     * Parsed row groups of the latest response, rebuilt on each response so results never
     * accumulate across searches.
     */
    private List<List<CommonBean>> mList = new ArrayList<List<CommonBean>>();
    private List<CommonBean> alllist = new ArrayList<CommonBean>();

    /**
     * Column 0 holds codes and column 1 holds labels. The request sends "1" for retloanmode and
     * secflag, which pairs with column 0 of each table and with the texts findView shows.
     */
    private String[][] fwts = {{"1", "2", "3"}, {"第一套", "第二套", "第三套"}};
    private String[][] hkfs = {{"1"}, {"等额本息"}};

    @Override
    protected void initParams() {
        setTitle("还款计划试算");
        showBackwardView(true);
        showForwardView(true);
        // Must be set before getDefaultTime, which formats startCalendar's time as the default
        // start day.
        startCalendar.setTime(new Date());
        getDefaultTime();
        tv_start.setText(default_startday);
        oncliclistener();
    }

    /**
     * 获取默认的时间
     */
    public void getDefaultTime() {
        Date now_date = startCalendar.getTime();
        SimpleDateFormat curdf = new SimpleDateFormat("yyyy-MM-dd");
        minCalendar.setTime(new Date());
        // Goes back three years from today; only judgeParams reads the result, through minDate.
        minCalendar.add(Calendar.YEAR, -3);
        Date min_date = minCalendar.getTime();
        minDate = new SimpleDateFormat("yyyy-MM-dd").format(min_date);
        default_startday = curdf.format(now_date);
        // starttime starts out equal to the displayed default, so it matches tv_start until a
        // selection is applied.
        starttime = default_startday;
    }


    private void oncliclistener() {
        layout_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(R.id.tv_startdate);
            }
        });
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty-input checks run before the range checks, so the numeric parses below
                // only run once something has been entered.
                if (et_dkje.getText().equals("")) {
                    Toast.makeText(HkjhssActivity.this, "请输入贷款金额", Toast.LENGTH_SHORT).show();
                } else if (et_dknx.getText().toString().trim().equals("")) {
                    Toast.makeText(HkjhssActivity.this, "请输入贷款年限", Toast.LENGTH_SHORT).show();
                } else if (Double.valueOf(et_dkje.getText().trim()) * 10000 > 700000) {
                    Toast.makeText(HkjhssActivity.this, "贷款金额不能大于70万", Toast.LENGTH_SHORT).show();
                } else if (Double.valueOf(et_dknx.getText().toString().trim()) > 30) {
                    Toast.makeText(HkjhssActivity.this, "贷款年限不能大于30年", Toast.LENGTH_SHORT).show();
                } else {
                    httpRequest();
                }
            }
        });

    }

    public void judgeParams(String start, String end, int id) {
        // Results 0 and 1 apply the selection; 2 and any other value leave the stored dates
        // unchanged.
        switch (DateTimeUtil.isDateStartSmaller(start, end)) {
            case 0:
            case 1:
                if (id == R.id.tv_startdate) {
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Date new_date = sdf.parse(selectDate);
                        Date min_date = sdf.parse(minDate);
                        // Copies the chosen date into starttime, default_startday and
                        // startCalendar, so the next picker opens on it.
                        starttime = selectDate;
                        default_startday = selectDate;
                        sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = sdf.parse(selectDate);
                        startCalendar.setTime(date);
                        tv_start.setText(starttime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
                break;
            case 2:
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same yyyy-MM-dd pattern that judgeParams parses, so a picked date round-trips
     * through these methods.
     */
    public String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
        return format.format(date);
    }

    /**
     * 显示时间控件
     */
    public void showDatePicker(final int id) {
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Only selectDate and the label change here; starttime and startCalendar stay as
                // they were until judgeParams applies the selection.
                selectDate = getTime(date);
                tv_start.setText(selectDate);
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(20)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTextColorCenter(Color.BLACK)//设置选中项的字体颜色
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.BLUE)
                .setCancelColor(Color.GRAY)
                .isCenterLabel(false) //是否显示标签
                .build();
        // Only the start-date id presets the wheel from startCalendar; any other id opens at the
        // picker's own default.
        if (id == R.id.tv_startdate) {
            pvTime.setDate(startCalendar);
        }
        pvTime.show();
    }


    @Override
    protected void findView() {
        et_dkje = (EditTextLayout) findViewById(R.id.dkje);
        et_dknx = (EditText) findViewById(R.id.dknx);
        layout_start = (LinearLayout) findViewById(R.id.layout_start);
        tv_start = (TextView) findViewById(R.id.startdate);
        ts_hkfs = (EditTextLayout) findViewById(R.id.hkfs);
        ts_fwts = (EditTextLayout) findViewById(R.id.fwts);


        btn_search = (Button) findViewById(R.id.btn_search);

        // The amount field accepts decimals, further limited by CashierInputFilter.
        et_dkje.setInput(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);//设置输入小数
        InputFilter[] filters = {new CashierInputFilter()};
        et_dkje.setFilters(filters);

        // Both fields show fixed texts and cannot be edited, matching the constant "1" codes sent
        // by httpRequest.
        ts_fwts.setInfo("第一套");
        ts_fwts.setEditEnable(false);
        ts_hkfs.setInfo("等额本息");
        ts_hkfs.setEditEnable(false);
    }

    private void httpRequest() {
        // The HUD is stored in the inherited mprogressHUD field and closed through dialogdismiss
        // in each callback.
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject object = new JSONObject();
        // A failing put is only printed; the request is still sent with whatever fields were added
        // before the failure.
        try {
            object.put("retloanmode", "1");
            // The date is read from the label, so a picker choice is sent even if judgeParams
            // never ran.
            object.put("beginintdate", tv_start.getText().toString().trim());
            object.put("printflag", "1");
            object.put("loanterm", et_dknx.getText().toString().trim());
            // Converts to the amount the server receives: an input of 50 sends 500000.0.
            object.put("loansum", Double.valueOf(et_dkje.getText().trim()) * 10000);
            object.put("secflag", "1");
            object.put("unitaccnum", BaseApp.getInstance().getUnitaccnum());
        } catch (Exception e) {
            e.printStackTrace();
        }
        api.getCommonYbNk(object.toString(), "5002",
                "https://gateway.example/miapp/YOUR_APP_ID/gateway?state=app",
                new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("response", response);
                dialogdismiss();
                try {
                    String recode = null;
                    String msg = null;
                    JsonParser parse = null;
                    JsonArray dataArray = null;
                    mList = new ArrayList<List<CommonBean>>();
                    parse = new JsonParser();
                    JSONObject jsonObj = new JSONObject(response);
                    // A missing recode counts as a failed request. "000000" is the only code
                    // treated as success, and any other code shows the server's msg.
                    if (jsonObj.has("recode")) {
                        recode = jsonObj.getString("recode");
                        if (jsonObj.has("msg")) {
                            msg = jsonObj.getString("msg");
                        } else {
                            msg = null;
                        }
                        if ("000000".equals(recode)) {
                            // result is JSON text holding an array of arrays, and each inner array
                            // becomes one ArrayList<CommonBean> in mList. A result with two inner
                            // arrays gives mList a size of 2.
                            dataArray = parse.parse(jsonObj.getString("result")).getAsJsonArray();
                            for (int i = 0; i < dataArray.size(); i++) {
                                Gson gson = new Gson();
                                alllist = new ArrayList<CommonBean>();
                                alllist = gson.fromJson(dataArray.get(i), new TypeToken<ArrayList<CommonBean>>() {
                                }.getType());
                                mList.add(alllist);
                            }
                            // Only the size of mList is used; the result screen receives the raw
                            // response text, not the parsed lists.
                            if (mList.size() > 0) {
                                Intent intent = new Intent(HkjhssActivity.this, HkjhsssResultActivity.class);
                                intent.putExtra("result", response);
                                startActivity(intent);
                            } else {
                                Toast.makeText(HkjhssActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(HkjhssActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(HkjhssActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    // Any parse or conversion failure, such as result not being an array, falls
                    // back to the same failure toast.
                    ex.printStackTrace();
                    Toast.makeText(HkjhssActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();

                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // Matches on the exception's text. Errors other than a connect failure or a
                // timeout close the HUD without a toast.
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }

            // Closes the HUD again after either callback, so it ends up closed whichever path ran.
            @Override
            public void onFinished() {
                dialogdismiss();
                super.onFinished();
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_hkjhss;
    }
}
