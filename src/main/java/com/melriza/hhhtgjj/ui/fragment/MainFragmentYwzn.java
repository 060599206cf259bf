/*
 * Shows the business guide as category tabs above a list of entries, all built from one flat list
 * fetched in a single request. lazyLoad calls httpRequest. On success it stores the raw reply in
 * allContent, parses "data" into mAllList with Gson and posts message 1. Message 1 runs initData
 * to pick out the top-level entries (those whose pid equals a fixed marker) and builds one
 * RadioButton per entry, but only the first time. Checking a button filters mAllList by that
 * entry's id into curList and posts message 2, which shows curList. Tapping an entry opens its
 * detail when it has content; otherwise it opens a sub-list screen that receives the whole list
 * and the raw reply.
 */
package com.melriza.hhhtgjj.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.YwzxAdapter;
import com.melriza.hhhtgjj.bean.gjj.YwznTypeBean;
import com.melriza.hhhtgjj.common.Base.BaseFragment;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.ui.gjj.YwznDetailActivity;
import com.melriza.hhhtgjj.ui.gjj.YwznSubListActivity;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页--------业务指南
 *
 */
public class MainFragmentYwzn extends BaseFragment {
    private final static String TAG = "MainFragmentYwzn";

    private RadioGroup rg_ywzx;
    private ListView mListView;
    private YwzxAdapter mAdapter;
    private String action;
    private String title;
    /**
     * Raw reply body from the last successful request, passed unparsed to the sub-list screen.
     */
    private String allContent;

    /**
     * Top-level categories; an entry's index here is also its RadioButton's id and its child
     * position in rg_ywzx.
     */
    private List<YwznTypeBean> typeslist; // 分类列表
    /**
     * Children of the selected category; the list adapter and both click handlers index into it.
     */
    private List<YwznTypeBean> curList; // 当前分类列表
    /**
     * Every entry from the reply's "data" array, flat; it stays null until the first successful
     * response.
     */
    private List<YwznTypeBean> mAllList = null;// 规则分类列表

    @Override
    protected int getLayout() {
        return R.layout.fragment_ywzn;
    }

    @Override
    protected void lazyLoad() {
        // Each lazy load fetches the whole guide list again.
        httpRequest();
    }

    @Override
    protected void initParams() {

        // Message 2 replaces this with the listener field, which branches the same way.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An entry with non-empty content is a leaf shown in the detail screen; any other
                // entry opens the next level.
                if (null != curList && null != curList.get(position).getContent()
                        && !"".equals(curList.get(position).getContent())) {
                    Intent intent = new Intent(getActivity(), YwznDetailActivity.class);
                    intent.putExtra("id", curList.get(position).getId());
                    intent.putExtra("title", curList.get(position).getTitle());
                    intent.putExtra("allContent", curList.get(position).getContent());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), YwznSubListActivity.class);
                    intent.putExtra("id", curList.get(position).getId());
                    intent.putExtra("title", curList.get(position).getTitle());
                    intent.putExtra("allContent", allContent);
                    intent.putExtra("beanList", (Serializable) mAllList);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void findView(View view) {
        rg_ywzx = (RadioGroup) view.findViewById(R.id.rg_ywzx);
        mListView = (ListView) view.findViewById(R.id.lv_ywzx_list);
    }

