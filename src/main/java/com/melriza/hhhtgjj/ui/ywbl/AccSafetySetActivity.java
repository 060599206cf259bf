/*
 * Shows a fixed menu of five account-security entries and opens the screen that matches the tapped
 * row. getData builds the rows as maps of resource ids, in the order the list displays them.
 * onItemClick maps positions 0 to 4 onto five activities, each opened with the same slide-in
 * transition. The position numbers in onItemClick depend on the row order in getData, so the two
 * must change together.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.MyFragmentListviewAdapter;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.ui.more.JymmszActivity;
import com.melriza.hhhtgjj.ui.more.JymmxgActivity;
import com.melriza.hhhtgjj.ui.more.Jymmzh;
import com.melriza.hhhtgjj.ui.more.RepasswordActivity;
import com.melriza.hhhtgjj.ui.more.ReuserActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账号安全界面
 */
public class AccSafetySetActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private static final String TAG = "AccSafetySetActivity";
	ListView mlistview;
	private MyFragmentListviewAdapter madapter;

	@Override
	protected int getLayout() {
		return R.layout.fragment_bmfw;
	}

	@Override
	protected void findView() {
		mlistview = (ListView) findViewById(R.id.fragment_bmfw_lv);
	}

	@Override
	protected void initParams() {
		showBackwardView(true);
		showForwardView(false);
		setTitle(R.string.zhaqset);

		// The adapter draws its rows from the maps that getData returns.
		madapter = new MyFragmentListviewAdapter(this, getData(), false);
		mlistview.setAdapter(madapter);
		mlistview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		// Position matches the row's index in getData: 0 opens ReuserActivity, 1 opens
		// RepasswordActivity, 2 opens JymmszActivity, 3 opens JymmxgActivity and 4 opens Jymmzh;
		// any other position does nothing.
		switch (position) {
		case 0:
			startActivity(new Intent(AccSafetySetActivity.this,
					ReuserActivity.class));
			// Called right after startActivity so the new screen slides in from the right.
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case 1:
			startActivity(new Intent(AccSafetySetActivity.this,
					RepasswordActivity.class));
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case 2:
			startActivity(new Intent(AccSafetySetActivity.this,
					JymmszActivity.class));
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case 3:
			startActivity(new Intent(AccSafetySetActivity.this,
					JymmxgActivity.class));
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case 4:
			startActivity(new Intent(AccSafetySetActivity.this,
					Jymmzh.class));
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		default:
			break;
		}
	}

	/**
	 * 功能：适配数据
	 */
	public List<Map<String, Integer>> getData() {
		// Each row is a map from "icon" and "title" to drawable and string resource ids.
		List<Map<String, Integer>> datas = new ArrayList<Map<String, Integer>>();
		Map<String, Integer> map = new HashMap<String, Integer>();
		map.put("icon", R.mipmap.zcxx);
		map.put("title", R.string.me_zcxxxg);
		datas.add(map);

		// A new map for each row is needed because the list holds references; refilling the same
		// map would make every row show the last values put.
		map = new HashMap<String, Integer>();
		map.put("icon", R.mipmap.dlmm);
		map.put("title", R.string.me_pwdxg);
		datas.add(map);

		map = new HashMap<String, Integer>();
		map.put("icon", R.mipmap.icon_aqxxsz);
		map.put("title", R.string.jymmsz);
		datas.add(map);

		/**
		 * 交易密码修改
		 */
		map = new HashMap<String, Integer>();
		// The last three rows share one icon and differ only in their title.
		map.put("icon", R.mipmap.icon_aqxxsz);
		map.put("title", R.string.jymmxg);
		datas.add(map);
		map = new HashMap<String, Integer>();
		map.put("icon", R.mipmap.icon_aqxxsz);
		map.put("title", R.string.jymmzh);
		datas.add(map);

		return datas;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only delegates, so key handling is the same as in BaseActivity.
		return super.onKeyDown(keyCode, event);
	}
}
