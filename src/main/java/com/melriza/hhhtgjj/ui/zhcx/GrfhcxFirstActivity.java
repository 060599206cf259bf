/*
 * Collects search criteria for a personal housing-fund account query, sends them to a gateway and
 * opens a result screen when the reply succeeds. initParams fills and locks fields from the
 * logged-in user, builds the account-state spinner and wires the search button. The button checks
 * required fields and then calls httpGetMsg, which builds the request on a worker thread and
 * stores the reply in zdyRequest. It then posts message 0 to handler, which reads that same field
 * on the main thread and either navigates or shows a toast.
 */
package com.melriza.hhhtgjj.ui.zhcx;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Util.ToastUtils;
import com.melriza.hhhtgjj.view.EditTextLayout;
import com.melriza.hhhtgjj.view.ProgressHUD;
import com.melriza.hhhtgjj.view.TitleSpinnerLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GrfhcxFirstActivity extends BaseActivity {
    /**
     * Written by the worker thread in httpGetMsg and read by handler only after message 0 arrives,
     * so it always holds the reply of the latest search.
     */
    private JSONObject zdyRequest;
    // Account state codes and their display labels
    private String[][] arr = {
            {"-1", "0", "1", "9"},
            {"全部", "正常", "封存", "销户"}
    };
    private EditTextLayout et_dwzh;
    private EditTextLayout et_xm;
    private EditTextLayout et_grzh;
    private EditTextLayout et_gjjkh;
    private EditTextLayout et_sfzh;
    /**
     * The selected position of this spinner indexes both rows of arr, since its labels come from
     * arr[1].
     */
    private TitleSpinnerLayout ts_grzhzt;
    private Button btn_search;
    private ArrayAdapter adapter;
    private ProgressHUD mProgressHUD;


    /**
     * Created with the no-argument constructor while the activity is initialised, so handleMessage
     * runs on that thread's Looper and may touch views and the progress dialog.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                try {
                    String recode = "";
                    String reMsg = "";
                    // Each branch dismisses the progress dialog shown in httpGetMsg, so none of
                    // them leaves it on screen.
                    if (zdyRequest != null) {
                        if (zdyRequest.has("recode")) {
                            recode = zdyRequest.getString("recode");
                        }
                        if (zdyRequest.has("msg")) {
                            reMsg = zdyRequest.getString("msg");
                        }
                        // A recode of "000000" is the only success case. A missing recode stays ""
                        // and falls to the toast branch, which shows an empty message if "msg" is
                        // also absent.
                        if ("000000".equals(recode)) {
                            mProgressHUD.dismiss();
                            // The full reply goes through the BaseApp singleton rather than the
                            // Intent, so the result activity must read it from there; only the two
                            // account numbers travel as extras.
                            BaseApp.getInstance().setFhcxResult(zdyRequest.toString());
                            Intent intent = new Intent(GrfhcxFirstActivity.this, GrfhcxResultActivity.class);
                            intent.putExtra("title", "个人公积金信息查询");
                            intent.putExtra("grzh", et_grzh.getText());
                            intent.putExtra("dwzh", et_dwzh.getText());
                            startActivity(intent);
                        } else {
                            mProgressHUD.dismiss();
                            ToastUtils.showShort(GrfhcxFirstActivity.this, reMsg);
                        }
                    } else {
                        mProgressHUD.dismiss();
                        ToastUtils.showShort(GrfhcxFirstActivity.this, "返回数据为空！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_grfhcx_first;
    }

    @Override
    protected void findView() {
        et_dwzh = (EditTextLayout) findViewById(R.id.dwzh);
        et_xm = (EditTextLayout) findViewById(R.id.xm);
        et_grzh = (EditTextLayout) findViewById(R.id.grzh);
        et_gjjkh = (EditTextLayout) findViewById(R.id.gjjkh);
        et_sfzh = (EditTextLayout) findViewById(R.id.sfzh);
        ts_grzhzt = (TitleSpinnerLayout) findViewById(R.id.grzhzt);
        btn_search = (Button) findViewById(R.id.btn_search);
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle("个人公积金信息查询");
        initData();
        // Labels come from arr[1] in the same order as the codes in arr[0], which keeps spinner
        // positions aligned with the codes sent.
        adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, arr[1]);
        ts_grzhzt.setSpinnerAdapter(adapter);
        ts_grzhzt.setSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds because android.R.layout.simple_list_item_1 inflates a TextView;
                // the listener restyles whichever item is currently shown as selected.
                TextView tv = (TextView) view;
                tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                tv.setTextSize(14f);
                tv.setTextColor(getResources().getColor(R.color.text_dark_gray));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login type "1" requires both the unit and personal account numbers, and type "2"
                // requires only the unit account. Any other login type makes the click do nothing.
                if ("1".equals(BaseApp.getInstance().getLoginType())) {
                    if (et_dwzh.getText().equals("")) {
                        Toast.makeText(GrfhcxFirstActivity.this, "请输入单位帐号", Toast.LENGTH_SHORT).show();
                    } else if (et_grzh.getText().equals("")) {
                        Toast.makeText(GrfhcxFirstActivity.this, "请输入个人账号", Toast.LENGTH_SHORT).show();
                    } else {
                        httpGetMsg("https://gateway.example/miapp/APP_ID_PLACEHOLDER/gateway?state=app");
                    }
                } else if ("2".equals(BaseApp.getInstance().getLoginType())) {
                    if (et_dwzh.getText().equals("")) {
                        Toast.makeText(GrfhcxFirstActivity.this, "请输入单位帐号", Toast.LENGTH_SHORT).show();
                    } else {
                        httpGetMsg("https://gateway.example/miapp/APP_ID_PLACEHOLDER/gateway?state=app");
                    }
                }
            }
        });
    }

    /**
     * url is the gateway URL, which is passed through to api.getZdyRequest.
     */
    private void httpGetMsg(final String url) {
        // Shown before the worker thread starts, and dismissed by handler once the reply is
        // posted.
        mProgressHUD = ProgressHUD.show(this, "请稍候...", true, false, null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                JSONObject message = new JSONObject();
                try {
                    message.put("AccName", et_xm.getText());
                    message.put("AccNum", et_grzh.getText());
                    message.put("CardNo", et_gjjkh.getText());
                    message.put("CertiNum", et_sfzh.getText());
                    // Maps the spinner position to a state code; for example, position 2 ("封存")
                    // sends "1", and position 0 ("全部") sends "-1".
                    message.put("PerAccState", arr[0][ts_grzhzt.getSelection()]);
                    message.put("UnitAccNum", et_dwzh.getText());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.i("TAG", "params===" + params.toString().trim());
                // The whole criteria object travels as a single serialized JSON string under one
                // form key.
                params.put("ybmapMessage", message.toString());
                // A blocking network call, which is why it runs off the main thread. The result is
                // assigned before the message is sent, so handler sees it.
                zdyRequest = api.getZdyRequest(params, "5755", url);
                Log.i("TAG", "zdyRequest==" + zdyRequest);
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }).start();
    }


    /**
     * Relies on the view fields from findView already being assigned. Type "1" pre-fills and locks
     * unit account, name, personal account and ID number, while type "2" fixes only the unit
     * account and leaves the rest editable.
     */
    private void initData() {
        if ("1".equals(BaseApp.getInstance().getLoginType())) {
            et_dwzh.setInfo(BaseApp.getInstance().getUnitaccnum());
            et_dwzh.setEditEnable(false);
            et_xm.setInfo(BaseApp.getInstance().getUserName());
            et_xm.setEditEnable(false);
            et_grzh.setInfo(BaseApp.getInstance().getSurplusAccount());
            et_grzh.setEditEnable(false);
            et_sfzh.setInfo(BaseApp.getInstance().getUserId_2());
            et_sfzh.setEditEnable(false);
        } else if ("2".equals(BaseApp.getInstance().getLoginType())) {
            et_dwzh.setInfo(BaseApp.getInstance().getUnitaccnum());
            et_dwzh.setEditEnable(false);
        }
    }
}
