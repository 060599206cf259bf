/*
 * Shows a paged, pull-to-refresh news list for one classification passed in by the caller, and
 * opens NewsDetailsActivity for a tapped row. doNetNewsList fetches the page for pagenum, appends
 * its rows to mAllList and posts the request index to handler. Index 1 binds a new adapter; index
 * 2 refreshes the bound one. A full page of 10 rows moves pagenum on and enables load-more, while
 * a shorter page disables it. Refresh resets pagenum and empties mAllList before it requests page
 * 0.
 */
package com.melriza.hhhtgjj.ui.xwdt;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.NewsListAdapter;
import com.melriza.hhhtgjj.bean.xwdt.NewsAndInformListBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.ConnectionChecker;
import com.melriza.hhhtgjj.utils.Utils;
import com.melriza.hhhtgjj.utils.XListview.XListView;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

/**
 * @content:新闻列表界面
 */
public class NewsListActivity extends BaseActivity {
    public static final String TAG = NewsListActivity.class.getSimpleName();

    /**
     * Zero-based page sent to the server; it moves on only after a full page and goes back to 0 on
     * refresh.
     */
    private int pagenum = 0;
    /**
     * Page size sent with each request; the handler's full-page test uses the literal 10, so both
     * must change together.
     */
    private int pagerows = 10;

    private XListView listView;
    private NewsListAdapter mAdapter;
    /**
     * Rows of the latest reply only; the handler's page rule counts them.
     */
    private List<NewsAndInformListBean> mList;

    private String buzType = "5501";
    /**
     * Mirrors whether pull-to-load-more is enabled; only the handler sets it.
     */
    private Boolean loadMoreFlg = true;
    /**
     * All rows shown. The adapter holds this list, so a refresh empties it in place.
     */
    private List<NewsAndInformListBean> mAllList;
    private String titlename;

    private String classification = "";

    public NewsListActivity() {
        mAllList = new ArrayList<NewsAndInformListBean>();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_news_list;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        Intent intent = getIntent();
        // The caller's classification is sent with every request and never changes on this screen.
        classification = intent.getStringExtra("classification");
        titlename = intent.getStringExtra("title");
        setTitle(titlename);

        //具体新闻列表项点击
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NewsListActivity.this, NewsDetailsActivity.class);
                // Position 0 is taken by the list's header, so position 1 maps to mAllList index
                // 0.
                intent.putExtra("titleId", mAllList.get(position - 1).getTitleId());
                intent.putExtra("title", titlename);
                // The detail screen always receives 5501 as buztype, the same value buzType holds.
                intent.putExtra("buztype", "5501");
                startActivity(intent);
            }
        });
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pagenum = 0;
                // Index 1 makes the handler bind a new adapter to this emptied list.
                mAllList.clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                doNetNewsList(1);
            }

            @Override
            public void onLoadMore() {
                // Index 2 keeps the bound adapter, and pagenum already points at the next page.
                doNetNewsList(2);
            }
        });
        // The first load uses index 1 so the handler builds the adapter.
        doNetNewsList(1);
    }

    @Override
    protected void findView() {
        listView = (XListView) findViewById(R.id.listview_common);
        // Load-more stays off until a full first page arrives.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
    }

    //获取新闻通知列表
    @SuppressLint("HandlerLeak")
    private void doNetNewsList(final int index) {
        ConnectionChecker cc = new ConnectionChecker(NewsListActivity.this);
        // Without a connection it only stops both indicators, so no dialog is shown and no request
        // starts.
        if (!cc.Check()) {
            listView.stopRefresh();
            listView.stopLoadMore();
            return;
        }
        mprogressHUD = ProgressHUD.show(NewsListActivity.this, "加载中...", false, false, null);
        mList = new ArrayList<NewsAndInformListBean>();

        // Arguments are an empty first value, the classification, and the page number and page
        // size as strings.
        api.getNetNewsList("", classification, String.valueOf(pagenum), String.valueOf(pagerows), new NetCommonCallBack<String>() {

            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "response = " + response);
                // A fresh list for each reply, so the handler counts only this page.
                mList = new ArrayList<NewsAndInformListBean>();
                dialogdismiss();
                // The refresh indicator stops as soon as any reply arrives; the load-more
                // indicator stops in onFinished.
                listView.stopRefresh();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("recode")) {
                        String recode = jsonObject.getString("recode");
                        String msg = null;
                        if (jsonObject.has("msg")) {
                            msg = jsonObject.getString("msg");
                        }


                        // recode's value is not checked here. Any reply with a result field is
                        // parsed and appended, and one without it shows msg through
                        // Utils.showMyToast.
                        if (jsonObject.has("result")) {
                            JsonParser parser = new JsonParser();
                            JsonArray array = parser.parse(jsonObject.getString("result")).getAsJsonArray();
                            Gson gson = new GsonBuilder().create();
                            for (JsonElement je : array) {
                                NewsAndInformListBean bean = gson.fromJson(je, NewsAndInformListBean.class);
                                mList.add(bean);
                            }
                            // Rows are appended before the message is sent, so the handler finds
                            // them in mAllList.
                            mAllList.addAll(mList);
                            Message msg1 =new Message();
                            msg1.what = index;
                            handler.sendMessage(msg1);
                        } else {
                            Utils.showMyToast(NewsListActivity.this, msg, 5000);
                        }
                    } else{
                        // A reply with no recode field shows a generic failure toast.
                        Toast.makeText(NewsListActivity.this,"网络请求失败！",Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    // Any exception while parsing shows the same failure toast. Parsing fails
                    // before the addAll, so mAllList keeps its earlier rows.
                    Toast.makeText(NewsListActivity.this,"网络请求失败！",Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                listView.stopRefresh();
                // The error type is matched on its string form; other errors only stop the refresh
                // indicator.
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                // Runs after both success and error, so the dialog and both indicators are cleared
                // either way.
                dialogdismiss();
                listView.stopRefresh();
                listView.stopLoadMore();
                super.onFinished();
            }
        });
    }

    /**
     * Applies a finished page. Example: page 0 returns 10 rows, so pagenum becomes 1 and load-more
     * turns on. Page 1 then returns 7 rows, so mAllList holds 17, pagenum stays 1 and load-more
     * turns off.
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
                    // Case 2 reuses the adapter already bound to mAllList, so a notify shows the
                    // appended rows.
                    mAdapter.notifyDataSetChanged();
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
                    // A new adapter binds to mAllList.
                    mAdapter = new NewsListAdapter(NewsListActivity.this,
                            mAllList);
                    listView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    listView.stopRefresh();
                    break;
            }
        }
    };
}
