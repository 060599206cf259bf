/*
 * Lets the user choose a start and end date, checks the range, and then posts a JSON query
 * carrying the account number, certificate number and both dates. The response's "result" array is
 * parsed into a list of CommonBean lists and shown through ZhmxcxAdapter. initParams sets defaults
 * running from one year back to today and wires up the listeners. The date pickers write padded
 * yyyy-MM-dd text into the two TextViews, and the submit button reads that text back into
 * startDate and endDate before calling httpRequest. onSuccess rebuilds mAllList and sends message
 * 1 to the Handler, which installs a new adapter on the main thread.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.ZhmxcxAdapter;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.ConnectionChecker;
import com.melriza.hhhtgjj.view.ListViewHelper;
import com.melriza.hhhtgjj.view.ProgressHUD;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/*
按月委托提取信息查询
 */
public class AyWttqInfoActivity extends BaseActivity {

    /**
     * Pull-to-refresh container; here only refreshComplete is called on it, from each network
     * callback.
     */
    private PtrFrameLayout storePtrFrame;
    private ListView mListView;
    private View view_header;
    private ListViewHelper mListViewHelper;
    private ZhmxcxAdapter mAdapter;
    private List<CommonBean> mList;
    /**
     * Each inner list is one element of the response's "result" array; onSuccess replaces the
     * whole outer list on every response.
     */
    private List<List<CommonBean>> mAllList;
    private TextView tv_startDate, tv_endDate;
    private Button btn_tj;
    public static final String TAG = "AyWttqInfoActivity";
    private int pagenum = 1;
    public static final int ENDDATE = 3;
    /**
     * Compared against resultCode in onActivityResult.
     */
    public static final int LOGIN_OK = 1;
    public static final int STARTDATE = 2;

    /**
     * Months use Calendar's zero-based numbering (0 is January), so every formatter adds one
     * before printing. These fields also seed the DatePickerDialogs, so a picker reopens at the
     * last chosen date.
     */
    private int mStartYear, mStartMonth, mStartDay,
            mEndYear, mEndMonth, mEndDay;
    private static final int START_DATE_DIALOG_ID = 0;
    private static final int END_DATE_DIALOG_ID = 1;
    private static final int SHOW_START_DATAPICK = 3;
    private static final int SHOW_END_DATAPICK = 5;
    /**
     * startDate and endDate are sent as BegDate and EndDate; currDate is today in yyyy-MM-dd,
     * fixed once in initParams.
     */
    private String startDate, endDate, currDate;
    private Dialog mdialog;
    private LinearLayout item_startDate, item_endDate;

    @Override
    protected int getLayout() {
        return R.layout.layout_aywtxxcx;
    }

