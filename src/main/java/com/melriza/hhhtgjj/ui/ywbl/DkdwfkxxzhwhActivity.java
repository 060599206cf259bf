/*
 * Shows and edits the payment account details for the withholding unit whose number is held in
 * BaseApp, then submits the change as a business declaration. Opening the screen starts a chain of
 * three requests: httpRequestSbcx checks for pending declarations of the same flow,
 * httpRequestGetSlh fetches an instance value, and httpRequestTes loads the current account
 * details into the form. The submit button runs httpRequestGongtong. It sends the edited values
 * together with the instance and the old values that the load chain stored in fields. A submission
 * therefore carries complete data only after that chain has finished.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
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

public class DkdwfkxxzhwhActivity extends BaseActivity {
    private HorizontalTitleValue dkdwbh;
    private EditText dwmc,skr,skyh,skzh,lhh;
    private Button btn_search;
    /**
     * Parsed response of the instance request, kept only to read the return code, message and
     * instance.
     */
    private GetSlhBean getSlhBean;
    private DkdwfkxxwhBean dkdwfkxxwhBean;
    /**
     * instance is sent as "slh" on submission; the old* values hold the details as loaded, so the
     * submission can send each old value beside its edited one.
     */
    private String instance,oldbankname,oldbankaccnum,oldbankcerid,oldpayee,oldunitaccname;
    /**
     * Made visible only after the current details have loaded with a success code.
     */
    private ScrollView sv;
    @Override
    protected int getLayout() {
        return R.layout.activity_dkdwfkxxwh;
    }

    @Override
    protected void initParams() {
        setTitle("代扣单位付款账户信息维护");
        showBackwardView(true);
        showForwardView(false);
        // The same unit number is sent as unitdednum by both the load request and the submit
        // request.
        dkdwbh.setValue(BaseApp.getInstance().getDkdwbh());
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in form order, and the first empty field shows its prompt and stops
                // the click; trimming makes a field holding only spaces count as empty.
                if(dwmc.getText().toString().trim().equals("")){
                    Toast.makeText(DkdwfkxxzhwhActivity.this, "请输入单位名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(skr.getText().toString().trim().equals("")){
                    Toast.makeText(DkdwfkxxzhwhActivity.this, "请输入收款人", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(skyh.getText().toString().trim().equals("")){
                    Toast.makeText(DkdwfkxxzhwhActivity.this, "请输入收款银行", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(skzh.getText().toString().trim().equals("")){
                    Toast.makeText(DkdwfkxxzhwhActivity.this, "请输入收款账号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(lhh.getText().toString().trim().equals("")){
                    Toast.makeText(DkdwfkxxzhwhActivity.this, "请输入联行号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reached only when all five fields have non-blank text.
                httpRequestGongtong();
            }
        });
        // Runs on every opening, so the form is filled only if no pending declaration is found.
        httpRequestSbcx();
    }

    @Override
    protected void findView() {
        dkdwbh = findViewById(R.id.dkdwbh1);
        dwmc = findViewById(R.id.dwmc);
        skr = findViewById(R.id.skr);
        skyh = findViewById(R.id.skyh);
        skzh = findViewById(R.id.skzh);
        lhh = findViewById(R.id.lhh);
        btn_search = findViewById(R.id.btn_search);
        sv = findViewById(R.id.sv);
    }
    /**
     * Second step of the load chain, reached only when the pending-declaration query returns no
     * rows; on success it stores instance and moves on to loading the details.
     */
    private void httpRequestGetSlh(){
        mprogressHUD = ProgressHUD.show(DkdwfkxxzhwhActivity.this, "加载中...", false, false, null);
        JSONObject params = new JSONObject();
        api.getCommonYbNk(params.toString(), "5064", "https://app-gateway.example/miapp/App00047100.A0501./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("response",result);
                getSlhBean = GsonUtils.stringToObject(result,new GetSlhBean());
                if(getSlhBean != null){
                    // This service signals success with "000000", while the query and submit
                    // services use "0".
                    if(getSlhBean.getRecode().equals("000000")){
                        mprogressHUD.dismiss();
                        instance = getSlhBean.getInstance();
                        httpRequestTes();
                    }else {
                        mprogressHUD.dismiss();
                        Toast.makeText(DkdwfkxxzhwhActivity.this, getSlhBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    mprogressHUD.dismiss();
                    Toast.makeText(DkdwfkxxzhwhActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }
            @Override
            public void onError(Throwable throwable, boolean b) {
                // The error type is matched by substring on the throwable's text, so only
                // connection and timeout failures show a message; any other error just closes the
                // progress dialog.
                if (throwable.toString().contains("ConnectException")){
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if(throwable.toString().contains("SocketTimeoutException")){
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                } else {
                    mprogressHUD.dismiss();
                }
                super.onError(throwable, b);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }
    /**
     * Third step of the load chain: it asks for the account details of the current withholding
     * unit and copies them into both the edit fields and the old* fields.
     */
    private void httpRequestTes(){
        mprogressHUD = ProgressHUD.show(DkdwfkxxzhwhActivity.this, "加载中...", false, false, null);
        JSONObject params = new JSONObject();
        try {
            params.put("unitdednum",BaseApp.getInstance().getDkdwbh());
        }catch (Exception e){
            e.printStackTrace();
        }
        api.getCommonYbNk(params.toString(), "5860", "https://app-gateway.example/miapp/App00047100.A0435./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("response",result);
                dkdwfkxxwhBean = GsonUtils.stringToObject(result,new DkdwfkxxwhBean());
                if(dkdwfkxxwhBean != null){
                    // Dismissed before the return code is checked, so both branches below leave no
                    // dialog open.
                    mprogressHUD.dismiss();
                    if(dkdwfkxxwhBean.getRecode().equals("000000")){
                        // Each result entry is a name/info pair matched against five known names;
                        // unknown names are skipped, and a repeated name leaves the last entry's
                        // info in place.
                        for(int i = 0;i < dkdwfkxxwhBean.getResult1().size();i++){
                            if(dkdwfkxxwhBean.getResult1().get(i).getName().equals("bankaccnum")){
                                skzh.setText(dkdwfkxxwhBean.getResult1().get(i).getInfo());
                                oldbankaccnum = dkdwfkxxwhBean.getResult1().get(i).getInfo();
                            }
                            if(dkdwfkxxwhBean.getResult1().get(i).getName().equals("bankcerid")){
                                lhh.setText(dkdwfkxxwhBean.getResult1().get(i).getInfo());
                                oldbankcerid = dkdwfkxxwhBean.getResult1().get(i).getInfo();
                            }
                            if(dkdwfkxxwhBean.getResult1().get(i).getName().equals("bankname")){
                                skyh.setText(dkdwfkxxwhBean.getResult1().get(i).getInfo());
                                oldbankname = dkdwfkxxwhBean.getResult1().get(i).getInfo();
                            }
                            if(dkdwfkxxwhBean.getResult1().get(i).getName().equals("payee")){
                                skr.setText(dkdwfkxxwhBean.getResult1().get(i).getInfo());
                                oldpayee = dkdwfkxxwhBean.getResult1().get(i).getInfo();
                            }
                            if(dkdwfkxxwhBean.getResult1().get(i).getName().equals("unitaccname")){
                                dwmc.setText(dkdwfkxxwhBean.getResult1().get(i).getInfo());
                                oldunitaccname = dkdwfkxxwhBean.getResult1().get(i).getInfo();
                            }
                        }
                        // The form is shown even if none of the five names appeared, in which case
                        // the fields keep their prior text and the old* values stay unset.
                        sv.setVisibility(View.VISIBLE);
                    }else {
                        Toast.makeText(DkdwfkxxzhwhActivity.this, dkdwfkxxwhBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    mprogressHUD.dismiss();
                    Toast.makeText(DkdwfkxxzhwhActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }
            @Override
            public void onError(Throwable throwable, boolean b) {
                if (throwable.toString().contains("ConnectException")){
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if(throwable.toString().contains("SocketTimeoutException")){
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                } else {
                    mprogressHUD.dismiss();
                }
                super.onError(throwable, b);
            }
            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }
    /**
     * Builds the declaration from the form and the values stored by the load chain, then posts it;
     * a success result closes the screen.
     */
    private void httpRequestGongtong(){
        mprogressHUD = ProgressHUD.show(DkdwfkxxzhwhActivity.this, "提交中...", false, false, null);
        JSONObject params = new JSONObject();
        try {
            // Edited values are sent trimmed under new* keys, each paired with the old* key set
            // when the details were loaded.
            params.put("newunitaccname",dwmc.getText().toString().trim());
            params.put("qdbs","app");
            params.put("yhbs","1");
            params.put("isScan","0");
            params.put("newbankaccnum",skzh.getText().toString().trim());
            params.put("slh",instance);
            params.put("newbankname",skyh.getText().toString().trim());
            params.put("wtlcbh","WFDKDWFKZHWH");
            params.put("jglx","0");
            params.put("rwlx","1");
            params.put("oldbankcerid",oldbankcerid);
            params.put("oldbankaccnum",oldbankaccnum);
            params.put("newpayee",skr.getText().toString().trim());
            params.put("oldpayee",oldpayee);
            params.put("title","代扣单位付款账户信息维护");
            params.put("oldunitaccname",oldunitaccname);
            params.put("dzda_Flag", "");
            params.put("oldbankname",oldbankname);
            params.put("newbankcerid",lhh.getText().toString().trim());
            // sbrzjhm and sbrzh both take the unit account number here.
            params.put("sbrzjhm", BaseApp.getInstance().getUnitaccnum());
            params.put("sbrzh", BaseApp.getInstance().getUnitaccnum());
            params.put("sbrxm", BaseApp.getInstance().getJbrxm());
            params.put("unitdednum",BaseApp.getInstance().getDkdwbh());
        }catch (Exception e){
            e.printStackTrace();
        }
        // params2 is the envelope of the declaration, and the business data goes inside it as the
        // string under "ywsj".
        JSONObject params2 = new JSONObject();
        try {
            params2.put("qdbs", "app");
            params2.put("yhbs", "1");
            params2.put("rwlx", "1");
            params2.put("isScan", "0");
            params2.put("title", "代扣单位付款账户维护");
            params2.put("zdjg", "");
            params2.put("slh", instance);
            params2.put("wtlcbh", "WFDKDWFKZHWH");
            params2.put("jglx", "0");
            // ywsj is params serialized to text, so the business fields reach the server as a JSON
            // string rather than a nested object.
            params2.put("ywsj", params.toString());
            params2.put("sbrxm", BaseApp.getInstance().getJbrxm());
            params2.put("sbrzjhm", BaseApp.getInstance().getUnitaccnum());
            params2.put("sbrzh", BaseApp.getInstance().getUnitaccnum());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.getCommonYbNk(params2.toString(), "9901", "https://app-gateway.example/miapp/App00047100.A8801./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("response",result);
                // The dialog is closed before parsing, and onFinished closes it again.
                dialogdismiss();
                try {
                    JSONObject rsp = new JSONObject(result);
                    if (rsp.has("returnCode")){
                        String returnCode = rsp.getString("returnCode");
                        // The message stays null when the response has no "message" key, and that
                        // null is what the custom toast gets.
                        String message = null;
                        if (rsp.has("message")){
                            message = rsp.getString("message");
                        }
                        // The string "0" is the only success value; any other code shows the
                        // server's message in a longer custom toast.
                        if (returnCode.equals("0")){
                            Toast.makeText(DkdwfkxxzhwhActivity.this,"提交成功!",Toast.LENGTH_SHORT).show();
                            finish();
                        }else {
                            Utils.showMyToast(DkdwfkxxzhwhActivity.this, message,5000);
                        }
                    }else {
                        Toast.makeText(DkdwfkxxzhwhActivity.this,"网络请求失败！",Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e) {
                    Toast.makeText(DkdwfkxxzhwhActivity.this,"网络请求失败！",Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }
            @Override
            public void onError(Throwable throwable, boolean b) {
                dialogdismiss();
                // Unlike the load requests, this handler closes the dialog first, so the two
                // branches only pick the message.
                if (throwable.toString().contains("ConnectException")){
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if(throwable.toString().contains("SocketTimeoutException")){
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(throwable, b);
            }
            @Override
            public void onFinished() {
                dialogdismiss();
                super.onFinished();
            }
        });
    }
    /**
     * First step of the load chain: it looks up declarations of this flow in states 0 or 1 for the
     * current account and lets the load go on only if there are none.
     */
    private void httpRequestSbcx(){
        // This local variable hides the inherited mprogressHUD, so the callbacks close this dialog
        // even if the field points to a later one.
        final ProgressHUD mprogressHUD = ProgressHUD.show(DkdwfkxxzhwhActivity.this, "请稍等...", false, false, null);
        JSONObject params = new JSONObject();
        try {
            params.put("sbrzh", BaseApp.getInstance().getUnitaccnum());
            params.put("sbrzjhm", BaseApp.getInstance().getUserId_2());
            params.put("wtlcbh", "WFDKDWFKZHWH");//委托流程编号
            params.put("sbzt", "0,1");//申报状态
            params.put("pageNo", "");
            // One row is enough, because the caller only tests whether the list is empty.
            params.put("pageSize", "1");
            params.put("yhbs", "");
            params.put("zdjg", "");
            params.put("rwlx", "");
            params.put("jsrq", "");
            params.put("ksrq", "");
        }catch (Exception e){
            e.printStackTrace();
        }
        api.getCommonYbNk(params.toString(), "5057", "https://app-gateway.example/miapp/App00047100.A8802./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("response",result);
                mprogressHUD.dismiss();
                SbcxBean sbcxBean = GsonUtils.stringToObject(result,new SbcxBean());
                if(sbcxBean != null){
                    if(sbcxBean.getReturnCode().equals("0")){
                        // An empty list leads to the instance request; any row means a declaration
                        // is pending, so the screen shows a notice and closes.
                        if(sbcxBean.getData().size() == 0){
                            httpRequestGetSlh();
                        }else {
                            Toast.makeText(DkdwfkxxzhwhActivity.this, "当前账号存在在途的业务办理，不可重复提交", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }else {
                        // A non-"0" code shows the server message and leaves the screen open, with
                        // the form never loaded.
                        Toast.makeText(DkdwfkxxzhwhActivity.this, sbcxBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(DkdwfkxxzhwhActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }
            @Override
            public void onError(Throwable throwable, boolean b) {
                if (throwable.toString().contains("ConnectException")){
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if(throwable.toString().contains("SocketTimeoutException")){
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                } else {
                    mprogressHUD.dismiss();
                }
                super.onError(throwable, b);
            }
            @Override
            public void onFinished() {
                // No dialog handling here, because onSuccess and onError have already dismissed
                // it.
                super.onFinished();
            }
        });
    }
}
