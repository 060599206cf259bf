/*
 * Tests the business-progress list opened from the item_ywbljgcx entry of footer tab 1, and the
 * step screens reached through steps(). For ZHANG, one pending 公积金异地转移 record is added to the
 * gateway's workflow table and removed in finally; the list and two step screens are then checked
 * by their text. A unit login gets an empty list. Through grid tile 10 it also reaches the
 * personal-change entry, whose search needs an account number and passes it on as accnum.
 */
package com.melriza.hhhtgjj.zhcx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import gateway.Gateway;

/** 业务办理进度查询、办理步骤；单位的职工资料变更入口 */
public class ProgressTest extends Screens {

	static Activity progress() {
		MainActivity a = start(MainActivity.class);
		tab(a, 1);
		click(a, R.id.item_ywbljgcx);
		return follow(a);
	}

	/** Taps 查看 on the row of the business. */
	static Activity steps(Activity l, String title) {
		// getChildCount covers only rows that have views; the tall screen set on Screens lays out
		// every row, so all of them are searched.
		ListView rows = l.findViewById(R.id.expandlistview);
		for (int i = 0; i < rows.getChildCount(); i++) {
			View r = rows.getChildAt(i);
			if (title.equals(((TextView) r.findViewById(R.id.bt)).getText().toString())) r.findViewById(R.id.chakan).performClick();
		}
		return follow(l);
	}

	@Test
	public void businessesAndTheirSteps() {
		loginPerson(ZHANG);
		// a pending 公积金异地转移 submission in the workflow
		Map<String, Object> w = Gateway.rec("wtlcbh", "WFGJJYDZY01", "title", "公积金异地转移", "sbrzh", "1501000001", "sbrzjhm", ZHANG,
				"sbrxm", "张三", "sbzt", "0", "sbsj", today(0, 0) + " 08:00:00");
		gateway.add("workflow", "ywlsh", w);
		try {
			Activity l = progress();
			waitForText(l, "个人资料变更申请");
			String t = shown(l);
			assertTrue(t, t.contains("公积金异地转移\n公积金异地转移\n审批中") && t.contains("租房提取申请\n租房提取\n已通过\n市公积金中心\n个人业务")
					&& t.contains("已退回\n2026-05-10 14:02:45") && t.contains("未通过"));
			Activity d = steps(l, "个人资料变更申请");
			waitForText(d, "王复核");
			t = shown(d);
			assertTrue(t, t.contains("待审核\n2026-05-10 14:02:45\n张三") && t.contains("已退回\n2026-05-11 09:00:00\n王复核\ngy002\n退回原因\n手机号码与预留信息不一致"));

			Activity s = steps(l, "公积金异地转移");
			// The first step of the added record carries its submit time sbsj.
			waitForText(s, "待审核\n" + w.get("sbsj"));
		} finally {
			gateway.table("workflow").remove(w);
		}
	}

	@Test
	public void noBusinessesAndTheUnitsEntryToPersonalChanges() {
		loginUnit("15010002");
		progress();
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("暂无相关数据"));

		MainActivity a = start(MainActivity.class);
		tab(a, 1);
		click(a, R.id.item_gj);
		Activity g = follow(a);
		row(g, R.id.gridview, 10);
		Activity c = follow(g);
		click(c, R.id.btn_search);
		assertEquals("请输入个人账号", ShadowToast.getTextOfLatestToast());
		type(c, R.id.grzh, "1501000003");
		click(c, R.id.btn_search);
		assertEquals("1501000003", nextStarted(c).getStringExtra("accnum"));
	}
}
