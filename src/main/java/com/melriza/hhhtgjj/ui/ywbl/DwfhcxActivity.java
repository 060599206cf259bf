/*
 * Shows a unit's provident-fund account details, as the screen title says. When the screen opens
 * it loads a code dictionary into djzdBean; each tap on the search button queries the account by
 * the unit account number held in BaseApp and stores the parsed reply in dwfhcxBean. The search
 * callback then posts message 1 to handler. The handler walks the returned fields, drops a fixed
 * set of names, blanks some date values and swaps coded values for dictionary titles, then passes
 * the resulting list to DwfhcxResultActivity. Because the lookup branches read djzdBean, the
 * dictionary reply must already be stored when a search reply is processed.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.bean.ywbl.DjzdBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.ExpandListView;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.view.HorizontalTitleValue;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

/**
 * Fills the BaseActivity hooks: getLayout names the layout, findView binds the views, and
 * initParams sets up the title bar and the button and starts the dictionary request.
 */
public class DwfhcxActivity extends BaseActivity{

    private Button btn_search;
    /**
     * Last parsed search reply. It is written in the search callback and read in handleMessage,
     * which only receives the empty message 1 and takes all its data from this field.
     */
    private DwfhcxBean dwfhcxBean;
    /**
     * Code dictionary parsed from the httpRequestDjzd reply. Its option lists map stored codes (an
     * option's info) to display text (the option's title). It stays null until that reply arrives,
     * and it is null again if parsing fails.
     */
    private DjzdBean djzdBean;
    /**
     * Display rows sent to the result screen. Each message 1 replaces it with a new list.
     */
    private List<CommonBean> mList;

    /**
     * Header rows filled once in initParams with the unit account name and number from BaseApp.
     */
    private HorizontalTitleValue tv_dwmc,tv_dwzh;

