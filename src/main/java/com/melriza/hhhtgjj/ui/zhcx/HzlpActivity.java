/*
 * Shows a searchable list of partner property projects and opens the detail screen for the chosen
 * row. httpRequest posts the search box text to the gateway, both when the screen opens and on
 * each search click. It parses the reply's result array of arrays into mList, and handler message
 * 51 binds a new HzlpAdapter to it. A list row click passes that row's list of CommonBean to
 * HzlpContentActivity. httpRequestContent asks for one project by selectProtonum and stores the
 * single result list as the only entry of mList.
 */
package com.melriza.hhhtgjj.ui.zhcx;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.HzlpAdapter;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

public class HzlpActivity extends BaseActivity {
    private EditText et_search;
    private Button btn_search;

    private ListView listView;
    private List<CommonBean> alllist;
    /**
     * Row data: each entry is the CommonBean list for one project, shared by the adapter and the
     * item click handler.
     */
    private List<List<CommonBean>> mList;
    private HzlpAdapter adapter;
    private List<CommonBean> list;
    /**
     * selectProtonum is the project number that httpRequestContent sends.
     */
    private String selectProtonum,selectName;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 51:
                    // A new adapter is built on every successful search instead of updating the
                    // old one.
                    adapter = new HzlpAdapter(HzlpActivity.this, mList);
                    listView.setAdapter(adapter);
                    break;
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_hzlp;
    }

    @Override
    protected void initParams() {
        setTitle("合作楼盘");
        showBackwardView(true);
        showForwardView(true);

        // Loads right away with whatever the search box holds, so the list is filled before the
        // user searches.
        httpRequest("https://gateway.example/miapp/App00047100.A0104./gateway?state=app");
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpRequest("https://gateway.example/miapp/App00047100.A0104./gateway?state=app");
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HzlpActivity.this, HzlpContentActivity.class);
                // The position indexes mList directly, which lines up with the rows because the
                // adapter was built from the same mList.
                intent.putExtra("result", (Serializable) mList.get(position));
                startActivity(intent);
            }

        });
    }

    @Override
    protected void findView() {
        et_search = (EditText) findViewById(R.id.content);
        btn_search = (Button) findViewById(R.id.btn_search);
        listView = (ListView) findViewById(R.id.listview);
    }

    private void httpRequest(String url) {

        mprogressHUD = ProgressHUD.show(HzlpActivity.this, "加载中...", false, false, null);
        JSONObject object = new JSONObject();
        try {
            // Only the trimmed search text is sent, under projectname.
            object.put("projectname", et_search.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }

        api.getCommonYbNk(
                object.toString(),
                "5002",
                url,
                new NetCommonCallBack<String>() {
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        dialogdismiss();
                        // Failures are sorted by the text of the exception. Connection and timeout
                        // errors get their own toasts, and other errors get none here.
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

                    @Override
                    public void onSuccess(String response) {
                        Log.i("response", response);
                        dialogdismiss();
                        try {
                            //创建存放所有返回结果的list
                            List<List<CommonBean>> newList = new ArrayList<List<CommonBean>>();
                            //创建JsonPaser解析器
                            JsonParser parser = new JsonParser();
                            JSONObject object = new JSONObject(response);
                            if (object.has("recode")) {
                                String recode = object.getString("recode");
                                String msg = null;
                                if (object.has("msg")) {
                                    msg = object.getString("msg");
                                }
                                // With success code "000000", even an empty result array replaces
                                // mList and rebuilds the adapter, which clears the list.
                                if ("000000".equals(recode)) {
                                    /**
                                     *  JsonPaser解析server返回的result
                                     */
                                    JsonArray array = parser.parse(object.getString("result")).getAsJsonArray();
                                    //循环遍历将数据存放到list中
                                    for (int i = 0; i < array.size(); i++) {
                                        // Each element is itself a JSON array of CommonBean, so
                                        // one project becomes one inner list.
                                        Gson gson = new Gson();
                                        alllist = new ArrayList<>();
                                        alllist = gson.fromJson(array.get(i), new TypeToken<ArrayList<CommonBean>>() {
                                        }.getType());
                                        newList.add(alllist);
                                    }
                                    mList = newList;
                                    handler.sendEmptyMessage(51);
                                } else {
                                    Toast.makeText(HzlpActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(HzlpActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            // A malformed reply or a non-array result ends here with a generic
                            // failure toast.
                            Toast.makeText(HzlpActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                        }
                        super.onSuccess(response);
                    }

                });
    }

    /**
     * Sends the selected project number instead of the search text. The reply is parsed as one
     * flat array rather than an array of arrays.
     */
    private void httpRequestContent(String url) {

        mprogressHUD = ProgressHUD.show(HzlpActivity.this, "加载中...", false, false, null);
        JSONObject object = new JSONObject();
        try {
            object.put("protonum", selectProtonum);
        } catch (Exception e) {
            e.printStackTrace();
        }

        api.getCommonYbNk(
                object.toString(),
                "5002",
                url,
                new NetCommonCallBack<String>() {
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
                        dialogdismiss();
                        super.onFinished();
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i("response", response);
                        dialogdismiss();
                        try {
                            //创建存放所有返回结果的list
                            mList = new ArrayList<List<CommonBean>>();
                            JsonParser parser = new JsonParser();
                            JSONObject object = new JSONObject(response);
                            if (object.has("recode")) {
                                String recode = object.getString("recode");
                                String msg = null;
                                if (object.has("msg")) {
                                    msg = object.getString("msg");
                                }
                                if ("000000".equals(recode)) {
                                    Gson gson = new Gson();
                                    // The whole result becomes one CommonBean list, stored as the
                                    // only entry of mList, so position 0 holds the project's
                                    // details.
                                    alllist = gson.fromJson(object.getString("result"), new TypeToken<ArrayList<CommonBean>>() {
                                    }.getType());
                                    mList.add(alllist);
                                    handler.sendEmptyMessage(52);
                                } else {
                                    Toast.makeText(HzlpActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(HzlpActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                        }
                        super.onSuccess(response);
                    }

                });
    }

}
