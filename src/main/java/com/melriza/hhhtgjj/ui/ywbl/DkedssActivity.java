/*
 * Works out a trial loan quota in two network steps. httpRequestGongtong posts an ID number to a
 * lookup service. Depending on its mode flag, it fills either the borrower fields and balance or
 * the co-borrower account and balance1. httpRequestTes then posts both balances, the ID numbers
 * and the single/joint flag dsrbz to a calculation service, and forwards a successful reply to
 * DkedssresultActivity. The spinner sets dsrbz and, in single mode, starts the borrower lookup
 * with the logged-in user's ID; in joint mode the co-borrower must be looked up successfully after
 * the last edit of its ID field, tracked by suess, before calculating.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.TitleSpinnerAdapter;
import com.melriza.hhhtgjj.bean.more.DkedssBean;
import com.melriza.hhhtgjj.bean.more.DkedssJbxxBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.utils.IDUtils;
import com.melriza.hhhtgjj.view.HorizontalTitleValue;
import com.melriza.hhhtgjj.view.ProgressHUD;
import com.melriza.hhhtgjj.view.TitleSpinnerLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

public class DkedssActivity extends BaseActivity {
   
    private TitleSpinnerLayout dsrdkbz;
    private HorizontalTitleValue tv_jkrgjjzh;
    private HorizontalTitleValue tv_jkrzjlx;
    private HorizontalTitleValue tv_jkrzjhm;
    private EditText gtjkrgjjzh;
    private HorizontalTitleValue gtjkrzjlx;
    private EditText gtjkrzjhm;
    private Button btn_search;

    /**
     * Borrower-count flag sent as LoanNumFlag: "1" for single, "2" for joint. Only the spinner
     * listener sets it.
     */
    private String dsrbz;
    /**
     * Rebuilt as a one-element list on each successful calculation and passed on as the "result"
     * extra.
     */
    private List<DkedssBean> mList;

    /**
     * Co-borrower balance from a joint lookup, sent as BaseNum2. It is cleared whenever the
     * co-borrower ID text changes.
     */
    private String balance1="";
    /**
     * Co-borrower check state: "1" means not confirmed (the ID was edited, or the lookup found an
     * empty account name), and "2" means the last joint lookup succeeded. The search button
     * refuses joint mode while it is "1".
     */
    private String suess;
    private LinearLayout linearLayout_gtjkr;
    private ScrollView sv;
    /**
     * Borrower ID number taken from the single-mode lookup reply. The co-borrower query compares
     * against it to reject the same person.
     */
    private String certinum;
    /**
     * Borrower balance from the single-mode lookup, sent as BaseNum1.
     */
    private String balance="";
    private DkedssJbxxBean dkedssJbxxBean;
    private DkedssBean dkedssBean;
    private Button but_chaxun;

    @Override
    protected void initParams() {
        setTitle("贷款额度试算");
        showBackwardView(true);
        showForwardView(true);
        //根据共同贷款人证件号码获取该共同贷款人职工基本信息
        but_chaxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: empty text, then ID format via IDUtils, then equality with
                // the borrower's looked-up ID. Only input that passes all three is looked up, in
                // joint mode ("2").
                if (gtjkrzjhm.getText().toString().trim().equals("")){
                    Toast.makeText(DkedssActivity.this,"请输入共同借款人证件号码",Toast.LENGTH_SHORT).show();
                }else if (!IDUtils.isIDNumber(gtjkrzjhm.getText().toString().trim())){
                    Toast.makeText(DkedssActivity.this,"共同还款人证件号格式不正确，请重新输入",Toast.LENGTH_SHORT).show();
                }else if (gtjkrzjhm.getText().toString().trim().equals(certinum)){
                    Toast.makeText(DkedssActivity.this,"借款人与共同借款人不能为同一人,请重新输入",Toast.LENGTH_SHORT).show();
                }else {
                    httpRequestGongtong( gtjkrzjhm.getText().toString().trim(),"2");
                }
            }
        });
        gtjkrzjhm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit voids the previous co-borrower lookup: the shown account and balance1
                // are cleared and suess drops back to "1", so the user must query again before
                // calculating.
                gtjkrgjjzh.setText("");
                balance1 = "";
                suess = "1";
            }
        });
        String[] dwbz = {"单人", "双人"};
        TitleSpinnerAdapter adapter = new TitleSpinnerAdapter(this, dwbz);
        dsrdkbz.setSpinnerAdapter(adapter);
        dsrdkbz.setSelection(0);
        dsrdkbz.setPrompttitle("请选择");
        // Index 0 maps to single mode and index 1 to joint mode, matching the order of dwbz.
        dsrdkbz.setSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position==0){
                    dsrbz="1";
                    // Single mode looks up the logged-in user's own ID; the reply fills the
                    // borrower fields, certinum and balance.
                    httpRequestGongtong(BaseApp.getInstance().getUserId_2(),"1");
                    linearLayout_gtjkr.setVisibility(View.GONE);
                }else if (position==1){
                    // Joint mode only reveals the co-borrower section; no request is made until
                    // the query button is pressed.
                    dsrbz="2";
                    gtjkrzjlx.setValue("身份证");
                    linearLayout_gtjkr.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //贷款额度试算
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Single mode calculates at once. Joint mode repeats the ID checks and also
               // requires suess to be "2", meaning a successful co-borrower lookup since the last
               // edit.
               if (dsrbz.equals("1")){//单人
                   httpRequestTes();
               }else {//双人
                   if (gtjkrzjhm.getText().toString().trim().equals("")) {
                       Toast.makeText(DkedssActivity.this, "请输入共同借款人证件号码", Toast.LENGTH_SHORT).show();
                   } else if (!IDUtils.isIDNumber(gtjkrzjhm.getText().toString().trim())) {
                       Toast.makeText(DkedssActivity.this, "共同还款人证件号格式不正确，请重新输入", Toast.LENGTH_SHORT).show();
                   } else if (suess.equals("1")){
                       Toast.makeText(DkedssActivity.this, "请确认共同还款信息是否正确，如不正确请重新查询", Toast.LENGTH_SHORT).show();
                   } else {
                       httpRequestTes();
                   }
               }

            }
        });
    }
    /**
     * Binds the views that initParams attaches listeners to, so it has to run before initParams.
     */
    @Override
    protected void findView() {
        dsrdkbz = (TitleSpinnerLayout) findViewById(R.id.dsrdkbz);
        tv_jkrgjjzh = (HorizontalTitleValue) findViewById(R.id.tv_jkrgjjzh);
        tv_jkrzjlx = (HorizontalTitleValue) findViewById(R.id.tv_jkrzjlx);
        tv_jkrzjhm = (HorizontalTitleValue) findViewById(R.id.tv_jkrzjhm);
        gtjkrgjjzh = (EditText) findViewById(R.id.gtjkrgjjzh);
        gtjkrzjlx = (HorizontalTitleValue) findViewById(R.id.gtjkrzjlx);
        gtjkrzjhm = (EditText) findViewById(R.id.gtjkrzjhm);
        btn_search = (Button) findViewById(R.id.btn_search);
        but_chaxun = (Button)findViewById(R.id.but_chaxun);
        linearLayout_gtjkr = (LinearLayout)findViewById(R.id.linearLayout_gtjkr);
        sv = (ScrollView)findViewById(R.id.sv);

        dsrdkbz.setTextSize(16);
    }
    /**
     * 贷款额度试算接口
     * LoanNumFlag：贷款人数标志 1按单人测算 2按双人测算
     */
    private void httpRequestTes() {
        // Shows a progress HUD that the callbacks below dismiss.
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject params = new JSONObject();
        try {
            params.put("AppType","1");
            params.put("returntype","");
            // BaseNum1 and BaseNum2 carry the borrower's and co-borrower's balances. Switching
            // back to single mode does not clear balance1, so a value from an earlier joint lookup
            // is still sent.
            params.put("BaseNum2",balance1);
            params.put("BaseNum1",balance);
            params.put("accnum", BaseApp.getInstance().getSurplusAccount());
            params.put("RetireAgeType","1");
            params.put("RetLoanMode","");
            params.put("LoanType","");
            params.put("LoanNumFlag",dsrbz);
            params.put("CerId1", BaseApp.getInstance().getUserId_2());
            // CerId2 is read from the co-borrower field in both modes; in single mode it is
            // whatever that hidden field holds.
            params.put("CerId2", gtjkrzjhm.getText().toString().trim());
            params.put("ChkNotNum","");
        } catch (Exception e) {
            e.printStackTrace();
        }
        api.getCommonYbNk(params.toString(), "5091", "https://api.example/miapp/APP_ID.A0418./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("response", response);
                dialogdismiss();
                dkedssBean = GsonUtils.stringToObject(response, new DkedssBean());
                if (dkedssBean != null) {
                    mList = new ArrayList<>();
                    // Only recode "000000" opens the result screen; any other code shows the
                    // server's msg as a toast.
                    if (dkedssBean.getRecode().equals("000000")) {
                        mList.add(dkedssBean);
                        Intent intent = new Intent(DkedssActivity.this, DkedssresultActivity.class);
                        // The ArrayList is cast to Serializable so DkedssresultActivity can read
                        // it back with getSerializableExtra("result").
                        intent.putExtra("result", (Serializable) mList);
                        startActivity(intent);
                    } else {
                        Toast.makeText(DkedssActivity.this, dkedssBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(DkedssActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // Errors are told apart by the text of ex.toString(). Only connection and timeout
                // errors get a message; others show nothing here.
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                // dialogdismiss is called again here, after onSuccess or onError has already
                // called it.
                dialogdismiss();
                super.onFinished();
            }
        });
    }
    /**
     * dubui picks how the reply is used. "1" fills the borrower side from the user's own ID; any
     * other value treats certinum as a co-borrower's ID.
     */
    private void httpRequestGongtong(String certinum, final String dubui) {
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject params = new JSONObject();
        try {
            params.put("certinum",certinum);
            params.put("accnum2","");
            params.put("certinum2","");
            params.put("TI_accnum","");
        } catch (Exception e) {
            e.printStackTrace();
        }
        api.getCommonYbNk(params.toString(), "5041", "https://api.example/miapp/APP_ID.A0419./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("response", response);
                dialogdismiss();
                dkedssJbxxBean = GsonUtils.stringToObject(response, new DkedssJbxxBean());
                if (dkedssJbxxBean != null) {
                    if (dkedssJbxxBean.getRecode().equals("000000")) {
                            if (dubui.equals("1")) {//单人

                                // Each reply item is a name/info pair, and only non-empty info
                                // overwrites a field. If a name appears twice, the field keeps its
                                // last non-empty value.
                                for (int i = 0; i < dkedssJbxxBean.getResult().size(); i++) {
                                    if (dkedssJbxxBean.getResult().get(i).getName().equals("certinum") && (!(dkedssJbxxBean.getResult().get(i).getInfo().equals("")))) {
                                        DkedssActivity.this.certinum = dkedssJbxxBean.getResult().get(i).getInfo();
                                        tv_jkrzjhm.setValue(dkedssJbxxBean.getResult().get(i).getInfo());
                                    }
                                    if (dkedssJbxxBean.getResult().get(i).getName().equals("TI_accnum") && (!(dkedssJbxxBean.getResult().get(i).getInfo().equals("")))) {
                                        tv_jkrgjjzh.setValue(dkedssJbxxBean.getResult().get(i).getInfo());
                                    }
                                    if (dkedssJbxxBean.getResult().get(i).getName().equals("balance") && (!(dkedssJbxxBean.getResult().get(i).getInfo().equals("")))) {
                                        balance = dkedssJbxxBean.getResult().get(i).getInfo();
                                    }

                                    // The borrower's ID type label is set on every pass of the
                                    // loop. The form below is shown only after a successful single
                                    // lookup.
                                    tv_jkrzjlx.setValue("身份证");
                                }

                                sv.setVisibility(View.VISIBLE);

                            } else {

                                // Starts by assuming the co-borrower is confirmed, then drops back
                                // to "1" if an accname item has empty info, with a toast saying
                                // the ID is not a paying employee.
                                suess = "2";
                                for (int i = 0; i < dkedssJbxxBean.getResult().size(); i++) {
                                    if (dkedssJbxxBean.getResult().get(i).getName().equals("accname") && dkedssJbxxBean.getResult().get(i).getInfo().equals("")) {
                                        Toast.makeText(DkedssActivity.this, gtjkrzjhm.getText().toString().trim() + "不是缴存职工，请核对后重新输入", Toast.LENGTH_SHORT).show();
                                        suess = "1";
                                    }
                                    if (dkedssJbxxBean.getResult().get(i).getName().equals("TI_accnum") && (!(dkedssJbxxBean.getResult().get(i).getInfo().equals("")))) {
                                        // Writing the account into gtjkrgjjzh does not trigger the
                                        // watcher, which listens only on gtjkrzjhm, so suess keeps
                                        // the value set in this loop.
                                        gtjkrgjjzh.setText(dkedssJbxxBean.getResult().get(i).getInfo());
                                    }
                                    // The balance is read from the item named balance1 here, not
                                    // from balance as in single mode.
                                    if (dkedssJbxxBean.getResult().get(i).getName().equals("balance1") && (!(dkedssJbxxBean.getResult().get(i).getInfo().equals("")))) {
                                        balance1 = dkedssJbxxBean.getResult().get(i).getInfo();
                                    }
                                }
                            }

                    } else {
                        Toast.makeText(DkedssActivity.this, dkedssJbxxBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(DkedssActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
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

    @Override
    protected int getLayout() {
        return R.layout.activity_dkedss;
    }


}
