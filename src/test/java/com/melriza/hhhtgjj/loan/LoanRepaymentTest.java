/*
 * Exercises the loan screens that compute or change repayments: the plan trial, the repayment and
 * deduction account changes, early repayment, and settlement certificates. Each flow fills form
 * rows and submits, then checks the toast, whether the screen finishes, and what the gateway's
 * tables now hold. It often reopens the screen to see the new value come back. plan,
 * deductionAccount and earlyRepayment open a screen in a known state for several tests. The
 * full-repayment test puts the loan back in a finally block.
 */
package com.melriza.hhhtgjj.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.view.EditTextLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** 还款计划试算, 还款账户变更, 贷款扣款银行账号变更, 提前还款, 贷款结清证明. */
public class LoanRepaymentTest extends LoanBizTestBase {

	/**
	 * Logs ZHANG in and submits the trial with the amount in 万 and the years as text. It returns
	 * the form screen, so callers either use next for the result or wait for a refusal toast.
	 */
	static Activity plan(String wan, String years) {
		loginPerson(ZHANG);
		Activity menu = loanMenu();
		tile(menu, R.id.gridview, "还款计划试算");
		Activity a = follow(menu);
		typeRow(a, R.id.dkje, wan);
		type(a, R.id.dknx, years);
		click(a, R.id.btn_search);
		return a;
	}

	@Test
	public void repaymentPlanTrial() {
		// A principal of 300000.00 follows from 30 万 times 10000, and 240 rows are 20 years times
		// 12 months.
		Activity r = next(plan("30", "20"));
		assertEquals("2.167‰", value(r, R.id.ll));
		assertEquals("85047.73", value(r, R.id.lx));
		assertEquals("300000.00", value(r, R.id.bj));
		ListView l = r.findViewById(R.id.listview);
		assertEquals(240, l.getAdapter().getCount());
		// The first row reads period 1, then 954.36 and 650.00, which add up to 1604.36. Each
		// view's text is followed by a line break.
		assertEquals("1\n954.36\n650.00\n1604.36\n", texts(l.getAdapter().getView(0, null, l)));
	}

