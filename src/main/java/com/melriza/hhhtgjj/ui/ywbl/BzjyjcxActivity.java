/*
 * Lets the user look up a registration by the number typed into dknx and then cancel it. On start
 * the activity loads a bank dictionary into djzdBean. The find button queries the entered number,
 * and a successful reply goes to handler, which fills the result panel and stores jkhtbh and yhdm.
 * The cancel button sends the entered number with those two stored values, and a successful cancel
 * closes the screen. Any edit to the number clears the shown results and hides the panel.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.more.BzjyjceBean;
import com.melriza.hhhtgjj.bean.more.BzjyjdjCxBean;
import com.melriza.hhhtgjj.bean.ywbl.DjzdBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.view.HorizontalTitleValue;
import com.melriza.hhhtgjj.view.ProgressHUD;

import org.json.JSONObject;
import org.xutils.x;

/**
 * 功能：保证金预交登记撤销
 */
public class BzjyjcxActivity extends BaseActivity {
    //提交信息
    private EditText dknx;

    //查询结果
    private LinearLayout linearLayoutFx;
    private HorizontalTitleValue tvJkhtbh;
    private TextView tvZjkrxm;
    private HorizontalTitleValue tvJkje;
    private HorizontalTitleValue djh;

    private Button btnSearch;
    private Button btnFind;
    /**
     * Set from the "b" entry of the last successful query and sent as protonum by the cancel
     * request; it stays null until a query succeeds.
     */
    private String jkhtbh;
    /**
     * Set from the "d" entry of the last successful query; it is sent as bankcode on cancel and is
     * also the key for the bank-title lookup in the dictionary.
     */
    private String yhdm;

    /**
     * Filled only by httpRequestDjzd; handler skips the title lookup while this is null, so a
     * query answered before the dictionary arrives leaves djh unset.
     */
    private DjzdBean djzdBean;//开户银行字典
    /**
     * Latest query reply, written in httpRequestFx's callback and read later by handler, so it
     * must be set before message 1 is sent.
     */
    private BzjyjceBean bzjyjceBean;

    private TextView title;

