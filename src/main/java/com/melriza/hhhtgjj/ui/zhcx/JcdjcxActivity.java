/*
 * Lets the user revoke a deposit registration for the unit account held in BaseApp, in three
 * chained requests. On open it fetches the unit's registration numbers; handler message 1 flattens
 * them into CommonBeans and fills the number spinner. Every selection then fetches that number's
 * details, and message 2 shows them and stores the business parameters the revoke call needs. The
 * button sends the revoke with those parameters plus the yes/no choice, and closes the screen on
 * success. The fields djhString, cxqr, the stored parameters and jbxxLoaded carry state between
 * these steps, and jbxxLoaded keeps the revoke from being sent before details arrive.
 */
package com.melriza.hhhtgjj.ui.zhcx;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.TitleSpinnerAdapter;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.bean.ywbl.JcdjcxDjhBean;
import com.melriza.hhhtgjj.bean.ywbl.JcdjcxJbxxBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.view.HorizontalTitleValue;
import com.melriza.hhhtgjj.view.ProgressHUD;
import com.melriza.hhhtgjj.view.TitleSpinnerLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

public class JcdjcxActivity extends BaseActivity {
    /**
     * ts_djh lists the registration numbers; cxbz is the yes/no choice that sets cxqr.
     */
    private TitleSpinnerLayout ts_djh, cxbz;
    private HorizontalTitleValue ht_dwzh, ht_dwmc, ht_qsny, ht_zzny, ht_cxje;
    private Button but_cx;
    /**
     * djhString is the selected registration number and is sent as RegNum in both the details and
     * the revoke requests. cxqr becomes "1" for the first cxbz item and "0" for the second.
     */
    private String djhString, cxqr;
    /**
     * The parsed list reply is kept in this field because handler case 1 reads it after the
     * callback returns.
     */
    private JcdjcxDjhBean spxxcxBean;
    /**
     * Holds the details reply for handler case 2. The revoke callback later overwrites it with the
     * revoke reply.
     */
    private JcdjcxJbxxBean jcdjcxJbxxBean;
    private List<CommonBean> mList;
    private LinearLayout linearLayout_jbxx;
    private ScrollView sv;

