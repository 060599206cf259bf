/*
 * Shows a two-entry menu of SMS signing services and opens SmsSignInfoActivity for the tapped
 * entry. getData builds the rows, initParams binds them through MyFragmentListviewAdapter, and
 * onItemClick passes the chosen row's title string resource id as the "type" extra, which the
 * detail screen compares against to pick its mode.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.MyFragmentListviewAdapter;
import com.melriza.hhhtgjj.common.Base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmsSignActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private final static String TAG="SmsSignActivity";
    private MyFragmentListviewAdapter madapter;
    private ListView mlistview;
    @Override
    protected int getLayout() {
        return R.layout.fragment_bmfw;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle(R.string.smsqy);
        madapter = new MyFragmentListviewAdapter(this, getData(), false);
        mlistview.setAdapter(madapter);
        mlistview.setOnItemClickListener(this);
    }

    @Override
    protected void findView() {
        mlistview = (ListView) findViewById(R.id.fragment_bmfw_lv);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent= new Intent(this, SmsSignInfoActivity.class);
        // Positions follow the order of maps in getData: 0 is the tqdxqy row and 1 the dkdxqy row.
        // Any other position starts the screen with no "type" extra, so it reads 0 there and
        // matches neither mode.
        switch(i){
            //提取短信签约
            case 0:
                intent.putExtra("type", R.string.tqdxqy);
                break;
            //贷款短信签约
            case 1:
                intent.putExtra("type", R.string.dkdxqy);
                break;
            default:
                break;
        }
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * 装载数据，设置列表项图标跟标题
     */
    public List<Map<String, Integer>> getData(){
        // Each row is a map holding two resource ids under the keys "icon" and "title"; a fresh
        // HashMap is made for the second row so the two rows do not share one map.
        List<Map<String, Integer>> list=new ArrayList<Map<String, Integer>> ();
        Map<String, Integer> map=new HashMap<String, Integer> ();
        map.put("icon", R.mipmap.gjdxqy);
        map.put("title", R.string.tqdxqy);
        list.add(map);
        map=new HashMap<String, Integer> ();
        map.put("icon", R.mipmap.dkdxqy);
        map.put("title", R.string.dkdxqy);
        list.add(map);
        return list;
    }
}
