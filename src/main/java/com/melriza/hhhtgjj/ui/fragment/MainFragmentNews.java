/*
 * Shows a searchable, paged news list with pull-to-refresh and load-more. The lazy first load, a
 * search (button or keyboard) and a pull-down all reset pagenum to 0 and call httpRequest(1);
 * scrolling to the end calls httpRequest(2), which asks for the page after pagenum. On success,
 * onSuccess merges the page into mAllList, clearing it first when pagenum is 0, and sets the
 * helper's isMore flag. It then posts the request index to handler, which builds a new adapter for
 * 1 or refreshes the existing one for 2. Tapping a row opens the detail screen with that row's
 * title id taken from mAllList.
 */
package com.melriza.hhhtgjj.ui.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.XwdtAdapter;
import com.melriza.hhhtgjj.bean.xwdt.XwdtBean;
import com.melriza.hhhtgjj.common.Base.BaseFragment;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.ui.xwdt.XwdtmxActivity;
import com.melriza.hhhtgjj.utils.ConnectionChecker;
import com.melriza.hhhtgjj.utils.Utils;
import com.melriza.hhhtgjj.view.GjjMaterialHeader;
import com.melriza.hhhtgjj.view.ListViewHelper;
import com.melriza.hhhtgjj.view.ProgressHUD;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

public class MainFragmentNews extends BaseFragment {
    public static final String TAG = "MainFragmentNews";
    private ImageView ivDeleteText;
    private EditText etSearch;
    private Button btnSearch;
    private RelativeLayout top;
    private PtrFrameLayout storePtrFrame;
    private MaterialHeader header;
    private ListView mListView;
    private ListViewHelper mListViewHelper;
    private XwdtAdapter mAdapter;
    /**
     * Zero-based index of the last page merged into mAllList; every fresh load resets it to 0, and
     * only a successful load-more advances it.
     */
    private int pagenum = 0;
    /**
     * Page size sent to the server, and also the threshold that decides whether another page may
     * exist.
     */
    private int pagerows = 10;

    /**
     * Holds only the page from the latest response; it is replaced with an empty list when each
     * request starts.
     */
    private List<XwdtBean> mList; // 查询列表
    /**
     * Accumulates every page shown, in list order; item clicks index into it by row position, so
     * it must stay in step with the adapter's data.
     */
    private List<XwdtBean> mAllList = new ArrayList<>(); // 所有数据

    /**
     * Sent with every request, load-more included, so paging continues inside the current search;
     * it changes only when a search is submitted.
     */
    private String keyword = "";

    public static MainFragmentNews xwzx;

    public static MainFragmentNews getInstance() {
        return xwzx;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 第一次加载
                    //初始化适配器
                    Log.i(TAG, "----------mAllList.size--------->" + mAllList.size());
                    // An empty first page (a search without hits) shows an empty list.
                    if (null != mAllList) {
                        mAdapter = new XwdtAdapter(getActivity(), mAllList);
                        mListView.setAdapter(mAdapter);
                        Log.i(TAG, "----------setAdapter--------->" + mAllList.size());
                    }
                    break;
                case 2: // 下拉刷新加载
                    // Refreshes the existing adapter with the whole accumulated list, not just the
                    // new page.
                    mAdapter.refreshDatas(mAllList);
                    break;

                case 4:
                    // Posted when the server answers with code 280001.
                    Toast.makeText(getActivity(), "已经没有更多新闻", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.fragment_news;
    }

    /**
     * 可见时触发，加载网络数据
     */
    @Override
    protected void lazyLoad() {
        // Starts from page 0 so the first visible load replaces any earlier list.
        pagenum = 0;
        httpRequest(1);
    }

    @Override
    protected void initParams() {
        ivDeleteText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text only hides the delete icon through the watcher below; the list
                // is not reloaded until the next search.
                etSearch.setText("");
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon is visible only while the field holds text.
                if (s.length() == 0) {
                    ivDeleteText.setVisibility(View.GONE);
                } else {
                    ivDeleteText.setVisibility(View.VISIBLE);
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {// 输入完后按键盘上的搜索键【回车键改为了搜索】
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions may arrive with a null event, so the key code is checked only when
                // an event exists. Returning true consumes every editor action, searching or not.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) { // 修改回车键功能
                    keyword = etSearch.getText().toString().trim();
                    pagenum = 0;
                    httpRequest(1);
                }
                return true;
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same path as the keyboard search: take the trimmed text, go back to page 0 and
                // replace the list.
                keyword = etSearch.getText().toString().trim();
                pagenum = 0;
                httpRequest(1);
            }
        });

        // PtrFrameLayout,MaterialHeader简单使用说明:
        //不能没有下面三行代码
        header = new GjjMaterialHeader(getActivity()).getHeader();
        // The header must be both the header view and a UI handler, or it will not animate with
        // the pull.
        storePtrFrame.setHeaderView(header);
        storePtrFrame.addPtrUIHandler(header);
        //水平滑动时不触发下拉刷新
        storePtrFrame.disableWhenHorizontalMove(true);

