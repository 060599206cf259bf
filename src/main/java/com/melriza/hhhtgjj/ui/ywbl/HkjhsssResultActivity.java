/*
 * Shows a repayment plan from a JSON string that the starting Intent passes under "result".
 * initParams stores that string and calls showData, which checks recode, then unpacks the nested
 * "result" array into one CommonBean list per row and the flat "result1" array into three header
 * values. The rows go to an HkjhssAdapter on the list view, and the failure cases end in a short
 * toast.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.HkjhssAdapter;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.view.HorizontalTitleValue;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HkjhsssResultActivity extends BaseActivity {
	private HorizontalTitleValue ht_bj, ht_lx, ht_ll;
	private ListView listView;
	private String result;
	private List<CommonBean> list = new ArrayList<CommonBean>();
	private List<CommonBean> alllist = new ArrayList<CommonBean>();
	private HkjhssAdapter adapter;
	/**
	 * One CommonBean list per element of "result", in server order, handed to the adapter as the
	 * rows.
	 */
	private List<List<CommonBean>> mList = new ArrayList<List<CommonBean>>();

	@Override
	protected void initParams() {
		setTitle("还款计划试算");
		showBackwardView(true);
		showForwardView(true);
		// showData writes to the views from findView, so those fields must be assigned before this
		// runs.
		result = getIntent().getStringExtra("result");
		showData();

	}

	@Override
	protected void findView() {
		ht_bj = (HorizontalTitleValue) findViewById(R.id.bj);
		ht_lx = (HorizontalTitleValue) findViewById(R.id.lx);
		ht_ll = (HorizontalTitleValue) findViewById(R.id.ll);
		listView = (ListView) findViewById(R.id.listview);
	}

	private void showData() {
		try {
			mList = new ArrayList<List<CommonBean>>();
			JsonElement jsonElement = null;
			JsonArray jsonArray;
			JsonParser jsonParser = new JsonParser();
			JSONObject obj = new JSONObject(result);
			String recode, msg;
			String jc = "000000";
			if (obj.has("recode")) {
				recode = obj.getString("recode");
				if (obj.has("msg")) {
					msg = obj.getString("msg");
				} else {
					msg = null;
				}
				if (jc.equals(recode)) {
					// The "result" value is JSON stored as a string, so it is read with getString
					// and parsed again; each element must itself be an array or fromJson throws
					// into the catch.
					JsonElement jelement = jsonParser.parse(obj
							.getString("result"));
					jsonArray = jelement.getAsJsonArray();
					for (int i = 0; i < jsonArray.size(); i++) {
						Gson gson = new Gson();
						alllist = new ArrayList<CommonBean>();

						List<CommonBean> items = gson.fromJson(
								jsonArray.get(i),
								new TypeToken<ArrayList<CommonBean>>() {
								}.getType());
						alllist = items;
						mList.add(alllist);
					}
					jsonElement = jsonParser.parse(obj.getString("result1"));
					Gson gsons = new Gson();
					list = gsons.fromJson(jsonElement,
							new TypeToken<ArrayList<CommonBean>>() {
							}.getType());
					// An empty outer array leaves the header blank and shows the no-data toast.
					if (mList.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							if ("rate".equals(list.get(i).getName())) {
								// The "#.000" pattern gives exactly three decimals and no forced
								// leading zero: info "4.5" shows as "4.500‰" and "0.35" as
								// ".350‰"; non-numeric info throws into the catch.
								DecimalFormat df = new DecimalFormat("#.000");
								ht_ll.setValue(df.format(Double.valueOf(list
										.get(i).getInfo())) + "‰");
							} else if ("dInt1".equals(list.get(i).getName())) {
								ht_lx.setValue(list.get(i).getInfo());
							} else if ("dPrin1".equals(list.get(i).getName())) {
								ht_bj.setValue(list.get(i).getInfo());
							}
						}
						adapter = new HkjhssAdapter(HkjhsssResultActivity.this,
								mList);
						listView.setAdapter(adapter);
					} else {
						Toast.makeText(HkjhsssResultActivity.this, "没有数据",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(HkjhsssResultActivity.this, msg,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(HkjhsssResultActivity.this, "网络请求失败！",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// malformed results are reported to the user
			e.printStackTrace();
			Toast.makeText(HkjhsssResultActivity.this, "网络请求失败！",
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected int getLayout() {
		return R.layout.activity_hkjhss_result;
	}
}
