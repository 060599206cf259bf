/*
 * Takes the borrower's balance and an optional co-borrower's balance and sends them, with account
 * data from BaseApp, to the service code "5091" endpoint. On success it opens DkedssresultActivity
 * with the parsed DkedssBean. A blank borrower balance stops at a toast before any request, and a
 * server error code shows the server's message.
 */
package com.melriza.hhhtgjj.ui.dk;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.more.DkedssBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.ui.ywbl.DkedssresultActivity;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

/**
 * 贷款额度计算（便民服务，无需登录）：按输入的借款人、共同借款人公积金余额试算，结果在 DkedssresultActivity 显示
 */
public class DkedjsActivity_new extends BaseActivity {
    private EditText etYe;
    private EditText etGtye;
    private Button btnSs;

    @Override
    protected int getLayout() {
        return R.layout.activity_dkedjs_new;
    }

    @Override
    protected void findView() {
        etYe = (EditText) findViewById(R.id.dkedjs_ye);
        etGtye = (EditText) findViewById(R.id.dkedjs_gtye);
        btnSs = (Button) findViewById(R.id.dkedjs_ss);
    }

    @Override
    protected void initParams() {
        setTitle("贷款额度计算");
        showBackwardView(true);
        showForwardView(false);
        btnSs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the borrower balance is required; whether the co-borrower field is blank
                // decides single or two-person mode.
                if (etYe.getText().toString().trim().equals("")) {
                    Toast.makeText(DkedjsActivity_new.this, "请输入借款人公积金账户余额", Toast.LENGTH_SHORT).show();
                } else {
                    httpRequest();
                }
            }
        });
    }

    /**
     * 贷款额度试算接口，LoanNumFlag：1按单人测算 2按双人测算
     */
    private void httpRequest() {
        // Shown before the params are built; every callback closes it.
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        String gtye = etGtye.getText().toString().trim();
        JSONObject params = new JSONObject();
        try {
            params.put("AppType", "1");
            params.put("BaseNum1", etYe.getText().toString().trim());
            // Sent even when blank, as an empty string.
            params.put("BaseNum2", gtye);
            // For example, an empty co-borrower field gives "1" (single person) and "30000" gives
            // "2" (two people); both balances are sent as the typed text, not as numbers.
            params.put("LoanNumFlag", gtye.equals("") ? "1" : "2");
            params.put("accnum", BaseApp.getInstance().getSurplusAccount());
            params.put("CerId1", BaseApp.getInstance().getUserId_2());
        } catch (Exception e) {
            e.printStackTrace();
        }
        api.getCommonYbNk(params.toString(), "5091", "https://api.example/miapp/APP_ID.A0418./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                dialogdismiss();
                // A null result from GsonUtils is treated as an unreadable body.
                DkedssBean bean = GsonUtils.stringToObject(response, new DkedssBean());
                if (bean == null) {
                    Toast.makeText(DkedjsActivity_new.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                } else if (bean.getRecode().equals("000000")) {
                    List<DkedssBean> list = new ArrayList<>();
                    list.add(bean);
                    Intent intent = new Intent(DkedjsActivity_new.this, DkedssresultActivity.class);
                    // The result screen reads a one-element list of DkedssBean under "result"; the
                    // cast selects the Serializable overload of putExtra.
                    intent.putExtra("result", (Serializable) list);
                    startActivity(intent);
                } else {
                    Toast.makeText(DkedjsActivity_new.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // Only connection and timeout failures get a message.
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
}
