/*
 * Lets the user choose a date range and query either by loan contract number or by protonum, then
 * opens BzjsscxResultActivity with the flattened result rows. initParams fills the header fields
 * from BaseApp, sets the range to run from the same day one year back through today, and wires the
 * clicks. Date clicks go through the handler to showDialog, and the pick listeners rewrite
 * startDate and endDate. A search click checks the order of those strings and calls httpRequest.
 * On success the callback stores spxxcxBean and posts LOGIN_OK, and the handler builds the list
 * from it; cxlxstring, set in initParams, decides the request body.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.bean.ywbl.BzjsscxBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.ConnectionChecker;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class BzjsscxActivity extends BaseActivity {
    public static final String TAG = "BzjsscxActivity";
    /**
     * Serves as the handler message for a successful query and also as the result code that makes
     * onActivityResult recreate the screen.
     */
    public static final int LOGIN_OK = 1;
    /**
     * The two DIALOG_ID constants are ids for showDialog and onCreateDialog, while the SHOW_
     * constants are handler message codes, so the shared value 1 of END_DATE_DIALOG_ID and
     * LOGIN_OK never collides.
     */
    private static final int START_DATE_DIALOG_ID = 0;
    private static final int END_DATE_DIALOG_ID = 1;
    private static final int SHOW_START_DATAPICK = 3;
    private static final int SHOW_END_DATAPICK = 5;
    private List<CommonBean> mList;
    /**
     * The month fields are zero-based, as in Calendar and DatePicker; the formatters add one.
     */
    private int mStartYear;
    private int mStartMonth;
    private int mStartDay;
    private int mEndYear;
    private int mEndMonth;
    private int mEndDay;
    private TextView tv_startDate;
    private TextView tv_endDate;
    private LinearLayout item_startDate;
    private LinearLayout item_endDate;
    private Dialog mdialog;
    private TextView cxlx, jkhth, xingming, zjhm;
    private ListView listView;
    private Button btn_search;
    /**
     * Holds the last parsed response. onSuccess writes it before posting LOGIN_OK, and the handler
     * reads it.
     */
    private BzjsscxBean spxxcxBean;
    private String currDate;
    /**
     * Kept as zero-padded yyyy-MM-dd, so String.compareTo orders the two dates chronologically.
     */
    private String startDate;
    private String endDate;
    /**
     * "2" marks a personal query and "1" a developer query; httpRequest builds the request body
     * from it.
     */
    private String cxlxstring;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOGIN_OK:
                    if (spxxcxBean != null) {
                        mList = new ArrayList<>();
                        // Copies every item of every result group. The last item of each group
                        // gets format "dkmx" in place of its own; in a group of three, the first
                        // two keep their format and the third becomes "dkmx".
                        for (int i = 0; i < spxxcxBean.getResult().size(); i++) {
                            for (int j = 0; j < spxxcxBean.getResult().get(i).size(); j++) {
                                if (j == spxxcxBean.getResult().get(i).size() - 1) {
                                    CommonBean mCommonBean = new CommonBean();
                                    mCommonBean.setTitle(spxxcxBean.getResult().get(i).get(j).getTitle());
                                    mCommonBean.setName(spxxcxBean.getResult().get(i).get(j).getName());
                                    mCommonBean.setInfo(spxxcxBean.getResult().get(i).get(j).getInfo());
                                    mCommonBean.setFormat("dkmx");
                                    mList.add(mCommonBean);
                                } else {
                                    CommonBean mCommonBean = new CommonBean();
                                    mCommonBean.setTitle(spxxcxBean.getResult().get(i).get(j).getTitle());
                                    mCommonBean.setName(spxxcxBean.getResult().get(i).get(j).getName());
                                    mCommonBean.setInfo(spxxcxBean.getResult().get(i).get(j).getInfo());
                                    mCommonBean.setFormat(spxxcxBean.getResult().get(i).get(j).getFormat());
                                    mList.add(mCommonBean);
                                }
                            }
                        }
                        // When all groups are empty, or there are none, a no-data toast is shown
                        // and the result screen is not opened.
                        if (mList.size() == 0) {
                            Toast.makeText(BzjsscxActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(BzjsscxActivity.this, BzjsscxResultActivity.class);
                            intent.putExtra("list", (Serializable) mList);
                            startActivity(intent);
                        }
                    }
                    break;
                // Both pickers are shown through the managed dialog API, so onCreateDialog builds
                // each one once and onPrepareDialog refreshes it on every show.
                case SHOW_START_DATAPICK:
                    showDialog(START_DATE_DIALOG_ID);
                    break;
                case SHOW_END_DATAPICK:
                    showDialog(END_DATE_DIALOG_ID);
                    break;
            }
        }
    };

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle("保证金试算查询");
        // A flag of "1" selects the personal query; any other value selects the developer query.
        if (getIntent().getStringExtra("flag").equals("1")) {
            cxlx.setText("个人");
            cxlxstring = "2";
            // A personal query needs a loan contract number. If the stored one is empty, a toast
            // is shown and the activity is finished.
            if (BaseApp.getInstance().getJkhtbh().equals("")) {
                Toast.makeText(this, "当前账户没有借款合同编号，不能办理此业务!", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            cxlx.setText("开发商");
            cxlxstring = "1";
        }
        jkhth.setText(BaseApp.getInstance().getJkhtbh());
        xingming.setText(BaseApp.getInstance().getUserName());
        zjhm.setText(BaseApp.getInstance().getUserId_2());
        Calendar cal = Calendar.getInstance();
        // The default start is the same month and day one year before today; the end is today.
        mStartYear = cal.get(Calendar.YEAR) - 1;
        mStartMonth = cal.get(Calendar.MONTH);
        mStartDay = cal.get(Calendar.DAY_OF_MONTH);
        mEndYear = cal.get(Calendar.YEAR);
        mEndMonth = cal.get(Calendar.MONTH);
        mEndDay = cal.get(Calendar.DAY_OF_MONTH);
        currDate = new StringBuilder().append(mEndYear).append("-")
                .append((mEndMonth + 1) < 10 ? "0" + (mEndMonth + 1) : (mEndMonth + 1)).append("-")
                .append((mEndDay < 10) ? "0" + mEndDay : mEndDay).toString();
        // These calls must follow the field setup so that startDate and endDate are non-null
        // before the search click compares them.
        updateStartDate();
        updateEndDate();
        item_startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(SHOW_START_DATAPICK);
            }
        });
        item_endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(SHOW_END_DATAPICK);
            }
        });
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Equal dates pass the check. A start after the end reopens the end picker and
                // shows a toast, and no request is sent.
                if (startDate.compareTo(endDate) > 0) {
                    handler.sendEmptyMessage(SHOW_END_DATAPICK);
                    Toast.makeText(BzjsscxActivity.this, "开始日期必须小于结束日期!", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    httpRequest("https://gateway.example/miapp/App00047100.A0408./gateway?state=app", 2);
                }
            }
        });
    }

    @Override
    protected void findView() {
        item_startDate = (LinearLayout) findViewById(R.id.startPickDate);
        item_endDate = (LinearLayout) findViewById(R.id.endPickDate);
        tv_startDate = (TextView) findViewById(R.id.textStartDate);
        tv_endDate = (TextView) findViewById(R.id.textEndDate);
        jkhth = (TextView) findViewById(R.id.jkhth);
        xingming = (TextView) findViewById(R.id.xingming);
        zjhm = (TextView) findViewById(R.id.zjhm);
        btn_search = (Button) findViewById(R.id.search);
        cxlx = (TextView) findViewById(R.id.cxlx);
        listView = (ListView) findViewById(R.id.list);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code LOGIN_OK triggers a rebuild; requestCode is not checked.
        if (resultCode == LOGIN_OK) {
            recreate();
        }
    }

    private void httpRequest(String url, int id) {
        // When Check() returns false, the method returns before showing the HUD, so no request is
        // sent and nothing needs dismissing.
        if (!new ConnectionChecker(this).Check()) {
            return;
        }
        // The HUD is closed through dialogdismiss in every callback below.
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject jsonObject = new JSONObject();
        try {
            // The personal query type ("2") sends the loan contract number with an empty
            // protonum; the developer type sends protonum with an empty loan contract number.
            if ("2".equals(cxlxstring)) {
                jsonObject.put("protonum", "");
                jsonObject.put("loancontrnum", BaseApp.getInstance().getJkhtbh());
            } else {
                jsonObject.put("protonum", BaseApp.getInstance().getProtonum1());
                jsonObject.put("loancontrnum", "");
            }
            jsonObject.put("begindate", startDate);
            jsonObject.put("enddate", endDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.getCommonYb(jsonObject.toString(), url, new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "response = " + result);
                dialogdismiss();
                // A null result from the parse leads to the generic data-error toast.
                spxxcxBean = GsonUtils.stringToObject(result, new BzjsscxBean());
                if (spxxcxBean != null) {
                    // Only the recode "000000" counts as success; any other code shows the message
                    // from the server.
                    if (spxxcxBean.getRecode().equals("000000")) {
                        // The list is built in handleMessage rather than here.
                        handler.sendEmptyMessage(LOGIN_OK);
                    } else {
                        Toast.makeText(BzjsscxActivity.this, spxxcxBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(BzjsscxActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // Errors are told apart by a substring of the exception text. Any other error type
                // gets no toast.
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                // dialogdismiss is called again here after it ran in onSuccess or onError.
                dialogdismiss();
                super.onFinished();
            }
        });
    }

    private void updateStartDate() {
        // The month gets one added and both parts are padded to two digits. For example, month
        // index 8 and day 5 produce "-09-05". The stored string and the label are built the same
        // way.
        startDate = new StringBuilder().append(mStartYear).append("-")
                .append((mStartMonth + 1) < 10 ? "0" + (mStartMonth + 1) : (mStartMonth + 1)).append("-")
                .append((mStartDay < 10) ? "0" + mStartDay : mStartDay).toString();
        tv_startDate.setText(new StringBuilder().append(mStartYear).append("-")
                .append((mStartMonth + 1) < 10 ? "0" + (mStartMonth + 1) : (mStartMonth + 1)).append("-")
                .append((mStartDay < 10) ? "0" + mStartDay : mStartDay).toString());
    }

    private void updateEndDate() {
        endDate = new StringBuilder().append(mEndYear).append("-")
                .append((mEndMonth + 1) < 10 ? "0" + (mEndMonth + 1) : (mEndMonth + 1)).append("-")
                .append((mEndDay < 10) ? "0" + mEndDay : mEndDay).toString();
        tv_endDate.setText(new StringBuilder().append(mEndYear).append("-")
                .append((mEndMonth + 1) < 10 ? "0" + (mEndMonth + 1) : (mEndMonth + 1)).append("-")
                .append((mEndDay < 10) ? "0" + mEndDay : mEndDay).toString());
    }

    /**
     * Each listener stores the picked values and reformats its string and label. The next search
     * compares the new strings.
     */
    private DatePickerDialog.OnDateSetListener mStartDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mStartYear = year;
            mStartMonth = monthOfYear;
            mStartDay = dayOfMonth;
            updateStartDate();
        }
    };
    private DatePickerDialog.OnDateSetListener mEndDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mEndYear = year;
            mEndMonth = monthOfYear;
            mEndDay = dayOfMonth;
            updateEndDate();
        }
    };

    /**
     * The year title is set only on the start picker and only when it is first built, so it keeps
     * the year from that moment. Any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        mdialog = null;
        switch (id) {
            case START_DATE_DIALOG_ID:
                mdialog = new DatePickerDialog(this, mStartDateSetListener, mStartYear, mStartMonth, mStartDay);
                mdialog.setTitle(mStartYear + "年");
                break;
            case END_DATE_DIALOG_ID:
                mdialog = new DatePickerDialog(this, mEndDateSetListener, mEndYear, mEndMonth, mEndDay);
                break;
        }
        return mdialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case START_DATE_DIALOG_ID:
                ((DatePickerDialog) dialog).updateDate(mStartYear, mStartMonth, mStartDay);
                break;
            case END_DATE_DIALOG_ID:
                ((DatePickerDialog) dialog).updateDate(mEndYear, mEndMonth, mEndDay);
                break;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_gjj_bzjsscx;
    }
}
