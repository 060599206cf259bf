/*
 * Fetches the outlets near the position stored in BaseApp, lists them, and opens
 * WdcxContentActivity for a tapped row. initParams and setUserVisibleHint both request data only
 * when three things hold: mList is null or empty, the view is created, and both coordinates are
 * usable. Because of this, a list that has loaded is not fetched again when the tab comes back.
 * httpRequestMX sends positionX and positionY, and each reply replaces mList with a freshly parsed
 * list. Message 52 to the handler then installs a new YyylistAdapter over it.
 */
package com.melriza.hhhtgjj.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.YyylistAdapter;
import com.melriza.hhhtgjj.bean.wdcx.YyyresultBean;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Base.BaseFragment;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.ui.wdcx.WdcxContentActivity;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.x;

public class ZjwdFragment extends BaseFragment {
    public static final String TAG="ZjwdFragment";
    private ListView mListView;
    private boolean isShowed;
    private boolean isViewCreated;
    public ProgressHUD mprogressHUD;
    /**
     * Null until the first reply arrives. onSuccess assigns a new list each time instead of
     * clearing the old one, so new data reaches the screen only when the handler builds a new
     * adapter.
     */
    private List<YyyresultBean> mList;
    private YyylistAdapter mAdapter;


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 52:
                    if (mList != null && mList.size() != 0) {
                        mAdapter = new YyylistAdapter(getActivity(), mList);
                        mListView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };


    @Override
    protected void initParams() {
        // Set first so that later setUserVisibleHint calls can also trigger the load. It also
        // makes the isViewCreated half of the next test always true here.
        isViewCreated = true;
        if ((mList == null||mList.size()==0) && isViewCreated) {
            // A coordinate counts as missing when it is null, empty or the string "4.9E-324",
            // which is the text form of Double.MIN_VALUE. Any missing coordinate shows the
            // location/permission toast instead of sending a request; for example, positionX ""
            // gives a toast and no request.
            if (BaseApp.getInstance().getPositionX()!=null&&!BaseApp.getInstance().getPositionX().equals("")
                    &&BaseApp.getInstance().getPositionY()!=null&&!BaseApp.getInstance().getPositionY().equals("")
                    &&!BaseApp.getInstance().getPositionY().equals("4.9E-324")
                    &&!BaseApp.getInstance().getPositionX().equals("4.9E-324")
                    ){
                httpRequestMX();
            }else{
                Toast.makeText(mContext, "请查看位置信息或权限是否开启", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void findView(View rootView) {
        mListView = (ListView) rootView.findViewById(R.id.listview_common);
    }

    @Override
    protected void lazyLoad() {
        // The title comes from the first entry of the row's getList(), and the row's content list
        // and map travel as extras.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), WdcxContentActivity.class);
                intent.putExtra("title", mList.get(position).getList().get(0).getInfo());
                intent.putExtra("mList", (Serializable)mList.get(position).getContent());
                intent.putExtra("mapList",mList.get(position).getMap());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    private void httpRequestMX() {
        // This local HUD shadows the field, so each request's callback dismisses its own dialog on
        // success or error; onFinished leaves it alone.
        final ProgressHUD mprogressHUD= ProgressHUD.show(getActivity(), "加载中...", false, true, null);
        Map<String, String> mapParams = new HashMap<>();
        try {
            // Sends the coordinate strings exactly as BaseApp holds them; both callers have
            // already rejected null, empty and "4.9E-324".
            mapParams.put("positionX",BaseApp.getInstance().getPositionX());
            mapParams.put("positionY",BaseApp.getInstance().getPositionY());

        } catch (Exception e) {
            e.printStackTrace();
        }
        api.getCommonMap(mapParams, "5072", "https://gateway.example/miapp/YOUR_APP_ID.A0109./gateway?state=app",
                new NetCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("response", result);
                        mprogressHUD.dismiss();
                        try {
                            // A new empty list is made before parsing. A non-success recode, a
                            // missing "recode" or a parse failure therefore leaves mList empty,
                            // which lets the next visible hint retry the request.
                            mList = new ArrayList<YyyresultBean>();
                            JSONObject root = new JSONObject(result);
                            if (root.has("recode")) {
                                String recode = root.getString("recode");
                                String msg = null;
                                if (root.has("msg")) {
                                    msg = root.getString("msg");
                                }
                                // Only "000000" counts as success. A success reply without
                                // "result" still posts message 52, but the handler ignores the
                                // empty list.
                                if ("000000".equals(recode)) {
                                    if (root.has("result")) {
                                        String result1 = root.getString("result");
                                        JsonParser parser = new JsonParser();
                                        // A non-array "result" throws here. The catch below
                                        // logs it and the list stays empty.
                                        JsonArray array = parser.parse(result1).getAsJsonArray();
                                        Gson gson = new GsonBuilder().create();
                                        for (JsonElement bean : array) {
                                            YyyresultBean listBean = gson.fromJson(bean, YyyresultBean.class);
                                            mList.add(listBean);
                                        }
                                    }
                                    handler.sendEmptyMessage(52);
                                } else {
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), "网络请求失败！", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "parse result failed", e);
                            Toast.makeText(x.app(), "网络请求失败！", Toast.LENGTH_SHORT).show();
                        }
                        super.onSuccess(result);

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        mprogressHUD.dismiss();
                        if (ex.toString().contains("ConnectException")) {
                            Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                        } else if (ex.toString().contains("SocketTimeoutException")) {
                            Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                        }
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }
    @Override
    public void setUserVisibleHint(boolean fromUserVisible) {
        Log.i(TAG,"============setUserVisibleHint");
        Log.i(TAG,"============ZJWD=="+fromUserVisible);
        if(fromUserVisible){
            isShowed=fromUserVisible;
            // Uses the same guard as initParams. isViewCreated stops a hint that arrives before
            // the view exists from starting a request, and a non-empty list stops repeat loads. A
            // false hint only reaches super.
            if ((mList == null||mList.size()==0) && isViewCreated) {
                if (BaseApp.getInstance().getPositionX()!=null&&!BaseApp.getInstance().getPositionX().equals("")
                        &&BaseApp.getInstance().getPositionY()!=null&&!BaseApp.getInstance().getPositionY().equals("")
                        &&!BaseApp.getInstance().getPositionY().equals("4.9E-324")
                        &&!BaseApp.getInstance().getPositionX().equals("4.9E-324")
                        ){
                    httpRequestMX();
                }else{
                    Toast.makeText(mContext, "请查看位置信息或权限是否开启", Toast.LENGTH_SHORT).show();
                }
            }

        }
        super.setUserVisibleHint(fromUserVisible);

    }

    @Override
    protected int getLayout() {
        return R.layout.listview_common;
    }
}
