/*
 * Lists service outlets either for an area or, when the launching intent's selectType is "3", for
 * an outlet name. Both queries post a parameter map to the same gateway URL. On a "000000" code
 * each parses the "result" array into ResultBean rows, which the main-thread handler shows through
 * ArealistAdapter. A radio group switches websiteType between "1" and "2" and runs the query
 * again. Tapping a row opens ContentActivity with that row's content list and map data.
 */
package com.melriza.hhhtgjj.ui.wdcx;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.ArealistAdapter;
import com.melriza.hhhtgjj.bean.wdcx.AreaBean;
import com.melriza.hhhtgjj.bean.wdcx.ListBean;
import com.melriza.hhhtgjj.bean.wdcx.ResultBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.ConnectionChecker;
import com.melriza.hhhtgjj.utils.Utils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.x;

/**
 * 区域网点列表
 *
 */
public class AreaActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    public static final String TAG = "AreaActivity";
    private RadioGroup rg_wdcx;
    private ListView mListView;
    /**
     * From the launching intent: "3" selects the by-name query; any other value is sent as-is with
     * areaId.
     */
    private String selectType;
    private String areaId;
    private String areaName;
    private String websiteName;
    /**
     * Starts at "2", the value the first area query sends, and only the radio group changes it.
     */
    private String websiteType = "2";
    private List<AreaBean> mList1;
    /**
     * Rows of the last successful reply; a reply without "result" leaves the previous value, or
     * null.
     */
    private List<ResultBean> mList;
    private ArealistAdapter mAdapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_area;
    }

    @Override
    protected void findView() {
        rg_wdcx= (RadioGroup) findViewById(R.id.radiogroup_wdcx);
        mListView = (ListView) findViewById(R.id.lv_wdcx_area);
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);

        Intent intent = getIntent();
        areaName = intent.getStringExtra("areaName");
        selectType = intent.getStringExtra("selectType");       //selectType为3时按网点名称查询
        // areaId and websiteName are read only when present; otherwise they stay null and null
        // goes into the request map.
        if(intent.hasExtra("areaId"))
            areaId = intent.getStringExtra("areaId");
        if(intent.hasExtra("websiteName"))
            websiteName = intent.getStringExtra("websiteName");
        setTitle(areaName);

        rg_wdcx.setOnCheckedChangeListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AreaActivity.this, ContentActivity.class);
                // get(0) requires every ResultBean to have at least one entry in getList(); that
                // entry's info becomes the next screen's title.
                intent.putExtra("title", mList.get(position).getList().get(0).getInfo());
                intent.putExtra("mList", (Serializable) mList.get(position).getContent());
                // ContentActivity reads this extra back with getSerializableExtra and casts it to
                // MapBean.
                intent.putExtra("mapList", mList.get(position).getMap());
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
            }
        });

        if("3".equals(selectType)){
            areaRequestByName("https://gateway.example/miapp/YOUR_APP_ID.A0104./gateway?state=app", websiteName);
        }else {
            // The first load passes "2" literally; the field holds the same default, so screen and
            // request start on the same type.
            areaRequest("https://gateway.example/miapp/YOUR_APP_ID.A0104./gateway?state=app", selectType, areaId, "2");
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is the only case; it replaces the adapter with one built on the current
            // mList.
            switch (msg.what) {
                case 1://显示列表
                    mAdapter = new ArealistAdapter(AreaActivity.this, mList);
                    mListView.setAdapter(mAdapter);//给listview设置adapter
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each radio id maps to the code sent as websiteType; any other id leaves the current
        // value as it is.
        switch (checkedId){
            case R.id.radio_bank:
                websiteType = "1";
                break;
            case R.id.radio_gjjcenter:
                websiteType = "2";
                break;
        }
        // Every check change runs the query again with the current type, so each tap makes a new
        // network call.
        if("3".equals(selectType)){
            areaRequestByName("https://gateway.example/miapp/YOUR_APP_ID.A0104./gateway?state=app", websiteName);
        }else {
            areaRequest("https://gateway.example/miapp/YOUR_APP_ID.A0104./gateway?state=app", selectType, areaId, websiteType);
        }

    }

    /**
     * The selectType parameter shadows the field, and callers pass the field. websiteType "1" means
     * bank, "2" means management centre.
     */
    private void areaRequest(String url, String selectType,String areaId,String websiteType) {
        // With no connection the method returns before the dialog is shown, so the list keeps what
        // it already displays.
        boolean isconnect = new ConnectionChecker(this).Check();
        if (!isconnect) return;

        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        Map<String,String> params = new HashMap<>();
        params.put("selectType", selectType);
        params.put("areaId", areaId);
        //1:银行，2：管理中心
        params.put("websiteType", websiteType);
        api.getCommonMap(params, "", url, new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i(TAG, "response = "+responseInfo);
                dialogdismiss();
                try {
                    JSONObject job = new JSONObject(responseInfo);
                    if(job.has("recode")){
                        String respCode = job.getString("recode");
                        String respMessage = null;
                        if(job.has("msg")){
                            respMessage = job.getString("msg");
                        }
                        // Only the exact string "000000" counts as success; other codes show the
                        // server's "msg", which is null when that key is missing.
                        if(respCode.equals("000000")){
                            if(job.has("result")){
                                Gson gson = new Gson();
                                mList = gson.fromJson(job.getString("result"), new TypeToken<ArrayList<ResultBean>>(){}.getType());
                            }
                            // Message 1 is sent even when "result" is missing, so the adapter is
                            // rebuilt from the previous mList.
                            handler.sendEmptyMessage(1);
                        }else{
                            Utils.showMyToast(AreaActivity.this, respMessage, 5000);
                        }
                    }else{
                        Toast.makeText(AreaActivity.this,"网络请求失败！",Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    // Any failure in parsing or mapping, including a Gson error, gets the same
                    // toast as a reply without "recode".
                    Toast.makeText(AreaActivity.this,"网络请求失败！",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialogdismiss();
                // The class name is matched in the throwable's text; errors other than these two
                // show no toast here.
                if(throwable.toString().contains("ConnectException")){
                    Toast.makeText(x.app(),"请检查网络设置!",Toast.LENGTH_LONG).show();
                }else if(throwable.toString().contains("SocketTimeoutException")){
                    Toast.makeText(x.app(),"请求服务器超时!",Toast.LENGTH_LONG).show();
                }
                super.onError(throwable, b);
            }

            @Override
            public void onFinished() {
                // Dismissing here as well covers paths where onSuccess or onError did not dismiss.
                dialogdismiss();
                super.onFinished();
            }
        });
    }

    /**
     * Same flow as areaRequest, but it sends selectType "3" and the outlet name instead of an area
     * id.
     */
    private void areaRequestByName(String url, String websiteName) {
        boolean isconnect = new ConnectionChecker(this).Check();
        if (!isconnect) return;

        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        Map<String,String> params = new HashMap<>();
        params.put("selectType", "3");
        params.put("websiteName", websiteName);
        //1:银行，2：管理中心
        params.put("websiteType", websiteType);
        api.getCommonMap(params, "", url, new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i(TAG, "response = "+responseInfo);
                dialogdismiss();
                try {
                    JSONObject job = new JSONObject(responseInfo);
                    if(job.has("recode")){
                        String respCode = job.getString("recode");
                        String respMessage = null;
                        if(job.has("msg")){
                            respMessage = job.getString("msg");
                        }
                        if(respCode.equals("000000")){
                            if(job.has("result")){
                                Gson gson = new Gson();
                                mList = gson.fromJson(job.getString("result"), new TypeToken<ArrayList<ResultBean>>(){}.getType());
                            }
                            handler.sendEmptyMessage(1);
                        }else{
                            Utils.showMyToast(AreaActivity.this, respMessage, 5000);
                        }
                    }else{
                        Toast.makeText(AreaActivity.this,"网络请求失败！",Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    Toast.makeText(AreaActivity.this,"网络请求失败！",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialogdismiss();
                if(throwable.toString().contains("ConnectException")){
                    Toast.makeText(x.app(),"请检查网络设置!",Toast.LENGTH_LONG).show();
                }else if(throwable.toString().contains("SocketTimeoutException")){
                    Toast.makeText(x.app(),"请求服务器超时!",Toast.LENGTH_LONG).show();
                }
                super.onError(throwable, b);
            }

            @Override
            public void onFinished() {
                dialogdismiss();
                super.onFinished();
            }
        });
    }

}
