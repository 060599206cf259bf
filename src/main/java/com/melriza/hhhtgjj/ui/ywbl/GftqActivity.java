/*
 * Collects a home-purchase withdrawal application, checks it field by field, and submits it to a
 * remote service. On start, a chain of callbacks runs in order: httpRequestSbcx checks for pending
 * applications, httpRequestGetSlh gets an instance number, httpRequestDjdz loads option lists into
 * djzdBean, and httpRequestQuery loads the account. Its success posts message 1, and the handler
 * then runs setData to fill the form. Invoices are kept in mList, at most five, and their amounts
 * are summed into actGftqHjEtl. The commit button runs a validation chain and then httpRequestTj.
 * When that succeeds, checkParamAndCommit builds the payload on a worker thread and posts message
 * 0 so the handler can report the result on the main thread.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.JsonParser;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.FpxxAdapter;
import com.melriza.hhhtgjj.adapter.TitleSpinnerAdapter;
import com.melriza.hhhtgjj.bean.more.GetSlhBean;
import com.melriza.hhhtgjj.bean.more.GftqFxBean;
import com.melriza.hhhtgjj.bean.more.Gftq_lhhBean;
import com.melriza.hhhtgjj.bean.ywbl.DjzdBean;
import com.melriza.hhhtgjj.bean.ywbl.FpxxBean;
import com.melriza.hhhtgjj.bean.ywbl.SbcxBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.ConnectionChecker;
import com.melriza.hhhtgjj.utils.CashierInputFilter;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.utils.IDUtils;
import com.melriza.hhhtgjj.utils.MyCalendar;
import com.melriza.hhhtgjj.utils.MyDialog1;
import com.melriza.hhhtgjj.utils.Utils;
import com.melriza.hhhtgjj.view.EditTextLayout;
import com.melriza.hhhtgjj.view.ProgressHUD;
import com.melriza.hhhtgjj.view.TitleSpinnerLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * @desc : 新购房提取
 */
public class GftqActivity extends BaseActivity {
    /**
     * Log tag used by the request, spinner and payload logging in this activity.
     */
    private static final String TAG = "GftqActivity";
    private TextView etDwmc;
    private EditTextLayout etDwzh;
    private EditTextLayout etXm;
    private EditTextLayout etGrzh;
    private EditTextLayout etSfzh;
    private EditTextLayout etGrzhye;
    private EditTextLayout etGrzhzt;
    private TitleSpinnerLayout spGfzl;
    private EditTextLayout actGftqSkzhEtl;
    private EditText etSkyhlhh;
    private Button btnFind;
    private TitleSpinnerLayout spHyzk;
    private EditTextLayout actGftqCqlxEtl;
    private EditTextLayout actGftqSjhEtl;
    private ListView expandlistview;
    private Button actGftqCommitBtn;
    private EditTextLayout actGftqTqyyEtl;
    private EditTextLayout actGftqFczEtl;
    private ImageView imageAdd;
    private TextView fpxx;
    private EditTextLayout actGftqTqjeEtl;
    private EditTextLayout actGftqFwmjEtl;
    private EditTextLayout actGftqHjEtl;
    private EditTextLayout actGftqFkzeEtl;
    private EditTextLayout actGftqPoxmEtl;
    private EditTextLayout actGftqPozjhmEtlEtl;
    private EditTextLayout actGftqYffkEtl;
    private TextView tishi;
    private TextView textTime;
    private TextView skyhlhh;
    private TextView title;
    /**
     * Invoice entries shown in expandlistview, addressed by list position. The add button keeps
     * the list at five entries or fewer, which matches the five numbered invoice slots written by
     * checkParamAndCommit.
     */
    private List<FpxxBean> mList = new ArrayList<>();
    /**
     * Builder and dialog for the invoice editor. Both are replaced each time showFpxxDialog opens,
     * and the yes/no handlers dismiss whichever dialog is currently stored.
     */
    private AlertDialog.Builder builder;
    private AlertDialog dialog;

    /**
     * Widgets of the invoice dialog. They are rebound from a newly inflated view on every
     * showFpxxDialog call, so they only point at the dialog that is currently open.
     */
    private EditText fpdm;
    private EditText fphm;
    private EditText kjje;
    private Button yes;
    private Button no;
    /**
     * Adapter for the invoice list. It is rebuilt over mList after every add, edit or delete
     * instead of being updated in place.
     */
    private FpxxAdapter mAdapter;
    /**
     * Last date chosen in the picker, as yyyy-MM-dd. showFpxxDialog also seeds it with the stored
     * or current invoice date.
     */
    private String selectDate;
    /**
     * Today as yyyy-MM-dd, built by getDefaultTime from the fields of c2.
     */
    private String curday;
    private TextView actGftqSkyhmcEtl;
    private TextView tvStartdate;
    private LinearLayout linearLayoutHyzk;
    /**
     * Purchase-date calendar. The picker opens on it for tv_startdate, and it is moved to each
     * accepted purchase date.
     */
    final Calendar c = Calendar.getInstance();
    /**
     * Used by getDefaultTime only to take the current date.
     */
    final Calendar c1 = Calendar.getInstance();
    /**
     * c2 holds the invoice date. showFpxxDialog and the invoice picker reset it whenever the invoice
     * dialog opens.
     */
    final Calendar c2 = Calendar.getInstance();
    /**
     * Year, zero-based month and day read from c2 in getDefaultTime to build curday.
     */
    private int mEndYear;
    private int mEndMonth;
    private int mEndDay;
    /**
     * Formatted purchase date. It is kept equal to starttime by getDefaultTime and by the
     * start-date picker.
     */
    private String default_startday;
    private TextView tv_enddate;
    private LinearLayout layoutStart;
    /**
     * Response of the final submission. The worker thread in checkParamAndCommit writes it, and
     * handler case 0 reads it; null there means no response object came back.
     */
    private JSONObject zdyRequest;
    private ScrollView sv;
    /**
     * Code and format of the selected house type, assigned only in the house-type spinner listener
     * in setData. The format decides whether the certificate field expects a property unit number
     * ("1") or a contract number.
     */
    private String gfzlString, gfzlbsString;
    /**
     * Account balance as text, taken from the "grgjjye" result entry and parsed to double in the
     * commit checks.
     */
    private String zhye;
    /**
     * Option lists. Zt_options maps account status codes to display titles, and
     * TI_housetype_options feeds the house-type spinner. setData reads both, so this must be
     * loaded before the account query succeeds.
     */
    private DjzdBean djzdBean;
    private GetSlhBean getSlhBean;
    /**
     * Instance number from httpRequestGetSlh. checkParamAndCommit sends it under several keys
     * (instance, slh, _APPLYTRACEID, _IS) and as slh in the envelope.
     */
    private String instance;
    /**
     * Integer and fraction parts of the withdrawal amount. They are used only to reject an amount
     * whose two parts are both zero.
     */
    private double first;
    private double scend;
    /**
     * Marriage status code, "0" for position 0 and "1" for position 1 of the spinner. "1" makes
     * the commit checks require spouse name and ID.
     */
    private String hyzkString;
    private String zjhm;
    /**
     * Values copied from the account query results and passed unchanged into the submission
     * payload.
     */
    private String gfbl2, gfbl1;
    private String xm;
    /**
     * Purchase date, yyyy-MM-dd. It is the start of the year-limit checks on commit and is sent as
     * TI_buydate.
     */
    private String starttime;
    /**
     * Invoice date for the dialog entry being edited. The end-date picker updates it, and it is
     * saved as the entry's kprq.
     */
    private String endtime;
    private String minDate;// 当前日期
    /**
     * Today, yyyy-MM-dd. It is the latest date either picker accepts, the end of the year-limit
     * checks, and _SENDDATE in the payload.
     */
    private String dqsj;//当前时间
    /**
     * Flags from the account query. They are stored as received and echoed into the payload as
     * sfdk, sfdb, sfdyydjczm and zhzt.
     */
    private String dkbz;//贷款标志
    private String dbbz;//担保标志
    private String ydbz;//异地缴存证明标志
    private String zhzt;//账户状态

