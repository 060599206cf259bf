/*
 * Lets a borrower sign, cancel or change the mobile number tied to the current loan contract. When
 * a contract number is present, initParams requests the option dictionary (djzdBean). On success,
 * message 52 starts the query for the existing signing (dxqyFxBean), and its success sends message
 * 1. The message 1 handler needs both beans: it fills the new-status spinner and the read-only
 * borrower fields, and stores the original status in trantype. The submit button checks the form
 * against that original status and, only when every check passes, sends the form through
 * httpRequestTj, which closes the screen on success.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.TitleSpinnerAdapter;
import com.melriza.hhhtgjj.bean.more.DxqyFxBean;
import com.melriza.hhhtgjj.bean.ywbl.DjzdBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.utils.IDUtils;
import com.melriza.hhhtgjj.utils.Utils;
import com.melriza.hhhtgjj.view.HorizontalTitleValue;
import com.melriza.hhhtgjj.view.ProgressHUD;
import com.melriza.hhhtgjj.view.TitleSpinnerLayout;

import org.json.JSONObject;
import org.xutils.x;

public class DwdxqyActivity extends BaseActivity {//贷款手机号签约

    private ScrollView sv;
    private HorizontalTitleValue tvJkhtbh;
    private HorizontalTitleValue tvJkrxm;
    private HorizontalTitleValue tvJkrzjhm;
    private HorizontalTitleValue tv_yqylx;
    private HorizontalTitleValue tv_yqysjh;
    private EditText etSqrxm;
    private EditText etSqrzjhm;
    private EditText etDbrxm;
    private EditText etDbrzjhm;
    private TitleSpinnerLayout qyzt;
    private EditText etQysjh;
    private Button btnSearch;
    /**
     * Option dictionary from the first request. It supplies the new-status spinner entries and the
     * titles that show the original status.
     */
    private DjzdBean djzdBean;

    private String sqrzjlxString = "1";//申请人证件类型
    private String dbrzjlxString = "1";//代办人证件类型
    private String xqyztString = "";//新签约状态
    private String yqyztString ;//原签约状态
    /**
     * Result of the existing-signing query. It is read only in the message 1 handler, after
     * httpRequestFX has set it.
     */
    private DxqyFxBean dxqyFxBean;
    private HorizontalTitleValue sqrzjlx;
    private HorizontalTitleValue dbrzjlx;
    /**
     * Set from the matching "name" entries of dxqyFxBean in the message 1 handler, together with
     * the two fields below.
     */
    private String accname1;
    private String cerid1;
    private String phone;
    /**
     * Original signing status code from the query. It stays "" until the query returns a
     * "trantype" entry, so before then it never matches a non-empty new status.
     */
    private String trantype = "";

    @Override
    protected void initParams() {
        setTitle("贷款手机号签约");
        showBackwardView(true);
        showForwardView(false);
        // With no contract number, only the warning dialog is shown and no request is made, so the
        // spinner and borrower fields stay unfilled.
        if (BaseApp.getInstance().getJkhtbh().equals("")) {
            showMsgDialogtishi(DwdxqyActivity.this, "当前账户没有借款合同编号，不能办理此业务!", true);
        } else {
            httpRequestDjzd();
        }

        // The contract number is shown even when it is empty, because this line runs on both
        // branches.
        tvJkhtbh.setValue(BaseApp.getInstance().getJkhtbh());
        //提交
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure, so only one toast appears
                // per tap.
                if (sqrzjlxString.equals("")) {
                    Toast.makeText(DwdxqyActivity.this, "请选择证件类型", Toast.LENGTH_SHORT).show();
                } else if (etSqrxm.getText().toString().trim().equals("")) {
                    Toast.makeText(DwdxqyActivity.this, "请输入申请人姓名", Toast.LENGTH_SHORT).show();
                } else if (etSqrzjhm.getText().toString().trim().equals("")) {
                    Toast.makeText(DwdxqyActivity.this, "请输入申请人证件号码", Toast.LENGTH_SHORT).show();
                } else if (!IDUtils.isIDNumber(etSqrzjhm.getText().toString().trim())) {
                    Toast.makeText(DwdxqyActivity.this, "申请人证件号格式不正确，请重新输入", Toast.LENGTH_SHORT).show();
                } else if (xqyztString.equals("")) {
                    Toast.makeText(DwdxqyActivity.this, "请选择新签约状态", Toast.LENGTH_SHORT).show();
                } else if (trantype.equals(xqyztString)) {
                    Toast.makeText(DwdxqyActivity.this, "新签约状态未发生改变，请重新选择", Toast.LENGTH_SHORT).show();
                } else {
                    // Status "2" skips the phone checks, since the spinner messages treat "2" as
                    // cancel. For example, a 10-character number is rejected for any other status,
                    // but accepted, and still sent, when the new status is "2".
                    if (xqyztString.equals("2")) {
                        // The agent ID is optional. The check uses the untrimmed text, so a field
                        // holding only spaces counts as filled and then fails the trimmed ID
                        // format check.
                        if (!etDbrzjhm.getText().toString().equals("")) {
                            if (!IDUtils.isIDNumber(etDbrzjhm.getText().toString().trim())) {
                                Toast.makeText(DwdxqyActivity.this, "代办人证件号码格式不正确，请重新输入", Toast.LENGTH_SHORT).show();
                            } else {
                                httpRequestTj();
                            }
                        } else {
                            httpRequestTj();
                        }
                    } else {
                        if (etQysjh.getText().toString().trim().equals("")) {
                            Toast.makeText(DwdxqyActivity.this, "请输入新签约手机号", Toast.LENGTH_SHORT).show();
                        } else if (etQysjh.getText().toString().trim().length() != 11) {
                            Toast.makeText(DwdxqyActivity.this, "手机号长度不正确，请重新输入", Toast.LENGTH_SHORT).show();
                        } else {
                            if (!etDbrzjhm.getText().toString().equals("")) {
                                if (!IDUtils.isIDNumber(etDbrzjhm.getText().toString().trim())) {
                                    Toast.makeText(DwdxqyActivity.this, "代办人证件号码格式不正确，请重新输入", Toast.LENGTH_SHORT).show();
                                } else {
                                    httpRequestTj();
                                }
                            } else {
                                httpRequestTj();
                            }
                        }
                    }
                }
            }


        });

    }

    @Override
    protected void findView() {
        sv = (ScrollView) findViewById(R.id.sv);
        tvJkhtbh = (HorizontalTitleValue) findViewById(R.id.tv_jkhtbh);
        tvJkrxm = (HorizontalTitleValue) findViewById(R.id.tv_jkrxm);
        tvJkrzjhm = (HorizontalTitleValue) findViewById(R.id.tv_jkrzjhm);
        sqrzjlx = (HorizontalTitleValue) findViewById(R.id.sqrzjlx);
        tv_yqylx = (HorizontalTitleValue) findViewById(R.id.tv_yqylx);
        tv_yqysjh = (HorizontalTitleValue) findViewById(R.id.tv_yqysjh);
        etSqrxm = (EditText) findViewById(R.id.et_sqrxm);
        etSqrzjhm = (EditText) findViewById(R.id.et_sqrzjhm);
        dbrzjlx = (HorizontalTitleValue) findViewById(R.id.dbrzjlx);
        etDbrxm = (EditText) findViewById(R.id.et_dbrxm);
        etDbrzjhm = (EditText) findViewById(R.id.et_dbrzjhm);
        qyzt = (TitleSpinnerLayout) findViewById(R.id.qyzt);
        etQysjh = (EditText) findViewById(R.id.et_qysjh);
        btnSearch = (Button) findViewById(R.id.btn_search);
        // Both ID type labels are fixed here, which matches the "1" codes that httpRequestTj
        // sends.
        dbrzjlx.setValue("身份证");
        sqrzjlx.setValue("身份证");

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_dwdxqy;
    }

    private void httpRequestDjzd() {
        // The HUD is kept in mprogressHUD, and each callback branch closes it through
        // dialogdismiss before showing a result.
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject js = new JSONObject();
        // Sent with an empty JSON body. Only the URL and tranid select the dictionary request.
        String url = "https://gateway.example/miapp/APP_ID.A0801./gateway?state=app";
        String tranid = "5057";
        api.getCommonYbNk(js.toString(), tranid, url, new NetCommonCallBack<String>() {

            @Override
            public void onSuccess(String response) {
                Log.i("response", response);
                // A response that GsonUtils cannot map leaves djzdBean null, which gives the
                // generic "data error, go back and re-enter" toast.
                djzdBean = GsonUtils.stringToObject(response, new DjzdBean());
                if (djzdBean != null) {
                    // Any recode other than "000000" shows the server message and stops the chain,
                    // so the existing-signing query never runs.
                    if (djzdBean.getRecode().equals("000000")) {
                        // On success the HUD is closed and message 52 starts httpRequestFX from
                        // the handler.
                        dialogdismiss();
                        handler.sendEmptyMessage(52);
                    } else {
                        dialogdismiss();
                        Toast.makeText(DwdxqyActivity.this, djzdBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogdismiss();
                    Toast.makeText(DwdxqyActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);

            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();

                // Errors are told apart by the exception text: refused connections and timeouts
                // each get a toast. Any other error only closes the HUD, and the chain ends
                // silently.
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {

                super.onFinished();
            }
        });
    }

    private void httpRequestFX() {
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject js = new JSONObject();
        try {
            // The query is keyed only by the contract number. JSONObject.put throws only for
            // invalid keys or values, so the catch serves the checked exception.
            js.put("loancontrnum", BaseApp.getInstance().getJkhtbh());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "https://gateway.example/miapp/APP_ID.A04251./gateway?state=app";
        String tranid = "5702";
        api.getCommonYbNk(js.toString(), tranid, url, new NetCommonCallBack<String>() {

            @Override
            public void onSuccess(String response) {
                Log.i("response", response);
                dxqyFxBean = GsonUtils.stringToObject(response, new DxqyFxBean());
                if (dxqyFxBean != null) {
                    // Message 1 reads both djzdBean and dxqyFxBean, so it is sent only here, after
                    // both responses have succeeded.
                    if (dxqyFxBean.getRecode().equals("000000")) {
                        dialogdismiss();
                        handler.sendEmptyMessage(1);

                    } else {
                        dialogdismiss();
                        Toast.makeText(DwdxqyActivity.this, dxqyFxBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogdismiss();
                    Toast.makeText(DwdxqyActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);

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
            public void onFinished() {

                super.onFinished();
            }
        });
    }

    //签约提交
    private void httpRequestTj() {
        // Called only from the submit listener after validation. It reads every field again at
        // send time, so later edits are included.
        mprogressHUD = ProgressHUD.show(this, "提交中...", false, false, null);
        JSONObject js = new JSONObject();
        try {
            // Both ID types are sent as set at declaration, and nothing on this screen changes them.
            // findView labels both as 身份证.
            js.put("cardtype1", sqrzjlxString);
            js.put("cardtype2", dbrzjlxString);
            js.put("cerid1", etSqrzjhm.getText().toString().trim());
            // The agent fields are sent even when empty, because the agent is optional.
            js.put("cerid2", etDbrzjhm.getText().toString().trim());
            js.put("loancontrnum", BaseApp.getInstance().getJkhtbh());
            js.put("name1", etSqrxm.getText().toString().trim());
            js.put("name2", etDbrxm.getText().toString().trim());
            // The phone is always sent, including for status "2", where the listener did not
            // validate it.
            js.put("phone", etQysjh.getText().toString().trim());
            js.put("trantype", xqyztString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "https://gateway.example/miapp/APP_ID.A0425./gateway?state=app";
        String tranid = "5702";
        api.getCommonYbNk(js.toString(), tranid, url, new NetCommonCallBack<String>() {

            @Override
            public void onSuccess(String response) {
                Log.i("response", response);
                // The HUD is closed before parsing, and onFinished closes it again. Later code
                // therefore cannot leave it open on any path.
                dialogdismiss();
                try {
                    // This response is parsed directly instead of through a bean. A body that is
                    // not JSON, or that has no "recode", gives the generic failure toast.
                    JSONObject jo = new JSONObject(response);
                    if (jo.has("recode")) {
                        String code = jo.getString("recode");
                        // It stays null when the response has no "msg", and that null is passed to
                        // showMyToast as is.
                        String msg = null;
                        if (jo.has("msg")) {
                            msg = jo.getString("msg");
                        }
                        if (code.equals("000000")) {
                            Toast.makeText(DwdxqyActivity.this, "提交成功!", Toast.LENGTH_SHORT).show();
                            // Closing the activity on success returns the user to the previous
                            // screen with no further refresh.
                            finish();
                        } else {
                            // Failures are shown for 5000 ms through Utils.showMyToast, longer
                            // than the standard toasts used elsewhere.
                            Utils.showMyToast(DwdxqyActivity.this, msg, 5000);
                        }
                    } else {
                        Toast.makeText(DwdxqyActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(DwdxqyActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);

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
            public void onFinished() {
                dialogdismiss();
                super.onFinished();
            }
        });
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so the
     * network callbacks' messages run their UI work there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Chains the second request after the dictionary succeeds, so the two requests
                // never overlap.
                case 52://字典获取成功
                    httpRequestFX();
                    break;
                case 1://原签约信息查询成功
                    // The two arrays share one index: titles feed the spinner, and the info codes
                    // at the same position become xqyztString. This one is final so the listener
                    // can capture it.
                    final String[] xqyztinfolist = new String[djzdBean.getTrantype_options().size()];
                    String[] xqyztlist = new String[djzdBean.getTrantype_options().size()];
                    for (int i = 0; i < djzdBean.getTrantype_options().size(); i++) {
                        xqyztinfolist[i] = djzdBean.getTrantype_options().get(i).getInfo();
                        xqyztlist[i] = djzdBean.getTrantype_options().get(i).getTitle();
                    }

                    qyzt.setSpinnerAdapter(new TitleSpinnerAdapter(DwdxqyActivity.this, xqyztlist));
                    // Selecting position 0 here may fire onItemSelected at once, so xqyztString
                    // holds the code at index 0 before the user touches the spinner.
                    qyzt.setSelection(0);
                    qyzt.setPrompttitle("请选择");

                    qyzt.setSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            xqyztString = xqyztinfolist[position];

                            // Choosing the original status resets the spinner to position 0. For
                            // example, with trantype "1", picking the entry whose code is "1"
                            // shows the sign-again warning. After the reset, xqyztString becomes
                            // the code at index 0.
                            if (xqyztString.equals(trantype)) {
                                if (trantype.equals("1")) {
                                    Toast.makeText(DwdxqyActivity.this, "原签约为签约新签约状态不能选择签约！", Toast.LENGTH_SHORT).show();
                                    qyzt.setSelection(0);
                                } else if (trantype.equals("2")) {
                                    Toast.makeText(DwdxqyActivity.this, "原签约为取消新签约状态不能选择取消！", Toast.LENGTH_SHORT).show();
                                    qyzt.setSelection(0);
                                } else if (trantype.equals("3")) {
                                    Toast.makeText(DwdxqyActivity.this, "原签约为变更新签约状态不能选择变更！", Toast.LENGTH_SHORT).show();
                                    qyzt.setSelection(0);
                                }
                            } else {
                                // Besides same-status picks, only the move from "2" to "3" is
                                // refused. Any other change is kept as selected.
                                if (trantype.equals("2") && xqyztString.equals("3")) {
                                    Toast.makeText(DwdxqyActivity.this, "原签约为取消新签约状态不能选择变更！", Toast.LENGTH_SHORT).show();
                                    qyzt.setSelection(0);

                                }
                            }
                            Log.e("TAG", "-----xqyztString--------" + xqyztString);

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    // Entries are matched by their name field, so their order does not matter. A
                    // repeated name overwrites the earlier value, and a missing name leaves the
                    // field at its default.
                    for (int i = 0; i < dxqyFxBean.getResult().size(); i++) {
                        if (dxqyFxBean.getResult().get(i).getName().equals("accname1")) {//借款人姓名
                            accname1 = dxqyFxBean.getResult().get(i).getInfo();
                            tvJkrxm.setValue(dxqyFxBean.getResult().get(i).getInfo());
                        }
                        if (dxqyFxBean.getResult().get(i).getName().equals("cerid1")) {//借款人证件号码
                            cerid1 = dxqyFxBean.getResult().get(i).getInfo();
                            tvJkrzjhm.setValue(dxqyFxBean.getResult().get(i).getInfo());
                        }
                        if (dxqyFxBean.getResult().get(i).getName().equals("phone")) {//已签约手机号
                            phone = dxqyFxBean.getResult().get(i).getInfo();
                            tv_yqysjh.setValue(dxqyFxBean.getResult().get(i).getInfo());
                        }
                        if (dxqyFxBean.getResult().get(i).getName().equals("trantype")) {//原签约类型
                            trantype = dxqyFxBean.getResult().get(i).getInfo();
                            // Turns the original status code into its display title through the
                            // old-status options. With no match, tv_yqylx keeps whatever it showed
                            // before.
                            for (int j = 0; j < djzdBean.getOldtrantype_options().size(); j++) {
                                if (djzdBean.getOldtrantype_options()
                                        .get(j)
                                        .getInfo()
                                        .equals(dxqyFxBean.getResult().get(i).getInfo())) {
                                    tv_yqylx.setValue(djzdBean.getOldtrantype_options().get(j).getTitle());
                                }
                            }
                        }

                    }
                    // The form is made visible only here, after the spinner and borrower fields
                    // have been filled from both responses.
                    sv.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

}
