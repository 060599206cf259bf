/*
 * Lists the convenience-service entries and opens a separate screen for each tapped row.
 * initParams builds the adapter from getData, which pairs the BMFW_ICON and BMFW_TITLE arrays by
 * index, and registers this fragment as the list's item click listener. onItemClick maps positions
 * 0 to 6 to fixed activities and opens each with the same right-to-left slide; no login check
 * applies here.
 */
package com.melriza.hhhtgjj.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.MyFragmentListviewAdapter;
import com.melriza.hhhtgjj.common.Base.BaseFragment;
import com.melriza.hhhtgjj.ui.dk.DkedjsActivity_new;
import com.melriza.hhhtgjj.ui.dk.DkssActivity;
import com.melriza.hhhtgjj.ui.dk.LpcxActivity;
import com.melriza.hhhtgjj.ui.more.QueueInfoActivity;
import com.melriza.hhhtgjj.ui.wdcx.WdcxActivity;
import com.melriza.hhhtgjj.ui.ywbl.LlcxActivity;
import com.melriza.hhhtgjj.ui.ywbl.PerAccQueryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
便民服务
 */
public class MainFragmentBmfw extends BaseFragment implements AdapterView.OnItemClickListener{

    private ListView mlistview;
    private MyFragmentListviewAdapter madapter;

    @Override
    protected int getLayout() {
        return R.layout.fragment_bmfw;
    }

    /**
     * Empty: the list is filled once in initParams.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initParams() {
        // mlistview must already be bound by findView before this runs.
        madapter = new MyFragmentListviewAdapter(getActivity(),getData(),false);
        mlistview.setAdapter(madapter);
        mlistview.setOnItemClickListener(this);
    }

    @Override
    protected void findView(View v) {
        mlistview = (ListView) v.findViewById(R.id.fragment_bmfw_lv);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the order of BMFW_ICON; a position with no case, 7 or above, does
        // nothing. For example, position 4 opens QueueInfoActivity with the
        // in_from_right/out_to_left pair.
        switch(position) {
            case 0:
                Intent intent6 = new Intent(getActivity(), WdcxActivity.class);
                startActivity(intent6);
                // 设置动画
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case 1:
                Intent intent = new Intent(getActivity(), DkedjsActivity_new.class);// 贷款额度计算
                startActivity(intent);
                // 设置动画
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case 2:
                Intent intent2 = new Intent(getActivity(), DkssActivity.class);// 计算还款
                startActivity(intent2);
                // 设置动画
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case 3:
                Intent intent3 = new Intent(getActivity(), LpcxActivity.class);// 楼盘查询
                startActivity(intent3);
                // 设置动画
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case 4:
                Intent intent4 = new Intent(getActivity(), QueueInfoActivity.class);//窗口人数
                startActivity(intent4);
                // 设置动画
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case 5:
                Intent intent5 = new Intent(getActivity(), PerAccQueryActivity.class);
                startActivity(intent5);
                // 设置动画
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case 6:
                Intent intent7 = new Intent(getActivity(), LlcxActivity.class);//查询公积金贷款利率
                startActivity(intent7);
                // 设置动画
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
        }
    }

    /**
     * Builds one map per BMFW_ICON entry, with the icon and title taken from the same index.
     * BMFW_TITLE must be at least as long as BMFW_ICON, or the loop throws
     * ArrayIndexOutOfBoundsException; an empty icon array gives an empty list.
     */
    public List<Map<String, Integer>> getData(){
        List<Map<String, Integer>> listdata = new ArrayList<Map<String, Integer>>();

        for (int i = 0; i < BMFW_ICON.length; i++) {
            Map<String, Integer> map = new HashMap<String, Integer>();
            map.put("icon", BMFW_ICON[i]);
            map.put("title", BMFW_TITLE[i]);
            listdata.add(map);
        }
        return listdata;
    }
}
