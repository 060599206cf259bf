/*
 * Shows a paged list of messages fetched from a gateway and opens the detail of a tapped one.
 * getFxxx requests page pagenum with pagerows rows and parses the reply into a WkfBean. On success
 * it posts a handler message whose what is the index passed in: 1 builds a fresh adapter, 2
 * appends the page to the first bean in currentList. Pull-to-refresh resets the paging state and
 * reloads with index 1, and load-more requests the next page with index 2. A tap rebuilds the raw
 * response text with only the tapped row in "result" and passes it to MsgDetailActivity.
 */
package com.melriza.hhhtgjj.ui.wkf;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.DxxAdapter;
import com.melriza.hhhtgjj.bean.wkf.WkfBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.ui.more.MsgDetailActivity;
import com.melriza.hhhtgjj.ui.more.XxszActivity;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.utils.XListview.XListView;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心
 */
public class MsgCenterActivity extends BaseActivity {

    private XListView mListView;
    private DxxAdapter mAdapter;
    private List<WkfBean> mList;
    private static String TAG = MsgCenterActivity.class.getSimpleName();
    private String messageType = "";
    /**
     * Holds the loaded data. The tap handler and the append in handler case 2 both use only the
     * first bean's result list.
     */
    private List<WkfBean> currentList = new ArrayList<WkfBean>();
    /**
     * A 1-based page number sent as text. The handler advances it only after a full page, so
     * load-more fetches the page after the last full one.
     */
    private int pagenum = 1;