	@Test
	public void repaymentPlanRules() {
		// Each call logs in and opens the form again, so every refusal is checked on a fresh
		// screen.
		plan("", "20");
		waitForToast("请输入贷款金额");
		plan("80", "10");
		waitForToast("贷款金额不能大于70万");
		plan("30", "31");
		waitForToast("贷款年限不能大于30年");
		plan("30", "2.5");
		waitForToast("贷款年限应为1至30年的整数");
		// A 5-year term is accepted and shows a lower monthly rate than the 20-year trial.
		assertEquals("1.750‰", value(next(plan("30", "5")), R.id.ll));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void repaymentAccountChange() {
		loginPerson(WANG);
		Activity a = dkyw(R.id.act_tqywlist_hkzhbg);
		// Waiting for the contract number makes sure the old account is read only after the form
		// is filled.
		waitUntil(() -> text(a, R.id.act_hkzhbg_dkhm_i).equals("DK2016000203"));
		assertEquals("等额本金", text(a, R.id.tv_hkfs));
		String old = text(a, R.id.act_hkzhbg_dqhkzh_i);
		click(a, R.id.act_hkzhbg_agreeproto);
		// The agreement link opens a web screen whose last loaded URL must end with that titleId.
		assertTrue(shadowOf((WebView) follow(a).findViewById(R.id.newsWebView)).getLastLoadedUrl().endsWith("&titleId=6363"));
		type(a, R.id.act_hkzhbg_xhkzh_et, "6222000099998888777");
		click(a, R.id.act_hkzhbg_commit_btn);
		waitForToast("业务办理完成");
		assertTrue(a.isFinishing());
		// The expected change text is built from the old account read before the change.
		assertTrue(gateway.table("loan_change").stream().anyMatch(c -> ("还款账号由" + old + "变更为6222000099998888777").equals(c.get("bgnr"))));
		// Reopening the screen must show the new account, which proves the change was stored.
		Activity b = dkyw(R.id.act_tqywlist_hkzhbg);
		waitUntil(() -> text(b, R.id.act_hkzhbg_dqhkzh_i).equals("6222000099998888777"));
	}

	@Test
	public void repaymentAccountRules() throws Exception {
		loginPerson(ZHANG);
		Activity a = dkyw(R.id.act_tqywlist_hkzhbg);
		waitUntil(() -> !text(a, R.id.act_hkzhbg_dqhkzh_i).isEmpty());
		click(a, R.id.act_hkzhbg_commit_btn);
		waitForToast("新还款账号不能为空！");
		type(a, R.id.act_hkzhbg_xhkzh_et, text(a, R.id.act_hkzhbg_dqhkzh_i));
		// tap is used here because the previous press of the same commit button was less than a
		// second earlier.
		tap(a, R.id.act_hkzhbg_commit_btn);
		waitForToast("新还款账号与原还款账号相同");
		// An 8-digit account fails the 16 to 19 digit rule.
		type(a, R.id.act_hkzhbg_xhkzh_et, "62220000");
		tap(a, R.id.act_hkzhbg_commit_btn);
		waitForToast("新还款账号应为16至19位数字");
		// LI has no loan in repayment, so the screen toasts and finishes itself.
		loginPerson(LI);
		Activity b = dkyw(R.id.act_tqywlist_hkzhbg);
		waitForToast("未查询到您名下正在还款的贷款");
		assertTrue(b.isFinishing());
	}

	/**
	 * Opens the deduction account screen and waits for its list, so rows can be read at once. The
	 * caller logs in first.
	 */
	static Activity deductionAccount() {
		Activity menu = loanMenu();
		tile(menu, R.id.gridview, "贷款扣款银行账号变更");
		Activity a = follow(menu);
		waitForRows(a, R.id.list, "代扣银行账号");
		return a;
	}

	@Test
	public void deductionAccountChange() {
		loginPerson(WANG);
		Activity a = deductionAccount();
		String s = rows(a, R.id.list);
		assertHas(s, "DK2016000203", "王强", "代扣银行");
		assertFalse(s.contains("公积金账号") || s.contains("标志"));
		select(a, R.id.newdkyh, 2);
		type(a, R.id.newdkyhzh, "6222020200112233445");
		click(a, R.id.search);
		waitForToast("维护成功！");
		assertTrue(a.isFinishing());
		// Position 2 of the bank spinner is expected to be 工商银行, as the reopened list shows.
		assertHas(rows(deductionAccount(), R.id.list), "工商银行", "6222020200112233445");
	}

	@Test
	public void deductionAccountRules() {
		loginPerson(ZHANG);
		Activity a = deductionAccount();
		assertEquals("* 温馨提示：请使用开户卡姓名为 张三 的一类卡进行变更。", text(a, R.id.text_tishi));
		click(a, R.id.search);
		waitForToast("请选择新代扣银行");
		select(a, R.id.newdkyh, 1);
		click(a, R.id.search);
		waitForToast("请输入新代扣银行账号");
		// Eight digits give the length toast. Eighteen characters ending in X pass the length
		// check but fail the digits-only rule.
		type(a, R.id.newdkyhzh, "62170000");
		click(a, R.id.search);
		waitForToast("请输入15位以上的银行帐号");
		type(a, R.id.newdkyhzh, "62170000100012345X");
		click(a, R.id.search);
		waitForToast("新代扣银行账号应为15至30位数字");
	}

	/**
	 * Reads an EditTextLayout row, unlike text, which reads a plain TextView.
	 */
	static String row(Activity a, int id) {
		return ((EditTextLayout) a.findViewById(id)).getText();
	}

	static Activity earlyRepayment() {
		Activity a = dkyw(R.id.act_tqywlist_tqhk);
		waitUntil(() -> row(a, R.id.act_tqhk_dkzh_etl).equals("DK2019000101"));
		return a;
	}

	/**
	 * Returns every loan_repay row whose zy equals the given summary, in table order. Callers take
	 * the last one as the newest payment.
	 */
	static List<Map<String, Object>> repaid(String zy) {
		return gateway.table("loan_repay").stream().filter(p -> zy.equals(p.get("zy"))).collect(Collectors.toList());
	}

	@Test
	public void partialEarlyRepayment() {
		loginPerson(ZHANG);
		Activity a = earlyRepayment();
		// The new interest shown before paying is kept to compare with the interest the payment
		// records.
		double in = Double.parseDouble(row(a, R.id.xcslx));
		// Type 1 fills the amount row with the full amount due. That value is kept as the balance
		// before the partial payment.
		select(a, R.id.act_tqhk_hklx_sp, 1);
		double due = Double.parseDouble(row(a, R.id.act_tqhk_hkzje_etl));
		select(a, R.id.act_tqhk_hklx_sp, 2);
		typeRow(a, R.id.act_tqhk_hkzje_etl, "10000");
		typeRow(a, R.id.et_jymm, "123456");
		click(a, R.id.act_onesteptq_zhjy_commit_btn);
		waitUntil(a::isFinishing);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("还款成功，业务流水号："));
		List<Map<String, Object>> l = repaid("提前部分还款");
		// The balance after paying 10000 is formatted to two decimals, as the table stores it. For
		// example, a due of 300000.5 gives 290000.50.
		String left = String.format("%.2f", due - 10000);
		assertEquals(left, l.get(l.size() - 1).get("dkye"));
		assertEquals(String.format("%.2f", in), l.get(l.size() - 1).get("lx"));
		Activity b = earlyRepayment();
		select(b, R.id.act_tqhk_hklx_sp, 1);
		// Reopened, the full repayment amount must equal that new balance.
		assertEquals(left, row(b, R.id.act_tqhk_hkzje_etl));
	}

