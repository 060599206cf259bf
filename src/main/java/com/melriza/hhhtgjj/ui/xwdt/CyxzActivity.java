/*
 * Shows a paged, pull-to-refresh list of download entries from the news-list API, filtered by a
 * classification code that four radio tabs can change. initParams wires item clicks, refresh and
 * load-more, then calls getNewsList, which registers the tab listener and runs doNetNewsList. That
 * method parses the reply into mList, appends it to the shared mAllList and posts the request
 * index to handler. The handler moves pagenum on and either binds a new adapter (index 1) or
 * refreshes the bound one (index 2). pagenum, classification, mList and mAllList are shared by all
 * these steps, so a reset must clear them before the next request.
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
 * @content:常用下载列表 界面
 */
public class CyxzActivity extends BaseActivity {
    /**
     * Zero-based page sent to the server. It moves on by one only after a full page arrives, and
     * goes back to 0 on refresh or a tab change.
     */
    private int pagenum = 0;
    /**
     * Page size sent with each request. The handler's full-page test uses the literal 10, so the
     * two must change together.
     */
    private int pagerows = 10;

    private XListView listView;
    private CyxzListAdapter mAdapter;
    /**
     * Rows of the latest reply only; the handler reads its size to decide whether more pages may
     * exist.
     */
    private List<NewsAndInformListBean> mList;

    /**
     * Passed to the detail screen as buztype; it is not sent with the list request.
     */
    private String buzType = "5501";
    /**
     * Mirrors whether pull-to-load-more is enabled; only the handler sets it.
     */
    private Boolean loadMoreFlg = true;
    /**
     * Every row loaded so far, in page order. Item clicks index into it, and the adapter built for
     * index 1 shows it.
     */
    private List<NewsAndInformListBean> mAllList;

    /**
     * Classification code sent with each request. It is empty until getNewsList first sets it to
     * 9001, and later holds the checked tab's code.
     */
    private String classification = "";
    private RadioGroup newsGroup;

    /**
     * Creates mAllList before any lifecycle method runs, so clicks, refresh and parsing never find
     * it null.
     */
    public CyxzActivity() {
        mAllList = new ArrayList<NewsAndInformListBean>();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_cyxz_list;
    }

    /**
     * Uses listView and newsGroup, so findView must already have set them when this runs.
     */
    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle("常用下载");