    private ExpandListView list;
    private ScrollView sv;
    /**
     * The anonymous Handler is created while the activity is constructed on the main thread, so it
     * binds to that thread's Looper and handleMessage runs there. It moves list building and the
     * activity start out of the network callback.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled; any other message is ignored.
            switch (msg.what){
                case 1:
                    // A fresh list for each search, so repeated searches don't append to rows from
                    // an earlier reply.
                    mList = new ArrayList<>();
                    // Walks the reply's fields in server order. The output keeps that order, minus
                    // the fields dropped below and any lookup field whose code finds no option.
                    for (int i=0;i< dwfhcxBean.getResult().size();i++){
                        // Any field whose name is in this set is dropped and never shown. For
                        // example, an entry named bankcode adds no row. Every other name goes on
                        // to the checks below, and a name not matched by any later branch is
                        // copied as it is.
                        if (!dwfhcxBean.getResult().get(i).getName().equals("department") &&
                                !dwfhcxBean.getResult().get(i).getName().equals("accstate") &&
                                !dwfhcxBean.getResult().get(i).getName().equals("unitacctype") &&
                                !dwfhcxBean.getResult().get(i).getName().equals("trustflag") &&
                                !dwfhcxBean.getResult().get(i).getName().equals("selfintype") &&
                                !dwfhcxBean.getResult().get(i).getName().equals("postpayflag") &&
                                !dwfhcxBean.getResult().get(i).getName().equals("code") &&
                                !dwfhcxBean.getResult().get(i).getName().equals("bankcode") &&
                                !dwfhcxBean.getResult().get(i).getName().equals("unitkind") &&
                                !dwfhcxBean.getResult().get(i).getName().equals("unittrade") &&
                                !dwfhcxBean.getResult().get(i).getName().equals("salarybanknum")){
                            // Date-style fields (opendate, beginpaydate, propenddate, existdate)
                            // share one rule. If the info contains the four characters 1899
                            // anywhere, the row keeps its title and name but gets an empty info.
                            // Otherwise the info is copied unchanged. The test uses contains, not
                            // equals, so the digits may appear at any position.
                            if (dwfhcxBean.getResult().get(i).getName().equals("opendate")){
                                // Only the info is checked for 1899; the title and name are always
                                // copied.
                                if (dwfhcxBean.getResult().get(i).getInfo().contains("1899")){
                                    CommonBean bean=new CommonBean();
                                    bean.setTitle(dwfhcxBean.getResult().get(i).getTitle());
                                    bean.setName(dwfhcxBean.getResult().get(i).getName());
                                    bean.setInfo("");
                                    mList.add(bean);
                                }else {
                                    CommonBean bean=new CommonBean();
                                    bean.setTitle(dwfhcxBean.getResult().get(i).getTitle());
                                    bean.setName(dwfhcxBean.getResult().get(i).getName());
                                    bean.setInfo(dwfhcxBean.getResult().get(i).getInfo());
                                    mList.add(bean);
                                }
                            }else if (dwfhcxBean.getResult().get(i).getName().equals("beginpaydate")){
                                if (dwfhcxBean.getResult().get(i).getInfo().contains("1899")){
                                    CommonBean bean=new CommonBean();
                                    bean.setTitle(dwfhcxBean.getResult().get(i).getTitle());
                                    bean.setName(dwfhcxBean.getResult().get(i).getName());
                                    bean.setInfo("");
                                    mList.add(bean);
                                }else {
                                    CommonBean bean=new CommonBean();
                                    bean.setTitle(dwfhcxBean.getResult().get(i).getTitle());
                                    bean.setName(dwfhcxBean.getResult().get(i).getName());
                                    bean.setInfo(dwfhcxBean.getResult().get(i).getInfo());
                                    mList.add(bean);
                                }
                            }else if (dwfhcxBean.getResult().get(i).getName().equals("propenddate")){
                                if (dwfhcxBean.getResult().get(i).getInfo().contains("1899")){
                                    CommonBean bean=new CommonBean();
                                    bean.setTitle(dwfhcxBean.getResult().get(i).getTitle());
                                    bean.setName(dwfhcxBean.getResult().get(i).getName());
                                    bean.setInfo("");
                                    mList.add(bean);
                                }else {
                                    CommonBean bean=new CommonBean();
                                    bean.setTitle(dwfhcxBean.getResult().get(i).getTitle());
                                    bean.setName(dwfhcxBean.getResult().get(i).getName());
                                    bean.setInfo(dwfhcxBean.getResult().get(i).getInfo());
                                    mList.add(bean);
                                }
                            }else if (dwfhcxBean.getResult().get(i).getName().equals("existdate")){
                                if (dwfhcxBean.getResult().get(i).getInfo().contains("1899")){
                                    CommonBean bean=new CommonBean();
                                    bean.setTitle(dwfhcxBean.getResult().get(i).getTitle());
                                    bean.setName(dwfhcxBean.getResult().get(i).getName());
                                    bean.setInfo("");
                                    mList.add(bean);
                                }else {
                                    CommonBean bean=new CommonBean();
                                    bean.setTitle(dwfhcxBean.getResult().get(i).getTitle());
                                    bean.setName(dwfhcxBean.getResult().get(i).getName());
                                    bean.setInfo(dwfhcxBean.getResult().get(i).getInfo());
                                    mList.add(bean);
                                }
                            }else if (dwfhcxBean.getResult().get(i).getName().equals("jbrzjlx")){
                                if (!dwfhcxBean.getResult().get(i).getInfo().equals("")){
                                    // Scans the whole option list. The row is added inside the
                                    // loop, so the number of rows equals the number of matches.
                                    for (int j=0;j<djzdBean.getCardtype1_options().size();j++){
                                        if (dwfhcxBean.getResult().get(i).getInfo().equals(
                                                djzdBean.getCardtype1_options().get(j).getInfo())){
                                            CommonBean bean=new CommonBean();
                                            bean.setTitle(dwfhcxBean.getResult().get(i).getTitle());
                                            bean.setName(dwfhcxBean.getResult().get(i).getName());
                                            bean.setInfo(djzdBean.getCardtype1_options().get(j).getTitle());
                                            mList.add(bean);
                                        }
                                    }
                                }else {
                                    CommonBean bean=new CommonBean();
                                    bean.setTitle(dwfhcxBean.getResult().get(i).getTitle());
                                    bean.setName(dwfhcxBean.getResult().get(i).getName());
                                    bean.setInfo(dwfhcxBean.getResult().get(i).getInfo());
                                    mList.add(bean);
                                }
                            }else if (dwfhcxBean.getResult().get(i).getName().equals("unitarea")){
                                if (!dwfhcxBean.getResult().get(i).getInfo().equals("")){
                                    for (int j=0;j<djzdBean.getUnitarea_options().size();j++){
                                        if (dwfhcxBean.getResult().get(i).getInfo().equals(
                                                djzdBean.getUnitarea_options().get(j).getInfo())){
                                            CommonBean bean=new CommonBean();
                                            bean.setTitle(dwfhcxBean.getResult().get(i).getTitle());
                                            bean.setName(dwfhcxBean.getResult().get(i).getName());
                                            bean.setInfo(djzdBean.getUnitarea_options().get(j).getTitle());
                                            mList.add(bean);
                                        }
                                    }
                                }else {
                                    CommonBean bean=new CommonBean();
                                    bean.setTitle(dwfhcxBean.getResult().get(i).getTitle());
                                    bean.setName(dwfhcxBean.getResult().get(i).getName());
                                    bean.setInfo(dwfhcxBean.getResult().get(i).getInfo());
                                    mList.add(bean);
                                }
                            }else if (dwfhcxBean.getResult().get(i).getName().equals("subrel")){
                                if (!dwfhcxBean.getResult().get(i).getInfo().equals("")){
                                    for (int j=0;j<djzdBean.getO_dwlsgx_options().size();j++){
                                        if (dwfhcxBean.getResult().get(i).getInfo().equals(
                                                djzdBean.getO_dwlsgx_options().get(j).getInfo())){
                                            CommonBean bean=new CommonBean();
                                            bean.setTitle(dwfhcxBean.getResult().get(i).getTitle());
                                            bean.setName(dwfhcxBean.getResult().get(i).getName());
                                            bean.setInfo(djzdBean.getO_dwlsgx_options().get(j).getTitle());
                                            mList.add(bean);
                                        }
                                    }
                                }else {
                                    CommonBean bean=new CommonBean();
                                    bean.setTitle(dwfhcxBean.getResult().get(i).getTitle());
                                    bean.setName(dwfhcxBean.getResult().get(i).getName());
                                    bean.setInfo(dwfhcxBean.getResult().get(i).getInfo());
                                    mList.add(bean);
                                }
                            }else if (dwfhcxBean.getResult().get(i).getName().equals("unitchar")){
                                if (!dwfhcxBean.getResult().get(i).getInfo().equals("")){
                                    for (int j=0;j<djzdBean.getO_dwxz_options().size();j++){
                                        if (dwfhcxBean.getResult().get(i).getInfo().equals(
                                                djzdBean.getO_dwxz_options().get(j).getInfo())){
                                            CommonBean bean=new CommonBean();
                                            bean.setTitle(dwfhcxBean.getResult().get(i).getTitle());
                                            bean.setName(dwfhcxBean.getResult().get(i).getName());
                                            bean.setInfo(djzdBean.getO_dwxz_options().get(j).getTitle());
                                            mList.add(bean);
                                        }
                                    }
                                }else {
                                    CommonBean bean=new CommonBean();
                                    bean.setTitle(dwfhcxBean.getResult().get(i).getTitle());
                                    bean.setName(dwfhcxBean.getResult().get(i).getName());
                                    bean.setInfo(dwfhcxBean.getResult().get(i).getInfo());
                                    mList.add(bean);
                                }
                            }else if (dwfhcxBean.getResult().get(i).getName().equals("dwfrdbzjlx")){
                                if (!dwfhcxBean.getResult().get(i).getInfo().equals("")){
                                    for (int j=0;j<djzdBean.getZjlxtype_options().size();j++){
                                        if (dwfhcxBean.getResult().get(i).getInfo().equals(
                                                djzdBean.getZjlxtype_options().get(j).getInfo())){
                                            CommonBean bean=new CommonBean();
                                            bean.setTitle(dwfhcxBean.getResult().get(i).getTitle());
                                            bean.setName(dwfhcxBean.getResult().get(i).getName());
                                            bean.setInfo(djzdBean.getZjlxtype_options().get(j).getTitle());
                                            mList.add(bean);
                                        }
                                    }
                                }else {
                                    CommonBean bean=new CommonBean();
                                    bean.setTitle(dwfhcxBean.getResult().get(i).getTitle());
                                    bean.setName(dwfhcxBean.getResult().get(i).getName());
                                    bean.setInfo(dwfhcxBean.getResult().get(i).getInfo());
                                    mList.add(bean);
                                }
                            }else if (dwfhcxBean.getResult().get(i).getName().equals("finsource")){
                                if (!dwfhcxBean.getResult().get(i).getInfo().equals("")){
                                    for (int j=0;j<djzdBean.getO_czzjly_options().size();j++){
                                        if (dwfhcxBean.getResult().get(i).getInfo().equals(
                                                djzdBean.getO_czzjly_options().get(j).getInfo())){
                                            CommonBean bean=new CommonBean();
                                            bean.setTitle(dwfhcxBean.getResult().get(i).getTitle());
                                            bean.setName(dwfhcxBean.getResult().get(i).getName());
                                            bean.setInfo(djzdBean.getO_czzjly_options().get(j).getTitle());
                                            mList.add(bean);
                                        }
                                    }
                                }else {
                                    CommonBean bean=new CommonBean();
                                    bean.setTitle(dwfhcxBean.getResult().get(i).getTitle());
                                    bean.setName(dwfhcxBean.getResult().get(i).getName());
                                    bean.setInfo(dwfhcxBean.getResult().get(i).getInfo());
                                    mList.add(bean);
                                }
                            }else if (dwfhcxBean.getResult().get(i).getName().equals("accinstcode")){
                                if (!dwfhcxBean.getResult().get(i).getInfo().equals("")){
                                    for (int j=0;j<djzdBean.getAccinstcode_options().size();j++){
                                        if (dwfhcxBean.getResult().get(i).getInfo().equals(
                                                djzdBean.getAccinstcode_options().get(j).getInfo())){
                                            CommonBean bean=new CommonBean();
                                            bean.setTitle(dwfhcxBean.getResult().get(i).getTitle());
                                            bean.setName(dwfhcxBean.getResult().get(i).getName());
                                            bean.setInfo(djzdBean.getAccinstcode_options().get(j).getTitle());
                                            mList.add(bean);
                                        }
                                    }
                                }else {
                                    CommonBean bean=new CommonBean();
                                    bean.setTitle(dwfhcxBean.getResult().get(i).getTitle());
                                    bean.setName(dwfhcxBean.getResult().get(i).getName());
                                    bean.setInfo(dwfhcxBean.getResult().get(i).getInfo());
                                    mList.add(bean);
                                }
                            }else if (dwfhcxBean.getResult().get(i).getName().equals("accstate")){
                                if (!dwfhcxBean.getResult().get(i).getInfo().equals("")){
                                    for (int j=0;j<djzdBean.getAccinstcode_options().size();j++){
                                        if (dwfhcxBean.getResult().get(i).getInfo().equals(
                                                djzdBean.getAccinstcode_options().get(j).getInfo())){
                                            CommonBean bean=new CommonBean();
                                            bean.setTitle(dwfhcxBean.getResult().get(i).getTitle());
                                            bean.setName(dwfhcxBean.getResult().get(i).getName());
                                            bean.setInfo(djzdBean.getAccinstcode_options().get(j).getTitle());
                                            mList.add(bean);
                                        }
                                    }
                                }else {
                                    CommonBean bean=new CommonBean();
                                    bean.setTitle(dwfhcxBean.getResult().get(i).getTitle());
                                    bean.setName(dwfhcxBean.getResult().get(i).getName());
                                    bean.setInfo(dwfhcxBean.getResult().get(i).getInfo());
                                    mList.add(bean);
                                }
                            }else if (dwfhcxBean.getResult().get(i).getName().equals("dwjjlx")){
                                if (!dwfhcxBean.getResult().get(i).getInfo().equals("")){
                                    for (int j=0;j<djzdBean.getDwjjlx_options().size();j++){
                                        if (dwfhcxBean.getResult().get(i).getInfo().equals(
                                                djzdBean.getDwjjlx_options().get(j).getInfo())){
                                            CommonBean bean=new CommonBean();
                                            bean.setTitle(dwfhcxBean.getResult().get(i).getTitle());
                                            bean.setName(dwfhcxBean.getResult().get(i).getName());
                                            bean.setInfo(djzdBean.getDwjjlx_options().get(j).getTitle());
                                            mList.add(bean);
                                        }
                                    }
                                }else {
                                    CommonBean bean=new CommonBean();
                                    bean.setTitle(dwfhcxBean.getResult().get(i).getTitle());
                                    bean.setName(dwfhcxBean.getResult().get(i).getName());
                                    bean.setInfo(dwfhcxBean.getResult().get(i).getInfo());
                                    mList.add(bean);
                                }
                            }else {
                                CommonBean bean=new CommonBean();
                                bean.setTitle(dwfhcxBean.getResult().get(i).getTitle());
                                bean.setName(dwfhcxBean.getResult().get(i).getName());
                                bean.setInfo(dwfhcxBean.getResult().get(i).getInfo());
                                mList.add(bean);
                            }
                        }
                    }
                    // The result screen starts only after the whole reply has been processed, so
                    // it receives the complete list in one extra.
                    Intent intent=new Intent(DwfhcxActivity.this,DwfhcxResultActivity.class);
                    // The cast holds because mList is an ArrayList, which is Serializable. The
                    // list travels under the key "list", and its CommonBean entries are serialized
                    // with it when the intent is delivered.
                    intent.putExtra("list", (Serializable) mList);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Runs the screen setup that needs bound views. The dictionary request is sent here, as soon
     * as the screen is set up, rather than on the first search.
     */
    @Override
    protected void initParams() {
        // The title text reads as unit provident-fund information query.
        setTitle("单位公积金信息查询");
        showBackwardView(true);
        showForwardView(false);
        // tv_dwmc and tv_dwzh are assigned in findView, so that hook must run before this one or
        // these calls dereference null.
        tv_dwmc.setValue(BaseApp.getInstance().getUnitaccname());
        tv_dwzh.setValue(BaseApp.getInstance().getUnitaccnum());

        // Each tap sends a new search request. The reply reaches handler only when its recode is
        // 000000.
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpRequestTes();
            }
        });

        // Starts the dictionary load. Its success reveals sv, so sv stays in its layout state
        // until then.
        httpRequestDjzd();
    }

    /**
     * Binds views by id from activity_dwfhcx. list is bound here but is not used elsewhere in this
     * class.
     */
    @Override
    protected void findView() {
        tv_dwmc=(HorizontalTitleValue)findViewById(R.id.tv_dwmc);
        tv_dwzh=(HorizontalTitleValue)findViewById(R.id.tv_dwzh);
        btn_search=(Button) findViewById(R.id.btn_search);
        list=(ExpandListView) findViewById(R.id.list);
        sv=(ScrollView) findViewById(R.id.sv);
    }

    /**
     * 加载代码字典选项
     */
    private void httpRequestDjzd(){
        // The progress dialog closes through mprogressHUD.dismiss on success and through
        // dialogdismiss on every other outcome, so no path leaves it showing.
        mprogressHUD=ProgressHUD.show(DwfhcxActivity.this, "加载中...", false, false, null);
        // The dictionary request has no parameters, so an empty JSON object is sent, serialized as
        // {}.
        JSONObject js=new JSONObject();
        // Sent through the api object from BaseActivity with a service code and gateway address.
        // Each overridden callback ends by calling the NetCommonCallBack super method.
        api.getCommonYbNk(js.toString(), "5057","https://api.example/miapp/YOUR_APP_ID.A0801./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("response",result);
                // GsonUtils returns null when the reply can't be turned into a DjzdBean. That case
                // gets the generic error toast below.
                djzdBean= GsonUtils.stringToObject(result,new DjzdBean());
                if (djzdBean!=null){
                    // Only a recode of exactly 000000 counts as success. Any other code shows the
                    // server's msg text and leaves sv unchanged.
                    if (djzdBean.getRecode().equals("000000")){
                        mprogressHUD.dismiss();
                        // Shows the scroll view only once the dictionary is stored.
                        sv.setVisibility(View.VISIBLE);
                    }else {
                        dialogdismiss();
                        Toast.makeText(DwfhcxActivity.this, djzdBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    dialogdismiss();
                    // The toast asks the user to go back to the previous screen and enter again,
                    // since this screen makes no second dictionary request by itself.
                    Toast.makeText(DwfhcxActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The error is classified by looking for the exception class name in
                // ex.toString(). A connection failure and a socket timeout each get their own
                // toast; any other error shows nothing here beyond the super call.
                dialogdismiss();
                if (ex.toString().contains("ConnectException"))
                {
                    // x.app() supplies the application context from xUtils, so the toast doesn't
                    // depend on this activity.
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                }else if (ex.toString().contains("SocketTimeoutException")){
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }

            // Only delegates. On this request the dialog is closed in onSuccess and onError
            // instead.
            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * 单位分户查询
     */
    private void httpRequestTes() {
        // Shows the progress dialog before sending. It closes in onSuccess, onError and
        // onFinished.
        mprogressHUD=ProgressHUD.show(DwfhcxActivity.this, "加载中...", false, false, null);
        JSONObject js=new JSONObject();
        try {
            // The query key is the unit account number held by BaseApp, the same value shown in
            // tv_dwzh.
            js.put("unitaccnum", BaseApp.getInstance().getUnitaccnum());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same api call as the dictionary load, with a different service code and gateway address;
        // the body holds unitaccnum.
        api.getCommonYbNk(js.toString(), "5002","https://api.example/miapp/YOUR_APP_ID.A0310./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("response",result);
                // Dismissed before parsing so that every success branch closes it. onFinished
                // calls dialogdismiss again, so on this path it runs twice.
                dialogdismiss();
                // A null result means the reply couldn't be parsed into a DwfhcxBean; the generic
                // error toast is shown and no message is posted.
                dwfhcxBean= GsonUtils.stringToObject(result,new DwfhcxBean());
                if (dwfhcxBean!=null){
                    // As with the dictionary, only recode 000000 proceeds. Other codes toast the
                    // server's msg and leave dwfhcxBean holding this failed reply.
                    if (dwfhcxBean.getRecode().equals("000000")){
                        // Posts an empty message. handleMessage reads the reply from the
                        // dwfhcxBean field, so the list is built from whatever reply is stored
                        // when the message is handled.
                        handler.sendEmptyMessage(1);
                    }else {
                        Toast.makeText(DwfhcxActivity.this, dwfhcxBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(DwfhcxActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Same error handling as the dictionary request: dismiss, then a toast only for
                // connection or timeout failures.
                dialogdismiss();
                if (ex.toString().contains("ConnectException"))
                {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                }else if (ex.toString().contains("SocketTimeoutException")){
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                // Runs after success or error, so the dialog is dismissed on every outcome.
                dialogdismiss();
                super.onFinished();
            }
        });
    }

    /**
     * Supplies the content layout whose ids findView binds.
     */
    @Override
    protected int getLayout() {
        return R.layout.activity_dwfhcx;
    }
}
