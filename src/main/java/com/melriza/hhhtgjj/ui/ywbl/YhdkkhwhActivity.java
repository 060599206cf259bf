/*
 * Lets the user change the bank account that loan deductions are taken from. It loads option lists
 * and the current deduction details, shows them, then submits a new bank and account number.
 * Loading is a chain: httpRequest fills djzdBean and, only when that succeeds, calls
 * httpRequestTes, which fills spxxcxBean and posts message 1 to handler. The handler therefore
 * runs only after both beans are set; it builds the bank spinner and the detail list and keeps
 * cerid1 and accname1 for the submit. The search button checks the chosen bank and the typed
 * account, then httpRequestTj posts them together with the values the handler kept.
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
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.SpcxAdapter;
import com.melriza.hhhtgjj.adapter.TitleSpinnerAdapter;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.bean.ywbl.DjzdBean;
import com.melriza.hhhtgjj.bean.ywbl.YhdkkhwhBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.ExpandListView;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.utils.Utils;
import com.melriza.hhhtgjj.view.ProgressHUD;
import com.melriza.hhhtgjj.view.TitleSpinnerLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

public class YhdkkhwhActivity extends BaseActivity {
    private ExpandListView list;
    private EditText newdkyhzh;
    private TitleSpinnerLayout newdkyh;
    /**
     * Code of the bank picked in the spinner, taken from infolist, so it is "" while the
     * placeholder entry is selected.
     */
    private String newdkyh1;
    /**
     * Banks for the spinner, one per row of getResult(), with the lbankcode value as info and
     * shortname as title.
     */
    private List<CommonBean> mList;
    /**
     * Rows shown in the detail list, built from getResult1(), with deduction codes replaced by
     * their option titles.
     */
    private List<CommonBean> xList;
    private ScrollView sv;
    private Button search;
    private TextView text_tishi;
    private String bankaccnum;
    private String cerid1;
    private String accname1;


    /**
     * Set by httpRequestTes before message 1 is sent; the handler reads both of its result lists.
     */
    private YhdkkhwhBean spxxcxBean;
    /**
     * Option lists used to turn dedbank and dedflag codes into display titles; filled before
     * httpRequestTes is called.
     */
    private DjzdBean djzdBean;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mList = new ArrayList<>();
                    xList = new ArrayList<>();
                    // A row that has no lbankcode or shortname entry still adds a bean, with that
                    // field left unset.
                    for (int i = 0; i < spxxcxBean.getResult().size(); i++) {
                        CommonBean mBean = new CommonBean();
                        for (int j = 0; j < spxxcxBean.getResult().get(i).size(); j++) {
                            if (spxxcxBean.getResult().get(i).get(j).getName().equals("lbankcode")) {
                                mBean.setInfo(spxxcxBean.getResult().get(i).get(j).getInfo());
                            }
                            if (spxxcxBean.getResult().get(i).get(j).getName().equals("shortname")) {
                                mBean.setTitle(spxxcxBean.getResult().get(i).get(j).getInfo());
                            }
                        }
                        mList.add(mBean);
                    }
                    // One slot larger than mList so that index 0 holds the placeholder; for
                    // example, two banks give arrays of length 3, with banks at 1 and 2.
                    final String[] ss = new String[mList.size() + 1];
                    final String[] infolist = new String[mList.size() + 1];
                    ss[0] = "请选择";
                    infolist[0] = "";
                    for (int i = 1; i <= mList.size(); i++) {
                        ss[i] = mList.get(i - 1).getTitle();
                        infolist[i] = mList.get(i - 1).getInfo();
                    }

                    newdkyh.setSpinnerAdapter(new TitleSpinnerAdapter(YhdkkhwhActivity.this, ss));
                    newdkyh.setSelection(0);
                    newdkyh.setSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Positions in the spinner and in infolist match, so choosing the
                            // placeholder at position 0 sets newdkyh1 to "", which the search
                            // button rejects.
                            newdkyh1 = infolist[position];
                            Log.e("TAG", "--newdkyh1--------" + newdkyh1);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });


                    // Each row becomes one bean, but rows with special names are mapped through
                    // djzdBean first.
                    for (int i = 0; i < spxxcxBean.getResult1().size(); i++) {
                        CommonBean mBean = new CommonBean();
                        // The stored bank code is replaced by the title of the matching agency
                        // bank option. A code with no match adds nothing, so the row is dropped. A
                        // code matching two options adds the same bean twice.
                        if (spxxcxBean.getResult1().get(i).getName().equals("dedbank")) {
                            for (int j = 0; j < djzdBean.getAgencybank_options().size(); j++) {
                                if (spxxcxBean.getResult1().get(i).getInfo().equals(djzdBean.getAgencybank_options().get(j).getInfo())) {
                                    mBean.setTitle(spxxcxBean.getResult1().get(i).getTitle());
                                    mBean.setFormat(spxxcxBean.getResult1().get(i).getFormat());
                                    mBean.setInfo(djzdBean.getAgencybank_options().get(j).getTitle());
                                    mBean.setName(spxxcxBean.getResult1().get(i).getName());
                                    xList.add(mBean);
                                }
                            }
                        } else if (spxxcxBean.getResult1().get(i).getName().equals("dedflag")) {
                            for (int j = 0; j < djzdBean.getDedflag_options().size(); j++) {
                                if (spxxcxBean.getResult1().get(i).getInfo().equals(djzdBean.getDedflag_options().get(j).getInfo())) {
                                    mBean.setTitle(spxxcxBean.getResult1().get(i).getTitle());
                                    mBean.setFormat(spxxcxBean.getResult1().get(i).getFormat());
                                    mBean.setInfo(djzdBean.getDedflag_options().get(j).getTitle());
                                    mBean.setName(spxxcxBean.getResult1().get(i).getName());
                                    xList.add(mBean);
                                }
                            }
                        } else {
                            mBean.setTitle(spxxcxBean.getResult1().get(i).getTitle());
                            mBean.setFormat(spxxcxBean.getResult1().get(i).getFormat());
                            mBean.setInfo(spxxcxBean.getResult1().get(i).getInfo());
                            mBean.setName(spxxcxBean.getResult1().get(i).getName());
                            xList.add(mBean);
                        }
                    }
                    // Reads the values before the removals below and before the contract row is
                    // inserted at index 0. If a name appears more than once, the last one wins; if
                    // it is absent, the field stays null.
                    for (int i=0;i<xList.size();i++) {
                        if (xList.get(i).getName().equals("bankaccnum")) {
                            bankaccnum = xList.get(i).getInfo();
                        }
                        if (xList.get(i).getName().equals("cerid1")) {
                            cerid1 = xList.get(i).getInfo();
                        }
                        if (xList.get(i).getName().equals("accname1")) {
                            accname1 = xList.get(i).getInfo();
                        }
                    }
                    // Walks backwards so that each removal shifts only indexes already visited.
                    // Going forwards, a removal at index 2 would move the next row onto index 2
                    // and skip it.
                    for (int i=xList.size()-1;i>=0;i--) {
                        if (xList.get(i).getName().equals("flag")) {
                            xList.remove(i);
                        } else if (xList.get(i).getName().equals("bankacc")) {
                            xList.remove(i);
                        }
                    }

                    // The hint names the account holder from accname1; it shows "null" when the
                    // response carried no accname1 row.
                    text_tishi.setText("* 温馨提示：请使用开户卡姓名为 "+accname1+" 的一类卡进行变更。");

                    // Adds a contract number row, titled as the loan contract number, at the top
                    // of the list.
                    CommonBean lastBean = new CommonBean();
                    lastBean.setTitle("借款合同编号");
                    lastBean.setInfo(BaseApp.getInstance().getJkhtbh());
                    lastBean.setName("jkhtbh");
                    lastBean.setFormat("");
                    xList.add(0,lastBean);

                    SpcxAdapter adapter = new SpcxAdapter(YhdkkhwhActivity.this, xList);
                    list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // The scroll view is made visible only here, so the form appears after both
                    // requests have succeeded.
                    sv.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };


    @Override
    protected int getLayout() {
        return R.layout.activity_yhdkkhwh;
    }

    @Override
    protected void initParams() {
        setTitle("贷款扣款银行账号变更");
        showBackwardView(true);
        showForwardView(false);
        if(BaseApp.getInstance().getJkhtbh().equals("")){
            showMsgDialogtishi(YhdkkhwhActivity.this,"当前账号不存在贷款，不可办理此项业务!",true);
        }else {
            httpRequest();
        }
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and stop at the first failure. The trimmed account must
                // be 15 to 30 characters long: for example, 14 or 31 characters are rejected,
                // while 15 and 30 pass.
                if(newdkyh1.equals("")){
                    Toast.makeText(YhdkkhwhActivity.this,"请选择新代扣银行",Toast.LENGTH_SHORT).show();
                }else if(newdkyhzh.getText().toString().trim().equals("")){
                    Toast.makeText(YhdkkhwhActivity.this,"请输入新代扣银行账号",Toast.LENGTH_SHORT).show();
                }else if(newdkyhzh.getText().toString().trim().length()>30){
                    Toast.makeText(YhdkkhwhActivity.this,"请输入30位以下的银行帐号",Toast.LENGTH_SHORT).show();
                }else if(newdkyhzh.getText().toString().trim().length()<15){
                    Toast.makeText(YhdkkhwhActivity.this,"请输入15位以上的银行帐号",Toast.LENGTH_SHORT).show();
                }else {
                    httpRequestTj();
                }
            }
        });
    }

    @Override
    protected void findView() {
        list = (ExpandListView) findViewById(R.id.list);
        newdkyhzh = (EditText) findViewById(R.id.newdkyhzh);
        newdkyh = (TitleSpinnerLayout) findViewById(R.id.newdkyh);
        sv = (ScrollView) findViewById(R.id.sv);
        search = (Button) findViewById(R.id.search);
        text_tishi = (TextView) findViewById(R.id.text_tishi);
        // Sets the spinner's text size for this screen.
        newdkyh.setTextSize(18);

    }

    /**
     * Second step of loading. It is called only from httpRequest's success path, so the progress
     * dialog shown there is still open and is dismissed here.
     */
    private void httpRequestTes() {
        JSONObject json = new JSONObject();
        try {
            json.put("loancontrnum", BaseApp.getInstance().getJkhtbh());   //借款编号
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Service code 5429 is sent with only the contract number, to query the current deduction
        // details.
        api.getCommonYbNk(json.toString(), "5429", "https://gateway.example/miapp/YOUR_APP_ID.A0430./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("response", response);
                mprogressHUD.dismiss();
                // The dialog is closed before parsing, so every branch below leaves it closed.
                // Only recode "000000" goes on to build the form.
                spxxcxBean = GsonUtils.stringToObject(response, new YhdkkhwhBean());
                if (spxxcxBean != null) {
                    if (spxxcxBean.getRecode().equals("000000")) {
                        handler.sendEmptyMessage(1);
                    } else {
                        Toast.makeText(YhdkkhwhActivity.this, spxxcxBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(YhdkkhwhActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mprogressHUD.dismiss();
                // The error type is found by matching the exception text. Other errors close the
                // dialog without a message.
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


    /**
     * First step of loading: fetches the option dictionaries with an empty request body.
     */
    private void httpRequest() {
        // This dialog stays open through the chained httpRequestTes call and is closed there on
        // success.
        mprogressHUD = ProgressHUD.show(YhdkkhwhActivity.this, "加载中...", false, false, null);
        JSONObject json = new JSONObject();
        api.getCommonYbNk(json.toString(), "5057", "https://gateway.example/miapp/YOUR_APP_ID.A0801./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("response", response);
                djzdBean = GsonUtils.stringToObject(response, new DjzdBean());
                if (djzdBean!=null){
                    if (djzdBean.getRecode().equals("000000")){
                        // Chained here so that djzdBean is set before spxxcxBean is requested and
                        // the handler uses both.
                        httpRequestTes();
                    }else {
                        mprogressHUD.dismiss();
                        Toast.makeText(YhdkkhwhActivity.this, djzdBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    mprogressHUD.dismiss();
                    Toast.makeText(YhdkkhwhActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }

                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Whatever the error, the dialog ends up dismissed; only connection and timeout
                // errors get a message.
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
     * Submits the change using the same service code as the query, but with a fuller body and a
     * different endpoint.
     */
    private void httpRequestTj() {
        mprogressHUD = ProgressHUD.show(this, "提交中...", false, false, null);
        JSONObject json = new JSONObject();
        try {
            json.put("loancontrnum", BaseApp.getInstance().getJkhtbh());   //借款编号
            // The account is trimmed in the same way as during validation, so the value sent is
            // the one that was checked.
            json.put("bankaccnum", newdkyhzh.getText().toString().trim());//新代扣银行账号
            json.put("instcode", BaseApp.getInstance().getInscode()); //机构编号
            // cerid1 and accname1 come from the detail rows read by the handler.
            json.put("cerid1", cerid1);
            json.put("newagencybank", newdkyh1);
            // A separate account value held by BaseApp, distinct from the new deduction account
            // above.
            json.put("bankacc1", BaseApp.getInstance().getSurplusAccount());
            json.put("accname1", accname1);

            //姓名
        } catch (Exception e) {
            e.printStackTrace();
        }
        api.getCommonYbNk(json.toString(), "5429", "https://gateway.example/miapp/YOUR_APP_ID.A04301./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("response", response);
                // Closes the "提交中..." dialog opened at the start of this method.
                dialogdismiss();
                try {
                    JSONObject object = new JSONObject(response);
                    // A body without recode, or one that fails to parse, is reported as a failed
                    // request.
                    if (object.has("recode")) {
                        String recode = object.getString("recode");
                        String msg;
                        if (object.has("msg")) {
                            msg = object.getString("msg");
                        } else {
                            msg = null;
                        }
                        // Only recode "000000" counts as success, and then the screen closes.
                        if (recode.equals("000000")) {
                            Toast.makeText(YhdkkhwhActivity.this, "维护成功！", Toast.LENGTH_SHORT).show();
                            YhdkkhwhActivity.this.finish();
                        } else {
                            // Server-side rejections show the server's msg, which is null when the
                            // response had no msg field, through Utils.showMyToast with 5000.
                            Utils.showMyToast(YhdkkhwhActivity.this, msg, 5000);
                        }
                    } else {
                        Toast.makeText(YhdkkhwhActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(YhdkkhwhActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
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
}