	/** 提前还款: the amount keeps one dot, typed or pasted, and a key typed over it replaces it. */
	@Test
	public void earlyRepaymentAmountTyping() {
		loginPerson(ZHANG);
		Activity a = earlyRepayment();
		select(a, R.id.act_tqhk_hklx_sp, 2);
		assertAmountTyping(a, R.id.act_tqhk_hkzje_etl);
	}

	@Test
	public void earlyRepaymentRulesAndFullRepayment() {
		loginPerson(ZHANG);
		Activity a = earlyRepayment();
		click(a, R.id.act_onesteptq_zhjy_commit_btn);
		waitForToast("请输选择还款类型");
		select(a, R.id.act_tqhk_hklx_sp, 2);
		click(a, R.id.act_onesteptq_zhjy_commit_btn);
		waitForToast("请输入还款金额");
		// The oversized amount passes the form checks, so the refusals that follow come from the
		// password and then from the amount rule.
		typeRow(a, R.id.act_tqhk_hkzje_etl, "99999999");
		click(a, R.id.act_onesteptq_zhjy_commit_btn);
		waitForToast("请输入交易密码");
		typeRow(a, R.id.et_jymm, "654321");
		click(a, R.id.act_onesteptq_zhjy_commit_btn);
		waitForToast("交易密码错误");
		typeRow(a, R.id.et_jymm, "123456");
		click(a, R.id.act_onesteptq_zhjy_commit_btn);
		// String.valueOf keeps the wait from failing on a null latest toast.
		waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("提前部分还款金额应大于新产生利息"));
		// The loan row map is fetched before the full repayment, so its htzt can be checked and
		// then reset.
		Map<String, Object> loan = gateway.table("loan").stream().filter(m -> m.get("jkhtbh").equals("DK2019000101")).findFirst().get();
		try {
			select(a, R.id.act_tqhk_hklx_sp, 1);
			click(a, R.id.act_onesteptq_zhjy_commit_btn);
			waitUntil(a::isFinishing);
			// After a full repayment, htzt is expected to be 03 and the balance 0.00.
			assertEquals("03", loan.get("htzt"));
			assertEquals("0.00", repaid("提前全部还款").get(0).get("dkye"));
			Activity b = dkyw(R.id.act_tqywlist_tqhk);
			waitForToast("未查询到您名下可提前还款的贷款");
			assertTrue(b.isFinishing());
		} finally {
			// Runs whether or not the assertions passed. It puts htzt back to 01 and drops the
			// full-repayment rows, leaving the loan as it was.
			loan.put("htzt", "01");
			gateway.table("loan_repay").removeIf(p -> "提前全部还款".equals(p.get("zy")));
		}
	}

	@Test
	public void settlementCertificates() {
		loginPerson(ZHANG);
		Activity menu = loanMenu();
		tile(menu, R.id.gridview, "贷款结清证明打印");
		Activity a = follow(menu);
		waitForRows(a, R.id.list, "DK2012000077");
		// Only the settled contract is listed; the contract still in repayment must not appear.
		assertFalse(rows(a, R.id.list).contains("DK2019000101"));
		tile(a, R.id.list, "DK2012000077");
		String s = rows(follow(a), R.id.list);
		assertHas(s, "结清日期", "2022-03-15", "150000.00");
		assertFalse(s.contains("DKJQZM"));
		loginPerson(WANG);
		tile(menu, R.id.gridview, "贷款结清证明打印");
		follow(menu);
		// WANG has no certificate to print, so the same menu screen, reused after the new login,
		// raises a dialog.
		waitForDialog("当前账户暂无可打印的证明");
	}
}
