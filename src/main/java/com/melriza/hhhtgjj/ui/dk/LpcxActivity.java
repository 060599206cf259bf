/*
 * Searches a paged list of records by keyword and shows them in a pull-to-refresh ListView,
 * opening a detail screen for a tapped row. Submitting a keyword (the keyboard's search key, Enter
 * or the button), pulling down, and reaching the list end all go through httpRequest, which posts
 * the keyword, page number and page size as JSON. The callback parses the response into mAllList
 * and posts a message to handler, which builds or refreshes the adapter on the thread that created
 * it, the main thread. pagenum and slpmc are shared by every path: a new search resets pagenum to
 * 1, load-more increments it, and some failures step it back.
 */
package com.melriza.hhhtgjj.ui.dk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.LpcxAdapter;
import com.melriza.hhhtgjj.bean.dk.LpcxBean;
import com.melriza.hhhtgjj.bean.dk.LpcxlistBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class LpcxActivity extends BaseActivity {
    public static final String TAG = "LpcxActivity";
    private PtrFrameLayout storePtrFrame;
    private ListView mListView;
    private LpcxAdapter mAdapter;
    /**
     * Replaced with a new empty list at the start of every request, and read by the offline check
     * in httpRequest.
     */
    private List<LpcxlistBean> mList;
    /**
     * Holds one inner list per element of the response's result array. Page 1 replaces it and
     * later pages append to it, and both the adapter and item clicks index into it by position.
     */
    private List<List<LpcxlistBean>> mAllList;
    /**
     * Page number sent as ys, starting at 1.
     */
    private int pagenum = 1;
    /**
     * Page size sent as yxsjls; a page that returns fewer rows than this ends load-more.
     */
    private int pagerows = 10;
    /**
     * Keyword from the last submitted search, sent as lpmc; null until a non-blank search is
     * submitted.
     */
    private String slpmc;
    private Boolean isFirstSearch = true;
    private ImageView ivDeleteText;
    private Button btnSearch;
    private EditText etSearch;
    private ListViewHelper mListViewHelper;
    private MaterialHeader header;

    @Override
    protected int getLayout() {
        return R.layout.activity_dk_lpcx;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle(R.string.bmfw_dklpcx);
        ivDeleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the field holds text.
                if (s.length() == 0) {
                    ivDeleteText.setVisibility(View.GONE);
                } else {
                    ivDeleteText.setVisibility(View.VISIBLE);
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the IME search action or on an Enter key-down; event is null for IME
                // actions, so it is checked before its key code is read.
                if (EditorInfo.IME_ACTION_SEARCH == actionId || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) etSearch.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(LpcxActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Blank or whitespace-only input shows a prompt and sends nothing; otherwise
                    // the trimmed text becomes the keyword and paging restarts at page 1.
                    if (("").equals(etSearch.getText().toString().trim())) {
                        Toast.makeText(LpcxActivity.this, "请输入关键字进行查询", Toast.LENGTH_SHORT).show();
                    } else {
                        isFirstSearch = false;
                        slpmc = etSearch.getText().toString().trim();
                        pagenum = 1;
                        httpRequest(1);
                    }
                }
                // Returns true for every action, so the field consumes all editor actions, not
                // only search.
                return true;
            }
        });
        // Runs the same steps as the keyboard search path.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) etSearch.getContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(LpcxActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                if (("").equals(etSearch.getText().toString().trim())) {
                    Toast.makeText(LpcxActivity.this, "请输入关键字进行查询", Toast.LENGTH_SHORT).show();
                } else {
                    isFirstSearch = false;
                    slpmc = etSearch.getText().toString().trim();
                    pagenum = 1;
                    httpRequest(1);
                }
            }

        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mAllList, so the tapped row's whole inner list is wrapped in a
                // LpcxBean and passed under the key lpcxbean, which LpcxcontentActivity reads
                // back.
                Intent intent = new Intent(LpcxActivity.this,LpcxcontentActivity.class);
                LpcxBean lpcxbean = new LpcxBean();
                lpcxbean.setList(mAllList.get(position));
                intent.putExtra("lpcxbean",lpcxbean);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
            }
        });

        //下拉刷新
        header = new GjjMaterialHeader(this).getHeader();
        storePtrFrame.setHeaderView(header);
        storePtrFrame.addPtrUIHandler(header);
        // Horizontal drags do not start a pull.
        storePtrFrame.disableWhenHorizontalMove(true);
        storePtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when mListView is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The typed text only decides whether to refresh. The request sends slpmc from the
                // last submitted search from page 1, not the text typed now.
                if (("").equals(etSearch.getText().toString().trim())) {
                    Toast.makeText(LpcxActivity.this, "请输入关键字查询更多！", Toast.LENGTH_SHORT).show();
                } else {
                    isFirstSearch = false;
                    pagenum = 1;
                    // State 2 with pagenum 1 makes the response rebuild mAllList from scratch.
                    httpRequest(2);
                }
            }
        });

        //上拉加载更多
        mListViewHelper = new ListViewHelper(mListView);
        mListViewHelper.setOnLoadMoreAction(new ListViewHelper.onLoadMoreAction() {
            @Override
            public void onLoadMoreAction() {
                // Incremented before the request because the response reads pagenum to decide
                // between appending and replacing; state 1 then refreshes the adapter with the
                // whole accumulated list.
                pagenum++;
                httpRequest(1);
            }
        });

    }

    @Override
    protected void findView() {
        storePtrFrame = (PtrFrameLayout) findViewById(R.id.act_dk_lpcx_store_ptr_frame);
        mListView = (ListView) findViewById(R.id.act_dk_lpcx);
        ivDeleteText = (ImageView) findViewById(R.id.ivDeleteText);
        etSearch = (EditText) findViewById(R.id.etSearch);
        btnSearch = (Button) findViewById(R.id.btnSearch);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // what is the state passed to httpRequest (1 or 2), or 4 when the server reports no
            // more data.
            switch (msg.what) {
                case 1://新查询或加载更多：更新适配器
                case 2://下拉刷新：刷新现有适配器
                    // Either message builds the adapter if none exists yet.
                    if (mAdapter == null) {
                        mAdapter = new LpcxAdapter(LpcxActivity.this,mAllList);
                        mListView.setAdapter(mAdapter);
                    } else {
                        mAdapter.refreshDatas(mAllList);
                    }
                    break;
                case 4://没有更多数据
                    Toast.makeText(LpcxActivity.this, "已经没有更多楼盘", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * @param state 请求成功后发送给handler的消息
     */

    private void httpRequest(final int state) {
        // Stops only when offline and mList is null or empty. A load-more page already counted is
        // undone (pagenum 3 goes back to 2), so the next scroll asks for the same page again, and
        // the pull indicator is stopped.
        if (!new ConnectionChecker(this).Check() && (mList == null || mList.size() == 0)) {
            if (state == 1 && pagenum > 1) {
                pagenum--;
            }
            storePtrFrame.refreshComplete();
            Toast.makeText(LpcxActivity.this, "请检查网络设置!", Toast.LENGTH_SHORT).show();
            return;
        }
        // mprogressHUD is inherited; the callbacks close it through dialogdismiss.
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject obj = new JSONObject();

        String url = "https://gateway.example/miapp/YOUR_APP_ID.A0105./gateway?state=app";
        try {
            // If slpmc is still null, org.json removes the lpmc key instead of sending a null
            // value.
            obj.put("lpmc", slpmc);
            obj.put("ys", String.valueOf(pagenum));
            obj.put("yxsjls", String.valueOf(pagerows));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mList = new ArrayList<>();
        api.getCommonYb(obj.toString(), url, new NetCommonCallBack<String>() {

            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "response = " + response);
                // The dialog and pull indicator are closed before parsing, so they close even if
                // parsing throws.
                dialogdismiss();
                storePtrFrame.refreshComplete();
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.has("recode")) {
                        String recode = json.getString("recode");
                        String msg = null;
                        if (json.has("msg")) {
                            msg = json.getString("msg");
                        }
                        final String UsrMsg = msg;
                        if ("000000".equals(recode)) {
                            if (json.has("result")) {
                                // Page 1 starts a fresh list; later pages append to the existing
                                // one.
                                if(pagenum == 1){
                                    mAllList = new ArrayList<>();
                                }
                                JSONArray resultArray =json.getJSONArray("result");
                                for (int i = 0; i < resultArray.length(); i++) {
                                    // Each element is read as a string and parsed by
                                    // arrayLpcxlistBeanFromData into one inner list.
                                    String rowJson= resultArray.getString(i);
                                    List<LpcxlistBean> rowList = LpcxlistBean.arrayLpcxlistBeanFromData(rowJson);
                                    mAllList.add(rowList);
                                }


                                // With pagerows 10, a page of 10 rows keeps load-more on and a
                                // page of 7 turns it off.
                                mListViewHelper.isMore = resultArray.length() < pagerows ? false : true;
                                // The caller's state is echoed to handler, which then updates the
                                // adapter.
                                handler.sendEmptyMessage(state);
                            }
                        }else if("280001".equals(recode)){
                            // Shows the no-more toast and stops load-more; mAllList is not changed.
                            mListViewHelper.isMore = false;
                            if (pagenum > 1) {
                                pagenum--;
                            }
                            handler.sendEmptyMessage(4);
                        } else {

                            // Shows the server's msg for 5000 ms; msg is null when the response
                            // has no msg key.
                            Utils.showMyToast(LpcxActivity.this, UsrMsg, 5000);
                        }
                    } else {

                        // A response without recode is treated as a failed request.
                        Toast.makeText(LpcxActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                    // Catches any exception from parsing or handling in the block above.
                    Toast.makeText(LpcxActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                dialogdismiss();
                storePtrFrame.refreshComplete();
                // Matches on the exception's text; errors that match neither name show no toast
                // here. x.app() supplies the application context.
                if (e.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (e.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(e, isOnCallback);
            }

            @Override
            public void onFinished() {
                // Closes the dialog and indicator again, so they end whichever callback ran
                // before.
                dialogdismiss();
                storePtrFrame.refreshComplete();
                super.onFinished();
            }
        });


    }
}
