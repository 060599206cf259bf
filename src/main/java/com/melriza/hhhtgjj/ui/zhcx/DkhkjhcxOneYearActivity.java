/*
 * Fetches records for a fixed window covering the past year and lists them. initParams builds the
 * start and end dates, reads the "jkhtbh" extra and calls httpRequest, which sends those three
 * values through api.getCommonYbNk while a progress HUD is shown. The success callback parses the
 * reply's "result" field into mList and then sends message 51. The handler then builds a
 * DkhkjhAdapter over mList and attaches it to the list. findView hides the date layout, so the
 * user cannot change the window.
 */
package com.melriza.hhhtgjj.ui.zhcx;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.DkhkjhAdapter;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

/**
 * 近一年还款明细查询
 */
public class DkhkjhcxOneYearActivity extends BaseActivity {
    private ListView listView;
    private LinearLayout layout_date;
    private String enddate;
    private String startdate;
    private String jkhtbh;
    private List<CommonBean> alllist;
    private List<List<CommonBean>> mList;
    private DkhkjhAdapter adapter;
    /**
     * Shared calendar that initParams moves back one year. The field is final, but its time is
     * still changed in place.
     */
    final Calendar c = Calendar.getInstance();
    private TextView tv_ts;

    /**
     * Only message 51 is acted on. Each one builds a new adapter from whatever mList holds at that
     * moment.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 51:
                    adapter = new DkhkjhAdapter(DkhkjhcxOneYearActivity.this, mList);
                    listView.setAdapter(adapter);
                    break;
            }
        }
    };

    @Override
    protected void initParams() {
        setTitle("还款明细查询");
        showBackwardView(true);
        showForwardView(true);
        c.setTime(new Date());
        // For example, run on a given day, startdate is the same month and day one year earlier.
        // On a leap day, Calendar.add clamps it to 28 February.
        c.add(Calendar.YEAR, -1);
        Date d = new Date();
        // Both bounds use the pattern yyyy-MM-dd, so each one is a zero-padded year-month-day
        // string.
        enddate = new SimpleDateFormat("yyyy-MM-dd").format(d);
        Date d1 = c.getTime();
        startdate = new SimpleDateFormat("yyyy-MM-dd").format(d1);

        jkhtbh = getIntent().getStringExtra("jkhtbh");
        // Must run after jkhtbh is read, because httpRequest copies it into the request body.
        httpRequest();
    }

    @Override
    protected void findView() {
        listView = (ListView) findViewById(R.id.listview);
        layout_date = (LinearLayout) findViewById(R.id.layout_date);
        // The window is fixed in initParams, so the date layout stays hidden and the tip text is
        // shown in its place.
        layout_date.setVisibility(View.GONE);
        tv_ts = (TextView) findViewById(R.id.text_ts);
        tv_ts.setVisibility(View.VISIBLE);
    }

    private void httpRequest() {
        // mprogressHUD is inherited. It is closed through dialogdismiss in every callback below.
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject params = new JSONObject();
        try {
            // JSONObject.put declares JSONException, hence the try. A null jkhtbh makes put drop
            // the key, so the request goes out without it.
            params.put("jkhtbh", jkhtbh);
            params.put("startdate", startdate);
            params.put("enddate", enddate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The body is the JSON text of the three parameters. "5073" is passed as the second
        // argument, and the callback below handles the reply.
        api.getCommonYbNk(params.toString(), "5073",
                "https://gateway.example/miapp/APP_ID_PLACEHOLDER.A0404./gateway?state=app",
                new NetCommonCallBack<String>() {

                    @Override
                    public void onSuccess(String arg0) {
                        Log.i("response", arg0);
                        dialogdismiss();
                        try {
                            // mList is replaced on every reply before parsing. The handler only
                            // reads it after message 51, which is sent once parsing has finished.
                            mList = new ArrayList<List<CommonBean>>();
                            JsonParser jsonParser = new JsonParser();
                            JSONObject jsonObj = new JSONObject(arg0);
                            String err_code = null;
                            String err_msg = null;
                            // A reply without "recode" counts as a failure. Only the code "000000"
                            // leads to parsing; any other code shows the reply's "msg" text.
                            if (jsonObj.has("recode")) {

                                err_code = jsonObj.getString("recode");
                                if (jsonObj.has("msg")) {
                                    err_msg = jsonObj.getString("msg");
                                }
                                if ("000000".equals(err_code)) {

                                    // "result" holds an array whose elements are themselves
                                    // arrays. Each inner array becomes one List<CommonBean>, so
                                    // [[a,b],[c]] gives mList two lists of sizes 2 and 1.
                                    JsonArray jsonarr = jsonParser.parse(jsonObj.getString("result"))
                                            .getAsJsonArray();
                                    for (int i = 0; i < jsonarr.size(); i++) {
                                        Gson gson = new Gson();
                                        alllist = new ArrayList<CommonBean>();
                                        alllist = gson.fromJson(jsonarr.get(i),
                                                new TypeToken<ArrayList<CommonBean>>() {
                                                }.getType());
                                        mList.add(alllist);
                                    }

                                    // Sent only after every element has parsed. An exception
                                    // partway through skips this and goes to the catch.
                                    handler.sendEmptyMessage(51);
                                } else {
                                    Toast.makeText(DkhkjhcxOneYearActivity.this, err_msg, Toast.LENGTH_SHORT).show();
                                }
                            } else{
                                Toast.makeText(DkhkjhcxOneYearActivity.this,"网络请求失败！",Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(DkhkjhcxOneYearActivity.this,"网络请求失败！",Toast.LENGTH_SHORT).show();
                        }
                        // A malformed body shows a toast and sends no message 51, so the list
                        // keeps its previous adapter.
                        super.onSuccess(arg0);
                    }

                    @Override
                    public void onError (Throwable arg0,boolean arg1){
                        dialogdismiss();
                        // The error is classified by the text of the throwable. Errors other than
                        // a connect failure or a socket timeout show no toast here.
                        if (arg0.toString().contains("ConnectException")) {
                            Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                        } else if (arg0.toString().contains("SocketTimeoutException")) {
                            Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                        }
                        super.onError(arg0, arg1);
                    }

                    @Override
                    public void onFinished () {
                        // dialogdismiss also runs in onSuccess and onError, so it is called twice
                        // per request and must cope with a HUD that is already closed.
                        dialogdismiss();
                        super.onFinished();
                    }
                });
    }

    @Override
    protected int getLayout() {
        // The layout must contain the listview, layout_date and text_ts ids that findView looks
        // up.
        return R.layout.activity_dkmxcx;
    }
}
