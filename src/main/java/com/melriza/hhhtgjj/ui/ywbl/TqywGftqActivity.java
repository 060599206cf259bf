/*
 * Runs a housing-purchase withdrawal form. On start it loads the account's details from the server
 * into read-only rows. The user then picks a reason and a relationship, enters amounts, dates and
 * numbers, asks for the maximum amount and scans documents before submitting. Submission is a
 * chain: the submit button validates locally and sends a bank-card check, and only a check result
 * of "1" posts message 3 to the handler, which sends the final request and closes the screen on
 * success. Fields carry state between the steps: seqno, zjlx, xingming, bankCode and the loan
 * flags come from the initial load and are reused later, and isScan records that a scan link was
 * opened since either spinner last changed.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.ConnectionChecker;
import com.melriza.hhhtgjj.common.Util.ToastUtils;
import com.melriza.hhhtgjj.ui.gjj.XyActivity;
import com.melriza.hhhtgjj.utils.Utils;
import com.melriza.hhhtgjj.view.EditTextLayout;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 购房提取申请
 */
public class TqywGftqActivity extends BaseActivity {
    private static final String TAG = "TqywJzfjtqActivity";
    /**
     * Form rows. The account, identity, balance, status, freeze, loan, bank and reason rows are
     * made read-only in findView and filled by showData; the others are typed by the user and read
     * when each request is built.
     */
    private EditTextLayout et_grzh, et_zjlx, et_zjhm, et_xingming, et_yue, et_grzhzt, et_sfdj, et_djje, et_sfydk,
            et_dksfyq, et_skyh, et_tqyy, et_fwdz, et_cqrxm, et_cqrzjhm, et_cqzh, et_tqje, et_grskzh, et_jbrdhhm,
            et_bz, et_jymm;
    /**
     * tqyy2 shows the date picked in the end-date dialog and is read-only, so it changes only
     * through that dialog. tqyy3 and tqyy4 hold the invoice and purchase-contract numbers, which
     * the submit handler caps at 22 and 40 as measured by getDzLength.
     */
    private EditTextLayout tqyy2, tqyy3, tqyy4;
    private Button btn_tj, btn_jszdje, btn_scan;
    /**
     * Filled only from the maximum-amount response, since findView makes it unfocusable. The
     * submit handler requires it to be non-empty and compares the requested amount against it.
     */
    private EditText et_maxje;
    /**
     * Wraps tqyy_new, the start-date text. The reason spinner shows it for the reasons whose
     * IssuDate is taken from that text.
     */
    private LinearLayout layout_tyy1;
    private Spinner sp_ycqrgx, sp_jttqyy;
    private CheckBox cb_dxfwxy;
    private ArrayAdapter adapter, adapter2;
    /**
     * Set by the reason spinner: 1 for reasons that use the start-date row, 2 for reasons that use
     * tqyy2.
     */
    private int date_flag = 0;
    private TextView tqyy_new;
    /**
     * Today's date as zero-padded yyyy-MM-dd, built once in initParams. Both date handlers compare
     * picked dates against it as strings.
     */
    private String currDate;
    /**
     * Certificate-type names indexed by the numeric part of the two-digit code that getZjlx
     * matches, so "03" maps to index 3. Index 5 also serves code "99".
     */
    String[] arrZjlx = {"", "身份证", "军官证", "护照", "外国人永久居留证", "其他"};
    /**
     * Parallel to arrGrzhztCode: the name at each index belongs to the code at the same index,
     * e.g. code "8" sits at index 5.
     */
    String[] arrGrzhzt = {"", "正常", "封存", "托管", "待查", "转移锁定", "销户"};
    String[] arrGrzhztCode = {"", "1", "2", "3", "4", "8", "9"};
    /**
     * Reasons in spinner order. The chosen index drives panel visibility, the IssuDate choice,
     * drawreason1 and the business code taken from arrywbm, so any insertion or reordering here
     * must be mirrored in all of those places.
     */
    String[] arrDrawReason = new String[]{"请选择", "购买本市商品房(已办证)",
            "购买本市商品房(未办证)", "购买本市存量房(二手房)", "购买本市拆迁安置住房(已办证)",
            "购买本市拆迁安置住房(未办证)", "购买本市房改房(已办证)", "购买本市房改房(未办证)", "异地购买住房"};
    // 提取原因对应的业务代码，下标与提取原因下拉框一致
    String[] arrywbm = new String[]{"", "TQ001", "TQ020", "TQ002", "TQ004", "TQ021", "TQ003", "TQ022", "TQ005"};
    /**
     * Sequence number from the initial load, sent back in both the scan and the submit requests.
     * It stays null until that load succeeds with the key present.
     */
    private String seqno;
    /**
     * Bank code from the initial load. It is shown as a bank name and sent as CI_bankcode in the
     * card check.
     */
    String bankCode;
    /**
     * Outcome of the last card check: CO_stat "1" lets submission proceed, and otherwise CO_result
     * is shown to the user.
     */
    String CO_result;
    String CO_stat;
    /**
     * Account holder name from the initial load, sent as aj_name in the scan request.
     */
    String xingming;
    /**
     * Raw certificate-type code from the initial load, sent unchanged as CertiType on submit.
     */
    String zjlx;
    /**
     * Set to true once a scan response returns a link. A change to either spinner clears it, and
     * the submit handler refuses to go on while it is false.
     */
    private boolean isScan = false;

