/*
 * Builds the loan-business menu screen: a grid of icon-and-title tiles whose contents and tap
 * targets depend on the login type held by BaseApp. showList checks that type, picks one of three
 * item builders, and installs a matching click listener that turns a tapped position into an
 * Intent for one activity. The builders and addItem share the items field, so each builder first
 * replaces that list and then appends tiles in the exact order the listener's position checks
 * expect. showList calls methods on gridview, so findView must have run before initParams.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.MainGridAdapter;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.ui.dk.HkjhActivity;
import com.melriza.hhhtgjj.ui.zhcx.DkdwhkdjssActivity;
import com.melriza.hhhtgjj.ui.zhcx.DkdwzskdjcxActivity;
import com.melriza.hhhtgjj.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DkListActivity extends BaseActivity{

	/**
	 * Null until findView assigns it, and showList calls setAdapter and setOnItemClickListener on
	 * it.
	 */
	private GridView gridview;
	private MainGridAdapter adapter;
	/**
	 * Tile list under construction, shared by the getItemsData builders and addItem. Each builder
	 * reassigns it before appending, and addItem has no list of its own, so calling addItem before
	 * any builder has run would throw a NullPointerException.
	 */
	private ArrayList<Map<String,Object>> items;

	@Override
	protected int getLayout() {
		return R.layout.activity_dklist;
	}

	@Override
	protected void initParams() {
		setTitle("贷款业务");
		showBackwardView(true);
		showForwardView(true);
		// The grid is filled here, so the tiles and listener are set once per initParams call and
		// not rebuilt later.
		showList();
	}

	@Override
	protected void findView() {
		gridview = (GridView) findViewById(R.id.gridview);
	}

	private void showList(){
		// Logs the login type under the tag "usertype" before branching on it.
		Log.i("usertype",BaseApp.getInstance().getLoginType());
		// The constant comes first in equals, so a null login type fails all three checks without
		// throwing. Any value other than "1", "2" or "3" leaves the grid with no adapter and no
		// listener, so no tiles are shown.
		if("1".equals(BaseApp.getInstance().getLoginType())){
			adapter = new MainGridAdapter(this, getItemsDataGr());
			gridview.setAdapter(adapter);
			// Maps position to an activity over the 18 tiles from getItemsDataGr: positions 0 to
			// 12 are its inline maps and 13 to 17 its five addItem calls. Only the position is
			// used, and a position with no matching branch does nothing.
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					//还款计划试算
					if(position==0){
						Intent intent1 = new Intent(DkListActivity.this,HkjhssActivity.class);
						startActivity(intent1);
					}
					//商品房信息查询
					else if(position==1){
						Intent intent0 = new Intent(DkListActivity.this,SpxxcxActivity.class);
						startActivity(intent0);
					}
					//合同信息查询
					else if(position==2){
						Intent intent1 = new Intent(DkListActivity.this,HtxxcxActivity.class);
						startActivity(intent1);
					}
					//贷款信息查询
					else if(position==3){
						Intent intent2 = new Intent(DkListActivity.this,DkfhcxActivity.class);
						startActivity(intent2);
					}
					//还款计划查询
					else if(position==4){
						Intent intent3 = new Intent(DkListActivity.this,HkjhActivity.class);
						startActivity(intent3);
					}
					//公积金贷款信息维护
					else if(position==5){
						Intent intent4 = new Intent(DkListActivity.this,GjjdkxywhActivity.class);
						startActivity(intent4);
					}
					//异地贷款余额证明
					else if(position==6){
						Intent intent5= new Intent(DkListActivity.this,DkyezmFirstActivity.class);
						startActivity(intent5);
					}
					//贷款顶档选项
					else if(position==7){
						Intent intent6= new Intent(DkListActivity.this,DwdxqyActivity.class);
						startActivity(intent6);
					}
					//住房公积金贷款风险防范告知书
					else if(position==8) {
						Intent intent7 = new Intent(DkListActivity.this, DkjqFxActivity.class);
						startActivity(intent7);
					}
					//贷款情况查询
					else if(position==9) {
						Intent intent8 = new Intent(DkListActivity.this, DkqkcxActivity.class);
						startActivity(intent8);
					}
					//贷款额度试算
					else if(position==10) {
						Intent intent9 = new Intent(DkListActivity.this, DkedssActivity.class);
						startActivity(intent9);
					}
					//预贷款试算
					else if(position==11) {
						Intent intent10 = new Intent(DkListActivity.this, YdkssActivity.class);
						startActivity(intent10);
					}
					//贷款扣款银行账号变更
					else if(position==12) {
						Intent intent11 = new Intent(DkListActivity.this, YhdkkhwhActivity.class);
						startActivity(intent11);
					}
					//保证金查询
					else if(position==13) {
						startActivity(new Intent(DkListActivity.this, BzjcxActivity.class));
					}
					//保证金明细查询
					else if(position==14) {
						startActivity(new Intent(DkListActivity.this, BzjmxcxActivity.class));
					}
					//保证金试算查询
					else if(position==15) {
						// BzjsscxActivity is also opened from the developer menu with flag "3", so
						// the flag value tells that screen which menu started it.
						startActivity(new Intent(DkListActivity.this, BzjsscxActivity.class).putExtra("flag", "1"));
					}
					//预交保证金试算
					else if(position==16) {
						startActivity(new Intent(DkListActivity.this, YjbzjssActivity.class));
					}
					//保证金预交登记撤销
					else if(position==17) {
						startActivity(new Intent(DkListActivity.this, BzjyjcxActivity.class));
					}
				}
			});
		}
		//单位
		else if("2".equals(BaseApp.getInstance().getLoginType())){
			// Seven tiles from getItemsDataDw, one per addItem call in order, so positions 0 to 6
			// line up with those calls. For example, the fifth call (dw_dkdwzskdjcx) is position
			// 4, which opens DkdwzskdjcxActivity.
			adapter = new MainGridAdapter(this, getItemsDataDw());
			gridview.setAdapter(adapter);
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					//试算
					if(position==0){
						Intent intent6 = new Intent(DkListActivity.this,DkdwhkdjssActivity.class);
						startActivity(intent6);
					}
					//撤销
					else if(position==1){
						Intent intent7 = new Intent(DkListActivity.this,DkdwhkdjcxActivity.class);
						startActivity(intent7);
					}
					//签约
					else if(position==2){
						Intent intent8 = new Intent(DkListActivity.this,DkdwqyActivity.class);
						startActivity(intent8);
					}
					//贷款信息维护
					else if(position==3){
						Intent intent9 = new Intent(DkListActivity.this,DwdkxxxgwhActivity.class);
						startActivity(intent9);
					}
					//放款划拨
					else if(position==4){
						Intent intent10 = new Intent(DkListActivity.this,DkdwzskdjcxActivity.class);
						startActivity(intent10);
					}
					//还款划拨
					else if(position==5){
						Intent intent11 = new Intent(DkListActivity.this,DkdwhkdjActivity.class);
						startActivity(intent11);
					}
					//延期撤销
					else if(position==6){
						Intent intent12 = new Intent(DkListActivity.this,DkdwyqcxActivity.class);
						startActivity(intent12);
					}
				}
			});
		}
		//开发商
		else if("3".equals(BaseApp.getInstance().getLoginType())){
			// Five tiles from getItemsDataKfs: position 0 is its inline map and positions 1 to 4
			// are its four addItem calls.
			adapter = new MainGridAdapter(this, getItemsDataKfs());
			gridview.setAdapter(adapter);
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					//商品房信息查询
					if(position==0){
						Intent intent13 = new Intent(DkListActivity.this,SpxxcxKfsActivity.class);
						startActivity(intent13);
					}
					//保证金查询
					else if(position==1){
						// Opens the same activity as position 13 of the first menu, with no
						// extras. Position 4 here reuses BzjyjcxActivity in the same way.
						startActivity(new Intent(DkListActivity.this,BzjcxActivity.class));
					}
					//保证金试算查询
					else if(position==2){
						startActivity(new Intent(DkListActivity.this,BzjsscxActivity.class).putExtra("flag", "3"));
					}
					//预交保证金试算
					else if(position==3){
						// Unlike position 16 of the first menu, this entry opens
						// YjbzjssKfsActivity instead of YjbzjssActivity.
						startActivity(new Intent(DkListActivity.this,YjbzjssKfsActivity.class));
					}
					//保证金预交登记撤销
					else if(position==4){
						startActivity(new Intent(DkListActivity.this,BzjyjcxActivity.class));
					}
				}
			});
		}
	}

	/**
	 * Builds the first menu's 18 tiles. Each entry holds resource ids (ints) under the keys "icon"
	 * and "title", not loaded drawables or text. Entries that share an icon, such as map5 and
	 * map12, are still separate tiles.
	 */
	private List<Map<String,Object>> getItemsDataGr(){
		// A fresh list is needed here. Without it, a rebuild would append to the previous tiles
		// and shift every position the listener relies on.
		items = new ArrayList<Map<String,Object>>();
		//还款计划试算
		Map<String,Object> map0 = new HashMap<String,Object>();
		map0.put("icon", R.mipmap.icon_business_hkjhss);
		map0.put("title", R.string.gr_hkjhss);
		items.add(map0);
		//商品房信息查询
		Map<String,Object> map1 = new HashMap<String,Object>();
		map1.put("icon", R.mipmap.icon_business_spxxcx);
		map1.put("title", R.string.gr_spxxcx);
		items.add(map1);
		//合同信息查询
		Map<String,Object> map2 = new HashMap<String,Object>();
		map2.put("icon", R.mipmap.icon_business_htxxcx);
		map2.put("title", R.string.gr_htxxcx);
		items.add(map2);
		//贷款信息查询
		Map<String,Object> map3 = new HashMap<String,Object>();
		map3.put("icon", R.mipmap.icon_business_dkfhcx);
		map3.put("title", R.string.gr_dkxxcx);
		items.add(map3);
		//还款计划查询
		Map<String,Object> map4 = new HashMap<String,Object>();
		map4.put("icon", R.mipmap.icon_business_hkjhcx);
		map4.put("title", R.string.gr_hkmxcx);
		items.add(map4);
		//公积金贷款信息维护
		Map<String,Object> map5 = new HashMap<String,Object>();
		map5.put("icon", R.mipmap.icon_business_gjjdkxywh);
		map5.put("title", R.string.gr_gjjdkxywh);
		items.add(map5);
		//异地贷款余额证明
		Map<String,Object> map6 = new HashMap<String,Object>();
		map6.put("icon", R.mipmap.icon_business_yddkyezm);
		map6.put("title", R.string.gr_yddkyezm);
		items.add(map6);
		//贷款短信签约
		Map<String,Object> map7 = new HashMap<String,Object>();
		map7.put("icon", R.mipmap.dkdxqy);
		map7.put("title", R.string.dkdxqy);
		items.add(map7);
		//贷款结清证明打印
		Map<String,Object> map8 = new HashMap<String,Object>();
		map8.put("icon", R.mipmap.icon_business_yddkyezm);
		map8.put("title", R.string.gr_dkjqzm);
		items.add(map8);
		//贷款情况查询
		Map<String,Object> map9 = new HashMap<String,Object>();
		map9.put("icon", R.mipmap.icon_zhcx_dkxxcx);
		map9.put("title", R.string.gr_dkqkcx);
		items.add(map9);
		//贷款额度试算
		Map<String,Object> map10 = new HashMap<String,Object>();
		map10.put("icon", R.mipmap.icon_zhcx_hkjhcx);
		map10.put("title", R.string.gr_dkedss);
		items.add(map10);
		//预贷款试算
		Map<String,Object> map11 = new HashMap<String,Object>();
		map11.put("icon", R.mipmap.icon_zhcx_dkmxcx);
		map11.put("title", R.string.gr_ydkss);
		items.add(map11);
		//贷款扣款银行账号变更
		Map<String,Object> map12 = new HashMap<String,Object>();
		map12.put("icon", R.mipmap.icon_business_gjjdkxywh);
		map12.put("title", R.string.gr_yhdkkhwh);
		items.add(map12);
		//保证金
		addItem(R.mipmap.icon_business_dkfhcx, R.string.bzjcx);
		addItem(R.mipmap.icon_zhcx_dkmxcx, R.string.bzjmxcx);
		addItem(R.mipmap.icon_business_hkjhss, R.string.bzjsscx);
		addItem(R.mipmap.icon_business_hkjhcx, R.string.yjbzjss);
		addItem(R.mipmap.icon_business_gjjdkxywh, R.string.bzjyjcx);

		return items;
	}

	/**
	 * A fresh list, then seven addItem calls. Reordering these calls would open the wrong activity
	 * for each tile, because the listener checks positions only.
	 */
	private List<Map<String,Object>> getItemsDataDw(){
		items = new ArrayList<Map<String,Object>>();
		addItem(R.mipmap.icon_business_hkjhss, R.string.dw_dkdwhkdjss);
		addItem(R.mipmap.icon_business_dwzlbgcx, R.string.dw_dkdwhkdjcx);
		addItem(R.mipmap.icon_business_gjjdkxywh, R.string.dw_dkdwqy);
		addItem(R.mipmap.icon_business_dwzlbga, R.string.dw_dwdkxxxgwh);
		addItem(R.mipmap.icon_business_dwyjhcx, R.string.dw_dkdwzskdjcx);
		addItem(R.mipmap.icon_business_dwmxcx, R.string.dw_dkdwhkdj);
		addItem(R.mipmap.icon_zhcx_dkxxcx, R.string.dw_dkdwyqcx);
		return items;
	}

	/**
	 * Appends one tile to whichever list the current builder created. It uses the same "icon" and
	 * "title" map shape as the inline entries, so both styles can be mixed in one list, as
	 * getItemsDataGr and getItemsDataKfs do.
	 */
	private void addItem(int icon, int title){
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("icon", icon);
		map.put("title", title);
		items.add(map);
	}

	/**
	 * Entries in the order of the developer click listener's positions.
	 */
	private List<Map<String,Object>> getItemsDataKfs(){
		// Starts a new list so that this menu's first tile is position 0, the commercial-housing
		// query tile.
		items = new ArrayList<Map<String,Object>>();
		//商品房信息查询
		Map<String,Object> map13 = new HashMap<String,Object>();
		map13.put("icon", R.mipmap.icon_business_kfsspxxcx);
		map13.put("title", R.string.kfs_spxxcx);
		items.add(map13);
		// Reuses icons and title strings from the first menu's deposit tiles. Mapped positions are
		// 1 = deposit query, 2 = trial query, 3 = prepayment trial, 4 = prepayment cancellation.
		addItem(R.mipmap.icon_business_dkfhcx, R.string.bzjcx);
		addItem(R.mipmap.icon_business_hkjhss, R.string.bzjsscx);
		addItem(R.mipmap.icon_business_hkjhcx, R.string.yjbzjss);
		addItem(R.mipmap.icon_business_gjjdkxywh, R.string.bzjyjcx);
		return items;
	}
}
