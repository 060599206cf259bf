/*
 * Lets the user pick an end date, which defaults to today, and sends it as a "5060" JSON request
 * along with two values read from BaseApp. A successful reply is parsed into dkdwyqcxBean, and
 * message 51 is posted to the handler. The handler flattens the nested result into one CommonBean
 * list and opens DkdwyqcxResultActivity with it, or shows a toast if the list is empty. initParams
 * uses the views that findView looks up, so findView has to run before it.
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
import com.melriza.hhhtgjj.bean.ywbl.DkdwyqcxBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.ExpandListView;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.view.HorizontalTitleValue;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.xutils.x;

/**
 * 代扣单位逾期查询
 */
public class DkdwyqcxActivity extends BaseActivity {
    private ScrollView scrollView;
    private HorizontalTitleValue tv_dkdwbh;
    private ExpandListView listview;
    private Button btn_search;
    private List<CommonBean> mList;
    private LinearLayout layout_start;
    private TextView tv_start;
    /**
     * c holds the date the picker opens on and the date used for the default. c1 is a scratch
     * calendar used only by getDefaultTime.
     */
    final Calendar c = Calendar.getInstance();
    final Calendar c1 = Calendar.getInstance();
    private String selectDate;
    private String starttime;
    private String curday;//当前日期时间
    private String minDate;//最小显示的日期时间
    /**
     * Today's date as yyyy-MM-dd, written into tv_start when the screen opens.
     */
    private String default_startday;
    private int mStartYear, mStartMonth, mStartDay;
    private DkdwyqcxBean dkdwyqcxBean;

    @Override
    protected int getLayout() {
        return R.layout.activity_dkdwyqcx;
    }

