/*
 * Runs a multi-step form that checks whether the signed-in account may apply, collects payee bank,
 * property and invoice details, and submits the application to remote gateways. Loading is a chain
 * of callbacks: initParams calls httpRequestSbcx, which calls httpRequestGetSlh, then
 * httpRequestDjdz, then httpRequestQuery, whose success posts message 1 so setData fills the views
 * and reveals the form. Each invoice is added through showFpxxDialog and checked by getFpjy on a
 * worker thread, whose result comes back as handler message 99 and lands in mList. Submitting runs
 * the commit button's checks, a confirmation dialog, httpRequestTj and finally checkParamAndCommit
 * on a worker thread, whose reply returns as handler message 0. Worker threads only write fields
 * such as zdyRequest or fpjyzdyRequest and post a message, so every view update happens in the
 * handler.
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

/**
 * initParams reads views such as tvStartdate and expandlistview, so it can only work after
 * findView has assigned them; getLayout supplies the layout those views are looked up in.
 */
public class GftqesfActivity extends BaseActivity {
    private static final String TAG = "GftqesfActivity";
    /**
     * Made visible only as the last step of setData, after every eligibility check has passed;
     * nothing here hides it, so its starting visibility comes from the layout.
     */
    private ScrollView sv;
    private TextView etDwmc;
    private EditTextLayout etDwzh;
    private EditTextLayout etXm;
    private EditTextLayout etGrzh;
    private EditTextLayout etSfzh;
    private EditTextLayout etGrzhye;
    private EditTextLayout etGrzhzt;
    /**
     * Shows the largest amount the form offers: the balance rounded down to a whole hundred, minus
     * 100, as computed in setData.
     */
    private EditTextLayout actGftqZgtqeEtl;
    private TitleSpinnerLayout spGfzl;
    private EditTextLayout actGftqSkzhEtl;
    private TextView skyhlhh;
    /**
     * Any edit here resets actGftqSkyhmcEtl to "请查询", which the commit button treats as an
     * unverified bank code until btnFind succeeds again.
     */
    private EditText etSkyhlhh;
    private Button btnFind;
    private TextView title;
    private TextView bdcqz;
    /**
     * Holds either the bank name returned by httpRequestLhh or the "请查询" marker; its text is sent
     * as TB_transaccname on submission.
     */
    private TextView actGftqSkyhmcEtl;
    private EditTextLayout actGftqFkzeEtl;
    private EditText actGftqYffkEtl;
    private LinearLayout layoutStart;
    private TextView textTime;
    private TextView tvStartdate;
    private TextView tv_enddate;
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
    private TextView tishi;
    private ImageView imageAdd;
    private EditTextLayout actGftqHjEtl;
    private ListView expandlistview;
    private Button actGftqCommitBtn;
    private ImageView image_wxts;
    private TextView image_yffk;
    /**
     * Last date picked in showDatePicker as yyyy-MM-dd; showFpxxDialog also presets it to the
     * invoice date being edited or to today.
     */
    private String selectDate;
    /**
     * All four hold yyyy-MM-dd strings. starttime is the purchase date sent as TI_buydate and
     * checked against today; endtime is the invoice date stored on each FpxxBean as Kprq.
     */
    private String default_startday, curday, starttime, endtime;
    /**
     * Year, month and day read from c2 once, in getDefaultTime, to build curday; the month is the
     * zero-based Calendar value.
     */
    private int mEndYear;
    private int mEndMonth;
    private int mEndDay;
    /**
     * Today's date as yyyy-MM-dd, set once in getDefaultTime. Both pickers clamp to it, the
     * two-year rule measures up to it, and it is sent as _SENDDATE.
     */
    private String dqsj;
    private String minDate;
    /**
     * c backs the purchase-date picker, c1 is read only to format minDate, and c2 backs the
     * invoice-date picker and supplies today's fields to getDefaultTime.
     */
    final Calendar c = Calendar.getInstance();
    final Calendar c1 = Calendar.getInstance();
    final Calendar c2 = Calendar.getInstance();
    /**
     * Shown by checkParamAndCommit and dismissed in handler case 0. httpRequestGetSlh,
     * httpRequestDjdz and httpRequestTj declare locals with the same name, so they do not touch
     * this field.
     */
    private ProgressHUD mProgressHUD;
    /**
     * Set to "0" or "1" by the spHyzk listener; "1" makes spouse name and ID required on submit.
     */
    private String hyzkString;
    /**
     * Written by the worker thread in checkParamAndCommit and read on the main thread once message
     * 0 arrives; a null value means the call returned nothing.
     */
    private JSONObject zdyRequest;
    /**
     * Info and format values of the chosen spGfzl item, copied from the parallel arrays built in
     * setData when the selection changes.
     */
    private String gfzlString;
    private String gfzlbsString;
    protected MyDialog1 dialogsmrz;
    /**
     * These copy name/info pairs from the query result in setData; zhye is parsed as a number for
     * the balance checks, and the flag fields decide which error setData shows before the form
     * appears.
     */
    private String xm;
    private String zjhm;
    private String zhye;
    private String dkbz;
    private String dbbz;
    private String djzt;
    private String ydbz;
    private String zhzt;
    private String dsflag;
    /**
     * Progress view and raw reply for the invoice check; getFpjy sets both and handler case 99
     * dismisses the view and parses the reply.
     */
    private ProgressHUD fpjymProgressHUD;
    private JSONObject fpjyzdyRequest;
    /**
     * Row index the invoice dialog was opened for, or 999 for a new row; handler case 99 and the
     * duplicate check in showFpxxDialog both read it.
     */
    private int number;
    /**
     * All of these are replaced each time showFpxxDialog runs, so handler case 99 reads and
     * dismisses the most recently opened invoice dialog.
     */
    private AlertDialog.Builder builder;
    private Button yes;
    private Button no;
    private EditText fpdm;
    private EditText fphm;
    private EditText kjje;
    private AlertDialog dialog;
    /**
     * Integer and fractional parts of the requested amount, split on the decimal point only to
     * reject an amount that is zero on both sides.
     */
    private double first;
    private double scend;
    /**
     * Filled from the invoice check reply in handler case 99; if a reply lacks one of these names,
     * the value from an earlier check stays in place.
     */
    private String selflag;
    private String invoamt;
    /**
     * Invoices entered so far, in display and submission order; the add button stops new rows at
     * 5, and checkParamAndCommit sends at most five slots.
     */
    private List<FpxxBean> mList = new ArrayList<>();
    private FpxxAdapter mAdapter;
    private GetSlhBean getSlhBean;
    /**
     * Taken from the GetSlh reply and sent on submission under slh, instance, _IS and
     * _APPLYTRACEID.
     */
    private String instance;
    private DjzdBean djzdBean;
    private GftqFxBean gftqFxBean;
    /**
     * Copied from the query result in setData and echoed unchanged in the submission payload.
     */
    private String gfbl1;
    private String gfbl2;
    private Gftq_lhhBean gftq_lhhBean;