    /**
     * Created without an explicit Looper, so it binds to the thread that builds the activity, and
     * list updates from onSuccess run there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // mAllList holds every group parsed in onSuccess, so a result with no groups
                    // leaves the previous adapter in place.
                    if (mAllList == null || mAllList.size() == 0) {
                        return;
                    }


                    Log.i("按月委托提取信息查询", mAllList.size() + "");
                    mAdapter = new ZhmxcxAdapter(AyWttqInfoActivity.this, mAllList);
                    mListView.setAdapter(mAdapter);
                    break;
                case 2:
                    // Needs mAdapter to be non-null, which holds only after a message 1 has
                    // installed an adapter.
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }

    };

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle("按月委托提取信息查询");
        final Calendar c = Calendar.getInstance();
        mStartYear = c.get(Calendar.YEAR) - 1;
        mStartMonth = c.get(Calendar.MONTH);
        mStartDay = c.get(Calendar.DAY_OF_MONTH);

        final Calendar c2 = Calendar.getInstance();
        mEndYear = c2.get(Calendar.YEAR);
        mEndMonth = c2.get(Calendar.MONTH);
        mEndDay = c2.get(Calendar.DAY_OF_MONTH);

        // Both methods write into tv_endDate and tv_startDate, so findView must already have bound
        // those views.
        updateEndDate();
        updateStartDate();

        // Uses the same zero padding as the pickers, so plain string comparison matches date order
        // for four-digit years: "09" sorts before "10", but unpadded "9" would sort after "10".
        currDate = String.valueOf(mEndYear) + "-"
                + ((mEndMonth + 1) < 10 ? "0" + (mEndMonth + 1) : (mEndMonth + 1)) + "-"
                + ((mEndDay < 10) ? "0" + mEndDay : mEndDay);

        tv_startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("开始时间", "-------");
                // onDateSetListener receives the result and updates the start fields and text.
                DatePickerDialog dpd = new DatePickerDialog(AyWttqInfoActivity.this, onDateSetListener, mStartYear, mStartMonth, mStartDay);
                dpd.show();
            }
        });

        tv_endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dpd = new DatePickerDialog(AyWttqInfoActivity.this, onDateSetListener2, mEndYear, mEndMonth, mEndDay);
                dpd.show();
            }
        });

        btn_tj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // validate the dates currently shown, not the previously submitted ones
                startDate = tv_startDate.getText().toString().trim();
                endDate = tv_endDate.getText().toString().trim();

                // Lexicographic comparison of the padded strings. Equal start and end dates pass
                // this check.
                if (startDate.compareTo(endDate) > 0) {

                    handler.sendEmptyMessage(4);
                    Toast.makeText(AyWttqInfoActivity.this, "开始日期必须小于结束日期!", Toast.LENGTH_SHORT).show();

                } else if (startDate.compareTo(currDate) <= 0
                        && endDate.compareTo(currDate) <= 0) {

                    httpRequest(1);
                } else {
                    handler.sendEmptyMessage(4);
                    Toast.makeText(AyWttqInfoActivity.this, "查询日期范围不合法，必须小于当前日期!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void findView() {
        storePtrFrame = (PtrFrameLayout) findViewById(R.id.act_gjj_zhmx_store_ptr_frame);
        mListView = (ListView) findViewById(R.id.act_gjj_zhmx_lv);
        item_startDate = (LinearLayout) findViewById(R.id.startPickDate);
        item_endDate = (LinearLayout) findViewById(R.id.endPickDate);
        tv_startDate = (TextView) findViewById(R.id.textStartDate);
        tv_endDate = (TextView) findViewById(R.id.textEndDate);
        btn_tj = (Button) findViewById(R.id.search);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On LOGIN_OK (1) the activity is rebuilt with recreate.
        if (resultCode == LOGIN_OK) {
            recreate();
        }
    }

    private void httpRequest(int pagenofr) {
        // With no connection the method returns silently, before any progress HUD is shown.
        if (!new ConnectionChecker(this).Check()) {
            return;
        }
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject json = new JSONObject();
        // If put throws, the stack trace is printed and the request is still sent with whatever
        // keys were added.
        try {
            json.put("accnum", BaseApp.getInstance().getSurplusAccount());
            json.put("certinum", BaseApp.getInstance().getUserId_2());
            json.put("BegDate", startDate);
            json.put("EndDate", endDate);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reset so mList holds nothing from a previous query if this response has no groups.
        mList = new ArrayList<>();
        // onSuccess and onError both dismiss the HUD and end the refresh; onFinished repeats both
        // steps, and calling them twice is harmless.
        api.getCommonYb(json.toString(), "https://api.example/miapp/App00047100.A8090./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "response = " + response);
                dialogdismiss();
                // Fresh outer list for this response. If parsing throws partway, the partial list
                // stays here and message 1 is not sent, so the old adapter remains.
                mAllList = new ArrayList<>();
                storePtrFrame.refreshComplete();
                try {
                    JsonParser gsjson = new JsonParser();
                    JsonObject obj = gsjson.parse(response).getAsJsonObject();
                    // A response missing "recode" or "msg" makes get return null; getAsString then
                    // throws, and the catch shows the generic failure toast.
                    String recode = obj.get("recode").getAsString();
                    String msg = obj.get("msg").getAsString();
                    // "000000" is the success code. Every other code, including "299998", only
                    // shows the server's msg.
                    if (recode.equals("000000")) {
                        JsonArray ads = obj.get("result").getAsJsonArray();
                        for (int i = 0; i < ads.size(); i++) {
                            Gson gson = new Gson();
                            // Each element of "result" must itself be an array of CommonBean
                            // objects. For example, [[a,b],[c]] gives mAllList two groups of sizes
                            // 2 and 1, and mList ends as the last group.
                            mList = gson.fromJson(obj.get("result").getAsJsonArray()
                                    .get(i), new TypeToken<ArrayList<CommonBean>>() {
                            }.getType());
                            mAllList.add(mList);
                        }
                        Log.i("TAG", "asd==" + mList.size());

                        // The list update is handed to the Handler rather than done inline here.
                        handler.sendEmptyMessage(1);
                    } else if (recode.equals("299998")) {
                        Toast.makeText(AyWttqInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AyWttqInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(AyWttqInfoActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                storePtrFrame.refreshComplete();
                // Matches on the exception's toString text. Errors other than connection failures
                // and timeouts show no toast here.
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
                storePtrFrame.refreshComplete();
                super.onFinished();
            }
        });
    }

    /**
     * Start-date picker callback. It stores the choice so the next picker opens there and writes
     * padded yyyy-MM-dd into tv_startDate. The startDate field itself is only refreshed when
     * submit reads the text back.
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            mStartYear = year;
            mStartMonth = monthOfYear;
            mStartDay = dayOfMonth;

            StringBuffer date = new StringBuffer(); // yyyy-MM-dd

            // Four branches pad month and day on their own. For example, monthOfYear 2 and
            // dayOfMonth 7 give month 3, and both numbers take a leading zero: "-03-07".
            if ((mStartMonth + 1) < 10) {
                if (mStartDay < 10) {
                    date.append(mStartYear).append("-").append("0")
                            .append(mStartMonth + 1).append("-").append("0")
                            .append(mStartDay);
                } else {
                    date.append(mStartYear).append("-").append("0")
                            .append(mStartMonth + 1).append("-")
                            .append(mStartDay);
                }
            } else {
                if (mStartDay < 10) {
                    date.append(mStartYear).append("-")
                            .append(mStartMonth + 1).append("-").append("0")
                            .append(mStartDay);
                } else {
                    date.append(mStartYear).append("-")
                            .append(mStartMonth + 1).append("-")
                            .append(mStartDay);
                }
            }

            tv_startDate.setText(date.toString());

        }
    };
    /**
     * End-date counterpart of onDateSetListener; it updates the mEnd* fields and tv_endDate.
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener2 = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            mEndYear = year;
            mEndMonth = monthOfYear;
            mEndDay = dayOfMonth;

            StringBuffer date = new StringBuffer(); // yyyy-MM-dd

            // Same padding as the start branches. For example, monthOfYear 11 and dayOfMonth 5
            // give "-12-05", with a zero added to the day only.
            if ((mEndMonth + 1) < 10) {
                if (mEndDay < 10) {
                    date.append(mEndYear).append("-").append("0")
                            .append(mEndMonth + 1).append("-").append("0")
                            .append(mEndDay);
                } else {
                    date.append(mEndYear).append("-").append("0")
                            .append(mEndMonth + 1).append("-").append(mEndDay);
                }
            } else {
                if (mEndDay < 10) {
                    date.append(mEndYear).append("-").append(mEndMonth + 1)
                            .append("-").append("0").append(mEndDay);
                } else {
                    date.append(mEndYear).append("-").append(mEndMonth + 1)
                            .append("-").append(mEndDay);
                }
            }

            tv_endDate.setText(date.toString());

        }
    };

    /**
     * Builds the padded start date twice, once into startDate and once into the TextView, so the
     * field and the display start out equal.
     */
    private void updateStartDate() {
        startDate = String.valueOf(mStartYear) + "-"
                + ((mStartMonth + 1) < 10 ? "0" + (mStartMonth + 1) : (mStartMonth + 1)) + "-"
                + ((mStartDay < 10) ? "0" + mStartDay : mStartDay);
        tv_startDate.setText(new StringBuilder()
                .append(mStartYear).append("-")
                .append((mStartMonth + 1) < 10 ? "0" + (mStartMonth + 1) : (mStartMonth + 1))
                .append("-")
                .append((mStartDay < 10) ? "0" + mStartDay : mStartDay)
                .toString());

    }

    /**
     * End-date counterpart of updateStartDate; endDate and tv_endDate receive the same padded
     * string.
     */
    private void updateEndDate() {
        endDate = String.valueOf(mEndYear) + "-"
                + ((mEndMonth + 1) < 10 ? "0" + (mEndMonth + 1) : (mEndMonth + 1)) + "-"
                + ((mEndDay < 10) ? "0" + mEndDay : mEndDay);
        tv_endDate.setText(new StringBuilder()
                .append(mEndYear).append("-")
                .append((mEndMonth + 1) < 10 ? "0" + (mEndMonth + 1) : (mEndMonth + 1))
                .append("-")
                .append((mEndDay < 10) ? "0" + mEndDay : mEndDay)
                .toString());

    }
}
