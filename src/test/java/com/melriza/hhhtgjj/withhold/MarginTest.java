/*
 * Drives the margin screens of the loan menu as a borrower and as a developer, using the helpers
 * of WithholdScreens. Each test opens a tile, fills the form and searches, then reads the result
 * screen that next returns. Results are checked as newline-joined row texts. Registrations are
 * checked in the gateway's bzj_reg table, where last finds the newest record for a contract or
 * developer key. Tests that register a prepayment remove that record at the end, so a later trial
 * for the same key is not refused as a second registration in force.
 */
package com.melriza.hhhtgjj.withhold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melriza.hhhtgjj.R;

import org.junit.Test;

import java.time.LocalDate;
import java.util.Map;

/** A developer's approvals; the margin (保证金) of a borrower's contract and of a developer's project: queries, prepayment trial and registration, revocation. */
public class MarginTest extends WithholdScreens {

	@Test
	public void developerApprovalsByDate() {
		loginDeveloper(DEV);
		Activity a = open("开发商审批信息查询");
		waitForView(a, R.id.sv);
		click(a, R.id.btn_search);
		String s = rows(next(a), R.id.list);
		// The default date range lists the approved loan but not the second borrower's, which only
		// shows up after the range is widened below.
		assertHas(s, "DK2026000521", "赵六", "审批通过", "等额本息", "商品房");
		assertFalse(s.contains("钱七"));
		LocalDate today = LocalDate.now();
		pick(a, R.id.layout_start, today.minusDays(200));
		// the end date moves back and forth up to today, not beyond
		pick(a, R.id.layout_end, today.minusDays(60));
		pick(a, R.id.layout_end, today.minusDays(10));
		// The end-date label shows the picked day in the year-month-day form with dashes that
		// LocalDate.toString gives.
		assertEquals(today.minusDays(10).toString(), text(a, R.id.tv_enddate));
		// A day after today is refused with a toast, and the search that follows finds the pending
		// loan in the range starting 200 days back.
		pick(a, R.id.layout_end, today.plusDays(1));
		waitForToast("结束日期不能大于当前日期！");
		click(a, R.id.btn_search);
		s = rows(next(a), R.id.list);
		assertHas(s, "DK2026000521", "钱七", "待审批", "等额本金");
		// Filtering by this ID number narrows the list to that borrower's contract and drops the
		// approved one.
		edit(a, R.id.act_zjhm_etl, "150105198807120051");
		click(a, R.id.btn_search);
		s = rows(next(a), R.id.list);
		assertHas(s, "DK2026000588");
		assertFalse(s.contains("赵六"));
	}

	@Test
	public void marginEntriesOfContractAndProject() {
		loginPerson(ZHANG);
		Activity a = open("保证金查询");
		click(a, R.id.btn_search);
		Activity r = next(a);
		waitForRows(r, R.id.list, "BZJ2020001");
		String s = rows(r, R.id.list);
		// Each needle is framed by newlines, and rows starts with one, so it matches only a cell
		// whose whole text is that value, e.g. 8000.00 but not 18000.00.
		assertHas(s, "\n8000.00\n", "\n4000.00\n", "\n汇缴\n", "\n补缴\n", "\n异常\n", "\n正常\n");
		// The 17500.00 entry belongs to another contract of the project and is shown only to the
		// developer below.
		assertFalse(s.contains("17500.00"));
		loginDeveloper(DEV);
		a = open("保证金查询");
		// Waits for the screen's opening request to finish, so the search is not tapped under its
		// progress dialog.
		settle();
		click(a, R.id.btn_search);
		r = next(a);
		waitForRows(r, R.id.list, "BZJ2020001");
		assertHas(rows(r, R.id.list), "DK2019000101", "DK2026000521", "17500.00");
	}

	@Test
	public void marginDetailOfTheContract() {
		loginPerson(ZHANG);
		Activity a = open("保证金明细查询");
		assertHas(shown(a), "DK2019000101", "个人代扣");
		settle();
		click(a, R.id.btn_search);
		String s = rows(next(a), R.id.list);
		// The balance of 12000.00 is the sum of the contract's 8000.00 and 4000.00 entries listed
		// by the margin query.
		assertHas(s, "\n张三\n", "\n保证金余额\n12000.00\n", "\n2019-06-18\n", "\n公积金贷款\n", "\n8000.00\n", "\n正常\n");
		// The balance appears only under its full label, never under a bare 余额 one.
		assertFalse(s.contains("\n余额\n"));
	}

