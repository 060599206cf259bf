/*
 * Shows the logged-in user's loan details as a titled list. If BaseApp holds no loan contract
 * number, the screen only shows a notice. Otherwise it posts jkhtbh, zjhm, unitaccnum and flag "0"
 * to the service code "5071" endpoint and fills the list from the response's "result2" array.
 */
package com.melriza.hhhtgjj.ui.dk;

import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.TitleInfoAdapter;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

/**
 * 我的贷款：按登录时取得的借款合同编号查询本人贷款的基本信息
 */
public class DkActivity extends BaseActivity {
    private ListView listView;

    @Override
    protected int getLayout() {
        return R.layout.activity_grdkjbxxcx2;
    }

    @Override
    protected void findView() {
        listView = (ListView) findViewById(R.id.listview);
    }

    @Override
    protected void initParams() {
        setTitle("我的贷款");
        showBackwardView(true);
        showForwardView(false);
        // With an empty contract number no request is made and the list stays empty.
        if (BaseApp.getInstance().getJkhtbh().equals("")) {
            showMsgDialogtishi(this, "当前账户暂无贷款", true);
        } else {
            httpRequest();
        }
    }

    private void httpRequest() {
        // The dialog stays up until one of the callbacks below dismisses it.
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject obj = new JSONObject();
        try {
            obj.put("jkhtbh", BaseApp.getInstance().getJkhtbh());
            obj.put("zjhm", BaseApp.getInstance().getUserId_2());
            obj.put("flag", "0");
            obj.put("unitaccnum", BaseApp.getInstance().getUnitaccnum());
        } catch (Exception e) {
            e.printStackTrace();
        }
        api.getCommonYbNk(obj.toString(), "5071", "https://gateway.example/miapp/YOUR_APP_ID.A0401./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                dialogdismiss();
                try {
                    JSONObject rsp = new JSONObject(response);
                    // Only a recode of "000000" fills the list. Any other code shows the server's
                    // msg, which is an empty toast when msg is absent, since optString returns "".
                    if ("000000".equals(rsp.getString("recode"))) {
                        // "result2" holds a JSON array as a string; Gson maps each element to a
                        // CommonBean for TitleInfoAdapter.
                        List<CommonBean> list = new Gson().fromJson(rsp.getString("result2"), new TypeToken<List<CommonBean>>() {}.getType());
                        listView.setAdapter(new TitleInfoAdapter(DkActivity.this, list));
                    } else {
                        Toast.makeText(DkActivity.this, rsp.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Reached when the body is not JSON, lacks recode or result2, or holds an
                    // array that does not map to CommonBean.
                    Toast.makeText(DkActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // Errors are matched on the exception's text; other kinds of failure close the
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
                // Dismissing here as well closes the dialog whichever callback ends the request.
                dialogdismiss();
                super.onFinished();
            }
        });
    }
}
