/*
 * Drives a query screen: on setup it loads dictionaries of selectable options from the server,
 * fills two spinners with their titles, and records the matching info codes as the user picks. It
 * also keeps a start and an end date chosen through date pickers. Pressing search checks that the
 * start date is not after the end date, then posts the selections, dates and account identifiers
 * for the current login type as JSON. A non-empty result opens SbcxResultActivity with the raw
 * response and the loaded dictionary lists. The picker fields and date strings are state shared by
 * the click handlers, picker listeners and request builder.
 */
package com.melriza.hhhtgjj.ui.dk;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.TitleSpinnerAdapter;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.bean.more.SbcxResultBean;
import com.melriza.hhhtgjj.bean.ywbl.DjzdBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.ConnectionChecker;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.view.GjjMaterialHeader;
import com.melriza.hhhtgjj.view.ProgressHUD;
import com.melriza.hhhtgjj.view.TitleSpinnerLayout;

import in.srain.cube.views.ptr.header.MaterialHeader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 审批查询：实际上是业务办理进度查询
 *
 */
public class SbcxActivity extends BaseActivity {

    private static final String TAG = SbcxActivity.class.getSimpleName();
    private MaterialHeader header;
    private ScrollView sv;
    private Button search;
    private TextView zjhm,textStartDate,textEndDate;
    private TitleSpinnerLayout spSbzt,spYwmc;
    private LinearLayout startPickDate,endPickDate;

    /**
     * Parsed dictionary response, set on each successful callback in getDjzd and read only there.
     */
    private DjzdBean djzdBean;
    /**
     * Status options copied from the dictionary as title/info pairs and forwarded to the result
     * screen; null until getDjzd parses a response.
     */
    private List<CommonBean> mList;
    /**
     * Built from two further option groups in getDjzd; used only as extras for the result screen,
     * not for any spinner here.
     */
    private List<CommonBean> jglxList;
    private List<CommonBean> rwlxList;

    private SbcxResultBean sbcxResultBean;

    /**
     * Info codes of the current spinner choices, sent as wtlcbh and sbzt; null until the matching
     * spinner reports a selection.
     */
    private String ywmcString;
    private String sbztString;
    /**
     * Zero-padded yyyy-MM-dd strings; startdate and enddate are rebuilt by updateStartDate and
     * updateEndDate whenever the picker fields change.
     */
    private String currDate,startdate,enddate;

    /**
     * IDs handed to showDialog and switched on in onCreateDialog; the message codes below are a
     * separate set that the handler translates into these IDs.
     */
    private static final int START_DATE_DIALOG_ID = 0;
    private static final int END_DATE_DIALOG_ID = 1;

    private static final int SHOW_START_DATAPICK = 3;
    private static final int SHOW_END_DATAPICK = 5;
    /**
     * Picker state, with months zero-based as Calendar and DatePicker give them, so every
     * formatter adds one.
     */
    private int mStartYear;
    private int mStartMonth;
    private int mStartDay;

    private int mEndYear;
    private int mEndMonth;
    private int mEndDay;
    private Dialog mdialog;

