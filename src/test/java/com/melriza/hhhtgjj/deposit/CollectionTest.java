/*
 * Opens the 归集业务 tile for ZHANG, checks its staff information entry starts ZgxxbgActivity, then
 * queries monthly entrusted withdrawals by date. date taps a date field, sets the newest
 * DatePickerDialog, confirms it and idles; it takes a 1-based month and passes m - 1 because the
 * dialog counts months from 0.
 */
package com.melriza.hhhtgjj.deposit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.ui.ywbl.ZgxxbgActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** 归集业务 (缴存业务 tile 6) and its 按月委托提取信息查询 */
public class CollectionTest extends DepositScreens {

	static void date(Activity a, int id, int y, int m, int d) {
		click(a, id);
		DatePickerDialog p = (DatePickerDialog) ShadowDialog.getLatestDialog();
		p.updateDate(y, m - 1, d);
		p.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void monthlyEntrustedWithdrawals() {
		Activity g = tile(ZHANG, 6);
		click(g, R.id.act_tqywlist_zgxxbg);
		assertEquals(ZgxxbgActivity.class.getName(), nextStarted(g).getComponent().getClassName());
		click(g, R.id.act_tqywlist_aywttq);
		Activity a = follow(g);
		date(a, R.id.textStartDate, 2025, 1, 1);
		click(a, R.id.search);
		ListView lv = a.findViewById(R.id.act_gjj_zhmx_lv);
		waitUntil(() -> lv.getAdapter() != null);
		// From a start of 2025-01-01 the query returns three withdrawals.
		assertEquals(3, lv.getAdapter().getCount());
		assertTrue(shown(a).contains("\n提取日期\n2025-11-15\n提取金额\n1500.00\n收款人姓名\n张三\n收款账号\n6217000010001234567\n"
				+ "收款人银行名称\n建行\n划款状态\n已划款\n提取日期\n2026-10-15\n"));

		// An end of 2024-12-31 falls before the chosen start, so the search is refused before any
		// query.
		date(a, R.id.textEndDate, 2024, 12, 31);
		click(a, R.id.search);
		waitForToast("开始日期必须小于结束日期!");
	}
}
