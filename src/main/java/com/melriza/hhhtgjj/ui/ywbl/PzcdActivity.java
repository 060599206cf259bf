/*
 * Queries the server for the current account's reprintable voucher and downloads it as a PDF.
 * initParams starts the query. On recode "000000" the parsed response is kept in gftqFxBean, and
 * message 0 makes the handler look for the result entry named "jczmpdfname". Its info value is
 * appended to a fixed URL and passed to Download, which saves the file as "凭证重打.pdf". An
 * unparseable response or a non-success code shows a dialog, and every network error shows a
 * toast.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.more.GftqFxBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.ConnectionChecker;
import com.melriza.hhhtgjj.utils.Download;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * @des 凭证重打
 */
public class PzcdActivity extends BaseActivity {
    /**
     * Written in onSuccess before message 0 is posted, so the handler can read it without a null
     * check on the bean itself.
     */
    private GftqFxBean gftqFxBean;
    private String jczmpdfname;

    @Override
    protected void initParams() {
        setTitle("凭证重打");
        showBackwardView(true);
        showForwardView(true);
        httpRequestQuery();
    }

    /**
     * No views are bound; the screen only triggers the query and the download.
     */
    @Override
    protected void findView() {
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_pzcd;
    }
    /**
     * Returns silently when offline. The account, unit account and institution code all come from
     * BaseApp.
     */
    private void httpRequestQuery() {
        ConnectionChecker checker = new ConnectionChecker(PzcdActivity.this);
        boolean ischecked = checker.Check();
        if (!ischecked) {
            return;
        }
        final ProgressHUD mprogressHUD = ProgressHUD.show(PzcdActivity.this, "加载中...", false, false, null);
        JSONObject json = new JSONObject();
        try {
            json.put("grzh", BaseApp.getInstance().getSurplusAccount());
            json.put("dwzh", BaseApp.getInstance().getUnitaccnum());
            json.put("instcode", BaseApp.getInstance().getInscode());
            json.put("jylx",  "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The second argument passed to getTqhkTj is the AES-encrypted string "0.00".
        api.getTqhkTj(json.toString(),BaseApp.getInstance().aes.encrypt("0.00"), "https://yunwxapp.example/miapp/App00047100.A8090./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG", "response = " + result);
                mprogressHUD.dismiss();
                gftqFxBean = (GftqFxBean) GsonUtils.stringToObject(result, new GftqFxBean());
                // A null bean from GsonUtils leads to a dialog asking the user to go back and
                // enter the screen again.
                if (null != gftqFxBean) {
                    if (gftqFxBean.getRecode().equals("000000")) {
                        handler.sendEmptyMessage(0);
                    } else {
                        showMsgDialogtishi(PzcdActivity.this, gftqFxBean.getMsg(), true);
                    }
                } else {
                    showMsgDialogtishi(PzcdActivity.this, "数据有误,请返回上一界面后重新进入", true);
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Each branch closes the progress dialog itself, because onFinished does not.
                if (ex.toString().contains("ConnectException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                } else {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "获取信息失败，请稍候再试", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (gftqFxBean.getResult() != null) {
                        // Every entry is scanned, so if several are named "jczmpdfname", the last
                        // one wins.
                        for (int i = 0; i < gftqFxBean.getResult().size(); i++) {
                            if (gftqFxBean.getResult().get(i).getName().equals("jczmpdfname")){
                                jczmpdfname=gftqFxBean.getResult().get(i).getInfo();
                            }
                        }
                        // If the entry is missing or has empty info, the toast tells the user
                        // there is nothing to print and no download starts.
                        if (jczmpdfname==null||"".equals(jczmpdfname)){
                            Toast.makeText(PzcdActivity.this, "暂无可打印凭证", Toast.LENGTH_SHORT).show();
                        }else {
                            // For example, info "a.pdf" gives the fixed prefix followed by
                            // "a.pdf".
                            String dpdf = "https://wx.example/miapp/static/newsfiles/00047100/" + jczmpdfname;
                            new Download(PzcdActivity.this, DkListActivity.class,
                                    "下载完成，请到文件管理-呼和浩特公积金文件夹下查找文件！").downloadUpate(dpdf, "凭证重打.pdf");
                        }

                    } else {
                        Toast.makeText(PzcdActivity.this, "获取信息失败，请稍候再试", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };
}