    /**
     * A no-argument Handler binds to the looper of the thread that creates it; as a field
     * initializer it runs while the activity is constructed on the main thread, so handleMessage
     * can touch views. Codes: 0 is the submit reply, 1 means query data is ready, 99 is the
     * invoice check reply.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        String message = "";
                        if (zdyRequest != null) {
                            mProgressHUD.dismiss();
                            // A reply without returnCode is treated as a failed request; message
                            // defaults to "" when the reply has no message field.
                            if (zdyRequest.has("returnCode")) {
                                String returnCode = zdyRequest.getString("returnCode");
                                if (zdyRequest.has("message")) {
                                    message = zdyRequest.getString("message");
                                }
                                // On "0" the invoice list is cleared before the success dialog so
                                // a later submit cannot resend the same invoices.
                                if (returnCode.equals("0")) {
                                    mList.clear();
                                    showMsgDialogtishi(GftqesfActivity.this, "提交成功!", true);
                                } else {
                                    showMsgDialogtishi(GftqesfActivity.this,  message, false);
                                }
                            } else {
                                showMsgDialogtishi(GftqesfActivity.this, "网络请求失败！", false);
                            }
                        } else {
                            mProgressHUD.dismiss();
                            showMsgDialogtishi(GftqesfActivity.this, "返回数据为空！", false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    // Posted by httpRequestQuery after gftqFxBean and djzdBean are both loaded;
                    // setData reads both.
                    setData();
                    break;
                case 99:
                    if (fpjyzdyRequest != null) {
                        fpjymProgressHUD.dismiss();
                        FpjyBean fpjyBean = GsonUtils.stringToObject(fpjyzdyRequest.toString(), new FpjyBean());
                        // "000000" is the success code these gateway replies use; any other code
                        // shows the reply's msg and leaves the dialog open for correction.
                        if (fpjyBean.getRecode().equals("000000")) {
                            // The reply is a list of name/info pairs; the loop keeps the info for
                            // selflag and invoamt wherever they occur.
                            for (int i = 0; i < fpjyBean.getResult().size(); i++) {
                                if (fpjyBean.getResult().get(i).getName().equals("selflag")) {
                                    selflag = fpjyBean.getResult().get(i).getInfo();
                                }
                                if (fpjyBean.getResult().get(i).getName().equals("invoamt")) {
                                    invoamt = fpjyBean.getResult().get(i).getInfo();
                                }

                            }
                            // Only selflag "2" rejects the invoice; any other value is accepted
                            // and stored.
                            if (selflag.equals("2")) {
                                showMsgDialogtishi(GftqesfActivity.this,"非本人发票，请检查发票信息，如有问题，请线下办理！", false);
                            } else {
                                showMsgDialogtishi(GftqesfActivity.this,"发票校验成功！", false);
                                // number is the row index showFpxxDialog was opened for, or 999 when
                                // it was opened from the add button. 999 appends a new invoice;
                                // any other value overwrites that row in place.
                                if (number == 999) {
                                    FpxxBean fpxxBean = new FpxxBean();
                                    fpxxBean.setFpdm(fpdm.getText().toString().trim());
                                    fpxxBean.setFphm(fphm.getText().toString().trim());
                                    // The stored amount is the server's invoamt, not anything
                                    // typed; the text typed into kjje is the six-character check
                                    // code and goes into Jyhm.
                                    fpxxBean.setKjje(invoamt);
                                    fpxxBean.setJyhm(kjje.getText().toString().trim());
                                    // endtime was set from the dialog's date when it opened and is
                                    // updated by the invoice-date picker, so it matches what
                                    // tv_enddate showed.
                                    fpxxBean.setKprq(endtime);
                                    mList.add(fpxxBean);
                                } else {
                                    mList.get(number).setFpdm(fpdm.getText().toString().trim());
                                    mList.get(number).setFphm(fphm.getText().toString().trim());
                                    mList.get(number).setKjje(invoamt);
                                    mList.get(number).setJyhm(kjje.getText().toString().trim());
                                    mList.get(number).setKprq(endtime);
                                }
                                // The adapter is rebuilt over mList and the list height recomputed
                                // by Utils.setListViewHeightBasedOnChildren so the new or changed
                                // row is shown at the right size.
                                mAdapter = new FpxxAdapter(GftqesfActivity.this, mList);
                                expandlistview.setAdapter(mAdapter);
                                Utils.setListViewHeightBasedOnChildren(expandlistview);
                                mAdapter.notifyDataSetChanged();
                                // The invoice dialog closes only here, after a successful check;
                                // every failure leaves it open with the fields as typed.
                                dialog.dismiss();
                            }
                        } else {
                            showMsgDialogtishi(GftqesfActivity.this,fpjyBean.getMsg(), false);
                        }

                    } else {
                        // A null reply still dismisses the progress view; the invoice dialog stays
                        // open.
                        fpjymProgressHUD.dismiss();
                        showMsgDialogtishi(GftqesfActivity.this,"返回数据为空！", false);
                    }
                    break;
                default:
                    break;
            }

        }

    };

    @Override
    protected void initParams() {
        // Shows the back button, hides the forward button and sets the screen title.
        showBackwardView(true);
        showForwardView(false);
        setTitle("二手房提取");
        // 判断是否存在在途的业务申请
        httpRequestSbcx();

        // c is set to now before getDefaultTime, so default_startday and starttime both start as
        // today.
        c.setTime(new Date());
        getDefaultTime();
        tvStartdate.setText(default_startday);
        /**
         * 监听
         */
        oncliclistener();

