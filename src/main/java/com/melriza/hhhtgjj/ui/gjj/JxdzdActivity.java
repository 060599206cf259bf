/*
 * Shows a yearly contribution statement for the logged-in account. initParams works out the latest
 * statement year and fills a descending list of years starting at 1997. It then posts message 3,
 * which puts the chosen year on screen and calls httpRequest. A successful reply turns a fixed set
 * of JSON fields into title/info rows in mList, and message LOGIN_OK binds those rows to the list.
 * Picking another year in the dialog goes through message 3 again. If the server asks for a fresh
 * login, the login screen opens, and a LOGIN_OK result recreates this activity so the query runs
 * again.
 */
package com.melriza.hhhtgjj.ui.gjj;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.JxdzdAdapter;
import com.melriza.hhhtgjj.bean.gjj.ComTIBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.ConnectionChecker;
import com.melriza.hhhtgjj.ui.more.LoginHhhtActivity;
import com.melriza.hhhtgjj.utils.Utils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * @ClassName: JxdzdActivity
 * @Description: 缴存对账单
 */
public class JxdzdActivity extends BaseActivity {


    public static final String TAG = "JxdzdActivity";
    public static final int LOGIN_OK = 1;

    private int titleId;
    private String remark;
    private RelativeLayout select_year_layout;
    private TextView time_info;
    private ListView mListView;   //list
    private final int start_year = 1997;    //公积金开始年份
    private int year;               //选择的具体年份
    private String years[];         //具体时间（从最初年份到现在）
    private List<ComTIBean> mList;
    private JxdzdAdapter mAdapter;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 设置数据
                case LOGIN_OK:
                    time_info.setText(String.valueOf(year));
                    // A new adapter is built for each reply because httpRequest replaces mList
                    // with a new list before every call.
                    mAdapter = new JxdzdAdapter(JxdzdActivity.this, mList);
                    mListView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    break;
                // Both the first load and every year picked in the dialog arrive here, so the
                // label and the request always use the same year value.
                case 3:
                    time_info.setText(year + "");
                    httpRequest();
                    break;
            }
        };
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_gjj_jxdzd;
    }

    @Override
    protected void initParams() {
        // title setter
        showBackwardView(true);
        showForwardView(false);
        titleId = getIntent().getIntExtra("titleId", 0);
        setTitle(titleId);
        Time t=new Time("GMT+8"); // 加上Time Zone资料。
        t.setToNow(); // 取得系统时间。

        // Time.month counts from 0, so month >= 6 means July or later. Earlier in the year, the
        // previous year is taken as the latest statement year.
        int month = t.month;
        if (month >= 6) {
            year = t.year;
        } else {
            year = t.year - 1;
        }
        // Holds every year from 1997 up to year inclusive, so its length is year - 1997 + 1. When
        // year equals 1997 there is one entry.
        years = new String[year - start_year +1];
        for(int i=0;i<years.length;i++){
            years[i] = (i + start_year) + "";
        }
        // These are strings, but every entry has four digits, so reverse string order matches
        // numeric order. The newest year ends up at index 0, which is the order the dialog shows.
        Arrays.sort(years, Collections.reverseOrder());//倒序排列
        select_year_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListDialog();
            }
        });
        handler.sendEmptyMessage(3);
    }

    @Override
    protected void findView() {

        select_year_layout = findViewById(R.id.jxdzd_select_year_layout);
        time_info = findViewById(R.id.jxdzd_time_info);
        mListView = findViewById(R.id.lv_jxdzd);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked; the request code is ignored. Recreating runs initParams
        // again, which resets year to its default and reloads.
        if (resultCode == LOGIN_OK) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                recreate();
            } else {
                Intent intent = getIntent();
                finish();
                startActivity(intent);// 关闭后重新打开
            }

        }
    }

    // 查询
    private void httpRequest() {

        ConnectionChecker checker = new ConnectionChecker(JxdzdActivity.this);
        // When the check fails the method returns before the progress HUD is shown and before
        // mList is replaced.
        if (!checker.Check()) {
            return;
        }
        // dialogdismiss is called in onError, onSuccess and onFinished, so the HUD is closed on
        // whichever path the call takes.
        mprogressHUD = ProgressHUD.show(this, "加载中...", false , false, null);
        JSONObject json = new JSONObject();
        try {
            json.put("gjjzh",BaseApp.getInstance().getSurplusAccount());
            // The selected year is sent as a string, for example "2015" becomes startdate "2015".
            json.put("startdate",year+"");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A fresh list for this request. setListData in the callback appends to it, so the rows
        // from an earlier year never mix in.
        mList = new ArrayList<>();
        String url = "https://gjj-gateway.example/miapp/YOUR_APP_ID.A0303./gateway?state=app";
        api.getCommonYb(json.toString(),url,new NetCommonCallBack<String>() {
            @Override
            public void onError(Throwable throwable, boolean b) {
                dialogdismiss();
                // The failure type is matched against the text of the exception. Only connection
                // and timeout failures get a toast; other errors only reach the super call.
                if (throwable.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (throwable.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(throwable, b);
            }

            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "response = " + result);
                dialogdismiss();

                try {
                    JSONObject js = new JSONObject(result);
                    // A reply that parses but has no recode is treated the same as a failed
                    // request.
                    if (js.has("recode")) {
                        String recode = js.getString("recode");
                        String msg = null;
                        if (js.has("msg")) {
                            msg = js.getString("msg");
                        }
                        if (recode.equals("000000")) {
                            // Rows are added in this fixed order. Keys missing from the reply are
                            // skipped, so the list can be shorter than eight rows.
                            setListData(js,"gjjzh","公积金账号");
                            setListData(js,"xm","姓名");
                            setListData(js,"jxrq","结息日期");
                            setListData(js,"sqjz","上期结转");
                            setListData(js,"bqjq","本期缴存");
                            setListData(js,"bqtq","本期提取");
                            setListData(js,"lx","利息");
                            setListData(js,"bxhj","本息合计");
                            handler.sendEmptyMessage(LOGIN_OK);
                        } else if (recode.equals("299998")||recode.equals("100002")) {
                            // 需要重新登录
                            Utils.showMyToast(JxdzdActivity.this, msg, 5000);
                            // These two codes mean the session must be renewed. The request code
                            // LOGIN_OK pairs with onActivityResult, which reloads this screen
                            // after a successful login.
                            Intent intent = new Intent(JxdzdActivity.this,LoginHhhtActivity.class);
                            startActivityForResult(intent,LOGIN_OK);
                            overridePendingTransition(R.anim.bottom_to_top, 0);
                        } else {
                            Utils.showMyToast(JxdzdActivity.this, msg, 5000);
                        }

                    } else {
                        Toast.makeText(JxdzdActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(JxdzdActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onFinished() {
                dialogdismiss();
                super.onFinished();
            }
        });
    }

    //弹出选择年份列表布局
    private void showListDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择年份");

        final View dialog_main = LayoutInflater.from(this).inflate(R.layout.dialog_year,null);
        ListView listView = (ListView) dialog_main.findViewById(R.id.lv_year);
        // Backed directly by the years array, so a row's position is its index in years.
        listView.setAdapter(new ArrayAdapter<String>(this,R.layout.item_year_list,R.id.title,years));
        builder.setView(dialog_main);
        final AlertDialog aler = builder.show();//创建并显示对话框

        //给ListView添加点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // years is in descending order, so position 0 is the latest year. The new year is
                // stored before message 3 uses it for the label and the request.
                year = Integer.valueOf(years[position]);
                handler.sendEmptyMessage(3);
                aler.dismiss();//弹框消失

            }

        });

    }



    /**
     * 说明: 取出json中key对应的值，以title为标题加入列表
     *
     * @param json
     * @param key
     * @param title
     */
    private void setListData(JSONObject json,String key,String title) {
        if (null != json && json.has(key)) {
            ComTIBean bean = new ComTIBean();
            bean.setTitle(title);
            try {
                // If getString throws, the bean is still added with its title and no info.
                bean.setInfo(json.getString(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mList.add(bean);
        }

    }

}
