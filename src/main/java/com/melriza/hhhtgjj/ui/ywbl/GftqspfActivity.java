/*
 * Runs one screen where the signed-in account holder fills in a home-purchase withdrawal request,
 * attaches up to five checked invoices and submits it. On start, four requests run in a fixed
 * order, each started from the previous one's success callback: a check for pending applications,
 * a call that returns the number kept in instance, the dictionary load into djzdBean, and the
 * account query that setData turns into read-only fields and blocking checks. Invoices are entered
 * in a dialog, checked on a background thread whose reply reaches the main thread as handler
 * message 99, and then kept in mList. Submitting runs the commit listener's checks, a confirmation
 * dialog, the httpRequestTj pre-check and then a background submit whose reply arrives as handler
 * message 0. State is shared through activity fields that the callbacks, dialogs and handler read
 * and write in turn.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.Window;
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
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.bean.more.FpjyBean;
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

import java.text.DecimalFormat;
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

public class GftqspfActivity extends BaseActivity {
    private static final String TAG = "GftqspfActivity";

    /**
     * Wraps the whole form; setData makes it visible on one path only, after all of its blocking
     * checks pass and the balance is above 200.
     */
    private ScrollView sv;
    //申请人信息
    private TextView etDwmc;
    private EditTextLayout etDwzh;
    private EditTextLayout etXm;
    private EditTextLayout etGrzh;
    private EditTextLayout etSfzh;
    private EditTextLayout etGrzhye;
    private EditTextLayout etGrzhzt;
    private EditTextLayout actGftqZgtqeEtl;
    private TitleSpinnerLayout spGfzl;
    private EditTextLayout actGftqSkzhEtl;
    private TextView skyhlhh;
    private EditText etSkyhlhh;
    private Button btnFind;

    private TextView title;

    /**
     * The text of this label also works as a gate: any edit of etSkyhlhh resets it to "请查询", the
     * commit button refuses that value, and only a successful httpRequestLhh replaces it with the
     * returned bank name.
     */
    private TextView actGftqSkyhmcEtl;//收款行名称
    private EditTextLayout actGftqFkzeEtl;
    private EditText actGftqYffkEtl;
    private LinearLayout layoutStart;
    private TextView textTime;
    private TextView tvStartdate;
    private EditTextLayout actGftqFwmjEtl;
    private EditTextLayout actGftqCqlxEtl;
    private EditText actGftqFczEtl;
    private EditTextLayout actGftqTqjeEtl;
    private EditTextLayout actGftqTqyyEtl;
    private EditTextLayout actGftqSjhEtl;
    private TitleSpinnerLayout spHyzk;
    private LinearLayout linearLayoutHyzk;
    private EditTextLayout actGftqPoxmEtl;
    private EditTextLayout actGftqPozjhmEtlEtl;
    private TextView fpxx;
    private ListView expandlistview;
    private TextView bdcqz;
    private TextView tishi;
    private ImageView imageAdd;
    private ImageView image_wxts;
    private TextView image_yffk;

    private EditTextLayout actGftqHjEtl;
    private Button actGftqCommitBtn;

    /**
     * Dictionary reply loaded by httpRequestDjdz; setData reads its status options and house-type
     * options, so it has to be loaded before setData runs, which the loading chain ensures.
     */
    private DjzdBean djzdBean;

    /**
     * The view behind this name takes the six-character code, which is saved into the bean's jyhm;
     * the bean's kjje receives the amount returned by the invoice check instead.
     */
    private EditText kjje;//  校验码后六位
    private EditText fpdm;//  发票代码
    private EditText fphm;//  发票号码
    /**
     * Date label inside the invoice dialog that is currently open; showFpxxDialog rebinds it on
     * each call and showDatePicker writes the picked date into it.
     */
    private TextView tv_enddate;
    private GetSlhBean getSlhBean;
    private Gftq_lhhBean gftq_lhhBean;
    /**
     * Info value of the chosen house-type option, set by the spGfzl listener; the commit checks
     * reach the confirmation dialog only for "1" and "3".
     */
    private String gfzlString;
    /**
     * Format of the chosen house-type option; setData keeps only options whose format is "0" or
     * empty, and the commit compares it with "1" to pick which missing-number message to show.
     */
    private String gfzlbsString;
    /**
     * "0" or "1" from spHyzk positions 0 and 1; "1" makes the commit require the spouse name and a
     * valid spouse ID.
     */
    private String hyzkString;
    /**
     * Number returned by httpRequestGetSlh; checkParamAndCommit sends it under instance, slh,
     * _APPLYTRACEID and _IS and again in the outer envelope.
     */
    private String instance;
    /**
     * Set once by getDefaultTime in yyyy-MM-dd form; both date pickers clamp to it and the
     * year-gap check in the commit measures up to it.
     */
    private String dqsj;//当前时间
    private ProgressHUD mProgressHUD;
    /**
     * Submit reply, written by the background thread in checkParamAndCommit just before it posts
     * message 0 for the handler to read.
     */
    private JSONObject zdyRequest;
    /**
     * Confirmation dialog built by showMsgDialogsmrz; its yes button starts httpRequestTj.
     */
    protected MyDialog1 dialogsmrz;

    /**
     * Replaced by a new builder on each showFpxxDialog call.
     */
    private AlertDialog.Builder builder;
    private String curday;//当前时间
    private String default_startday; //起始日期
    /**
     * Year, zero-based month and day read from c2 inside getDefaultTime; used only to build
     * curday.
     */
    private int mEndYear, mEndMonth, mEndDay;
    final Calendar c = Calendar.getInstance();// 日历对象
    /**
     * Set to the current time in getDefaultTime and formatted into minDate.
     */
    final Calendar c1 = Calendar.getInstance();
    /**
     * Backs the invoice date picker: showFpxxDialog moves it to the invoice's date, showDatePicker
     * opens on it and moves it to the date picked.
     */
    final Calendar c2 = Calendar.getInstance();
    /**
     * Contract date in yyyy-MM-dd form, today by default; sent as TI_buydate on submit and used as
     * the start of the year-gap check.
     */
    private String starttime;
    private String selectDate;//选择日期
    /**
     * Invoice date of the dialog in use; showFpxxDialog seeds it from the label, the picker
     * updates it, and handler message 99 stores it as the invoice's kprq.
     */
    private String endtime;
    private String xm;
    private String zjhm;
    private String ydbz;
    private String dbbz;
    private String dkbz;
    private String djzt;
    private String zhzt;
    private Button yes;
    private Button no;
    private AlertDialog dialog;
    /**
     * Whole and fractional parts of the amount text, filled by the commit listener only to reject
     * an all-zero amount.
     */
    private double first;
    private double scend;
    /**
     * Starts as an empty string and is overwritten only when an invoice check reply carries a
     * selflag entry.
     */
    private String selflag = "";
    private ProgressHUD fpjymProgressHUD;
    /**
     * Invoice check reply, written by the thread in getFpjy before it posts message 99.
     */
    private JSONObject fpjyzdyRequest;
    /**
     * Amount returned by the invoice check; stored as the invoice's kjje and summed into fpSum by
     * the commit listener.
     */
    private String invoamt;
    private String minDate;
    /**
     * Checked invoices shown in expandlistview; the add button stops at five, and
     * checkParamAndCommit maps them onto five numbered slots.
     */
    private List<FpxxBean> mList = new ArrayList<>();
    private FpxxAdapter mAdapter;
    /**
     * gfbl2 and gfbl1 are copied from the account query reply in setData and sent back unchanged
     * on submit.
     */
    private String gfbl2;
    private String gfbl1;
    private GftqFxBean gftqFxBean;
    private String dqyyrq;
    private String zftqbz;
    /**
     * Balance text taken from the grgjjye entry of the query reply; drives the maximum shown in
     * setData and the balance checks in the commit listener.
     */
    private String zhye;
    /**
     * Index of the invoice being edited, or 999 when the dialog adds a new one; handler message 99
     * reads it to decide between appending and overwriting.
     */
    private int number;

    /**
     * Flag from the query reply; setData stops the form with a message unless it equals "0".
     */
    private String dsflag;

    @Override
    protected int getLayout() {
        return R.layout.activity_gftqspf;
    }

    /**
     * Binds the form's views and sets the keyboard types, length caps and read-only states that
     * the validation in initParams relies on.
     */
    @Override
    protected void findView() {
        sv = (ScrollView) findViewById(R.id.sv);
        //申请人信息
        etDwmc = (TextView) findViewById(R.id.et_dwmc);
        etDwzh = (EditTextLayout) findViewById(R.id.et_dwzh);
        etXm = (EditTextLayout) findViewById(R.id.et_xm);
        etGrzh = (EditTextLayout) findViewById(R.id.et_grzh);
        etSfzh = (EditTextLayout) findViewById(R.id.et_sfzh);
        etGrzhye = (EditTextLayout) findViewById(R.id.et_grzhye);
        etGrzhzt = (EditTextLayout) findViewById(R.id.et_grzhzt);
        actGftqZgtqeEtl = (EditTextLayout) findViewById(R.id.act_gftq_zgtqe_etl);
        spGfzl = (TitleSpinnerLayout) findViewById(R.id.sp_gfzl);
        actGftqSkzhEtl = (EditTextLayout) findViewById(R.id.act_gftq_skzh_etl);
        skyhlhh = (TextView) findViewById(R.id.skyhlhh);
        etSkyhlhh = (EditText) findViewById(R.id.et_skyhlhh);
        btnFind = (Button) findViewById(R.id.btn_find);

        title = (TextView) findViewById(R.id.title);

        actGftqSkyhmcEtl = (TextView) findViewById(R.id.act_gftq_skyhmc_etl);
        actGftqFkzeEtl = (EditTextLayout) findViewById(R.id.act_gftq_fkze_etl);
        actGftqYffkEtl = (EditText) findViewById(R.id.act_gftq_yffk_etl);
        layoutStart = (LinearLayout) findViewById(R.id.layout_start);
        textTime = (TextView) findViewById(R.id.text_time);
        tvStartdate = (TextView) findViewById(R.id.tv_startdate);
        actGftqFwmjEtl = (EditTextLayout) findViewById(R.id.act_gftq_fwmj_etl);
        actGftqCqlxEtl = (EditTextLayout) findViewById(R.id.act_gftq_cqlx_etl);
        actGftqFczEtl = (EditText) findViewById(R.id.act_gftq_fcz_etl);
        actGftqTqjeEtl = (EditTextLayout) findViewById(R.id.act_gftq_tqje_etl);
        actGftqTqyyEtl = (EditTextLayout) findViewById(R.id.act_gftq_tqyy_etl);
        actGftqSjhEtl = (EditTextLayout) findViewById(R.id.act_gftq_sjh_etl);
        spHyzk = (TitleSpinnerLayout) findViewById(R.id.sp_hyzk);
        linearLayoutHyzk = (LinearLayout) findViewById(R.id.linearLayout_hyzk);
        actGftqPoxmEtl = (EditTextLayout) findViewById(R.id.act_gftq_poxm_etl);
        actGftqPozjhmEtlEtl = (EditTextLayout) findViewById(R.id.act_gftq_pozjhm_etl_etl);
        fpxx = (TextView) findViewById(R.id.fpxx);
        bdcqz = (TextView) findViewById(R.id.bdcqz);
        tishi = (TextView) findViewById(R.id.tishi);
        imageAdd = (ImageView) findViewById(R.id.image_add);
        image_wxts = (ImageView) findViewById(R.id.image_wxts);
        image_yffk = (TextView) findViewById(R.id.image_yffk);

        actGftqHjEtl = (EditTextLayout) findViewById(R.id.act_gftq_hj_etl);
        expandlistview = (ListView) findViewById(R.id.expandlistview);
        actGftqCommitBtn = (Button) findViewById(R.id.act_gftq_commit_btn);

        // Decimal number keyboard for the total price, withdrawal amount and area; the paid-amount
        // EditText gets only the shared filter below.
        actGftqFkzeEtl.setInput(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        actGftqTqjeEtl.setInput(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        actGftqFwmjEtl.setInput(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // One filter array is set on the four money and area fields.
        InputFilter[] filters = {new CashierInputFilter()};
        actGftqFkzeEtl.setFilters(filters);
        actGftqYffkEtl.setFilters(filters);
        actGftqTqjeEtl.setFilters(filters);
        actGftqFwmjEtl.setFilters(filters);
        // Allows up to 32 characters; the lookup and commit buttons both still demand at least 15.
        actGftqSkzhEtl.setMaxLength(32);
        actGftqPoxmEtl.setMaxLength(10);
        actGftqSjhEtl.setDwColor(R.color.text_99);
        // Capped at 11 characters, and the commit insists on exactly 11.
        actGftqSjhEtl.setMaxLength(11);
        // Fixed text shown read-only.
        actGftqCqlxEtl.setInfo("产权(网签)");
        actGftqCqlxEtl.setEditEnable(false);
        actGftqHjEtl.setEditEnable(false);
        // Spouse ID field with an 18-character cap; the commit validates it with
        // IDUtils.isIDNumber when hyzkString is "1".
        actGftqPozjhmEtlEtl.setEdittextZjhm();
        actGftqPozjhmEtlEtl.setMaxLength(18);
    }

    /**
     * Starts the loading chain, seeds the default dates and wires the list, dialog and button
     * listeners; the form's data arrives later, when setData runs at the end of the chain.
     */
    @Override
    protected void initParams() {

        showBackwardView(true);
        showForwardView(false);
        setTitle("商品房提取");
        // First link of httpRequestSbcx → httpRequestGetSlh → httpRequestDjdz → httpRequestQuery →
        // setData; each step starts the next from its success callback, so a failure anywhere
        // stops the chain with a dialog.
        httpRequestSbcx();
        // 用来获取当前的时间
        c.setTime(new Date());
        getDefaultTime();
        oncliclistener();
        // The contract-date label starts on today until the picker changes it.
        tvStartdate.setText(default_startday);

        // Tapping a row reopens the invoice dialog on that index, so the entry can be changed and
        // checked again before it replaces the row.
        expandlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showFpxxDialog(position);
            }
        });

        // 设置长按事件
        expandlistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e(TAG, "---------------");
                showShanchuMsgDialog(position);
                // Returning true consumes the long press, so the row does not also receive the tap
                // that opens the edit dialog.
                return true;
            }
        });
        image_wxts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTsDialog();
            }
        });
        image_yffk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(GftqspfActivity.this, "已付房款按税务发票金额填报", Toast.LENGTH_SHORT).show();
            }
        });
        etSkyhlhh.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit of the bank code puts the label back to "请查询", forcing a new lookup
                // before the commit accepts the form.
                actGftqSkyhmcEtl.setText("请查询");
            }
        });
        imageAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 999 tells showFpxxDialog and handler message 99 to add rather than replace; the
                // cap of five matches the five invoice slots filled in checkParamAndCommit.
                if (mList.size() < 5) {
                    showFpxxDialog(999);
                } else {
                    Toast.makeText(GftqspfActivity.this, "最多可录入5条发票信息", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Checks the fields the lookup needs, in the same order and with the same messages as the
        // commit, before calling httpRequestLhh.
        btnFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gfzlString.equals("")) {
                    Toast.makeText(GftqspfActivity.this, "请选择购房种类", Toast.LENGTH_SHORT).show();
                } else if (actGftqSkzhEtl.getText().equals("")) {
                    Toast.makeText(GftqspfActivity.this, "请输入收款账号", Toast.LENGTH_SHORT).show();
                } else if (actGftqSkzhEtl.getText().length() < 15) {
                    Toast.makeText(GftqspfActivity.this, "请连续输入15位以上的收款账号，中间勿加空格", Toast.LENGTH_SHORT).show();
                } else if (etSkyhlhh.getText().toString().trim().equals("")) {
                    Toast.makeText(GftqspfActivity.this, "请输入12位联行号", Toast.LENGTH_SHORT).show();
                } else if (etSkyhlhh.getText().toString().trim().length() < 12) {
                    Toast.makeText(GftqspfActivity.this, "您录入的联行号不足12位", Toast.LENGTH_SHORT).show();
                } else {
                    httpRequestLhh();
                }
            }
        });
        // Runs the checks in order and stops at the first failure with a toast; passing all of
        // them opens the confirmation dialog rather than submitting straight away.
        actGftqCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gfzlString.equals("")) {
                    Toast.makeText(GftqspfActivity.this, "请选择购房种类", Toast.LENGTH_SHORT).show();
                } else if (actGftqSkzhEtl.getText().equals("")) {
                    Toast.makeText(GftqspfActivity.this, "请输入收款账号", Toast.LENGTH_SHORT).show();
                } else if (actGftqSkzhEtl.getText().length() < 15) {
                    Toast.makeText(GftqspfActivity.this, "请连续输入15位以上的收款账号，中间勿加空格", Toast.LENGTH_SHORT).show();
                } else if (etSkyhlhh.getText().toString().trim().equals("")) {
                    Toast.makeText(GftqspfActivity.this, "请输入12位联行号", Toast.LENGTH_SHORT).show();
                } else if (etSkyhlhh.getText().toString().trim().length() < 12) {
                    Toast.makeText(GftqspfActivity.this, "您录入的联行号不足12位", Toast.LENGTH_SHORT).show();
                } else if (actGftqSkyhmcEtl.getText().toString().trim().equals("请查询")) {
                    Toast.makeText(GftqspfActivity.this, "请点击查询验证联行号", Toast.LENGTH_SHORT).show();
                } else if (actGftqFkzeEtl.getText().equals("")) {
                    Toast.makeText(GftqspfActivity.this, "请输入房款总额", Toast.LENGTH_SHORT).show();
                } else if (actGftqYffkEtl.getText().toString().trim().equals("")) {
                    Toast.makeText(GftqspfActivity.this, "请输入已付房款", Toast.LENGTH_SHORT).show();
                } else if (actGftqFwmjEtl.getText().equals("")) {
                    Toast.makeText(GftqspfActivity.this, "请输入房屋面积", Toast.LENGTH_SHORT).show();
                } else if (actGftqFczEtl.getText().toString().trim().equals("")) {
                    // The missing-number message depends on gfzlbsString, while the label set by
                    // the spinner listener stays the same for every option.
                    if (gfzlbsString.equals("1")) {
                        Toast.makeText(GftqspfActivity.this, "请输入不动产单元号", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(GftqspfActivity.this, "请输入网签备案合同号", Toast.LENGTH_SHORT).show();
                    }
                } else if (actGftqTqjeEtl.getText().equals("")) {
                    Toast.makeText(GftqspfActivity.this, "请输入提取金额", Toast.LENGTH_SHORT).show();
                } else if (actGftqSjhEtl.getText().equals("")) {
                    Toast.makeText(GftqspfActivity.this, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
                } else if (actGftqSjhEtl.getText().length() != 11) {
                    Toast.makeText(GftqspfActivity.this, "手机号长度为11位，请重新输入", Toast.LENGTH_SHORT).show();
                } else if (mList.size() == 0) {
                    Toast.makeText(GftqspfActivity.this, "请录入发票信息", Toast.LENGTH_SHORT).show();
                } else {
                    // Sums the amounts returned by the invoice checks, since kjje holds invoamt;
                    // the total feeds the 20% invoice rule below.
                    Double fpSum = 0.0;
                    for (int i = 0; i < mList.size(); i++) {
                        fpSum = fpSum + Double.valueOf(mList.get(i).getKjje());
                    }

                    // Splits the amount at the dot to reject zero: "1200.5" gives first 1200 and
                    // scend 5; "0.00" gives 0 and 0 and is rejected below; "300" has no dot and
                    // gives 300 and 0.
                    if (actGftqTqjeEtl.getText().contains(".")) {
                        System.out.println("包含");
                        String[] split = actGftqTqjeEtl.getText().split("\\.");
                        first = Double.valueOf(split[0]);
                        scend = split.length > 1 ? Double.valueOf(split[1]) : 0;
                    } else {
                        System.out.println("不包含");
                        String[] split = actGftqTqjeEtl.getText().split("\\.");
                        first = Double.valueOf(split[0]);
                        scend = Double.valueOf("0");
                    }

                    if (first == 0 && scend == 0) {
                        Toast.makeText(GftqspfActivity.this, "输入金额有误，请重新输入", Toast.LENGTH_SHORT).show();
                    } else {
                        // The amount must be a whole multiple of 100: 1250 % 100 is 50 and is
                        // rejected, while 1200 passes.
                        if (Double.valueOf(actGftqTqjeEtl.getText()) % 100 != 0) {
                            Toast.makeText(GftqspfActivity.this, "提取金额必须为百元的整数倍", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The amount cannot exceed the balance: with a balance of 1234.56, asking
                        // for 1300 fails here.
                        if (Double.valueOf(zhye) < Double.valueOf(actGftqTqjeEtl.getText())) {
                            Toast.makeText(GftqspfActivity.this, "提取金额不能大于可用余额!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The balance has to keep at least 100 afterwards: 1234.56 − 1200 leaves
                        // 34.56 and is rejected, 1234.56 − 1100 leaves 134.56 and passes.
                        if (Double.valueOf(zhye) - Double.valueOf(actGftqTqjeEtl.getText()) < 100) {
                            Toast.makeText(GftqspfActivity.this, "提取账户后余额必须大于100!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The amount may not exceed the total price, and the next check holds the
                        // paid amount to the same limit.
                        if (Double.valueOf(actGftqTqjeEtl.getText()) > Double.valueOf(actGftqFkzeEtl.getText())) {
                            Toast.makeText(GftqspfActivity.this, "提取金额不能超过房屋总额!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (Double.valueOf(actGftqYffkEtl.getText().toString().trim()) >
                                Double.valueOf(actGftqFkzeEtl.getText())) {
                            Toast.makeText(GftqspfActivity.this, "已付房款不能超过总房款!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Only house types "1" and "3" can reach the confirmation dialog; for any
                        // other value the click ends here without a message.
                        if (gfzlString.equals("1") || gfzlString.equals("3")) {
                            try {
                                // MyCalendar.yearsBetween measures from the contract date to
                                // today, and a result above 4 rejects; a ParseException from it is
                                // caught at the end of this block and only printed.
                                if (MyCalendar.yearsBetween(starttime, dqsj) > 4) {
                                    Toast.makeText(GftqspfActivity.this, "购房时间间隔不能大于四年", Toast.LENGTH_SHORT).show();
                                } else if (hyzkString.equals("1")) {
                                    if (actGftqPoxmEtl.getText().equals("")) {
                                        Toast.makeText(GftqspfActivity.this, "请输入配偶姓名", Toast.LENGTH_SHORT).show();
                                    } else if (actGftqPozjhmEtlEtl.getText().equals("")) {
                                        Toast.makeText(GftqspfActivity.this, "请输入配偶证件号码", Toast.LENGTH_SHORT).show();
                                    } else if (!IDUtils.isIDNumber(actGftqPozjhmEtlEtl.getText())) {
                                        Toast.makeText(GftqspfActivity.this, "配偶证件号码不符合规范，请重新输入", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Type "1" adds a paid-amount rule: paid must be at least
                                        // 20% of the total. With a total of 500000, paid 90000
                                        // gives 0.18 and is rejected, paid 100000 gives 0.2 and
                                        // passes.
                                        if (gfzlString.equals("1")) {
                                            if (Double.valueOf(actGftqYffkEtl.getText().toString().trim()) > Double.valueOf(actGftqFkzeEtl.getText())) {
                                                Toast.makeText(GftqspfActivity.this, "已付房款应小于等于房屋总价", Toast.LENGTH_SHORT).show();
                                            } else if (Double.valueOf(actGftqYffkEtl.getText().toString().trim()) / Double.valueOf(actGftqFkzeEtl.getText()) < 0.20) {
                                                Toast.makeText(GftqspfActivity.this, "已付房款不足房款总额的20%以上，不符合提取条件！", Toast.LENGTH_SHORT).show();
                                            } else  if (Double.valueOf(actGftqTqjeEtl.getText())>Double.valueOf(actGftqFkzeEtl.getText())){
                                                Toast.makeText(GftqspfActivity.this,"提取金额应小于等于房屋总价", Toast.LENGTH_SHORT).show();
                                            } else if (Double.valueOf(actGftqFkzeEtl.getText())*0.2>fpSum){
                                                Toast.makeText(GftqspfActivity.this,"发票总额不足房款总额的20%以上，提取金额无法转入您的银行卡中！",Toast.LENGTH_SHORT).show();
                                            } else{
                                                showMsgDialogsmrz("同一购房合同只能办理一次提取，是否确认提取金额？");
                                            }
                                        } else {
                                            // Type "3" skips the paid-amount ratio and applies
                                            // only the invoice-sum rule.
                                            if(Double.valueOf(actGftqFkzeEtl.getText())*0.2>fpSum){
                                                Toast.makeText(GftqspfActivity.this,"发票总额不足房款总额的20%以上，提取金额无法转入您的银行卡中！",Toast.LENGTH_SHORT).show();
                                            }else {
                                                showMsgDialogsmrz("同一购房合同只能办理一次提取，是否确认提取金额？");
                                            }

                                        }
                                    }
                                } else {
                                    // Unmarried path: the same type "1" and type "3" rules as the
                                    // married branch, without the spouse checks.
                                    if (gfzlString.equals("1")) {
                                        if (Double.valueOf(actGftqYffkEtl.getText().toString().trim()) > Double.valueOf(actGftqFkzeEtl.getText())) {
                                            Toast.makeText(GftqspfActivity.this, "已付房款应小于等于房屋总价", Toast.LENGTH_SHORT).show();
                                        } else if (Double.valueOf(actGftqYffkEtl.getText().toString()) / Double.valueOf(actGftqFkzeEtl.getText()) < 0.20) {
                                            Toast.makeText(GftqspfActivity.this, "已付房款不足房款总额的20%以上，不符合提取条件！", Toast.LENGTH_SHORT).show();
                                        } else if (Double.valueOf(actGftqTqjeEtl.getText())>Double.valueOf(actGftqFkzeEtl.getText())){
                                            Toast.makeText(GftqspfActivity.this,"提取金额应小于等于房屋总价", Toast.LENGTH_SHORT).show();
                                        } else if (Double.valueOf(actGftqFkzeEtl.getText())*0.2>fpSum){
                                            Toast.makeText(GftqspfActivity.this,"发票总额不足房款总额的20%以上，提取金额无法转入您的银行卡中！",Toast.LENGTH_SHORT).show();
                                        } else {
                                            showMsgDialogsmrz("同一购房合同只能办理一次提取，是否确认提取金额？");
                                        }
                                    } else {
                                        if(Double.valueOf(actGftqFkzeEtl.getText())*0.2>fpSum){
                                            Toast.makeText(GftqspfActivity.this,"发票总额不足房款总额的20%以上，提取金额无法转入您的银行卡中！",Toast.LENGTH_SHORT).show();
                                        }else {
                                            showMsgDialogsmrz("同一购房合同只能办理一次提取，是否确认提取金额？");
                                        }
                                    }
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Copies the account query reply into fields and read-only views, builds both spinners, then
     * runs the blocking checks in order; the first failure shows a message and returns, so the
     * maximum amount is not filled and sv is not made visible. Needs gftqFxBean and djzdBean both
     * loaded, which the loading chain ensures.
     */
    private void setData() {
        // Each reply entry is a name/info pair; the ifs are independent, so every entry is
        // compared with every name, and a repeated name leaves its last value in place.
        for (int i = 0; i < gftqFxBean.getResult().size(); i++) {
            if (gftqFxBean.getResult().get(i).getName().equals("gfbl2")) {
                gfbl2 = gftqFxBean.getResult().get(i).getInfo();
            } if (gftqFxBean.getResult().get(i).getName().equals("gfbl1")) {
                gfbl1 = gftqFxBean.getResult().get(i).getInfo();
            } if (gftqFxBean.getResult().get(i).getName().equals("dqyyrq")) {
                dqyyrq = gftqFxBean.getResult().get(i).getInfo();
            } if (gftqFxBean.getResult().get(i).getName().equals("dwmc")) {
                etDwmc.setText(gftqFxBean.getResult().get(i).getInfo());
            } if (gftqFxBean.getResult().get(i).getName().equals("dwzh")) {
                etDwzh.setInfo(gftqFxBean.getResult().get(i).getInfo());
                etDwzh.setEditEnable(false);
            } if (gftqFxBean.getResult().get(i).getName().equals("xm")) {
                xm = gftqFxBean.getResult().get(i).getInfo();
                etXm.setInfo(gftqFxBean.getResult().get(i).getInfo());
                etXm.setEditEnable(false);
            } if (gftqFxBean.getResult().get(i).getName().equals("grzh")) {
                etGrzh.setInfo(gftqFxBean.getResult().get(i).getInfo());
                etGrzh.setEditEnable(false);
            } if (gftqFxBean.getResult().get(i).getName().equals("zjhm")) {
                zjhm = gftqFxBean.getResult().get(i).getInfo();
                etSfzh.setInfo(gftqFxBean.getResult().get(i).getInfo());
                etSfzh.setEditEnable(false);
            } if (gftqFxBean.getResult().get(i).getName().equals("grgjjye")) {
                zhye = gftqFxBean.getResult().get(i).getInfo();
                etGrzhye.setInfo(gftqFxBean.getResult().get(i).getInfo());
                etGrzhye.setEditEnable(false);
            } if (gftqFxBean.getResult().get(i).getName().equals("dkbz")) {
                dkbz = gftqFxBean.getResult().get(i).getInfo();
            } if (gftqFxBean.getResult().get(i).getName().equals("dbbz")) {
                dbbz = gftqFxBean.getResult().get(i).getInfo();
            } if (gftqFxBean.getResult().get(i).getName().equals("djzt")) {
                djzt = gftqFxBean.getResult().get(i).getInfo();
            } if (gftqFxBean.getResult().get(i).getName().equals("ydbz")) {
                ydbz = gftqFxBean.getResult().get(i).getInfo();
            } if (gftqFxBean.getResult().get(i).getName().equals("grzhzt")) {
                zhzt = gftqFxBean.getResult().get(i).getInfo();
                // Turns the status code into the dictionary title by matching Zt_options info;
                // when nothing matches, the status view keeps its previous content.
                for (int j = 0; j < djzdBean.getZt_options().size(); j++) {
                    if (djzdBean.getZt_options().get(j).getInfo().equals( gftqFxBean.getResult().get(i).getInfo())){
                        etGrzhzt.setInfo(djzdBean.getZt_options().get(j).getTitle());
                        etGrzhzt.setEditEnable(false);
                    }
                }
            }
            if (gftqFxBean.getResult().get(i).getName().equals("dsflag")) {
              dsflag = gftqFxBean.getResult().get(i).getInfo();
            }
        }

        // The reason is fixed for this screen and shown read-only; the submit sends its own tqyy
        // code rather than this text.
        actGftqTqyyEtl.setInfo("购买住房");
        actGftqTqyyEtl.setEditEnable(false);
        //筛选0和 "" 类型
        final List<CommonBean> mlist = new ArrayList<>();
        for (int i = 0; i < djzdBean.getTI_housetype_options().size(); i++) {
            if (djzdBean.getTI_housetype_options().get(i).getFormat().equals("0")||djzdBean.getTI_housetype_options().get(i).getFormat().equals("")){
                CommonBean commonBean = new CommonBean();
                commonBean.setTitle(djzdBean.getTI_housetype_options().get(i).getTitle());
                commonBean.setInfo(djzdBean.getTI_housetype_options().get(i).getInfo());
                commonBean.setFormat(djzdBean.getTI_housetype_options().get(i).getFormat());
                commonBean.setName(djzdBean.getTI_housetype_options().get(i).getName());
                mlist.add(commonBean);
            }
        }
        // Three parallel arrays indexed like the spinner, so one position maps to the title shown,
        // the info stored in gfzlString and the format stored in gfzlbsString.
        final String[] lx = new String[mlist.size()];
        final String[] infolist  = new String[mlist.size()];
        final String[] formatlist  = new String[mlist.size()];
        for (int i = 0; i < mlist.size(); i++) {
            lx[i] = mlist.get(i).getTitle();
            infolist[i] = mlist.get(i).getInfo();
            formatlist[i]= mlist.get(i).getFormat();
        }
        spGfzl.setSpinnerAdapter(new TitleSpinnerAdapter(GftqspfActivity.this, lx));
        spGfzl.setSelection(0);
        // Every selection resets the contract-number field to the same label and hint, an empty
        // value and a 16-character cap, so a number typed for one type does not carry over to
        // another.
        spGfzl.setSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                gfzlString = infolist[position];
                gfzlbsString = formatlist[position];
                Log.e(TAG, "-----gfzlString------" + gfzlString);
                textTime.setText("网签备案合同签订日期");
                bdcqz.setText("网签备案合同号");
                actGftqFczEtl.setHint("网签合同首页右上角编号");
                // The number input type brings up a numeric keyboard, while the key listener then
                // accepts digits, upper-case letters and parentheses.
                actGftqFczEtl.setInputType(InputType.TYPE_CLASS_NUMBER);
                actGftqFczEtl.setKeyListener(DigitsKeyListener.getInstance("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ()"));
                actGftqFczEtl.setText("");
                // setFilters replaces the field's filter list with only this length cap.
                actGftqFczEtl.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Position 0 maps to "0" and hides the spouse block, position 1 maps to "1" and shows it;
        // both branches clear the spouse fields so switching does not keep old values.
        String[] hyzk = {"未婚","已婚"};
        spHyzk.setSpinnerAdapter(new TitleSpinnerAdapter(GftqspfActivity.this, hyzk));
        spHyzk.setSelection(0);
        spGfzl.setPrompttitle("请选择");
        spHyzk.setSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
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
        // Blocking checks in order: dkbz, dbbz and ydbz equal to "1", djzt equal to "0", zhzt
        // equal to "9", then dsflag other than "0". Each shows its message and returns, skipping
        // the maximum-amount setup below.
        if (dkbz.equals("1")) {
            showMsgDialogtishi(GftqspfActivity.this, "当前账号存在贷款，不可以办理此项业务!", true);
            return;
        }
        if (dbbz.equals("1")) {
            showMsgDialogtishi(GftqspfActivity.this, "当前账号存在贷款担保，不可办理此项业务!", true);
            return;
        }
        if (ydbz.equals("1")) {
            showMsgDialogtishi(GftqspfActivity.this, "当前账户开具过异地贷款缴存证明尚未解除，不可以办理此项业务!", true);
            return;
        }
        // For djzt the blocking value is "0", the opposite sense of the three flags above.
        if (djzt.equals("0")) {
            showMsgDialogtishi(GftqspfActivity.this, "当前账户已被冻结，不可以办理此项业务!", true);
            return;
        }
        //个人账户状态
        if (zhzt.equals("9")) {
            showMsgDialogtishi(GftqspfActivity.this, "状态不是正常状态不可进行业务办理", true);
            return;
        }
        if(!dsflag.equals("0")){
            showMsgDialogtishi(GftqspfActivity.this, "与第三方部门通讯失败，请稍后再试或到中心柜台办理！", true);
            return;
        }
        // The maximum shown is the balance rounded down to a hundred, minus 100: 1234.56 gives
        // 1234.56 − 34.56 − 100 = 1100, formatted as "1100.00". A balance of 200 or less stops
        // with a message instead.
        if (Double.valueOf(zhye) > 200) {
            Double v = Double.valueOf(zhye) % 100;
            Double sum = Double.valueOf(zhye) - v - 100;
            DecimalFormat df = new DecimalFormat("#.00");
            actGftqZgtqeEtl.setInfo(df.format(sum));
            actGftqZgtqeEtl.setEditEnable(false);
            sv.setVisibility(View.VISIBLE);
        } else {
            showMsgDialogtishi(GftqspfActivity.this, "账户余额不足，不可办理此业务", true);
        }
    }
    /**
     * 商品房信息反显
     */
    private void httpRequestQuery() {
        // Loads the account details for the signed-in account. On recode "000000" it posts message
        // 1 so setData runs from the handler; other replies end in a message dialog. If the
        // connection checker fails, it returns before any progress dialog appears.
        if (new ConnectionChecker(this).Check()) {
        } else {
            return;
        }
        final ProgressHUD mprogressHUD = ProgressHUD.show(GftqspfActivity.this, "加载中...", false, false, null);
        JSONObject jsonObject = new JSONObject();
        try {
            // Account, unit account and institution code come from the app-wide BaseApp session.
            jsonObject.put("grzh", BaseApp.getInstance().getSurplusAccount());
            jsonObject.put("dwzh", BaseApp.getInstance().getUnitaccnum());
            jsonObject.put("instcode", BaseApp.getInstance().getInscode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.getTqhkTj(jsonObject.toString(), BaseApp.getInstance().aes.encrypt("0.00"),
                "https://gateway.example/miapp/YOUR_APP_ID.A8090./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "response = " + response);
                mprogressHUD.dismiss();
                // GsonUtils yields null for a reply it cannot parse, which is handled by the outer
                // else.
                gftqFxBean = GsonUtils.stringToObject(response, new GftqFxBean());
                if (gftqFxBean != null) {
                    if (gftqFxBean.getRecode().equals("000000")) {
                        handler.sendEmptyMessage(1);
                    } else {
                        showMsgDialogtishi(GftqspfActivity.this, gftqFxBean.getMsg(), true);
                    }
                } else {
                    showMsgDialogtishi(GftqspfActivity.this, "数据有误,请返回上一界面后重新进入", true);
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mprogressHUD.dismiss();
                // Only connection and timeout failures get a toast; other errors just close the
                // progress dialog before the base callback runs.
                if (ex.toString().contains("ConnectException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(),
                            "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(),
                            "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * 联行号根据账号查询
     */
    private void httpRequestLhh() {
        // Looks up the bank name for the entered bank code and account. On recode "000000" the
        // returned khh replaces "请查询" and unblocks the commit; other replies show a message and
        // leave the label as it was.
        if (new ConnectionChecker(this).Check()) {
        } else {
            return;
        }
        final ProgressHUD mprogressHUD = ProgressHUD.show(GftqspfActivity.this, "加载中...", false, false, null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("lhh", etSkyhlhh.getText().toString().trim());
            jsonObject.put("skzh", actGftqSkzhEtl.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.getTqhkTj(jsonObject.toString(), BaseApp.getInstance().aes.encrypt("0.00"),
                "https://gateway.example/miapp/YOUR_APP_ID.A8091./gateway?state=app"
                , new NetCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "response = " + response);
                        mprogressHUD.dismiss();
                        gftq_lhhBean = GsonUtils.stringToObject(response, new Gftq_lhhBean());
                        if (gftq_lhhBean != null) {
                            if (gftq_lhhBean.getRecode().equals("000000")) {
                                actGftqSkyhmcEtl.setText(gftq_lhhBean.getKhh());
                            } else {
                                showMsgDialogtishi(GftqspfActivity.this, gftq_lhhBean.getMsg(), false);
                            }
                        } else {
                            showMsgDialogtishi(GftqspfActivity.this, "数据有误,请返回上一界面后重新进入", false);
                        }
                        super.onSuccess(response);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        mprogressHUD.dismiss();
                        if (ex.toString().contains("ConnectException")) {
                            mprogressHUD.dismiss();
                            Toast.makeText(x.app(),
                                    "请检查网络设置!", Toast.LENGTH_LONG).show();
                        } else if (ex.toString().contains("SocketTimeoutException")) {
                            mprogressHUD.dismiss();
                            Toast.makeText(x.app(),
                                    "请求服务器超时!", Toast.LENGTH_LONG).show();
                        }
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    /**
     * 获取受理号
     */
    private void httpRequestGetSlh() {
        // Fetches the number stored in instance, then chains to httpRequestDjdz; unlike
        // httpRequestQuery and httpRequestLhh, it makes no connection check first.
        final ProgressHUD mprogressHUD = ProgressHUD.show(GftqspfActivity.this, "获取中...", false, false, null);
        JSONObject jsonObject = new JSONObject();
        api.getCommonYbNk(jsonObject.toString(), "5064",
                "https://gateway.example/miapp/YOUR_APP_ID.A0501./gateway?state=app"
                , new NetCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        Log.i("response", response);
                        mprogressHUD.dismiss();
                        getSlhBean = GsonUtils.stringToObject(response, new GetSlhBean());
                        // A reply that does not parse and a recode other than "000000" both stop
                        // the loading chain with a dialog.
                        if (getSlhBean != null) {
                            if (getSlhBean.getRecode().equals("000000")) {
                                instance = getSlhBean.getInstance();
                                httpRequestDjdz();
                            } else {
                                showMsgDialogtishi(GftqspfActivity.this, getSlhBean.getMsg(), true);
                            }
                        } else {
                            showMsgDialogtishi(GftqspfActivity.this, "数据有误,请返回上一界面后重新进入", true);
                        }
                        super.onSuccess(response);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        mprogressHUD.dismiss();
                        if (ex.toString().contains("ConnectException")) {
                            mprogressHUD.dismiss();
                            Toast.makeText(x.app(),
                                    "请检查网络设置!", Toast.LENGTH_LONG).show();
                        } else if (ex.toString().contains("SocketTimeoutException")) {
                            mprogressHUD.dismiss();
                            Toast.makeText(x.app(),
                                    "请求服务器超时!", Toast.LENGTH_LONG).show();
                        }
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    /**
     * 登记字典
     */
    private void httpRequestDjdz() {
        // Loads the dictionary into djzdBean and, on recode "000000", chains to httpRequestQuery;
        // setData later needs its status and house-type options.
        final ProgressHUD mprogressHUD = ProgressHUD.show(GftqspfActivity.this, "请稍等...", false, false, null);
        JSONObject jsonObject = new JSONObject();
        api.getCommonYbNk(jsonObject.toString(), "5057",
                "https://gateway.example/miapp/YOUR_APP_ID.A0801./gateway?state=app"
                , new NetCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        Log.i("response", response);
                        mprogressHUD.dismiss();
                        djzdBean = GsonUtils.stringToObject(response, new DjzdBean());
                        if (djzdBean != null) {
                            if (djzdBean.getRecode().equals("000000")) {
                                httpRequestQuery();
                            } else {
                                showMsgDialogtishi(GftqspfActivity.this, djzdBean.getMsg(), true);
                            }
                        } else {
                            showMsgDialogtishi(GftqspfActivity.this, "数据有误,请返回上一界面后重新进入", true);
                        }
                        super.onSuccess(response);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        mprogressHUD.dismiss();
                        if (ex.toString().contains("ConnectException")) {
                            mprogressHUD.dismiss();
                            Toast.makeText(x.app(),
                                    "请检查网络设置!", Toast.LENGTH_LONG).show();
                        } else if (ex.toString().contains("SocketTimeoutException")) {
                            mprogressHUD.dismiss();
                            Toast.makeText(x.app(),
                                    "请求服务器超时!", Toast.LENGTH_LONG).show();
                        }
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    /**
     * 检查业务是否在途
     */
    private void httpRequestSbcx() {

        // Asks for applications of this account in status "0,1" with page size 1, so any returned
        // row means one is still pending. An empty list continues to httpRequestGetSlh; otherwise
        // the screen stops with a message.
        final ProgressHUD mprogressHUD = ProgressHUD.show(GftqspfActivity.this, "正在查询申报信息...", false, false, null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sbrzh", BaseApp.getInstance().getSurplusAccount());
            jsonObject.put("sbrzjhm", BaseApp.getInstance().getUserId_2());
            jsonObject.put("wtlcbh", "");
            jsonObject.put("sbzt", "0,1");
            jsonObject.put("pageNo", "");
            jsonObject.put("pageSize", "1");
            jsonObject.put("yhbs", "");
            jsonObject.put("zdjg", "");
            jsonObject.put("rwlx", "");
            jsonObject.put("jsrq", "");
            jsonObject.put("ksrq", "");

        } catch (Exception e) {
            e.printStackTrace();
        }
        api.getCommonYbNk(jsonObject.toString(), "5057",
                "https://gateway.example/miapp/YOUR_APP_ID.A8802./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("response", response);
                mprogressHUD.dismiss();
                SbcxBean sbcxBean = GsonUtils.stringToObject(response, new SbcxBean());
                if (sbcxBean != null) {
                    // This reply reports success as returnCode "0", not the recode "000000" the
                    // other calls use.
                    if (sbcxBean.getReturnCode().equals("0")) {
                        if (sbcxBean.getData().size() == 0) {
                            httpRequestGetSlh();
                        } else {
                            showMsgDialogtishi(GftqspfActivity.this, "当前账号存在在途的业务办理，不可重复提交", true);
                        }
                    } else {
                        showMsgDialogtishi(GftqspfActivity.this, sbcxBean.getMsg(), true);
                    }
                } else {
                    showMsgDialogtishi(GftqspfActivity.this, "数据有误,请返回上一界面后重新进入", true);
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mprogressHUD.dismiss();
                if (ex.toString().contains("ConnectException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(),
                            "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(),
                            "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * Pre-check sent after the user confirms; on recode "000000" it starts checkParamAndCommit,
     * otherwise it shows the reply's msg.
     */
    private void httpRequestTj() {
        final ProgressHUD mprogressHUD = ProgressHUD.show(GftqspfActivity.this, "请稍等...", false, false, null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accnum", etGrzh.getText());
            jsonObject.put("drawreasongb", "01");
            jsonObject.put("fwze", actGftqFkzeEtl.getText());
            jsonObject.put("gfsj", tvStartdate.getText().toString().trim());
            jsonObject.put("gfzl", gfzlString);
            jsonObject.put("money", actGftqTqjeEtl.getText());
            jsonObject.put("tqyjhm", actGftqFczEtl.getText().toString().trim());
            jsonObject.put("yffk", actGftqYffkEtl.getText());
            jsonObject.put("zjhm", zjhm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The trimmed amount also goes as a separate argument next to the JSON body.
        api.getCommonYbbj(jsonObject.toString(), actGftqTqjeEtl.getText().trim()
                  , "https://gateway.example/miapp/YOUR_APP_ID.A8093./gateway?state=app", new NetCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        Log.i("response", response);
                        mprogressHUD.dismiss();
                        String RECODE = "";
                        String msg = "";
                        try {
                            JsonParser jp = new JsonParser();
                            JSONObject object = null;
                            object = new JSONObject(response);

                            // Parsed with org.json; a reply without recode, or one that fails to
                            // parse, shows "网络请求失败！" and nothing is submitted.
                            if (object.has("recode")) {
                                RECODE = object.getString("recode");
                                if (object.has("msg")) {
                                    msg = object.getString("msg");
                                }
                                if ("000000".equals(RECODE)) {
                                    checkParamAndCommit();
                                } else {
                                    showMsgDialogtishi(GftqspfActivity.this, msg, false);
                                }
                            } else {
                                showMsgDialogtishi(GftqspfActivity.this, "网络请求失败！", false);
                            }
                        } catch (Exception e) {
                            showMsgDialogtishi(GftqspfActivity.this, "网络请求失败！", false);
                        }
                        super.onSuccess(response);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        mprogressHUD.dismiss();
                        if (ex.toString().contains("ConnectException")) {
                            mprogressHUD.dismiss();
                            Toast.makeText(x.app(),
                                    "请检查网络设置!", Toast.LENGTH_LONG).show();
                        } else if (ex.toString().contains("SocketTimeoutException")) {
                            mprogressHUD.dismiss();
                            Toast.makeText(x.app(),
                                    "请求服务器超时!", Toast.LENGTH_LONG).show();
                        }
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    /**
     * Opens the contract-date picker when the start-date row is tapped.
     */
    private void oncliclistener() {
        layoutStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(R.id.tv_startdate);
            }
        });
    }

    /**
     * 获得默认的日期
     */
    public void getDefaultTime() {
        // Sets the default dates from the three calendars: default_startday and starttime from c,
        // which initParams set to now, minDate from c1, and curday, dqsj and endtime from c2's
        // year, month and day.
        Date datestart = c.getTime();
        SimpleDateFormat formattersatrt = new SimpleDateFormat("yyyy-MM-dd");
        c1.setTime(new Date()); //设置时间
        Date dates = c1.getTime();
        minDate = formattersatrt.format(dates);

        mEndYear = c2.get(Calendar.YEAR);
        mEndMonth = c2.get(Calendar.MONTH);
        mEndDay = c2.get(Calendar.DAY_OF_MONTH);

        default_startday = formattersatrt.format(datestart);
        // Pads month and day by hand; Calendar months start at 0, so index 2 becomes "03" and day
        // 7 becomes "07", matching the yyyy-MM-dd form parsed elsewhere.
        curday = mEndYear + "-" + (mEndMonth + 1 < 10 ? "0" + (mEndMonth + 1) : (mEndMonth + 1)) + "-" + (mEndDay < 10 ? "0" + mEndDay : mEndDay);
        dqsj = curday;
        starttime = default_startday;
        endtime = curday;
    }


    /**
     * 选择时间
     *
     * @param id
     */
    public void showDatePicker(final int id) {
        // Opens a year-month-day picker for the label whose id is passed. A picked date after
        // today is replaced by today with a toast; the matching calendar is moved as well, so the
        // picker reopens on the date last chosen.
        TimePickerView pvTime = new TimePickerView.Builder(GftqspfActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                selectDate = getTime(date);
                if (id == R.id.tv_startdate) {
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        // before is true for today as well as earlier days, since it negates
                        // after.
                        boolean before = !sdf.parse(selectDate).after(sdf.parse(dqsj));
                        if (before) {
                            starttime = selectDate;
                            default_startday = selectDate;
                            Date datestart = new SimpleDateFormat("yyyy-MM-dd").parse(selectDate);
                            c.setTime(datestart);

                            tvStartdate.setText(starttime);
                        } else {
                            // Clamps to today, keeping the string fields, calendar and label in
                            // step.
                            starttime = dqsj;
                            default_startday = dqsj;
                            Date datestart = new SimpleDateFormat("yyyy-MM-dd").parse(dqsj);
                            c.setTime(datestart);

                            tvStartdate.setText(starttime);
                            Toast.makeText(GftqspfActivity.this, "合同签订日期不能大于当前日期", Toast.LENGTH_SHORT).show();
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (id == R.id.tv_enddate) {
                    // Invoice date branch: updates endtime, c2 and tv_enddate of the invoice
                    // dialog that is open.
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        boolean before = !sdf.parse(selectDate).after(sdf.parse(dqsj));
                        if (before) {
                            endtime = selectDate;
                            Date datestart = new SimpleDateFormat("yyyy-MM-dd").parse(selectDate);
                            c2.setTime(datestart);
                            tv_enddate.setText(endtime);
                        } else {
                            endtime = dqsj;
                            Date datestart = new SimpleDateFormat("yyyy-MM-dd").parse(dqsj);
                            c2.setTime(datestart);
                            tv_enddate.setText(endtime);
                            Toast.makeText(GftqspfActivity.this, "开票日期不能大于当前日期", Toast.LENGTH_SHORT).show();
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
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
        // Opens on c for the contract date and on c2 for the invoice date.
        if (id == R.id.tv_startdate) {
            pvTime.setDate(c);
        } else if (id == R.id.tv_enddate) {
            pvTime.setDate(c2);
        }
        pvTime.show();
    }

    /**
     * 将时间格式化为年月日
     *
     * @param date
     * @return
     */
    public String getTime(Date date) {
        // Formats as yyyy-MM-dd, the pattern the rest of the screen parses.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
        return format.format(date);
    }

    /**
     * Created as a field on the main thread, so handleMessage runs there; message 0 carries the
     * submit reply, 1 means the account data is ready, and 99 carries the invoice check reply.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        String RECODE = "";
                        String msg2 = "";
                        // zdyRequest is null when the submit call returned nothing; both paths
                        // close mProgressHUD before showing a dialog.
                        if (zdyRequest != null) {
                            mProgressHUD.dismiss();
                            // A reply without returnCode is treated as a failed request.
                            if (zdyRequest.has("returnCode")) {
                                RECODE = zdyRequest.getString("returnCode");
                                if (zdyRequest.has("message")) {
                                    msg2 = zdyRequest.getString("message");
                                }
                            } else {
                                showMsgDialogtishi(GftqspfActivity.this, "网络请求失败！", false);
                                return;
                            }
                            // returnCode "0" means the submission was accepted: the invoice list
                            // is cleared before the success dialog.
                            if ("0".equals(RECODE)) {
                                mList.clear();
                                showMsgDialogtishi(GftqspfActivity.this, "提交成功!", true);
                            } else {
                                showMsgDialogtishi(GftqspfActivity.this, msg2, false);
                            }
                        } else {
                            mProgressHUD.dismiss();
                            showMsgDialogtishi(GftqspfActivity.this, "返回数据为空！", false);
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    setData();
                    break;
                case 99:
                    // fpjyzdyRequest is null when the check call returned nothing; both paths
                    // close the progress dialog.
                    if (fpjyzdyRequest != null) {
                        fpjymProgressHUD.dismiss();
                        // The reply is turned back into text and parsed into FpjyBean; selflag and
                        // invoamt are then taken from its name/info list.
                        FpjyBean fpjyBean = GsonUtils.stringToObject(fpjyzdyRequest.toString(), new FpjyBean());
                        if (fpjyBean.getRecode().equals("000000")) {
                            for (int i = 0; i < fpjyBean.getResult().size(); i++) {
                                if (fpjyBean.getResult().get(i).getName().equals("selflag")) {
                                    selflag = fpjyBean.getResult().get(i).getInfo();
                                }
                                if (fpjyBean.getResult().get(i).getName().equals("invoamt")) {
                                    invoamt = fpjyBean.getResult().get(i).getInfo();
                                }
                            }
                            // "2" rejects the invoice and leaves the entry dialog open for
                            // changes.
                            if (selflag.equals("2")) {
                                showMsgDialogtishi(GftqspfActivity.this, "非本人发票，请检查发票信息，如有问题，请线下办理！", false);
                            } else {
                                showMsgDialogtishi(GftqspfActivity.this, "发票校验成功！", false);
                                // 999 appends a new bean; any other number overwrites that row.
                                // The dialog's views are read here, so they still have to belong
                                // to the dialog that started the check.
                                if (number==999){
                                    FpxxBean tempBean = new FpxxBean();
                                    tempBean.setFpdm(fpdm.getText().toString().trim());
                                    tempBean.setFphm(fphm.getText().toString().trim());
                                    tempBean.setKjje(invoamt);
                                    tempBean.setJyhm(kjje.getText().toString().trim());
                                    tempBean.setKprq(endtime);
                                    mList.add(tempBean);
                                }else {
                                    mList.get(number).setFpdm(fpdm.getText().toString().trim());
                                    mList.get(number).setFphm(fphm.getText().toString().trim());
                                    mList.get(number).setKjje(invoamt);
                                    mList.get(number).setJyhm(kjje.getText().toString().trim());
                                    mList.get(number).setKprq(endtime);
                                }
                                // The adapter is rebuilt on the updated list and Utils recomputes
                                // the list's height from its rows.
                                mAdapter = new FpxxAdapter(GftqspfActivity.this, mList);
                                expandlistview.setAdapter(mAdapter);
                                Utils.setListViewHeightBasedOnChildren(expandlistview);
                                mAdapter.notifyDataSetChanged();
                                // The entry dialog closes only here after a successful check; its
                                // yes button does not close it.
                                dialog.dismiss();
                            }

                        } else {
                            showMsgDialogtishi(GftqspfActivity.this, fpjyBean.getMsg(), false);
                        }
                    } else {
                        fpjymProgressHUD.dismiss();
                        showMsgDialogtishi(GftqspfActivity.this, "返回数据为空！", false);
                    }
                    break;
            }
        }
    };

    /**
     * Builds the full submission and sends it on a background thread, because api.getZdyRequest
     * returns its reply directly; the reply goes into zdyRequest and message 0 lets the handler
     * close mProgressHUD and show the outcome.
     */
    private void checkParamAndCommit() {
        mProgressHUD = ProgressHUD.show(GftqspfActivity.this, "提交中...", false, false, null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                JSONObject jo = new JSONObject();
                try {
                    jo.put("TI_buydate", starttime);
                    jo.put("qdbs", "app");
                    jo.put("gfbl2", gfbl2);
                    jo.put("gfbl1", gfbl1);
                    jo.put("remark", "");
                    jo.put("yhbs", "1");
                    jo.put("_smlsh", "");
                    jo.put("drawreasongb", "01");
                    jo.put("isScan", "0");
                    jo.put("isYbmap", "1");
                    jo.put("_STEPNAME", "新购房提取页面");
                    jo.put("TI_apptransamtGF", actGftqTqjeEtl.getText());
                    jo.put("xieyi", "1");
                    jo.put("pagetit", "1");
                    jo.put("HouseArea", actGftqFwmjEtl.getText());
                    jo.put("instance", instance);
                    jo.put("slh", instance);
                    jo.put("_SENDDATE", dqsj);
                    jo.put("wtlcbh", "WFXGFTQ01");
                    jo.put("_TYPE", "tmptask");
                    jo.put("dwmc", BaseApp.getInstance().getUnitaccname());
                    jo.put("jglx", "0");
                    jo.put("_SENDOPERID", BaseApp.getInstance().getSurplusAccount());
                    jo.put("sjhm", actGftqSjhEtl.getText());
                    jo.put("_INCLAUSE_STEPID", "step2");
                    jo.put("sbrzjhm", zjhm);
                    jo.put("zhye", zhye);
                    jo.put("PreHouseAmt", actGftqYffkEtl.getText());
                    jo.put("_APPLY", "0");
                    jo.put("sbrzh", BaseApp.getInstance().getSurplusAccount());
                    jo.put("grzh", BaseApp.getInstance().getSurplusAccount());
                    jo.put("rwlx", "1");
                    jo.put("TI_unitaccnum", BaseApp.getInstance().getUnitaccnum());
                    jo.put("tqyjbh", "");
                    jo.put("_LASTST", "step1");
                    jo.put("jslx", "");
                    jo.put("bdcwqnum", actGftqFczEtl.getText().toString());
                    jo.put("xingming", xm);
                    jo.put("TI_certinum", zjhm);
                    jo.put("busisub", "0001");
                    jo.put("_ENDAPPLY", "0");
                    jo.put("_ST", "step2");
                    jo.put("zjhm", zjhm);
                    jo.put("zjlx", "身份证");
                    jo.put("busisubd", "2003");
                    jo.put("_ORGNAME", BaseApp.getInstance().getInstname());
                    jo.put("_ROLELIST", BaseApp.getInstance().getBusicodeid());
                    jo.put("TI_accnum", BaseApp.getInstance().getSurplusAccount());
                    jo.put("TB_transaccname", actGftqSkyhmcEtl.getText().toString().trim());
                    jo.put("_ST_step2", "step1");
                    jo.put("_ST_step1", "start");
                    jo.put("TB_transaccnum", actGftqSkzhEtl.getText().trim());
                    jo.put("cerBank", etSkyhlhh.getText().toString().trim());
                    jo.put("tqyy", "01");
                    jo.put("_LONGINTYPE", "person");
                    jo.put("_WF", "WFXGFTQ01");
                    jo.put("_APPLYTRACEID", instance);
                    jo.put("tqyjhm", actGftqFczEtl.getText().toString().trim());
                    jo.put("title", "新购房提取");
                    jo.put("money", actGftqTqjeEtl.getText().trim());
                    jo.put("busitype", actGftqTqjeEtl.getText().trim());
                    jo.put("_IS", instance);
                    jo.put("gfmj", actGftqFwmjEtl.getText().trim());
                    jo.put("instcode", BaseApp.getInstance().getInscode());
                    jo.put("ymnr", "");
                    jo.put("_OPERID", "");
                    jo.put("userkey", "");
                    jo.put("sfdyydjczm", ydbz);
                    jo.put("TI_buyhousesum", actGftqFkzeEtl.getText().trim());
                    jo.put("sbrxm", xm);
                    jo.put("_SYSCODE", "21");
                    jo.put("_ORGID", "00003104");
                    jo.put("dzda_Flag", "");
                    jo.put("dwzh", BaseApp.getInstance().getUnitaccnum());
                    jo.put("sfdk", dkbz);
                    jo.put("scanflag", "false");
                    jo.put("bdflag", "1");
                    jo.put("_FLOWNAME", "新购房提取");
                    jo.put("_OPERNAME", xm);
                    jo.put("sfdb", dbbz);
                    jo.put("filename", "");
                    jo.put("TI_housetype", gfzlString);
                    jo.put("zhzt", zhzt);
                    // fpnum carries the real invoice count, while the loop below always writes
                    // five slots.
                    jo.put("fpnum", mList.size());
                    jo.put("poxm", actGftqPoxmEtl.getText());
                    // The spouse ID is upper-cased before sending, so a lower-case x is sent as X.
                    jo.put("pozjhm", actGftqPozjhmEtlEtl.getText().toUpperCase());
                    jo.put("hyqk", hyzkString);
                    //发票信息
                    for (int i = 0; i < 5; i++) {
                        if (i < mList.size()) {
                            jo.put("fpdm" + (i + 1), mList.get(i).getFpdm());
                            jo.put("fphm" + (i + 1), mList.get(i).getFphm());
                            jo.put("kpje" + (i + 1), mList.get(i).getKjje());
                            jo.put("fprq" + (i + 1), mList.get(i).getKprq());
                        } else {
                            jo.put("fpdm" + (i + 1), "");
                            jo.put("fphm" + (i + 1), "");
                            jo.put("kpje" + (i + 1), "");
                            jo.put("fprq" + (i + 1), "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Outer envelope with routing fields; the business data goes into ywsj as a JSON
                // string, not as a nested object.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("wtlcbh", "WFXGFTQ01");
                    jsonObject.put("jglx", "0");
                    jsonObject.put("qdbs", "app");
                    jsonObject.put("sbrxm", xm);
                    jsonObject.put("yhbs", "1");
                    jsonObject.put("sbrzjhm", zjhm);
                    jsonObject.put("sbrzh", BaseApp.getInstance().getSurplusAccount());
                    jsonObject.put("zdjg", "");
                    jsonObject.put("rwlx", "1");
                    jsonObject.put("isScan", "0");
                    jsonObject.put("jslx", "");
                    jsonObject.put("zdjg", "");
                    jsonObject.put("title", "新购房提取");
                    jsonObject.put("slh", instance);
                    jsonObject.put("ywsj", jo.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.put("ybmapMessage", jsonObject.toString());
                Log.i(TAG, "params===" + params.toString().trim());
                // This call blocks until the reply arrives, which is why it runs on this thread
                // and not on the main one.
                zdyRequest = api.getZdyRequest(params, "9901",
                        "https://gateway.example/miapp/YOUR_APP_ID.A8801./gateway?state=app");
                Log.i(TAG, "zdyRequest==" + zdyRequest);
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Shows the invoice entry dialog, filled from mList at number when editing, or blank with
     * today's date for 999. The yes button validates, rejects a number already used by another
     * row, then calls getFpjy; the dialog closes through no or after a successful check in handler
     * message 99.
     */
    public void showFpxxDialog(final int number) {
        // Saved to the field because handler message 99 reads it after the background check.
        this.number = number;
        builder = new AlertDialog.Builder(GftqspfActivity.this);
        View view = LayoutInflater.from(GftqspfActivity.this).inflate(R.layout.dialog_txtq, null);
        yes = view.findViewById(R.id.yes);
        no = view.findViewById(R.id.no);
        fpdm = view.findViewById(R.id.fpdm);
        fphm = view.findViewById(R.id.fphm);
        kjje = view.findViewById(R.id.kjje);
        LinearLayout layoutEnd = view.findViewById(R.id.layout_end);
        tv_enddate = view.findViewById(R.id.tv_enddate);
        tv_enddate.setText(dqsj);
        fpdm.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The number input type gives a numeric keyboard, but the key listener accepts letters of
        // either case too.
        fpdm.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));

        layoutEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(R.id.tv_enddate);
            }
        });
        if (number!=999){
            fpdm.setText(mList.get(number).getFpdm());
            fphm.setText(mList.get(number).getFphm());
            kjje.setText(mList.get(number).getJyhm());
            tv_enddate.setText(mList.get(number).getKprq());
            // Moves c2 to the invoice's date so the picker opens there; selectDate mirrors it.
            selectDate =mList.get(number).getKprq();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            Date date = null;
            try {
                date = sdf.parse(selectDate );
            } catch (ParseException e) {
                e.printStackTrace();
            }
            c2.setTime(date);
        }else {
            fpdm.setText("");
            fphm.setText("");
            kjje.setText("");
            tv_enddate.setText(dqsj);
            // New entries default to today.
            selectDate =dqsj;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            Date date = null;
            try {
                date = sdf.parse(selectDate );
            } catch (ParseException e) {
                e.printStackTrace();
            }
            c2.setTime(date);
        }
        // Syncs endtime with the date shown, so an invoice saved without opening the picker uses
        // this value.
        endtime = tv_enddate.getText().toString();
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fpdm.getText().toString().trim().equals("")) {
                    Toast.makeText(GftqspfActivity.this, "请输入发票代码", Toast.LENGTH_SHORT).show();
                } else if (fphm.getText().toString().trim().equals("")) {
                    Toast.makeText(GftqspfActivity.this, "请输入发票号码", Toast.LENGTH_SHORT).show();
                } else if (kjje.getText().toString().trim().equals("")) {
                    Toast.makeText(GftqspfActivity.this, "请输入校验码后六位", Toast.LENGTH_SHORT).show();
                } else if (kjje.getText().toString().length() != 6) {
                    Toast.makeText(GftqspfActivity.this, "校验码长度为6位", Toast.LENGTH_SHORT).show();
                } else if(mList.size()==0){
                    getFpjy(kjje.getText().toString().trim(), fpdm.getText().toString().trim(),tv_enddate.getText().toString().trim(),fphm.getText().toString().trim());
                }else {
                    int cf=0;
                    for (int i = 0; i < mList.size(); i++) {
                        // Skips its own row when editing (i equals number); for 999 every row is
                        // compared. A match on invoice number alone counts as a duplicate.
                        if (i != number && fphm.getText().toString().trim().equals(mList.get(i).getFphm())){
                            cf=1;
                        }
                    }
                    if (cf==1){
                        Toast.makeText(GftqspfActivity.this, "发票号码重复，请重新输入", Toast.LENGTH_SHORT).show();
                    }else {
                        getFpjy(kjje.getText().toString().trim(), fpdm.getText().toString().trim(),tv_enddate.getText().toString().trim(),fphm.getText().toString().trim());
                    }
                }

            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Back presses and outside taps do not close it; only no, or a successful check, does.
        builder.setCancelable(false);
        builder.setView(view);
        dialog = builder.show();
    }

    /**
     * Asks before removing the row at postion; yes removes it from mList and rebuilds the adapter
     * and list height in the same way handler message 99 does.
     */
    protected void showShanchuMsgDialog(final int postion) {

        final MyDialog1 chanchudialog = new MyDialog1(this);
        chanchudialog.setTitle("提示");
        chanchudialog.setMessage("是否删除这条信息？");
        chanchudialog.setCanceledOnTouchOutside(true);
        chanchudialog.setYesOnclickListener("确定", new MyDialog1.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                mList.remove(postion);
                mAdapter = new FpxxAdapter(GftqspfActivity.this, mList);
                expandlistview.setAdapter(mAdapter);
                Utils.setListViewHeightBasedOnChildren(expandlistview);
                mAdapter.notifyDataSetChanged();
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

    /**
     * Shows a title-less tip dialog from dialog_tsxxspf, closed by tapping its wzdl image.
     */
    public void showTsDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own background show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = LayoutInflater.from(GftqspfActivity.this).inflate(R.layout.dialog_tsxxspf, null);
        ImageView wzdl = view.findViewById(R.id.wzdl);
        wzdl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Last step before submission: yes closes the dialog and starts httpRequestTj; no only closes
     * it.
     */
    protected void showMsgDialogsmrz(String msg) {
        dialogsmrz = new MyDialog1(this);
        dialogsmrz.setTitle("提示");
        dialogsmrz.setMessage(msg);
        dialogsmrz.setCanceledOnTouchOutside(true);
        dialogsmrz.setYesOnclickListener("是", new MyDialog1.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialogsmrz.dismiss();
                httpRequestTj();
            }
        });
        dialogsmrz.setNoOnclickListener("否", new MyDialog1.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialogsmrz.dismiss();
            }
        });
        dialogsmrz.show();
    }

    /**
     * 发票校验
     */
    private void getFpjy(final String invochecode,final String invocode,final String invodate,final String invonum) {
        // Checks one invoice on a background thread, because api.getZdyRequest returns its reply
        // directly; the reply goes into fpjyzdyRequest and message 99 lets the handler add or
        // update the entry. The arguments are the six-character code, invoice code, date and
        // invoice number, trimmed by the caller.
        fpjymProgressHUD = ProgressHUD.show(GftqspfActivity.this, "校验中...", false, false, null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                JSONObject jsonObject = new JSONObject();
                try {
                    // The personal account comes from the read-only view filled by setData.
                    jsonObject.put("accnum", etGrzh.getText().trim());
                    jsonObject.put("channel", "10");
                    jsonObject.put("invochecode", invochecode);
                    jsonObject.put("invocode", invocode);
                    jsonObject.put("invodate", invodate);
                    // The spouse name is sent as well; it is empty for an unmarried applicant,
                    // since the marital spinner clears it and hides its field.
                    jsonObject.put("spouse", actGftqPoxmEtl.getText().trim());
                    jsonObject.put("invonum", invonum);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.put("ybmapMessage", jsonObject.toString());
                Log.i(TAG, "params===" + params.toString().trim());
                fpjyzdyRequest = api.getZdyRequest(params, "9901",
                        "https://gateway.example/miapp/YOUR_APP_ID.A1006./gateway?state=app");
                Log.i(TAG, "fpjyzdyRequest==" + fpjyzdyRequest);
                Message msg = new Message();
                msg.what = 99;
                handler.sendMessage(msg);
            }
        }).start();
    }
}
