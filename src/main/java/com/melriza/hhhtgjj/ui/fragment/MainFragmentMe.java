package com.melriza.hhhtgjj.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.MyFragmentListviewAdapter;
import com.melriza.hhhtgjj.bean.wkf.WkfBean;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Base.BaseFragment;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.ConnectionChecker;
import com.melriza.hhhtgjj.ui.dk.DkActivity;
import com.melriza.hhhtgjj.ui.dk.DkjdcxActivity;
import com.melriza.hhhtgjj.ui.gjj.ZhyecxActivity;
import com.melriza.hhhtgjj.ui.more.LoginHhhtActivity;
import com.melriza.hhhtgjj.ui.more.MoreActivity;
import com.melriza.hhhtgjj.ui.more.ShakeActivity;
import com.melriza.hhhtgjj.ui.more.UserBindActivity;
import com.melriza.hhhtgjj.ui.wkf.ZxyyActivity;
import com.melriza.hhhtgjj.ui.ywbl.AccSafetySetActivity;
import com.melriza.hhhtgjj.ui.ywbl.DkywActivity;
import com.melriza.hhhtgjj.ui.ywbl.PersonAccCertifyActivity;
import com.melriza.hhhtgjj.ui.ywbl.SmsSignActivity;
import com.melriza.hhhtgjj.ui.ywbl.TqywListActivity;
import com.melriza.hhhtgjj.ui.ywbl.ZgxxbgActivity;
import com.melriza.hhhtgjj.utils.MsgNumEvent;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class MainFragmentMe extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener{

    /**
     * MYGJJ through MORE are row positions for onItemClick, while LOGINOK, LOGOUT, UNBIND and
     * UNREAD_DXX are handler message codes. Values repeat across the two sets (DKJD and LOGOUT are
     * both 2), so a constant from one set must never be used for the other.
     */
    public static final int DKJD = 2;
    public static final int DKYW = 5;
    public static final int DXQY = 3;
    public static final int GJYW = 6;
    public static final int LOGINOK = 4;
    public static final int LOGOUT = 2;// 注销
    public static final int MORE = 9;
    public static final int MYDK = 1;
    public static final int MYGJJ = 0;
    public static final int MYMSG = 3;
    public static final int MYYY = 4;
    public static final int REFRESH = 1;
    private static final String TAG = "MainFragmentMe";
    public static final int TQYW = 7;
    public static final int TQYWBL = 5;
    public static final int UNBIND = 3;
    public static final int UNREAD_DXX = 5;
    public static final int YYY = 8;

    private TextView myname, logstate;
    private ImageView myicon;
    private Button zhaqset, grzhrz, bindmodify;
    private LinearLayout btn_layout;
    private LoginReceiver login_receiver;

    private int dxxnum = 0;

    List<WkfBean> mList_dxx;
    private boolean hasmsg = false;

    @Override
    protected void initParams() {
        EventBus.getDefault().register(this);
        Log.i("测试555555555", BaseApp.getInstance().getBindFlg());

        // The stored bind flag is kept as it is, so checkLoginState shows the button for the
        // user's stored bind state.
        registerBroadcast();
        getData();
        checkLoginState();
        myname.setOnClickListener(this);
        myicon.setOnClickListener(this);
        logstate.setOnClickListener(this);
        zhaqset.setOnClickListener(this);
        grzhrz.setOnClickListener(this);
        bindmodify.setOnClickListener(this);
        madapter = new MyFragmentListviewAdapter(getActivity(), list, hasmsg);
        listView.setAdapter(madapter);
        listView.setOnItemClickListener(this);
    }


    @Override
    protected void findView(View v) {

        myname = (TextView) v.findViewById(R.id.fragment_me_name);
        logstate = (TextView) v.findViewById(R.id.fragment_me_logstate);
        myicon = (ImageView) v.findViewById(R.id.fragment_me_myicon);

        btn_layout = (LinearLayout) v.findViewById(R.id.fragment_me_layout_afterlogin);
        zhaqset = (Button) v.findViewById(R.id.fragment_me_zhaqset);
        grzhrz = (Button) v.findViewById(R.id.fragment_me_grzhrz);
        bindmodify = (Button) v.findViewById(R.id.fragment_me_bindmodify);

        listView = (ListView) v.findViewById(R.id.fragment_me_lv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_me_myicon:
            case R.id.fragment_me_name:
                // hasUserId() is true when no one is logged in, so the login screen opens only for
                // a logged-out user.
                if (BaseApp.getInstance().hasUserId()) {
                    startActivity(new Intent(getActivity(), LoginHhhtActivity.class));
                    getActivity().overridePendingTransition(R.anim.bottom_to_top, 0);
                }
                break;
            case R.id.fragment_me_logstate:
                this.dialog("是否要退出登录？", "注销");
                break;
            case R.id.fragment_me_zhaqset:
                startActivity(new Intent(getActivity(), AccSafetySetActivity.class));
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.fragment_me_grzhrz:
                startActivity(new Intent(getActivity(), PersonAccCertifyActivity.class));
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.fragment_me_bindmodify:
                // "0" means bound. An unbound user is sent to the binding screen with request code
                // 100. A bound user is asked to confirm the unbind.
                if (!"0".equals(BaseApp.getInstance().getBindFlg())) {
                    startActivityForResult(new Intent(getActivity(), UserBindActivity.class), 100);
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } else {
                    this.dialog1("是否要取消绑定？", "解绑");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registrations in initParams. Each receiver and subscriber registered
        // there has to be removed here exactly once.
        getActivity().unregisterReceiver(login_receiver);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(MsgNumEvent event) {
        // -1 means one message was read and 0 or less clears the badge. For example, with a stored
        // count of 1, an event of -1 drops it to 0. That posts MsgNumEvent(0), which this
        // subscriber receives again and uses to clear the badge.
        if (event.getNum() <= 0 && event.getNum() != -1) {
            hasmsg = false;
            // The adapter only takes hasmsg when it is built, so showing or hiding the badge means
            // building a new one.
            madapter = new MyFragmentListviewAdapter(getActivity(), list, hasmsg);
            listView.setAdapter(madapter);
        } else if (event.getNum() == -1) {
            int msgNum = BaseApp.getInstance().getMsgNum();
            BaseApp.getInstance().setMsgNum(msgNum - 1);
            if (BaseApp.getInstance().getMsgNum() <= 0) {
                EventBus.getDefault().post(new MsgNumEvent(0));
            }
        } else {
            hasmsg = true;
            madapter = new MyFragmentListviewAdapter(getActivity(), list, hasmsg);
            listView.setAdapter(madapter);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case MYGJJ: // 我的公积金
                openActivity(ZhyecxActivity.class);
                break;
            case MYDK:// 我的贷款
                openActivity(DkActivity.class);
                break;
            case DKJD://贷款进度
                openActivity(DkjdcxActivity.class);
                break;
            case DXQY: // 短信签约
                openActivity(SmsSignActivity.class);
                break;
            case MYYY: // 我的预约
                openActivity(ZxyyActivity.class);
                break;
            case DKYW: // 贷款业务
                openActivity(DkywActivity.class);
                break;
            case GJYW: //个人信息变更
                openActivity(ZgxxbgActivity.class);
                break;
            case TQYW: // 提取业务受理查询
                openActivity(TqywListActivity.class);
                break;
            case YYY:
                startActivity(new Intent(getActivity(), ShakeActivity.class));
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case MORE: // 更多
                startActivity(new Intent(getActivity(), MoreActivity.class));
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            default:
                break;
        }
    }

    // 打开新窗口
    private void openActivity(Class<?> targetActivity) {
        if (BaseApp.getInstance().hasUserId()) {
            startActivity(new Intent(getActivity(), LoginHhhtActivity.class));
            getActivity().overridePendingTransition(R.anim.bottom_to_top, 0);
        } else if (!"0".equals(BaseApp.getInstance().getBindFlg())) {
            startActivity(new Intent(getActivity(), UserBindActivity.class));
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else {
            startActivity(new Intent(getActivity(), targetActivity));
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    private void registerBroadcast() {
        login_receiver = new LoginReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.loginsuccess");
        // From API 33 the receiver is registered as not exported. It then gets only this app's
        // broadcasts, which includes the one sent by afterLogout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(login_receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(login_receiver, filter);
        }
    }

    class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.loginsuccess")) {
                // A missing "login" extra reads as false, so it is handled as a logout.
                boolean data = intent.getBooleanExtra("login", false);
                if (data) {
                    Message message = new Message();
                    message.what = LOGINOK;
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = LOGOUT;
                    handler.sendMessage(message);
                }
            }

        }
    }


    @Override
    public void onResume() {
        // Called here and in onStart, so the header is refreshed after returning from the login or
        // binding screens.
        this.checkLoginState();
        super.onResume();
        Log.i("测试", "resume");
    }

    @Override
    public void onStart() {
        super.onStart();
        this.checkLoginState();
        Log.i("测试", "start");
    }

    private void checkLoginState() {
        Log.i("测试", "----------");
        Log.i("登录1", BaseApp.getInstance().getSurplusAccount());
        // hasUserId() 为 true 时表示未登录
        if (BaseApp.getInstance().hasUserId()) {
            logstate.setVisibility(View.GONE);
            myname.setText(R.string.me_name);
            btn_layout.setVisibility(View.GONE);
        } else {// 已登录
            logstate.setVisibility(View.VISIBLE);
            myname.setText(BaseApp.getInstance().getUserId_2());
            Log.i("登录", BaseApp.getInstance().getSurplusAccount());
            btn_layout.setVisibility(View.VISIBLE);
            if (!"0".equals(BaseApp.getInstance().getBindFlg())) {
                bindmodify.setText("账户绑定");
            } else {
                bindmodify.setText("取消绑定");
            }
        }
    }

    // 注销
    protected void dialog(String msg, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(msg);
        builder.setTitle("用户名:" + BaseApp.getInstance().getUserId_2());
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                afterLogout();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        // getButton only returns the buttons after show(), so the colours are set after it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLUE);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLUE);
    }

    // 解除绑定
    protected void dialog1(String msg, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(msg);
        builder.setTitle("用户名:" + BaseApp.getInstance().getUserId_2());
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String url = "https://service.example/miapp/YOUR_APP_ID/gateway?state=app";
                dialog.dismiss();
                // The dialog is dismissed before the request starts, so the progress HUD is the
                // only thing on screen.
                doUnbind(url);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLUE);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLUE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked. The binding screen has to set result code 100 for the
        // header to refresh.
        if (resultCode == 100) {
            checkLoginState();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 解绑
    public void doUnbind(String url) {
        // With no connection the method returns before the HUD is shown, so nothing needs
        // dismissing.
        if (!new ConnectionChecker(getActivity()).Check()) {
            return;
        }
        // 缓冲框
        mprogresshud = ProgressHUD.show(getActivity(), "加载中...", false, false, null);

        api.getNoYbmsg(url, new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i(TAG, "response = " + s);
                dialogdismiss();
                try {
                    JSONObject jObject = new JSONObject(s);
                    if (jObject.has("recode")) {
                        String recode = jObject.getString("recode");
                        // If the reply has "recode" but no "msg", getString throws, and the catch
                        // shows a failure toast.
                        String msg = jObject.getString("msg");

                        // "000000" is the success code. Any other code shows the server's msg
                        // text.
                        if (recode.equals("000000")) {
                            Message message = new Message();
                            message.what = UNBIND;
                            handler.sendMessage(message);
                        } else {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "网络请求失败!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "网络请求失败！", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(s);
            }

            @Override
            public void onError(Throwable e, boolean b) {
                dialogdismiss();
                // The error is matched on the exception's text. Errors other than connect and
                // timeout failures show no toast.
                if (e.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (e.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(e, b);
            }

            @Override
            public void onFinished() {
                // onFinished dismisses the HUD again after onSuccess or onError, so dialogdismiss
                // is called more than once for each request.
                dialogdismiss();
                super.onFinished();
            }
        });
    }

    // 注销
    public void doLogout(String url) {
        if (!new ConnectionChecker(getActivity()).Check()) {
            return;
        }
        // 缓冲框
        mprogresshud = ProgressHUD.show(getActivity(), "加载中...", false, true, null);

        JSONObject jObject = new JSONObject();
        try {
            jObject.put("xingming", BaseApp.getInstance().getUserName());
            jObject.put("grzh", BaseApp.getInstance().getSurplusAccount());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        api.getNetNewsList("", "", "", "", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i(TAG, "response = " + s);
                dialogdismiss();
                try {
                    JSONObject jObject = new JSONObject(s);
                    if (jObject.has("recode")) {
                        String recode = jObject.getString("recode");
                        String msg = jObject.getString("msg");

                        if (recode.equals("000000")) {
                            Message message = new Message();
                            message.what = LOGOUT;
                            handler.sendMessage(message);
                        } else {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "网络请求失败!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "网络请求失败！", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(s);
            }

            @Override
            public void onError(Throwable e, boolean b) {
                dialogdismiss();
                if (e.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (e.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(e, b);
            }

            @Override
            public void onFinished() {
                dialogdismiss();
                super.onFinished();
            }
        });
    }


    private ListView listView;
    private List<Map<String, Integer>> list;
    private MyFragmentListviewAdapter madapter;

    /**
     * Each row holds the icon and title at the same index, so ME_TITLE needs at least as many
     * entries as ME_ICON. The row order is what the position constants in onItemClick rely on.
     */
    public List<Map<String, Integer>> getData() {
        list = new ArrayList<Map<String, Integer>>();
        for (int i = 0; i < ME_ICON.length; i++) {
            Map<String, Integer> map = new HashMap<String, Integer>();
            map.put("icon", ME_ICON[i]);
            map.put("title", ME_TITLE[i]);
            list.add(map);
        }
        return list;
    }

    /**
     * Only some session fields are cleared here. The broadcast reaches this fragment's
     * LoginReceiver, and the LOGOUT case in the handler clears the rest and refreshes the views.
     */
    private void afterLogout() {
        BaseApp.getInstance().setAccname("");
        BaseApp.getInstance().setSurplusAccount("");
        BaseApp.getInstance().setMobile("");
        BaseApp.getInstance().setUserId("");
        Intent intent = new Intent();
        intent.setAction("android.intent.action.loginsuccess");
        intent.putExtra("login", false);
        getActivity().sendBroadcast(intent);
    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOGINOK:
                    checkLoginState();
                    break;
                case LOGOUT:
                    // Clears the stored session, marks the user as logged out with user type "1",
                    // and redraws the header and list without the badge.
                    BaseApp.getInstance().setUserId("");
                    BaseApp.getInstance().setSurplusAccount("");
                    BaseApp.getInstance().setMsgType("");
                    BaseApp.getInstance().setMsgUserId("");
                    BaseApp.getInstance().setMsgTitle("");
                    BaseApp.getInstance().setMsgContext("");
                    BaseApp.getInstance().setIsLogined(false);
                    BaseApp.getInstance().setUserType("1");
                    checkLoginState();
                    hasmsg = false;
                    madapter = new MyFragmentListviewAdapter(getActivity(), list, hasmsg);
                    listView.setAdapter(madapter);
                    // Tells other subscribers that the unread count is zero.
                    EventBus.getDefault().post(new MsgNumEvent(0));
                    break;
                case UNBIND:
                    // The HUD was already dismissed in onSuccess, so this is a second dismissal.
                    mprogresshud.dismiss();
                    Toast.makeText(getActivity(), "解绑成功", Toast.LENGTH_SHORT).show();
                    // "1" marks the account as unbound. The button then reads "账户绑定", and
                    // openActivity sends the user to the binding screen.
                    BaseApp.getInstance().setBindFlg("1");
                    checkLoginState();
                    hasmsg = false;
                    madapter = new MyFragmentListviewAdapter(getActivity(), list, hasmsg);
                    listView.setAdapter(madapter);
                    EventBus.getDefault().post(new MsgNumEvent(0));
                    break;
                case UNREAD_DXX:
                    // Stores dxxnum as the unread count and posts it. A positive value shows the
                    // badge, and 0 clears it.
                    BaseApp.getInstance().setMsgNum(dxxnum);
                    EventBus.getDefault().post(new MsgNumEvent(dxxnum));
                    break;
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.fragment_me;
    }

    @Override
    protected void lazyLoad() {
    }
}