    /**
     * Brings results back to the thread that created the activity. Case 1 comes from
     * httpRequestQuery and fills the form. Case 0 comes from the worker thread in
     * checkParamAndCommit, which must not touch views itself, and reports the submission result.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    // mProgressHUD here is the one checkParamAndCommit stored before starting its
                    // thread, so it is dismissed on both the null and the non-null path.
                    if (zdyRequest != null) {
                        mProgressHUD.dismiss();
                        try {
                            String returnCode = "";
                            String message = "";
                            // A response without returnCode is reported as a network failure.
                            // Unlike the pre-check, this response is read by the keys returnCode
                            // and message.
                            if (zdyRequest.has("returnCode")) {
                                returnCode = zdyRequest.getString("returnCode");
                                if (zdyRequest.has("message")) {
                                    message = zdyRequest.getString("message");
                                }
                                // Only the code "0" counts as success. The invoice list is cleared
                                // before the success dialog; any other code shows the server's
                                // message, or an empty string if there is none.
                                if (returnCode.equals("0")) {
                                    mList.clear();
                                    showMsgDialogtishi(GftqActivity.this, "提交成功!", true);
                                } else {
                                    showMsgDialogtishi(GftqActivity.this, message, false);
                                }
                            } else {
                                showMsgDialogtishi(GftqActivity.this, "网络请求失败！", false);
                            }
                        } catch (JSONException e) {
                            // A JSONException while reading the keys is only printed, so no dialog
                            // appears on that path.
                            e.printStackTrace();

                        }
                    } else {
                        mProgressHUD.dismiss();
                        showMsgDialogtishi(GftqActivity.this, "返回数据为空！", false);
                    }
                    break;
                case 1:
                    // Runs on the handler thread after httpRequestQuery stored gftqFxBean, which
                    // setData reads.
                    setData();
                    break;
            }
        }
    };
    private GftqFxBean gftqFxBean;
    private Gftq_lhhBean gftq_lhhBean;
    private ProgressHUD mProgressHUD;

    @Override
    protected int getLayout() {
        return R.layout.activity_gftq;
    }

    /**
     * Starts the asynchronous request chain first, then sets the default date and wires every
     * listener. The listeners are therefore in place before any response arrives, but gfzlString
     * and hyzkString stay unset until setData installs the spinners.
     */
    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle("购买住房提取");
        // First link of the startup chain. Each later request starts only from the previous one's
        // success, so any failure stops the form from being filled.
        httpRequestSbcx();

        //---------------- 默认起始时间 ---------------
        c.setTime(new Date());
        getDefaultTime();
        tvStartdate.setText(default_startday);

        oncliclistener();

