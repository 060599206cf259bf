/*
 * Lets the user view and submit an SMS signing for either the withdrawal or the loan service,
 * chosen by the "type" extra from SmsSignActivity. initParams sets signType from that extra, wires
 * the radio group, agreement checkbox and next button, then calls httpRequest to query the current
 * signing; a successful reply fills bean and posts message 1 so handler runs setData on the main
 * thread. Pressing next goes through checkCommit to httpRequest1, which posts bean's fields with
 * signStatus and the typed phone number and, on success, posts message 3 to close the screen.
 * signStatus, isagree, tips and bean are the state shared between the listeners and callbacks.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.ywbl.SmsSignBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.ConnectionChecker;
import com.melriza.hhhtgjj.common.Util.DataMasking;
import com.melriza.hhhtgjj.ui.gjj.XyActivity;
import com.melriza.hhhtgjj.utils.NoDoubleClickListener;
import com.melriza.hhhtgjj.utils.Utils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class SmsSignInfoActivity extends BaseActivity {
    private final static String TAG = "SmsSignActivity";
    private TextView grzh;
    private TextView grxm;
    private TextView zjhm;
    private TextView dkzh;
    private EditText sjhm;
    private TextView enddate;
    private RadioGroup rg_ywlx;
    private LinearLayout layout_dkzh;
    private LinearLayout layout_enddate;
    private RadioButton qy;
    private RadioButton jc1;
    private RadioButton bg;
    private CheckBox agree;
    private TextView agreeproto;
    private Button next;
    /**
     * Title string resource id received as the "type" extra; compared with R.string.tqdxqy and
     * R.string.dkdxqy to choose the mode.
     */
    private int type;
    /**
     * Code sent as qylx: "01" in the tqdxqy mode, "02" in the dkdxqy mode; it stays null when the
     * extra matches neither.
     */
    private String signType;
    /**
     * Code sent as qyzt; empty until the user picks a radio button or setData preselects one from
     * the queried status.
     */
    private String signStatus = "";
    private TextView tip;
    /**
     * Text from the query reply's "tips" key, shown in the tip view by setData.
     */
    private String tips = "";
    /**
     * Result of the query request; httpRequest1 refuses to submit while it is null.
     */
    private SmsSignBean bean;
    private SmsSignBean qybean;
    /**
     * Mirrors the agree checkbox; checkCommit requires it to be true before submitting.
     */
    private boolean isagree;
    private String curdate;

    @Override
    protected int getLayout() {
        return R.layout.activity_dxqy;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        // 0 is returned when the extra is absent, and 0 matches neither branch, so no title,
        // layout visibility or signType is set.
        type = getIntent().getIntExtra("type", 0);
        if (type == R.string.tqdxqy) {
            setTitle(R.string.tqdxqy);
            layout_dkzh.setVisibility(View.GONE);
            layout_enddate.setVisibility(View.VISIBLE);
            signType = "01";
        } else if (type == R.string.dkdxqy) {
            setTitle(R.string.dkdxqy);
            layout_dkzh.setVisibility(View.VISIBLE);
            layout_enddate.setVisibility(View.GONE);
            signType = "02";
        }
        //修改签约状态
        rg_ywlx.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked radio button to the qyzt code; an id not listed leaves
                // signStatus unchanged.
                switch (checkedId) {
                    //签约
                    case R.id.qy:
                        signStatus = "01";
                        break;
                    //解除签约
                    case R.id.jc1:
                        signStatus = "02";
                        break;
                    //变更信息
                    case R.id.bg:
                        signStatus = "03";
                        break;
                }
            }
        });
        //勾选同意协议
        agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isagree = true;
                    agree.setText("已阅读");
                } else {
                    isagree = false;
                    agree.setText("阅读");
                }
            }
        });
        //查看协议
        agreeproto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SmsSignInfoActivity.this, XyActivity.class);
                intent.putExtra("title", "短信服务简介");
                startActivity(intent);
            }
        });
        //下一步
        next.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                checkCommit();
            }
        });
        // The query runs last so that signType is already set when it is put into the request.
        httpRequest();
    }


    @Override
    protected void findView() {
        grzh = (TextView) findViewById(R.id.grzh);
        grxm = (TextView) findViewById(R.id.grxm);
        zjhm = (TextView) findViewById(R.id.zjhm);
        dkzh = (TextView) findViewById(R.id.dkzh);
        sjhm = (EditText) findViewById(R.id.sjhm);
        enddate = (TextView) findViewById(R.id.enddate);
        rg_ywlx = (RadioGroup) findViewById(R.id.rg_ywlx);
        layout_dkzh = (LinearLayout) findViewById(R.id.layout_dkzh);
        layout_enddate = (LinearLayout) findViewById(R.id.layout_enddate);
        tip = (TextView) findViewById(R.id.tips);
        qy = (RadioButton) findViewById(R.id.qy);
        jc1 = (RadioButton) findViewById(R.id.jc1);
        bg = (RadioButton) findViewById(R.id.bg);
        agree = (CheckBox) findViewById(R.id.agree);
        agreeproto = (TextView) findViewById(R.id.agreeproto);
        next = (Button) findViewById(R.id.next);
    }


    private void checkCommit() {
        // The phone number is trimmed, so spaces alone count as empty; the agreement check comes
        // second, so at most one toast shows per press.
        if ("".equals(sjhm.getText().toString().trim())) {
            Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_LONG).show();
        } else if (!isagree) {
            Toast.makeText(this, "请同意短信签约服务协议！", Toast.LENGTH_LONG).show();
        } else {
            httpRequest1("https://app-gateway.example/miapp/APP_ID.A0607./gateway?state=app");
        }

    }

    /**
     * Created in a field initializer on the main thread, so its messages are handled there; the
     * network callbacks post 1 to fill the views and 3 to close the screen.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //查询契约信息
                case 1:
                    setData();
                    break;
                //返回上个页面
                case 3:
                    SmsSignInfoActivity.this.finish();
                    SmsSignInfoActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    break;
                default:
                    break;
            }
        }
    };

    private void setData() {
        // Nothing is shown while bean is null, which holds until a query has returned recode
        // 000000.
        if (bean != null) {
            grzh.setText(DataMasking.toDesensity(bean.getSurplusAccount(), 3, 4));
            grxm.setText(bean.getAccname());
            zjhm.setText(DataMasking.toDesensity(bean.getIdcard(), 3, 4));
            sjhm.setText(bean.getSignPhoneNumber());
            // Only the field for the current mode is filled; the other one sits in a layout hidden
            // by initParams.
            if (type == R.string.tqdxqy) {
                enddate.setText(bean.getEndDate());
            } else if (type == R.string.dkdxqy) {
                dkzh.setText(bean.getLoanaccnum());
            }
            // Status "01" checks bg and sets signStatus to "03"; status "02" checks qy and sets
            // "01". signStatus is assigned here directly rather than left to the group listener,
            // and any other status leaves both the radio buttons and signStatus as they were.
            if ("01".equals(bean.getSignResultStatus())) {
                qy.setChecked(false);
                jc1.setChecked(false);
                bg.setChecked(true);
                signStatus = "03";
            } else if ("02".equals(bean.getSignResultStatus())) {
                qy.setChecked(true);
                jc1.setChecked(false);
                bg.setChecked(false);
                signStatus = "01";
            }
            tip.setText(tips);
        }
    }

    // 服务查询请求
    public void httpRequest() {
        // With no network the method returns before showing the progress dialog, so nothing is
        // queried and the fields stay empty.
        if (!(new ConnectionChecker(this)).Check()) {
            // 访问网络前，先判断设备网络是否可用
            return;
        }
        mprogressHUD = ProgressHUD.show(SmsSignInfoActivity.this, "加载中...",
                false, false, null);
        JSONObject obj = new JSONObject();
        try {
            // The query carries only the sign type and the account number held by BaseApp.
            obj.put("qylx", signType);
            obj.put("gjjzh", BaseApp.getInstance().getSurplusAccount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://app-gateway.example/miapp/APP_ID.A0307./gateway?state=app";

        api.getCommonYb(obj.toString(), url, new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "response = " + response);
                dialogdismiss();
                try {
                    JSONObject ob = new JSONObject(response);
                    if (ob.has("recode")) {
                        String recode = ob.getString("recode");
                        String msg = null;
                        if (ob.has("msg")) {
                            msg = ob.getString("msg");
                        }
                        // tips is stored before recode is checked, so it is kept even from a
                        // failed reply, though only setData shows it.
                        if (ob.has("tips")) {
                            tips = ob.getString("tips");
                        }
                        // Each of the eight getString calls below throws if its key is missing;
                        // the catch then shows the failure toast and message 1 is not sent.
                        if (recode.equals("000000")) {
                            // 正常结束交易
                            Gson gson = new Gson();
                            bean = new SmsSignBean();
                            bean.setAccname(ob.getString("grxm"));
                            bean.setSignType(ob.getString("qylx"));
                            bean.setIdcard(ob.getString("zjhm"));
                            bean.setSurplusAccount(ob.getString("gjjzh"));
                            bean.setSignPhoneNumber(ob.getString("sjh"));
                            bean.setSignResultStatus(ob.getString("qyzt"));
                            bean.setEndDate(ob.getString("dqrq"));
                            bean.setLoanaccnum(ob.getString("dkzh"));
                            handler.sendEmptyMessage(1);
                        } else if (recode.equals("1")) {
                            Toast.makeText(SmsSignInfoActivity.this, msg, Toast.LENGTH_LONG).show();
                            SmsSignInfoActivity.this.finish();
                        } else {
                            Utils.showMyToast(SmsSignInfoActivity.this, msg, 5000);
                        }
                    } else {
                        Toast.makeText(SmsSignInfoActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(SmsSignInfoActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // Errors are told apart by the exception's text: only connection and timeout
                // failures get a toast, other errors show nothing here. The toasts use the
                // application context from x.app().
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG)
                            .show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG)
                            .show();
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

    // 网络请求（提交时总是使用固定的签约地址）
    public void httpRequest1(String url) {
        if (!(new ConnectionChecker(this)).Check()) {
            // 访问网络前，先判断设备网络是否可用
            return;
        }
        // bean is only set by a successful query, so a submit before the query returns, or after
        // it failed, stops here with a toast.
        if (bean == null) {
            Toast.makeText(this, "网络请求失败！", Toast.LENGTH_LONG).show();
            return;
        }
        mprogressHUD = ProgressHUD.show(SmsSignInfoActivity.this, "加载中...",
                false, false, null);
        JSONObject obj = new JSONObject();
        try {
            // Accounts and end date come from the queried bean, while the phone number is read
            // from the edit field, so a number the user changed is what gets sent; dkzh and dqrq
            // are sent in both modes.
            obj.put("dkzh", bean.getLoanaccnum());
            obj.put("dqrq", bean.getEndDate());
            obj.put("gjjzh", bean.getSurplusAccount());
            obj.put("qylx", signType);
            obj.put("qyzt", signStatus);
            obj.put("sjh", sjhm.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        api.getCommonYb(obj.toString(), "https://app-gateway.example/miapp/APP_ID.A0607./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "response = " + response);
                dialogdismiss();
                try {
                    JSONObject ob = new JSONObject(response);
                    if (ob.has("recode")) {
                        String recode = ob.getString("recode");
                        String msg = null;
                        if (ob.has("msg")) {
                            msg = ob.getString("msg");
                        }
                        // On success the reply's fields are copied into qybean, the server's msg
                        // is shown, and message 3 closes the screen with the slide animation.
                        if (recode.equals("000000")) {
                            qybean = new SmsSignBean();
                            qybean.setAccname(ob.getString("grxm"));
                            qybean.setSignType(ob.getString("qylx"));
                            qybean.setIdcard(ob.getString("zjhm"));
                            qybean.setSurplusAccount(ob.getString("gjjzh"));
                            qybean.setSignPhoneNumber(ob.getString("sjh"));
                            qybean.setSignResultStatus(ob.getString("qyzt"));
                            qybean.setEndDate(ob.getString("dqrq"));
                            qybean.setLoanaccnum(ob.getString("dkzh"));
                            Toast.makeText(SmsSignInfoActivity.this, msg, Toast.LENGTH_LONG).show();
                            handler.sendEmptyMessage(3);
                        } else {
                            // Any other recode shows msg and keeps the screen open, so the user
                            // can change the input and press next again.
                            Toast.makeText(SmsSignInfoActivity.this, msg, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(SmsSignInfoActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(SmsSignInfoActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG)
                            .show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG)
                            .show();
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