    @Override
    protected void initParams() {
        setTitle("保证金预交登记撤销");
        showBackwardView(true);
        showForwardView(true);
        // Cancel button: unlike the find button it does not check the input field, and the request
        // carries the current text plus whatever jkhtbh and yhdm the last successful query stored.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpRequestTes();
            }
        });
        btnFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input is rejected with a toast, because the query sends
                // the trimmed text.
                if ("".equals(dknx.getText().toString().trim())) {
                    Toast.makeText(BzjyjcxActivity.this,"请输入登记号",Toast.LENGTH_SHORT).show();
                }else{
                    httpRequestFx();
                }
            }
        });

        dknx.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after every edit, clearing the four result views and hiding the panel so
            // results for an earlier number do not stay visible; jkhtbh and yhdm are not reset
            // here.
            @Override
            public void afterTextChanged(Editable s) {
                tvJkhtbh.setValue("");
                tvJkje.setValue("");
                tvZjkrxm.setText("");
                djh.setValue("");
                linearLayoutFx.setVisibility(View.GONE);
            }
        });

        // The dictionary load starts after the listeners are attached, so the buttons already
        // respond while it is pending.
        httpRequestDjzd();
    }

    @Override
    protected void findView() {
        title = (TextView) findViewById(R.id.title);
        dknx = (EditText) findViewById(R.id.dknx);
        btnFind = (Button) findViewById(R.id.btn_find);
        linearLayoutFx = (LinearLayout) findViewById(R.id.linearLayout_fx);
        tvJkhtbh = (HorizontalTitleValue) findViewById(R.id.tv_jkhtbh);
        tvZjkrxm = (TextView) findViewById(R.id.tv_zjkrxm);
        tvJkje = (HorizontalTitleValue) findViewById(R.id.tv_jkje);
        djh = (HorizontalTitleValue) findViewById(R.id.djh);
        btnSearch = (Button) findViewById(R.id.btn_search);
    }

    /**
     * Sends an empty JSON body. On "000000" it only closes the progress dialog and keeps the
     * parsed bean for handler's bank lookup; otherwise it shows the server message, or a generic
     * message when parsing gave null.
     */
    private void httpRequestDjzd() {
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject params = new JSONObject();
        api.getCommonYbNk(params.toString(), "5057", "https://gateway.example/miapp/App00047100.A0801./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("response", result);
                djzdBean = GsonUtils.stringToObject(result, new DjzdBean());
                if (djzdBean != null) {
                    if (djzdBean.getRecode().equals("000000")) {
                        mprogressHUD.dismiss();
                    } else {
                        dialogdismiss();
                        Toast.makeText(BzjyjcxActivity.this, djzdBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogdismiss();
                    Toast.makeText(BzjyjcxActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                dialogdismiss();
                // The throwable is matched by its string text, so only connection failures and
                // timeouts get a toast; other errors show nothing before super.onError.
                if (arg0.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (arg0.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(arg0, arg1);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    //撤销登记
    private void httpRequestTes() {
        // Builds the request from the trimmed number, the stored jkhtbh and yhdm; a failed put is
        // only printed, so the request still goes out with whatever keys were added.
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject params = new JSONObject();
        try {
            params.put("apprnum", dknx.getText().toString().trim());
            params.put("protonum", jkhtbh);
            params.put("bankcode", yhdm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        api.getCommonYbNk(params.toString(), "5357", "https://gateway.example/miapp/App00047100.A0423./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("response", result);
                dialogdismiss();
                BzjyjdjCxBean bzjycxBean = GsonUtils.stringToObject(result, new BzjyjdjCxBean());
                if (bzjycxBean != null) {
                    // Only "000000" counts as success: the activity then finishes. Any other code
                    // shows the server message and keeps the screen open.
                    if (bzjycxBean.getRecode().equals("000000")) {
                        Toast.makeText(BzjyjcxActivity.this, "撤销成功!", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(BzjyjcxActivity.this, bzjycxBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(BzjyjcxActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                dialogdismiss();
                if (arg0.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (arg0.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(arg0, arg1);
            }

            @Override
            public void onFinished() {
                // dialogdismiss already ran in onSuccess or onError, so it is called twice for
                // each request.
                dialogdismiss();
                super.onFinished();
            }
        });
    }


    /**
     * Queries the registration for the trimmed number; on "000000" the reply is kept in
     * bzjyjceBean and message 1 is queued so handler fills the panel.
     */
    private void httpRequestFx() {
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject params = new JSONObject();
        try {
            params.put("apprnum", dknx.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        api.getCommonYbNk(params.toString(), "5357", "https://gateway.example/miapp/App00047100.A0422./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("response", result);
                dialogdismiss();
                bzjyjceBean = GsonUtils.stringToObject(result, new BzjyjceBean());
                if (bzjyjceBean != null) {
                    if (bzjyjceBean.getRecode().equals("000000")) {
                        // sendEmptyMessage only queues the update, so handler runs after this
                        // callback has returned.
                        handler.sendEmptyMessage(1);
                    } else {
                        Toast.makeText(BzjyjcxActivity.this, bzjyjceBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(BzjyjcxActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                dialogdismiss();
                if (arg0.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (arg0.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(arg0, arg1);
            }

            @Override
            public void onFinished() {
                dialogdismiss();
                super.onFinished();
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_bzjyjcx;
    }

    /**
     * Built with the no-argument constructor, so it delivers to the looper of the thread that
     * constructs the activity; the lint warning about the inner class holding the activity is
     * suppressed.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 1 is handled, and it reads bzjyjceBean, so it must follow a successful
            // query.
            if (msg.what == 1) {
                // Each result1 entry is matched by name: "b" sets tvJkhtbh and jkhtbh, "c" sets
                // tvZjkrxm, "d" sets yhdm and djh, and "e" sets tvJkje. Other names are ignored,
                // and if a name repeats, the later entry overwrites the earlier one.
                for (int i = 0; i < bzjyjceBean.getResult1().size(); i++) {
                    if (bzjyjceBean.getResult1().get(i).getName().equals("b")) {
                        tvJkhtbh.setValue(bzjyjceBean.getResult1().get(i).getInfo());
                        jkhtbh = bzjyjceBean.getResult1().get(i).getInfo();
                    }
                    if (bzjyjceBean.getResult1().get(i).getName().equals("c")) {
                        tvZjkrxm.setText(bzjyjceBean.getResult1().get(i).getInfo());
                    }
                    if (bzjyjceBean.getResult1().get(i).getName().equals("d")) {
                        yhdm = bzjyjceBean.getResult1().get(i).getInfo();
                        // Compares the bank code with every option's info and shows the title of
                        // each match in djh. For example, a "d" info equal to one option's info
                        // puts that option's title in djh. With no match, djh keeps its previous
                        // value.
                        for (int j = 0; djzdBean != null && j < djzdBean.getBankcode_options().size(); j++) {
                            if (bzjyjceBean.getResult1().get(i).getInfo().equals(djzdBean.getBankcode_options().get(j).getInfo())) {
                                djh.setValue(djzdBean.getBankcode_options().get(j).getTitle());
                            }
                        }
                    }
                    if (bzjyjceBean.getResult1().get(i).getName().equals("e")) {
                        tvJkje.setValue(bzjyjceBean.getResult1().get(i).getInfo());
                    }
                }
                // The panel is shown even when none of the expected names were in the reply.
                linearLayoutFx.setVisibility(View.VISIBLE);
            }
        }
    };
}
