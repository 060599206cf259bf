/*
 * Business guide screen that fetches a flat list of guide entries under code "5752" and picks the
 * entries whose parent id is the marker "$$$$$$$$" as top-level categories, one radio button each.
 * Checking a category filters the full list down to entries whose parent id equals that category's
 * id, and shows them in the list. The network callback and the radio listener hand view work to
 * the handler: message 1 builds the categories and message 2 shows the current list. Tapping an
 * entry opens a sub-list screen when it has no content, or a detail screen with its content
 * otherwise.
 */
package com.melriza.hhhtgjj.ui.sy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.YwzxAdapter;
import com.melriza.hhhtgjj.bean.gjj.YwznTypeBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.ui.gjj.YwznDetailActivity;
import com.melriza.hhhtgjj.ui.gjj.YwznSubListActivity;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BsznActivity extends BaseActivity {

    private RadioGroup rg_ywzx; //单选按钮组
    private ListView mListView;   //列表
    private YwzxAdapter mAdapter;     //列表适配
    protected ProgressHUD mprogresshud;
    /**
     * Top-level categories picked from mAllList by initData; each one's index is also the id and
     * child position of its radio button.
     */
    private List<YwznTypeBean> typeslist = null;
    /**
     * Filled from the "data" array of the reply, and passed whole to the sub-list screen.
     */
    private List<YwznTypeBean> mAllList=null;         //总列表
    /**
     * Entries of the checked category, rebuilt on each check before message 2 is sent.
     */
    private List<YwznTypeBean> curList;   //当前列表
    private String title;
    private String action;
    /**
     * Raw reply text, forwarded to the sub-list screen.
     */
    private String allContent;

    @Override
    protected int getLayout() {
        return R.layout.activity_bszn;
    }

    @Override
    protected void findView() {
        rg_ywzx = (RadioGroup) findViewById(R.id.rg_ywzx);
        mListView = (ListView) findViewById(R.id.lv_ywzx_list);
    }

    @Override
    protected void initParams() {
        setTitle("业务指南");
        showBackwardView(true);
        showForwardView(true);
        httpRequest();
    }

    /**
     * 解析数据
     */
    private void initData() {
        // With no entries, typeslist stays null, so buildTypeGroup adds no buttons and its
        // listener returns at once.
        if(mAllList == null) return;
        if(mAllList.size()==0) return;
        typeslist = new ArrayList<YwznTypeBean>();
        for (YwznTypeBean bean : mAllList) {
            // Calling equals on the literal skips entries with a null pid instead of throwing.
            if ("$$$$$$$$".equals(bean.getPid())) {
                typeslist.add(bean);
            }
        }
    }

    /**
     * 动态构建单选按钮
     */
    private void buildTypeGroup() {
        if(typeslist != null && typeslist.size() != 0) {
            for (int i = 0; i < typeslist.size(); i++) {
                YwznTypeBean bean = typeslist.get(i);
                RadioButton rb = new RadioButton(this);
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT);
                params.setMargins(10, 10, 10, 10);
                params.weight = 1;
                rb.setLayoutParams(params);
                // The button id is its index in typeslist, which lets the listener map checkedId
                // back to a category; the first button gets id 0, which check(0) below selects.
                rb.setId(i);
                rb.setTag(bean.getId());
                rb.setText(bean.getTitle());
                rb.setTextSize(16);
                rb.setButtonDrawable(android.R.color.transparent);
                rb.setGravity(Gravity.CENTER);
                rb.setPadding(10,10,10,10);
                rb.setTextColor(getResources().getColorStateList(R.drawable.selector_common_textcolor));
                // setBackground exists only from API 16, so older devices keep the default button
                // background.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rb.setBackground(getResources().getDrawable(R.drawable.selector_radio_dxx));
                }
                rg_ywzx.setVisibility(View.VISIBLE);
                rg_ywzx.addView(rb);
            }
        }
        rg_ywzx.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (typeslist == null) return;
                int totalnum=typeslist.size();
                // Every button is recoloured: blue for the checked index, the normal text colour
                // for the rest; getChildAt(i) relies on the group holding only these buttons, in
                // order.
                for (int i=0;i<totalnum;i++) {
                    RadioButton temp = (RadioButton) rg_ywzx.getChildAt(i);
                    if (checkedId == i) {
                        temp.setTextColor(getResources().getColor(R.color.blue));
                        curList = new ArrayList<YwznTypeBean>();
                        for (YwznTypeBean bean : mAllList) {
                            // For example, checking the second button (id 1) collects every entry
                            // whose pid equals typeslist.get(1).getId().
                            if (bean.getPid().equals(typeslist.get(checkedId).getId())) {
                                curList.add(bean);
                            }
                        }
                        // The list itself is shown through the handler once filtering has
                        // finished.
                        handler.sendEmptyMessage(2);
                    } else {
                        temp.setTextColor(getResources().getColor(R.color.main_text_black));
                    }
                }
            }
        });
        // Checking index 0 fires the listener above, so the first category's entries show without
        // a tap.
        rg_ywzx.check(0);
    }

    /**
     * 列表点击监听
     */
    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Entries with no content open the sub-list screen with the full list and raw reply so
            // it can go deeper; entries with content open the detail screen with that content.
            if(curList == null || curList.get(position).getContent() == null || "".equals(curList.get(position).getContent())){
                Intent intent = new Intent(BsznActivity.this, YwznSubListActivity.class);
                intent.putExtra("id", curList.get(position).getId());
                intent.putExtra("title", curList.get(position).getTitle());
                intent.putExtra("allContent", allContent);
                // The cast selects the Serializable overload of putExtra, so the list object
                // itself must be Serializable.
                intent.putExtra("beanList", (Serializable) mAllList);
                startActivity(intent);
            }else {
                Intent intent = new Intent(BsznActivity.this, YwznDetailActivity.class);
                intent.putExtra("id",curList.get(position).getId());
                intent.putExtra("title", curList.get(position).getTitle());
                intent.putExtra("allContent", curList.get(position).getContent());
                startActivity(intent);
            }

        }
    };

    /**
     * The handler is created with the activity, so it runs on the main thread, and view changes
     * requested from the network callback and the listener happen there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1://构建分类按钮
                    initData();
                    // Buttons are built only once; a repeated message 1 rebuilds typeslist but
                    // adds no duplicate buttons.
                    if(rg_ywzx.getChildCount() == 0) {
                        buildTypeGroup();
                    }
                    break;
                case 2://显示列表
                    // A new adapter is created on each category change rather than the old one
                    // being refilled.
                    mAdapter = new YwzxAdapter(BsznActivity.this, curList);
                    mListView.setAdapter(mAdapter);//给listview设置adapter
                    mAdapter.notifyDataSetChanged();
                    mListView.setOnItemClickListener(listener);//设置listener
                    break;

            }
        }
    };

    //查询网络
    private void httpRequest() {
        mprogresshud = ProgressHUD.show(this, "获取中...", false, false, null);
        api.getCommonNoYb("5752", "https://gateway.example/miapp/YOUR_APP_ID.A0107./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                mprogresshud.dismiss();
                // The raw reply is stored before parsing, so it is kept even when the code or the
                // JSON later fails.
                allContent = response;
                try {
                    JSONObject json = new JSONObject(response);
                    if(json.has("returnCode")) {
                        String retCode = json.getString("returnCode");
                        String retMessage = null;
                        if(json.has("message"))
                            retMessage = json.getString("message");
                        // Any of three code forms counts as success: "0", "0.0" or "000000"; any
                        // other code shows the server's message, which is null if the reply had no
                        // "message".
                        if("0".equals(retCode) || "0.0".equals(retCode) || "000000".equals(retCode)) {
                            if(json.has("data")){
                                Gson gson = new Gson();
                                // Gson maps the "data" JSON array onto a list of YwznTypeBean
                                // through the TypeToken's generic type.
                                mAllList = gson.fromJson(json.getString("data"), new TypeToken<List<YwznTypeBean>>() {}.getType());
                                mprogresshud.dismiss();
                                // Message 1 is sent only when "data" is present, so without it no
                                // categories are built.
                                handler.sendEmptyMessage(1);
                            }
                        }else {
                            Toast.makeText(BsznActivity.this, retMessage, Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(BsznActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                mprogresshud.dismiss();
                super.onError(throwable, b);
            }

            @Override
            public void onFinished() {
                mprogresshud.dismiss();
                super.onFinished();
            }
        });
    }

}
