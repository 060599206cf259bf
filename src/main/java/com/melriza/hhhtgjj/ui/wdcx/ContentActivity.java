/*
 * Outlet detail screen that shows the ContentBean list and title passed in by AreaActivity, and
 * keeps the MapBean for map links. Tapping a row whose info contains "://" acts on the text before
 * it: "tel" opens the dialer with the number after it, and "map" opens MapActivity_1 with the map
 * coordinates, image and the text after the separator. Any other row does nothing.
 */
package com.melriza.hhhtgjj.ui.wdcx;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.ContentAdapter;
import com.melriza.hhhtgjj.bean.wdcx.ContentBean;
import com.melriza.hhhtgjj.bean.wdcx.MapBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;

import java.util.List;

/**
 * 网点详情
 *
 */
public class ContentActivity extends BaseActivity {
    public static final String TAG = "ContentActivity";
    private String title;
    private ListView mListView;
    private List<ContentBean> mList;
    private ContentAdapter mAdapter;
    private MapBean mapList;

    @Override
    protected int getLayout() {
        return R.layout.activity_content;
    }

    @Override
    protected void findView() {
        mListView = (ListView) findViewById(R.id.lv_content);
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        // Unchecked casts: the extras must be the serialized content list and MapBean that the
        // launching screen put in.
        mList = (List<ContentBean>) intent.getSerializableExtra("mList");
        mapList = (MapBean) intent.getSerializableExtra("mapList");

        setTitle(title);

        // The adapter is built once from the passed list; nothing here changes the list
        // afterwards.
        mAdapter = new ContentAdapter(ContentActivity.this, mList);
        mListView.setAdapter(mAdapter);//给listview设置adapter
        mAdapter.notifyDataSetChanged();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(mList.get(position).getInfo().indexOf("://") >= 0){
                    String[] infos = mList.get(position).getInfo().split("://");
                    if(infos[0].equals("tel")){
                        Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + infos[1]));
                        startActivity(phoneIntent);
                    }else if(infos[0].equals("map")){
                        Intent intent = new Intent(ContentActivity.this, MapActivity_1.class);
                        // These values come from the MapBean passed in, not from the tapped row.
                        intent.putExtra("x", mapList.getX());
                        intent.putExtra("y", mapList.getY());
                        intent.putExtra("img", mapList.getImg());
                        intent.putExtra("info", infos[1]);
                        intent.putExtra("title", title);
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                    }
                }
            }
        });
    }
}
