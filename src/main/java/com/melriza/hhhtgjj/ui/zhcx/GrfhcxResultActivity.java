/*
 * Shows a personal account query result as a list by chaining two requests. initParams reads the
 * title, the account number extras and a result JSON string held in BaseApp, then httpRequestDjzd
 * fetches a dictionary of code-to-label option lists into djzdBean. Once that dictionary succeeds,
 * its callback parses the stored result string, flattens it into mList while swapping coded values
 * for labels, and only then calls httpRequestQuery. That second request appends a few more
 * translated fields to the same mList and binds it to the ListView through FhcxResultAdapter. The
 * order matters: httpRequestQuery reads both djzdBean and the rows already in mList, so it is only
 * reached from the dictionary success path.
 */
package com.melriza.hhhtgjj.ui.zhcx;

import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.FhcxResultAdapter;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.bean.more.GftqFxBean;
import com.melriza.hhhtgjj.bean.more.GrfhcxResultBean;
import com.melriza.hhhtgjj.bean.ywbl.DjzdBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.ConnectionChecker;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class GrfhcxResultActivity extends BaseActivity {
    /**
     * title comes from the "title" intent extra; listview is bound in findView and only receives
     * an adapter in the second request's success callback.
     */
    String title="";private ListView listview;
    /**
     * Created afresh in httpRequestDjzd. It is filled first from the stored result, then extended
     * by httpRequestQuery, and the adapter is built on this same list.
     */
    private List<CommonBean> mList;
    /**
     * Parsed reply of httpRequestQuery; only its tjny, dkbz, dbbz, ydbz and djzt entries reach the
     * list.
     */
    private GftqFxBean gftqFxBean;
    private GrfhcxResultBean grfhcxResultBean;
    /**
     * Dictionary reply whose option lists (each entry an info code with a title label) drive every
     * code-to-label lookup in both callbacks.
     */
    private DjzdBean djzdBean;
    /**
     * result1 is not fetched here but read from BaseApp and parsed in the dictionary callback;
     * grzh and dwzh are sent as the body of the second request.
     */
    private String result1,grzh,dwzh;

    /**
     * The extras and result1 are read before httpRequestDjzd starts the chain, because both
     * callbacks read these fields.
     */
    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        title=getIntent().getStringExtra("title");
        setTitle(title);
        result1=BaseApp.getInstance().getFhcxResult();
        grzh=getIntent().getStringExtra("grzh");
        dwzh=getIntent().getStringExtra("dwzh");
        // Starts the request chain; nothing is shown until both requests have succeeded.
        httpRequestDjzd();
    }

    @Override
    protected void findView() {
        // Must be bound before the second callback calls setAdapter on it.
        listview=(ListView)findViewById(R.id.listview);

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_cx_result;
    }

    /**
     * Called only after mList holds the rows built from the stored result. If the connection check
     * fails it returns without a request, so no adapter is ever set.
     */
    private void httpRequestQuery(){
        if (!new ConnectionChecker(this).Check())
            return;
        // A local progress dialog, separate from the one shown in httpRequestDjzd, which has
        // already been dismissed by the time this runs.
        final ProgressHUD mprogressHUD = ProgressHUD.show(this, "加载中...",
                false, false, null);
        // A JSONException while building the body is only printed; the request is still sent with
        // whatever fields were added.
        JSONObject tjson = new JSONObject();
        try {
            tjson.put("grzh",grzh);
            tjson.put("dwzh",dwzh);
            tjson.put("instcode", BaseApp.getInstance().getInscode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.getTqhkTj(tjson.toString(), BaseApp.getInstance().aes.encrypt("0.00"),
                "https://gjj-gateway.example/miapp/App00000000.A8090./gateway?state=app", new NetCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("TAG","response = "+result);
                        mprogressHUD.dismiss();
                        // A null parse result falls through to the generic error toast below.
                        gftqFxBean = GsonUtils.stringToObject(result, new GftqFxBean());
                        if(gftqFxBean != null){
                            // The success branch runs only when recode equals that exact code; any
                            // other code shows the server's msg and leaves the list unbound.
                            if(gftqFxBean.getRecode().equals("000000")){

                                // The emptiness test is on mList, the rows from the stored result,
                                // not on this reply's entries; with no rows the screen shows a
                                // toast and closes.
                                if (mList.size() == 0){
                                    Toast.makeText(GrfhcxResultActivity.this, "没有查询到记录！", Toast.LENGTH_SHORT).show();
                                    finish();
                                }else {
                                    // Only five entry names are kept, and every other name is
                                    // dropped. tjny is copied as is; dkbz, dbbz and ydbz are
                                    // looked up in the sfbz list, djzt in djzt_options, and the
                                    // row shows the matching option's title. An unmatched code
                                    // adds no row, and several matching options add one row each.
                                    // Example: entries tjny then dkbz with info "1", where sfbz
                                    // holds {info "1", title T}, give mList1 = [tjny, dkbz showing
                                    // T].
                                    List<CommonBean> mList1 = new ArrayList<>();
                                    for(int i = 0; i < gftqFxBean.getResult().size(); i++) {
                                        if (gftqFxBean.getResult().get(i).getName().equals("tjny")){
                                            CommonBean bean = new CommonBean();
                                            bean.setTitle(gftqFxBean.getResult().get(i).getTitle());
                                            bean.setInfo(gftqFxBean.getResult().get(i).getInfo());
                                            bean.setName(gftqFxBean.getResult().get(i).getName());
                                            bean.setFormat(gftqFxBean.getResult().get(i).getFormat());
                                            mList1.add(bean);
                                        }
                                        // dkbz, dbbz and ydbz all use the same sfbz list, so one
                                        // option table serves all three flags.
                                        if (gftqFxBean.getResult().get(i).getName().equals("dkbz")){
                                            for (int j = 0; j < djzdBean.getSfbz().size(); j++){
                                                if(gftqFxBean.getResult().get(i).getInfo().equals(djzdBean.getSfbz().get(j).getInfo())){
                                                    CommonBean bean = new CommonBean();
                                                    bean.setTitle(gftqFxBean.getResult().get(i).getTitle());
                                                    bean.setInfo(djzdBean.getSfbz().get(j).getTitle());
                                                    bean.setName(gftqFxBean.getResult().get(i).getName());
                                                    bean.setFormat(gftqFxBean.getResult().get(i).getFormat());
                                                    mList1.add(bean);
                                                }
                                            }
                                        }
                                        if (gftqFxBean.getResult().get(i).getName().equals("dbbz")){
                                            for (int j = 0; j < djzdBean.getSfbz().size(); j++){
                                                if(gftqFxBean.getResult().get(i).getInfo().equals(djzdBean.getSfbz().get(j).getInfo())){
                                                    CommonBean bean = new CommonBean();
                                                    bean.setTitle(gftqFxBean.getResult().get(i).getTitle());
                                                    bean.setInfo(djzdBean.getSfbz().get(j).getTitle());
                                                    bean.setName(gftqFxBean.getResult().get(i).getName());
                                                    bean.setFormat(gftqFxBean.getResult().get(i).getFormat());
                                                    mList1.add(bean);
                                                }
                                            }
                                        }
                                        if (gftqFxBean.getResult().get(i).getName().equals("ydbz")){
                                            for (int j = 0; j < djzdBean.getSfbz().size(); j++){
                                                if(gftqFxBean.getResult().get(i).getInfo().equals(djzdBean.getSfbz().get(j).getInfo())){
                                                    CommonBean bean = new CommonBean();
                                                    bean.setTitle(gftqFxBean.getResult().get(i).getTitle());
                                                    bean.setInfo(djzdBean.getSfbz().get(j).getTitle());
                                                    bean.setName(gftqFxBean.getResult().get(i).getName());
                                                    bean.setFormat(gftqFxBean.getResult().get(i).getFormat());
                                                    mList1.add(bean);
                                                }
                                            }
                                        }
                                        if (gftqFxBean.getResult().get(i).getName().equals("djzt")){
                                            for (int j = 0; j < djzdBean.getDjzt_options().size(); j++){
                                                if(gftqFxBean.getResult().get(i).getInfo().equals(djzdBean.getDjzt_options().get(j).getInfo())){
                                                    CommonBean bean = new CommonBean();
                                                    bean.setTitle(gftqFxBean.getResult().get(i).getTitle());
                                                    bean.setInfo(djzdBean.getDjzt_options().get(j).getTitle());
                                                    bean.setName(gftqFxBean.getResult().get(i).getName());
                                                    bean.setFormat(gftqFxBean.getResult().get(i).getFormat());
                                                    mList1.add(bean);
                                                }
                                            }
                                        }
                                    }
                                    // Reverses only these rows before they go after the
                                    // stored-result rows; in the example above, the dkbz row ends
                                    // up ahead of tjny.
                                    Collections.reverse(mList1);
                                    mList.addAll(mList1);
                                    // The adapter wraps the whole mList, so rows from both sources
                                    // appear in one list.
                                    FhcxResultAdapter adapter = new FhcxResultAdapter(GrfhcxResultActivity.this,mList);
                                    listview.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    dialogdismiss();
                                }
                            }else{
                                Toast.makeText(GrfhcxResultActivity.this,gftqFxBean.getMsg(),Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(GrfhcxResultActivity.this,"数据有误,请返回上一界面后重新进入",Toast.LENGTH_SHORT).show();
                        }
                        // The base callback runs after every branch, including the one that calls
                        // finish.
                        super.onSuccess(result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // The failure kind is found by matching class names in the exception's
                        // string form. Other errors get no toast, and the local dialog is still
                        // dismissed on the next line.
                        if (ex.toString().contains("ConnectException")){
                            mprogressHUD.dismiss();
                            Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                        }else if (ex.toString().contains("SocketTimeoutException")){
                            mprogressHUD.dismiss();
                            Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                        }
                        mprogressHUD.dismiss();
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }

                });

    }

    /**
     * Shows the shared progress dialog and replaces mList with a new empty list, so each call
     * starts from no rows. The request body is an empty JSON object.
     */
    private void httpRequestDjzd() {
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        mList = new ArrayList<>();
        JSONObject respParams = new JSONObject();
                api.getCommonYbNk(respParams.toString(),
                "5057","https://gjj-gateway.example/miapp/App00000000.A0801./gateway?state=app", new NetCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("response",result);
                // A null parse result or a non-success recode stops the chain here with a toast;
                // httpRequestQuery is never called.
                djzdBean = GsonUtils.stringToObject(result, new DjzdBean());
                if (djzdBean != null) {
                    if (djzdBean.getRecode().equals("000000")) {
                        // result1 is parsed only after the dictionary arrives, because turning its
                        // codes into labels needs the option lists.
                        grfhcxResultBean = GsonUtils.stringToObject(result1, new GrfhcxResultBean());
                        if (grfhcxResultBean != null) {
                            if (grfhcxResultBean.getRecode().equals("000000")) {
                                // The dialog is dismissed once both parses succeed, before the
                                // rows are built and before the second request starts.
                                mprogressHUD.dismiss();
                                // The result is a list of rows, each a list of fields, and all
                                // fields go into one flat list in order. The last field of every
                                // row is copied raw with its format forced to "dkmx", whatever its
                                // name, so a coded field in last place is not translated. Example:
                                // a row [a, peraccstate, c] gives a copied, peraccstate
                                // translated, and c with format "dkmx".
                                for (int i = 0; i < grfhcxResultBean.getResult().size(); i++) {
                                    for (int j = 0; j < grfhcxResultBean.getResult().get(i).size(); j++) {
                                        if (j == grfhcxResultBean.getResult().get(i).size() - 1) {
                                            CommonBean bean = new CommonBean();
                                            bean.setTitle(grfhcxResultBean.getResult().get(i).get(j).getTitle());
                                            bean.setName(grfhcxResultBean.getResult().get(i).get(j).getName());
                                            bean.setInfo(grfhcxResultBean.getResult().get(i).get(j).getInfo());
                                            bean.setFormat("dkmx");
                                            mList.add(bean);
                                        } else if (grfhcxResultBean.getResult().get(i).get(j).getName().equals("peraccstate")) {
                                            for (int k = 0; k < djzdBean.getZt_options().size(); k++) {
                                                if (djzdBean.getZt_options().get(k).getInfo().equals(grfhcxResultBean.getResult().get(i).get(j).getInfo())) {
                                                    CommonBean bean = new CommonBean();
                                                    bean.setTitle(grfhcxResultBean.getResult().get(i).get(j).getTitle());
                                                    bean.setName(grfhcxResultBean.getResult().get(i).get(j).getName());
                                                    bean.setInfo(djzdBean.getZt_options().get(k).getTitle());
                                                    bean.setFormat(grfhcxResultBean.getResult().get(i).get(j).getFormat());
                                                    mList.add(bean);
                                                }
                                            }
                                        } else if (grfhcxResultBean.getResult().get(i).get(j).getName().equals("colpaytype")) {
                                            for (int l = 0; l < djzdBean.getHjlx_options().size(); l++) {
                                                if (djzdBean.getHjlx_options().get(l).getInfo().equals(grfhcxResultBean.getResult().get(i).get(j).getInfo())) {
                                                    CommonBean bean = new CommonBean();
                                                    bean.setTitle(grfhcxResultBean.getResult().get(i).get(j).getTitle());
                                                    bean.setName(grfhcxResultBean.getResult().get(i).get(j).getName());
                                                    bean.setInfo(djzdBean.getHjlx_options().get(l).getTitle());
                                                    bean.setFormat(grfhcxResultBean.getResult().get(i).get(j).getFormat());
                                                    mList.add(bean);
                                                }
                                            }
                                        }else if (grfhcxResultBean.getResult().get(i).get(j).getName().equals("normalspecflag")) {
                                            for (int l = 0; l < djzdBean.getZctsbj_options().size(); l++) {
                                                if (djzdBean.getZctsbj_options().get(l).getInfo().equals(grfhcxResultBean.getResult().get(i).get(j).getInfo())) {
                                                    CommonBean bean = new CommonBean();
                                                    bean.setTitle(grfhcxResultBean.getResult().get(i).get(j).getTitle());
                                                    bean.setName(grfhcxResultBean.getResult().get(i).get(j).getName());
                                                    bean.setInfo(djzdBean.getZctsbj_options().get(l).getTitle());
                                                    bean.setFormat(grfhcxResultBean.getResult().get(i).get(j).getFormat());
                                                    mList.add(bean);
                                                }
                                            }
                                        }else {
                                            CommonBean bean = new CommonBean();
                                            bean.setTitle(grfhcxResultBean.getResult().get(i).get(j).getTitle());
                                            bean.setName(grfhcxResultBean.getResult().get(i).get(j).getName());
                                            bean.setInfo(grfhcxResultBean.getResult().get(i).get(j).getInfo());
                                            bean.setFormat(grfhcxResultBean.getResult().get(i).get(j).getFormat());
                                            mList.add(bean);
                                        }
                                    }
                                }
                                // A second pass over the finished list, so it also reaches
                                // accinstcode fields placed as the last field of a row. Unlike the
                                // lookups above, it edits the row in place: an unmatched code
                                // stays visible as the raw value, and if several options match,
                                // the last one's title is kept.
                                for (int i=0;i<mList.size();i++){
                                    if (mList.get(i).getName().equals("accinstcode")){
                                        for (int j=0;j<djzdBean.getInstcode_options().size();j++){
                                            if (djzdBean.getInstcode_options().get(j).getInfo().equals(mList.get(i).getInfo())){
                                                mList.get(i).setInfo(djzdBean.getInstcode_options().get(j).getTitle());
                                            }
                                        }
                                    }
                                }
                                // Chains the second request only on this full success path; the
                                // failure branches below end the flow with a toast.
                                httpRequestQuery();
                            } else {
                                // A non-success recode in the stored result shows its own msg, not
                                // the dictionary's.
                                dialogdismiss();
                                Toast.makeText(GrfhcxResultActivity.this,grfhcxResultBean.getMsg(),Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            dialogdismiss();
                            Toast.makeText(GrfhcxResultActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        dialogdismiss();
                        Toast.makeText(GrfhcxResultActivity.this,djzdBean.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogdismiss();
                    Toast.makeText(GrfhcxResultActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                // The base callback runs after every branch, success or failure.
                super.onSuccess(result);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The dialog is dismissed first so it is cleared whatever the exception type. Only
                // connection and timeout failures get a toast, and no retry or second request
                // follows.
                dialogdismiss();
                if (ex.toString().contains("ConnectException")){
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                }else if (ex.toString().contains("SocketTimeoutException")){
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }
}
