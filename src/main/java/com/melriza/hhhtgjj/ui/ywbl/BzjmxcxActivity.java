/*
 * Runs a two-step lookup of deposit detail records. On start it loads a dictionary of option lists
 * (request 5057) into djzdBean. On a search click it sends the contract number, the withhold type
 * and both typed codes as request 5823. A successful query posts message 1 to handler, which
 * flattens result1 and the result rows into a CommonBean list, swapping the fundtype and trantype
 * codes for dictionary titles, and then opens BzjmxcxResultActivity with that list. No result
 * screen opens until djzdBean has been set.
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
import com.melriza.hhhtgjj.bean.more.BzjmxcxBean;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.bean.ywbl.DjzdBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.ExpandListView;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.view.HorizontalTitleValue;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

public class BzjmxcxActivity extends BaseActivity {
    private EditText dkdwbm;  //代扣单位编码
    private EditText xmxyh;  //项目协议号
    private Button btn_search;
    private ExpandListView list;
    private HorizontalTitleValue ht_htbh;//贷款合同编号
    private HorizontalTitleValue htlx;//代扣类型
    /**
     * Rebuilt from scratch on each successful query and handed whole to the result screen as the
     * "list" extra.
     */
    private List<CommonBean> mList;
    private BzjmxcxBean spxxcxBean;//保证金明细查询结果
    /**
     * Stays empty when the login type is not 1, 2 or 3, and in that case the search button does
     * nothing.
     */
    private String htlxstring = "";//合同类型
    /**
     * Null until the dictionary response parses; the handler refuses to build results while it is
     * null.
     */
    private DjzdBean djzdBean;

    @Override
    protected void initParams() {
        setTitle("保证金明细查询");
        showBackwardView(true);
        showForwardView(false);

        // An empty contract number shows a toast and closes the screen; any other value starts the
        // dictionary request.
        if (BaseApp.getInstance().getJkhtbh().equals("")) {
            Toast.makeText(this, "当前账户没有借款合同编号，不能办理此业务!", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            httpRequestDjzd();

        }
        // The login type fixes both the withhold type label and the fundtype value sent. Calling
        // "1".equals means a null login type falls through every branch and leaves htlxstring
        // empty.
        if ("1".equals(BaseApp.getInstance().getLoginType())) {
            htlx.setValue("个人代扣");
            htlxstring = "1";
        } else if ("2".equals(BaseApp.getInstance().getLoginType())) {
            htlx.setValue("代扣单位代扣");
            htlxstring = "2";
        } else if ("3".equals(BaseApp.getInstance().getLoginType())) {
            htlx.setValue("开发商代扣");
            htlxstring = "3";
        }
        ht_htbh.setValue(BaseApp.getInstance().getJkhtbh());

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 needs no typed code, type 2 requires the unit code and type 3 requires
                // the project agreement number. Each code is checked after trimming, so input made
                // only of spaces is rejected.
                if (htlxstring.equals("1")) {
                    httpRequestTes();

                } else if (htlxstring.equals("2")) {
                    if (dkdwbm.getText().toString().trim().equals("")) {
                        Toast.makeText(BzjmxcxActivity.this, "请输入代扣单位编码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    httpRequestTes();

                } else if (htlxstring.equals("3")) {
                    if (xmxyh.getText().toString().trim().equals("")) {
                        Toast.makeText(BzjmxcxActivity.this, "请输入项目协议号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    httpRequestTes();

                }
            }
        });

    }

    @Override
    protected void findView() {
        ht_htbh = (HorizontalTitleValue) findViewById(R.id.tv_jkhtbh);
        dkdwbm = (EditText) findViewById(R.id.dkdwbm);
        xmxyh = (EditText) findViewById(R.id.xmxyh);
        btn_search = (Button) findViewById(R.id.btn_search);
        htlx = (HorizontalTitleValue) findViewById(R.id.dklx);
        list = (ExpandListView) findViewById(R.id.list);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_bzjmxcx;
    }


    private void httpRequestTes() {
        // The progress HUD stays up until onSuccess, onError or onFinished dismisses it.
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject obj = new JSONObject();
        try {
            // Both typed codes are sent on every search, whatever the withhold type, so the one
            // that is not required may be empty.
            obj.put("protonum", xmxyh.getText().toString().trim());//项目协议号
            obj.put("unitdednum", dkdwbm.getText().toString().trim());//代扣单位编码
            obj.put("loancontrnum", BaseApp.getInstance().getJkhtbh());
            obj.put("fundtype", htlxstring);// 代扣类型 (1:个人代扣;2:代扣单位代扣;3:开发商代扣)
        } catch (Exception e) {
            e.printStackTrace();
        }
        api.getCommonYbNk(obj.toString(), "5823",
                "https://gateway.example/miapp/YOUR_APP_ID.A0412./gateway?state=app",
                new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("response", response);
                dialogdismiss();
                // A null bean means the response could not be parsed. A recode other than 000000
                // shows the server's msg instead of building results.
                spxxcxBean = GsonUtils.stringToObject(response, new BzjmxcxBean());
                if (spxxcxBean != null) {
                    if (spxxcxBean.getRecode().equals("000000")) {
                        // Building the list is handed to handler, whose handleMessage runs on the
                        // thread that created it, here the activity's main thread.
                        handler.sendEmptyMessage(1);

                    } else {
                        Toast.makeText(BzjmxcxActivity.this, spxxcxBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(BzjmxcxActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // Errors are told apart by the text of ex.toString(); any other kind of failure
                // gets no toast here.
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                // Dismissing again here means the HUD is gone whichever callback path ran before.
                dialogdismiss();
                super.onFinished();
            }
        });

    }

    /**
     * Message 1 is the only case handled: it turns the parsed query result into display rows and
     * opens the result screen.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The dictionary is needed to translate the fundtype and trantype codes. If it has
                // not loaded, the query result is dropped and no screen opens.
                if (djzdBean == null) {
                    Toast.makeText(BzjmxcxActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                    return;
                }
                mList = new ArrayList<>();
                // The result1 entries are copied first, including their format, so they come
                // before all row fields in the list.
                for (int i = 0; i < spxxcxBean.getResult1().size(); i++) {
                    CommonBean commonBean = new CommonBean();
                    commonBean.setTitle(spxxcxBean.getResult1().get(i).getTitle());
                    commonBean.setFormat(spxxcxBean.getResult1().get(i).getFormat());
                    commonBean.setName(spxxcxBean.getResult1().get(i).getName());
                    commonBean.setInfo(spxxcxBean.getResult1().get(i).getInfo());
                    mList.add(commonBean);
                }
                for (int i = 0; i < spxxcxBean.getResult().size(); i++) {
                    for (int j = 0; j < spxxcxBean.getResult().get(i).size(); j++) {
                        // A fundtype field is matched by its info against dklx_options and shown
                        // with the matching option's title. For example, a field whose info equals
                        // an option's info gets that option's title as its info. No match adds
                        // nothing, and several matches add one entry each.
                        if (spxxcxBean.getResult().get(i).get(j).getName().equals("fundtype")) {//贷款类型 转为字典项名称
                            for (int k = 0; k < djzdBean.getDklx_options().size(); k++) {
                                if (spxxcxBean.getResult().get(i).get(j).getInfo().equals(djzdBean.getDklx_options().get(k).getInfo())) {
                                    CommonBean commonBean = new CommonBean();
                                    commonBean.setTitle(spxxcxBean.getResult().get(i).get(j).getTitle());
                                    commonBean.setName(spxxcxBean.getResult().get(i).get(j).getName());
                                    commonBean.setInfo(djzdBean.getDklx_options().get(k).getTitle());
                                    mList.add(commonBean);
                                }
                            }
                        } else if (spxxcxBean.getResult().get(i).get(j).getName().equals("trantype")) {//交易类型
                            // A trantype field is translated the same way, but against
                            // bzjzt_options.
                            for (int k = 0; k < djzdBean.getBzjzt_options().size(); k++) {
                                if (spxxcxBean.getResult().get(i).get(j).getInfo().equals(djzdBean.getBzjzt_options().get(k).getInfo())) {
                                    CommonBean commonBean = new CommonBean();
                                    commonBean.setTitle(spxxcxBean.getResult().get(i).get(j).getTitle());
                                    commonBean.setName(spxxcxBean.getResult().get(i).get(j).getName());
                                    commonBean.setInfo(djzdBean.getBzjzt_options().get(k).getTitle());
                                    mList.add(commonBean);
                                }
                            }
                        } else if (!spxxcxBean.getResult().get(i).get(j).getName().equals("curbal-amt")) {//余额不显示
                            CommonBean commonBean = new CommonBean();
                            commonBean.setTitle(spxxcxBean.getResult().get(i).get(j).getTitle());
                            commonBean.setName(spxxcxBean.getResult().get(i).get(j).getName());
                            commonBean.setInfo(spxxcxBean.getResult().get(i).get(j).getInfo());
                            mList.add(commonBean);
                        }
                    }
                }
                Intent intent = new Intent(BzjmxcxActivity.this, BzjmxcxResultActivity.class);
                // The cast to Serializable lets the list go into the Intent; BzjmxcxResultActivity
                // reads it back under the same "list" key.
                intent.putExtra("list", (Serializable) mList);
                startActivity(intent);
            }
        }
    };

    /**
     * 获取字典项
     */
    private void httpRequestDjzd() {
        // The dictionary request sends an empty JSON object as its body.
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject obj = new JSONObject();
        api.getCommonYbNk(obj.toString(), "5057",
                "https://gateway.example/miapp/YOUR_APP_ID.A0801./gateway?state=app",
                new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("response", response);
                // djzdBean is assigned whatever its recode, so a parsed response with a failing
                // recode still gets past the handler's null check on later searches.
                djzdBean = GsonUtils.stringToObject(response, new DjzdBean());
                if (djzdBean != null) {
                    if (djzdBean.getRecode().equals("000000")) {
                        // The success branch dismisses the HUD directly, while the failure
                        // branches go through dialogdismiss.
                        mprogressHUD.dismiss();

                    } else {
                        dialogdismiss();
                        Toast.makeText(BzjmxcxActivity.this, djzdBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogdismiss();
                    Toast.makeText(BzjmxcxActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                // Unlike the query callback, this onFinished does not dismiss the HUD.
                super.onFinished();
            }
        });


    }
}