    private int pagerows = 10;
    private Boolean loadMoreFlg = true;
    private SharedPreferences spn_set;
    private SharedPreferences.Editor editor_set;
    /**
     * Raw text of the latest successful response. The tap handler reuses it as the JSON base for
     * the detail payload.
     */
    private String allContent;
    private String message;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    // The threshold 10 matches pagerows. For example, a first page of 10 rows
                    // moves pagenum from 1 to 2 and keeps pull-to-load enabled, while a page of 7
                    // rows disables it and leaves pagenum unchanged.
                    if (mList.get(0).getResult().size() >= 10) {
                        pagenum++;
                        loadMoreFlg = true;
                        mListView.setPullLoadEnable(loadMoreFlg);
                    } else {
                        loadMoreFlg = false;
                        mListView.setPullLoadEnable(loadMoreFlg);
                    }
                    // Both indicators are stopped whichever gesture started the request, so one
                    // handler path serves both refresh and load-more.
                    mListView.stopRefresh();
                    mListView.stopLoadMore();
                    // A new adapter is built over mList, the single-bean list from this response,
                    // each time a first page arrives.
                    mAdapter = new DxxAdapter(MsgCenterActivity.this, mList);
                    mListView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    break;
                // Relies on mAdapter having been created by an earlier case 1 message. The adapter
                // reads only the first bean, so the new page's rows are appended to it.
                case 2:
                    currentList.get(0).getResult().addAll(mList.get(0).getResult());
                    // The same 10-row rule as case 1, applied to the page just appended.
                    if (mList.get(0).getResult().size() >= 10) {
                        pagenum++;
                        loadMoreFlg = true;
                        mListView.setPullLoadEnable(loadMoreFlg);
                    } else {
                        loadMoreFlg = false;
                        mListView.setPullLoadEnable(loadMoreFlg);
                    }
                    mListView.stopRefresh();
                    mListView.stopLoadMore();
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void findView() {
        mListView = (XListView) findViewById(R.id.activity_my_message_lv);

    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle("消息中心");
        // The preferences file and its editor are opened here.
        spn_set = getSharedPreferences("spn_set", MODE_PRIVATE);
        editor_set = spn_set.edit();
        // Initial load with index 1, so the first response builds the adapter.
        getFxxx(1);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The full previous response is parsed as the base object. Its other top-level
                    // fields pass to the detail screen unchanged, while "result" is replaced below
                    // by a one-element array.
                    JSONObject all_result_content = new JSONObject(allContent);
                    JSONArray result = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // Subtracting one makes list position 1 map to the first row at index 0 of
                        // the first bean's result list.
                        jsonObject.put("msgid", currentList.get(0).getResult().get(position - 1).getMsgid());
                        jsonObject.put("commsgid", currentList.get(0).getResult().get(position - 1).getCommsgid());
                        jsonObject.put("centerid", currentList.get(0).getResult().get(position - 1).getCenterid());
                        // The title source depends on the extra that launched this screen: for
                        // "00" it is getTitle, and for any other value, including a missing extra,
                        // it is getThemename.
                        if (!"00".equals(getIntent().getStringExtra("pusMessageType"))) {
                            jsonObject.put("title", currentList.get(0).getResult().get(position - 1).getThemename());
                        } else {
                            jsonObject.put("title", currentList.get(0).getResult().get(position - 1).getTitle());
                        }
                        jsonObject.put("detail", currentList.get(0).getResult().get(position - 1).getDetail());
                        jsonObject.put("pusMessageType", currentList.get(0).getResult().get(position - 1).getPusMessageType());
                        jsonObject.put("theme", currentList.get(0).getResult().get(position - 1).getTheme());
                        jsonObject.put("tsmsgtype", currentList.get(0).getResult().get(position - 1).getTsmsgtype());
                        jsonObject.put("status", currentList.get(0).getResult().get(position - 1).getStatus());
                        jsonObject.put("validflag", currentList.get(0).getResult().get(position - 1).getValidflag());
                        jsonObject.put("datemodified", currentList.get(0).getResult().get(position - 1).getDatemodified());
                        jsonObject.put("datecreated", currentList.get(0).getResult().get(position - 1).getDatecreated());
                        jsonObject.put("freeuse3", currentList.get(0).getResult().get(position - 1).getFreeuse3());
                        jsonObject.put("isread", currentList.get(0).getResult().get(position - 1).getIsread());
                        jsonObject.put("seqid", currentList.get(0).getResult().get(position - 1).getSeqid());
                        jsonObject.put("userid", currentList.get(0).getResult().get(position - 1).getUserid());
                        jsonObject.put("themename", currentList.get(0).getResult().get(position - 1).getThemename());
                        jsonObject.put("pushOrderNo", currentList.get(0).getResult().get(position - 1).getPushOrderNo());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    result.put(jsonObject);
                    all_result_content.put("result", result);
                    message = all_result_content.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(MsgCenterActivity.this, MsgDetailActivity.class);
                intent.putExtra("id", currentList.get(0).getResult().get(position - 1).getMsgid());
                intent.putExtra("allContent", message);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });

        mListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Paging returns to page 1. The accumulated rows are cleared before the fetch,
                // because onSuccess appends the new bean to currentList instead of replacing it.
                pagenum = 1;
                pagerows = 10;
                if (mAdapter != null) {
                    currentList.clear();
                    mAdapter.notifyDataSetChanged();
                } else {
                    currentList = new ArrayList<WkfBean>();
                }
                getFxxx(1);
            }

            @Override
            public void onLoadMore() {
                // Requests the page already advanced by the last full response, and case 2 appends
                // it to the existing rows.
                getFxxx(2);
            }
        });

    }


    /**
     * index is passed through unchanged as the handler message's what, so only 1 and 2 have any
     * effect. The progress dialog is shown before the request and dismissed on every callback
     * path.
     */
    private void getFxxx(final int index) {
        mprogressHUD = ProgressHUD.show(this, "请稍候...", false, false, null);

        api.getXzxzNoYb(
                "5752",
                "https://gateway.example/miapp/App00047100.A0105./gateway?state=app",
                "" + pagenum, "" + pagerows, new NetCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i(TAG, "result===" + result);
                        // mList is replaced on each response, so it always holds just this
                        // response's bean. Case 1 wraps it in a new adapter, and case 2 reads its
                        // rows.
                        mList = new ArrayList<WkfBean>();
                        allContent = result;
                        WkfBean mAnnouncementBean = GsonUtils.stringToObject(
                                result, new WkfBean());
                        if (mAnnouncementBean != null) {
                            // Only a matching recode counts as success. Any other code shows the
                            // server's message text instead.
                            if (mAnnouncementBean.getRecode().equals("000000")) {
                                mprogressHUD.dismiss();
                                mList.add(mAnnouncementBean);
                                // On a first load after a refresh, currentList was emptied, so the
                                // new bean becomes its first element, which the tap handler reads.
                                currentList.addAll(mList);
                                // An empty first page shows a toast and sends no handler message,
                                // so the adapter and paging flags stay as they were.
                                if (currentList.get(0).getResult().size() == 0) {
                                    Toast.makeText(MsgCenterActivity.this, "暂无信息", Toast.LENGTH_SHORT).show();
                                } else {
                                    Message msg = new Message();
                                    msg.what = index;
                                    handler.sendMessage(msg);
                                }
                            } else {
                                dialogdismiss();
                                Toast.makeText(MsgCenterActivity.this, mAnnouncementBean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            dialogdismiss();
                            Toast.makeText(MsgCenterActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                        }

                        super.onSuccess(result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Log.i(TAG, "-----------onError---------->");
                        dialogdismiss();
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        Log.i(TAG, "-----------onFinished---------->");
                        // onFinished dismisses the dialog again, so it is closed even on paths
                        // that only reached onError.
                        dialogdismiss();
                        super.onFinished();
                    }
                });
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 123 from a started activity triggers a reload. It goes through index 1
        // at the current pagenum.
        if (resultCode == 123) {
            Log.e(TAG, "-------------------------");
            getFxxx(1);
        }
    }

    // 标题栏右侧按钮：消息设置
    @Override
    protected void onForward() {
        startActivity(new Intent(this, XxszActivity.class));
    }

    @Override
    protected int getLayout() {
        // This layout must contain activity_my_message_lv, which findView casts to XListView.
        return R.layout.activity_my_message;
    }

}