        //PtrHandler扩展ptrUIHandler的功能
        // 可通过重载checkCanDoRefresh修改下拉刷新的条件,即判断什么时候才应该下拉刷新
        // 这里根据列表是否滚动到顶部来判断是否可以刷新
        storePtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // can be any view
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull restarts at page 0, so a successful response clears mAllList before the
                // new page is added.
                pagenum = 0;
                httpRequest(1);
            }
        });

        // The helper calls onLoadMoreAction when the list reaches its end; the isMore value set in
        // onSuccess controls whether it keeps asking.
        mListViewHelper = new ListViewHelper(mListView);
        mListViewHelper.setOnLoadMoreAction(new ListViewHelper.onLoadMoreAction() {
            @Override
            public void onLoadMoreAction() {
                // pagenum is advanced only once the next page arrives. For example, after pages 0
                // and 1 the next call asks for page 2.
                httpRequest(2);
            }
        });
        /**
         * ListView材料Item点击事件
         */
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), XwdtmxActivity.class);
                // The row position indexes straight into mAllList.
                intent.putExtra("titleid", mAllList.get(position).getTitleId());
                startActivity(intent);
                // Plays the slide-in transition for the detail screen after it starts.
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
    }

    @Override
    protected void findView(View view) {
        // initParams dereferences these fields, so they must be assigned before it runs.
        top = (RelativeLayout) view.findViewById(R.id.top);
        ivDeleteText = (ImageView) view.findViewById(R.id.ivDeleteText);
        etSearch = (EditText) view.findViewById(R.id.etSearch);
        btnSearch = (Button) view.findViewById(R.id.btnSearch);
        storePtrFrame = (PtrFrameLayout) view.findViewById(R.id.fn_store_ptr_frame_news);
        mListView = (ListView) view.findViewById(R.id.fn_listview_news);

    }

    /**
     * 网络请求
     *
     * @param index
     */
    private void httpRequest(final int index) {
        // Without connectivity nothing is sent and no progress dialog appears.
        if (!new ConnectionChecker(getActivity()).Check()) {
            return;
        }
        // 显示进度条
        mprogresshud = ProgressHUD.show(getActivity(), "加载中...", false, false, null);
        mList = new ArrayList<>();
        // pagesize 10 每页条数
        String pagesize = String.valueOf(pagerows);
        // Load-more asks for pagenum + 1 and leaves pagenum unchanged until the reply arrives. For
        // example, with pagenum 1, index 2 sends page "2" and index 1 sends page "1".
        api.getNetNewsList(keyword, "50", String.valueOf(index == 2 ? pagenum + 1 : pagenum), pagesize, new NetCommonCallBack<String>() {
            @Override
            public void onFinished() {
                // Every request ends here, so the progress dialog and the pull-to-refresh
                // animation are always closed.
                dialogdismiss();
                storePtrFrame.refreshComplete();
                super.onFinished();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                storePtrFrame.refreshComplete();
                // The failure type is recognised by matching the exception class name in its text;
                // any other error shows no message.
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "response = " + result);
                dialogdismiss();
                storePtrFrame.refreshComplete();
                JSONObject jsonobject;
                try {
                    jsonobject = new JSONObject(result);
                    // A reply without recode counts as a failure. 000000 means data, 280001 means
                    // no more items, and any other code shows the server's msg for 5000 ms.
                    if (jsonobject.has("recode")) {
                        String code = jsonobject.getString("recode");
                        String msg = null;
                        if (jsonobject.has("msg")) {
                            msg = jsonobject.getString("msg");
                        }
                        if ("000000".equals(code)) {
                            if (jsonobject.has("result")) {
                                mList = XwdtBean.arrayXwdtBeanFromData(jsonobject.getString("result"));
                                // The page counter advances before the reset check, so a load-more
                                // reply never clears the list. For example, a search after pages 0
                                // to 2 sets pagenum to 0, and its first page replaces all 30 rows.
                                if (index == 2) {
                                    pagenum++;
                                }
                                if (pagenum == 0) {
                                    mAllList = new ArrayList<>();
                                }
                                // 循环取出数据到mAllList
                                mAllList.addAll(mList);
                                Log.i(TAG, "----------mlist.size" + mList.size());
                                Log.i(TAG, "----------mAllList.size" + mAllList.size());
                                // More pages are assumed only after a full page: 10 of 10 rows
                                // keeps load-more active, while 7 rows stops it.
                                mListViewHelper.isMore = (mList.size() >= pagerows);
                                // The request index doubles as the message code, choosing between
                                // rebuilding and refreshing the adapter.
                                handler.sendEmptyMessage(index);
                            }
                        } else if ("280001".equals(code)) {
                            handler.sendEmptyMessage(4);
                        } else {
                            Utils.showMyToast(getActivity(), msg, 5000);
                        }
                    } else {
                        Toast.makeText(getActivity(), "网络请求失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    Toast.makeText(getActivity(), "网络请求失败！", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }
        });
    }

    /**
     * When the dialog is cancelled and the last page had rows, the adapter is rebuilt from
     * mAllList through message 1.
     */
    DialogInterface.OnCancelListener cancellistener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            if (null != mAllList && mList.size() > 0) {
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }
}