    private Dialog mdialog;
    /**
     * Start-picker state, with the month zero-based as Calendar uses it. onPrepareDialog reopens
     * the picker at these values.
     */
    private int year1;
    private int month1;
    private int day1;
    /**
     * End-picker state, kept the same way as the start fields and used for tqyy2.
     */
    private int year2;
    private int month2;
    private int day2;
    /**
     * Today's date, used only to build currDate.
     */
    private int mEndYear ;
    private int mEndMonth;
    private int mEndDay;
    /**
     * Ids of the managed dialogs created in onCreateDialog and shown from the handler.
     */
    private static final int START_DATE_DIALOG_ID = 0;
    private static final int END_DATE_DIALOG_ID = 1;
    /**
     * Stores the picked date first and then lets updateStartDate validate it. Because the fields
     * are set before the check, a rejected future date is still the one the picker reopens at.
     */
    private DatePickerDialog.OnDateSetListener mStartDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    year1 = year;
                    month1 = monthOfYear;
                    day1 = dayOfMonth;
                    updateStartDate();
                }
            };
    /**
     * Same pattern as the start listener, feeding updateEndDate and tqyy2.
     */
    private DatePickerDialog.OnDateSetListener mEndDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    year2 = year;
                    month2 = monthOfYear;
                    day2 = dayOfMonth;
                    updateEndDate();
                }
            };
    /**
     * Last formatted picked dates, kept for the comparison with currDate even when the shown text
     * is left unchanged.
     */
    private String date1;
    private String date2;
    /**
     * Loan flags from the initial load. Values "1" and "2" are shown as yes and no, and the raw
     * values go back unchanged in the submit request.
     */
    String LoanFlag;
    String LoanStateFlag;
    private TextView dxfwxy;

    /**
     * Handler codes that open the end and start pickers. Message 3 starts the final submit.
     */
    private static final int SHOW_END_DATAPICK = 8;
    private static final int SHOW_START_DATAPICK = 9;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_START_DATAPICK: {
                    showDialog(START_DATE_DIALOG_ID);
                    break;
                }
                case SHOW_END_DATAPICK: {
                    showDialog(END_DATE_DIALOG_ID);
                    break;
                }
                case 3: {
                    // Reached only after a card check returns CO_stat "1", so the final request is
                    // never sent straight from the button.
                    String url = "https://yunwxapp.12329app.cn/miapp/App00047100.A0507./gateway?state=app";
                    httpRequestTj(url);
                    break;
                }
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.layout_gftq;
    }

    @Override
    protected void initParams() {
        // Uses views that findView assigns, so findView has to have run first or the calls below
        // would throw.
        showBackwardView(true);
        showForwardView(false);
        setTitle("购房提取");
        // 获取当前时间
        final Calendar cal = Calendar.getInstance();
        // Both pickers start on today, so the updateStartDate and updateEndDate calls further down
        // fill both date rows with today's date.
        year1 = cal.get(Calendar.YEAR);
        month1 = cal.get(Calendar.MONTH);
        day1 = cal.get(Calendar.DAY_OF_MONTH);
        year2 = cal.get(Calendar.YEAR);
        month2 = cal.get(Calendar.MONTH);
        day2 = cal.get(Calendar.DAY_OF_MONTH);

        mEndYear = cal.get(Calendar.YEAR);
        mEndMonth = cal.get(Calendar.MONTH);
        mEndDay = cal.get(Calendar.DAY_OF_MONTH);
        // Months are zero-based, so mEndMonth 8 becomes "09" and 9 becomes "10". Days are padded
        // the same way, which keeps this string comparable character by character with the picked
        // dates.
        currDate = mEndYear + "-"
                + ((mEndMonth + 1) < 10 ? ("0" + (mEndMonth + 1) ) : (mEndMonth + 1))
                + "-" + ((mEndDay) < 10 ? ("0" + (mEndDay) ) : (mEndDay));

        // tqyy2 takes its text only from the end-date picker.
        tqyy2.setEditEnable(false);
        et_jbrdhhm.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});// 11位手机号码
        et_jymm.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});// 6位交易密码
        et_cqrzjhm.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});// 产权人证件号码最大长度
        et_cqrzjhm.setEdittextZjhm();// 产权人证件号码输入方式设置
        et_cqrxm.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});// 产权人姓名最大长度
        et_fwdz.setFilters(new InputFilter[]{new InputFilter.LengthFilter(125)});// 房屋地址最大长度
        /**
         * 请求交易初始化
         */
        String url = "https://yunwxapp.12329app.cn/miapp/App00047100.A0503./gateway?state=app";
        // The load is asynchronous. showData fills the read-only rows when the response arrives,
        // and a failed load closes the screen.
        httpRequestQuery(url);
        // 与产权人关系下拉框
        adapter = new ArrayAdapter(this, R.layout.pinner_item, arrYcqrgx);
        sp_ycqrgx.setAdapter(adapter);
        // 提取原因下拉框
        adapter2 = new ArrayAdapter(this, R.layout.pinner_item, arrDrawReason);
        sp_jttqyy.setAdapter(adapter2);
        // 与产权人关系
        sp_ycqrgx.setSelection(0);
        // The scan request sends the relationship code as field08, so a new relationship needs a
        // new scan.
        sp_ycqrgx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                isScan = false;
            }
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // 点击短信服务协议
        dxfwxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the SMS service description screen, passing its title as an extra.
                Intent intent = new Intent(TqywGftqActivity.this, XyActivity.class);
                intent.putExtra("title", "短信服务简介");
                startActivity(intent);
            }
        });
        // 点击提交
        btn_tj.setOnClickListener(new View.OnClickListener() {
            // Checks run in this order and only the first failure is reported. Passing every check
            // sends the bank-card check, not the withdrawal itself.
            @Override
            public void onClick(View v) {
                if ("".equals(et_tqje.getText().toString().trim())) {
                    Toast.makeText(TqywGftqActivity.this, "请填写提取金额", Toast.LENGTH_SHORT).show();
                } else if ("".equals(et_grskzh.getText().toString().trim())) {
                    Toast.makeText(TqywGftqActivity.this, "请填写收款账号", Toast.LENGTH_SHORT).show();
                } else if (TqywGftqActivity.this.getDzLength(tqyy3.getText().toString()) > 22) {
                    Toast.makeText(TqywGftqActivity.this, "发票号超出长度", Toast.LENGTH_SHORT).show();
                } else if (TqywGftqActivity.this.getDzLength(tqyy4.getText().toString()) > 40) {
                    Toast.makeText(TqywGftqActivity.this, "购房合同编号超出长度", Toast.LENGTH_SHORT).show();
                } else if ("".equals(et_jymm.getText().toString().trim())) {
                    Toast.makeText(TqywGftqActivity.this, "请填写交易密码", Toast.LENGTH_SHORT).show();
                } else if ("".equals(et_jbrdhhm.getText().toString().trim())) {
                    Toast.makeText(TqywGftqActivity.this, "请填写经办人电话", Toast.LENGTH_SHORT).show();
                } else if (!TqywGftqActivity.this.isMobileNumber(et_jbrdhhm.getText().toString().trim())) {
                    Toast.makeText(TqywGftqActivity.this, "经办人电话号码不合法", Toast.LENGTH_SHORT).show();
                } else if ("".equals(et_maxje.getText().toString().trim())) {
                    Toast.makeText(TqywGftqActivity.this, "请计算最大提取金额", Toast.LENGTH_SHORT).show();
                } else if (sp_ycqrgx.getSelectedItemPosition() == 0) {
                    Toast.makeText(TqywGftqActivity.this, "请选择与产权人关系", Toast.LENGTH_SHORT).show();
                } else if (sp_jttqyy.getSelectedItemPosition() == 0) {
                    Toast.makeText(TqywGftqActivity.this, "请选择提取原因", Toast.LENGTH_SHORT).show();
                } else if (!tqjeIsRight(et_tqje.getText().toString().trim())) {
                    Toast.makeText(TqywGftqActivity.this, "提取金额必须大于零", Toast.LENGTH_SHORT).show();
                } else if (!personIdValidation(et_cqrzjhm.getText().toString().trim())) {
                    Toast.makeText(TqywGftqActivity.this, "产权人证件号码不符合规范", Toast.LENGTH_SHORT).show();
                } else if (!isScan) {
                    Toast.makeText(TqywGftqActivity.this, "请扫描档案", Toast.LENGTH_SHORT).show();
                } else if (Double.valueOf(et_tqje.getText().toString().trim())
                        > Double.valueOf(et_maxje.getText().toString().trim())) {
                    ToastUtils.showShort(TqywGftqActivity.this, "提取金额不能大于最大提取额度！");
                } else {
                    String url = "https://yunwxapp.12329app.cn/miapp/App00047100.A0614./gateway?state=app";
                    httpRequestForCheck(url);
                }
            }
        });
        // 点击扫描
        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(et_tqje.getText().toString().trim())) {
                    Toast.makeText(TqywGftqActivity.this, "请填写提取金额", Toast.LENGTH_SHORT).show();
                } else if (sp_ycqrgx.getSelectedItemPosition() == 0) {
                    Toast.makeText(TqywGftqActivity.this, "请选择与产权人关系", Toast.LENGTH_SHORT).show();
                } else if (sp_jttqyy.getSelectedItemPosition() == 0) {
                    Toast.makeText(TqywGftqActivity.this, "请选择提取原因", Toast.LENGTH_SHORT).show();
                } else if (!tqjeIsRight(et_tqje.getText().toString().trim())) {
                    Toast.makeText(TqywGftqActivity.this, "提取金额必须大于零", Toast.LENGTH_SHORT).show();
                } else {
                    String url = "https://yunwxapp.12329app.cn/miapp/App00047100.A0516./gateway?state=app";
                    httpScan(url);
                }
            }
        });
        // 计算最大提取额度
        btn_jszdje.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the server for the maximum amount; the result lands in et_maxje.
                httpRequestQueryMax();
            }
        });
        sp_jttqyy
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    // A new reason clears the amount and any earlier scan. Positions map to rows
                    // as follows: 0 hides all four rows; 8 shows the start date with the invoice
                    // and contract rows; 2 shows the tqyy2 date with both number rows; 5 and 7
                    // show the tqyy2 date and the invoice row and hide et_cqzh; 1, 3, 4 and 6 show
                    // only the start date.
                    public void onItemSelected(AdapterView<?> parent, View view, int position,
                                               long id) {
                        isScan = false;
                        et_tqje.setInfo("");
                        if (position == 0) {
                            setTqLayoutVisible(View.GONE,View.GONE,View.GONE,View.GONE);
                            et_cqzh.setVisibility(View.VISIBLE);
                        } else if (position == 8) {
                            setTqLayoutVisible(View.VISIBLE,View.GONE,View.VISIBLE,View.VISIBLE);
                            et_cqzh.setVisibility(View.VISIBLE);
                             date_flag = 1;
                        } else if (position == 2) {
                            setTqLayoutVisible(View.GONE,View.VISIBLE,View.VISIBLE,View.VISIBLE);
                            et_cqzh.setVisibility(View.VISIBLE);
                             date_flag = 2;
                        } else if (position == 5) {
                            setTqLayoutVisible(View.GONE,View.VISIBLE,View.VISIBLE,View.GONE);
                            et_cqzh.setVisibility(View.GONE);
                             date_flag = 2;
                        } else if (position == 7) {
                            setTqLayoutVisible(View.GONE,View.VISIBLE,View.VISIBLE,View.GONE);
                            et_cqzh.setVisibility(View.GONE);
                             date_flag = 2;
                        } else if (position == 1 || position == 4 || position == 3 || position == 6) {
                            setTqLayoutVisible(View.VISIBLE,View.GONE,View.GONE,View.GONE);
                            et_cqzh.setVisibility(View.VISIBLE);
                             date_flag = 1;
                        }
                    }
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
        // Fill tqyy_new and tqyy2 with today's date before the user opens any picker.
        updateStartDate();
        updateEndDate();
        // Clicks post a handler message instead of showing the dialog directly; the handler then
        // calls showDialog with the matching id.
        tqyy_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(SHOW_START_DATAPICK);
            }
        });
        tqyy2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(SHOW_END_DATAPICK);
            }
        });
    }

    /**
     * Sets the four optional reason rows in parameter order: the start-date row, the tqyy2 date,
     * the invoice number and the contract number.
     */
    private void setTqLayoutVisible(int tyy1Visibility, int tqyy2Visibility, int tqyy3Visibility, int tqyy4Visibility) {
        layout_tyy1.setVisibility(tyy1Visibility);
        tqyy2.setVisibility(tqyy2Visibility);
        tqyy3.setVisibility(tqyy3Visibility);
        tqyy4.setVisibility(tqyy4Visibility);
    }

    /**
     * Sends a fixed request: the account number, drawreason "01" and "0" for every other amount
     * field, so the result does not depend on anything the user typed. A success code writes
     * maxdrawamt into et_maxje. Any other code shows the server message and leaves the field as it
     * was.
     */
    private void httpRequestQueryMax() {
        ConnectionChecker Checker = new ConnectionChecker(TqywGftqActivity.this);
        // With no connection the method returns before the progress view appears, so nothing is
        // left to dismiss.
        if (!Checker.Check())
            return;
        mprogressHUD = ProgressHUD.show(TqywGftqActivity.this, "加载中...", false, false,
                null);
        JSONObject obj = new JSONObject();
        try {
            obj.put("accnum", BaseApp.getInstance().getSurplusAccount());
            obj.put("drawreason", "01");
            obj.put("payamt2", "0");
            obj.put("payamt3", "0");
            obj.put("payamt5", "0");
            obj.put("yincome6", "0");
            obj.put("yrent6", "0");
            obj.put("yrent7", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://yunwxapp.12329app.cn/miapp/App00047100.A0504./gateway?state=app";
        api.getCommonYb(obj.toString(), url, new NetCommonCallBack<String>() {

            @Override
            public void onFinished() {
                // Each callback path dismisses the progress view, so it closes whether the request
                // succeeds or fails.
                dialogdismiss();
                super.onFinished();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // The error kind is detected by the exception's string form containing the class
                // name. Other errors get no message here.
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "response =======最大额度========= " + result);
                dialogdismiss();
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.has("recode")) {
                        String recode = obj.getString("recode");
                        String msg = null;
                        if (obj.has("msg")) {
                            msg = obj.getString("msg");
                        }
                        // Only this success code changes et_maxje.
                        if ("000000".equals(recode)) {
                            et_maxje.setText(obj.getString("maxdrawamt"));
                            handler.sendEmptyMessage(51);
                        } else {
                            Utils.showMyToast(TqywGftqActivity.this, msg, 5000);
                        }
                    } else {
                        Toast.makeText(TqywGftqActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(TqywGftqActivity.this, "网络请求失败！", Toast.LENGTH_SHORT)
                            .show();
                }
                super.onSuccess(result);
            }
        });
    }

    @Override
    protected void findView() {
        // 找到控件
        et_grzh = (EditTextLayout) findViewById(R.id.grzh);
        et_zjlx = (EditTextLayout) findViewById(R.id.zjlx);
        et_zjhm = (EditTextLayout) findViewById(R.id.zjhm);
        et_xingming = (EditTextLayout) findViewById(R.id.xingming);
        et_yue = (EditTextLayout) findViewById(R.id.yue);
        et_grzhzt = (EditTextLayout) findViewById(R.id.grzhzt);
        et_sfdj = (EditTextLayout) findViewById(R.id.sfdj);
        et_djje = (EditTextLayout) findViewById(R.id.djje);
        et_sfydk = (EditTextLayout) findViewById(R.id.sfydk);
        et_dksfyq = (EditTextLayout) findViewById(R.id.dksfyq);
        et_tqyy = (EditTextLayout) findViewById(R.id.tqyy);
        et_fwdz = (EditTextLayout) findViewById(R.id.fwdz);
        et_cqrxm = (EditTextLayout) findViewById(R.id.cqrxm);
        et_cqrzjhm = (EditTextLayout) findViewById(R.id.cqrzjhm);
        et_cqzh = (EditTextLayout) findViewById(R.id.cqzh);
        et_tqje = (EditTextLayout) findViewById(R.id.tqje);
        et_skyh = (EditTextLayout) findViewById(R.id.skyh);
        et_grskzh = (EditTextLayout) findViewById(R.id.grskzh);
        et_jbrdhhm = (EditTextLayout) findViewById(R.id.jbrdhhm);
        et_bz = (EditTextLayout) findViewById(R.id.bzhu);
        et_jymm = (EditTextLayout) findViewById(R.id.jymm);
        btn_tj = (Button) findViewById(R.id.btn_tj);
        sp_ycqrgx = (Spinner) findViewById(R.id.sp_ycqrgx);
        et_maxje = (EditText) findViewById(R.id.maxje);//最大提取额度
        btn_jszdje = (Button) findViewById(R.id.jszdje);
        btn_tj = (Button) findViewById(R.id.btn_tj);
        cb_dxfwxy = (CheckBox) findViewById(R.id.cb_dxfwxy);
        sp_jttqyy = (Spinner) findViewById(R.id.sp_tqyy);
        tqyy2 = (EditTextLayout) findViewById(R.id.tqyy2);
        tqyy3 = (EditTextLayout) findViewById(R.id.tqyy3);
        tqyy4 = (EditTextLayout) findViewById(R.id.tqyy4);
        btn_scan = (Button) findViewById(R.id.btn_scan);
        //点击查看短信协议
        dxfwxy = (TextView) findViewById(R.id.dxfwxy);
        et_grzh.setEditEnable(false);
        et_zjlx.setEditEnable(false);
        et_zjhm.setEditEnable(false);
        et_xingming.setEditEnable(false);
        et_yue.setEditEnable(false);
        et_grzhzt.setEditEnable(false);
        et_sfdj.setEditEnable(false);
        et_djje.setEditEnable(false);
        et_sfydk.setEditEnable(false);
        et_dksfyq.setEditEnable(false);
        et_skyh.setEditEnable(false);
        et_tqyy.setEditEnable(false);
        InputFilter[] filters = {new EditInputFilter()};
        et_tqje.setFilters(filters);
        et_jymm.setInputType(9);
        et_fwdz.setEditSingleLien(false);
        //最大提取额度编辑框无法编辑
        et_maxje.setFocusable(false);

        layout_tyy1 = (LinearLayout) findViewById(R.id.layout_tqyy1);
        tqyy_new = (TextView) findViewById(R.id.tqyy1_new);
    }

    /**
     * 初始化
     *
     * @param url
     */
    private void httpRequestQuery(String url) {
        // Loads the account details for the form, sending only AccNum. A success code fills the
        // form and keeps seqno and the other values that later requests need.
        ConnectionChecker Checker = new ConnectionChecker(TqywGftqActivity.this);
        if (!Checker.Check())
            return;
        mprogressHUD = ProgressHUD.show(TqywGftqActivity.this, "加载中...", false, false,
                null);
        JSONObject obj = new JSONObject();
        try {
            obj.put("AccNum", BaseApp.getInstance().getSurplusAccount());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        api.getCommonYb(obj.toString(), url, new NetCommonCallBack<String>() {

            @Override
            public void onFinished() {
                dialogdismiss();
                super.onFinished();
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
            public void onSuccess(String result) {
                Log.i(TAG, "response = " + result);
                dialogdismiss();
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.has("recode")) {
                        String recode = obj.getString("recode");
                        String msg = null;
                        if (obj.has("msg")) {
                            msg = obj.getString("msg");
                        }
                        // A non-success code shows the message and closes the screen, and so does a
                        // response without recode.
                        if (recode.equals("000000")) {
                            // Fills the rows and stores seqno, zjlx, xingming, bankCode and the
                            // loan flags for the later requests.
                            showData(obj);
                            handler.sendEmptyMessage(50);
                        } else {
                            Utils.showMyToast(TqywGftqActivity.this, msg, 5000);
                            finish();
                        }
                    } else {
                        Toast.makeText(TqywGftqActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
                        finish();
                    }
                } catch (Exception e) {
                    // A malformed body also closes the screen, the same as a failure code.
                    Toast.makeText(TqywGftqActivity.this, "网络请求失败！", Toast.LENGTH_SHORT)
                            .show();
                    finish();
                }
                super.onSuccess(result);
            }
        });
    }

    /**
     * Sends the final withdrawal, gathering every form value into one JSON object at call time.
     * The reason index selects which date becomes IssuDate, and fields this form does not collect
     * are sent as empty strings. A success code shows the server message and closes the screen;
     * any other outcome leaves the form open for correction.
     */
    private void httpRequestTj(String url) {
        ConnectionChecker Checker = new ConnectionChecker(TqywGftqActivity.this);
        if (!Checker.Check())
            return;
        mprogressHUD = ProgressHUD.show(TqywGftqActivity.this, "加载中...", false, false,
                null);
        JSONObject obj = new JSONObject();
        try {
            obj.put("AccNum", BaseApp.getInstance().getSurplusAccount());
            obj.put("amt", et_tqje.getText().toString().trim());
            obj.put("AccName", et_xingming.getText().toString().trim());
            obj.put("AccNum", et_grzh.getText().toString().trim());
            obj.put("AppNum", "");
            obj.put("BankAcc", et_grskzh.getText().toString().trim());
            obj.put("BeiZu", et_bz.getText().toString().trim());
            obj.put("BillNo", tqyy3.getText().toString().trim());
            // The relationship text shown in the spinner is turned into a code, the same
            // conversion the scan request uses for field08.
            obj.put("Cdgx", getYcqrgxCode(sp_ycqrgx.getSelectedItem().toString()));
            obj.put("CellPhone", et_jbrdhhm.getText().toString().trim());
            obj.put("CertiNum", BaseApp.getInstance().getUserId_2());
            obj.put("CertiType", zjlx);
            // The reason index with a leading zero: position 3 gives "03" and position 8 gives
            // "08". Position 0 never gets here, because submit rejects it.
            obj.put("drawreason1", "0" + sp_jttqyy.getSelectedItemPosition());
            obj.put("DrawReason", "01");
            obj.put("FgBillNo", tqyy4.getText().toString().trim());
            obj.put("FgCertCode", "");
            obj.put("HouseAddr", et_fwdz.getText().toString().trim());
            obj.put("HouseFlag", "");
            // 按提取原因取对应的日期
            if (sp_jttqyy.getSelectedItemPosition() == 1
                    || sp_jttqyy.getSelectedItemPosition() == 3
                    || sp_jttqyy.getSelectedItemPosition() == 6
                    || sp_jttqyy.getSelectedItemPosition() == 4
                    || sp_jttqyy.getSelectedItemPosition() == 8) {

                obj.put("IssuDate", tqyy_new.getText().toString().trim());
            } else if (sp_jttqyy.getSelectedItemPosition() == 2
                    || sp_jttqyy.getSelectedItemPosition() == 5
                    || sp_jttqyy.getSelectedItemPosition() == 7) {
                obj.put("IssuDate", tqyy2.getText().toString().trim());
            } else {
                // Only position 0 leads here, and the submit checks exclude it, so this fixed date
                // stands in only for that case.
                obj.put("IssuDate", "2010-10-10");
            }
            obj.put("LoanBgDate", "");
            obj.put("LoanEnDate", "");
            obj.put("LoanFlag", LoanFlag);
            obj.put("LoanStateFlag", LoanStateFlag);
            obj.put("OwnercrId", et_cqrzjhm.getText().toString().trim());
            obj.put("OwnerName", et_cqrxm.getText().toString().trim());
            obj.put("OwnNum", et_cqzh.getText().toString().trim());
            obj.put("PayAmt5", "");
            obj.put("Place", "");
            obj.put("RentBgDate", "");
            obj.put("RentEnDate", "");
            obj.put("SpouseId", "");
            obj.put("SpouseName", "");
            obj.put("tranPwd", et_jymm.getText().toString().trim());
            obj.put("Use", "");
            obj.put("Yincome6", "");
            obj.put("Yrent6", "");
            // The value kept from the initial load, tying this submission to that session.
            obj.put("seqno", seqno);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.getCommonYb(obj.toString(), url, new NetCommonCallBack<String>() {

            @Override
            public void onFinished() {
                dialogdismiss();
                super.onFinished();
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
            public void onSuccess(String result) {
                Log.i(TAG, "response = " + result);
                dialogdismiss();
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.has("recode")) {
                        String recode = obj.getString("recode");
                        String msg = null;
                        if (obj.has("msg")) {
                            msg = obj.getString("msg");
                        }
                        if (recode.equals("000000")) {
                            Toast.makeText(TqywGftqActivity.this, msg, Toast.LENGTH_LONG).show();
                            // Closing only on success keeps the typed values available when the
                            // server rejects the request.
                            finish();
                        } else {
                            Utils.showMyToast(TqywGftqActivity.this, msg, 5000);
                        }
                    } else {
                        Toast.makeText(TqywGftqActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(TqywGftqActivity.this, "网络请求失败！", Toast.LENGTH_SHORT)
                            .show();
                }
                super.onSuccess(result);
            }
        });
    }

    // 展示是数据
    private void showData(JSONObject obj) {
        // Copies each key that is present into its row and keeps the raw codes later requests
        // need; missing keys leave rows and fields unchanged. A JSONException stops the filling at
        // that point but keeps everything already set.
        try {
            // The account number comes from the app session, not from the response.
            et_grzh.setInfo(BaseApp.getInstance().getSurplusAccount());
            if (obj.has("CertiType")) {
                zjlx = obj.getString("CertiType");
                et_zjlx.setInfo(getZjlx(zjlx));
            }
            if (obj.has("CertiNum")) {
                et_zjhm.setInfo(obj.getString("CertiNum"));
            }
            if (obj.has("AccName")) {
                xingming = obj.getString("AccName");
                et_xingming.setInfo(obj.getString("AccName"));
            }
            if (obj.has("Balance")) {
                et_yue.setInfo(obj.getString("Balance"));
            }
            if (obj.has("PerAccState")) {
                et_grzhzt.setInfo(getGrzhzt(obj.getString("PerAccState")));
            }
            if (obj.has("FrzFlag")) {
                String FrzFlag = obj.getString("FrzFlag");
                // Freeze flags "0", "1" and "2" read as normal, partly frozen and fully frozen.
                // Any other value leaves the row as it was.
                if ("0".equals(FrzFlag)) {
                    et_sfdj.setInfo("正常");
                } else if ("1".equals(FrzFlag)) {
                    et_sfdj.setInfo("部分冻结");
                } else if ("2".equals(FrzFlag)) {
                    et_sfdj.setInfo("全部冻结");
                }
            }
            if (obj.has("FreezeAmt")) {
                et_djje.setInfo(obj.getString("FreezeAmt"));
            }
            if (obj.has("LoanFlag")) {
                LoanFlag = obj.getString("LoanFlag");
                if ("1".equals(LoanFlag)) {
                    et_sfydk.setInfo("是");
                } else if ("2".equals(LoanFlag)) {
                    et_sfydk.setInfo("否");
                }
            }
            if (obj.has("LoanStateFlag")) {
                LoanStateFlag = obj.getString("LoanStateFlag");
                if ("1".equals(LoanStateFlag)) {
                    et_dksfyq.setInfo("是");
                } else if ("2".equals(LoanStateFlag)) {
                    et_dksfyq.setInfo("否");
                }
            }
            // The reason row is fixed for this screen whatever the response contains.
            et_tqyy.setInfo("购买住房");
            et_tqyy.setEditEnable(false);
            if (obj.has("Bank")) {
                bankCode = obj.getString("Bank");
                et_skyh.setInfo(getBankName(bankCode));
            }
            if (obj.has("seqno")) {
                // Needed by both httpScan and httpRequestTj.
                seqno = obj.getString("seqno");
            }
        } catch (JSONException e) {
        }
    }

    // 得到证件类型名称
    private String getZjlx(String code) {
        // Matches the code against "00" to "05" by index, so "02" returns arrZjlx[2]. "99" is
        // tested inside the loop and returns arrZjlx[5] on the first pass. Any other code,
        // including one without the leading zero such as "2", falls through to the final return.
        for (int i = 0; i < arrZjlx.length; i++) {
            if (code.equals("0" + i)) {
                return arrZjlx[i];
            }
            if ("99".equals(code)) {// 其他
                return arrZjlx[5];
            }
        }
        return "";
    }

    // 得到个人账户状态名称
    private String getGrzhzt(String code) {
        // Linear search over the parallel code array, so code "2" gives arrGrzhzt[2]. An unknown
        // code falls through to the final return.
        for (int i = 0; i < arrGrzhztCode.length; i++) {
            if (code.equals(arrGrzhztCode[i])) {
                return arrGrzhzt[i];
            }
        }
        return "";
    }

    private void httpRequestForCheck(String url) {
        // Checks the receiving bank card against the logged-in user before submission. It uses the
        // session's certificate number and name, the typed account and the bank code from the
        // initial load. Only a success code with CO_stat "1" goes on, by posting message 3;
        // otherwise CO_result, a fixed failure text or the server message is shown and the form
        // stays open.
        ConnectionChecker Checker = new ConnectionChecker(TqywGftqActivity.this);
        if (!Checker.Check()) {
            return;
        }
        mprogressHUD = ProgressHUD.show(TqywGftqActivity.this, "加载中...", false, false,
                null);
        JSONObject obj = new JSONObject();
        try {
            obj.put("certinum", BaseApp.getInstance().getUserId_2());
            obj.put("CI_accname", BaseApp.getInstance().getUserName());
            obj.put("CI_accnum", et_grskzh.getText().toString().trim());
            obj.put("CI_bankcode", bankCode);
            obj.put("paytype", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        api.getCommonYb(obj.toString(), url, new NetCommonCallBack<String>() {

            @Override
            public void onFinished() {
                dialogdismiss();
                super.onFinished();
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
            public void onSuccess(String result) {
                Log.i(TAG, "response = " + result);
                dialogdismiss();
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.has("recode")) {
                        String recode = obj.getString("recode");
                        String msg = null;
                        if (obj.has("msg")) {
                            msg = obj.getString("msg");
                        }
                        if (recode.equals("000000")) {// 校验成功
                            if (obj.has("CO_stat")) {
                                CO_stat = obj.getString("CO_stat");//1满足 其他不满足
                                if ("1".equals(CO_stat)) {
                                    // Posted rather than called directly, so the submit request
                                    // starts from the handler on the UI thread.
                                    handler.sendEmptyMessage(3);
                                } else {
                                    if (obj.has("CO_result")) {
                                        CO_result = obj.getString("CO_result");
                                        Toast.makeText(TqywGftqActivity.this,
                                                CO_result, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } else {
                                // A success code without CO_stat counts as a failed card check.
                                Toast.makeText(TqywGftqActivity.this, "银行卡校验失败",
                                        Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(TqywGftqActivity.this, msg, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(TqywGftqActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(TqywGftqActivity.this, "网络请求失败！", Toast.LENGTH_SHORT)
                            .show();
                }
                super.onSuccess(result);
            }
        });
    }

    private void updateStartDate() {
        // Formats the picked date the same way as currDate. Zero-padded yyyy-MM-dd strings of
        // equal length sort in date order, so any later day compares greater.
        date1 = year1 + "-"
                + ((month1 + 1) < 10 ? ("0" + (month1 + 1) ) : (month1 + 1))
                + "-" + (day1 < 10 ? ("0" + day1) : day1);
        // A future date shows a toast and leaves tqyy_new unchanged. Today or an earlier day is
        // written into it.
        if (date1.compareTo(currDate) > 0) {
            Toast.makeText(TqywGftqActivity.this, "选择日期应小于当前日期", Toast.LENGTH_SHORT).show();
        }else {
            tqyy_new.setText(year1 + "-"
                    + ((month1 + 1) < 10 ? ("0" + (month1 + 1) ) : (month1 + 1))
                    + "-" + (day1 < 10 ? ("0" + day1) : day1));
        }
    }

    private void updateEndDate() {
        // Same check as updateStartDate, but accepted dates go into tqyy2 through setInfo.
        date2 = year2 + "-"
                + ((month2 + 1) < 10 ? ("0" + (month2 + 1) ) : (month2 + 1))
                + "-" + (day2 < 10 ? ("0" + day2) : day2);
        if (date2.compareTo(currDate) > 0) {
            Toast.makeText(TqywGftqActivity.this, "选择日期应小于当前日期", Toast.LENGTH_SHORT).show();
        }else {
            tqyy2.setInfo(year2 + "-"
                    + ((month2 + 1) < 10 ? ("0" + (month2 + 1) ) : (month2 + 1))
                    + "-" + (day2 < 10 ? ("0" + day2) : day2));
        }
    }

    //时间控件属性设置
    @Override
    protected Dialog onCreateDialog(int id) {
        // The managed-dialog mechanism calls this once per id and then reuses the dialog. The
        // start picker's title keeps the year it was created with, because onPrepareDialog does
        // not refresh it. Unknown ids return null.
        mdialog = null;
        switch (id) {
            //开始日期
            case START_DATE_DIALOG_ID:
                mdialog = new DatePickerDialog(this,
                        mStartDateSetListener,
                        year1, month1, day1);
                mdialog.setTitle(year1 + "年");
                return mdialog;
            //结束日期
            case END_DATE_DIALOG_ID:
                mdialog = new DatePickerDialog(this,
                        mEndDateSetListener,
                        year2, month2, day2);
                return mdialog;
        }
        return null;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Runs before every showing, so a reused dialog opens at the last stored date and not at
        // the date it was created with.
        switch (id) {
            case START_DATE_DIALOG_ID:
                ((DatePickerDialog) dialog).updateDate(year1, month1, day1);
                break;
            case END_DATE_DIALOG_ID:
                ((DatePickerDialog) dialog).updateDate(year2, month2, day2);
                break;
        }
    }

    private void httpScan(String url) {
        // Requests a document-scan link. It builds a query string from the applicant, the reason
        // code, the amount, the relationship and today's date, sends it as the single "addr"
        // parameter, and on success opens the returned biturl in a viewer.
        ConnectionChecker Checker = new ConnectionChecker(TqywGftqActivity.this);
        if (!Checker.Check()) {
            return;
        }
        mprogressHUD = ProgressHUD.show(TqywGftqActivity.this, "加载中...", false, false,
                null);
        Map<String, String> map = new HashMap<String, String>();
        Log.i("产权",sp_ycqrgx.getSelectedItem().toString().trim());
        map.put("mode", "scan");// 标记
        // Indexed by spinner position, so position 3 gives "TQ002". Position 0 is excluded by the
        // click checks.
        map.put("business_code", arrywbm[sp_jttqyy.getSelectedItemPosition()]);
        map.put("aj_branch", "00063000");//申请上传的支行代码
        map.put("aj_scanbranch", "00063000");//扫描的支行代码
        map.put("aj_name", xingming);//申请人姓名
        map.put("seqno", seqno);
        map.put("user", "app");
        map.put("flow_code", "0");
        map.put("aj_date", getNowDate());//8位时间
        map.put("field01", seqno);
        map.put("field02", getNowDate2());//yyyy-MM-dd格式
        //对应业务代码
        map.put("field03", arrywbm[sp_jttqyy.getSelectedItemPosition()]);
        map.put("field04", BaseApp.getInstance().getUserId_2());
        map.put("field05", et_tqje.getText().toString().trim());
        map.put("field06", BaseApp.getInstance().getSurplusAccount());
        map.put("field07", BaseApp.getInstance().getAccname());
        map.put("field08", getYcqrgxCode(sp_ycqrgx.getSelectedItem().toString().trim()));
        // Current epoch milliseconds, so the value differs on each call.
        map.put("time", "" + new Date().getTime());

        // HashMap iteration order is not insertion order, so the pairs come out in an unspecified
        // order. Each pair is prefixed with "&", so the string also starts with "&".
        StringBuffer addr = new StringBuffer();
        for (String key : map.keySet()) {
            addr.append("&");
            addr.append(key + "=" + map.get(key));
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("addr", addr.toString());
        api.getCommonMap(params, "", url, new NetCommonCallBack<String>() {

            @Override
            public void onFinished() {
                dialogdismiss();
                super.onFinished();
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
            public void onSuccess(String result) {
                Log.i(TAG, "response = " + result);
                dialogdismiss();
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.has("recode")) {
                        String recode = obj.getString("recode");
                        String msg = null;
                        if (obj.has("msg")) {
                            msg = obj.getString("msg");
                        }
                        if (recode.equals("000000")) {
                            if (obj.has("biturl")) {
                                String biturl = obj.getString("biturl");
                                // Set as soon as a link arrives, before the viewer starts. A
                                // success response without biturl leaves isScan false and shows
                                // nothing.
                                isScan = true;
                                // Percent-escapes are decoded once as UTF-8 before the link is
                                // parsed into a URI.
                                String decodedUrl = URLDecoder.decode(biturl, "UTF-8");
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri content_url = Uri.parse(decodedUrl);
                                intent.setData(Uri.parse(content_url.toString()));
                                startActivity(intent);
                            }
                        } else {
                            Utils.showMyToast(TqywGftqActivity.this, msg, 5000);
                        }
                    } else {
                        Toast.makeText(TqywGftqActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(TqywGftqActivity.this, "网络请求失败！", Toast.LENGTH_SHORT)
                            .show();
                }
                super.onSuccess(result);
            }
        });
    }

    /**
     * The current time in yyyyMMdd form, in the default time zone, for aj_date.
     */
    private String getNowDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Same instant as getNowDate but with dashes, for field02.
     */
    private String getNowDate2() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    //限制金额输入框输入规则
    class EditInputFilter implements InputFilter {
        /**
         * Matches text made only of digits and dots, in any count, so several dots still match.
         */
        Pattern mPattern = Pattern.compile("([0-9]|\\.)*");
        private final static String ZERO = "0";
        private final static String POINTER = ".";
        private final static int POINTER_LENGTH = 2;
        private final static int MAX_VALUE = Integer.MAX_VALUE;

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            // The filter returns "" to drop the typed text, the replaced slice of dest to leave
            // the field as it was, or etStr to accept it.
            String etStr = source.toString();
            String destText = dest.toString();
            //验证删除等按键
            if (TextUtils.isEmpty(etStr)) {
                return "";
            }
            //验证非数字或者小数点的情况
            Matcher matcher = mPattern.matcher(source);
            // Once a point is present, a second point is refused.
            if (destText.contains(POINTER)) {
                if (!matcher.matches()) {
                    return "";
                } else {
                    if (POINTER.equals(etStr)) {
                        return "";
                    }
                }
                //验证小数点精度，保证小数点后只能输入两位
                int index = destText.indexOf(POINTER);
                int len = dend - index;
                if (len > POINTER_LENGTH) {
                    return dest.subSequence(dstart, dend);
                }
            } else {
                // Without a point, a leading point is refused, and after a lone "0" only a point
                // is accepted, so "05" cannot be formed but "0.5" can.
                if (!matcher.matches()) {
                    return "";
                } else {
                    if ((POINTER.equals(etStr)) && TextUtils.isEmpty(destText)) {
                        return "";
                    }
                    if (ZERO.equals(destText) && !POINTER.equals(etStr)) {
                        return "";
                    }
                }
            }
            // The value is checked by appending source to dest, whatever the cursor position. A
            // paste such as "1.2.3" into text without a point fails to parse, and the returned
            // slice keeps whatever the edit would have replaced.
            double sumText;
            try {
                sumText = Double.parseDouble(destText + etStr);
            } catch (NumberFormatException e) {
                return dest.subSequence(dstart, dend);
            }
            // Values above Integer.MAX_VALUE, 2147483647, are refused the same way.
            if (sumText > MAX_VALUE) {
                //超出最大值的等于原值（相当于不能输入了）
                return dest.subSequence(dstart, dend);
            }
            return etStr;
        }
    }
}