    /**
     * Created in a field initializer, so it binds to the thread that constructs the activity,
     * which is the main thread. Clicks post messages here, and the dialog opens on a later loop
     * turn rather than inside the click callback; other message codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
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
    protected int getLayout() {
        return R.layout.activity_gjj_sbcx;
    }


    @Override
    protected void initParams() {

        showBackwardView(true);
        showForwardView(false);
        setTitle("业务办理进度查询");

        // Starts the dictionary request first. The spinners are filled asynchronously when it
        // returns, while the rest of this setup runs immediately.
        getDjzd();

        final Calendar c = Calendar.getInstance();
        // The default range runs from the same day one year back up to today.
        mStartYear = c.get(Calendar.YEAR)-1;
        mStartMonth = c.get(Calendar.MONTH);
        mStartDay = c.get(Calendar.DAY_OF_MONTH);
        mEndYear = c.get(Calendar.YEAR);
        mEndMonth = c.get(Calendar.MONTH);
        mEndDay = c.get(Calendar.DAY_OF_MONTH);

        // The default start date in the same zero-padded form; for example, zero-based month 2
        // with day 5 gives month 03 and day 05.
        currDate = mStartYear + "-" + ((mStartMonth + 1) < 10 ? ("0" + (mStartMonth + 1)) : (mStartMonth + 1)) + "-"
                + (mStartDay < 10 ? ("0" + mStartDay) : mStartDay);

        // These write to textStartDate and textEndDate, so the views must already be bound by
        // findView before this runs.
        updateStartDate();
        updateEndDate();

        header = new GjjMaterialHeader(this).getHeader();

        startPickDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(SHOW_START_DATAPICK);
            }
        });

        endPickDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(SHOW_END_DATAPICK);
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain string comparison works because both dates are zero-padded yyyy-MM-dd with
                // four-digit years, so lexical order matches date order. When the start is later,
                // the end picker is reopened and no request is sent.
                if(startdate.compareTo(enddate)>0){
                    handler.sendEmptyMessage(SHOW_END_DATAPICK);
                    Toast.makeText(SbcxActivity.this,"开始日期不能大于结束日期!", Toast.LENGTH_SHORT).show();
                    return;
                }
                httpRequest();
            }
        });

    }

    @Override
    protected void findView() {

        sv = (ScrollView) findViewById(R.id.sv);
        zjhm = (TextView) findViewById(R.id.zjhm);
        spYwmc = (TitleSpinnerLayout) findViewById(R.id.sp_ywmc);
        spSbzt = (TitleSpinnerLayout) findViewById(R.id.sp_sbzt);
        startPickDate = (LinearLayout) findViewById(R.id.startPickDate);
        textStartDate = (TextView) findViewById(R.id.textStartDate);
        endPickDate = (LinearLayout) findViewById(R.id.endPickDate);
        textEndDate = (TextView) findViewById(R.id.textEndDate);
        search = (Button) findViewById(R.id.search);

        spYwmc.setTextSize(16);
        spSbzt.setTextSize(16);
        // The same identifier is sent as sbrzjhm for login type 1.
        zjhm.setText(BaseApp.getInstance().getUserId_2());

    }


    private void httpRequest() {
        // No request is sent and no progress HUD is shown when Check reports no connection.
        ConnectionChecker cc = new ConnectionChecker(this);
        Boolean isconnect = cc.Check();
        if (!isconnect) {
            return;
        }
        mprogressHUD = ProgressHUD.show(this, "加载中...",
                false, false, null);

        JSONObject object = new JSONObject();
        try {
            // Login type 1 sends the personal account and identifier, type 2 sends the unit
            // account number in both identifier fields, and any other type sends an empty object.
            // A null sbztString or ywmcString removes that key under org.json put rules. Only page
            // 1, with size 10, is requested.
            if ("1".equals(BaseApp.getInstance().getLoginType())) {
                object.put("sbrzh", BaseApp.getInstance().getSurplusAccount());
                object.put("sbrzjhm", BaseApp.getInstance().getUserId_2());
                object.put("yhbs","");
                object.put("sbzt",sbztString);
                object.put("wtlcbh",ywmcString);
                object.put("zdjg","");
                object.put("rwlx","");
                object.put("pageSize","10");
                object.put("pageNo","1");
                object.put("ksrq",startdate);
                object.put("jsrq",enddate);
            } else if ("2".equals(BaseApp.getInstance().getLoginType())) {
                // 企业用户
                object.put("sbrzjhm", BaseApp.getInstance().getUnitaccnum());
                object.put("sbrzh", BaseApp.getInstance().getUnitaccnum());
                object.put("yhbs","");
                object.put("sbzt",sbztString);
                object.put("wtlcbh",ywmcString);
                object.put("zdjg","");
                object.put("rwlx","");
                object.put("pageSize","10");
                object.put("pageNo","1");
                object.put("ksrq",startdate);
                object.put("jsrq",enddate);
            }
        } catch (JSONException e) {
            // A JSONException is only logged; the request still goes out with whatever keys were
            // already put.
            e.printStackTrace();
        }
        api.getCommonYb(object.toString(), "https://app.example/miapp/YOUR_APP_ID.A8802./gateway?state=app",
                new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "response = " + response);
                dialogdismiss();
                // Return code 0 with a non-empty data list opens the result screen. An empty list
                // shows a notice, any other code shows the server msg, and an unparseable body
                // shows a generic toast.
                sbcxResultBean = GsonUtils.stringToObject(response, new SbcxResultBean());
                if (sbcxResultBean != null) {
                    if (sbcxResultBean.getReturnCode().equals("0")) {
                        if (sbcxResultBean.getData().size() != 0) {
                            Intent mIntent = new Intent(SbcxActivity.this, SbcxResultActivity.class);
                            // Forwards the raw response string rather than the parsed bean,
                            // together with the chosen status code and the three dictionary lists.
                            mIntent.putExtra("result", response);
                            mIntent.putExtra("sbzt",sbztString);
                            mIntent.putExtra("mList", (Serializable) mList);
                            mIntent.putExtra("jglxList", (Serializable) jglxList);
                            mIntent.putExtra("rwlxList", (Serializable) rwlxList);
                            startActivity(mIntent);
                        } else {
                            showMsgDialogtishi(SbcxActivity.this, "暂无相关数据", false);
                        }

                    } else {
                        Toast.makeText(SbcxActivity.this, sbcxResultBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SbcxActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // Matches on the exception's text rather than its type. Failures other than
                // connect and timeout errors close the HUD without showing a toast, and the toasts
                // use the application context from x.app().
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                // Dismisses again so the HUD is closed on every completion path, even though
                // onSuccess and onError have already called it.
                dialogdismiss();
                super.onFinished();
            }
        });
    }

    private void updateStartDate(){
        // Builds the request value and the displayed label from the same fields, so the two always
        // agree; zero-based month 11 becomes 12 and month 0 becomes 01.
        startdate = mStartYear+"-"+((mStartMonth + 1) < 10 ? ("0" + (mStartMonth + 1)) : (mStartMonth + 1)) + "-"
                +(mStartDay < 10 ? ("0" + mStartDay) : mStartDay);
        textStartDate.setText(mStartYear+"-"+((mStartMonth + 1) < 10 ? ("0" + (mStartMonth + 1)) : (mStartMonth + 1)) + "-"
                +(mStartDay < 10 ? ("0" + mStartDay) : mStartDay));
    }

    private void updateEndDate(){
        // Same zero-padding as the start date, applied to the end fields.
        enddate = mEndYear+"-"+((mEndMonth + 1) < 10 ? ("0" + (mEndMonth + 1)) : (mEndMonth + 1)) + "-"
                + (mEndDay < 10 ? ("0" + mEndDay) : mEndDay);
        textEndDate.setText(mEndYear+"-"+((mEndMonth + 1) < 10 ? ("0" + (mEndMonth + 1)) : (mEndMonth + 1)) + "-"
                + (mEndDay < 10 ? ("0" + mEndDay) : mEndDay));
    }

    private DatePickerDialog.OnDateSetListener mStartDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Stores the picked values in the fields and then refreshes both the string and the
            // label.
            mStartYear = year;
            mStartMonth = monthOfYear;
            mStartDay = dayOfMonth;
            updateStartDate();
        }
    };

    private DatePickerDialog.OnDateSetListener mEndDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Writes only the end fields, so the start date is unaffected until search compares
            // the two.
            mEndYear = year;
            mEndMonth = monthOfYear;
            mEndDay = dayOfMonth;
            updateEndDate();
        }
    };
    @Override
    protected Dialog onCreateDialog(int id) {
        // Activity.showDialog calls this only the first time an ID is shown and reuses that dialog
        // on later opens. The picker's initial values therefore come from the fields at the first
        // open.
        mdialog = null;
        switch (id) {
            case START_DATE_DIALOG_ID:
                mdialog = new DatePickerDialog(this, mStartDateSetListener, mStartYear, mStartMonth, mStartDay);
                mdialog.setTitle(mStartYear + "年");
                return mdialog;
            case END_DATE_DIALOG_ID:
                mdialog = new DatePickerDialog(this, mEndDateSetListener, mEndYear, mEndMonth, mEndDay);
                return mdialog;
        }
        // Unknown IDs yield no dialog.
        return null;
    }


    /**
     * 加载查询条件字典（业务名称、申办状态等）
     */
    private void getDjzd(){

        // Shows a HUD for the dictionary load; the request body is an empty JSON object.
        mprogressHUD = ProgressHUD.show(this, "加载中...",
                false, false, null);
        JSONObject object = new JSONObject();
        api.getCommonYbNk(object.toString(),"5057","https://app.example/miapp/YOUR_APP_ID.A0801./gateway?state=app",
                new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("response", response);
                dialogdismiss();
                djzdBean = GsonUtils.stringToObject(response, new DjzdBean());

                if (djzdBean != null) {
                    // The lists are recreated as soon as the body parses, so they are empty rather
                    // than null when recode is not 000000.
                    mList = new ArrayList<CommonBean>();
                    jglxList = new ArrayList<CommonBean>();
                    rwlxList = new ArrayList<CommonBean>();

                    // The dictionary success code is 000000, unlike the 0 checked by the query
                    // call.
                    if (djzdBean.getRecode().equals("000000")) {

                        // Login type 1 takes business names from the sbgr option group; every
                        // other login type takes them from sbdw.
                        if ("1".equals(BaseApp.getInstance().getLoginType())) {

                            // Parallel arrays: index i holds the title shown in the spinner and
                            // the info code sent for it, so a selected position maps straight to
                            // its code.
                            String[] ywmcstringlist = new String[djzdBean.getSbgr_options().size()];
                            final String[] ywmcinfolist = new String[djzdBean.getSbgr_options().size()];

                            for (int i = 0; i < djzdBean.getSbgr_options().size(); i++) {
                                ywmcstringlist[i] = djzdBean.getSbgr_options().get(i).getTitle();
                                ywmcinfolist[i] = djzdBean.getSbgr_options().get(i).getInfo();
                            }

                            spYwmc.setSpinnerAdapter(new TitleSpinnerAdapter(SbcxActivity.this, ywmcstringlist));
                            // Selects the first entry; ywmcString changes only when the listener
                            // fires.
                            spYwmc.setSelection(0);
                            spYwmc.setPrompttitle("请选择");
                            spYwmc.setSelectedListener(new AdapterView.OnItemSelectedListener() {

                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    ywmcString = ywmcinfolist[position];
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });


                        } else {
                            // Same wiring as the branch above, but built from the sbdw options.
                            String[] ywmcstringlist = new String[djzdBean.getSbdw_options().size()];
                            final String[] ywmcinfolist = new String[djzdBean.getSbdw_options().size()];

                            for (int i = 0; i < djzdBean.getSbdw_options().size(); i++) {
                                ywmcstringlist[i] = djzdBean.getSbdw_options().get(i).getTitle();
                                ywmcinfolist[i] = djzdBean.getSbdw_options().get(i).getInfo();
                            }

                            spYwmc.setSpinnerAdapter(new TitleSpinnerAdapter(SbcxActivity.this, ywmcstringlist));
                            spYwmc.setSelection(0);
                            spYwmc.setPrompttitle("请选择");
                            spYwmc.setSelectedListener(new AdapterView.OnItemSelectedListener() {

                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    ywmcString = ywmcinfolist[position];
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });

                        }

                        // The status options both fill the spinner arrays and are copied into
                        // mList for the result screen.
                        String[] sbztstringlist = new String[djzdBean.getSbzt_options().size()];
                        final String[] sbztinfolist = new String[djzdBean.getSbzt_options().size()];

                        for (int i = 0; i < djzdBean.getSbzt_options().size(); i++) {

                            CommonBean commonBean = new CommonBean();
                            commonBean.setTitle(djzdBean.getSbzt_options().get(i).getTitle());
                            commonBean.setInfo(djzdBean.getSbzt_options().get(i).getInfo());
                            mList.add(commonBean);

                            sbztstringlist[i] = djzdBean.getSbzt_options().get(i).getTitle();
                            sbztinfolist[i] = djzdBean.getSbzt_options().get(i).getInfo();
                        }

                        // The jglx and rwlx options feed only the lists forwarded with the result,
                        // not any spinner on this screen.
                        for (int i = 0; i < djzdBean.getJglx_options().size(); i++) {

                            CommonBean commonBean = new CommonBean();
                            commonBean.setTitle(djzdBean.getJglx_options().get(i).getTitle());
                            commonBean.setInfo(djzdBean.getJglx_options().get(i).getInfo());
                            jglxList.add(commonBean);
                        }

                        for (int i = 0; i < djzdBean.getRwlx_options().size(); i++) {
                            CommonBean commonBean = new CommonBean();
                            commonBean.setTitle(djzdBean.getRwlx_options().get(i).getTitle());
                            commonBean.setInfo(djzdBean.getRwlx_options().get(i).getInfo());
                            rwlxList.add(commonBean);
                        }

                        spSbzt.setSpinnerAdapter(new TitleSpinnerAdapter(SbcxActivity.this, sbztstringlist));
                        spSbzt.setSelection(0);
                        spSbzt.setPrompttitle("请选择");
                        spSbzt.setSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Maps the chosen position to its info code; this value is sent as
                                // sbzt and passed on to the result screen.
                                sbztString = sbztinfolist[position];
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        // The form is made visible only after every spinner and list has been
                        // filled; a failed code or an unparseable body leaves it as the layout set
                        // it.
                        sv.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(SbcxActivity.this, djzdBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SbcxActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // Same error handling as the query request: connect and timeout failures get a
                // toast, and any other error only closes the HUD.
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

}
