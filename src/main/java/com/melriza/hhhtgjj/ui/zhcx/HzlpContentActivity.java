/*
 * Shows the details of one partner housing project. initParams reads a list of name/info pairs
 * passed in the launching intent under "result" and keeps the "protonum" and "projectname" values.
 * It then posts the protonum as JSON through the shared api helper. The callback parses the reply
 * into HzlpContentBean. When recode is "000000" it copies four named entries into the text views
 * and reveals the hidden layout; otherwise it shows the server message or a generic error toast.
 */
package com.melriza.hhhtgjj.ui.zhcx;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.bean.ywbl.HzlpContentBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

public class HzlpContentActivity extends BaseActivity{
    /**
     * selectProtonum is the only value placed in the request body.
     */
    private String selectProtonum,selectName;
    private List<CommonBean> mList;
    private TextView kfsmc,lpdz,lxdh,dh;
    private LinearLayout layout;

    @Override
    protected void initParams() {
        setTitle("合作楼盘");
        showBackwardView(true);
        showForwardView(true);
        // The launching screen must put a List<CommonBean> under "result", because the loop below
        // dereferences it without a null check.
        mList = (List<CommonBean>) getIntent().getSerializableExtra("result");
        // Each entry is matched by name, so when a name appears twice the later entry's info is
        // the one kept.
        for (int i = 0; i < mList.size(); i++) {
            if ("protonum".equals(mList.get(i).getName())) {
                selectProtonum = mList.get(i).getInfo();
            } else if ("projectname".equals(mList.get(i).getName())) {
                selectName = mList.get(i).getInfo();
            }
        }
        // The request starts as soon as the screen opens, so the loading dialog is the first thing
        // shown.
        httpRequestContent("https://gateway.example/miapp/APP_ID.A0103./gateway?state=app");
    }

    @Override
    protected void findView() {
        kfsmc = (TextView) findViewById(R.id.kfsmc);
        lpdz = (TextView) findViewById(R.id.lpdz);
        lxdh = (TextView) findViewById(R.id.lxdh);
        dh = (TextView) findViewById(R.id.dh);
        layout = (LinearLayout) findViewById(R.id.layout);
    }

    //合作楼盘详情界面
    private void httpRequestContent(String url){
        // The dialog is stored in the inherited mprogressHUD so that dialogdismiss in any callback
        // can close it.
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject object = new JSONObject();
        try{
            // If no protonum was found, org.json's put with a null value removes the key, so the
            // body is sent as an empty object.
            object.put("protonum", selectProtonum);
        }catch (Exception e){
            e.printStackTrace();
        }
        api.getCommonYbNk(object.toString(), "5002", url, new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("response", response);
                dialogdismiss();
                HzlpContentBean bean = GsonUtils.stringToObject(response, new HzlpContentBean());
                if (bean != null) {
                    if (bean.getRecode().equals("000000")) {
                        // Entries are picked by name, so their order in the reply does not matter.
                        // Unknown names are ignored, and a view whose name is absent keeps its
                        // layout text.
                        for (int i = 0; i < bean.getResult().size(); i++) {
                            if ("empunitname".equals(bean.getResult().get(i).getName())){
                                kfsmc.setText(bean.getResult().get(i).getInfo());
                            }else if ("housesit".equals(bean.getResult().get(i).getName())){
                                lpdz.setText(bean.getResult().get(i).getInfo());
                            }else if ("phone".equals(bean.getResult().get(i).getName())){
                                lxdh.setText(bean.getResult().get(i).getInfo());
                            }else if ("polenum".equals(bean.getResult().get(i).getName())){
                                dh.setText(bean.getResult().get(i).getInfo());
                            }
                        }
                        // The detail block is revealed only on this success path, so a failed or
                        // rejected request leaves it hidden.
                        layout.setVisibility(View.VISIBLE);

                    } else {
                        Toast.makeText(HzlpContentActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(HzlpContentActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // Failures are classified by a substring of the exception text; any other error
                // only closes the dialog, without a toast.
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                // onFinished also dismisses, so the dialog closes whichever callback ran first.
                dialogdismiss();
                super.onFinished();
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_hzlp_content;
    }
}
