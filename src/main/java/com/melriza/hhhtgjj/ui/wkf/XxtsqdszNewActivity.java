/*
 * Shows and edits a single push channel, the entry named "APP", through one checkbox. initParams
 * wires the submit button and starts the load; the load parses the response with Gson, keeps that
 * entry's id and flag in ids and sendmessage, ticks the checkbox to match and reveals the layout.
 * Submitting sends that one id with "1" or "0" taken from the checkbox, and a success code closes
 * the screen.
 */
package com.melriza.hhhtgjj.ui.wkf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.more.XxqdszBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.utils.MyDialog1;
import com.melriza.hhhtgjj.view.ProgressHUD;

import org.json.JSONObject;
import org.xutils.x;

public class XxtsqdszNewActivity extends BaseActivity {
    private static String TAG = "XxtsqdszNewActivity";
    private CheckBox checkbox;
    private Button btnSubmit;
    private LinearLayout layout;
    /**
     * Hold the "APP" channel's id and flag from the load; ids stays empty if no such entry
     * arrives, and sendmessage is overwritten from the checkbox on submit.
     */
    private String ids = "";
    private String sendmessage = "";
    public ProgressHUD mProgressHUD;
    protected MyDialog1 dialog;

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle("消息通知渠道设置");
        // btnSubmit is assigned in findView, so this relies on findView having run before
        // initParams.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpRequestTj();
            }
        });
        httpRequestToken();
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void findView() {
        // title is not declared in this class, so it is a field inherited from BaseActivity.
        title = (TextView) findViewById(R.id.title);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        layout = (LinearLayout) findViewById(R.id.layout);
    }

    /**
     * 获取消息推送渠道设置
     */
    private void httpRequestToken() {
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        api.getXxtsqdsz("5360", "https://api.example/miapp/App00047100.A3302./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("response", response);
                // A null bean, meaning the response could not be mapped, gets a toast asking the
                // user to go back and enter the screen again.
                XxqdszBean bean = GsonUtils.stringToObject(response, new XxqdszBean());
                if (bean != null) {
                    if (bean.getRecode().equals("000000")) {
                        // Only the "APP" channel is shown on this screen
                        for (int i = 0; i < bean.getResult().size(); i++) {
                            if (bean.getResult().get(i).getPidname().equals("APP")) {
                                sendmessage = bean.getResult().get(i).getSendmessage();
                                ids = bean.getResult().get(i).getId();
                                if (sendmessage.equals("1")) {
                                    checkbox.setChecked(true);
                                } else {
                                    checkbox.setChecked(false);
                                }
                            }
                        }
                        layout.setVisibility(View.VISIBLE);
                    } else {
                        // Other recodes show the server msg without revealing the layout.
                        Toast.makeText(XxtsqdszNewActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(XxtsqdszNewActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);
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

    /**
     * 消息推送渠道设置
     */
    private void httpRequestTj() {
        mprogressHUD = ProgressHUD.show(this, "提交中...", false, false, null);
        // The checkbox state, not the loaded flag, is what gets sent, paired with the single id
        // from the load. Example: the entry loaded with "0", the user ticks the box, and the
        // request carries that entry's id with sendmessage "1".
        if (checkbox.isChecked()) {
            sendmessage = "1";
        } else {
            sendmessage = "0";
        }
        api.getXxtsqdszTj(ids, sendmessage, "5360","https://api.example/miapp/App00047100.A3301./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("response", response);
                dialogdismiss();
                try {
                    JSONObject json = new JSONObject(response);
                    Log.i(TAG, "json = " + json.toString());
                    String recode = null;
                    String msg = null;
                    if (json.has("recode")) {
                        recode = json.getString("recode");
                        if (json.has("msg"))
                            msg = json.getString("msg");
                        // On "000000" a success toast is shown and the screen closes; the two
                        // codes below show msg with the slide transition, and any other code just
                        // shows msg.
                        if (recode.equals("000000")) {
                            mprogressHUD.dismiss();
                            Toast.makeText(XxtsqdszNewActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else if (recode.equals("299998") || recode.equals("100002")) {
                            mprogressHUD.dismiss();
                            Toast.makeText(XxtsqdszNewActivity.this, msg, Toast.LENGTH_SHORT).show();
                            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                        } else {
                            mprogressHUD.dismiss();
                            Toast.makeText(XxtsqdszNewActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        mprogressHUD.dismiss();
                        Toast.makeText(XxtsqdszNewActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    mprogressHUD.dismiss();
                    Toast.makeText(XxtsqdszNewActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // Network failures are identified from the throwable's text, a connection failure
                // or a socket timeout; other errors get no toast.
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

    /**
     * 显示提示信息对话框
     */
    protected void showMsgDialog1(Activity activity, String details) {
        // Builds a dialog that back presses and outside touches cannot close; its only button
        // dismisses it and finishes the activity.
        dialog = new MyDialog1(activity);
        dialog.setTitle("提示");
        dialog.setMessage(details);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setYesOnclickListener("我知道了", new MyDialog1.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_xxtsqdsznew;
    }
}
