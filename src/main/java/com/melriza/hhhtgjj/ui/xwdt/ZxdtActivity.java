/*
 * Shows a paged news list in a pull-to-refresh list, filtered by a category code that a radio
 * group selects. getNewsList installs the tab listener and calls doNetNewsList, which requests one
 * page for the current classification and pagenum. The success callback parses the JSON "result"
 * array with Gson into mList, appends it to mAllList, and posts the request's index to the
 * handler. The handler advances pagenum only after a full page, turns load-more on or off, and
 * rebinds (index 1) or just notifies (index 2) the adapter. The callbacks, the handler and the tab
 * listener all share pagenum, classification, mList and mAllList.
 */
package com.melriza.hhhtgjj.ui.xwdt;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.CyxzListAdapter;
import com.melriza.hhhtgjj.bean.xwdt.NewsAndInformListBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.ConnectionChecker;
import com.melriza.hhhtgjj.utils.XListview.XListView;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 中心动态界面
 */
public class ZxdtActivity extends BaseActivity {

    private XListView listView;
    private CyxzListAdapter mAdapter;
    private RadioGroup newsGroup;
    /**
     * Zero-based page number sent with each request; only the handler advances it, and refresh or
     * a tab change resets it to 0.
     */
    private int pagenum = 0;
    /**
     * Page size sent as a string; the handler's full-page test uses the literal 10, so the two
     * agree only while this stays 10.
     */
    private int pagerows = 10;
    /**
     * Not part of the list request; it only goes to the detail screen as the "buztype" extra.
     */
    private String buzType = "5501";

    /**
     * Holds only the latest page; the handler reads its size to decide whether another page may
     * exist.
     */
    private List<NewsAndInformListBean> mList; //每次加载的新闻信息
    private Boolean loadMoreFlg = true;
    /**
     * Accumulates every loaded page of the current tab and backs the adapter, so item positions
     * index into it.
     */
    private List<NewsAndInformListBean> mAllList = new ArrayList<NewsAndInformListBean>();  //所有的信息
    /**
     * Category code sent with each request; it stays empty until getNewsList or a tab sets it.
     */
    private String classification = "";

