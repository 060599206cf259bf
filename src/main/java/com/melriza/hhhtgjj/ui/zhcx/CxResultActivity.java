/*
 * Shows query results as a list: it takes a JSON result string and a title from the launching
 * intent, first requests a field dictionary from the server, and only in that request's success
 * callback parses the result into one list of name/info pairs per record. Coded info values for
 * several named fields are swapped for the dictionary's matching titles, and placeholder dates are
 * blanked, before the records go to CxResultAdapter on the list view. If nothing can be parsed the
 * page shows a toast and closes; network and server failures only dismiss the progress dialog and
 * show a message.
 */
package com.melriza.hhhtgjj.ui.zhcx;

import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.CxResultAdapter;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.bean.ywbl.DjzdBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

/**
 * 查询结果展示页面
 */
public class CxResultActivity extends BaseActivity {

    /**
     * Set in findView and first used in the network callback, so it must be bound before the
     * dictionary response arrives.
     */
    private ListView listview;
    /**
     * Scratch holder for the record being parsed; after the loop it refers to the last record
     * only.
     */
    private List<CommonBean> alllist;
    /**
     * One inner list per record of the result array, in array order; rewritten in place by the
     * dictionary pass and then handed to the adapter.
     */
    private List<List<CommonBean>> mList;
    private CxResultAdapter adapter;
    /**
     * Raw JSON from the "result" intent extra, read as an object whose "result" key holds an array
     * of arrays.
     */
    String result1;
    String title = "";
    /**
     * Dictionary response; each options list pairs a coded info value with a display title.
     */
    private DjzdBean djzdBean;

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        result1 = getIntent().getStringExtra("result");
        title = getIntent().getStringExtra("title");
        setTitle(title);
        // The whole page is built inside this request's callback, so no records show until the
        // dictionary arrives.
        httpRequestDjzd();
    }

    /**
     * 获取字段字典，将结果中的编码转换为对应的中文
     */
    private void httpRequestDjzd() {
        // Stored in the inherited mprogressHUD; the success path dismisses it directly, while the
        // other paths call dialogdismiss().
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        // An empty JSON object is sent as the request body.
        JSONObject jsonObject = new JSONObject();
        String url = "https://app.example/miapp/App00047100.A0801./gateway?state=app";
        api.getCommonYbNk(jsonObject.toString(), "5057", url, new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response1) {
                Log.i("response", response1);
                // A response that GsonUtils cannot turn into a DjzdBean yields null and falls to
                // the data-error toast below.
                djzdBean = GsonUtils.stringToObject(response1, new DjzdBean());
                if (djzdBean != null) {
                    // Only this recode goes on to parse the records; any other shows the server's
                    // msg and leaves the list empty.
                    if (djzdBean.getRecode().equals("000000")) {
                        mprogressHUD.dismiss();
                        try {
                            // Created before any parsing so the catch block below always has a
                            // list to clear.
                            mList = new ArrayList<List<CommonBean>>();
                            JsonParser parser = new JsonParser();
                            JSONObject jsonobj = new JSONObject(result1);
                            // getString also returns an array value as its JSON text, so "result"
                            // may hold a nested array or a string containing one.
                            String result = jsonobj.getString("result");
                            // Example: "[[{...},{...}],[{...}]]" gives two elements, so two
                            // records holding 2 and 1 fields.
                            JsonArray jsonArray = parser.parse(result).getAsJsonArray();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                Gson gson = new Gson();
                                alllist = new ArrayList<CommonBean>();
                                // Each element must itself be an array of objects matching
                                // CommonBean; otherwise Gson throws and the catch discards every
                                // record.
                                alllist = gson.fromJson(
                                        jsonArray.get(i),
                                        new TypeToken<ArrayList<CommonBean>>() {
                                        }.getType());
                                Log.i("alllist", ""+alllist.size());
                                mList.add(alllist);
                            }
                            // Each field is tested against every name below; since the names are
                            // distinct, a field takes at most one translation.
                            for (int i = 0; i < mList.size(); i++) {
                                for (int j = 0; j < mList.get(i).size(); j++) {
                                    // A dictionary entry whose info equals the field's current
                                    // info replaces it with that entry's title; with no match the
                                    // raw code stays.
                                    if (mList.get(i).get(j).getName().equals("summary")) {
                                        for (int k = 0; k < djzdBean.getZyxq_options().size(); k++) {
                                            if (djzdBean.getZyxq_options().get(k).getInfo().equals(mList.get(i).get(j).getInfo())) {
                                                mList.get(i).get(j).setInfo(djzdBean.getZyxq_options().get(k).getTitle());
                                            }
                                        }
                                    }
                                    if (mList.get(i).get(j).getName().equals("fieldnm")) {
                                        for (int k = 0; k < djzdBean.getZlbgmc_options().size(); k++) {
                                            if (djzdBean.getZlbgmc_options().get(k).getInfo().equals(mList.get(i).get(j).getInfo())) {
                                                mList.get(i).get(j).setInfo(djzdBean.getZlbgmc_options().get(k).getTitle());
                                            }
                                        }
                                    }
                                    if (mList.get(i).get(j).getName().equals("accinstcode")) {
                                        for (int k = 0; k < djzdBean.getAccinstcode_options().size(); k++) {
                                            if (djzdBean.getAccinstcode_options().get(k).getInfo().equals(mList.get(i).get(j).getInfo())) {
                                                mList.get(i).get(j).setInfo(djzdBean.getAccinstcode_options().get(k).getTitle());
                                            }
                                        }
                                    }
                                    if (mList.get(i).get(j).getName().equals("chrflag")) {
                                        for (int k = 0; k < djzdBean.getChrflag_options().size(); k++) {
                                            if (djzdBean.getChrflag_options().get(k).getInfo().equals(mList.get(i).get(j).getInfo())) {
                                                mList.get(i).get(j).setInfo(djzdBean.getChrflag_options().get(k).getTitle());
                                            }
                                        }
                                    }
                                    // tradetype is translated with getState_options and
                                    // paymenttype below with getJktype_options.
                                    if (mList.get(i).get(j).getName().equals("tradetype")) {
                                        for (int k = 0; k < djzdBean.getState_options().size(); k++) {
                                            if (djzdBean.getState_options().get(k).getInfo().equals(mList.get(i).get(j).getInfo())) {
                                                mList.get(i).get(j).setInfo(djzdBean.getState_options().get(k).getTitle());
                                            }
                                        }
                                    }
                                    if (mList.get(i).get(j).getName().equals("paymenttype")) {
                                        for (int k = 0; k < djzdBean.getJktype_options().size(); k++) {
                                            if (djzdBean.getJktype_options().get(k).getInfo().equals(mList.get(i).get(j).getInfo())) {
                                                mList.get(i).get(j).setInfo(djzdBean.getJktype_options().get(k).getTitle());
                                            }
                                        }
                                    }
                                    if (mList.get(i).get(j).getName().equals("paytype")) {
                                        for (int k = 0; k < djzdBean.getPaytype_options().size(); k++) {
                                            if (djzdBean.getPaytype_options().get(k).getInfo().equals(mList.get(i).get(j).getInfo())) {
                                                mList.get(i).get(j).setInfo(djzdBean.getPaytype_options().get(k).getTitle());
                                            }
                                        }
                                    }
                                    // 日期为1899-12-31时按空值显示
                                    if (mList.get(i).get(j).getName().equals("regdate")) {
                                        if (mList.get(i).get(j).getInfo().equals("1899-12-31")) {
                                            mList.get(i).get(j).setInfo("");
                                        }
                                    }
                                    if (mList.get(i).get(j).getName().equals("busibegindate")) {
                                        if (mList.get(i).get(j).getInfo().equals("1899-12-31")) {
                                            mList.get(i).get(j).setInfo("");
                                        }
                                    }
                                    if (mList.get(i).get(j).getName().equals("busienddate")) {
                                        if (mList.get(i).get(j).getInfo().equals("1899-12-31")) {
                                            mList.get(i).get(j).setInfo("");
                                        }
                                    }
                                    if (mList.get(i).get(j).getName().equals("entrydate")) {
                                        if (mList.get(i).get(j).getInfo().equals("1899-12-31")) {
                                            mList.get(i).get(j).setInfo("");
                                        }
                                    }
                                }
                            }
                        }catch (Exception e){
                            // Any failure in parsing or translation drops all records, including
                            // ones already processed, so the page falls through to the
                            // empty-result branch.
                            mList.clear();
                        }
                        // Empty also covers a valid but empty array; the toast is shown and the
                        // activity closes.
                        if (mList.size() == 0){
                            Toast.makeText(CxResultActivity.this, "没有查询到记录！", Toast.LENGTH_SHORT).show();
                            finish();
                        }else {
                            // Only for this one title are records shown in reverse of their array
                            // order.
                            if(title.equals("单位资料变更查询")){
                                Collections.reverse(mList);
                            }
                            // Built once, after translation, so the adapter receives the final
                            // display values.
                            adapter = new CxResultAdapter(CxResultActivity.this, mList);
                            listview.setAdapter(adapter);
                        }
                    } else {
                        dialogdismiss();
                        Toast.makeText(CxResultActivity.this, djzdBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogdismiss();
                    Toast.makeText(CxResultActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                // Called after all handling, including after finish() on an empty result.
                super.onSuccess(response1);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // Errors are classified by their string form; any other error only dismisses the
                // dialog with no toast, and the toasts use the application context from x.app().
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                // Adds nothing to the base behaviour.
                super.onFinished();
            }
        });
    }

    @Override
    protected void findView() {
        listview = (ListView) findViewById(R.id.listview);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_cx_result;
    }
}
