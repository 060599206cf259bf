/*
 * Covers a withholding unit's monthly repayment registration in the wh_reg table. A trial for a
 * picked month registers that month, queries filter registrations by state, and a registration can
 * be revoked by its number. Records a test creates or changes are put back at its end, so the
 * seeded registrations keep their states for the other tests.
 */
package com.melriza.hhhtgjj.withhold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.ui.ywbl.DkListActivity;

import org.junit.Test;

import java.util.Map;

/** A withholding unit's monthly repayment registration: trial and submit, query by state, revocation. */
public class RepaymentRegistrationTest extends WithholdScreens {

	@Test
	public void trialRegistersTheMonth() {
		loginUnit(KJ);
		Activity a = open("代扣单位还款登记试算");
		waitForView(a, R.id.sv);
		// Two values fill the picker's year and month columns, since pick sets one NumberPicker
		// per value.
		pick(a, R.id.layout_start, 2026, 12);
		click(a, R.id.btn_search);
		Activity r = next(a);
		String s = rows(r, R.id.jbxxlist);
		// The total 4197.14 is the month's two instalments, 2268.70 + 1928.44.
		assertHas(s, "\nDKDW0001\n", "\n202612\n", "\n代扣笔数\n2\n", "\n4197.14\n");
		// No registration number appears before the trial is submitted.
		assertFalse(s.contains("HKDJ"));
		// The detail list fills after the summary, so the test waits for it separately.
		waitForRows(r, R.id.mxlist, "DK2016000203");
		assertHas(rows(r, R.id.mxlist), "张三", "等额本息", "建设银行", "\n90\n", "2268.70", "王强", "等额本金", "农业银行", "1928.44");
		click(r, R.id.btn_ss);
		waitForToast("试算成功!");
		assertEquals(DkListActivity.class.getName(), nextStarted(r).getComponent().getClassName());
		Map<String, Object> t = last("wh_reg", "dedmonth", "202612");
		// A new registration starts in state "0".
		assertEquals("0", t.get("state"));
		// a month is registered once
		click(a, R.id.btn_search);
		waitForToast("该月已做还款登记");
		gateway.table("wh_reg").remove(t);
	}

	@Test
	public void registrationsByState() {
		loginUnit(KJ);
		Activity a = open("代扣单位还款登记查询");
		waitForView(a, R.id.sv);
		click(a, R.id.btn_search);
		String s = rows(next(a), R.id.list);
		assertHas(s, "\n20260925000001\n", "\n202610\n", "\n4206.17\n", "\n已登记\n");
		assertFalse(s.contains("20260824000001"));
		// Item 1 of the state spinner lists the revoked registration instead, and item 2 finds
		// none.
		select(a, R.id.djh, 1);
		click(a, R.id.btn_search);
		s = rows(next(a), R.id.list);
		assertHas(s, "\n20260824000001\n", "\n202609\n");
		assertFalse(s.contains("20260925000001"));
		select(a, R.id.djh, 2);
		click(a, R.id.btn_search);
		waitForToast("暂无数据");
	}

	@Test
	public void registrationRevoked() {
		loginUnit(KJ);
		Activity a = open("代扣单位还款登记撤销");
		click(a, R.id.btn_search);
		waitForToast("请输入登记号");
		// a revoked registration is not revoked again
		type(a, R.id.djh, "20260824000001");
		click(a, R.id.btn_search);
		waitForToast("未找到可撤销的还款登记");
		type(a, R.id.djh, "20260925000001");
		click(a, R.id.btn_search);
		Activity r = next(a);
		// The two instalments, 2268.70 + 1937.47, add up to the 4206.17 shown for this
		// registration in the query.
		assertHas(rows(r, R.id.expandlistview), "DK2019000101", "等额本息", "\n88\n", "2268.70", "DK2016000203", "1937.47");
		click(r, R.id.btn_tj);
		waitForToast("撤销成功");
		assertEquals(DkListActivity.class.getName(), nextStarted(r).getComponent().getClassName());
		Map<String, Object> t = last("wh_reg", "apprnum", "20260925000001");
		assertEquals("1", t.get("state"));
		// Puts the state back to registered so the query test still lists this registration as
		// 已登记.
		t.put("state", "0");
	}

	@Test
	public void trialRefusals() {
		// an unsigned unit
		loginUnit(JZ);
		Activity a = open("代扣单位还款登记试算");
		waitForView(a, R.id.sv);
		click(a, R.id.btn_search);
		waitForToast("该代扣单位未签约");
		// a month already registered, one past every loan's term
		loginUnit(KJ);
		a = open("代扣单位还款登记试算");
		waitForView(a, R.id.sv);
		pick(a, R.id.layout_start, 2026, 10);
		click(a, R.id.btn_search);
		waitForToast("该月已做还款登记");
		// A month beyond every loan's term has no instalment due.
		pick(a, R.id.layout_start, 2040, 1);
		click(a, R.id.btn_search);
		waitForToast("该月无应扣款的贷款");
	}
}
