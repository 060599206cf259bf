/*
 * Lets the user pick a year from the current year back ten years and queries the unit's
 * interest-settlement statement for that year. initParams fills the unit account number and name
 * from BaseApp, builds the year list newest first, shows the current year and wires the clicks.
 * The year row opens a single-level OptionsPickerView, and the search button calls
 * checkParamAndCommit. That method calls api.getZdyRequest on a background thread, which returns
 * the reply directly, then stores it in zdyRequest and posts message 0. The handler either saves
 * the reply to BaseApp and opens DwjxdzdcxResultActivity, or shows the reply's msg or an
 * empty-data toast.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.bigkoo.pickerview.OptionsPickerView;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Util.ToastUtils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结息对账单查询
 */
public class DwjxdzdcxActivity extends BaseActivity{

    private LinearLayout layout_start;//年份选择框
    private TextView tv_start;//已选择的年份
    private Button btn_search;//查询按钮
    /**
     * Filled in initParams; after the reverse, index 0 is the current year, which the picker index
     * number refers to.
     */
    private List<String> options1Items;
    /**
     * Set only when the picker is confirmed; the query reads tv_start instead, so searching works
     * with the default year without ever opening the picker.
     */
    private String years;
    /**
     * Captured when the activity object is created, so the year list reflects the year at that
     * moment.
     */
    final Calendar calendar = Calendar.getInstance();//系统时间
    private TextView tv_dwmc;//单位名称
    private TextView tv_dwzh;//单位账号
    /**
     * Assigned on the worker thread and read on the main thread only after message 0 is posted,
     * which happens after the assignment.
     */
    private JSONObject zdyRequest;

    /**
     * Index of the last picked year, passed to setSelectOptions so the picker reopens on it; 0
     * means the current year.
     */
    private int number = 0;

    @Override
    protected void initParams() {
        //单位结息对账单查询页面
        setTitle("结息对账单查询");
        showBackwardView(true);
        showForwardView(true);
        // tv_dwzh and tv_dwmc are set in findView, so findView must have run before initParams.
        tv_dwzh.setText(BaseApp.getInstance().getUnitaccnum());
        tv_dwmc.setText(BaseApp.getInstance().getUnitaccname());
        //匹配数据
        options1Items = new ArrayList<>();
        //调用系统时间
        int lastYear = calendar.get(Calendar.YEAR)-10;
        int year = calendar.get(Calendar.YEAR);
        for (int i = lastYear; i <= year; i++) {
            options1Items.add(i+"");
        }
        //将数据倒序显示
        Collections.reverse(options1Items);
        //设置默认显示的年份为当前年份
        tv_start.setText(options1Items.get(0));
        //调用点击事件
        oncliclistener();
    }

    final Calendar c = Calendar.getInstance();
    @Override
    protected void findView() {
        layout_start = (LinearLayout) findViewById(R.id.layout_start);
        tv_start = (TextView) findViewById(R.id.tv_startdate);
        btn_search = (Button) findViewById(R.id.btn_search);
        tv_dwmc = (TextView) findViewById(R.id.dwmc);
        tv_dwzh = (TextView) findViewById(R.id.dwzh);
    }


    /**
     * 选择日期显示控件
     */
    public void showDatePicker() {
        // options1 indexes options1Items; the other two levels are ignored because setPicker is
        // given a single list.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                years = options1Items.get(options1);
                number = options1;
                tv_start.setText(years);
                Log.e("TAG", "-----years------" + years);
            }
        }).setCancelText("取消")
                .setSubmitText("确定")
                .setTitleSize(20)
                .setContentTextSize(18)
                .setOutSideCancelable(true)
                .setTextColorCenter(Color.BLACK)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.BLUE)
                .setCancelColor(Color.GRAY)
                .setSelectOptions(number)
                .isCenterLabel(false)
                .build();
        //将数据与View关联
        pvOptions.setPicker(options1Items);
        //开始显示
        pvOptions.show();
    }

    /**
     * 提交查询
     */
    private void checkParamAndCommit() {
        // Not cancellable by the user; each handler branch that reads the reply dismisses it.
        mprogressHUD = ProgressHUD.show(DwjxdzdcxActivity.this, "加载中...",
                false, false, null);
        // getZdyRequest returns the reply synchronously, so it runs off the main thread and hands
        // back through the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("year", tv_start.getText().toString().trim());
                    jsonObject.put("unitaccnum", BaseApp.getInstance().getUnitaccnum());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The year and unit account JSON is sent as a string under the single key
                // "ybmapMessage".
                params.put("ybmapMessage", jsonObject.toString());
                String PAGE_SP_5806 = "https://gjj.example/miapp/YOUR_APP_ID.A0512./gateway?state=app";
                Log.i("TAG", "params===" + params.toString().trim());
                // May be null, which the handler reports as empty data.
                zdyRequest = api.getZdyRequest(params,"5806",PAGE_SP_5806);
                Log.i("TAG", "zdyRequest==" + zdyRequest);
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }
        }).start();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        String recode = "", msgg = "";
                        if (zdyRequest != null) {
                            LogUtils.json(zdyRequest.toString());
                            // Missing keys leave recode and msgg as "", so a reply without recode
                            // is treated as a failure and shows an empty message.
                            if(zdyRequest.has("recode")){
                                recode = zdyRequest.getString("recode");
                            }
                            if(zdyRequest.has("msg")){
                                msgg = zdyRequest.getString("msg");
                            }
                            if ("000000".equals(recode)) {
                                mprogressHUD.dismiss();
                                // The full reply goes to the result screen through BaseApp; only
                                // the title and year travel as Intent extras.
                                BaseApp.getInstance().setFhcxResult(zdyRequest.toString());
                                Intent intent = new Intent(DwjxdzdcxActivity.this, DwjxdzdcxResultActivity.class);
                                intent.putExtra("title","结息对账单查询");
                                // Passes the year shown in tv_start, the same value sent in the
                                // request.
                                intent.putExtra("jxnf",tv_start.getText().toString().trim());
                                startActivity(intent);
                            }else{
                                mprogressHUD.dismiss();
                                ToastUtils.showShort(DwjxdzdcxActivity.this, msgg);
                            }
                        } else {
                            mprogressHUD.dismiss();
                            ToastUtils.showShort(DwjxdzdcxActivity.this,"返回数据为空！");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 点击事件
     */
    private void oncliclistener(){
        //选择年份
        layout_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });

        // Each tap queries whatever year tv_start currently shows.
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //提交查询
                checkParamAndCommit();
            }
        });
    }

    /**
     * Layout resource handed to BaseActivity; findView expects the layout_start, tv_startdate,
     * btn_search, dwmc and dwzh ids in it.
     */
    @Override
    protected int getLayout() {
        return R.layout.activity_dwjxdzdcx;
    }
}
