/*
 * Runs a screen that loads a unit's payee, bank and account details, lets the user edit them, and
 * submits the old and new values together. On start, initParams calls httpRequestSbcx only when
 * BaseApp holds a non-empty getDkdwbh value. A clear pending-record check leads to
 * httpRequestGetSlh, which keeps the returned instance and then calls httpRequestTes to fill the
 * five edit fields and the old* fields. The button checks those fields and calls httpRequestTj,
 * which sends instance as slh plus the old* values captured at load time, so submitting relies on
 * that chain having finished. The requests share the inherited mprogressHUD dialog and the
 * instance and old* fields.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.more.DwdkqyBean;
import com.melriza.hhhtgjj.bean.more.GetSlhBean;
import com.melriza.hhhtgjj.bean.ywbl.DkdwfkxxwhBean;
import com.melriza.hhhtgjj.bean.ywbl.SbcxBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.utils.Utils;
import com.melriza.hhhtgjj.view.HorizontalTitleValue;
import com.melriza.hhhtgjj.view.ProgressHUD;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class DwdkxxxgwhActivity extends BaseActivity {

    /**
     * Read only by the handler at the end of the class; it must be set before a what==1 message
     * arrives, because the loop there reads its result1 list directly.
     */
    private DwdkqyBean dwdkqyBean;
    /**
     * Holds the parsed response of httpRequestTes; its result1 list is a series of name/info pairs
     * rather than fixed fields.
     */
    private DkdwfkxxwhBean dkdwfkxxwhBean;
    /**
     * The old* values are filled by httpRequestTes and sent back by httpRequestTj next to the
     * edited values; instance is set by httpRequestGetSlh and sent as slh. Any of them stays null
     * if its entry never arrives.
     */
    private String oldbankcerid,oldbankaccnum,oldbankname,oldpayee,oldunitaccname,instance;
    /**
     * Made visible only when httpRequestTes gets the "000000" code, so the form appears only after
     * a successful load.
     */
    private ScrollView sv;
    private HorizontalTitleValue tvDkdwbh;
    private EditText etDwmc,etSkr,etSkyh,etSkzh,etLhh;
    private GetSlhBean getSlhBean;
    private Button btnSearch;
    @Override
    protected void initParams() {
        setTitle("代扣单位信息修改维护");
        showBackwardView(true);
        showForwardView(false);

        // An empty number shows a dialog and starts no request, so the form is never filled and
        // the chain that sets instance never runs.
        if (BaseApp.getInstance().getDkdwbh().equals("")){
            showMsgDialogtishi(this, "当前账户不存在代扣单位编号", true);
        }else {
            httpRequestSbcx();
        }

        // Set in both branches, so an empty number is shown as a blank value.
        tvDkdwbh.setValue(BaseApp.getInstance().getDkdwbh());

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run top to bottom and stop at the first empty field with its own toast;
                // trimming makes a value like "  " count as empty. Only when all five fields have
                // text is httpRequestTj called.
                if (etDwmc.getText().toString().trim().equals("")){
                    Toast.makeText(DwdkxxxgwhActivity.this,"请输入单位名称",Toast.LENGTH_SHORT).show();
                }else if (etSkr.getText().toString().trim().equals("")){
                    Toast.makeText(DwdkxxxgwhActivity.this,"请输入收款人",Toast.LENGTH_SHORT).show();
                }else if (etSkyh.getText().toString().trim().equals("")){
                    Toast.makeText(DwdkxxxgwhActivity.this,"请输入收款银行",Toast.LENGTH_SHORT).show();
                }else if (etSkzh.getText().toString().trim().equals("")){
                    Toast.makeText(DwdkxxxgwhActivity.this,"请输入收款账号",Toast.LENGTH_SHORT).show();
                }else if (etLhh.getText().toString().trim().equals("")){
                    Toast.makeText(DwdkxxxgwhActivity.this,"请输入联行号",Toast.LENGTH_SHORT).show();
                }else {
                    httpRequestTj();
                }
            }
        });

    }

    @Override
    protected void findView() {
        sv = findViewById(R.id.sv);
        tvDkdwbh = findViewById(R.id.tv_dkdwbh);
        etDwmc = findViewById(R.id.et_dwmc);
        etSkr = findViewById(R.id.et_skr);
        etSkyh = findViewById(R.id.et_skyh);
        etSkzh = findViewById(R.id.et_skzh);
        etLhh = findViewById(R.id.et_lhh);
        btnSearch = findViewById(R.id.btn_search);
    }



    private  void httpRequestTes(){
        // Assigned to the inherited field so that both callbacks below dismiss this same dialog.
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);

        JSONObject jsonObject = new JSONObject();
        try {
            // The unit number from BaseApp is the only key sent.
            jsonObject.put("unitdednum", BaseApp.getInstance().getDkdwbh());
        } catch (Exception e) {
            e.printStackTrace();
        }
        api.getCommonYbNk(jsonObject.toString(),"5860", "https://app.example/miapp/YOUR_APP_ID.A0435./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("response", response);
                // A null result from the parser goes to the else branch with a generic error
                // toast; both branches dismiss the dialog.
                dkdwfkxxwhBean = GsonUtils.stringToObject(response,new DkdwfkxxwhBean());   //对应bean中的名称
                if(dkdwfkxxwhBean != null){
                    mprogressHUD.dismiss();
                    // Only "000000" is treated as success; any other code shows the server message
                    // and leaves the form hidden.
                    if (dkdwfkxxwhBean.getRecode().equals("000000")) {
                        // Each entry is matched by name against five keys, and each match fills
                        // one edit field and its old* copy. An entry matching no key is skipped,
                        // and a repeated name overwrites the earlier value, so the last one wins.
                        for (int i = 0; i < dkdwfkxxwhBean.getResult1().size(); i++) {
                            if (dkdwfkxxwhBean.getResult1().get(i).getName().equals("bankaccnum")) {
                                etSkzh.setText(dkdwfkxxwhBean.getResult1().get(i).getInfo());
                                oldbankaccnum = dkdwfkxxwhBean.getResult1().get(i).getInfo();
                            }
                            if (dkdwfkxxwhBean.getResult1().get(i).getName().equals("bankcerid")) {
                                etLhh.setText(dkdwfkxxwhBean.getResult1().get(i).getInfo());
                                oldbankcerid = dkdwfkxxwhBean.getResult1().get(i).getInfo();
                            }
                            if (dkdwfkxxwhBean.getResult1().get(i).getName().equals("bankname")) {
                                etSkyh.setText(dkdwfkxxwhBean.getResult1().get(i).getInfo());
                                oldbankname = dkdwfkxxwhBean.getResult1().get(i).getInfo();
                            }
                            if (dkdwfkxxwhBean.getResult1().get(i).getName().equals("payee")) {
                                etSkr.setText(dkdwfkxxwhBean.getResult1().get(i).getInfo());
                                oldpayee = dkdwfkxxwhBean.getResult1().get(i).getInfo();
                            }
                            if (dkdwfkxxwhBean.getResult1().get(i).getName().equals("unitaccname")) {
                                etDwmc.setText(dkdwfkxxwhBean.getResult1().get(i).getInfo());
                                oldunitaccname = dkdwfkxxwhBean.getResult1().get(i).getInfo();
                            }
                        }
                        sv.setVisibility(View.VISIBLE);
                    }else {
                        Toast.makeText(DwdkxxxgwhActivity.this, dkdwfkxxwhBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    mprogressHUD.dismiss();
                    Toast.makeText(DwdkxxxgwhActivity.this,"数据有误,请返回上一界面后重新进入",Toast.LENGTH_SHORT).show();
                }


                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only connection and timeout failures get a message here; every error dismisses
                // the dialog.
                if(ex.toString().contains("ConnectException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                }else if(ex.toString().contains("SocketTimeoutException")) {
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

    private  void httpRequestTj(){
        mprogressHUD = ProgressHUD.show(this, "提交中...", false, false, null);

        // Inner business object: new values come from the trimmed edit fields, old values from
        // what httpRequestTes loaded.
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("newunitaccname", etDwmc.getText().toString().trim());
            jsonObject1.put("qdbs", "app");//渠道标识
            jsonObject1.put("yhbs", "1");
            jsonObject1.put("isScan", "0");//是否扫描
            jsonObject1.put("newbankaccnum", etSkzh.getText().toString().trim());
            jsonObject1.put("slh", instance);
            jsonObject1.put("newbankname", etSkyh.getText().toString().trim());
            jsonObject1.put("wtlcbh", "WFDKDWXXXGWH");//委托流程编号
            jsonObject1.put("jglx", "0");//机构类型
            jsonObject1.put("rwlx", "1");//任务类型
            // If a key was missing at load time its old value is null, and org.json's put removes
            // the key for a null value, so that key is left out of the request.
            jsonObject1.put("oldbankcerid",oldbankcerid  );//老联行号
            jsonObject1.put("oldbankaccnum", oldbankaccnum);//老收款账号
            jsonObject1.put("newpayee", etSkr.getText().toString().trim());
            jsonObject1.put("oldpayee",oldpayee  );
            jsonObject1.put("title", "代扣单位信息修改维护");
            jsonObject1.put("oldunitaccname", oldunitaccname);
            jsonObject1.put("dzda_Flag", "");
            jsonObject1.put("oldbankname", oldbankname);
            jsonObject1.put("newbankcerid", etLhh.getText().toString().trim());
            jsonObject1.put("sbrzjhm", BaseApp.getInstance().getUnitaccnum());

            jsonObject1.put("sbrzh", BaseApp.getInstance().getUnitaccnum());
            jsonObject1.put("sbrxm", BaseApp.getInstance().getJbrxm());
            jsonObject1.put("unitdednum", BaseApp.getInstance().getDkdwbh());//代扣单位编号
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Outer envelope repeats several inner keys and carries the inner object as a serialized
        // string under ywsj, not as a nested object.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("qdbs", "app");
            jsonObject.put("yhbs", "1");
            jsonObject.put("rwlx", "1");
            jsonObject.put("isScan","0");
            jsonObject.put("title", "代扣单位信息修改维护");
            jsonObject.put("zdjg", "");
            jsonObject.put("slh", instance);

            jsonObject.put("wtlcbh", "WFDKDWXXXGWH");
            jsonObject.put("jglx", "0");
            jsonObject.put("ywsj", jsonObject1.toString());//业务数据
            jsonObject.put("sbrxm", BaseApp.getInstance().getJbrxm());
            jsonObject.put("sbrzjhm",BaseApp.getInstance().getUnitaccnum());//签到的单位帐号
            jsonObject.put("sbrzh",BaseApp.getInstance().getUnitaccnum());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        api.getCommonYbNk(jsonObject.toString(),"9901", "https://app.example/miapp/YOUR_APP_ID.A8801./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("response", response);
                // Dismissed before parsing so the dialog closes whatever the parse outcome.
                dialogdismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String recode = "";
                    String msg = "";
                    // A missing returnCode leaves recode null, so the equals call below throws and
                    // the catch shows the failure toast. A missing message passes null to
                    // showMyToast.
                    if (jsonObject.has("returnCode")) {
                        recode = jsonObject.getString("returnCode");
                    } else {
                        recode = null;
                    }
                    if (jsonObject.has("message")) {
                        msg = jsonObject.getString("message");
                    } else {
                        msg = null;
                    }
                    // "0" means the submission was accepted: the screen closes. Any other code
                    // keeps the screen open and shows the server message for 5000 ms.
                    if (recode.equals("0")) {

                        Toast.makeText(DwdkxxxgwhActivity.this, "提交成功!", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {

                        Utils.showMyToast(DwdkxxxgwhActivity.this, msg, 5000);

                    }
                }catch (Exception e) {
                    Toast.makeText(DwdkxxxgwhActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }

                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Dismissed here and again in onFinished, which runs on every ending.
                dialogdismiss();
                if(ex.toString().contains("ConnectException")) {


                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                }else if(ex.toString().contains("SocketTimeoutException")) {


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


    private  void httpRequestGetSlh(){
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);

        // No keys are added, so the body sent is "{}".
        JSONObject jsonObject = new JSONObject();


        api.getCommonYbNk(jsonObject.toString(),"5064", "https://app.example/miapp/YOUR_APP_ID.A0501./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("response", response);
                dialogdismiss();
                getSlhBean = GsonUtils.stringToObject(response, new GetSlhBean());
                if (getSlhBean != null) {


                    if (getSlhBean.getRecode().equals("000000")){


                        // Stored before httpRequestTes so the value is ready for submission; the
                        // detail load starts only after this succeeds.
                        instance = getSlhBean.getInstance();
                        httpRequestTes();

                    }else{
                        Toast.makeText(DwdkxxxgwhActivity.this, getSlhBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                }else{
                    Toast.makeText(DwdkxxxgwhActivity.this,"数据有误,请返回上一界面后重新进入",Toast.LENGTH_SHORT).show();
                }


                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                if(ex.toString().contains("ConnectException")) {


                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                }else if(ex.toString().contains("SocketTimeoutException")) {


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
    private void httpRequestSbcx() {

        // The local final variable shadows the inherited field, so these callbacks close this
        // dialog and the field is left untouched.
        final ProgressHUD mprogressHUD = ProgressHUD.show(this, "请稍等...", false, false, null);

        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("sbrzh", BaseApp.getInstance().getUnitaccnum());
            jsonObject1.put("sbrzjhm", BaseApp.getInstance().getUserId_2());
            jsonObject1.put("wtlcbh", "WFDKDWXXXGWH");
            // Asks for records whose sbzt is 0 or 1 with a page size of 1, since one record is
            // enough to decide.
            jsonObject1.put("sbzt", "0,1");
            jsonObject1.put("pageNo", "");
            jsonObject1.put("pageSize", "1");
            jsonObject1.put("yhbs", "");
            jsonObject1.put("zdjg", "");
            jsonObject1.put("rwlx", "");
            jsonObject1.put("jsrq", "");
            jsonObject1.put("ksrq", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        api.getCommonYbNk(jsonObject1.toString(),"5057", "https://app.example/miapp/YOUR_APP_ID.A8802./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("response", response);
                mprogressHUD.dismiss();
                SbcxBean sbcxBean = GsonUtils.stringToObject(response, new SbcxBean());
                if (sbcxBean != null) {


                    // With returnCode "0", an empty data list continues to httpRequestGetSlh; any
                    // record shows the in-progress toast and closes the screen, so no new
                    // submission starts while one exists.
                    if (sbcxBean.getReturnCode().equals("0")) {

                        if (sbcxBean.getData().size()==0){
                            httpRequestGetSlh();

                        }else{
                            Toast.makeText(DwdkxxxgwhActivity.this, "当前账号存在在途的业务办理，不可重复提交", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } else {


                        // A non-"0" code only shows the server message; the chain stops and the
                        // form stays hidden.
                        Toast.makeText(DwdkxxxgwhActivity.this, sbcxBean.getMsg(), Toast.LENGTH_SHORT).show();


                    }
                } else {
                    Toast.makeText(DwdkxxxgwhActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }


                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mprogressHUD.dismiss();
                if (ex.toString().contains("ConnectException")) {
                    mprogressHUD.dismiss();

                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    mprogressHUD.dismiss();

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

    @Override
    protected int getLayout() {
        // Layout id used by BaseActivity for this screen.
        return R.layout.activity_dwdkxxxgwh;
    }


    /**
     * For what==1 it copies five named entries from dwdkqyBean into the edit fields. Unlike
     * httpRequestTes it does not update the old* fields, so a later submission still sends the
     * values loaded at start as the old ones.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Same name matching as httpRequestTes: unmatched names are skipped and the last
                // duplicate wins.
                for (int i = 0; i < dwdkqyBean.getResult1().size(); i++) {
                    if (dwdkqyBean.getResult1().get(i).getName().equals("unitaccname")) {
                        etDwmc.setText(dwdkqyBean.getResult1().get(i).getInfo());
                    }
                    if (dwdkqyBean.getResult1().get(i).getName().equals("payee")) {
                        etSkr.setText(dwdkqyBean.getResult1().get(i).getInfo());
                    }
                    if (dwdkqyBean.getResult1().get(i).getName().equals("bankname")) {
                        etSkyh.setText(dwdkqyBean.getResult1().get(i).getInfo());
                    }
                    if (dwdkqyBean.getResult1().get(i).getName().equals("bankaccnum")) {
                        etSkzh.setText(dwdkqyBean.getResult1().get(i).getInfo());
                    }
                    if (dwdkqyBean.getResult1().get(i).getName().equals("bankcerid")) {
                        etLhh.setText(dwdkqyBean.getResult1().get(i).getInfo());
                    }
                }
            }

        }

        ;
    };
}