    @Override
    protected void initParams() {
        setTitle("代扣单位逾期查询");
        showBackwardView(true);
        showForwardView(false);
        // c must be set before getDefaultTime, because getDefaultTime formats c.getTime() to get
        // the default date.
        c.setTime(new Date());
        getDefaultTime();
        tv_start.setText(default_startday);
        layout_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(R.id.tv_startdate);
            }
        });
        // Shows the same BaseApp value that httpRequestTes sends as "unitdednum".
        tv_dkdwbh.setValue(BaseApp.getInstance().getDkdwbh());
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //请求数据
                httpRequestTes();

            }
        });
    }

    @Override
    protected void findView() {
        tv_dkdwbh = (HorizontalTitleValue) findViewById(R.id.tv_dkdwbh);
        btn_search = (Button) findViewById(R.id.btn_search);
        scrollView = (ScrollView) findViewById(R.id.sv);
        listview = (ExpandListView) findViewById(R.id.listview);
        layout_start = (LinearLayout) findViewById(R.id.layout_start);
        tv_start = (TextView) findViewById(R.id.startdate);
    }

    /**
     * Reads the end date from tv_start's text, so the request carries either the default date or
     * the last picked date, both in yyyy-MM-dd form. If a put throws, the exception is only
     * printed and the request still goes out with the keys that were set.
     */
    private void httpRequestTes() {
        mprogressHUD = ProgressHUD.show(this, "查询中...", false, false, null);
        JSONObject object = new JSONObject();
        try {
            object.put("unitdednum", BaseApp.getInstance().getDkdwbh());
            object.put("instcode", BaseApp.getInstance().getInscode());
            object.put("enddate", tv_start.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The progress HUD is dismissed in onSuccess and onError, and again in onFinished, so it
        // closes on every outcome.
        api.getCommonYbNk(object.toString(), "5060", "https://api.example/miapp/YOUR_APP_ID.A0434./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("response", result);
                dialogdismiss();
                // A null bean means the reply could not be parsed into DkdwyqcxBean, which leads
                // to the generic error toast below.
                dkdwyqcxBean = GsonUtils.stringToObject(result, new DkdwyqcxBean());
                if (dkdwyqcxBean != null) {
                    // Only the code "000000" counts as success. Any other code shows the server's
                    // msg, and no navigation happens.
                    if (dkdwyqcxBean.getRecode().equals("000000")) {
                        // The bean is not passed in the message. The handler reads it from the
                        // dkdwyqcxBean field.
                        handler.sendEmptyMessage(51);
                    } else {
                        Toast.makeText(DkdwyqcxActivity.this, dkdwyqcxBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(DkdwyqcxActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean b) {
                dialogdismiss();
                // The error kind is matched by text in ex.toString(). Errors other than connect or
                // timeout failures show no toast.
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, b);
            }

            @Override
            public void onFinished() {
                dialogdismiss();
                super.onFinished();
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressLint("SetTextI18n")
        public void handleMessage(Message msg) {
            if (msg.what == 51) {
                if (dkdwyqcxBean != null) {
                    mList = new ArrayList<>();
                    // The result is a list of groups, each a list of fields, and they are
                    // flattened in order. For example, two groups of three fields give six beans,
                    // and the third and sixth beans get the format "dkmx".
                    for (int i = 0; i < dkdwyqcxBean.getResult().size(); i++) {
                        for (int j = 0; j < dkdwyqcxBean.getResult().get(i).size(); j++) {
                            // The last field of each group has its own format replaced by "dkmx".
                            // Every other field keeps the format from the response.
                            if (j == dkdwyqcxBean.getResult().get(i).size() - 1) {
                                CommonBean commonBean = new CommonBean();
                                commonBean.setTitle(dkdwyqcxBean.getResult().get(i).get(j).getTitle());
                                commonBean.setName(dkdwyqcxBean.getResult().get(i).get(j).getName());
                                commonBean.setInfo(dkdwyqcxBean.getResult().get(i).get(j).getInfo());
                                commonBean.setFormat("dkmx");
                                mList.add(commonBean);
                            } else {
                                CommonBean commonBean = new CommonBean();
                                commonBean.setTitle(dkdwyqcxBean.getResult().get(i).get(j).getTitle());
                                commonBean.setName(dkdwyqcxBean.getResult().get(i).get(j).getName());
                                commonBean.setInfo(dkdwyqcxBean.getResult().get(i).get(j).getInfo());
                                commonBean.setFormat(dkdwyqcxBean.getResult().get(i).get(j).getFormat());
                                mList.add(commonBean);
                            }
                        }
                    }
                }
                // An empty flattened list, meaning the server returned no groups or only empty
                // ones, shows "暂无数据" and stays on this screen.
                if (mList.size() == 0) {
                    Toast.makeText(DkdwyqcxActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(DkdwyqcxActivity.this, DkdwyqcxResultActivity.class);
                    // mList is an ArrayList, which is Serializable. DkdwyqcxResultActivity reads
                    // it back under the key "list".
                    intent.putExtra("list", (Serializable) mList);
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * The id picks the starting date. Only R.id.tv_startdate sets it to c, and any other id opens
     * on the picker's own default.
     */
    public void showDatePicker(int id) {
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The picked date is formatted with the same yyyy-MM-dd pattern as the default, so
                // tv_start always holds one format for the request.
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
                .setTextColorCenter(Color.BLACK)//设置选中项的颜色
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.BLUE)//确定按钮文字颜色
                .setCancelColor(Color.GRAY)//取消按钮文字颜色
                .isCenterLabel(false)
                .build();
        switch (id) {
            case R.id.tv_startdate://开始时间
                pvTime.setDate(c);//弹出选择器时设置为当前时间
                break;
        }
        pvTime.show();
    }

    public String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
        return format.format(date);
    }

    /**
     * Formats c as the default date and copies it into starttime. It also sets minDate to the date
     * three years before now, using c1.
     */
    public void getDefaultTime() {
        Date time = c.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        c1.setTime(new Date());
        // Calendar.add on YEAR keeps the month and day and moves only the year. A Feb 29 start is
        // clamped to Feb 28 in a non-leap year.
        c1.add(Calendar.YEAR, -3);
        minDate = new SimpleDateFormat("yyyy-MM-dd").format(c1.getTime());
        default_startday = simpleDateFormat.format(time);
        starttime = default_startday;
    }
}
