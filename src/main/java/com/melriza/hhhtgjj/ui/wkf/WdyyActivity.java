/*
 * Shows the user's appointments as a list and lets each one be cancelled. initParams fetches the
 * list through the activity's httpRequest, which turns the "result" array into WdyyBean objects,
 * each holding WdyySubBean title/info pairs, and appends them to mAllList. It then posts a message
 * to the handler, which binds a new WdyyAdapter over that same list. A row's cancel button sends
 * its appointment id through the adapter's own httpRequest, and on success the matching bean is
 * removed from mAllList and the adapter is told to redraw. Both request paths show a progress HUD
 * in the inherited mprogressHUD field and dismiss it in their callbacks.
 */
package com.melriza.hhhtgjj.ui.wkf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.wkf.WdyyBean;
import com.melriza.hhhtgjj.bean.wkf.WdyySubBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.ConnectionChecker;
import com.melriza.hhhtgjj.utils.Utils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.x;

public class WdyyActivity extends BaseActivity {
    public static final String TAG = "WdyyActivity";
    /**
     * Passed to httpRequest as the message code; the handler tests it against REFRESH, and both
     * are 1, so the list is only bound because the two values are equal.
     */
    public static final int LOGIN_OK = 1;
    public static final int REFRESH = 1;
    private ListView mListView;
    private List<WdyyBean> mList;
    private WdyyAdapter mAdapter;
    /**
     * Owned by the activity and shared by reference with the adapter, so rows added by the fetch
     * or removed after a cancel show up once the adapter is notified.
     */
    private List<WdyyBean> mAllList = new ArrayList<>();


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A new adapter is built on each refresh, and mAdapter always points at the one the
            // cancel path must notify.
            if (msg.what == REFRESH) {
                mAdapter = new WdyyAdapter(WdyyActivity.this, mAllList);
                mListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        }

    };

    @Override
    protected int getLayout() {
        return R.layout.activity_wdyy;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle(R.string.wkf_wdyy);
        // The list is fetched as soon as the screen sets up, so it opens showing the current
        // appointments.
        httpRequest("https://gateway.example/miapp/App00047100.A0619./gateway?state=app", LOGIN_OK);
    }

    @Override
    protected void findView() {
        mListView = (ListView) findViewById(R.id.lv_order_list);
    }


    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 from a started screen triggers a reload; any other code leaves the
        // list as it is.
        if (resultCode == 1) {
            // Reload the screen so the list is refreshed
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                recreate();
            } else {
                // Older platforms lack recreate(), so this instance finishes and the same intent
                // starts it again.
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
        }
    }

    /**
     * requestcode is never read here; it is only sent to the handler as the message code when
     * parsing finishes.
     */
    private void httpRequest(String url, final int requestcode) {
        // With no connection the method returns without a HUD or a message of its own.
        if (!new ConnectionChecker(this).Check()) {
            return;
        } else {
            mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
            JSONObject jsonValue = new JSONObject();
            // Starting from an empty list means each call parses only the latest response before
            // adding it to mAllList.
            mList = new ArrayList<>();
            api.getCommonYb("", url, new NetCommonCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i(TAG, "response = " + result);
                    dialogdismiss();
                    String res;
                    String msg;
                    JSONObject json;
                    try {
                        json = new JSONObject(result);
                        if (json.has("recode")) {
                            res = json.getString("recode");
                            if (json.has("msg")) {
                                msg = json.getString("msg");
                            } else {
                                msg = null;
                            }
                            // Only recode "000000" is parsed; any other code shows the server's
                            // msg, which may be null when the key is absent.
                            if (res.equals("000000")) {
                                if (json.has("result")) {
                                    JSONArray array = json.getJSONArray("result");
                                    // On an empty array the screen closes; the loop then runs zero
                                    // times and the refresh message is still sent for an empty
                                    // list.
                                    if (array.length() == 0) {
                                        Toast.makeText(WdyyActivity.this, "您没有预约业务信息！！", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject json2 = array.getJSONObject(i);
                                        // getJSONArray and getString throw if "appointmes" or
                                        // "appointid" is missing, which lands in the catch below
                                        // and shows the failure toast.
                                        JSONArray array2 = json2.getJSONArray("appointmes");
                                        String id = json2.getString("appointid");
                                        WdyyBean bean = new WdyyBean();
                                        List<WdyySubBean> list = new ArrayList<>();
                                        bean.setId(id);
                                        WdyySubBean bean2 = new WdyySubBean();

                                        for (int j = 0; j < array2.length(); j++) {
                                            WdyySubBean bean1 = new WdyySubBean();
                                            // Each entry keeps only the keys it has; a missing
                                            // title or info stays unset on the bean.
                                            if (array2.getJSONObject(j).has("info")) {
                                                bean1.setInfo(array2.getJSONObject(j).getString("info"));
                                            }
                                            if (array2.getJSONObject(j).has("title")) {
                                                bean1.setTitle(array2.getJSONObject(j).getString("title"));
                                            }

                                            list.add(bean1);
                                        }
                                        bean.setWdyylist(list);
                                        mList.add(bean);

                                    }

                                    // Appended, not replaced, so mAllList grows by one bean per
                                    // appointment in this response.
                                    mAllList.addAll(mList);
                                    handler.sendEmptyMessage(requestcode);
                                }

                            } else {
                                Utils.showMyToast(WdyyActivity.this, msg, 5000);
                            }
                        } else {
                            // A body without "recode" counts as a failed request.
                            Toast.makeText(WdyyActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(WdyyActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                    }

                    super.onSuccess(result);
                }

                public void onError(Throwable ex, boolean isOnCallback) {
                    dialogdismiss();
                    // The error is sorted by matching text in its toString(); other failures show
                    // no message here beyond what the base callback does.
                    if (ex.toString().contains("ConnectException")) {
                        Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                    } else if (ex.toString().contains("SocketTimeoutException")) {
                        Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                    }
                    super.onError(ex, isOnCallback);
                }

                ;


                public void onFinished() {
                    // The HUD is also dismissed in onSuccess and onError, so it closes whichever
                    // path the request takes.
                    dialogdismiss();
                    super.onFinished();
                }

                ;

            });

        }
    }


    /**
     * Inner class, so it uses the activity's mAllList, mAdapter, api and HUD directly instead of
     * holding its own copies.
     */
    public class WdyyAdapter extends BaseAdapter {
        private List<WdyyBean> mList;
        private Context mContext;
        private LayoutInflater mInflater;
        /**
         * Holds the id from the most recent cancel click; the success handler reads it to find
         * which bean to remove.
         */
        private String appoid;

        private WdyyAdapter(Context context, List<WdyyBean> list) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled row is reused only when it was built for the same number of entries;
            // otherwise a fresh row is inflated, since each row's sub-views depend on that count.
            if (convertView == null
                    || ((ViewHolder) convertView.getTag()).count != mList.get(position).getWdyylist().size()) {
                convertView = mInflater.inflate(R.layout.item_wdyy_list, parent, false);
                holder = new ViewHolder();
                holder.layout = (LinearLayout)convertView.findViewById(R.id.wdyymess);
                holder.count = mList.get(position).getWdyylist().size();

                // Builds one sub-view fewer than there are entries, giving each an id equal to its
                // index, e.g. 4 entries give views with ids 0, 1 and 2.
                for (int i = 0; i < mList.get(position).getWdyylist().size() - 1; i++) {
                    View view;
                    LayoutInflater inflaterdl = LayoutInflater.from(mContext);
                    view = inflaterdl.inflate(R.layout.item_wdyysub_list, null);
                    view.setId(i);
                    ItemHolder itemholder = new ItemHolder();
                    itemholder.title = (TextView) view.findViewById(R.id.title);
                    itemholder.info = (TextView) view.findViewById(R.id.info);
                    view.setTag(itemholder);
                    // The sub-views go into the row's wdyymess layout, where the fill loop below
                    // looks them up by id.
                    holder.layout.addView(view);
                }

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            for (int i = 0; i < (mList.get(position).getWdyylist().size()); i++) {
                // The entry titled as the appointment QR code is skipped; every other entry is
                // written into the sub-view whose id matches its index.
                if (!"预约二维码".equals(mList.get(position).getWdyylist().get(i).getTitle())) {
                    ItemHolder itemholder = (ItemHolder) holder.layout.findViewById(i).getTag();
                    // A colon is appended so the title reads as a label before its info text.
                    itemholder.title.setText(mList.get(position).getWdyylist().get(i).getTitle() + ":");
                    itemholder.info.setText(mList.get(position).getWdyylist().get(i).getInfo());
                }
            }

            Button cancle = (Button) convertView.findViewById(R.id.btn_cancle);
            // The appointment id rides on the button's tag, so the shared click handler knows
            // which row was pressed.
            cancle.setTag(mList.get(position).getId());
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    appoid = v.getTag().toString();
                    // The id is appended to the cancel URL as the appointid query value.
                    httpRequest("https://gateway.example/miapp/App00047100.A0618./gateway?state=app&appointid=" + v.getTag().toString());
                }
            });
            return convertView;
        }

        private class ViewHolder {
            LinearLayout layout;
            /**
             * The entry count the row was built for, compared above to decide whether a recycled
             * view can be reused.
             */
            int count;
        }

        private class ItemHolder {
            TextView title;
            TextView info;
        }

        /**
         * Cancels one appointment: parses the reply and, on success, removes it from the shared
         * list.
         */
        private void httpRequest(String url) {
            if (!new ConnectionChecker(WdyyActivity.this).Check()) {
                return;
            } else {
                mprogressHUD = ProgressHUD.show(WdyyActivity.this, "加载中...", false, false, null);
                api.getNoYbmsg(url, new NetCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i(TAG, "response = " + result);
                        dialogdismiss();
                        String res;
                        String msg;
                        JSONObject json;
                        try {
                            json = new JSONObject(result);
                            // The inner try covers reading the fields and shows the five-second
                            // toast on failure; the outer catch handles a body that is not JSON.
                            try{
                                if (json.has("recode")) {
                                    res = json.getString("recode");
                                    if (json.has("msg")) {
                                        msg = json.getString("msg");
                                    } else {
                                        msg = null;
                                    }
                                    // Only success changes the list; any other recode shows msg.
                                    if (res.equals("000000")) {
                                        Toast.makeText(mContext, "撤销成功！", Toast.LENGTH_SHORT).show();
                                        // Only the first bean whose id matches is removed, and the
                                        // loop stops there.
                                        for(int i=0;i<mAllList.size();i++){
                                            if(mAllList.get(i).getId().equals(appoid)){
                                                mAllList.remove(i);
                                                break;
                                            }
                                        }
                                        // mAdapter is this adapter when it was bound by the
                                        // handler, and its list is mAllList, so the removed row
                                        // disappears on redraw.
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        Utils.showMyToast(mContext, msg, 5000);
                                    }
                                } else {
                                    // A reply without "recode" shows the custom toast with a null
                                    // message.
                                    Utils.showMyToast(mContext, null, 5000);
                                }
                            }catch (Exception e) {
                                Utils.showMyToast(mContext, "网络请求失败！", 5000);
                            }
                        } catch (Exception e) {
                            Toast.makeText(WdyyActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                        }

                        super.onSuccess(result);
                    }

                    public void onError(Throwable ex, boolean isOnCallback) {
                        dialogdismiss();
                        // Same error sorting as the list fetch: connection and timeout failures
                        // get their own messages, and other errors get none here.
                        if (ex.toString().contains("ConnectException")) {
                            Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                        } else if (ex.toString().contains("SocketTimeoutException")) {
                            Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                        }
                        super.onError(ex, isOnCallback);
                    }

                    ;


                    public void onFinished() {
                        dialogdismiss();
                        super.onFinished();
                    }

                    ;

                });

            }

        }

        ;

    }
}
