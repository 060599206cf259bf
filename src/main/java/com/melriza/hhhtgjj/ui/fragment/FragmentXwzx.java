/*
 * Shows the news-center tab as three rows, each opening NewsListActivity with a display title and
 * a classification code passed as extras. findView assigns the rows, and initParams attaches the
 * listeners, so it depends on findView having run first. Nothing is loaded in lazyLoad.
 */
package com.melriza.hhhtgjj.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseFragment;
import com.melriza.hhhtgjj.ui.xwdt.NewsListActivity;

public class FragmentXwzx extends BaseFragment {
    private RelativeLayout layout_tzgg,layout_zxdt,layout_hyxw;

    @Override
    protected int getLayout() {
        return R.layout.fragment_xwzx;
    }

    @Override
    protected void initParams() {
        // Each row sends the same two extras, "title" and "classification"; only their values
        // differ between rows, so the list screen picks its content from the classification
        // string.
        layout_tzgg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),NewsListActivity.class);
                intent.putExtra("title","通知公告");
                intent.putExtra("classification","3001");
                startActivity(intent);
            }
        });
        layout_zxdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),NewsListActivity.class);
                intent.putExtra("title","中心动态");
                intent.putExtra("classification","4001");
                startActivity(intent);
            }
        });
        layout_hyxw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),NewsListActivity.class);
                intent.putExtra("title","行业新闻");
                intent.putExtra("classification","4002");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void lazyLoad() {

    }
    @Override
    protected void findView(View view) {
        // Rows assigned here are used by initParams; a missing id would make findViewById return
        // null and the later setOnClickListener call throw.
        layout_tzgg=(RelativeLayout) view.findViewById(R.id.layout_tzgg);
        layout_zxdt=(RelativeLayout) view.findViewById(R.id.layout_zxdt);
        layout_hyxw=(RelativeLayout) view.findViewById(R.id.layout_hyxw);
    }
}
