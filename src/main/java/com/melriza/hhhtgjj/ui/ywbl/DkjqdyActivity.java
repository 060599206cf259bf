/*
 * Shows every field of the loan record chosen in DkjqFxActivity and downloads a PDF proof for it.
 * initParams reads the passed field list, pulls out the accname1 and houseaddr values, and removes
 * the houseaddr entries before display. The button sends houseaddr through httpRequestFx. A
 * response with code "000000" is stored in dyUrlBean, and message 0 is posted. The handler then
 * downloads the returned file path under a fixed file name.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.TitleInfoAdapter;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.bean.more.DyUrlBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.Download;
import com.melriza.hhhtgjj.utils.ExpandListView;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

public class DkjqdyActivity extends BaseActivity {

    private ExpandListView list;
    private Button btnSearch;
    /**
     * Set by the request callback and read by the handler when message 0 arrives.
     */
    private DyUrlBean dyUrlBean;
    /**
     * Value of the field named houseaddr, or null if there is none. It is sent as the second
     * argument of getCommonYbNoPass rather than inside the JSON body.
     */
    private String houseaddr;
    private String accname1;
    private ScrollView sv;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Message 0 is posted only after dyUrlBean was parsed as non-null with code
                    // "000000".
                    if (dyUrlBean != null) {
                        String filepath = dyUrlBean.getFilepath();
                        // Download receives this activity, DkListActivity.class and the completion
                        // text, and saves the file as "贷款结清证明打印.pdf".
                        new Download(DkjqdyActivity.this, DkListActivity.class, "下载完成，请到文件管理-示例机构文件夹下查找文件！").downloadUpate(
                                filepath, "贷款结清证明打印.pdf");
                    } else {
                        Toast.makeText(DkjqdyActivity.this, "下载失败，请联系中心或稍后再试",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void initParams() {
        setTitle("贷款结清证明打印");
        showBackwardView(true);
        showForwardView(true);

        Intent intent = getIntent();
        // The extra is the CommonBean list put under "list" by DkjqFxActivity's click listener.
        List<CommonBean> fields = (List<CommonBean>) intent
                .getSerializableExtra("list");
        for (int i = 0; i < fields.size(); i++) {
            if (fields.get(i).getName().equals("accname1")) {
                accname1 = fields.get(i).getInfo();
            }else if (fields.get(i).getName().equals("houseaddr")) {
                houseaddr = fields.get(i).getInfo();
                // After the removal, i is stepped back so the element that moved into slot i is
                // still checked. For example, in [a, houseaddr, b], b moves to index 1 and is
                // visited next.
                fields.remove(i);
                i--;
            }
        }
        TitleInfoAdapter myAdapter = new TitleInfoAdapter(DkjqdyActivity.this, fields);
        list.setAdapter(myAdapter);
        myAdapter.notifyDataSetChanged();
        sv.setVisibility(View.VISIBLE);
        //点击查询按钮
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Sends the houseaddr field's value as it is at the moment of the click.
                httpRequestFx(houseaddr);
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_dkjqdy;
    }

    @Override
    protected void findView() {
        list = (ExpandListView) findViewById(R.id.list);
        btnSearch = (Button) findViewById(R.id.btn_search);
        sv = (ScrollView) findViewById(R.id.sv);
    }

    /**
     * 查询打印
     */
    private void httpRequestFx(String houseaddr) {
        final ProgressHUD mprogressHUD = ProgressHUD.show(this, "请稍等...", false, false,
                null);
        // The JSON body is left empty, and the address travels as a separate argument.
        JSONObject params = new JSONObject();
        api.getCommonYbNoPass(params.toString(), houseaddr, "5863",
                "https://gateway.example/miapp/App00047100.A9999./gateway?state=app",
                new NetCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("response", result);
                        mprogressHUD.dismiss();
                        dyUrlBean = GsonUtils.stringToObject(result, new DyUrlBean());
                        if (dyUrlBean != null) {
                            // Only "000000" triggers the download. Other codes show the server's
                            // message.
                            if (dyUrlBean.getRecode().equals("000000")) {
                                handler.sendEmptyMessage(0);
                            } else {
                                Toast.makeText(DkjqdyActivity.this, dyUrlBean.getMsg(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(DkjqdyActivity.this, "数据有误,请返回上一界面后重新进入",
                                    Toast.LENGTH_SHORT).show();
                        }
                        super.onSuccess(result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Every branch dismisses the progress dialog, but only connection and
                        // timeout failures show a toast.
                        if (ex.toString().contains("ConnectException")) {
                            mprogressHUD.dismiss();
                            Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                        } else if (ex.toString().contains("SocketTimeoutException")) {
                            mprogressHUD.dismiss();
                            Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                        } else {
                            mprogressHUD.dismiss();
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