        // Tapping a row reopens the invoice dialog in edit mode for that row's index.
        expandlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                showFpxxDialog(position);
            }
        });

        // Returning true consumes the long press, so the row's click listener does not also open
        // the edit dialog.
        expandlistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e(TAG, "---------------");
                showShanchuMsgDialog(position);
                return true;
            }
        });

        // Only afterTextChanged acts: any edit to the bank code, even restoring the same digits,
        // invalidates the earlier lookup.
        etSkyhlhh.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                actGftqSkyhmcEtl.setText("请查询");
            }
        });

        image_wxts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTsDialog();
            }
        });

        // Shows a hint that the paid amount should follow the invoice amounts; it sets no value.
        image_yffk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(GftqesfActivity.this,"已付房款按税务发票金额填报",Toast.LENGTH_SHORT).show();
            }
        });

        // The limit of 5 applies only to new rows; editing an existing row goes through the list's
        // click listener and is not counted.
        imageAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mList.size() < 5) {
                    showFpxxDialog(999);
                } else {
                    Toast.makeText(GftqesfActivity.this,"最多可录入5条发票信息",Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Runs a subset of the submit checks before the bank-code lookup so httpRequestLhh only
        // sends a chosen purchase type, a payee account of at least 15 characters and a
        // 12-character code.
        btnFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gfzlString.equals("")) {
                    Toast.makeText(GftqesfActivity.this, "请选择购房种类", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (actGftqSkzhEtl.getText().equals("")) {
                    Toast.makeText(GftqesfActivity.this, "请输入收款账号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // With setMaxLength(32) in findView, the accepted account length is 15 to 32
                // characters.
                if (actGftqSkzhEtl.getText().length()<15){
                    Toast.makeText(GftqesfActivity.this, "请连续输入15位以上的收款账号，中间勿加空格。", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (etSkyhlhh.getText().toString().trim().equals("")) {
                    Toast.makeText(GftqesfActivity.this, "请输入12位联行号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only a minimum of 12 is checked here; no maximum length is set on this field in
                // this class.
                if (etSkyhlhh.getText().toString().trim().length() < 12) {
                    Toast.makeText(GftqesfActivity.this, "您录入的联行号不足12位", Toast.LENGTH_SHORT).show();
                    return;
                }
                httpRequestLhh();
            }
        });


        // Checks run in order and the first failure shows a toast and stops; only when every check
        // passes does the confirmation dialog open.
        actGftqCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gfzlString.equals("")) {
                    Toast.makeText(GftqesfActivity.this, "请选择购房种类", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (actGftqSkzhEtl.getText().equals("")) {
                    Toast.makeText(GftqesfActivity.this, "请输入收款账号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (actGftqSkzhEtl.getText().length()<15){
                    Toast.makeText(GftqesfActivity.this, "请连续输入15位以上的收款账号，中间勿加空格。", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (etSkyhlhh.getText().toString().trim().equals("")) {
                    Toast.makeText(GftqesfActivity.this, "请输入12位联行号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (etSkyhlhh.getText().toString().trim().length() < 12) {
                    Toast.makeText(GftqesfActivity.this, "您录入的联行号不足12位", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Blocks submission until a bank-code lookup has succeeded since the code was last
                // edited.
                if (actGftqSkyhmcEtl.getText().toString().trim().equals("请查询")) {
                    Toast.makeText(GftqesfActivity.this, "请点击查询验证联行号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (actGftqFkzeEtl.getText().equals("")) {
                    Toast.makeText(GftqesfActivity.this, "请输入房款总额", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (actGftqYffkEtl.getText().toString().trim().equals("")) {
                    Toast.makeText(GftqesfActivity.this, "请输入已付房款", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (actGftqFwmjEtl.getText().equals("")) {
                    Toast.makeText(GftqesfActivity.this, "请输入房屋面积", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The message depends on gfzlbsString: "1" asks for the unit number, any other
                // value for the contract number.
                if (actGftqFczEtl.getText().toString().trim().equals("")) {
                    if (gfzlbsString.equals("1")) {
                        Toast.makeText(GftqesfActivity.this, "请输入不动产单元号", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(GftqesfActivity.this, "请输入网签备案合同号", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                if (actGftqTqjeEtl.getText().equals("")) {
                    Toast.makeText(GftqesfActivity.this, "请输入提取金额", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (actGftqSjhEtl.getText().equals("")) {
                    Toast.makeText(GftqesfActivity.this, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The phone number must be exactly 11 characters; setMaxLength(11) in findView
                // already stops longer input.
                if (actGftqSjhEtl.getText().length() != 11) {
                    Toast.makeText(GftqesfActivity.this, "手机号长度为11位，请重新输入", Toast.LENGTH_SHORT).show();
                    return;
                }
                // At least one verified invoice is required.
                if (mList.size() == 0) {
                    Toast.makeText(GftqesfActivity.this, "请录入发票信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Sums the server-reported invoice amounts; for example rows of 30000.00 and
                // 25000.50 give fpzje 55000.5.
                Double fpzje = 0.0;
                for (int i = 0; i < mList.size(); i++) {
                    fpzje += Double.valueOf(mList.get(i).getKjje());
                }
                // Splits the amount on the point: "1200.50" gives first 1200 and scend 50, "0.00"
                // gives 0 and 0 and is rejected below, and "1200." splits to one element because
                // split drops trailing empty strings, so scend is 0.
                if (actGftqTqjeEtl.getText().contains(".")) {
                    System.out.println("包含");
                    String[] shuzu = actGftqTqjeEtl.getText().split("\\.");
                    first = Double.valueOf(shuzu[0]);
                    scend = shuzu.length > 1 ? Double.valueOf(shuzu[1]) : 0;
                } else {
                    System.out.println("不包含");
                    String[] shuzu = actGftqTqjeEtl.getText().split("\\.");
                    first = Double.valueOf(shuzu[0]);
                    scend = Double.valueOf("0");
                }
                if (first == 0 && scend == 0) {
                    Toast.makeText(GftqesfActivity.this, "输入金额有误，请重新输入", Toast.LENGTH_SHORT).show();

                } else if (Double.valueOf(actGftqTqjeEtl.getText()) % 100 != 0) {
                    Toast.makeText(GftqesfActivity.this, "提取金额必须为百元的整数倍", Toast.LENGTH_SHORT).show();
                    return;
                } else if (Double.valueOf(zhye) < Double.valueOf(actGftqTqjeEtl.getText())) {
                    Toast.makeText(GftqesfActivity.this, "提取金额不能大于可用余额!", Toast.LENGTH_SHORT).show();
                    return;
                } else if (Double.valueOf(zhye) - Double.valueOf(actGftqTqjeEtl.getText()) < 100) {
                    Toast.makeText(GftqesfActivity.this, "提取账户后余额必须大于100", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // The amount may equal but not exceed the total price.
                    if (Double.valueOf(actGftqTqjeEtl.getText()) > Double.valueOf(actGftqFkzeEtl.getText())) {
                        Toast.makeText(GftqesfActivity.this, "提取金额不能超过房屋总额！!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Comparing bit patterns needs the paid amount and the total to parse to
                    // exactly the same double; "100" and "100.00" parse alike and pass, 100.01
                    // against 100 fails.
                    if (Double.doubleToLongBits((Double.valueOf(actGftqYffkEtl.getText().toString().trim())))
                            != Double.doubleToLongBits((Double.valueOf(actGftqFkzeEtl.getText())))) {
                        Toast.makeText(GftqesfActivity.this, "  已付房款不等于总房款，不可以提交", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (gfzlString.equals("2") || gfzlString.equals("9")) {
                        try {
                            // Rejects when MyCalendar.yearsBetween, measured from the chosen start
                            // date to today, exceeds 2.
                            if (MyCalendar.yearsBetween(starttime, dqsj) > 2) {
                                Toast.makeText(GftqesfActivity.this, "购房时间间隔不能大于两年",
                                        Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                // Spouse name and ID are required only when the marital spinner is
                                // at its second entry.
                                if (hyzkString.equals("1")) {
                                    if (actGftqPoxmEtl.getText().equals("")) {
                                        Toast.makeText(GftqesfActivity.this, "请输入配偶姓名", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    if (actGftqPozjhmEtlEtl.getText().equals("")) {
                                        Toast.makeText(GftqesfActivity.this, "请输入配偶证件号码", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // IDUtils.isIDNumber decides whether the spouse ID is
                                    // acceptable.
                                    if (!IDUtils.isIDNumber(actGftqPozjhmEtlEtl.getText())) {
                                        Toast.makeText(GftqesfActivity.this, "配偶证件号码不符合规范，请重新输入", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    if (gfzlString.equals("2")) {
                                        if (Double.doubleToLongBits((Double.valueOf(actGftqYffkEtl.getText().toString().trim())))
                                                != Double.doubleToLongBits((Double.valueOf(actGftqFkzeEtl.getText())))) {
                                            Toast.makeText(GftqesfActivity.this, "已付房款应等于房屋总价", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        if (Double.valueOf(actGftqTqjeEtl.getText()) > Double.valueOf(actGftqFkzeEtl.getText())) {
                                            Toast.makeText(GftqesfActivity.this, "二手房提取金额应小于等于房款总额", Toast.LENGTH_SHORT).show();
                                            return;
                                        }

                                        // Invoices must cover at least 20% of the total: a total
                                        // of 500000 needs fpzje of at least 100000, so 99999.99 is
                                        // rejected and 100000 passes.
                                        if (Double.valueOf(actGftqFkzeEtl.getText()) * 0.2 > fpzje) {
                                            Toast.makeText(GftqesfActivity.this, "发票总额不足房款总额的20%以上，提取金额无法转入您的银行卡中！", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        // Choosing yes in this dialog starts httpRequestTj;
                                        // choosing no only closes it.
                                        showMsgDialogsmrz("同一购房行为只能办理一次提取，是否确认提取金额？");

                                    } else {
                                        if (Double.valueOf(actGftqFkzeEtl.getText()) * 0.2 > fpzje) {
                                            Toast.makeText(GftqesfActivity.this, "发票总额不足房款总额的20%以上，提取金额无法转入您的银行卡中！", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        showMsgDialogsmrz("同一购房行为只能办理一次提取，是否确认提取金额？");
                                    }
                                } else {
                                    if (gfzlString.equals("2")) {
                                        if (Double.doubleToLongBits((Double.valueOf(actGftqYffkEtl.getText().toString().trim())))
                                                != Double.doubleToLongBits((Double.valueOf(actGftqFkzeEtl.getText())))) {
                                            Toast.makeText(GftqesfActivity.this, "已付房款应等于房屋总价", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        if (Double.valueOf(actGftqTqjeEtl.getText()) > Double.valueOf(actGftqFkzeEtl.getText())) {
                                            Toast.makeText(GftqesfActivity.this, "二手房提取金额应小于等于房款总额", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        if (Double.valueOf(actGftqFkzeEtl.getText()) * 0.2 > fpzje) {
                                            Toast.makeText(GftqesfActivity.this, "发票总额不足房款总额的20%以上，提取金额无法转入您的银行卡中！", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        showMsgDialogsmrz("同一购房行为只能办理一次提取，是否确认提取金额？");
                                    } else {
                                        if (Double.valueOf(actGftqFkzeEtl.getText()) * 0.2 > fpzje) {
                                            Toast.makeText(GftqesfActivity.this, "发票总额不足房款总额的20%以上，提取金额无法转入您的银行卡中！", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        showMsgDialogsmrz("同一购房行为只能办理一次提取，是否确认提取金额？");
                                    }

                                }
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected int getLayout() {
        // The layout that findView looks every view up in.
        return R.layout.activity_gftqesf;
    }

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
        actGftqZgtqeEtl = (EditTextLayout) findViewById(R.id.act_gftq_zgtqe_etl);
        spGfzl = (TitleSpinnerLayout) findViewById(R.id.sp_gfzl);
        actGftqSkzhEtl = (EditTextLayout) findViewById(R.id.act_gftq_skzh_etl);
        skyhlhh = (TextView) findViewById(R.id.skyhlhh);
        etSkyhlhh = (EditText) findViewById(R.id.et_skyhlhh);
        btnFind = (Button) findViewById(R.id.btn_find);
        title = (TextView) findViewById(R.id.title);
        bdcqz = (TextView) findViewById(R.id.bdcqz);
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
        tishi = (TextView) findViewById(R.id.tishi);
        imageAdd = (ImageView) findViewById(R.id.image_add);
        actGftqHjEtl = (EditTextLayout) findViewById(R.id.act_gftq_hj_etl);
        expandlistview = (ListView) findViewById(R.id.expandlistview);
        actGftqCommitBtn = (Button) findViewById(R.id.act_gftq_commit_btn);
        image_wxts = (ImageView) findViewById(R.id.image_wxts);
        image_yffk = (TextView) findViewById(R.id.image_yffk);
        // Opens a numeric keyboard with a decimal point for the three amount and area fields.
        actGftqFkzeEtl.setInput(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        actGftqTqjeEtl.setInput(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        actGftqFwmjEtl.setInput(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // One CashierInputFilter instance is applied to all four amount and area fields, replacing
        // any filters set on them before.
        InputFilter[] filters = {new CashierInputFilter()};
        actGftqFkzeEtl.setFilters(filters);
        actGftqYffkEtl.setFilters(filters);
        actGftqTqjeEtl.setFilters(filters);
        actGftqFwmjEtl.setFilters(filters);
        // Length limits: payee account 32, spouse name 10, phone 11, spouse ID 18.
        actGftqSkzhEtl.setMaxLength(32);
        actGftqPoxmEtl.setMaxLength(10);
        actGftqSjhEtl.setDwColor(R.color.text_99);
        actGftqSjhEtl.setMaxLength(11);
        // The property-right type is fixed text and read-only; the total field is read-only too.
        actGftqCqlxEtl.setInfo("产权(网签)");
        actGftqCqlxEtl.setEditEnable(false);
        actGftqHjEtl.setEditEnable(false);
        // setEdittextZjhm configures the spouse ID field in EditTextLayout before its 18-character
        // limit is set.
        actGftqPozjhmEtlEtl.setEdittextZjhm();
        actGftqPozjhmEtlEtl.setMaxLength(18);
    }

    /**
     * Copies the query result into fields and read-only views, builds both spinners, computes the
     * maximum amount, then runs the eligibility checks in order; the first failing check shows a
     * dialog and returns before sv is made visible.
     */
    private void setData() {
        // 需传送的参数
        for (int i = 0; i < gftqFxBean.getResult().size(); i++) {
            if (gftqFxBean.getResult().get(i).getName().equals("gfbl2")) {
                gfbl2 = gftqFxBean.getResult().get(i).getInfo();
            }
            if (gftqFxBean.getResult().get(i).getName().equals("gfbl1")) {
                gfbl1 = gftqFxBean.getResult().get(i).getInfo();
            }
            // 单位名称
            if (gftqFxBean.getResult().get(i).getName().equals("dwmc")) {
                etDwmc.setText(gftqFxBean.getResult().get(i).getInfo());
            }
            // 单位账号
            if (gftqFxBean.getResult().get(i).getName().equals("dwzh")) {
                etDwzh.setInfo(gftqFxBean.getResult().get(i).getInfo());
                etDwzh.setEditEnable(false);
            }
            // 姓名
            if (gftqFxBean.getResult().get(i).getName().equals("xm")) {
                xm = gftqFxBean.getResult().get(i).getInfo();
                etXm.setInfo(gftqFxBean.getResult().get(i).getInfo());
                etXm.setEditEnable(false);
            }
            // 个人账号
            if (gftqFxBean.getResult().get(i).getName().equals("grzh")) {
                etGrzh.setInfo(gftqFxBean.getResult().get(i).getInfo());
                etGrzh.setEditEnable(false);
            }
            //证件号码
            if (gftqFxBean.getResult().get(i).getName().equals("zjhm")) {
                zjhm = gftqFxBean.getResult().get(i).getInfo();
                etSfzh.setInfo(gftqFxBean.getResult().get(i).getInfo());
                etSfzh.setEditEnable(false);
            }
            //账户余额
            if (gftqFxBean.getResult().get(i).getName().equals("grgjjye")) {
                zhye = gftqFxBean.getResult().get(i).getInfo();
                etGrzhye.setInfo(gftqFxBean.getResult().get(i).getInfo());
                etGrzhye.setEditEnable(false);
            }
            //贷款标志
            if (gftqFxBean.getResult().get(i).getName().equals("dkbz")) {
                dkbz = gftqFxBean.getResult().get(i).getInfo();
            }
            //担保标志
            if (gftqFxBean.getResult().get(i).getName().equals("dbbz")) {
                dbbz = gftqFxBean.getResult().get(i).getInfo();
            }
            //冻结状态
            if (gftqFxBean.getResult().get(i).getName().equals("djzt")) {
                djzt = gftqFxBean.getResult().get(i).getInfo();
            }
            //异地标志
            if (gftqFxBean.getResult().get(i).getName().equals("ydbz")) {
                ydbz = gftqFxBean.getResult().get(i).getInfo();
            }
            // The status code is kept in zhzt and shown as the title of the matching entry in
            // djzdBean's zt_options; with no match the view is left as it was.
            if (gftqFxBean.getResult().get(i).getName().equals("grzhzt")) {
                zhzt = gftqFxBean.getResult().get(i).getInfo();
                for (int j = 0; j < djzdBean.getZt_options().size(); j++) {
                    if (djzdBean.getZt_options().get(j).getInfo()
                            .equals(gftqFxBean.getResult().get(i).getInfo())) {
                        etGrzhzt.setInfo(djzdBean.getZt_options().get(j).getTitle());
                        etGrzhzt.setEditEnable(false);
                    }
                }
            }
            if (gftqFxBean.getResult().get(i).getName().equals("dsflag")) {
                dsflag = gftqFxBean.getResult().get(i).getInfo();
            }
        }
        // The reason field is fixed text and read-only.
        actGftqTqyyEtl.setInfo("购买住房");
        actGftqTqyyEtl.setEditEnable(false);

        // 购房种类
        final List<CommonBean> list = new ArrayList<>();
        // Only housing options whose format is "1" or empty are offered.
        for (int i = 0; i < djzdBean.getTI_housetype_options().size(); i++) {
            if (djzdBean.getTI_housetype_options().get(i).getFormat().equals("1") ||
                    djzdBean.getTI_housetype_options().get(i).getFormat().equals("")) {
                CommonBean commonBean = new CommonBean();
                commonBean.setTitle(djzdBean.getTI_housetype_options().get(i).getTitle());
                commonBean.setInfo(djzdBean.getTI_housetype_options().get(i).getInfo());
                commonBean.setFormat(djzdBean.getTI_housetype_options().get(i).getFormat());
                commonBean.setName(djzdBean.getTI_housetype_options().get(i).getName());
                list.add(commonBean);
            }
        }
        // Three parallel arrays indexed by spinner position: titles for display, info values for
        // gfzlString and formats for gfzlbsString.
        final String[] info = new String[list.size()];
        final String[] infolist = new String[list.size()];
        final String[] formatlist = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            info[i] = list.get(i).getTitle();
            infolist[i] = list.get(i).getInfo();
            formatlist[i] = list.get(i).getFormat();
        }
        spGfzl.setSpinnerAdapter(new TitleSpinnerAdapter(this, info));
        spGfzl.setSelection(0);
        spGfzl.setSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                gfzlString = infolist[i];
                gfzlbsString = formatlist[i];
                // Each selection resets the label, hint and input rules and clears the field, so a
                // value typed under one option is not carried into another.
                textTime.setText("不动产权证发证日期");
                bdcqz.setText("不动产单元号");
                actGftqFczEtl.setHint("请输入不动产单元号");
                actGftqFczEtl.setInputType(InputType.TYPE_CLASS_NUMBER);
                // The digits listener limits input to digits and upper-case letters even though
                // the input type is numeric, and the length filter caps it at 32.
                actGftqFczEtl.setKeyListener(DigitsKeyListener.getInstance("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
                actGftqFczEtl.setText("");
                actGftqFczEtl.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        //婚姻情况
        final String[] info2 = {"未婚", "已婚"};
        spHyzk.setSpinnerAdapter(new TitleSpinnerAdapter(this, info2));
        spHyzk.setSelection(0);
        spGfzl.setPrompttitle("请选择");
        spHyzk.setSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    hyzkString = "0";
                    // Both branches clear the spouse fields, so switching the status never keeps
                    // old spouse values for submission or for the invoice check.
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

        // Balances of 200 or less stop here; above that the maximum is balance minus its remainder
        // modulo 100 minus 100, so 5350.20 gives 5350.20 − 50.20 − 100 = 5200.
        if (Double.valueOf(zhye) > 200) {
            Double ds = Double.valueOf(zhye) % 100;
            Double ydds = Double.valueOf(zhye) - ds - 100;
            //格式化小数
            DecimalFormat df = new DecimalFormat("#.00");
            actGftqZgtqeEtl.setInfo(df.format(ydds));
            actGftqZgtqeEtl.setEditEnable(false);
        } else {
            showMsgDialogtishi(this, "账户余额不足，不可办理此业务", true);
            return;
        }

        // 判断当前账号是否存在贷款
        if (dkbz.equals("1")) {
            showMsgDialogtishi(this,"当前账号存在贷款，不可以办理此项业务!", true);
            return;
        }
        // 判断当前账号是否存在贷款担保
        if (dbbz.equals("1")) {
            showMsgDialogtishi(this,"当前账号存在贷款担保，不可办理此项业务!", true);
            return;
        }
        // 判断异地标志
        if (ydbz.equals("1")) {
            showMsgDialogtishi(this, "当前账户开具过异地贷款缴存证明尚未解除，不可以办理此项业务!", true);
            return;
        }
        // 判断冻结锁定状态，冻结锁定状态=0
        if (djzt.equals("0")) {
            showMsgDialogtishi(this, "当前账户已被冻结，不可以办理此项业务!", true);
            return;
        }
        if (zhzt.equals("9")) {
            showMsgDialogtishi(this, "当前账号账户状态不可办理此业务", true);
            return;
        }
        if (!dsflag.equals("0")) {
            showMsgDialogtishi(this, "与第三方部门通讯失败，请稍后再试或到中心柜台办理！", true);
            return;
        }
        // 全部成功后展示数据
        sv.setVisibility(View.VISIBLE);

    }

    /**
     * 二手房提取.个人公积金账户、锁定标志、个贷标志查询以及提取资格资料（申请人提交）
     */
    private void httpRequestQuery() {
        // ConnectionChecker returns false when there is no connection; the method then returns
        // without showing progress or sending anything.
        if (!new ConnectionChecker(this).Check()) {
            return;
        }
        final ProgressHUD mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject jsonObj = new JSONObject();
        try {
            // The request identifies the personal account, unit account and institution code held
            // by BaseApp.
            jsonObj.put("grzh", BaseApp.getInstance().getSurplusAccount());// 个人账号
            jsonObj.put("dwzh", BaseApp.getInstance().getUnitaccnum());// 单位账号
            jsonObj.put("instcode", BaseApp.getInstance().getInscode());// 机构代码
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The second argument is BaseApp's aes encryption of the text "0.00".
        api.getTqhkTj(jsonObj.toString(), BaseApp.getInstance().aes.encrypt("0.00"),
                "https://gateway.example/miapp/YOUR_APP_ID.A8090./gateway?state=app", new NetCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "response = " + response);
                        mprogressHUD.dismiss();
                        // gftqFxBean stays on the activity because setData reads it later through
                        // the handler.
                        gftqFxBean = GsonUtils.stringToObject(response, new GftqFxBean());
                        if (gftqFxBean != null) {
                            if (gftqFxBean.getRecode().equals("000000")) {
                                // setData is not called here directly; it runs from handler
                                // message 1 on the main thread.
                                handler.sendEmptyMessage(1);
                            } else {
                                showMsgDialogtishi(GftqesfActivity.this,gftqFxBean.getMsg(),true);
                            }
                        } else {
                            showMsgDialogtishi(GftqesfActivity.this,"数据有误,请返回上一界面后重新进入",true);
                        }

                        super.onSuccess(response);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Errors are sorted by the exception's text: connection failures and
                        // timeouts each get a toast, and every case dismisses the progress view.
                        if (ex.toString().contains("ConnectException")) {
                            mprogressHUD.dismiss();
                            Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                        } else if (ex.toString().contains("SocketTimeoutException")) {
                            mprogressHUD.dismiss();
                            Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                        } else {
                            mprogressHUD.dismiss();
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
     * 查询联行号信息
     */
    private void httpRequestLhh() {
        // Runs only from btnFind after its checks; it sends the bank code and payee account and,
        // on success, writes the returned bank name over the "请查询" marker.
        if (!new ConnectionChecker(this).Check()) {
            return;
        }
        final ProgressHUD mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);


        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("lhh",etSkyhlhh.getText().toString().trim());
            jsonObj.put("skzh", actGftqSkzhEtl.getText());// 收款账号
        } catch (JSONException e) {
            e.printStackTrace();
        }

        api.getTqhkTj(jsonObj.toString(), BaseApp.getInstance().aes.encrypt("0.00"),
                "https://gateway.example/miapp/YOUR_APP_ID.A8091./gateway?state=app", new NetCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "response = " + response);
                        mprogressHUD.dismiss();
                        gftq_lhhBean = GsonUtils.stringToObject(response, new Gftq_lhhBean());
                        if (gftq_lhhBean != null) {
                            if (gftq_lhhBean.getRecode().equals("000000")) {
                                // Writing to actGftqSkyhmcEtl does not trigger etSkyhlhh's
                                // watcher, so the result stays until the code is edited again.
                                actGftqSkyhmcEtl.setText(gftq_lhhBean.getKhh());
                            } else {
                                showMsgDialogtishi(GftqesfActivity.this,gftq_lhhBean.getMsg(), false);
                            }
                        } else {
                            showMsgDialogtishi(GftqesfActivity.this,"数据有误,请返回上一界面后重新进入",false);
                        }

                        super.onSuccess(response);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        if (ex.toString().contains("ConnectException")) {
                            mprogressHUD.dismiss();
                            Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                        } else if (ex.toString().contains("SocketTimeoutException")) {
                            mprogressHUD.dismiss();
                            Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                        } else {
                            mprogressHUD.dismiss();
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
     * 获取slh
     */
    private void httpRequestGetSlh() {
        // Sends an empty JSON body; it runs only after httpRequestSbcx finds no pending request.
        final ProgressHUD mProgressHUD = ProgressHUD.show(this, "获取中...", false, false, null);
        JSONObject jsonObj = new JSONObject();
        api.getCommonYbNk(jsonObj.toString(), "5064",
                "https://gateway.example/miapp/YOUR_APP_ID.A0501./gateway?state=app", new NetCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        Log.i("response", response);
                        mProgressHUD.dismiss();
                        getSlhBean = GsonUtils.stringToObject(response, new GetSlhBean());
                        if (getSlhBean != null) {
                            if (getSlhBean.getRecode().equals("000000")) {
                                // instance is stored before the next step so checkParamAndCommit
                                // can send it later.
                                instance = getSlhBean.getInstance();
                                // 查询账户状态及购房种类选项
                                httpRequestDjdz();
                            } else {
                                showMsgDialogtishi(GftqesfActivity.this,getSlhBean.getMsg(),true);
                            }
                        } else {
                            showMsgDialogtishi(GftqesfActivity.this,"数据有误,请返回上一界面后重新进入",true);
                        }

                        super.onSuccess(response);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        if (ex.toString().contains("ConnectException")) {
                            mProgressHUD.dismiss();
                            Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                        } else if (ex.toString().contains("SocketTimeoutException")) {
                            mProgressHUD.dismiss();
                            Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                        } else {
                            mProgressHUD.dismiss();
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
     * 查询账户状态及购房种类选项
     */
    private void httpRequestDjdz() {
        // Loads the dictionary that setData needs for status titles and housing options, so it
        // must finish before httpRequestQuery is started.
        final ProgressHUD mProgressHUD = ProgressHUD.show(this, "请稍等...", false, false, null);
        JSONObject jsonObj = new JSONObject();
        api.getCommonYbNk(jsonObj.toString(), "5057",
                "https://gateway.example/miapp/YOUR_APP_ID.A0801./gateway?state=app", new NetCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        Log.i("response", response);
                        mProgressHUD.dismiss();
                        djzdBean = GsonUtils.stringToObject(response, new DjzdBean());
                        if (djzdBean != null) {
                            if (djzdBean.getRecode().equals("000000")) {

                                // Only a successful dictionary load continues to the account
                                // query.
                                httpRequestQuery();
                            } else {
                                showMsgDialogtishi(GftqesfActivity.this,djzdBean.getMsg(), true);
                            }
                        } else {
                            showMsgDialogtishi(GftqesfActivity.this,"数据有误,请返回上一界面后重新进入",true);
                        }

                        super.onSuccess(response);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        if (ex.toString().contains("ConnectException")) {
                            mProgressHUD.dismiss();
                            Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                        } else if (ex.toString().contains("SocketTimeoutException")) {
                            mProgressHUD.dismiss();
                            Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                        } else {
                            mProgressHUD.dismiss();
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
     * 查询申报信息
     */
    private void httpRequestSbcx() {
        // Asks for requests by this account and ID with status "0,1", one per page; any returned
        // item means a request is already pending.
        final ProgressHUD mprogressHUD = ProgressHUD.show(this, "正在查询申报信息...", false, false, null);
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("sbrzh", BaseApp.getInstance().getSurplusAccount());// 申报人账号
            jsonObj.put("sbrzjhm", BaseApp.getInstance().getUserId_2());// 申报人证件号码
            jsonObj.put("wtlcbh", "");// 委托流程编号
            // Both status values are sent in one comma-separated string.
            jsonObj.put("sbzt", "0,1");// 申报状态
            jsonObj.put("pageNo", "");// 当前页数
            jsonObj.put("pageSize", "1");//每页总条数
            jsonObj.put("yhbs", "");
            jsonObj.put("zdjg", "");
            jsonObj.put("rwlx", "");// 任务类型
            jsonObj.put("jsrq", "");// 结束日期
            jsonObj.put("ksrq", "");// 开始日期

        } catch (Exception e) {
            e.printStackTrace();
        }
        api.getCommonYbNk(jsonObj.toString(), "5057",
                "https://gateway.example/miapp/YOUR_APP_ID.A8802./gateway?state=app", new NetCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        Log.i("response", response);
                        mprogressHUD.dismiss();
                        SbcxBean sbcxBean = GsonUtils.stringToObject(response, new SbcxBean());
                        if (sbcxBean != null) {
                            // This reply reports success as returnCode "0", unlike the "000000"
                            // recode of the other replies here.
                            if (sbcxBean.getReturnCode().equals("0")) {
                                // 判断是否存在在途的业务申请
                                if (sbcxBean.getData().size() == 0) {
                                    // 获取slh
                                    httpRequestGetSlh();
                                } else {
                                    showMsgDialogtishi(GftqesfActivity.this,"当前账号存在在途的业务办理，不可重复提交",true);
                                }
                            } else {
                                showMsgDialogtishi(GftqesfActivity.this,sbcxBean.getMsg(),true);
                            }
                        } else {
                            showMsgDialogtishi(GftqesfActivity.this,"数据有误,请返回上一界面后重新进入",true);
                        }
                        super.onSuccess(response);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        if (ex.toString().contains("ConnectException")) {
                            mprogressHUD.dismiss();
                            Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                        } else if (ex.toString().contains("SocketTimeoutException")) {
                            mprogressHUD.dismiss();
                            Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                        } else {
                            mprogressHUD.dismiss();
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
     * 提交前校验提取数据，通过后提交
     */
    private void httpRequestTj() {
        // The server-side pre-check for the application; only a "000000" reply goes on to
        // checkParamAndCommit.
        final ProgressHUD mProgressHUD = ProgressHUD.show(this, "请稍等...", false, false, null);
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("accnum", etGrzh.getText());//账号（个人账号）
            jsonObj.put("drawreasongb", "01");//提取原因(公积金提取原因)
            jsonObj.put("fwze", actGftqFkzeEtl.getText());//房屋总价(房款总额)
            jsonObj.put("gfsj", tvStartdate.getText().toString().trim());//购房时间
            jsonObj.put("gfzl", gfzlString);//购房种类
            jsonObj.put("money", actGftqTqjeEtl.getText());//提取金额（申请金额）
            jsonObj.put("tqyjhm", actGftqFczEtl.getText().toString().trim());//提取依据号码
            jsonObj.put("yffk", actGftqYffkEtl.getText().toString().trim());//已付房款
            jsonObj.put("zjhm", zjhm);//证件号码
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The amount text is also passed as the second argument to getCommonYbbj.
        api.getCommonYbbj(jsonObj.toString(), actGftqTqjeEtl.getText().trim(),
                "https://gateway.example/miapp/YOUR_APP_ID.A8093./gateway?state=app", new NetCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        Log.i("response", response);
                        mProgressHUD.dismiss();
                        try {
                            String message = "";
                            JsonParser parser = new JsonParser();
                            // A reply that is not valid JSON throws and is reported by the catch
                            // below as a failed request.
                            JSONObject json = new JSONObject(response);
                            if (json.has("recode")) {
                                String returnCode = json.getString("recode");
                                if (json.has("msg")) {
                                    message = json.getString("msg");
                                }
                                if ("000000".equals(returnCode)) {
                                    checkParamAndCommit();
                                } else {
                                    showMsgDialogtishi(GftqesfActivity.this, message, false);
                                }
                            } else {
                                showMsgDialogtishi(GftqesfActivity.this, "网络请求失败！", false);
                            }
                        } catch (Exception e) {
                            showMsgDialogtishi(GftqesfActivity.this, "网络请求失败！", false);
                        }
                        super.onSuccess(response);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        if (ex.toString().contains("ConnectException")) {
                            mProgressHUD.dismiss();
                            Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                        } else if (ex.toString().contains("SocketTimeoutException")) {
                            mProgressHUD.dismiss();
                            Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                        } else {
                            mProgressHUD.dismiss();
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
     * Opening the picker for tv_startdate is the only way the purchase date changes.
     */
    private void oncliclistener() {

        // 起始日期
        layoutStart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDatePicker(R.id.tv_startdate);
            }
        });
    }

    /**
     * Sets default_startday from c, minDate from c1 (now), and curday, dqsj and endtime from c2's
     * fields, padding month and day to two digits.
     */
    public void getDefaultTime() {
        Date date = c.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        c1.setTime(new Date());
        final Date date1 = c1.getTime();
        minDate = dateFormat.format(date1);
        mEndYear = c2.get(Calendar.YEAR);
        mEndMonth = c2.get(Calendar.MONTH);
        mEndDay = c2.get(Calendar.DAY_OF_MONTH);

        default_startday = dateFormat.format(date);
        // Calendar months start at 0, so month index 2 becomes "03"; day 5 becomes "05".
        curday = mEndYear + "-" + ((mEndMonth + 1) < 10 ? "0" + (mEndMonth + 1) : (mEndMonth + 1)) + "-" + ((mEndDay < 10) ? "0" + mEndDay : mEndDay);
        dqsj = curday;
        // Before any picker is used, starttime and endtime are today's date.
        starttime = default_startday;
        endtime = curday;
    }


    /**
     * id picks which field the chosen date goes to; both branches clamp the date to today and move
     * the matching calendar so the picker reopens on it.
     */
    public void showDatePicker(final int id) {
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // getTime formats with the same yyyy-MM-dd pattern that the comparison below
                // parses.
                selectDate = getTime(date);
                if (id == R.id.tv_startdate) {
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        // Dates up to today are accepted. A later date resets the field to today
                        // and shows the toast.
                        if (!sdf.parse(selectDate).after(sdf.parse(dqsj))) {
                            starttime = selectDate;
                            default_startday = selectDate;
                            Date date1 = (new SimpleDateFormat("yyyy-MM-dd")).parse(selectDate);
                            c.setTime(date1);
                            tvStartdate.setText(starttime);
                        } else {
                            starttime = dqsj;
                            default_startday = dqsj;
                            Date date1 = (new SimpleDateFormat("yyyy-MM-dd")).parse(dqsj);
                            c.setTime(date1);
                            tvStartdate.setText(starttime);
                            Toast.makeText(GftqesfActivity.this, "合同签订日期不能大于当前日期", Toast.LENGTH_SHORT)
                                    .show();
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (id == R.id.tv_enddate) {
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        if (!sdf.parse(selectDate).after(sdf.parse(dqsj))) {
                            endtime = selectDate;
                            Date date1 = (new SimpleDateFormat("yyyy-MM-dd")).parse(selectDate);
                            c2.setTime(date1);
                            tv_enddate.setText(endtime);
                        } else {
                            endtime = dqsj;
                            Date date1 = (new SimpleDateFormat("yyyy-MM-dd")).parse(dqsj);
                            c2.setTime(date1);
                            tv_enddate.setText(endtime);
                            Toast.makeText(GftqesfActivity.this, "开票日期不能大于当前日期", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)//只显示年月日
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(20)
                .setTitleSize(20)
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTextColorCenter(Color.BLACK)//设置选中项文字颜色
                .setTitleColor(Color.BLACK)//设置title文字颜色
                .setSubmitColor(Color.BLUE)
                .setCancelColor(Color.GRAY)
                .isDialog(true)//是否显示为对话框样式
                .isCenterLabel(false)
                .build();
        // Preselects the picker at the date last chosen for that field.
        if (id == R.id.tv_startdate) {
            pvTime.setDate(c);
        } else if (id == R.id.tv_enddate) {
            pvTime.setDate(c2);
        }
        pvTime.show();

    }

    public String getTime(Date date) {//格式化为年-月-日
        // A fixed locale keeps the digits in the yyyy-MM-dd form the rest of the class parses.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
        return format.format(date);
    }

    /**
     * 方法描述：信息提交
     */
    private void checkParamAndCommit() {
        // Builds the full application on a worker thread because api.getZdyRequest returns its
        // reply directly; the result reaches the UI through handler message 0.
        mProgressHUD = ProgressHUD.show(this, "提交中...", false, false, null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                JSONObject ywsqxx = new JSONObject();
                try {
                    // The purchase date chosen in the picker, or today if it was never changed.
                    ywsqxx.put("TI_buydate", starttime);
                    ywsqxx.put("qdbs", "app");
                    ywsqxx.put("gfbl2", gfbl2);
                    ywsqxx.put("gfbl1", gfbl1);
                    ywsqxx.put("remark", "");
                    ywsqxx.put("yhbs", "1");
                    ywsqxx.put("_smlsh", "");
                    ywsqxx.put("drawreasongb", "01");
                    ywsqxx.put("isScan", "0");
                    ywsqxx.put("isYbmap", "1");
                    ywsqxx.put("_STEPNAME", "新购房提取页面");
                    ywsqxx.put("TI_apptransamtGF", actGftqTqjeEtl.getText());
                    ywsqxx.put("xieyi", "1");
                    ywsqxx.put("pagetit", "1");
                    ywsqxx.put("HouseArea", actGftqFwmjEtl.getText());
                    ywsqxx.put("instance", instance);
                    // The same instance value is sent under slh, instance, _IS and _APPLYTRACEID.
                    ywsqxx.put("slh", instance);
                    ywsqxx.put("_SENDDATE", dqsj);
                    ywsqxx.put("wtlcbh", "WFXGFTQ02");
                    ywsqxx.put("_TYPE", "tmptask");
                    ywsqxx.put("dwmc", BaseApp.getInstance().getUnitaccname());
                    ywsqxx.put("jglx", "0");
                    ywsqxx.put("_SENDOPERID", BaseApp.getInstance().getSurplusAccount());
                    ywsqxx.put("sjhm", actGftqSjhEtl.getText());
                    ywsqxx.put("_INCLAUSE_STEPID", "step2");
                    ywsqxx.put("sbrzjhm", zjhm);
                    ywsqxx.put("zhye", zhye);
                    ywsqxx.put("PreHouseAmt", actGftqYffkEtl.getText().toString().trim());
                    ywsqxx.put("_APPLY", "0");
                    ywsqxx.put("sbrzh", BaseApp.getInstance().getSurplusAccount());
                    ywsqxx.put("grzh", BaseApp.getInstance().getSurplusAccount());
                    ywsqxx.put("rwlx", "1");
                    ywsqxx.put("TI_unitaccnum", BaseApp.getInstance().getUnitaccnum());
                    ywsqxx.put("tqyjbh", "");
                    ywsqxx.put("_LASTST", "step1");
                    ywsqxx.put("jslx", "");
                    ywsqxx.put("bdcwqnum", actGftqFczEtl.getText().toString().trim());
                    ywsqxx.put("xingming", xm);
                    ywsqxx.put("TI_certinum", zjhm);
                    ywsqxx.put("busisub", "0001");
                    ywsqxx.put("_ENDAPPLY", "0");
                    ywsqxx.put("_ST", "step2");
                    ywsqxx.put("zjhm", zjhm);
                    ywsqxx.put("zjlx", "身份证");
                    ywsqxx.put("busisubd", "2003");
                    ywsqxx.put("_ORGNAME", BaseApp.getInstance().getInstname());
                    ywsqxx.put("_ROLELIST", BaseApp.getInstance().getBusicodeid());
                    ywsqxx.put("TI_accnum", BaseApp.getInstance().getSurplusAccount());
                    ywsqxx.put("TB_transaccname", actGftqSkyhmcEtl.getText().toString().trim());
                    ywsqxx.put("_ST_step2", "step1");
                    ywsqxx.put("_ST_step1", "start");
                    ywsqxx.put("TB_transaccnum", actGftqSkzhEtl.getText().trim());
                    ywsqxx.put("cerBank", etSkyhlhh.getText().toString().trim());
                    ywsqxx.put("tqyy", "01");
                    ywsqxx.put("_LONGINTYPE", "person");
                    ywsqxx.put("_WF", "WFXGFTQ02");
                    ywsqxx.put("_APPLYTRACEID", instance);
                    ywsqxx.put("tqyjhm", actGftqFczEtl.getText().toString().trim());
                    ywsqxx.put("title", "新购房提取");
                    ywsqxx.put("money", actGftqTqjeEtl.getText().trim());
                    ywsqxx.put("busitype", actGftqTqjeEtl.getText().trim());
                    ywsqxx.put("_IS", instance);
                    ywsqxx.put("gfmj", actGftqFwmjEtl.getText().trim());
                    ywsqxx.put("instcode", BaseApp.getInstance().getInscode());
                    ywsqxx.put("ymnr", "");
                    ywsqxx.put("_OPERID", "");
                    ywsqxx.put("userkey", "");
                    ywsqxx.put("sfdyydjczm", ydbz);
                    ywsqxx.put("TI_buyhousesum", actGftqFkzeEtl.getText().trim());
                    ywsqxx.put("sbrxm", xm);
                    ywsqxx.put("_SYSCODE", "21");
                    ywsqxx.put("_ORGID", "00003104");
                    ywsqxx.put("dzda_Flag", "");
                    ywsqxx.put("dwzh", BaseApp.getInstance().getUnitaccnum());
                    ywsqxx.put("sfdk", dkbz);
                    ywsqxx.put("scanflag", "false");
                    ywsqxx.put("bdflag", "1");
                    ywsqxx.put("_FLOWNAME", "新购房提取");
                    ywsqxx.put("_OPERNAME", xm);
                    ywsqxx.put("sfdb", dbbz);
                    ywsqxx.put("filename", "");
                    ywsqxx.put("TI_housetype", gfzlString);
                    ywsqxx.put("zhzt", zhzt);
                    ywsqxx.put("fpnum", mList.size());
                    ywsqxx.put("poxm", actGftqPoxmEtl.getText());
                    // The spouse ID is upper-cased so a lower-case final letter is sent in
                    // capitals.
                    ywsqxx.put("pozjhm", actGftqPozjhmEtlEtl.getText().toUpperCase());
                    ywsqxx.put("hyqk", hyzkString);
                    // Always sends five invoice slots: with two invoices, fpdm1 to fprq2 carry
                    // their values and slots 3 to 5 are sent as empty strings.
                    for (int i = 0; i < 5; i++) {
                        if (i < mList.size()) {
                            ywsqxx.put("fpdm" + (i + 1), mList.get(i).getFpdm());
                            ywsqxx.put("fphm" + (i + 1), mList.get(i).getFphm());
                            // kpje comes from the stored Kjje, which is the server's invoamt from
                            // the invoice check.
                            ywsqxx.put("kpje" + (i + 1), mList.get(i).getKjje());
                            ywsqxx.put("fprq" + (i + 1), mList.get(i).getKprq());
                        } else {
                            ywsqxx.put("fpdm" + (i + 1), "");
                            ywsqxx.put("fphm" + (i + 1), "");
                            ywsqxx.put("kpje" + (i + 1), "");
                            ywsqxx.put("fprq" + (i + 1), "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The outer envelope repeats the header fields and carries the whole application
                // as a JSON string under ywsj.
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("wtlcbh", "WFXGFTQ02");//委托流程编号
                    jsonObj.put("jglx", "0");//机构类型
                    jsonObj.put("qdbs", "app");//渠道标识
                    jsonObj.put("sbrxm", xm); //申报人姓名
                    jsonObj.put("yhbs", "1");// 业务标识
                    jsonObj.put("sbrzjhm", zjhm);//申报人证件号码
                    jsonObj.put("sbrzh", BaseApp.getInstance().getSurplusAccount());//申报人账号
                    jsonObj.put("zdjg", "");
                    jsonObj.put("rwlx", "1");//任务类型
                    jsonObj.put("isScan", "0");
                    jsonObj.put("jslx", "");//接收类型
                    jsonObj.put("zdjg", "");
                    jsonObj.put("title", "新购房提取");//标题
                    jsonObj.put("slh", instance);//受理号
                    jsonObj.put("ywsj", ywsqxx.toString());//各类业务数据集合
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The envelope goes under the single key ybmapMessage.
                params.put("ybmapMessage", jsonObj.toString());
                Log.i(TAG, "params===" + params.toString().trim());
                zdyRequest = api.getZdyRequest(params, "9901",
                        "https://gateway.example/miapp/YOUR_APP_ID.A8801./gateway?state=app");
                Log.i(TAG, "zdyRequest==" + zdyRequest);
                // Posting message 0 hands zdyRequest to the main thread, which dismisses
                // mProgressHUD and shows the result.
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 录入发票信息
     */
    public void showFpxxDialog(int position) {
        // Stored in a field because the yes listener and handler case 99 both need it after this
        // method returns.
        number = position;
        builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this)
                .inflate(R.layout.dialog_txtq, null);
        yes = (Button) view.findViewById(R.id.yes);
        no = (Button) view.findViewById(R.id.no);
        fpdm = (EditText) view.findViewById(R.id.fpdm);
        fphm = (EditText) view.findViewById(R.id.fphm);
        kjje = (EditText) view.findViewById(R.id.kjje);
        LinearLayout layout_end = (LinearLayout) view.findViewById(R.id.layout_end);
        tv_enddate = (TextView) view.findViewById(R.id.tv_enddate);

        // The date field starts at today; edit mode overwrites it below with the row's date.
        tv_enddate.setText(dqsj);

        // The numeric input type is replaced by the digits listener, which lets the code field
        // take letters as well as digits.
        fpdm.setInputType(InputType.TYPE_CLASS_NUMBER);
        fpdm.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));

        layout_end.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDatePicker(R.id.tv_enddate);
            }
        });

        // Edit mode fills the dialog from the row; kjje shows the stored check code (Jyhm), not
        // the amount.
        if (position != 999) {
            fpdm.setText(mList.get(position).getFpdm());
            fphm.setText(mList.get(position).getFphm());
            kjje.setText(mList.get(position).getJyhm());
            tv_enddate.setText(mList.get(position).getKprq());
            selectDate = mList.get(position).getKprq();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                date = sdf.parse(selectDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // c2 is moved to the shown date so the invoice-date picker opens on it.
            c2.setTime(date);
        } else {
            fpdm.setText("");
            fphm.setText("");
            kjje.setText("");
            tv_enddate.setText(dqsj);
            selectDate = dqsj;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                date = sdf.parse(selectDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            c2.setTime(date);
        }
        // endtime is synced with the shown date so handler case 99 uses it even if the picker is
        // never opened.
        endtime = tv_enddate.getText().toString();
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fpdm.getText().toString().trim().equals("")) {
                    Toast.makeText(GftqesfActivity.this, "请输入发票代码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (fphm.getText().toString().trim().equals("")) {
                    Toast.makeText(GftqesfActivity.this, "请输入发票号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (kjje.getText().toString().trim().equals("")) {
                    Toast.makeText(GftqesfActivity.this, "请输入校验码后六位", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Length is checked on the untrimmed text, so the code must be exactly six
                // characters with no surrounding spaces.
                if (kjje.getText().toString().length() != 6) {
                    Toast.makeText(GftqesfActivity.this, "校验码长度为6位", Toast.LENGTH_SHORT).show();
                    return;
                }
                // With an empty list there is nothing to compare against, so the check request is
                // sent at once.
                if (mList.size() == 0) {
                    getFpjy(kjje.getText().toString().trim(), fpdm.getText().toString().trim(),
                            tv_enddate.getText().toString().trim(), fphm.getText().toString().trim());
                } else {
                    boolean flag = false;
                    for (int i = 0; i < mList.size(); i++) {
                        // A duplicate is any other row with the same invoice number; the row being
                        // edited is skipped, and with 999 no row is skipped.
                        if (i != number && fphm.getText().toString().trim().equals(mList.get(i).getFphm())) {
                            flag = true;
                        }
                    }
                    if (flag == true) {
                        Toast.makeText(GftqesfActivity.this, "发票号码重复，请重新输入", Toast.LENGTH_SHORT).show();
                    } else {
                        getFpjy(kjje.getText().toString().trim(), fpdm.getText().toString().trim(),
                                tv_enddate.getText().toString().trim(), fphm.getText().toString().trim());
                    }
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The dialog cannot be dismissed by back or outside taps; only the no button or a
        // successful check closes it.
        builder.setCancelable(false);
        builder.setView(view);
        dialog = builder.show();
    }


    /**
     * 温馨提示
     */
    public void showTsDialog() {
        // A local dialog with no title bar and a see-through window background, closed by the wzdl
        // image.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //将背景设为透明
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = LayoutInflater.from(this)
                .inflate(R.layout.dialog_tsxxesf, null);
        ImageView wzdl = (ImageView) view.findViewById(R.id.wzdl);
        wzdl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /***************************
     * 方法描述：删除提示对话框
     *****************************/
    protected void showShanchuMsgDialog(final int i) {
        // Confirms before removing the row at index i; on yes the list is rebuilt and resized the
        // same way as after an invoice check.
        final MyDialog1 chanchudialog = new MyDialog1(this);
        chanchudialog.setTitle("提示");
        chanchudialog.setMessage("是否删除这条信息？");
        chanchudialog.setCanceledOnTouchOutside(true);
        chanchudialog.setYesOnclickListener("确定", new MyDialog1.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // Later rows shift down one index, which is why the adapter is recreated from
                // mList instead of keeping old positions.
                mList.remove(i);
                mAdapter = new FpxxAdapter(GftqesfActivity.this, mList);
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

    /***************************
     * 方法描述：对话框
     *****************************/
    protected void showMsgDialogsmrz(final String e) {
        // 创建自定义对话框
        dialogsmrz = new MyDialog1(this);
        // Shown only after every submit check passes; the field is replaced on each call.
        dialogsmrz.setTitle("提示");
        dialogsmrz.setMessage(e);
        // 点击空白处是否退出
        dialogsmrz.setCanceledOnTouchOutside(true);
        dialogsmrz.setYesOnclickListener("是", new MyDialog1.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // The dialog closes before the pre-check starts so it cannot be confirmed twice.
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
     * 方法描述：发票校验
     */
    private void getFpjy(final String invochecode, final String invocode, final String invodate, final String invonum) {
        // Sends the invoice code, number, date, check code, account and spouse name to the invoice
        // check on a worker thread, then posts message 99 with the reply.
        fpjymProgressHUD = ProgressHUD.show(this, "校验中...", false, false, null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<String, Object>();
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("accnum", etGrzh.getText().trim());// 个人账号
                    jsonObj.put("channel", "10");// 渠道
                    jsonObj.put("invochecode", invochecode);// 校验码后六位
                    jsonObj.put("invocode", invocode);// 发票代码
                    jsonObj.put("invodate", invodate);// 开票日期
                    // The spouse name is empty for an unmarried applicant because the marital
                    // spinner clears it.
                    jsonObj.put("spouse", actGftqPoxmEtl.getText().trim());// 配偶姓名
                    jsonObj.put("invonum", invonum);// 发票号
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.put("ybmapMessage", jsonObj.toString());
                Log.i(TAG, "params===" + params.toString().trim());
                // Blocking call made off the main thread; the reply is left in fpjyzdyRequest for
                // handler case 99.
                fpjyzdyRequest = api.getZdyRequest(params, "9901",
                        "https://gateway.example/miapp/YOUR_APP_ID.A1006./gateway?state=app");
                Log.i(TAG, "fpjyzdyRequest==" + fpjyzdyRequest);
                Message msg = new Message();
                // Code 99 routes the reply to the invoice branch of handleMessage.
                msg.what = 99;
                handler.sendMessage(msg);
            }
        }).start();
    }

}
