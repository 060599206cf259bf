/*
 * Shows a paged list of policy items under radio-button tabs, requesting pagerows rows per page
 * through api.getNetNewsList. initParams wires item clicks, pull-to-refresh and load-more, then
 * calls getNewsList(1), which reinstalls the tab listener and requests the current classification.
 * doNetNewsList parses the JSON reply into mList, appends it to mAllList and posts a handler
 * message whose what is the flag it was given. On what 1 the handler builds a new adapter, and on
 * what 2 it only notifies the existing one. pagenum, mAllList, classification and loadMoreFlg are
 * shared by the tab listener, the list callbacks, the network callback and the handler.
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

public class ZcfgActivity extends BaseActivity {
    private RadioGroup newsGroup;
    /**
     * Zero-based page index sent to the server; only the handler advances it, and only after a
     * full page arrives.
     */
    private int pagenum = 0;
    private int pagerows = 10;
    /**
     * Holds just the most recent page, so the handler can tell from its size whether more pages
     * may exist.
     */
    private List<NewsAndInformListBean> mList;
    private XListView listView;
    private CyxzListAdapter mAdapter;
    /**
     * Only forwarded to the details screen as the "buztype" extra.
     */
    private String buzType = "5501";
    private Boolean loadMoreFlg = true;
    /**
     * Accumulates every page shown; the adapter is built over this list, so it must be cleared in
     * place while an adapter exists.
     */
    private List<NewsAndInformListBean> mAllList = new ArrayList<>();
    /**
     * Stays empty until the first getNewsList call sets it to "2001".
     */
    private String classification = "";

    @Override
    protected int getLayout() {
        return R.layout.activity_zcfg_list;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle("政策法规");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long
                    l) {
                Intent intent = new Intent(ZcfgActivity.this, ZcfgDetailsActivity.class);
                // Click positions are one ahead of mAllList indexes, so position 1 opens
                // mAllList.get(0).
                intent.putExtra("titleId", mAllList.get(i - 1).getTitleId());
                intent.putExtra("fileTitle", mAllList.get(i - 1).getTitle());
                intent.putExtra("title", "政策法规");
                intent.putExtra("buztype", buzType);
                startActivity(intent);
            }
        });
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh resets the page index and clears mAllList in place, then loads with what 1
                // so the handler builds a new adapter over the list.
                pagenum = 0;
                mAllList.clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                getNewsList(1);
            }

            @Override
            public void onLoadMore() {
                // Load-more keeps pagenum and mAllList, so the next page is appended and the
                // existing adapter is only notified.
                getNewsList(2);
            }
        });
        getNewsList(1);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A page of 10 or more rows advances pagenum and enables load-more. For
                    // example, page 0 with 10 rows sets pagenum to 1, so load-more requests page
                    // 1. A page of 7 rows disables load-more and leaves pagenum unchanged.
                    if (mList.size() >= 10) {
                        pagenum = pagenum + 1;
                        loadMoreFlg = true;
                        listView.setPullLoadEnable(loadMoreFlg);
                    } else {
                        loadMoreFlg = false;
                        listView.setPullLoadEnable(loadMoreFlg);
                    }
                    // A new adapter is needed here because a tab change before the first adapter
                    // may have swapped mAllList for a new list object.
                    mAdapter = new CyxzListAdapter(ZcfgActivity.this, mAllList);
                    listView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    break;
                case 2:
                    // This case relies on mAdapter having been set by an earlier what 1 message.
                    if (mList.size() >= 10) {
                        pagenum = pagenum + 1;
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
    protected void findView() {
        listView = (XListView) findViewById(R.id.listview_common);
        // Load-more stays off until the handler sees a full first page.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        newsGroup = (RadioGroup) findViewById(R.id.activity_newslist_rgp);
    }

    /**
     * flage is not used for the request itself; it only becomes the what of the message posted on
     * success.
     */
    private void doNetNewsList(final int flage) {
        ConnectionChecker checker = new ConnectionChecker(this);
        // With no connection, the method stops the list indicators and returns without showing
        // progress.
        if ((checker.Check()) == false) {
            listView.stopRefresh();
            listView.stopLoadMore();
            return;
        }
        // The progress dialog is dismissed again in onSuccess, onError and onFinished, whichever
        // of them runs.
        mprogressHUD = ProgressHUD.show(this, "加载中...", false,
                false, null);
        mList = new ArrayList<>();
        api.getNetNewsList("", classification, String.valueOf(pagenum), String.valueOf(pagerows), new
                NetCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        dialogdismiss();
                        Log.i("TAG", "result==" + result);
                        mList = new ArrayList<>();
                        JSONObject jb;
                        String recode = "";
                        String msg = null;
                        try {
                            jb = new JSONObject(result);
                            if (jb.has("recode")) {
                                recode = jb.getString("recode");
                                if (jb.has("msg")) {
                                    msg = jb.getString("msg");
                                }
                                // Only recode "000000" with a "result" field appends rows and
                                // posts to the handler. Any other recode stops both indicators and
                                // shows the server's msg. A reply without recode changes nothing
                                // here.
                                if (recode.equals("000000")) {
                                    if (jb.has("result")) {
                                        // "result" is read as a string and reparsed with Gson's
                                        // JsonParser as an array, each element becoming one bean.
                                        JsonArray jsonArray = new JsonParser().parse(jb.getString("result")).getAsJsonArray();
                                        Gson gs = new GsonBuilder().create();
                                        for (JsonElement info : jsonArray) {
                                            NewsAndInformListBean mCyxzListItem = gs.fromJson(info,
                                                    NewsAndInformListBean.class);
                                            mList.add(mCyxzListItem);
                                        }
                                        // The rows are appended before the message is posted, so
                                        // the handler already sees the new total.
                                        mAllList.addAll(mList);
                                        Message setParamsMsg = new Message();
                                        setParamsMsg.what = flage;
                                        handler.sendMessage(setParamsMsg);
                                    }
                                } else {
                                    listView.stopRefresh();
                                    listView.stopLoadMore();
                                    showMsgDialogtishi(ZcfgActivity.this, msg,
                                            false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listView.stopRefresh();
                            listView.stopLoadMore();
                            Toast.makeText(ZcfgActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                        }
                        super.onSuccess(result);
                    }

                    //链接错误时执行
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        dialogdismiss();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        // Only connection and timeout failures, matched by the exception's text,
                        // get a toast; other errors only stop the indicators.
                        if (ex.toString().contains("ConnectException")) {
                            Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                        } else if (ex.toString().contains("SocketTimeoutException")) {
                            Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                        }
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        // Only the refresh indicator is stopped here; load-more is stopped by the
                        // success, error or handler paths.
                        dialogdismiss();
                        listView.stopRefresh();
                        super.onFinished();
                    }
                }

        );
    }

    private void getNewsList(final int flage) {
        // Each call replaces the tab listener, which captures this call's flage. After a
        // load-more, getNewsList(2), a tab change posts what 2, so the handler only notifies the
        // adapter it already has.
        newsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int id) {
                switch (id) {
                    case R.id.activity_newslist_rb1:
                        // Every tab branch is the same except for its code: it resets paging,
                        // empties the shown list and fetches page 0 of that classification.
                        pagenum = 0;
                        if (mAdapter != null) {
                            mAllList.clear();
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // With no adapter yet, mAllList is swapped for a new object, which is
                            // why the what 1 path builds its adapter afresh.
                            mAllList = new ArrayList<>();
                        }
                        classification = "2001";
                        doNetNewsList(flage);
                        break;
                    case R.id.activity_newslist_rb2:
                        pagenum = 0;
                        if (mAdapter != null) {
                            mAllList.clear();
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mAllList = new ArrayList<>();
                        }
                        classification = "2002";
                        doNetNewsList(flage);
                        break;
                    case R.id.activity_newslist_rb3:
                        pagenum = 0;
                        if (mAdapter != null) {
                            mAllList.clear();
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mAllList = new ArrayList<>();
                        }
                        classification = "2003";
                        doNetNewsList(flage);
                        break;
                    case R.id.activity_newslist_rb4:
                        pagenum = 0;
                        if (mAdapter != null) {
                            mAllList.clear();
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mAllList = new ArrayList<>();
                        }
                        classification = "2004";
                        doNetNewsList(flage);
                        break;
                }
            }
        });
        // The first request uses "2001"; refresh and load-more keep the checked tab's code.
        if ("".equals(classification)) classification = "2001";
        // The request uses the current classification and pagenum as they stand, so refresh, after
        // its reset, fetches page 0 and load-more fetches the next page.
        doNetNewsList(flage);
    }
}
