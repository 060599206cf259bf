/*
 * Shows the loan quota trial result from the list of DkedssBean that DkedssActivity passes as
 * "result". MaxAmt and MaxTerm from each bean's result1 items go into the two summary fields. The
 * rows of each bean's result are flattened into CommonBean items for DkmxcxAdapter. Borrower name
 * and ID come from BaseApp, not from the reply.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.DkmxcxAdapter;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.bean.more.DkedssBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.utils.ExpandListView;
import com.melriza.hhhtgjj.view.HorizontalTitleValue;

import java.util.ArrayList;
import java.util.List;

public class DkedssresultActivity extends BaseActivity {
    private HorizontalTitleValue tv_jkrxm;
    private HorizontalTitleValue tv_jkrzjhm;
    private HorizontalTitleValue tv_grzfdkzged;
    private HorizontalTitleValue tv_grzfdkzcnx;
    private ExpandListView listview;
    private List<CommonBean> mList;
    private ScrollView sv;
    private TextView result;

    @Override
    protected void initParams() {
        setTitle("贷款额度试算");
        showBackwardView(true);
        showForwardView(true);
        List<DkedssBean> list = (List<DkedssBean>) getIntent().getSerializableExtra("result");
        mList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).getResult1().size(); j++) {
                // Matching is by item name; if a name repeats across items or beans, the last one
                // wins.
                if (list.get(i).getResult1().get(j).getName().equals("MaxAmt")){
                    tv_grzfdkzged.setValue(list.get(i).getResult1().get(j).getInfo());
                }
                if (list.get(i).getResult1().get(j).getName().equals("MaxTerm")){
                    tv_grzfdkzcnx.setValue(list.get(i).getResult1().get(j).getInfo());
                }
            }
             for (int j=0;j<list.get(i).getResult().size();j++){
                 for (int k = 0; k < list.get(i).getResult().get(j).size(); k++) {
                     // Each row's last item is given format "dkmx" while the others keep their
                     // own. For example, in a row of three items, items 0 and 1 keep their formats
                     // and item 2 becomes "dkmx".
                     if (k==list.get(i).getResult().get(j).size()-1){
                         CommonBean commomcxBean = new CommonBean();
                         commomcxBean.setTitle(list.get(i).getResult().get(j).get(k).getTitle());
                         commomcxBean.setInfo(list.get(i).getResult().get(j).get(k).getInfo());
                         commomcxBean.setName(list.get(i).getResult().get(j).get(k).getName());
                         commomcxBean.setFormat("dkmx");
                         mList.add(commomcxBean);
                     }else {
                         CommonBean commomcxBean = new CommonBean();
                         commomcxBean.setTitle(list.get(i).getResult().get(j).get(k).getTitle());
                         commomcxBean.setInfo(list.get(i).getResult().get(j).get(k).getInfo());
                         commomcxBean.setName(list.get(i).getResult().get(j).get(k).getName());
                         commomcxBean.setFormat(list.get(i).getResult().get(j).get(k).getFormat());
                         mList.add(commomcxBean);
                     }
                }
            }

        }

       // Both values are read from BaseApp, so they show the logged-in user even in joint mode.
       tv_jkrxm.setValue(BaseApp.getInstance().getUserName());
        tv_jkrzjhm.setValue(BaseApp.getInstance().getUserId_2());

        // With no rows, the result label is hidden and no adapter is attached. Otherwise the list
        // is filled and the scroll view is shown.
        if (mList.size() == 0) {
            result.setVisibility(View.GONE);
        } else {
            result.setVisibility(View.VISIBLE);
            DkmxcxAdapter adapter = new DkmxcxAdapter(this, mList);
            listview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            sv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void findView() {
        tv_jkrxm = (HorizontalTitleValue) findViewById(R.id.tv_jkrxm);
        tv_jkrzjhm = (HorizontalTitleValue) findViewById(R.id.tv_jkrzjhm);
        tv_grzfdkzged = (HorizontalTitleValue) findViewById(R.id.tv_grzfdkzged);
        tv_grzfdkzcnx = (HorizontalTitleValue) findViewById(R.id.tv_grzfdkzcnx);
        listview = (ExpandListView) findViewById(R.id.listview);
        sv = (ScrollView)findViewById(R.id.sv);
        result = (TextView)findViewById(R.id.result);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_dkedssresult;
    }

}
