/*
 * Lists outlets near a position given by the "positionX" and "positionY" extras. It requests them
 * from the service code "5072" endpoint and parses the response's "result" array into
 * YyyresultBean items for the list. A tap opens WdcxContentActivity with that item's title,
 * content list and map.
 */
package com.melriza.hhhtgjj.ui.wdcx;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.YyylistAdapter;
import com.melriza.hhhtgjj.bean.wdcx.YyyresultBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.x;

/**
 * 摇一摇找网点：按摇一摇时定位到的经纬度列出附近网点，点击进入网点详情
 */
public class YYYActivity extends BaseActivity {
    private ListView mListView;
    /**
     * Null until a response succeeds; the click handler reads it by position, so it must hold the
     * same data as the adapter.
     */
    private List<YyyresultBean> mList;

    @Override
    protected int getLayout() {
        return R.layout.listview_common;
    }

    @Override
    protected void findView() {
        mListView = (ListView) findViewById(R.id.listview_common);
    }

    @Override
    protected void initParams() {
        setTitle("附近网点");
        showBackwardView(true);
        showForwardView(false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(YYYActivity.this, WdcxContentActivity.class);
                // The title is the info of the first entry in the item's list, so every item needs
                // at least one entry there.
                intent.putExtra("title", mList.get(i).getList().get(0).getInfo());
                intent.putExtra("mList", (Serializable) mList.get(i).getContent());
                intent.putExtra("mapList", mList.get(i).getMap());
                startActivity(intent);
            }
        });
        httpRequest();
    }

    private void httpRequest() {
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, true, null);
        Map<String, String> mapParams = new HashMap<>();
        // Coordinates are passed through as the strings the caller supplied; a missing extra gives
        // a null value.
        mapParams.put("positionX", getIntent().getStringExtra("positionX"));
        mapParams.put("positionY", getIntent().getStringExtra("positionY"));
        // Parameters go as a map through getCommonMap, not as a JSON string.
        api.getCommonMap(mapParams, "5072", "https://gateway.example/miapp/YOUR_APP_ID.A0109./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                dialogdismiss();
                try {
                    JSONObject root = new JSONObject(result);
                    if ("000000".equals(root.getString("recode"))) {
                        // mList and the adapter are replaced together, which keeps click positions
                        // aligned with what is shown.
                        mList = new Gson().fromJson(root.getString("result"), new TypeToken<List<YyyresultBean>>() {}.getType());
                        mListView.setAdapter(new YyylistAdapter(YYYActivity.this, mList));
                    } else {
                        Toast.makeText(YYYActivity.this, root.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Covers a non-JSON body, a missing recode or result, and an array that Gson
                    // cannot map.
                    Toast.makeText(YYYActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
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
                dialogdismiss();
                super.onFinished();
            }
        });
    }
}
