/*
 * Shows two lists of query entries, one built by getGjjzh with six rows and one by getDkzh with
 * four, and opens a query screen for the tapped row. findView binds the lists, initParams attaches
 * the click handlers, and lazyLoad builds the adapters from the row data. The positions tested in
 * the click handlers must stay in step with the order in which the two builders add rows. Every
 * tap goes through openActivity, which opens LoginHhhtActivity when hasUserId() is true and
 * otherwise opens the target with a "flag" extra.
 */
package com.melriza.hhhtgjj.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.YwblListAdapter;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Base.BaseFragment;
import com.melriza.hhhtgjj.ui.more.LoginHhhtActivity;
import com.melriza.hhhtgjj.ui.zhcx.DkjdcxActivity;
import com.melriza.hhhtgjj.ui.zhcx.DkmxcxActivity;
import com.melriza.hhhtgjj.ui.zhcx.GrbgzhcxActivity;
import com.melriza.hhhtgjj.ui.zhcx.GrdkjbxxcxActivity;
import com.melriza.hhhtgjj.ui.zhcx.GrzhjbxxcxActivity;
import com.melriza.hhhtgjj.ui.zhcx.GrzhmxcxActivity;
import com.melriza.hhhtgjj.ui.zhcx.GrzhzycxActivity;
import com.melriza.hhhtgjj.ui.zhcx.QtywblxxcxListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
账号查询
 */
public class FragmentZHCX extends BaseFragment {
    private ListView listgjjzh,listdkzh;
    private YwblListAdapter adaptergjjzh,adapterdkzh;
    /**
     * Shared scratch list: each builder replaces it with a new list and returns that list. After
     * lazyLoad it refers to the loan rows, while each adapter keeps the list it was given.
     */
    private ArrayList<Map<String, Object>> items;

    @Override
    protected int getLayout() {
        return R.layout.fragment_zhcx;
    }

    /**
     * The adapters get the application context rather than the activity, and getActivity() must be
     * non-null when this runs.
     */
    @Override
    protected void lazyLoad() {
        //公积金账户
        adaptergjjzh = new YwblListAdapter(getActivity().getApplicationContext(), getGjjzh());
        listgjjzh.setAdapter(adaptergjjzh);
        //贷款账户
        adapterdkzh = new YwblListAdapter(getActivity().getApplicationContext(), getDkzh());
        listdkzh.setAdapter(adapterdkzh);
    }

    /**
     * listgjjzh and listdkzh must already be bound by findView, because oncliklistener
     * dereferences both.
     */
    @Override
    protected void initParams() {
        //监听事件
        oncliklistener();
    }

    @Override
    protected void findView(View v) {
        listgjjzh = (ListView) v.findViewById(R.id.list_gjjzh);
        listdkzh = (ListView) v.findViewById(R.id.list_dkzh);
    }

    //点击事件监听
    private void oncliklistener() {
        // Each position is the index of a row in getGjjzh. The checks are independent ifs with no
        // else, so a position above 5 opens nothing.
        listgjjzh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //公积金账户基本信息查询
                if (position == 0) {
                    openActivity(GrzhjbxxcxActivity.class,"");
                }
                if (position == 1) {//公积金账户明细查询
                    openActivity(GrzhmxcxActivity.class,"");
                }
                if(position == 2){
                    openActivity(GrbgzhcxActivity.class,"");
                }
                if(position == 3){
                    //其他业务办理信息查询
                    openActivity(QtywblxxcxListActivity.class,"");
                }
                // Rows 4 and 5 share one target and both pass an empty flag, so GrzhzycxActivity
                // gets the same extra whichever of the two rows was tapped.
                if(position == 4 || position == 5){
                    //个人账户转移查询、异地转移联系函查询
                    openActivity(GrzhzycxActivity.class,"");
                }
            }
        });
        // Positions are indexes into getDkzh. Rows 1 and 3 both open DkmxcxActivity and differ
        // only in the flag: "0" for the detail row and "1" for the repayment-plan row.
        listdkzh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    //个人贷款基本信息查询
                    openActivity(GrdkjbxxcxActivity.class,"");
                }
                if (position == 1) {//贷款明细查询
                    openActivity(DkmxcxActivity.class,"0");
                }
                if(position == 2){
                    openActivity(DkjdcxActivity.class,"");
                }
                if(position == 3){
                    //个人贷款还款计划查询
                    openActivity(DkmxcxActivity.class,"1");
                }
            }
        });
    }

    /**
     * Returns six icon/title maps in the order listgjjzh's handler expects. Both values are
     * resource ids stored as Integer objects, not text or drawables.
     */
    private List<Map<String, Object>> getGjjzh() {
        items = new ArrayList<Map<String, Object>>();
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("icon", R.mipmap.icon_zhcx_gjjzhcx);//公积金账户基本信息查询
        item.put("title", R.string.grzhjbxxcx);
        items.add(item);
        item = new HashMap<String, Object>();
        item.put("icon", R.mipmap.icon_zhcx_gjjmxcx);//公积金账户明细查询
        item.put("title", R.string.grzhmxcx);
        items.add(item);
        item = new HashMap<String, Object>();
        item.put("icon", R.mipmap.icon_zhcx_zgzfgjjjczmcx);
        item.put("title", R.string.zgzfgjjjczmcx);
        items.add(item);
        item = new HashMap<String, Object>();
        item.put("icon", R.mipmap.icon_zhcx_qtywsldjcx);
        item.put("title", R.string.qtywblxxcx);
        items.add(item);
        item = new HashMap<String, Object>();
        item.put("icon", R.mipmap.icon_zhcx_grzhzycx);
        item.put("title", R.string.grzhzycx);
        items.add(item);
        item = new HashMap<String, Object>();
        item.put("icon", R.mipmap.icon_zhcx_tqmxcx);
        item.put("title", R.string.ydzylxhcx);
        items.add(item);
        return items;
    }

    /**
     * Four rows, at the positions 0 to 3 that listdkzh's handler tests.
     */
    private List<Map<String, Object>> getDkzh() {
        items = new ArrayList<Map<String, Object>>();
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("icon", R.mipmap.icon_zhcx_dkxxcx);
        item.put("title", R.string.grdkjbxxcx);
        items.add(item);
        item = new HashMap<String, Object>();
        item.put("icon", R.mipmap.icon_zhcx_dkmxcx);
        item.put("title", R.string.grdkmxcx);
        items.add(item);
        item = new HashMap<String, Object>();
        item.put("icon", R.mipmap.icon_zhcx_dkjdcx);
        item.put("title", R.string.grdkjdcx);
        items.add(item);
        item = new HashMap<String, Object>();
        item.put("icon", R.mipmap.icon_zhcx_hkjhcx);
        item.put("title", R.string.dkhkjhcx);
        items.add(item);
        return items;
    }

    /**
     * For example, a tap on loan row 3 with hasUserId() false starts DkmxcxActivity with flag "1"
     * and a right-to-left slide. With hasUserId() true the flag is dropped, and the login screen
     * slides up from the bottom instead.
     */
    private void openActivity(Class cls,String flag) {
        if (BaseApp.getInstance().hasUserId()) {
            Intent intent1 = new Intent(getActivity(), LoginHhhtActivity.class);
            startActivity(intent1);
            getActivity().overridePendingTransition(R.anim.bottom_to_top, 0);
        } else {
            Intent intent1 = new Intent(getActivity(), cls);
            intent1.putExtra("flag",flag);
            startActivity(intent1);
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }
}
