/*
 * Lists service outlets that match a chosen outlet type and an optional name filter, and opens a
 * detail screen for a tapped row. httpRequestMX sends the current websiteType and the trimmed
 * search text. It parses the reply's "result" JSON array into YyyresultBean items in mList, then
 * posts message 52 so the handler builds a WdcxAdapter over that same list. A request starts from
 * initParams, from the search button and from each radio change. mList is shared by the callback,
 * the handler and both click listeners, which index it by row position.
 */
package com.melriza.hhhtgjj.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.WdcxAdapter;
import com.melriza.hhhtgjj.bean.wdcx.YyyresultBean;
import com.melriza.hhhtgjj.common.Base.BaseFragment;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.ui.wdcx.ContentActivity;
import com.melriza.hhhtgjj.ui.wdcx.WdcxContentActivity;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.x;

public class WdcxFragment extends BaseFragment implements AdapterView.OnItemClickListener{
    public static final String TAG="WdcxFragment";
    private ListView mListView;
    private boolean isShowed;
    private boolean isViewCreated;
    public ProgressHUD mprogressHUD;
    /**
     * Created once and only ever cleared and refilled, so the adapter built in the handler keeps
     * pointing at this same object, and calling notifyDataSetChanged after a clear empties the
     * rows on screen.
     */
    private List<YyyresultBean> mList = new ArrayList<YyyresultBean>();
    private WdcxAdapter mAdapter;
    private List<String> aList = new ArrayList<String>();
    private String areid;
    private String title;
    private RadioGroup wdlx;
    private RadioButton center;
    private RadioButton bank;
    private EditText content;
    private Button btn_search;
    /**
     * Sent as the websiteType request parameter; the radio listener sets "2" for the centre button
     * and "1" for the bank button.
     */
    private String websiteType = "2";//默认为中心

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Each successful load with rows gets a fresh WdcxAdapter. With an empty list
                // nothing is replaced, and the old adapter, already notified after the clear in
                // onSuccess, shows no rows.
                case 52:
                    if (mList != null && mList.size() != 0) {
                        if (mList != null && mList.size() != 0) {
                            mAdapter = new WdcxAdapter(getActivity(), mList);
                            mListView.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    };



    @Override
    public void setUserVisibleHint(boolean fromUserVisible) {
        Log.i(TAG,"============WDCX=="+fromUserVisible);
        if(fromUserVisible==true){
            isShowed=fromUserVisible;
            if ((mList == null||mList.size()==0) && isViewCreated) {
            }

        }
        super.setUserVisibleHint(fromUserVisible);

    }

    @Override
    protected void initParams() {
        isViewCreated=true;
        if(isShowed){
        }
        // Re-queries with whatever websiteType and search text are current at the time of the
        // click.
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpRequestMX();
            }
        });
        // Loads once as soon as parameters are set up, using the default websiteType "2" and the
        // text field's initial content.
        httpRequestMX();

        wdlx.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId){
                    case R.id.radio_gjjcenter:
                        websiteType = "2";
                        break;
                    case R.id.radio_bank:
                        websiteType = "1";
                        break;
                }
                // Clearing before the new request stops the previous type's rows from staying
                // visible while it loads. The null check matters because an adapter exists only
                // after a first non-empty load.
                if(mAdapter != null){
                    mList.clear();
                    mAdapter.notifyDataSetChanged();

                }
                // The text is cleared before httpRequestMX reads it, so switching type always
                // queries without a name filter.
                content.setText("");
                httpRequestMX();
            }
        });
        // Each setOnItemClickListener call replaces the earlier one. Whether ContentActivity or
        // WdcxContentActivity opens therefore depends on whether this line or lazyLoad runs last.
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void findView(View rootView) {
        mListView = (ListView) rootView.findViewById(R.id.lv_wdcx);
        wdlx = (RadioGroup) rootView.findViewById(R.id.radiogroup_wdcx);
        center = (RadioButton) rootView.findViewById(R.id.radio_gjjcenter);
        bank = (RadioButton) rootView.findViewById(R.id.radio_bank);
        content = (EditText) rootView.findViewById(R.id.content);
        btn_search = (Button) rootView.findViewById(R.id.btn_search);
    }

    @Override
    protected void lazyLoad() {
        // Opens WdcxContentActivity with a title taken from the first entry of the row's
        // getList(), plus the row's content and map. This listener is overwritten by, or
        // overwrites, the fragment's own onItemClick.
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

    //点击网点模糊查询跳到详情界面，
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Passes the tapped row's content, map and list as extras; the lists are cast to
        // Serializable so putExtra accepts them.
        Intent intent = new Intent(getActivity(), ContentActivity.class);
        intent.putExtra("mList", (Serializable)mList.get(position).getContent());
        intent.putExtra("mapList",mList.get(position).getMap());
        intent.putExtra("list",(Serializable)mList.get(position).getList());
        startActivity(intent);

    }


    /**
     * Builds form parameters and calls api.getCommonMap with service code "5072". areaId is always
     * sent empty and selectType is fixed at "3"; only websiteType and websiteName change between
     * calls.
     */
    private void httpRequestMX() {
        // A new HUD is stored in the field on each call, and onSuccess dismisses whichever one the
        // field holds when it runs.
        mprogressHUD = ProgressHUD.show(getActivity(), "加载中...", false, true, null);
        Map<String, String> mapParams = new HashMap<>();
        try {
            mapParams.put("areaId", "");
            mapParams.put("selectType", "3");
            mapParams.put("websiteType", websiteType);
            mapParams.put("websiteName", content.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
         api.getCommonMap(mapParams, "5072", "https://gateway.example/miapp/YOUR_APP_ID.A0106./gateway?state=app",
                 new NetCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        mprogressHUD.dismiss();
                        Log.i("response", result);
                        // The list is emptied on every reply before parsing, so a failed or
                        // non-success reply leaves no stale rows behind.
                        mList.clear();
                        if (null != mAdapter) {
                            mAdapter.notifyDataSetChanged();
                        }
                        dialogdismiss();
                        try {
                            JSONObject root = new JSONObject(result);
                            if (root.has("recode")) {
                                String recode = root.getString("recode");
                                String msg = null;
                                if (root.has("msg")) {
                                    msg = root.getString("msg");
                                }
                                // Only recode "000000" counts as success. For example, a "000000"
                                // reply without "result" still sends message 52, which then does
                                // nothing because the list is empty. Any other code toasts the
                                // server's msg, which stays null when the reply has no "msg".
                                if ("000000".equals(recode)) {
                                    if (root.has("result")) {
                                        String result1 = root.getString("result");
                                        JsonParser parser = new JsonParser();
                                        // "result" holds a JSON array as a string. If it is not an
                                        // array this throws, the catch below empties the list and
                                        // shows a failure toast, and message 52 is not sent.
                                        JsonArray array = parser.parse(result1).getAsJsonArray();
                                        Gson gson = new GsonBuilder().create();
                                        for (JsonElement bean : array) {
                                            YyyresultBean listBean = gson.fromJson(bean, YyyresultBean.class);
                                            mList.add(listBean);
                                        }
                                    }
                                    handler.sendEmptyMessage(52);
                                } else {
                                    if (null != mAdapter){
                                        mList.clear();
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // A reply that has no "recode" field is treated as a failed
                                // request.
                                Toast.makeText(getActivity(), "网络请求失败！", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mList.clear();
                            if (null != mAdapter) {
                                mAdapter.notifyDataSetChanged();
                            }
                            Toast.makeText(getActivity(), "网络请求失败！", Toast.LENGTH_SHORT).show();
                        }
                        super.onSuccess(result);

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        dialogdismiss();
                        // Matches on the exception's text, so only connection and timeout failures
                        // get a toast; any other error goes to the base callback without one.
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

    @Override
    protected int getLayout() {
        return R.layout.activity_wdcx;
    }
}