    //CheckIn TI_oper busisub busisubd busitype check collurl dzda_Flag lockurl
    private String ti_oper, busisub, busisubd, busitype, dzda_Flag;
    /**
     * Set true only at the end of handler case 2, and reset to false on every new spinner
     * selection. If the details request for the current number fails, it stays false and the
     * button only shows an error toast.
     */
    private boolean jbxxLoaded;

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle("缴存登记撤销");
        // The request is asynchronous, so the button listener and yes/no spinner below are set up
        // before any reply arrives.
        httpRequest();
        // The revoke request is sent only once the details of the selected number have loaded.
        but_cx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!jbxxLoaded) {
                    Toast.makeText(JcdjcxActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                    return;
                }
                httpRequestCx();
            }
        });

        String[] titlecxbz = {"是", "否"};
        cxbz.setSpinnerAdapter(new TitleSpinnerAdapter(JcdjcxActivity.this,
                titlecxbz));
        // cxqr is assigned only inside the listener below, so it holds no value until the spinner
        // reports a selection.
        cxbz.setSelection(0);
        cxbz.setPrompttitle("请选择");
        cxbz.setSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is "是" and maps to "1"; position 1 is "否" and maps to "0".
                if (position == 0) {
                    cxqr = "1";
                } else if (position == 1) {
                    cxqr = "0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void findView() {
        ts_djh = (TitleSpinnerLayout) findViewById(R.id.djh);
        cxbz = (TitleSpinnerLayout) findViewById(R.id.cxbz);
        ht_dwzh = (HorizontalTitleValue) findViewById(R.id.dwzh);
        ht_dwmc = (HorizontalTitleValue) findViewById(R.id.dwmc);
        ht_qsny = (HorizontalTitleValue) findViewById(R.id.cxjkqsny);
        ht_zzny = (HorizontalTitleValue) findViewById(R.id.cxjkzzny);
        ht_cxje = (HorizontalTitleValue) findViewById(R.id.cxje);
        linearLayout_jbxx = (LinearLayout) findViewById(R.id.linearLayout_jbxx);
        sv = (ScrollView) findViewById(R.id.sv);
        but_cx = (Button) findViewById(R.id.but_cx);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_jcdjcx;
    }

    /**
     * Asks for the registration numbers of the unit account stored in BaseApp. A successful reply
     * is handed to handler message 1, which builds the spinner.
     */
    private void httpRequest() {
        mprogressHUD = ProgressHUD.show(JcdjcxActivity.this, "加载中...", false, false, null);
        JSONObject object = new JSONObject();
        try {
            object.put("unitaccnum", BaseApp.getInstance().getUnitaccnum());
        } catch (Exception e) {
            e.printStackTrace();
        }
        api.getCommonYbNk(object.toString(), "5916", "https://gateway.example/miapp/APP_ID.A0314./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("response", response);
                dialogdismiss();
                spxxcxBean = GsonUtils.stringToObject(response, new JcdjcxDjhBean());
                if (spxxcxBean != null) {
                    if (spxxcxBean.getRecode().equals("000000")) {
                        // The handler was created with the activity, so its handleMessage runs on
                        // that thread's looper, where the views can be touched.
                        handler.sendEmptyMessage(1);
                    } else {
                        Toast.makeText(JcdjcxActivity.this, spxxcxBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(JcdjcxActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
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
     * Fetches the details of djhString. A successful reply is handed to handler message 2, which
     * fills the panel and the revoke parameters.
     */
    private void httpRequestJbxx() {
        mprogressHUD = ProgressHUD.show(JcdjcxActivity.this, "加载中...", false, false, null);
        JSONObject object = new JSONObject();
        try {
            object.put("RegNum", djhString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        api.getCommonYbNk(object.toString(), "5916", "https://gateway.example/miapp/APP_ID.A0308./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("response", response);
                dialogdismiss();
                jcdjcxJbxxBean = GsonUtils.stringToObject(response, new JcdjcxJbxxBean());
                if (jcdjcxJbxxBean != null) {
                    if (jcdjcxJbxxBean.getRecode().equals("000000")) {
                        handler.sendEmptyMessage(2);
                    } else {
                        Toast.makeText(JcdjcxActivity.this, jcdjcxJbxxBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(JcdjcxActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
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
     * Builds the revoke body from the selected number, the yes/no flag and the five parameters
     * from the details reply. Fields that are still null are dropped by org.json's put, so, for
     * example, an unset cxqr means no CheckIn key is sent.
     */
    private void httpRequestCx() {
        mprogressHUD = ProgressHUD.show(JcdjcxActivity.this, "撤销中...", false, false, null);
        JSONObject object = new JSONObject();
        try {
            object.put("RegNum", djhString);
            object.put("CheckIn", cxqr);
            object.put("TI_oper", ti_oper);
            object.put("busisub", busisub);
            object.put("busisubd", busisubd);
            object.put("busitype", busitype);
            // check, collurl and lockurl are always sent as empty strings.
            object.put("check", "");
            object.put("collurl", "");
            object.put("dzda_Flag", dzda_Flag);
            object.put("lockurl", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        api.getCommonYbNk(object.toString(), "5868", "https://gateway.example/miapp/APP_ID.A0309./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("response", response);
                dialogdismiss();
                // The revoke reply has the same recode/msg shape, so it is parsed with the details
                // bean class.
                jcdjcxJbxxBean = GsonUtils.stringToObject(response, new JcdjcxJbxxBean());
                if (jcdjcxJbxxBean != null) {
                    if (jcdjcxJbxxBean.getRecode().equals("000000")) {
                        Toast.makeText(JcdjcxActivity.this, "撤销成功!", Toast.LENGTH_SHORT).show();
                        // On success the screen closes and the user returns to the previous one.
                        JcdjcxActivity.this.finish();
                    } else {
                        Toast.makeText(JcdjcxActivity.this, jcdjcxJbxxBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(JcdjcxActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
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

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A fresh list is built on each message, so earlier numbers never linger. The
                    // nested result is flattened in order; for example, groups [[a, b], [c]] give
                    // the three items a, b, c.
                    mList = new ArrayList<>();
                    for (int i = 0; i < spxxcxBean.getResult().size(); i++) {
                        for (int j = 0; j < spxxcxBean.getResult().get(i).size(); j++) {
                            CommonBean bean = new CommonBean();
                            bean.setFormat(spxxcxBean.getResult().get(i).get(j).getFormat());
                            bean.setTitle(spxxcxBean.getResult().get(i).get(j).getTitle());
                            bean.setName(spxxcxBean.getResult().get(i).get(j).getName());
                            bean.setInfo(spxxcxBean.getResult().get(i).get(j).getInfo());
                            mList.add(bean);
                        }
                    }
                    // The scroll view is made visible only when at least one number exists;
                    // otherwise only the toast explains why nothing appears.
                    if (mList.size() != 0) {
                        final String[] title_zllb = new String[mList.size()];
                        for (int j = 0; j < mList.size(); j++) {
                            // Each item's info is both the spinner label and the RegNum later sent
                            // to the server. The array is final because the selection listener
                            // captures it.
                            title_zllb[j] = mList.get(j).getInfo();
                        }
                        ts_djh.setSpinnerAdapter(new TitleSpinnerAdapter(JcdjcxActivity.this,
                                title_zllb));
                        ts_djh.setSelection(0);
                        ts_djh.setPrompttitle("请选择");
                        // The listener is attached after setSelection(0). Every selection it
                        // reports starts a new details request.
                        ts_djh.setSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // The spinner position indexes the same array the adapter was
                                // built from, so label and value always match.
                                djhString = title_zllb[position];
                                jbxxLoaded = false;
                                Log.e("TAG", "---djhString---------" + djhString);
                                httpRequestJbxx();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        sv.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(JcdjcxActivity.this, "该账户暂无登记号", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    // Entries are matched by name, and the last match wins. The stored parameters
                    // are not cleared when the selection changes, so a name missing from the new
                    // reply keeps the value from the previously selected number.
                    for (int i = 0; i < jcdjcxJbxxBean.getResult().size(); i++) {
                        if (jcdjcxJbxxBean.getResult().get(i).getName().equals("BusiPayAmt")) {
                            ht_cxje.setValue(jcdjcxJbxxBean.getResult().get(i).getInfo());
                        }
                        if (jcdjcxJbxxBean.getResult().get(i).getName().equals("TI_BeginDate")) {
                            ht_qsny.setValue(jcdjcxJbxxBean.getResult().get(i).getInfo());
                        }
                        if (jcdjcxJbxxBean.getResult().get(i).getName().equals("TI_EndDate")) {
                            ht_zzny.setValue(jcdjcxJbxxBean.getResult().get(i).getInfo());
                        }
                        if (jcdjcxJbxxBean.getResult().get(i).getName().equals("TI_oper")) {
                            ti_oper = jcdjcxJbxxBean.getResult().get(i).getInfo();
                        }
                        if (jcdjcxJbxxBean.getResult().get(i).getName().equals("TI_oper")) {
                            ti_oper = jcdjcxJbxxBean.getResult().get(i).getInfo();
                        }
                        if (jcdjcxJbxxBean.getResult().get(i).getName().equals("busisub")) {
                            busisub = jcdjcxJbxxBean.getResult().get(i).getInfo();
                        }
                        if (jcdjcxJbxxBean.getResult().get(i).getName().equals("busisubd")) {
                            busisubd = jcdjcxJbxxBean.getResult().get(i).getInfo();
                        }
                        if (jcdjcxJbxxBean.getResult().get(i).getName().equals("busitype")) {
                            busitype = jcdjcxJbxxBean.getResult().get(i).getInfo();
                        }
                        if (jcdjcxJbxxBean.getResult().get(i).getName().equals("dzda_Flag")) {
                            dzda_Flag = jcdjcxJbxxBean.getResult().get(i).getInfo();
                        }
                        // The unit account number and name come from BaseApp rather than from the
                        // reply.
                        ht_dwzh.setValue(BaseApp.getInstance().getUnitaccnum());
                        ht_dwmc.setValue(BaseApp.getInstance().getUnitaccname());
                    }
                    // The panel is revealed and the revoke enabled only after every entry has been
                    // read, so the stored parameters are complete for this reply when the button
                    // becomes usable.
                    linearLayout_jbxx.setVisibility(View.VISIBLE);
                    jbxxLoaded = true;
                    break;
                default:
                    break;
            }
        }
    };
}
