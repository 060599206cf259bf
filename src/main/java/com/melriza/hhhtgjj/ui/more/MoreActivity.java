/*
 * A settings list with two rows: one opens the version screen, and one clears the app's internal
 * cache and shows its current size. getData rebuilds the row list and recomputes cacheSize, and
 * the adapter reads that field for row 1. Refreshing goes through the handler: onResume and a
 * finished clean both post runnable, which sends REFRESH, and REFRESH builds a fresh adapter from
 * getData. The row order in getData must match the positions used by the click switch and by
 * getView.
 */
package com.melriza.hhhtgjj.ui.more;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Util.DataCleanManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreActivity extends BaseActivity {

	public static final String TAG = "MoreActivity";
	/**
	 * Message codes for handler; LOGOUT is accepted but does nothing.
	 */
	public static final int REFRESH = 0x001;
	public static final int LOGOUT = 0x002;
	public static final int CLEAN_CACHE = 0x003;
	private List<Map<String, Object>> mList;
	private ListView mListView;
	private MyAdapter mAdapter;
	/**
	 * Text for the cache row; it keeps its previous value if computing the size throws.
	 */
	private String cacheSize = "";

	@Override
	protected void initParams() {
		showBackwardView(true);
		showForwardView(false);
		setTitle(R.string.more);

		mListView = (ListView) findViewById(R.id.lv_more_list);
		mAdapter = new MyAdapter(getData());
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Position 0 is the first entry added in getData and position 1 the second.
				// Reordering getData without changing these cases would send taps to the wrong
				// action.
				switch (position) {
					case 0:
						Intent intent = new Intent(MoreActivity.this,
								VersionActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.in_from_right,
								R.anim.out_to_left);
						break;
					case 1:
						clearCache();
						break;

					default:
						break;
				}
			}
		});
	}

	/**
	 * Only the confirm button starts cleaning, by sending CLEAN_CACHE to the handler; cancel does
	 * nothing beyond closing the dialog.
	 */
	private void clearCache() {
		new AlertDialog.Builder(this)
				.setTitle("清理缓存")
				.setNegativeButton("取消",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {}
						})
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
								handler.sendEmptyMessage(CLEAN_CACHE);
							}
						}).create().show();
	}

	@Override
	protected void findView() {
	}
	

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case REFRESH:
					mAdapter = new MyAdapter(getData());
					mListView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					break;
				case LOGOUT:
					break;
				case CLEAN_CACHE:
					// The success toast appears right after the clean call, while the refresh that
					// updates the displayed size runs later as a posted runnable.
					DataCleanManager.cleanInternalCache(MoreActivity.this);
					handler.post(runnable);
					Toast.makeText(MoreActivity.this, "缓存清理成功", Toast.LENGTH_SHORT).show();
					break;

				default:
					break;
			}
		}
	};

	private Runnable runnable = new Runnable() {
		public void run() {
			// Routing through REFRESH keeps all list rebuilding in one handler case.
			handler.sendEmptyMessage(REFRESH);
		}
	};

	@SuppressLint("UseValueOf")
	private List<Map<String, Object>> getData() {
		try {
			cacheSize = DataCleanManager
					.getTotalCacheSize(getApplicationContext());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		//更新图标
		mList = new ArrayList<Map<String, Object>>();
		Map<String, Object> mMap = new HashMap<String, Object>();
		mMap.put("icon", R.mipmap.update);
		mMap.put("title", R.string.jcgx);
		mList.add(mMap);
		//清楚缓存
		mMap = new HashMap<String, Object>();
		mMap.put("icon", R.mipmap.qlhc);
		mMap.put("title", R.string.qlhc);
		mList.add(mMap);
		return mList;
	}

	/**
	 * 向Handler发送消息，通知Handler去刷新界面中的缓存信息
	 */
	@Override
	protected void onResume() {
		// Queues a rebuild, so the cache size shown is recomputed each time the screen resumes.
		handler.post(runnable);
		super.onResume();
	}

	class MyAdapter extends BaseAdapter {

		List<Map<String, Object>> list;

		MyAdapter(List<Map<String, Object>> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Always returns null; getView reads rows straight from list by position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder mViewHolder = null;
			// Recycled rows reuse the ViewHolder stored in the tag, so the four child lookups run
			// only when a row is first inflated.
			if (convertView == null) {
				mViewHolder = new ViewHolder();
				view = View.inflate(MoreActivity.this,
						R.layout.item_pic_title_arrow, null);
				mViewHolder.icon = (ImageView) view
						.findViewById(R.id.item_pta_pic);
				mViewHolder.title = (TextView) view
						.findViewById(R.id.item_pta_title);
				mViewHolder.info = (TextView) view
						.findViewById(R.id.item_pta_tvinfo);
				mViewHolder.arrow = (ImageView) view
						.findViewById(R.id.item_pta_arrow);
				view.setTag(mViewHolder);
			} else {
				view = convertView;
				mViewHolder = (ViewHolder) view.getTag();
			}

			// Only the cache row shows the size text and hides the arrow. Visibility is set in
			// both branches because a recycled view may carry the other row's state.
			if (position == 1) {
				mViewHolder.arrow.setVisibility(View.INVISIBLE);
				mViewHolder.info.setVisibility(View.VISIBLE);
				mViewHolder.info.setText(cacheSize);
			} else {
				mViewHolder.arrow.setVisibility(View.VISIBLE);
				mViewHolder.info.setVisibility(View.INVISIBLE);
			}
			// Icon and title are resource ids stored as Integer in the row map, so these casts
			// must match what getData puts there.
			mViewHolder.icon.setImageResource((Integer) list.get(position).get(
					"icon"));
			mViewHolder.title.setText((Integer) list.get(position).get("title"));

			return view;
		}

		class ViewHolder {
			ImageView icon;
			ImageView arrow;
			TextView title;
			TextView info;
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_more;
	}

}