        //具体新闻列表项点击
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CyxzActivity.this, CyxzDetailsActivity.class);
                // Position 0 is taken by the list's header, so position 1 maps to mAllList index
                // 0.
                intent.putExtra("titleId", mAllList.get(position - 1).getTitleId());
                intent.putExtra("fileTitle", mAllList.get(position - 1).getTitle());
                intent.putExtra("title", "常用下载");
                intent.putExtra("buztype", buzType);
                startActivity(intent);
            }
        });
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh starts over at page 0 with an emptied list. Index 1 makes the handler bind
                // a new adapter to that list.
                pagenum = 0;
                mAllList.clear();
                if (mAdapter != null) mAdapter.notifyDataSetChanged();
                getNewsList(1);
            }

            @Override
            public void onLoadMore() {
                // Index 2 keeps the bound adapter and the current pagenum, which the last full
                // page already moved to the next page.
                getNewsList(2);
            }
        });

        // The first load uses index 1, so the handler builds the adapter.
        getNewsList(1);

    }

    @Override
    protected void findView() {
        listView = (XListView) findViewById(R.id.listview_common);
        // Load-more stays off until a full first page arrives; pull-to-refresh works from the
        // start.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        newsGroup = (RadioGroup) findViewById(R.id.activity_newslist_rgp);

    }

    //获取新闻通知列表
    @SuppressLint("HandlerLeak")
    private void doNetNewsList(final int index) {
        ConnectionChecker cc = new ConnectionChecker(CyxzActivity.this);
        // Without a connection it only stops both indicators, so no dialog is shown and no request
        // starts.
        if (!cc.Check()) {
            listView.stopRefresh();
            listView.stopLoadMore();
            return;
        }
        // The success, error and finished callbacks each dismiss this dialog.
        mprogressHUD = ProgressHUD.show(CyxzActivity.this, "加载中...", false, false, null);
        mList = new ArrayList<NewsAndInformListBean>();

        // Arguments are an empty first value, the classification, and the page number and page
        // size as strings.
        api.getNetNewsList("", classification, String.valueOf(pagenum), String.valueOf(pagerows), new NetCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                dialogdismiss();
                Log.i("TAG", "result==" + result);
                // A fresh list for each reply, so mList holds only this page when the handler
                // counts it.
                mList = new ArrayList<NewsAndInformListBean>();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("recode")) {
                        String recode = jsonObject.getString("recode");
                        String msg = null;
                        if (jsonObject.has("msg")) {
                            msg = jsonObject.getString("msg");
                        }

                        // Only recode 000000 counts as success. Any other code stops the
                        // indicators and shows the server's msg, which stays null when the reply
                        // has none.
                        if (recode.equals("000000")) {
                            if (jsonObject.has("result")) {
                                JsonParser parser = new JsonParser();
                                // The result field is read as a string and parsed again as a JSON
                                // array; each element becomes one bean.
                                JsonArray array = parser.parse(jsonObject.getString("result")).getAsJsonArray();
                                Gson gson = new GsonBuilder().create();
                                for (JsonElement je : array) {
                                    NewsAndInformListBean bean = gson.fromJson(je, NewsAndInformListBean.class);
                                    mList.add(bean);
                                }
                                // Rows are appended before the message is sent, so the handler
                                // already finds them in mAllList.
                                mAllList.addAll(mList);
                                Message msg1 = new Message();
                                msg1.what = index;
                                // The message carries the request index; handleMessage then
                                // updates the list view through the handler's looper.
                                handler.sendMessage(msg1);
                            }
                        } else{
                            listView.stopRefresh();
                            listView.stopLoadMore();
                            showMsgDialog(CyxzActivity.this,msg);
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON stops both indicators and shows a failure toast, and mAllList
                    // keeps its earlier rows.
                    e.printStackTrace();
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    Toast.makeText(CyxzActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                listView.stopRefresh();
                listView.stopLoadMore();
                // The error type is matched on its string form. Other errors only stop the
                // indicators, with no toast.
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                // Runs after both success and error, so the dialog and the refresh indicator are
                // cleared either way.
                dialogdismiss();
                listView.stopRefresh();
                super.onFinished();
            }
        });
    }

    private void getNewsList(final int index) {
            // Each call replaces the tab listener. The new listener captures this call's index and
            // uses it for the requests it makes.
            newsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.activity_newslist_rb1:
                        // Every tab resets to page 0 and empties the rows before it requests its
                        // own code. With no adapter yet, a new list replaces mAllList instead of
                        // clearing it.
                        pagenum = 0;
                        if (mAdapter != null) {
                            mAllList.clear();
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mAllList = new ArrayList<NewsAndInformListBean>();
                        }
                        // Codes by tab: rb1 sends 0201, rb2 0202, rb3 0203, rb4 0204.
                        classification = "0201";
                        doNetNewsList(index);
                        break;
                    case R.id.activity_newslist_rb2:
                        pagenum = 0;
                        if (mAdapter != null) {
                            mAllList.clear();
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mAllList = new ArrayList<NewsAndInformListBean>();
                        }
                        classification = "0202";
                        doNetNewsList(index);
                        break;
                    case R.id.activity_newslist_rb3:
                        pagenum = 0;
                        if (mAdapter != null) {
                            mAllList.clear();
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mAllList = new ArrayList<NewsAndInformListBean>();
                        }
                        classification = "0203";
                        doNetNewsList(index);
                        break;
                    case R.id.activity_newslist_rb4:
                        pagenum = 0;
                        if (mAdapter != null) {
                            mAllList.clear();
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mAllList = new ArrayList<NewsAndInformListBean>();
                        }
                        classification = "0204";
                        doNetNewsList(index);
                        break;
                }
            }
        });
        // The first request uses 9001; refresh and load-more keep the checked tab's code.
        if ("".equals(classification)) classification = "9001";
        doNetNewsList(index);
    }


    /**
     * Applies a finished page; both cases use the same page rule. Example: a first page of 10 rows
     * moves pagenum from 0 to 1 and enables load-more. A later page of 4 rows leaves pagenum at 1
     * and disables load-more.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    if (mList.size() >= 10) {
                        pagenum = pagenum + 1;
                        loadMoreFlg = true;
                        listView.setPullLoadEnable(loadMoreFlg);
                    } else {
                        loadMoreFlg = false;
                        listView.setPullLoadEnable(loadMoreFlg);
                    }
                    // Case 2 reuses the adapter already bound to mAllList, so a notify is enough
                    // to show the appended rows.
                    mAdapter.notifyDataSetChanged();
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    break;
                case 1:
                    if (mList.size() >= 10) {
                        pagenum = pagenum + 1;
                        loadMoreFlg = true;
                        listView.setPullLoadEnable(loadMoreFlg);
                    } else {
                        loadMoreFlg = false;
                        listView.setPullLoadEnable(loadMoreFlg);
                    }
                    // A new adapter is bound so that it always holds the current mAllList, which a
                    // tab change may have replaced.
                    mAdapter = new CyxzListAdapter(CyxzActivity.this,
                            mAllList);
                    listView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    break;
            }
        }
    };
}