    /**
     * 循环创建RadioGroup每个Radio的标题。
     */
    private void buildTypeGroup() {

        // When there are no categories no buttons are added, but the change listener is still set
        // and check(0) still runs.
        if (null != typeslist && typeslist.size() != 0) {
            for (int i = 0; i < typeslist.size(); i++) {
                YwznTypeBean bean = typeslist.get(i);
                RadioButton rb = new RadioButton(getActivity());
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT);
                params.setMargins(10, 10, 10, 10);
                // Weight 1 on every button splits the group's width evenly.
                params.weight = 1;// 占位比例，均分
                rb.setLayoutParams(params);
                // The id equals the loop index, which onCheckedChanged relies on by comparing
                // checkedId with i and reading getChildAt(i); the group must hold only these
                // buttons, in this order.
                rb.setId(i);
                rb.setTag(bean.getId());
                rb.setText(bean.getTitle());
                rb.setTextSize(16);
                rb.setButtonDrawable(android.R.color.transparent);
                rb.setGravity(Gravity.CENTER);
                rb.setPadding(10, 10, 10, 10);
                rb.setTextColor(getResources().getColorStateList(R.drawable.selector_common_textcolor));
                // setBackground needs API 16, so older devices keep the default background.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    //给按钮添加选择器
                    rb.setBackground(getResources().getDrawable(R.drawable.selector_radio_dxx));
                }
                // 添加控件显示
                rg_ywzx.setVisibility(View.VISIBLE);
                rg_ywzx.addView(rb);
            }
        }

        rg_ywzx.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 没有分类数据时不处理
                if (null == typeslist) {
                    return;
                }
                // 循环判定当前RadioGroup下是哪个RadioButton被选中
                int len = typeslist.size();
                // For example, with three categories, checking id 1 turns button 1 blue and the
                // others black, and curList becomes every entry whose pid equals category 1's id.
                for (int i = 0; i < len; i++) {
                    RadioButton isSelectedBtn = (RadioButton) rg_ywzx.getChildAt(i);
                    if (checkedId == i) {
                        isSelectedBtn.setTextColor(getResources().getColor(R.color.blue));
                        curList = new ArrayList<>();
                        for (YwznTypeBean bean : mAllList) {
                            if (bean.getPid().equals(typeslist.get(i).getId())) {
                                curList.add(bean);
                            }
                        }
                        // Each new selection rebuilds the list from curList through message 2.
                        handler.sendEmptyMessage(2);
                    } else {
                        isSelectedBtn.setTextColor(getResources().getColor(R.color.main_text_black));
                    }
                }
            }
        });
        // 默认显示第一条数据
        rg_ywzx.check(0);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // With a null or empty mAllList, typeslist keeps its previous value.
        if (null != mAllList && mAllList.size() != 0) {
            // 生成大分类的集合
            typeslist = new ArrayList<>();
            // 循环取出大分类
            for (YwznTypeBean bean : mAllList) {
                // Only entries whose pid equals the fixed marker become tabs; every other entry
                // belongs under a tab.
                if ("$$$$$$$$".equals(bean.getPid())) {
                    typeslist.add(bean);
                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 初始数据
                    initData();
                    // 当rg_ywzx的childcount ==0时说明是第一次，还不包含子view
                    if (rg_ywzx.getChildCount() == 0) { // 当时第一次时添加
                        buildTypeGroup();
                    }
                    break;
                case 2: // 生成某一类别的listview
                    // 初始化适配器
                    mAdapter = new YwzxAdapter(getActivity(), curList);
                    mListView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    mListView.setOnItemClickListener(listener);
                    break;
            }
        }
    };

    /**
     * listview的触发事件
     */
    private OnItemClickListener listener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if (null != curList && null != curList.get(position).getContent() && !"".equals(curList.get(position).getContent())) {
                Intent intent = new Intent(getActivity(), YwznDetailActivity.class);
                intent.putExtra("id", curList.get(position).getId());
                intent.putExtra("title", curList.get(position).getTitle());
                intent.putExtra("allContent", curList.get(position).getContent());
                startActivity(intent);
            } else { // 到下一层
                Intent intent = new Intent(getActivity(), YwznSubListActivity.class);
                intent.putExtra("id", curList.get(position).getId());
                intent.putExtra("title", curList.get(position).getTitle());
                intent.putExtra("allContent", allContent);
                intent.putExtra("beanList", (Serializable) mAllList);
                startActivity(intent);
            }
        }
    };

    //////////////网络请求///////////////////////////

    /**
     * 网络请求
     */
    private void httpRequest() {
        // 显示进度条
        mprogresshud = ProgressHUD.show(getActivity(), "获取中...", false, false, null);
        String cshurl = "https://app-gateway.example/miapp/YOUR_APP_ID/gateway?state=app";
        api.getCommonNoYb("5752", cshurl, new NetCommonCallBack<String>() {
            @Override
            public void onFinished() {
                Log.i(TAG, "-----------onFinished---------->");
                dialogdismiss();
                super.onFinished();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i(TAG, "-----------onError---------->");
                dialogdismiss();
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "-----------result---------->" + result);
                dialogdismiss();
                // Saved before parsing, so even a reply that later fails to parse replaces the
                // stored body.
                allContent = result;

                JSONObject jsonobject = null;
                try {
                    jsonobject = new JSONObject(result);
                    //判断返回码
                    if (jsonobject.has("returnCode")) {
                        String code = jsonobject.getString("returnCode");
                        String msg = null;
                        if (jsonobject.has("message")) {
                            msg = jsonobject.getString("message");
                        }
                        // Three forms of success code are accepted; any other code shows the
                        // server's message.
                        if ("0".equals(code) || "0.0".equals(code) || "000000".equals(code)) {
                            if (jsonobject.has("data")) {
                                //----Gson解析----
                                Gson gson = new Gson();
                                // 创建一个TypeToken<T>的匿名内部类，获得一个list集合
                                mAllList = gson.fromJson(jsonobject.getString("data"), new TypeToken<List<YwznTypeBean>>() {
                                }.getType());
                                handler.sendEmptyMessage(1);
                            }
                        } else {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "网络请求失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onSuccess(result);
            }
        });
    }
}
