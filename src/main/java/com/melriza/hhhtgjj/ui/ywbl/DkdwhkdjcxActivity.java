/*
 * Looks up a registration number for the unit tied to the current account, flattens the grouped
 * result into one list and opens DkdwhkdjcxResultActivity with it. initParams first checks that
 * the account has a unit number and, if so, fetches option data into djzdBean. The search button
 * then calls httpRequest, whose success callback stores dwdjhBean and posts message 1 to handler.
 * The handler builds mList from dwdjhBean, replaces retmode codes with option titles, and then
 * either shows a toast or starts the result screen. The two requests run on their own, so the
 * option data is only applied if it arrived before the search result.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.bean.ywbl.DjzdBean;
import com.melriza.hhhtgjj.bean.ywbl.DwdjhBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.view.HorizontalTitleValue;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

/**
 * initParams uses the views assigned in findView, so findView must have run before it.
 */
public class DkdwhkdjcxActivity extends BaseActivity {

    /**
     * The trimmed text of this field is both the apprnum request parameter and the djh extra
     * passed to the result screen.
     */
    private EditText djh;
    private HorizontalTitleValue tv_dkdwbh;
    private HorizontalTitleValue tv_dkdwmc;
    private Button btn_search;

    private String djhString;
    /**
     * Parsed search response; it is written in the network callback and read by the handler after
     * message 1.
     */
    private DwdjhBean dwdjhBean;
    /**
     * Flattened rows for the result screen; message 1 rebuilds it from scratch, so rows from an
     * earlier search never carry over.
     */
    private List<CommonBean> mList;
    /**
     * Option data from httpRequestDjzd; it stays null until that request's success callback
     * assigns it, and while null the retmode rows keep their raw code.
     */
    private DjzdBean djzdBean;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what){
                case 1:
                    if (dwdjhBean != null){
                        mList = new ArrayList<>();
                        // Each group in getResult() adds all of its items in order; for a result
                        // of [[a, b, c], [d]] the list becomes a, b, c, d, where c and d get
                        // format "dkmx" and a and b keep their own format.
                        for (int i = 0; i < dwdjhBean.getResult().size();i++ ){
                            for (int j = 0;j < dwdjhBean.getResult().get(i).size();j++){
                                //每组最后一项使用 dkmx 格式
                                if (j == dwdjhBean.getResult().get(i).size() - 1){
                                    CommonBean commonBean = new CommonBean();
                                    commonBean.setTitle(dwdjhBean.getResult().get(i).get(j).getTitle());
                                    commonBean.setName(dwdjhBean.getResult().get(i).get(j).getName());
                                    commonBean.setInfo(dwdjhBean.getResult().get(i).get(j).getInfo());
                                    commonBean.setFormat("dkmx");
                                    mList.add(commonBean);
                                }else {
                                    CommonBean commonBean = new CommonBean();
                                    commonBean.setTitle(dwdjhBean.getResult().get(i).get(j).getTitle());
                                    commonBean.setName(dwdjhBean.getResult().get(i).get(j).getName());
                                    commonBean.setInfo(dwdjhBean.getResult().get(i).get(j).getInfo());
                                    commonBean.setFormat(dwdjhBean.getResult().get(i).get(j).getFormat());
                                    mList.add(commonBean);
                                }
                            }
                        }
                    }
                    //将还款方式代码转换为名称
                    for (int i = 0; i < mList.size();i++){
                        if (djzdBean != null && mList.get(i).getName().equals("retmode")){
                            for (int j = 0; j < djzdBean.getDkhkfs_options().size(); j++){
                                if (djzdBean.getDkhkfs_options().get(j).getInfo().equals(mList.get(i).getInfo())){
                                    mList.get(i).setInfo(djzdBean.getDkhkfs_options().get(j).getTitle());
                                }
                            }
                        }
                    }

                    // A result with no groups, or with only empty groups, shows a toast instead of
                    // opening the result screen.
                    if (mList.size() == 0){
                        Toast.makeText(DkdwhkdjcxActivity.this,"暂无数据",Toast.LENGTH_SHORT).show();
                    }else {
                        Intent mIntent = new Intent(DkdwhkdjcxActivity.this, DkdwhkdjcxResultActivity.class);
                        // The list is passed as a Serializable extra, so CommonBean has to be
                        // serializable for the result screen to read it back.
                        mIntent.putExtra("list", (Serializable) mList);
                        mIntent.putExtra("djh",djh.getText().toString().trim());
                        startActivity(mIntent);
                    }
                    break;

            }
        }
    };

    @Override
    protected void initParams() {
        setTitle("代扣单位还款登记撤销");
        showBackwardView(true);
        showForwardView(false);
        // An empty unit number means this screen has nothing to work with, so the dialog is shown
        // and the option lookup is skipped, but the search button below is still wired.
        if (BaseApp.getInstance().getDkdwbh().equals("")) {
            showMsgDialogtishi(DkdwhkdjcxActivity.this, "当前账户不存在代扣单位编号", true);
        }else {
                httpRequestDjzd();      //还款方式

        }
        tv_dkdwbh.setValue(BaseApp.getInstance().getDkdwbh());
        tv_dkdwmc.setValue(BaseApp.getInstance().getUnitaccname());
        // Empty or whitespace-only input is rejected here, so only a non-empty trimmed number
        // reaches httpRequest.
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (djh.getText().toString().trim().equals("")){
                    Toast.makeText(DkdwhkdjcxActivity.this,"请输入登记号",Toast.LENGTH_SHORT).show();
                }else {
                    httpRequest();
                }

            }
        });
    }

    @Override
    protected void findView() {
        djh = (EditText)findViewById(R.id.djh);
        tv_dkdwbh = (HorizontalTitleValue)findViewById(R.id.tv_dkdwbh);
        tv_dkdwmc = (HorizontalTitleValue)findViewById(R.id.tv_dkdwmc);
        btn_search = (Button)findViewById(R.id.btn_search);
    }
    /**
     * Sends the trimmed registration number as apprnum; on recode "000000" it hands off to the
     * handler, and any other recode shows the server's message.
     */
    private void httpRequest() {
        mprogressHUD = ProgressHUD.show(DkdwhkdjcxActivity.this, "请稍等...", false, false, null);
        JSONObject json = new JSONObject();
        try {
            json.put("apprnum", djh.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String data = json.toString();
        api.getCommonYbNk(data, "7034", "https://gateway.example/miapp/App00047100.A3306./gateway?state=app", new
                NetCommonCallBack<String>() {
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        dialogdismiss();
                        // Errors are sorted by the exception's text; any other failure gets no
                        // toast here beyond what the base callback does.
                        if ((ex).toString().contains("ConnectException")) {
                            Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                        } else if ((ex).toString().contains("SocketTimeoutException")) {
                            Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                        }
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        dialogdismiss();
                        super.onFinished();
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i("response", response);
                        dialogdismiss();
                        dwdjhBean = GsonUtils.stringToObject(response, new DwdjhBean());
                        if (dwdjhBean != null) {
                            if (dwdjhBean.getRecode().equals("000000")) {
                                handler.sendEmptyMessage(1);
                            } else {
                                Toast.makeText(DkdwhkdjcxActivity.this, dwdjhBean.getMsg(), Toast
                                        .LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(DkdwhkdjcxActivity.this, "数据有误,请返回上一界面后重新进入", Toast
                                    .LENGTH_SHORT).show();
                        }
                        super.onSuccess(response);
                    }
                });
    }

    /**
     * Fetches the option lists with an empty JSON body; on recode "000000" it closes the progress
     * dialog through mprogressHUD directly, while the other paths use dialogdismiss.
     */
    private void httpRequestDjzd() {
        mprogressHUD = ProgressHUD.show(DkdwhkdjcxActivity.this, "加载中...", false, false, null);
        JSONObject json = new JSONObject();
        final String data = json.toString();
        api.getCommonYbNk(data, "5057", "https://gateway.example/miapp/App00047100.A0801./gateway?state=app",
                new NetCommonCallBack<String>() {

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        dialogdismiss();
                        if ((ex).toString().contains("ConnectException")) {
                            Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                        } else if ((ex).toString().contains("SocketTimeoutException")) {
                            Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                        }
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {

                        super.onFinished();
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i("response", response);
                        // Assigned before the recode check, so a response with another recode
                        // still leaves a non-null djzdBean, whose options the handler will then
                        // use.
                        djzdBean = GsonUtils.stringToObject(response, new DjzdBean());
                        if (djzdBean != null) {
                            if (djzdBean.getRecode().equals("000000")) {
                                mprogressHUD.dismiss();
                            } else {
                                dialogdismiss();
                                Toast.makeText(DkdwhkdjcxActivity.this, djzdBean.getMsg(), Toast
                                        .LENGTH_SHORT).show();
                            }
                        } else {
                            dialogdismiss();
                            Toast.makeText(DkdwhkdjcxActivity.this, "数据有误,请返回上一界面后重新进入", Toast
                                    .LENGTH_SHORT).show();
                        }
                        super.onSuccess(response);
                    }
                });
    }
    @Override
    protected int getLayout() {
        return R.layout.activity_dkdwhkdjcx;
    }
}
