/*
 * Shows the rows found by DkdwhkdjcxActivity and lets the user withdraw that registration.
 * initParams reads the list and registration number from the intent extras, binds the list to an
 * ExpandListView through DkdwhkdjssAdapter, and wires the submit button to httpRequestTes. A
 * response with recode "000000" shows a success toast and returns to DkListActivity; any other
 * response keeps the user on this screen.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.DkdwhkdjssAdapter;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.bean.more.DkdwhkdjcxBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.ExpandListView;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

public class DkdwhkdjcxResultActivity extends BaseActivity {

    private ScrollView sv;
    private ExpandListView expandlistview;
    private Button btnTj;
    @Override
    protected void initParams() {
        setTitle("代扣单位还款登记撤销");
        showBackwardView(true);
        showForwardView(false);

        // These extras are written by DkdwhkdjcxActivity, which starts this screen only with a
        // non-empty list.
        List<CommonBean> mList = (List<CommonBean>)getIntent().getSerializableExtra("list");
        // Kept as final so the click listener sends the same number that was searched for.
        final String djh = getIntent().getStringExtra("djh");

        DkdwhkdjssAdapter adapter = new DkdwhkdjssAdapter(this, mList);
        expandlistview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        sv.setVisibility(View.VISIBLE);
        btnTj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                httpRequestTes(djh);
            }
        });
    }

    @Override
    protected void findView() {
        sv = (ScrollView)findViewById(R.id.sv);
        expandlistview = (ExpandListView)findViewById(R.id.expandlistview);
        btnTj = (Button)findViewById(R.id.btn_tj);
    }
    /**
     * Sends the account's unit number along with the registration number; the unit number is read
     * from BaseApp at click time and does not come through the intent.
     */
    private void httpRequestTes(String djh) {
        mprogressHUD = ProgressHUD.show(DkdwhkdjcxResultActivity.this, "撤销中...", false, false, null);
        JSONObject json = new JSONObject();
        try {
            json.put("unitnum", BaseApp.getInstance().getDkdwbh());
            json.put("apprnum",djh);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String data = json.toString();
        api.getCommonYbNk(data, "7034", "https://gateway.example/miapp/App00047100.A0431./gateway?state=app",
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
                        dialogdismiss();

                        super.onFinished();
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i("response", response);
                        dialogdismiss();
                        // Any recode other than "000000" leaves the user here with the server's
                        // message, so the same button can retry the withdrawal.
                        DkdwhkdjcxBean dkdwhkdjcxBean = GsonUtils.stringToObject(response, new DkdwhkdjcxBean());                        if (dkdwhkdjcxBean!= null) {
                            if (dkdwhkdjcxBean.getRecode().equals("000000")) {
                                Toast.makeText(DkdwhkdjcxResultActivity.this,"撤销成功",Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(DkdwhkdjcxResultActivity.this,DkListActivity.class);
                                // With FLAG_ACTIVITY_CLEAR_TOP, if DkListActivity is already lower
                                // in the back stack, this screen and the search screen above it
                                // are removed, so Back does not return to the withdrawn record.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else {
                                Toast.makeText(DkdwhkdjcxResultActivity.this, dkdwhkdjcxBean.getMsg(), Toast
                                        .LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(DkdwhkdjcxResultActivity.this, "数据有误,请返回上一界面后重新进入", Toast
                                    .LENGTH_SHORT).show();
                        }
                        super.onSuccess(response);
                    }
                });
    }
    @Override
    protected int getLayout() {
        return R.layout.activity_dkdwhkdjcxresult;
    }
}
