/*
 * Lists bookable services fetched from a gateway, followed by two fixed entries, and opens the
 * matching screen when a row is tapped. initParams wires the click listener and starts
 * httpRequest. The callback fills mList and posts message 1, and the handler then attaches a fresh
 * GjjlistAdapter that renders mList. Click handling depends on the two fixed entries being the
 * last rows.
 */
package com.melriza.hhhtgjj.ui.wkf;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.ConnectionChecker;
import com.melriza.hhhtgjj.utils.Utils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.x;

public class ZxyyActivity extends BaseActivity{

    public static final String TAG  = "ZxyyActivity";

    private ListView lv_gjj_list;
    private BaseAdapter mAdapter;
    /**
     * Rows stored as maps: fetched rows have title and appobusiid, while the two appended rows
     * have only a title. A new list is created on each request.
     */
    private List<Map<String,Object>> mList;

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle(R.string.wkf_zxyy);
        lv_gjj_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                // 最后两项分别是"我的预约"和"注意事项"，其余为预约业务
                int length = mList.size();
                // Positions below length-2 are fetched services. For example, with 3 services
                // length is 5, so positions 0 to 2 open YywdActivity, 3 opens WdyyActivity and 4
                // opens ZysxActivity.
                for(int i = 0; i < length-2; i++){
                    if(i == position){
                        Intent intent = new Intent(ZxyyActivity.this, YywdActivity.class);
                        intent.putExtra("title", mList.get(position).get("title").toString());
                        // Only fetched rows carry appobusiid, which is why the loop stops before
                        // the two fixed rows.
                        intent.putExtra("appobusiid", mList.get(position).get("appobusiid").toString());
                        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing YywdActivity in the task and
                        // closes the activities above it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                    }
                }
                if(position == length-2){
                    Intent intent = new Intent(ZxyyActivity.this, WdyyActivity.class);
                    intent.putExtra("titleId", mList.get(position).get("title").toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                }else if(position == length-1){
                    Intent intent = new Intent(ZxyyActivity.this, ZysxActivity.class);
                    intent.putExtra("titleId", mList.get(position).get("title").toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                }
            }
        });
        // The list only gets rows, and so can only be tapped, after this request's handler message
        // attaches the adapter.
        httpRequest("https://gateway.example/miapp/YOUR_APP_ID.A0609./gateway?state=app");
    }

    @Override
    protected int getLayout() {
        return  R.layout.activity_zxyy;
    }

    @Override
    protected void findView() {
        lv_gjj_list=(ListView)findViewById(R.id.lv_zxyy_list);
    }

    private void httpRequest(String url) {
        // When the check fails, the method returns before mList is created and before any request
        // is sent.
        if (!new ConnectionChecker(this).Check()) {
            return;
        }
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        mList = new ArrayList<Map<String, Object>>();
        api.getNoYbmsg(url,new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG,"response = "+response);
                dialogdismiss();
                try {
                    JSONObject result = new JSONObject(response);
                    if(result.has("recode")){
                        String recode = result.getString("recode");
                        String msg = null;
                        if(result.has("msg")){
                            msg = result.getString("msg");
                        }
                        if(recode.equals("000000")){
                            if(result.has("result")){
                                JSONArray jArray = result.getJSONArray("result");
                                for(int i = 0; i < jArray.length(); i++){
                                    JSONObject jsonObject = jArray.getJSONObject(i);
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    map.put("title", jsonObject.get("appobusiname"));
                                    map.put("appobusiid",jsonObject.get("appobusiid"));
                                    mList.add(map);
                                }
                                // The two fixed entries are appended only when a result array is
                                // present. A success without one leaves mList empty, and the
                                // handler still attaches an adapter with no rows.
                                Map<String, Object> map1 = new HashMap<String, Object>();
                                map1.put("title","我的预约");
                                mList.add(map1);
                                Map<String, Object> map2 = new HashMap<String, Object>();
                                map2.put("title", "注意事项");
                                mList.add(map2);
                            }
                            handler.sendEmptyMessage(1);
                        }else{
                            Utils.showMyToast(ZxyyActivity.this, msg, 5000);
                        }
                    }else{
                        Toast.makeText(ZxyyActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(ZxyyActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // Only connection and timeout failures, matched by the exception's text, show a
                // toast.
                if(ex.toString().contains("ConnectException")){
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                }else if(ex.toString().contains("SocketTimeoutException")){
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
    public class ViewHolder{
        TextView title;
    }
    /**
     * Renders each title in mList into an item_zxyy_list row, reusing the row's ViewHolder from
     * its tag when the view is recycled.
     */
    public class GjjlistAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mList.size();
        }
        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the row's map.
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if(convertView==null){
                convertView = LayoutInflater.from(ZxyyActivity.this).inflate(R.layout.item_zxyy_list, parent,false);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(mList.get(position).get("title").toString());

            return convertView;
        }
    }

    @SuppressLint("HandlerLeak") private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // A new adapter is created for each message 1, and it reads mList, the list
                    // the latest request filled.
                    mAdapter = new GjjlistAdapter();
                    lv_gjj_list.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };
}