        // A tap edits the tapped invoice, passing its index to showFpxxDialog as a real position
        // rather than the 999 add marker.
        expandlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showFpxxDialog(position);
            }
        });
        // Returning true consumes the long press, so the ordinary item click does not also open
        // the edit dialog.
        expandlistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("GftqActivity", "---------------");
                showShanchuMsgDialog(position);
                return true;
            }
        });
        //联行号变化后需重新查询收款银行
        etSkyhlhh.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to the bank code puts the placeholder back into the bank-name view. The
                // commit check rejects that exact placeholder text, so a new lookup is required
                // after every change to the code.
                actGftqSkyhmcEtl.setText("请查询");
            }
        });
        //添加发票信息的点击事件
        imageAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Caps the list at five, the number of invoice slots the payload loop writes. For
                // example, with five entries the button only shows the limit toast.
                if (mList.size()<5){
                    // 999 tells showFpxxDialog to create a new entry; any real index is at most 4
                    // here.
                    showFpxxDialog(999);
                }else {
                    Toast.makeText(GftqActivity.this, "最多可录入5条发票信息", Toast.LENGTH_SHORT).show();
                }

            }
        });
        //查找收款银行
        btnFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first failing condition shows its toast and stops. Only a code shorter than
                // 12 characters is rejected, so a longer one still reaches the lookup.
                if (gfzlString.equals("")) {
                    Toast.makeText(GftqActivity.this, "请选择购房种类", Toast.LENGTH_SHORT).show();
                } else if (actGftqSkzhEtl.getText().equals("")) {
                    Toast.makeText(GftqActivity.this, "请输入收款账号", Toast.LENGTH_SHORT).show();
                } else if (etSkyhlhh.getText().toString().trim().equals("")) {
                    Toast.makeText(GftqActivity.this, "请输入12位联行号", Toast.LENGTH_SHORT).show();
                } else if (etSkyhlhh.getText().toString().trim().length() < 12) {
                    Toast.makeText(GftqActivity.this, "您录入的联行号不足12位", Toast.LENGTH_SHORT).show();
                } else {
                    httpRequestLhh();
                }

            }
        });
        //立即提交
        actGftqCommitBtn.setOnClickListener(new View.OnClickListener() {
            // Validates the form in a fixed order, and the first failure shows a toast and ends
            // the click. Required fields come first, then checks on the amount and balance, then
            // rules chosen by house type and marriage status. Only a path that passes every check
            // reaches httpRequestTj.
            @Override
            public void onClick(View v) {
                if (gfzlString.equals("")) {
                    Toast.makeText(GftqActivity.this, "请选择购房种类", Toast.LENGTH_SHORT).show();
                } else if (actGftqSkzhEtl.getText().equals("")) {
                    Toast.makeText(GftqActivity.this, "请输入收款账号", Toast.LENGTH_SHORT).show();
                } else if (etSkyhlhh.getText().toString().trim().equals("")) {
                    Toast.makeText(GftqActivity.this, "请输入12位联行号", Toast.LENGTH_SHORT).show();
                } else if (etSkyhlhh.getText().toString().trim().length() < 12) {
                    Toast.makeText(GftqActivity.this, "您录入的联行号不足12位", Toast.LENGTH_SHORT).show();
                } else if (actGftqSkyhmcEtl.getText().toString().trim().equals("请查询")) {
                    Toast.makeText(GftqActivity.this, "请点击查询验证联行号", Toast.LENGTH_SHORT).show();
                } else if (actGftqFkzeEtl.getText().equals("")) {
                    Toast.makeText(GftqActivity.this, "请输入房款总额", Toast.LENGTH_SHORT).show();
                } else if (actGftqYffkEtl.getText().equals("")) {
                    Toast.makeText(GftqActivity.this, "请输入已付房款", Toast.LENGTH_SHORT).show();
                } else if (actGftqFwmjEtl.getText().equals("")) {
                    Toast.makeText(GftqActivity.this, "请输入房屋面积", Toast.LENGTH_SHORT).show();
                } else if (actGftqFczEtl.getText().equals("")) {
                    if (gfzlbsString.equals("1")) {
                        Toast.makeText(GftqActivity.this, "请输入不动产单元号", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(GftqActivity.this, "请输入网签备案合同号", Toast.LENGTH_SHORT).show();
                    }
                } else if (actGftqTqjeEtl.getText().equals("")) {
                    Toast.makeText(GftqActivity.this, "请输入提取金额", Toast.LENGTH_SHORT).show();
                } else if (actGftqSjhEtl.getText().equals("")) {
                    Toast.makeText(GftqActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (actGftqSjhEtl.getText().length() != 11) {
                    Toast.makeText(GftqActivity.this, "手机号长度为11位，请重新输入", Toast.LENGTH_SHORT).show();
                } else if (mList.size() == 0) {
                    Toast.makeText(GftqActivity.this, "请录入发票信息", Toast.LENGTH_SHORT).show();
                } else {
                    // Splits on a literal dot, which is why it is escaped as a regex. For example,
                    // "1200.50" gives first 1200 and scend 50, "0.00" gives 0 and 0, and "1200"
                    // takes the else branch with scend 0.
                    if (actGftqTqjeEtl.getText().contains(".")) {
                        System.out.println("包含");
                        String[] s = actGftqTqjeEtl.getText().split("\\.");
                        first = Double.valueOf(s[0]);
                        scend = s.length > 1 ? Double.valueOf(s[1]) : 0;
                    } else {
                        System.out.println("不包含");
                        String[] s = actGftqTqjeEtl.getText().split("\\.");
                        first = Double.valueOf(s[0]);
                        scend = Double.valueOf("0");
                    }
                    // Both parts zero means the amount is zero, as with "0" or "0.00".
                    if (first == 0 && scend == 0) {
                        Toast.makeText(GftqActivity.this, "输入金额有误，请重新输入", Toast.LENGTH_SHORT).show();
                    } else {
                        // The amount must be a whole multiple of 100. For example, 1200 passes,
                        // while 1250 leaves 50 and 1200.5 leaves 0.5, so both are rejected.
                        if (Double.valueOf(actGftqTqjeEtl.getText()) % 100 != 0) {
                            Toast.makeText(GftqActivity.this, "个人申请提取金额录入有误,请输入100的整数倍金额!", Toast.LENGTH_SHORT).show();
                        } else if (Double.valueOf(zhye) < Double.valueOf(actGftqTqjeEtl.getText())) {
                            Toast.makeText(GftqActivity.this, "提取金额不能大于账户余额!", Toast.LENGTH_SHORT).show();
                        } else if (Double.valueOf(zhye) - Double.valueOf(actGftqTqjeEtl.getText()) < 100) {
                            Toast.makeText(GftqActivity.this, "提取后账户余额不能小于100元!", Toast.LENGTH_SHORT).show();
                        } else if (Double.valueOf(actGftqTqjeEtl.getText()) > Double.valueOf(actGftqYffkEtl.getText())) {
                            Toast.makeText(GftqActivity.this, "提取金额不能大于已付房款!", Toast.LENGTH_SHORT).show();
                        } else if (Double.valueOf(actGftqTqjeEtl.getText()) > Double.valueOf(actGftqFkzeEtl.getText())) {
                            Toast.makeText(GftqActivity.this, "提取金额不能大于房款总额!", Toast.LENGTH_SHORT).show();
                        } else if (Double.valueOf(actGftqYffkEtl.getText()) > Double.valueOf(actGftqFkzeEtl.getText())) {
                            Toast.makeText(GftqActivity.this, "已付房款不能大于总房款!", Toast.LENGTH_SHORT).show();
                        } else {
                            // House types "1" and "3" allow a year difference of at most 4 between
                            // starttime and dqsj, as MyCalendar.yearsBetween computes it.
                            if (gfzlString.equals("1") || gfzlString.equals("3")) {
                                // 购房种类1、3：4年内可提取
                                try {
                                    if (MyCalendar.yearsBetween(starttime, dqsj) > 4) {
                                        Toast.makeText(GftqActivity.this, "商品房和保障性住房高层4年内可以办理提取", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Marriage code "1" adds required spouse name and ID
                                        // checks, including IDUtils.isIDNumber, before the same
                                        // type rules as the unmarried branch.
                                        if (hyzkString.equals("1")) {
                                            if (actGftqPoxmEtl.getText().equals("")) {
                                                Toast.makeText(GftqActivity.this, "请输入配偶姓名", Toast.LENGTH_SHORT).show();
                                            } else if (actGftqPozjhmEtlEtl.getText().equals("")) {
                                                Toast.makeText(GftqActivity.this, "请输入配偶证件号码", Toast.LENGTH_SHORT).show();
                                            } else if (!IDUtils.isIDNumber(actGftqPozjhmEtlEtl.getText())) {
                                                Toast.makeText(GftqActivity.this, "配偶证件号码不符合规范，请重新输入", Toast.LENGTH_SHORT).show();
                                            } else {
                                                // For type "1", the paid amount must be at least 20%
                                                // of the total and the invoice sum must equal the
                                                // paid amount. For example, 200000 paid of 1000000
                                                // gives 0.2 and passes, while 190000 gives 0.19 and
                                                // is rejected.
                                                if (gfzlString.equals("1")) {
                                                    if (Double.valueOf(actGftqYffkEtl.getText()) > Double.valueOf(actGftqFkzeEtl.getText())) {
                                                        Toast.makeText(GftqActivity.this, "已付房款应小于等于房屋总价", Toast.LENGTH_SHORT).show();
                                                    } else if (Double.valueOf(actGftqYffkEtl.getText()) / Double.valueOf(actGftqFkzeEtl.getText()) < 0.2) {
                                                        Toast.makeText(GftqActivity.this, "已付房款不足房款总额的20%以上，提取金额无法转入您的银行卡中!", Toast.LENGTH_SHORT).show();
                                                    } else if (Double.valueOf(actGftqTqjeEtl.getText()) > Double.valueOf(actGftqFkzeEtl.getText())) {
                                                        Toast.makeText(GftqActivity.this, "提取金额应小于等于房屋总价", Toast.LENGTH_SHORT).show();
                                                    } else if (Double.doubleToLongBits(Double.valueOf(actGftqHjEtl.getText()).doubleValue()) != Double.doubleToLongBits(Double.valueOf(actGftqYffkEtl.getText()).doubleValue())) {
                                                        Toast.makeText(GftqActivity.this, " 发票金额合计不等于已付房款，不可以提交", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        httpRequestTj();
                                                    }
                                                } else {
                                                    // For type "3", the invoice sum must equal the total
                                                    // price instead of the paid amount.
                                                    if (Double.doubleToLongBits(Double.valueOf(actGftqHjEtl.getText()).doubleValue()) != Double.doubleToLongBits(Double.valueOf(actGftqFkzeEtl.getText()).doubleValue())) {
                                                        Toast.makeText(GftqActivity.this, "发票合计金额与房款总额不相等，不可以提交", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        httpRequestTj();
                                                    }
                                                }
                                            }
                                        } else {
                                            // Unmarried branch. It applies the same type "1" and
                                            // type "3" rules without the spouse checks.
                                            if (gfzlString.equals("1")) {
                                                if (Double.valueOf(actGftqYffkEtl.getText()) > Double.valueOf(actGftqFkzeEtl.getText())) {
                                                    Toast.makeText(GftqActivity.this, "已付房款应小于等于房屋总价", Toast.LENGTH_SHORT).show();
                                                } else if (Double.valueOf(actGftqYffkEtl.getText()) / Double.valueOf(actGftqFkzeEtl.getText()) < 0.2) {
                                                    Toast.makeText(GftqActivity.this, "已付房款不足房款总额的20%以上，提取金额无法转入您的银行卡中!", Toast.LENGTH_SHORT).show();
                                                } else if (Double.valueOf(actGftqTqjeEtl.getText()) > Double.valueOf(actGftqFkzeEtl.getText())) {
                                                    Toast.makeText(GftqActivity.this, "提取金额应小于等于房屋总价", Toast.LENGTH_SHORT).show();
                                                } else if (Double.doubleToLongBits(Double.valueOf(actGftqHjEtl.getText()).doubleValue()) != Double.doubleToLongBits(Double.valueOf(actGftqYffkEtl.getText()).doubleValue())) {
                                                    Toast.makeText(GftqActivity.this, " 发票金额合计不等于已付房款，不可以提交", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    httpRequestTj();
                                                }
                                            } else {
                                                if (Double.doubleToLongBits(Double.valueOf(actGftqHjEtl.getText()).doubleValue()) != Double.doubleToLongBits(Double.valueOf(actGftqFkzeEtl.getText()).doubleValue())) {
                                                    Toast.makeText(GftqActivity.this, "发票合计金额与房款总额不相等，不可以提交", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    httpRequestTj();
                                                }
                                            }
                                        }
                                    }
                                } catch (ParseException e) {
                                    // A ParseException from the date comparison is only printed,
                                    // so the click ends with no toast and no request.
                                    e.printStackTrace();
                                }
                            } else if (gfzlString.equals("2") || gfzlString.equals("9")) {
                                // 购房种类2、9：2年内可提取
                                try {
                                    if (MyCalendar.yearsBetween(starttime, dqsj) > 2) {
                                        Toast.makeText(GftqActivity.this, "二手房和现房房本2年内可以办理提取", Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (hyzkString.equals("1")) {
                                            if (actGftqPoxmEtl.getText().equals("")) {
                                                Toast.makeText(GftqActivity.this, "请输入配偶姓名", Toast.LENGTH_SHORT).show();
                                            } else if (actGftqPozjhmEtlEtl.getText().equals("")) {
                                                Toast.makeText(GftqActivity.this, "请输入配偶证件号码", Toast.LENGTH_SHORT).show();
                                            } else if (!IDUtils.isIDNumber(actGftqPozjhmEtlEtl.getText())) {
                                                Toast.makeText(GftqActivity.this, "配偶证件号码不符合规范，请重新输入", Toast.LENGTH_SHORT).show();
                                            } else {
                                                // For type "2", the paid amount must equal the total
                                                // exactly and the invoice sum must equal the paid
                                                // amount, so in effect the invoices must cover the
                                                // full price.
                                                if (gfzlString.equals("2")) {
                                                    if (Double.doubleToLongBits(Double.valueOf(actGftqYffkEtl.getText()).doubleValue()) != Double.doubleToLongBits(Double.valueOf(actGftqFkzeEtl.getText()).doubleValue())) {
                                                        Toast.makeText(GftqActivity.this, "已付房款应等于房屋总价", Toast.LENGTH_SHORT).show();
                                                    } else if (Double.valueOf(actGftqTqjeEtl.getText()) > Double.valueOf(actGftqFkzeEtl.getText())) {
                                                        Toast.makeText(GftqActivity.this, "二手房提取金额应小于等于房款总额", Toast.LENGTH_SHORT).show();
                                                    } else if (Double.doubleToLongBits(Double.valueOf(actGftqHjEtl.getText()).doubleValue()) != Double.doubleToLongBits(Double.valueOf(actGftqYffkEtl.getText()).doubleValue())) {
                                                        Toast.makeText(GftqActivity.this, " 发票金额合计不等于已付房款，不可以提交", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        httpRequestTj();
                                                    }
                                                } else {
                                                    // For type "9", only the invoice sum against the
                                                    // total price is checked.
                                                    if (Double.doubleToLongBits(Double.valueOf(actGftqHjEtl.getText()).doubleValue()) != Double.doubleToLongBits(Double.valueOf(actGftqFkzeEtl.getText()).doubleValue())) {
                                                        Toast.makeText(GftqActivity.this, "发票合计金额与房款总额不相等，不可以提交", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        httpRequestTj();
                                                    }
                                                }
                                            }
                                        } else {
                                            // Unmarried branch for types "2" and "9", with the
                                            // same rules as above minus the spouse checks.
                                            if (gfzlString.equals("2")) {
                                                if (Double.doubleToLongBits(Double.valueOf(actGftqYffkEtl.getText()).doubleValue()) != Double.doubleToLongBits(Double.valueOf(actGftqFkzeEtl.getText()).doubleValue())) {
                                                    Toast.makeText(GftqActivity.this, "已付房款应等于房屋总价", Toast.LENGTH_SHORT).show();
                                                } else if (Double.valueOf(actGftqTqjeEtl.getText()) > Double.valueOf(actGftqFkzeEtl.getText())) {
                                                    Toast.makeText(GftqActivity.this, "二手房提取金额应小于等于房款总额", Toast.LENGTH_SHORT).show();
                                                } else if (Double.doubleToLongBits(Double.valueOf(actGftqHjEtl.getText()).doubleValue()) != Double.doubleToLongBits(Double.valueOf(actGftqYffkEtl.getText()).doubleValue())) {
                                                    Toast.makeText(GftqActivity.this, " 发票金额合计不等于已付房款，不可以提交", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    httpRequestTj();
                                                }
                                            } else {
                                                if (Double.doubleToLongBits(Double.valueOf(actGftqHjEtl.getText()).doubleValue()) != Double.doubleToLongBits(Double.valueOf(actGftqFkzeEtl.getText()).doubleValue())) {
                                                    Toast.makeText(GftqActivity.this, "发票合计金额与房款总额不相等，不可以提交", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    httpRequestTj();
                                                }
                                            }
                                        }
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else if (gfzlString.equals("7") || gfzlString.equals("0")) {
                                // 购房种类7、0：3年内可提取
                                try {
                                    if (MyCalendar.yearsBetween(starttime, dqsj) > 3) {
                                        Toast.makeText(GftqActivity.this, "商品房和保障性住房多层3年内可以办理提取", Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (hyzkString.equals("1")) {
                                            if (actGftqPoxmEtl.getText().equals("")) {
                                                Toast.makeText(GftqActivity.this, "请输入配偶姓名", Toast.LENGTH_SHORT).show();
                                            } else if (actGftqPozjhmEtlEtl.getText().equals("")) {
                                                Toast.makeText(GftqActivity.this, "请输入配偶证件号码", Toast.LENGTH_SHORT).show();
                                            } else if (!IDUtils.isIDNumber(actGftqPozjhmEtlEtl.getText())) {
                                                Toast.makeText(GftqActivity.this, "配偶证件号码不符合规范，请重新输入", Toast.LENGTH_SHORT).show();
                                            } else {
                                                // When married, type "7" follows the same 20%-paid
                                                // rule as type "1", and type "0" needs the invoice
                                                // sum to equal the total.
                                                if (gfzlString.equals("7")) {
                                                    if (Double.valueOf(actGftqYffkEtl.getText()) > Double.valueOf(actGftqFkzeEtl.getText())) {
                                                        Toast.makeText(GftqActivity.this, "已付房款应小于等于房屋总价", Toast.LENGTH_SHORT).show();
                                                    } else if (Double.valueOf(actGftqYffkEtl.getText()) / Double.valueOf(actGftqFkzeEtl.getText()) < 0.2) {
                                                        Toast.makeText(GftqActivity.this, "已付房款不足房款总额的20%以上，提取金额无法转入您的银行卡中!", Toast.LENGTH_SHORT).show();
                                                    } else if (Double.valueOf(actGftqTqjeEtl.getText()) > Double.valueOf(actGftqFkzeEtl.getText())) {
                                                        Toast.makeText(GftqActivity.this, "提取金额应小于等于房屋总价", Toast.LENGTH_SHORT).show();
                                                    } else if (Double.doubleToLongBits(Double.valueOf(actGftqHjEtl.getText()).doubleValue()) != Double.doubleToLongBits(Double.valueOf(actGftqYffkEtl.getText()).doubleValue())) {
                                                        Toast.makeText(GftqActivity.this, " 发票金额合计不等于已付房款，不可以提交", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        httpRequestTj();
                                                    }
                                                } else {
                                                    if (Double.doubleToLongBits(Double.valueOf(actGftqHjEtl.getText()).doubleValue()) != Double.doubleToLongBits(Double.valueOf(actGftqFkzeEtl.getText()).doubleValue())) {
                                                        Toast.makeText(GftqActivity.this, "发票合计金额与房款总额不相等，不可以提交", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        httpRequestTj();
                                                    }
                                                }
                                            }
                                        } else {
                                            // When unmarried, types "7" and "0" go straight to the
                                            // pre-check with no further amount or invoice-sum
                                            // rule.
                                            httpRequestTj();
                                        }
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * Binds every form view and sets input limits. The four money and area fields get decimal
     * number input and a shared CashierInputFilter; length caps are set on the account, spouse
     * name, phone, certificate and spouse ID fields.
     */
    @Override
    protected void findView() {
        sv = (ScrollView) findViewById(R.id.sv);
        etDwmc = (TextView) findViewById(R.id.et_dwmc);
        etDwzh = (EditTextLayout) findViewById(R.id.et_dwzh);
        etXm = (EditTextLayout) findViewById(R.id.et_xm);
        etGrzh = (EditTextLayout) findViewById(R.id.et_grzh);
        etSfzh = (EditTextLayout) findViewById(R.id.et_sfzh);
        etGrzhye = (EditTextLayout) findViewById(R.id.et_grzhye);
        etGrzhzt = (EditTextLayout) findViewById(R.id.et_grzhzt);
        spGfzl = (TitleSpinnerLayout) findViewById(R.id.sp_gfzl);
        actGftqSkzhEtl = (EditTextLayout) findViewById(R.id.act_gftq_skzh_etl);
        skyhlhh = (TextView) findViewById(R.id.skyhlhh);
        etSkyhlhh = (EditText) findViewById(R.id.et_skyhlhh);
        btnFind = (Button) findViewById(R.id.btn_find);
        title = (TextView) findViewById(R.id.title);
        actGftqSkyhmcEtl = (TextView) findViewById(R.id.act_gftq_skyhmc_etl);
        actGftqFkzeEtl = (EditTextLayout) findViewById(R.id.act_gftq_fkze_etl);
        actGftqYffkEtl = (EditTextLayout) findViewById(R.id.act_gftq_yffk_etl);
        layoutStart = (LinearLayout) findViewById(R.id.layout_start);
        textTime = (TextView) findViewById(R.id.text_time);
        tvStartdate = (TextView) findViewById(R.id.tv_startdate);
        actGftqFwmjEtl = (EditTextLayout) findViewById(R.id.act_gftq_fwmj_etl);
        actGftqCqlxEtl = (EditTextLayout) findViewById(R.id.act_gftq_cqlx_etl);
        actGftqFczEtl = (EditTextLayout) findViewById(R.id.act_gftq_fcz_etl);
        actGftqTqjeEtl = (EditTextLayout) findViewById(R.id.act_gftq_tqje_etl);
        actGftqTqyyEtl = (EditTextLayout) findViewById(R.id.act_gftq_tqyy_etl);
        actGftqSjhEtl = (EditTextLayout) findViewById(R.id.act_gftq_sjh_etl);
        spHyzk = (TitleSpinnerLayout) findViewById(R.id.sp_hyzk);
        linearLayoutHyzk = (LinearLayout) findViewById(R.id.linearLayout_hyzk);
        actGftqPoxmEtl = (EditTextLayout) findViewById(R.id.act_gftq_poxm_etl);
        actGftqPozjhmEtlEtl = (EditTextLayout) findViewById(R.id.act_gftq_pozjhm_etl_etl);
        fpxx = (TextView) findViewById(R.id.fpxx);
        tishi = (TextView) findViewById(R.id.tishi);
        imageAdd = (ImageView) findViewById(R.id.image_add);
        actGftqHjEtl = (EditTextLayout) findViewById(R.id.act_gftq_hj_etl);
        expandlistview = (ListView) findViewById(R.id.expandlistview);
        actGftqCommitBtn = (Button) findViewById(R.id.act_gftq_commit_btn);

        // Decimal number input for the total price, paid amount, withdrawal amount and area, which
        // the commit checks all parse with Double.valueOf.
        actGftqFkzeEtl.setInput(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        actGftqYffkEtl.setInput(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        actGftqTqjeEtl.setInput(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        actGftqFwmjEtl.setInput(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // One filter array instance is shared by all four fields.
        InputFilter[] filters = {new CashierInputFilter()};
        actGftqFkzeEtl.setFilters(filters);
        actGftqYffkEtl.setFilters(filters);
        actGftqTqjeEtl.setFilters(filters);
        actGftqFwmjEtl.setFilters(filters);

        // Receiving account up to 32 characters, spouse name up to 10, and phone up to 11,
        // matching the exact-11 check on commit.
        actGftqSkzhEtl.setMaxLength(32);
        actGftqPoxmEtl.setMaxLength(10);
        actGftqSjhEtl.setDwColor(R.color.text_99);
        actGftqSjhEtl.setMaxLength(11);
        // The property-type field holds fixed text. The invoice-sum field is read-only because
        // only the dialog code recomputes it.
        actGftqCqlxEtl.setInfo("产权(网签)");
        actGftqCqlxEtl.setEditEnable(false);
        actGftqHjEtl.setEditEnable(false);
        // Spouse ID field set up by setEdittextZjhm and capped at 18 characters.
        actGftqPozjhmEtlEtl.setEdittextZjhm();
        actGftqPozjhmEtlEtl.setMaxLength(18);
    }

    /**
     * 设置界面数据
     */
    private void setData() {

        // Walks the name/info pairs of the account query in order, copying values into fields and
        // read-only views. A blocking flag shows a dialog and returns at once, so later entries
        // are not read. Neither spinner is set up and the final step that makes sv visible is
        // skipped. For example, a dkbz of "1" listed before grgjjye leaves zhye unset.
        for (int i = 0;i<gftqFxBean.getResult().size(); i++){
            if (gftqFxBean.getResult().get(i).getName().equals("gfbl2")){
                gfbl2 = gftqFxBean.getResult().get(i).getInfo();
            }
            if (gftqFxBean.getResult().get(i).getName().equals("gfbl1")){
                gfbl1 = gftqFxBean.getResult().get(i).getInfo();
            }
            if (gftqFxBean.getResult().get(i).getName().equals("dwmc")){
                etDwmc.setText(gftqFxBean.getResult().get(i).getInfo());
            }
            if (gftqFxBean.getResult().get(i).getName().equals("dwzh")){
                etDwzh.setInfo(gftqFxBean.getResult().get(i).getInfo());
                etDwzh.setEditEnable(false);
            }
            if (gftqFxBean.getResult().get(i).getName().equals("xm")){
                xm = gftqFxBean.getResult().get(i).getInfo();
                etXm.setInfo(gftqFxBean.getResult().get(i).getInfo());
                etXm.setEditEnable(false);
            }
            if (gftqFxBean.getResult().get(i).getName().equals("grzh")){
                etGrzh.setInfo(gftqFxBean.getResult().get(i).getInfo());
                etGrzh.setEditEnable(false);
            }
            if (gftqFxBean.getResult().get(i).getName().equals("zjhm")){
                zjhm = gftqFxBean.getResult().get(i).getInfo();
                etSfzh.setInfo(gftqFxBean.getResult().get(i).getInfo());
                etSfzh.setEditEnable(false);
            }
            if (gftqFxBean.getResult().get(i).getName().equals("grgjjye")){
                zhye = gftqFxBean.getResult().get(i).getInfo();
                etGrzhye.setInfo(gftqFxBean.getResult().get(i).getInfo());
                etGrzhye.setEditEnable(false);
            }
            // Blocking cases: dkbz "1", dbbz "1", djzt "0", ydbz "1", grzhzt "9", and any dsflag
            // other than "0". Each one ends setData early.
            if (gftqFxBean.getResult().get(i).getName().equals("dkbz")) {
                dkbz = gftqFxBean.getResult().get(i).getInfo();//贷款标志
                if (gftqFxBean.getResult().get(i).getInfo().equals("1")) {
                    showMsgDialogtishi(GftqActivity.this, "当前账号存在贷款，不可办理此业务", true);
                    return;
                }
            }
            if (gftqFxBean.getResult().get(i).getName().equals("dbbz")) {
                dbbz = gftqFxBean.getResult().get(i).getInfo();//担保标志
                if (gftqFxBean.getResult().get(i).getInfo().equals("1")) {
                    showMsgDialogtishi(GftqActivity.this, "当前账号存在担保，不可办理此业务", true);
                    return;
                }
            }
            if (gftqFxBean.getResult().get(i).getName().equals("djzt")){
                if (gftqFxBean.getResult().get(i).getInfo().equals("0")) {
                    showMsgDialogtishi(GftqActivity.this, "提示账户已被冻结不可以办理业务", true);
                    return;
                }
            }
            if (gftqFxBean.getResult().get(i).getName().equals("ydbz")) {
                ydbz = gftqFxBean.getResult().get(i).getInfo();//异地缴存证明标志
                if (gftqFxBean.getResult().get(i).getInfo().equals("1")) {
                    showMsgDialogtishi(GftqActivity.this, "当前账号存在打印异地缴存证明，不可办理此业务", true);
                    return;
                }
            }
            if (gftqFxBean.getResult().get(i).getName().equals("grzhzt")) {
                zhzt = gftqFxBean.getResult().get(i).getInfo();//账户状态
                if (gftqFxBean.getResult().get(i).getInfo().equals("9")) {
                    showMsgDialogtishi(GftqActivity.this, "当前账号账户状态不可办理此业务", true);
                    return;
                }
                // Shows the status title whose option info equals the account's status code. With
                // no match, etGrzhzt is left as it was.
                for (int j = 0;j < djzdBean.getZt_options().size(); j ++){
                    if (djzdBean.getZt_options().get(j).getInfo().equals(gftqFxBean.getResult().get(i).getInfo())){
                        etGrzhzt.setInfo(djzdBean.getZt_options().get(j).getTitle());
                        etGrzhzt.setEditEnable(false);
                    }
                }
            }
            if (gftqFxBean.getResult().get(i).getName().equals("dsflag")) {
                if (!gftqFxBean.getResult().get(i).getInfo().equals("0")) {
                    showMsgDialogtishi(GftqActivity.this, "与第三方部门通讯失败，请稍后再试或到中心柜台办理！", true);
                    return;
                }
            }
        }

        // The reason field is fixed and not editable.
        actGftqTqyyEtl.setInfo("购买住房");
        actGftqTqyyEtl.setEditEnable(false);

        // Three parallel arrays indexed by spinner position: the title is shown, the info becomes
        // gfzlString, and the format becomes gfzlbsString.
        String[] spgfzl = new String[djzdBean.getTI_housetype_options().size()];
        final String[] infolist = new String[djzdBean.getTI_housetype_options().size()];
        final String[] formatlist = new String[djzdBean.getTI_housetype_options().size()];
        for (int i = 0; i < djzdBean.getTI_housetype_options().size(); i++) {
            spgfzl[i] = djzdBean.getTI_housetype_options().get(i).getTitle();
            infolist[i] = djzdBean.getTI_housetype_options().get(i).getInfo();
            formatlist[i] = djzdBean.getTI_housetype_options().get(i).getFormat();//不动产与网签之分
        }
        spGfzl.setSpinnerAdapter(new TitleSpinnerAdapter(GftqActivity.this, spgfzl));
        spGfzl.setSelection(0);
        spGfzl.setSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                gfzlString = infolist[position];
                gfzlbsString = formatlist[position];//不动产与网签之分
                Log.e(TAG, "-----gfzlString------" + gfzlString);
                // A format of "1" or empty switches the certificate field to property-unit mode
                // with a 32-character cap. Format "0" switches it to contract mode with a
                // 16-character cap. Both clear the field so a value typed for the other mode is
                // not kept, and any other format leaves the field untouched.
                if (formatlist[position].equals("1") || formatlist[position].equals("")) {
                    textTime.setText("不动产权证发证日期");
                    actGftqFczEtl.setTitle("不动产单元号");
                    actGftqFczEtl.setHintValue("请输入不动产单元号");
                    actGftqFczEtl.setEdittextBdc();
                    actGftqFczEtl.setInfo("");
                    actGftqFczEtl.setMaxLength(32);
                } else if (formatlist[position].equals("0")) {
                    textTime.setText("网签备案合同签订日期");
                    actGftqFczEtl.setTitle("网签备案合同号");
                    actGftqFczEtl.setHintValue("网签合同首页右上角编号");
                    actGftqFczEtl.setEdittextHth();
                    actGftqFczEtl.setInfo("");
                    actGftqFczEtl.setMaxLength(16);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //婚姻状况
        String[] spHyzkList = {"未婚", "已婚"};
        spHyzk.setSpinnerAdapter(new TitleSpinnerAdapter(GftqActivity.this, spHyzkList));
        spHyzk.setSelection(0);
        spGfzl.setPrompttitle("请选择");
        spHyzk.setSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is unmarried ("0") and hides the spouse block; position 1 is married
                // ("1") and shows it. Both clear the spouse fields so switching never carries old
                // spouse data into the payload.
                if (position == 0) {
                    hyzkString = "0";
                    actGftqPoxmEtl.setInfo("");
                    actGftqPozjhmEtlEtl.setInfo("");
                    linearLayoutHyzk.setVisibility(View.GONE);
                } else {
                    hyzkString = "1";
                    actGftqPoxmEtl.setInfo("");
                    actGftqPozjhmEtlEtl.setInfo("");
                    linearLayoutHyzk.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The invoice sum starts at "0.00" until the first invoice is saved.
        actGftqHjEtl.setInfo("0.00");
        sv.setVisibility(View.VISIBLE);

    }

    /**
     * 数据请求
     */
    private void httpRequestQuery() {
        // Last request of the startup chain. It sends the member and unit account numbers with the
        // institution code. On the success code "000000", it posts message 1 so setData runs
        // through the handler. Any other code shows the server message, and an unparsable body
        // shows a generic error.
        if (!new ConnectionChecker(this).Check()) {
            return;
        }
        final ProgressHUD mprogressHUD = ProgressHUD.show(GftqActivity.this, "加载中...", false, false, null);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("grzh", BaseApp.getInstance().getSurplusAccount());
            jsonObject.put("dwzh", BaseApp.getInstance().getUnitaccnum());
            jsonObject.put("instcode", BaseApp.getInstance().getInscode());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.getTqhkTj(jsonObject.toString(), BaseApp.getInstance().aes.encrypt("0.00"), "https://gateway.example/miapp/YOUR_APP_ID.A8090./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i(TAG, "response = " + s);
                mprogressHUD.dismiss();
                gftqFxBean = GsonUtils.stringToObject(s, new GftqFxBean());
                if (gftqFxBean != null) {
                    if (gftqFxBean.getRecode().equals("000000")) {
                        handler.sendEmptyMessage(1);
                    } else {
                        showMsgDialogtishi(GftqActivity.this, gftqFxBean.getMsg(), true);
                    }
                } else {
                    showMsgDialogtishi(GftqActivity.this, "数据有误,请返回上一界面后重新进入", true);
                }
                super.onSuccess(s);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures are recognised by the exception's toString text. A connection
                // error or a timeout gets its own toast, and the progress view is dismissed for
                // every error.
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
    /**
     * Looks up the receiving bank from the bank code and account. On "000000", the returned bank
     * name replaces the placeholder, which is what lets the commit check pass. Any failure leaves
     * the placeholder in place.
     */
    private void httpRequestLhh() {
        if (!new ConnectionChecker(this).Check()) {
            return;
        }
        final ProgressHUD mprogressHUD = ProgressHUD.show(GftqActivity.this, "加载中...", false, false, null);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("lhh", etSkyhlhh.getText().toString().trim());
            jsonObject.put("skzh", actGftqSkzhEtl.getText());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.getTqhkTj(jsonObject.toString(), BaseApp.getInstance().aes.encrypt("0.00"), "https://gateway.example/miapp/YOUR_APP_ID.A8091./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i(TAG, "response = " + s);
                mprogressHUD.dismiss();
                gftq_lhhBean = GsonUtils.stringToObject(s, new Gftq_lhhBean());
                if (gftq_lhhBean != null) {
                    if (gftq_lhhBean.getRecode().equals("000000")) {
                        actGftqSkyhmcEtl.setText(gftq_lhhBean.getKhh());
                    } else {
                        showMsgDialogtishi(GftqActivity.this, gftq_lhhBean.getMsg(), false);
                    }
                } else {
                    showMsgDialogtishi(GftqActivity.this, "数据有误,请返回上一界面后重新进入", false);
                }
                super.onSuccess(s);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
    /**
     * Second link of the chain. It has no connectivity check of its own. On success it stores the
     * instance number and starts httpRequestDjdz.
     */
    private void httpRequestGetSlh() {
        final ProgressHUD mprogressHUD = ProgressHUD.show(GftqActivity.this, "获取中...", false, false, null);
        JSONObject jsonObject = new JSONObject();
        api.getCommonYbNk(jsonObject.toString(), "5064", "https://gateway.example/miapp/YOUR_APP_ID.A0501./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("response", s);
                mprogressHUD.dismiss();
                getSlhBean = GsonUtils.stringToObject(s, new GetSlhBean());
                if (getSlhBean != null) {
                    if (getSlhBean.getRecode().equals("000000")) {
                        instance = getSlhBean.getInstance();
                        httpRequestDjdz();
                    } else {
                        showMsgDialogtishi(GftqActivity.this, getSlhBean.getMsg(), true);
                    }
                } else {
                    showMsgDialogtishi(GftqActivity.this, "数据有误,请返回上一界面后重新进入", true);
                }
                super.onSuccess(s);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    /**
     * Third link. It stores the option lists in djzdBean before calling httpRequestQuery, because
     * setData reads those lists.
     */
    private void httpRequestDjdz() {

        final ProgressHUD mprogressHUD = ProgressHUD.show(GftqActivity.this, "请稍等...", false, false, null);
        JSONObject jsonObject = new JSONObject();
        api.getCommonYbNk(jsonObject.toString(), "5057", "https://gateway.example/miapp/YOUR_APP_ID.A0801./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("response", s);
                mprogressHUD.dismiss();
                djzdBean = GsonUtils.stringToObject(s, new DjzdBean());
                if (djzdBean != null) {
                    if (djzdBean.getRecode().equals("000000")) {
                        httpRequestQuery();
                    } else {
                        showMsgDialogtishi(GftqActivity.this, djzdBean.getMsg(), true);
                    }
                } else {
                    showMsgDialogtishi(GftqActivity.this, "数据有误,请返回上一界面后重新进入", true);
                }

                super.onSuccess(s);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    /**
     * 申报查询
     */
    private void httpRequestSbcx() {
        // Looks up at most one application of this member with a status in "0,1". An empty result
        // continues the chain with httpRequestGetSlh. A non-empty one shows a dialog and stops, so
        // a second application cannot be started while one is open.
        final ProgressHUD mprogressHUD = ProgressHUD.show(this, "正在查询申报信息...", false, false, null);
        JSONObject object = new JSONObject();
        try {
            object.put("sbrzh", BaseApp.getInstance().getSurplusAccount());
            object.put("sbrzjhm", BaseApp.getInstance().getUserId_2());
            object.put("wtlcbh","");
            object.put("sbzt","0,1");
            object.put("pageNo","");
            object.put("pageSize","1");
            object.put("yhbs","");
            object.put("zdjg","");
            object.put("rwlx","");
            object.put("jsrq","");
            object.put("ksrq","");
        } catch (Exception e) {
            e.printStackTrace();
        }

        api.getCommonYbNk(object.toString(), "5057", "https://gateway.example/miapp/YOUR_APP_ID.A8802./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("response", s);
                mprogressHUD.dismiss();
                SbcxBean sbcxBean = GsonUtils.stringToObject(s, new SbcxBean());
                if (sbcxBean != null) {
                    if (sbcxBean.getReturnCode().equals("0")) {
                        if (sbcxBean.getData().size() == 0) {
                            httpRequestGetSlh();
                        } else {
                            showMsgDialogtishi(GftqActivity.this,"当前账号存在在途的业务办理，不可重复提交",true);
                        }
                    } else {
                        showMsgDialogtishi(GftqActivity.this,sbcxBean.getMsg(),true);
                    }
                } else {
                    showMsgDialogtishi(GftqActivity.this,"数据有误,请返回上一界面后重新进入",true);
                }

                super.onSuccess(s);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex.toString().contains("ConnectException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(),"请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(),"请求服务器超时!", Toast.LENGTH_LONG).show();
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

    /**
     * Server-side pre-check with the main figures: account, total, purchase date, house type,
     * amount, certificate number, paid amount and ID. Only when it passes does the full submission
     * in checkParamAndCommit run.
     */
    private void httpRequestTj() {

        final ProgressHUD mprogressHUD = ProgressHUD.show(GftqActivity.this, "请稍等...", false, false, null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accnum", etGrzh.getText());
            jsonObject.put("drawreasongb", "01");
            jsonObject.put("fwze", actGftqFkzeEtl.getText());
            jsonObject.put("gfsj", tvStartdate.getText().toString().trim());
            jsonObject.put("gfzl", gfzlString);
            jsonObject.put("money", actGftqTqjeEtl.getText());
            jsonObject.put("tqyjhm", actGftqFczEtl.getText());
            jsonObject.put("yffk", actGftqYffkEtl.getText());
            jsonObject.put("zjhm", zjhm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        api.getCommonYbbj(jsonObject.toString(), actGftqTqjeEtl.getText().trim(), "https://gateway.example/miapp/YOUR_APP_ID.A8093./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("response", s);
                mprogressHUD.dismiss();
                String returnCode = "";
                String message = "";
                try {
                    JsonParser jsonparer = new JsonParser();
                    // The raw body is parsed with org.json and read by recode/msg. Any exception
                    // while parsing, including a body that is not JSON, ends in the same
                    // network-failure dialog.
                    JSONObject zdyRequest = new JSONObject(s);
                    if (zdyRequest.has("recode")) {
                        returnCode = zdyRequest.getString("recode");
                        if (zdyRequest.has("msg")) {
                            message = zdyRequest.getString("msg");
                        }
                        // "000000" is the only code that leads to the real submission; other codes
                        // show the server's message.
                        if ("000000".equals(returnCode)) {
                            checkParamAndCommit();
                        } else {
                            showMsgDialogtishi(GftqActivity.this, message, false);
                        }
                    } else {
                        showMsgDialogtishi(GftqActivity.this, "网络请求失败！", false);
                    }
                } catch (Exception e) {
                    showMsgDialogtishi(GftqActivity.this, "网络请求失败！", false);
                }
                super.onSuccess(s);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    /**
     * Makes the purchase-date row open the picker that targets tv_startdate.
     */
    private void oncliclistener() {
        //购房日期
        layoutStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(R.id.tv_startdate);
            }
        });
    }

    /**
     * 获取当前默认起始时间
     */
    public void getDefaultTime() {

        // Sets the default dates. c is formatted as the purchase date, and today is built from c2
        // with zero padding; because Calendar.MONTH counts from zero, one is added. For example,
        // month field 2 and day 5 give "-03-05". Today then becomes dqsj and the starting endtime.
        Date date = c.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        c1.setTime(new Date());
        Date date1 = c1.getTime();
        SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd");
        minDate = sp.format(date1);

        mEndYear = c2.get(Calendar.YEAR);
        mEndMonth = c2.get(Calendar.MONTH);
        mEndDay = c2.get(Calendar.DAY_OF_MONTH);

        default_startday = simpleDateFormat.format(date);
        curday = mEndYear + "-" + ((mEndMonth + 1) < 10 ? ("0" + (mEndMonth + 1)) : (mEndMonth + 1)) + "-" + (mEndDay < 10 ? ("0" + mEndDay) : mEndDay);
        dqsj = curday;
        starttime = default_startday;
        endtime = curday;
    }

    /**
     * 展示日期
     *
     * @param id
     */
    public void showDatePicker(final int id) {
        //时间选择器
        final TimePickerView mTimePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            // One picker serves both date views, and id decides which one receives the chosen
            // date. For the purchase date it updates starttime, default_startday, c and
            // tv_startdate. For the invoice date it updates endtime, c2 and tv_enddate, which
            // exists only while an invoice dialog is open.
            @Override
            public void onTimeSelect(Date date, View v) {
                selectDate = getTime(date);
                if (id == R.id.tv_startdate) {
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        // Dates up to today are kept. A later date is replaced by today and a
                        // toast is shown.
                        if (!sdf.parse(selectDate).after(sdf.parse(dqsj))) {
                            starttime = selectDate;
                            default_startday = selectDate;
                            Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(selectDate);
                            c.setTime(date1);
                            tvStartdate.setText(starttime);
                        } else {
                            starttime = dqsj;
                            default_startday = dqsj;
                            Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(dqsj);
                            c.setTime(date1);
                            tvStartdate.setText(starttime);
                            Toast.makeText(GftqActivity.this, "合同签订日期不能大于当前日期", Toast.LENGTH_SHORT).show();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (id == R.id.tv_enddate) {
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        // Same rule as the purchase date: a date later than dqsj is replaced by
                        // today and a toast is shown.
                        if (!sdf.parse(selectDate).after(sdf.parse(dqsj))) {
                            endtime = selectDate;
                            Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(selectDate);
                            c2.setTime(date1);
                            tv_enddate.setText(endtime);
                        } else {
                            endtime = dqsj;
                            Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(dqsj);
                            c2.setTime(date1);
                            tv_enddate.setText(endtime);
                            Toast.makeText(GftqActivity.this, "开票日期不能大于当前日期", Toast.LENGTH_SHORT).show();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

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
                .isDialog(true)
                .isCenterLabel(false)
                .build();
        // Opens the wheels on the current value of the chosen field, either c or c2. The wheels
        // are cyclic, so they wrap at their ends.
        if (id == R.id.tv_startdate) {
            mTimePickerView.setDate(c);
        } else if (id == R.id.tv_enddate) {
            mTimePickerView.setDate(c2);
        }

        mTimePickerView.show();

    }

    /**
     * 日期格式
     *
     * @param date
     * @return
     */
    public String getTime(Date date) {
        // Formats as yyyy-MM-dd with a fixed locale, matching the format every other date in the
        // activity is parsed with.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
        return format.format(date);
    }

    /**
     * 校验参数和提交
     */
    private void checkParamAndCommit() {

        // The progress view is kept in mProgressHUD so handler case 0 can dismiss it later.
        // api.getZdyRequest returns its result directly rather than through a callback, so the
        // call runs on a new thread. That thread writes zdyRequest and posts message 0 instead of
        // touching any views.
        mProgressHUD = ProgressHUD.show(GftqActivity.this, "提交中...", false, false, null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                JSONObject lcspJSONObject = new JSONObject();
                try {
                    // Inner payload. It mixes form values, query results, session values from
                    // BaseApp and fixed workflow fields. Several keys repeat the same value, such
                    // as instance under four names and the amount under money, busitype and
                    // TI_apptransamtGF.
                    lcspJSONObject.put("TI_buydate", starttime);
                    lcspJSONObject.put("qdbs", "app");
                    lcspJSONObject.put("gfbl2", gfbl2);
                    lcspJSONObject.put("gfbl1", gfbl1);
                    lcspJSONObject.put("remark", "");
                    lcspJSONObject.put("yhbs", "1");
                    lcspJSONObject.put("_smlsh", "");
                    lcspJSONObject.put("drawreasongb", "01");
                    lcspJSONObject.put("isScan", "0");
                    lcspJSONObject.put("isYbmap", "1");
                    lcspJSONObject.put("_STEPNAME", "新购房提取页面");
                    lcspJSONObject.put("TI_apptransamtGF", actGftqTqjeEtl.getText());
                    lcspJSONObject.put("xieyi", "1");
                    lcspJSONObject.put("pagetit", "1");
                    lcspJSONObject.put("HouseArea", actGftqFwmjEtl.getText());
                    lcspJSONObject.put("instance", instance);
                    lcspJSONObject.put("slh", instance);
                    lcspJSONObject.put("_SENDDATE", dqsj);//申报当前时间
                    lcspJSONObject.put("wtlcbh", "WFXGFTQ01");
                    lcspJSONObject.put("_TYPE", "tmptask");
                    lcspJSONObject.put("dwmc", BaseApp.getInstance().getUnitaccname());
                    lcspJSONObject.put("jglx", "0");
                    lcspJSONObject.put("_SENDOPERID", BaseApp.getInstance().getSurplusAccount());
                    lcspJSONObject.put("sjhm", actGftqSjhEtl.getText());
                    lcspJSONObject.put("_INCLAUSE_STEPID", "step2");
                    lcspJSONObject.put("sbrzjhm", zjhm);
                    lcspJSONObject.put("zhye", zhye);
                    lcspJSONObject.put("PreHouseAmt", actGftqYffkEtl.getText());
                    lcspJSONObject.put("_APPLY", "0");
                    lcspJSONObject.put("sbrzh", BaseApp.getInstance().getSurplusAccount());
                    lcspJSONObject.put("grzh", BaseApp.getInstance().getSurplusAccount());
                    lcspJSONObject.put("rwlx", "1");
                    lcspJSONObject.put("TI_unitaccnum", BaseApp.getInstance().getUnitaccnum());
                    lcspJSONObject.put("tqyjbh", "");
                    lcspJSONObject.put("_LASTST", "step1");
                    lcspJSONObject.put("jslx", "");
                    lcspJSONObject.put("bdcwqnum", actGftqFczEtl.getText());
                    lcspJSONObject.put("xingming", xm);
                    lcspJSONObject.put("TI_certinum", zjhm);
                    lcspJSONObject.put("busisub", "0001");
                    lcspJSONObject.put("_ENDAPPLY", "0");
                    lcspJSONObject.put("_ST", "step2");
                    lcspJSONObject.put("zjhm", zjhm);
                    lcspJSONObject.put("zjlx", "身份证");
                    lcspJSONObject.put("busisubd", "2003");
                    lcspJSONObject.put("_ORGNAME", BaseApp.getInstance().getInstname());
                    lcspJSONObject.put("_ROLELIST", BaseApp.getInstance().getBusicodeid());
                    lcspJSONObject.put("TI_accnum", BaseApp.getInstance().getSurplusAccount());
                    lcspJSONObject.put("TB_transaccname", actGftqSkyhmcEtl.getText().toString().trim());
                    lcspJSONObject.put("_ST_step2", "step1");
                    lcspJSONObject.put("_ST_step1", "start");
                    lcspJSONObject.put("TB_transaccnum", actGftqSkzhEtl.getText().trim());
                    lcspJSONObject.put("cerBank", etSkyhlhh.getText().toString().trim());
                    lcspJSONObject.put("tqyy", "01");
                    lcspJSONObject.put("_LONGINTYPE", "person");
                    lcspJSONObject.put("_WF", "WFXGFTQ01");
                    lcspJSONObject.put("_APPLYTRACEID", instance);
                    lcspJSONObject.put("tqyjhm", actGftqFczEtl.getText());
                    lcspJSONObject.put("title", "新购房提取");
                    lcspJSONObject.put("money", actGftqTqjeEtl.getText().trim());
                    lcspJSONObject.put("busitype", actGftqTqjeEtl.getText().trim());
                    lcspJSONObject.put("_IS", instance);
                    lcspJSONObject.put("gfmj", actGftqFwmjEtl.getText().trim());
                    lcspJSONObject.put("instcode", BaseApp.getInstance().getInscode());

                    lcspJSONObject.put("ymnr", "");
                    lcspJSONObject.put("_OPERID", "");
                    lcspJSONObject.put("userkey", "");
                    lcspJSONObject.put("sfdyydjczm", ydbz);
                    lcspJSONObject.put("TI_buyhousesum", actGftqFkzeEtl.getText().trim());//房款总额
                    lcspJSONObject.put("sbrxm", xm);
                    lcspJSONObject.put("_SYSCODE", "21");
                    lcspJSONObject.put("_ORGID", "00003104");
                    lcspJSONObject.put("dzda_Flag", "");
                    lcspJSONObject.put("dwzh", BaseApp.getInstance().getUnitaccnum());
                    lcspJSONObject.put("sfdk", dkbz);
                    lcspJSONObject.put("scanflag", "false");
                    lcspJSONObject.put("bdflag", "1");
                    lcspJSONObject.put("_FLOWNAME", "新购房提取");
                    lcspJSONObject.put("_OPERNAME", xm);
                    lcspJSONObject.put("sfdb", dbbz);
                    lcspJSONObject.put("filename", "");

                    lcspJSONObject.put("TI_housetype", gfzlString);
                    lcspJSONObject.put("zhzt", zhzt);
                    lcspJSONObject.put("fpnum", mList.size());
                    lcspJSONObject.put("poxm", actGftqPoxmEtl.getText());
                    // The spouse ID is upper-cased, so a lowercase letter such as a final "x" is
                    // sent as "X".
                    lcspJSONObject.put("pozjhm", actGftqPozjhmEtlEtl.getText().toUpperCase());
                    lcspJSONObject.put("hyqk", hyzkString);
                    // Always writes five numbered invoice slots. For example, with two invoices,
                    // slots 1 and 2 hold their code, number, amount and date, slots 3 to 5 hold
                    // empty strings, and fpnum is 2.
                    for (int i = 0; i < 5; i++) {
                        if (i < mList.size()) {
                            lcspJSONObject.put("fpdm" + (i + 1), mList.get(i).getFpdm());
                            lcspJSONObject.put("fphm" + (i + 1), mList.get(i).getFphm());
                            lcspJSONObject.put("kpje" + (i + 1), mList.get(i).getKjje());
                            lcspJSONObject.put("fprq" + (i + 1), mList.get(i).getKprq());
                        } else {
                            lcspJSONObject.put("fpdm" + (i + 1), "");
                            lcspJSONObject.put("fphm" + (i + 1), "");
                            lcspJSONObject.put("kpje" + (i + 1), "");
                            lcspJSONObject.put("fprq" + (i + 1), "");

                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Outer envelope. ywsj carries the inner object as a JSON string, not as a nested
                // object.
                JSONObject json = new JSONObject();
                try {
                    json.put("wtlcbh", "WFXGFTQ01");
                    json.put("jglx", "0");
                    json.put("qdbs", "app");
                    json.put("sbrxm", xm);
                    json.put("yhbs", "1");
                    json.put("sbrzjhm", zjhm);
                    json.put("sbrzh", BaseApp.getInstance().getSurplusAccount());
                    json.put("zdjg", "");
                    json.put("rwlx", "1");
                    json.put("isScan", "0");
                    json.put("jslx", "");
                    json.put("zdjg", "");
                    json.put("title", "新购房提取");
                    json.put("slh", instance);
                    json.put("ywsj", lcspJSONObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The whole envelope travels as the single parameter ybmapMessage.
                params.put("ybmapMessage", json.toString());
                Log.i(TAG, "params===" + params.toString().trim());
                zdyRequest = api.getZdyRequest(params, "9901", "https://gateway.example/miapp/YOUR_APP_ID.A8801./gateway?state=app");

                Log.i(TAG, "zdyRequest==" + zdyRequest);
                // Message 0 sends handler to the branch that reads zdyRequest and reports the
                // outcome.
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }).start();

    }

    /**
     * 发票信息弹窗
     *
     * @param postion
     */
    public void showFpxxDialog(final int postion) {
        // Builds a new invoice dialog on every call. postion 999 means a new entry; any other
        // value is an index into mList whose values prefill the dialog. In both cases c2 and
        // endtime are set to the shown date, so the picker opens there and an unchanged date is
        // still saved.
        builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_txtq, null);
        yes = (Button) view.findViewById(R.id.yes);
        no = (Button) view.findViewById(R.id.no);
        fpdm = (EditText) view.findViewById(R.id.fpdm);
        fphm = (EditText) view.findViewById(R.id.fphm);
        kjje = (EditText) view.findViewById(R.id.kjje);
        LinearLayout layoutOne = (LinearLayout) view.findViewById(R.id.layout_end);
        tv_enddate = (TextView) view.findViewById(R.id.tv_enddate);
        tv_enddate.setText(dqsj);

        //发票代码可输入数字和字母
        fpdm.setInputType(InputType.TYPE_CLASS_NUMBER);
        fpdm.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        //金额
        InputFilter[] filters = {new CashierInputFilter()};
        kjje.setFilters(filters);
        layoutOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(R.id.tv_enddate);
            }
        });

        // Edit mode reads the stored invoice date back through the same yyyy-MM-dd format it was
        // saved with.
        if (postion != 999) {
            fpdm.setText(mList.get(postion).getFpdm());
            fphm.setText(mList.get(postion).getFphm());
            kjje.setText(mList.get(postion).getKjje());
            tv_enddate.setText(mList.get(postion).getKprq());
            selectDate = mList.get(postion).getKprq();
            endtime = selectDate;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                date = simpleDateFormat.parse(selectDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            c2.setTime(date);
        } else {
            fpdm.setText("");
            fphm.setText("");
            kjje.setText("");
            tv_enddate.setText(dqsj);
            selectDate = dqsj;
            endtime = selectDate;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                date = simpleDateFormat.parse(selectDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            c2.setTime(date);
        }
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code, number and amount must not be blank. The date always has a value, so
                // it is not checked.
                if (fpdm.getText().toString().trim().equals("")) {
                    Toast.makeText(GftqActivity.this, "请输入发票代码", Toast.LENGTH_SHORT).show();
                } else if (fphm.getText().toString().trim().equals("")) {
                    Toast.makeText(GftqActivity.this, "请输入发票号码", Toast.LENGTH_SHORT).show();
                } else if (kjje.getText().toString().trim().equals("")) {
                    Toast.makeText(GftqActivity.this, "请输入开具金额", Toast.LENGTH_SHORT).show();
                } else {
                    // 999 appends a new entry; any other index overwrites that entry in place.
                    if (postion == 999) {
                        FpxxBean fpxxBean = new FpxxBean();
                        fpxxBean.setFpdm(fpdm.getText().toString().trim());
                        fpxxBean.setFphm(fphm.getText().toString().trim());
                        fpxxBean.setKjje(kjje.getText().toString().trim());
                        fpxxBean.setKprq(endtime);
                        mList.add(fpxxBean);
                    } else {
                        mList.get(postion).setFpdm(fpdm.getText().toString().trim());
                        mList.get(postion).setFphm(fphm.getText().toString().trim());
                        mList.get(postion).setKjje(kjje.getText().toString().trim());
                        mList.get(postion).setKprq(endtime);
                    }
                    // After each change, a new adapter is set and the list height is recomputed
                    // from its children.
                    mAdapter = new FpxxAdapter(GftqActivity.this, mList);
                    expandlistview.setAdapter(mAdapter);
                    Utils.setListViewHeightBasedOnChildren(expandlistview);
                    mAdapter.notifyDataSetChanged();
                    // Recomputes the sum from every entry with Double.valueOf. hj + "" uses
                    // Double's text form: 300000 and 200000.5 show as "500000.5", a whole 500000
                    // shows as "500000.0", and 12000000 shows as "1.2E7". All of these still parse
                    // back on commit.
                    Double hj = 0.0;
                    for (int i = 0; i < mList.size(); i++) {
                        hj = hj + Double.valueOf(mList.get(i).getKjje());
                    }
                    actGftqHjEtl.setInfo(hj + "");
                    if (mList.size() == 0) {
                        actGftqHjEtl.setInfo("0.00");
                    } else {

                        actGftqHjEtl.setVisibility(View.VISIBLE);
                    }
                    // The dialog closes only after valid input. Failed checks leave it open with a
                    // toast.
                    dialog.dismiss();
                }

            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Not cancelable, so only the two buttons close the dialog.
        builder.setCancelable(false);
        builder.setView(view);
        dialog = builder.show();
    }

    // 长按列表项时弹出的删除确认框
    protected void showShanchuMsgDialog(final int postion) {
        // Confirming removes the entry at postion, rebuilds the adapter and recomputes the sum the
        // same way as the dialog save. Deleting the last entry shows "0.00", and the commit check
        // then asks for an invoice again.
        final MyDialog1 chanchudialog = new MyDialog1(this);
        chanchudialog.setTitle("提示");
        chanchudialog.setMessage("是否删除这条信息？");
        chanchudialog.setCanceledOnTouchOutside(true);
        chanchudialog.setYesOnclickListener("确定", new MyDialog1.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                mList.remove(postion);
                mAdapter = new FpxxAdapter(GftqActivity.this, mList);
                expandlistview.setAdapter(mAdapter);
                Utils.setListViewHeightBasedOnChildren(expandlistview);
                mAdapter.notifyDataSetChanged();
                Double hj = 0.0;
                for (int i = 0; i < mList.size(); i++) {
                    hj = hj + Double.valueOf(mList.get(i).getKjje());
                }
                actGftqHjEtl.setInfo(hj + "");
                if (mList.size() == 0) {
                    actGftqHjEtl.setInfo("0.00");

                } else {

                    actGftqHjEtl.setVisibility(View.VISIBLE);
                }
                chanchudialog.dismiss();
            }
        });
        chanchudialog.setNoOnclickListener("取消", new MyDialog1.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                chanchudialog.dismiss();
            }
        });
        chanchudialog.show();
    }
}