	@Test
	public void borrowerPrepaymentRegisteredQueriedAndRevoked() {
		loginPerson(ZHANG);
		Activity a = open("预交保证金试算");
		waitForView(a, R.id.sv);
		assertHas(shown(a), "\n张三\n", "\n150102198503120037\n", "\n400000.00\n");
		assertHas(rows(a, R.id.listview), "15050171000001", "中国建设银行呼和浩特分行");
		click(a, R.id.btn_search);
		String s = rows(next(a), R.id.expandlistview);
		// The trial works as 5% of the 400000.00 loan = 20000.00 due, less 12000.00 already paid =
		// 8000.00 to prepay.
		assertHas(s, "\n预交金额\n8000.00\n", "\n应交保证金\n20000.00\n", "\n已交保证金\n12000.00\n", "\n5%\n");
		// Submitting the trial registers the prepayment, and the number shown must be the one on
		// the newest bzj_reg record for the contract.
		Map<String, Object> t = last("bzj_reg", "key", "DK2019000101");
		String no = (String) t.get("apprnum");
		assertHas(s, no);
		// the trial query lists it
		Activity q = open("保证金试算查询");
		click(q, R.id.search);
		assertHas(rows(next(q), R.id.list), no, "\n已登记\n", "\n8000.00\n");
		// revoked by its number
		Activity c = open("保证金预交登记撤销");
		settle();
		type(c, R.id.dknx, no);
		click(c, R.id.btn_find);
		waitForView(c, R.id.linearLayout_fx);
		assertHas(shown(c), "\nDK2019000101\n", "\n张三\n", "\n建设银行\n", "\n8000.00\n");
		click(c, R.id.btn_search);
		waitForToast("撤销成功!");
		// A successful revocation closes the screen.
		assertTrue(c.isFinishing());
		assertEquals("1", t.get("state"));
		// Removes the registration so the contract keeps no extra record after this test.
		gateway.table("bzj_reg").remove(t);
	}

	@Test
	public void developerPrepaymentOfTheProject() {
		loginDeveloper(DEV);
		Activity a = open("预交保证金试算");
		waitForView(a, R.id.sv);
		// The header shows the project with a margin rate of 5, the same rate as the 5% in the
		// borrower's trial.
		assertHas(shown(a), "呼市示例房地产开发有限公司", "青城示例花园", "BZJ2020001", "周建华", "\n5\n");
		click(a, R.id.btn_search);
		String s = rows(next(a), R.id.expandlistview);
		// The developer's trial lists the project's contracts except DK2026000588, with nothing
		// left to top up.
		assertHas(s, "\n预交金额\n8000.00\n", "DK2019000101", "\nDK2026000521\n", "\n17500.00\n", "\n应补交保证金\n0.00\n");
		assertFalse(s.contains("DK2026000588"));
		// one registration in force at a time, though the project has a revoked one too
		Map<String, Object> t = last("bzj_reg", "key", DEV);
		// A second trial is refused because the registration just created is still in force.
		click(a, R.id.btn_search);
		waitForToast("已有未撤销的预交登记，登记号" + t.get("apprnum"));
		gateway.table("bzj_reg").remove(t);
	}

	@Test
	public void prepaymentRefusals() {
		// a contract of no developer's project
		loginPerson(WANG);
		Activity a = open("预交保证金试算");
		waitForToast("未查询到保证金项目");
		// The screen closes itself once it finds no margin project.
		assertTrue(a.isFinishing());
		// one registration in force at a time
		loginPerson(ZHANG);
		a = open("预交保证金试算");
		waitForView(a, R.id.sv);
		click(a, R.id.btn_search);
		// The first trial succeeds and registers a prepayment; next only waits for its result
		// screen.
		next(a);
		Map<String, Object> t = last("bzj_reg", "key", "DK2019000101");
		click(a, R.id.btn_search);
		waitForToast("已有未撤销的预交登记，登记号" + t.get("apprnum"));
		gateway.table("bzj_reg").remove(t);
		// only one's own registration in force is revoked
		Activity c = open("保证金预交登记撤销");
		settle();
		click(c, R.id.btn_find);
		waitForToast("请输入登记号");
		type(c, R.id.dknx, "20260615000001");
		click(c, R.id.btn_find);
		waitForToast("登记号不存在");
		// Looked up by the developer, the same number exists but is already revoked, so the
		// person's earlier refusal came from the number not being theirs.
		loginDeveloper(DEV);
		c = open("保证金预交登记撤销");
		settle();
		type(c, R.id.dknx, "20260615000001");
		click(c, R.id.btn_find);
		waitForToast("该登记已撤销");
	}
}
