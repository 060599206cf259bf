/*
 * Shows one level of a business-guide tree that is held as a flat list. The caller passes the
 * whole list as beanList and a parent id, and only the items whose pid equals that id are shown.
 * In initParams, message 1 runs initData to filter the list and then posts message 2, which binds
 * the adapter and the click listener. Tapping an item that has content opens the detail screen.
 * Tapping one without content opens another instance of this activity one level down, passing the
 * same full list along.
 */
package com.melriza.hhhtgjj.ui.gjj;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.YwzxAdapter;
import com.melriza.hhhtgjj.bean.gjj.YwznTypeBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
	 * 业务指南子列表
 */
public class YwznSubListActivity extends BaseActivity {
	public static final String TAG = "YwznSubListActivity";
	private ListView mListView;

	private String id;

	private YwzxAdapter mAdapter;
	
	private List<YwznTypeBean> allList = null;
	private List<YwznTypeBean> curList = null;
	
	private String title = "业务指南";
	
	private String allContent = "";
	@Override
	protected int getLayout() {
		return R.layout.activity_ywzxsublist;
	}

	@Override
	protected void initParams() {
		showBackwardView(true);
		showForwardView(true);
		Intent intent = getIntent();
		// Each extra is optional; without one, the field keeps its default value above.
		if(intent.hasExtra("title")){
			title = intent.getStringExtra("title");
		}
		if(intent.hasExtra("id")){
			id = intent.getStringExtra("id");
		}
		if(intent.hasExtra("beanList")){
			allList = (List<YwznTypeBean>) intent.getSerializableExtra("beanList");
		}
		if(intent.hasExtra("allContent")){
			allContent = intent.getStringExtra("allContent");
		}
		// title setter
		setTitle(title);
		handler.sendEmptyMessage(1);
	}

	@Override
	protected void findView() {
		mListView = (ListView) findViewById(R.id.lv_ywzxsub_list);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			// Filtering and binding are two separate messages: message 2 only runs after initData
			// has finished building curList.
			case 1:
				initData();
				handler.sendEmptyMessage(2);
				break;
			case 2:
				// curList stays null when allList is absent or empty, and it is empty when no item
				// has this pid. In both cases no adapter or listener is set.
				if(curList!=null && curList.size()!=0){
				    mAdapter = new YwzxAdapter(YwznSubListActivity.this,curList);
					mListView.setAdapter(mAdapter);
				    mAdapter.notifyDataSetChanged();
					mListView.setOnItemClickListener(listener);
				}
				break;
			}
		};
	};
	

	/**
	 * 说明:绑定数据
	 */
	private void initData() {
		if(allList!=null && allList.size()!=0){
			curList = new ArrayList<YwznTypeBean>();
			// Items keep the order they have in allList.
			for(YwznTypeBean bean : allList){
				if(id.equals(bean.getPid())){
					curList.add(bean);
				}
			}
		}
	}
	
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// An item counts as a leaf when its content is non-null and not empty; only then does
			// it go to the detail screen.
			if(curList!=null&&curList.get(position).getContent()!=null&&!"".equals(curList.get(position).getContent())){
				Intent intent = new Intent(YwznSubListActivity.this,YwznDetailActivity.class);
				intent.putExtra("id", curList.get(position).getId());
				intent.putExtra("title", curList.get(position).getTitle());
				intent.putExtra("allContent", curList.get(position).getContent());
				startActivity(intent);
			}else{
				// A branch item opens this same activity with its own id as the next parent id.
				// The full allList and allContent are passed through unchanged, so every level
				// filters the same flat list.
				Intent intent = new Intent(YwznSubListActivity.this,YwznSubListActivity.class);
				intent.putExtra("id", curList.get(position).getId());
				intent.putExtra("title", curList.get(position).getTitle());
				intent.putExtra("allContent", allContent);
				intent.putExtra("beanList", (Serializable)allList);
				startActivity(intent);
			}
		}
	};
}