    /**
     * Built as a field of the activity, so the handler binds to the main looper and handleMessage
     * runs on the UI thread; msg.what is the index given to getNewsList, 1 for first load or
     * refresh and 2 for load-more.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Example: 10 rows at pagenum 0 move pagenum to 1 and enable load-more; 7 rows
                    // leave pagenum at 0 and disable it, since a short page is taken as the last.
                    if (mList.size() >= 10) {
                        pagenum++;
                        loadMoreFlg = true;
                        listView.setPullLoadEnable(loadMoreFlg);
                    } else {
                        loadMoreFlg = false;
                        listView.setPullLoadEnable(loadMoreFlg);
                    }
                    // Index 1 binds a new adapter because a tab change before the first adapter
                    // swaps mAllList for a new list, which an old adapter would not hold.
                    mAdapter = new CyxzListAdapter(ZxdtActivity.this, mAllList);
                    listView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    break;
                // Load-more only appends to mAllList, which the bound adapter already holds, so a
                // notify is enough; this relies on case 1 having created mAdapter.
                case 2:
                    if (mList.size() >= 10) {
                        pagenum++;
                        loadMoreFlg = true;
                        listView.setPullLoadEnable(loadMoreFlg);
                    } else {
                        loadMoreFlg = false;
                        listView.setPullLoadEnable(loadMoreFlg);
                    }
                    mAdapter.notifyDataSetChanged();
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    break;

            }
        }
    };


    @Override
    protected int getLayout() {
        return R.layout.activity_zxdt_list;
    }


    @Override
    protected void findView() {
        listView = (XListView) findViewById(R.id.listview_common);
        // Load-more stays off until a first full page arrives.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        newsGroup = (RadioGroup) findViewById(R.id.activity_newslist_rgp);
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle("中心概况");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {

                // 列表首行为下拉刷新头，数据下标需减一
                Intent intent = new Intent(ZxdtActivity.this, CyxzDetailsActivity.class);
                // Positions after the header map one to one onto mAllList, so this also works on
                // pages appended by load-more.
                intent.putExtra("titleId", mAllList.get(arg2 - 1).getTitleId());
                intent.putExtra("fileTitle", mAllList.get(arg2 - 1).getTitle());
                intent.putExtra("title", "中心概况");
                intent.putExtra("buztype" , buzType);
                startActivity(intent);
            }

        });

        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh starts again from page 0 with the list cleared in place, so the shown
                // rows go with it. Case 1 of the handler rebinds the adapter to it.
                pagenum = 0;
                mAllList.clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                getNewsList(1);
            }

            @Override
            public void onLoadMore() {
                // Uses pagenum as already advanced by the handler, so the request asks for the
                // next page.
                getNewsList(2);
            }
        });
        getNewsList(1);

    }


    //获取新闻列表
    private void doNetNewsList(final int index) {
        // When offline, the spinners stop and no request is made, so pagenum and both lists stay
        // as they were.
        boolean checked = new ConnectionChecker(this).Check();
        if (!checked) {
            listView.stopRefresh();
            listView.stopLoadMore();
            return;
        } else {
            mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        }
        // Reset before the call so the handler never counts rows from an earlier page.
        mList = new ArrayList<NewsAndInformListBean>();
        api.getNetNewsList("", classification, pagenum + "", pagerows + "", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                dialogdismiss();
                Log.i("TAG" , "result=="+result);
                mList = new ArrayList<NewsAndInformListBean>();
                try {
                    JSONObject obj = new JSONObject(result);
                    // A reply without "recode" sends no message and shows nothing; only onFinished
                    // then stops the spinners.
                    if (obj.has("recode")) {
                        String recode = obj.getString("recode");
                        String msg = null;
                        if (obj.has("msg")) {
                            msg = obj.getString("msg");
                        }
                        // Only recode "000000" counts as success; any other code shows the
                        // server's msg, which stays null if the reply has none.
                        if (recode.equals("000000")) {
                            if (obj.has("result")) {
                                JsonParser parser = new JsonParser();
                                // "result" holds a JSON array; each element maps to one
                                // NewsAndInformListBean.
                                JsonArray array = parser.parse(obj.getString("result")).getAsJsonArray();
                                Gson gson = new GsonBuilder().create();
                                for (JsonElement entry : array) {
                                    NewsAndInformListBean bean = gson.fromJson(entry, NewsAndInformListBean.class);
                                    mList.add(bean);
                                }
                                // The rows are appended before the message is posted, so the
                                // handler sees the updated list and mList size.
                                mAllList.addAll(mList);

                                //处理数据
                                Message message = new Message();
                                message.what = index;
                                handler.sendMessage(message);
                            }
                        } else {
                            listView.stopRefresh();
                            listView.stopLoadMore();
                            showMsgDialogtishi(ZxdtActivity.this, msg, false);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ZxdtActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }

                super.onSuccess(result);
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                listView.stopRefresh();
                listView.stopLoadMore();
                // Matches on the exception's class name in its text; any other error stops the
                // spinners but shows no toast.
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
                listView.stopRefresh();
                listView.stopLoadMore();
                super.onFinished();
            }
        });

    }

    /**
     * Installs the tab listener, then requests a page with the current classification and pagenum.
     */
    private void getNewsList(final int index) {
        // Each call replaces the listener, so a later tab change reuses the index of the most
        // recent getNewsList call.
        newsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.activity_newslist_rb1:
                        // With an adapter, the list is cleared in place so the adapter sees the
                        // change; without one, a new list is made for case 1 to bind.
                        pagenum = 0;
                        if (mAdapter != null) {
                            mAllList.clear();
                            mAdapter.notifyDataSetChanged();
                        }else {
                            mAllList = new ArrayList<NewsAndInformListBean>();
                        }
                        // Codes per tab: rb1 "1001", rb2 "1004", rb3 "1002", rb4 "1003".
                        classification = "1001";
                        doNetNewsList(index);
                        break;
                    case R.id.activity_newslist_rb2:
                        pagenum = 0;
                        if (mAdapter != null) {
                            mAllList.clear();
                            mAdapter.notifyDataSetChanged();
                        }else {
                            mAllList = new ArrayList<NewsAndInformListBean>();
                        }
                        classification = "1004";
                        doNetNewsList(index);
                        break;
                    case R.id.activity_newslist_rb3:
                        pagenum = 0;
                        if (mAdapter != null) {
                            mAllList.clear();
                            mAdapter.notifyDataSetChanged();
                        }else {
                            mAllList = new ArrayList<NewsAndInformListBean>();
                        }
                        classification = "1002";
                        doNetNewsList(index);
                        break;
                    case R.id.activity_newslist_rb4:
                        pagenum = 0;
                        if (mAdapter != null) {
                            mAllList.clear();
                            mAdapter.notifyDataSetChanged();
                        }else {
                            mAllList = new ArrayList<NewsAndInformListBean>();
                        }
                        classification = "1003";
                        doNetNewsList(index);
                        break;

                    default:
                        break;
                }
            }
        });
        // The first request uses "1001"; refresh and load-more keep the checked tab's code.
        if ("".equals(classification)) classification = "1001";
        doNetNewsList(index);

    }
}
