/*
 * Drives the loan rows of the 账号查询 tab and the loan menu. Each test logs a person in, opens a
 * screen by its title with tile and follow, picks rows or dates, and checks either the rows drawn
 * or the latest toast. The date tests first call aged on loan and loan_repay with ON, then pass
 * every 2019 date through later with the same ON, so the dates picked on screen and the dates in
 * the tables stay in step. The count of last year's repayments is taken from the gateway's
 * loan_repay table, not from a fixed number.
 */
package com.melriza.hhhtgjj.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melriza.hhhtgjj.R;

import org.junit.Test;

import java.time.LocalDate;

/** The loan rows of 账号查询 and 我的: loans, details, repayments, progress. */
public class LoanAccountTest extends LoanTestBase {
	/** The loan of 2019 and its repayments are moved on by as many years, into the three years the date screens reach back. */
	private static final int ON = 6 + YEARS;

	@Test
	public void loanListDetailsAndLastYearOfRepayments() {
		loginPerson(WANG);
		Activity list = home(2);
		tile(list, R.id.list_dkzh, "个人贷款基本信息查询");
		Activity a = follow(list);
		// The list is polled until the newer contract shows, so the assertions on the older
		// contract run against a filled list.
		waitForRows(a, R.id.listview, "DK2026000415");
		assertHas(rows(a, R.id.listview), "借款合同编号:DK2016000203", "300000.00");
		// Pressing btn_dkmessage before any row is picked only raises a toast. Picking the row
		// with tile is what lets the second press open the detail screen.
		click(a, R.id.btn_dkmessage);
		waitForToast("请选择一个贷款");
		tile(a, R.id.listview, "DK2016000203");
		click(a, R.id.btn_dkmessage);
		Activity d = follow(a);
		waitForRows(d, R.id.listview, "等额本金");
		assertHas(rows(d, R.id.listview), "DK2016000203", "贷款余额", "下期还款日");
		// btn_hkjh is pressed on the list screen a, where DK2016000203 is still the picked row,
		// not on the detail screen d.
		click(a, R.id.btn_hkjh);
		Activity y = follow(a);
		waitForRows(y, R.id.listview, "还款本金");
		// the last year is fixed: no date rows or 查询 button
		assertFalse(texts(y.getWindow().getDecorView()).contains("开始日期") || y.findViewById(R.id.btn_search).isShown());
		// Both ends of the window are inclusive and are compared as yyyy-MM-dd strings. That
		// fixed-width form makes text order the same as date order.
		String from = LocalDate.now().minusYears(1).toString(), to = LocalDate.now().toString();
		// The expected count is every loan_repay row of this contract inside the window, so the
		// test follows whatever the table holds.
		assertEquals(gateway.table("loan_repay").stream().filter(p -> p.get("jkhtbh").equals("DK2016000203")
				&& ((String) p.get("shrq")).compareTo(from) >= 0 && ((String) p.get("shrq")).compareTo(to) <= 0).count(),
				((ListView) y.findViewById(R.id.listview)).getAdapter().getCount());
	}

	@Test
	public void loanDetailsByDateRange() {
		// Both tables must be shifted by the same ON that later applies below; otherwise the
		// picked range would miss their rows.
		aged("loan", ON);
		aged("loan_repay", ON);
		loginPerson(ZHANG);
		Activity list = home(2);
		tile(list, R.id.list_dkzh, "个人贷款明细查询");
		Activity a = follow(list);
		pickDate(a, R.id.layout_start, later("2019-06-01", ON));
		pickDate(a, R.id.layout_end, later("2019-08-31", ON));
		click(a, R.id.btn_search);
		String s = rows(next(a), R.id.list);
		assertHas(s, "贷款发放", "400000.00", later("2019-08-20", ON), "397625.79");
	}

	@Test
	public void loanDetailsRules() {
		aged("loan", ON);
		aged("loan_repay", ON);
		loginPerson(ZHANG);
		Activity list = home(2);
		tile(list, R.id.list_dkzh, "个人贷款明细查询");
		Activity a = follow(list);
		pickDate(a, R.id.layout_start, later("2019-01-01", ON));
		pickDate(a, R.id.layout_end, later("2019-05-31", ON));
		// A start later than the chosen end is refused with a toast. The search that follows then
		// reports no details for the range left in place.
		pickDate(a, R.id.layout_start, later("2019-06-30", ON));
		waitForToast("开始时间不能大于结束时间！");
		click(a, R.id.btn_search);
		waitForToast("当前账户暂无贷款明细");
		String today = LocalDate.now().toString();
		// Today is accepted as an end date, and the end field shows it exactly as picked.
		pickDate(a, R.id.layout_end, today);
		assertEquals(today, ((TextView) a.findViewById(R.id.tv_enddate)).getText().toString());
	}

	@Test
	public void repaymentDetailsShowFlagNames() {
		aged("loan", ON);
		aged("loan_repay", ON);
		loginPerson(ZHANG);
		Activity menu = loanMenu();
		tile(menu, R.id.gridview, "还款明细查询");
		Activity a = follow(menu);
		// only the last three years can be queried
		pickDate(a, R.id.layout_start, "2019-07-01");
		// The expected toast is built from today minus three years, the earliest start the screen
		// accepts.
		waitForToast("开始日期不能早于" + LocalDate.now().minusYears(3) + "！");
		// Shifted by ON, the same start is accepted. The July to September range then holds three
		// repayments.
		pickDate(a, R.id.layout_start, later("2019-07-01", ON));
		pickDate(a, R.id.layout_end, later("2019-09-30", ON));
		click(a, R.id.search);
		Activity r = next(a);
		assertHas(rows(r, R.id.jbxx), "还款笔数", "3", "6806.10");
		String s = rows(r, R.id.act_gjj_zhmx_lv);
		assertHas(s, later("2019-07-20", ON), later("2019-09-20", ON), "正常");
	}

	@Test
	public void loanProgressOnBothScreens() {
		loginPerson(WANG);
		Activity list = home(2);
		tile(list, R.id.list_dkzh, "个人贷款进度查询");
		Activity a = follow(list);
		waitForRows(a, R.id.list_dkjd, "审批");
		assertHas(rows(a, R.id.list_dkjd), "申请", "2026-12-08", "经办柜员:高峰");
		assertHas(rows(a, R.id.list_dkxx), "DK2026000415", "200000.00");
		Activity me = home(7);
		tile(me, R.id.fragment_me_lv, "贷款进度查询");
		Activity p = follow(me);
		// The adapter appears only after the screen has its data, so the test waits for it before
		// reading rows.
		waitUntil(() -> ((ListView) p.findViewById(R.id.lv_dkjdcx)).getAdapter() != null);
		ListView lv = p.findViewById(R.id.lv_dkjdcx);
		// The list has header views, so the row adapter is unwrapped from HeaderViewListAdapter.
		// Counting on the wrapper would include the headers.
		ListAdapter ad = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		int reached = 0;
		// A step counts as reached when its status view is visible. The WANG application is
		// expected to have three such steps.
		for (int i = 0; i < ad.getCount(); i++)
			if (ad.getView(i, null, lv).findViewById(R.id.status).getVisibility() == View.VISIBLE) reached++;
		assertEquals(3, reached);
	}

	/** 个人贷款进度查询 and 个人贷款基本信息查询 of 李梅, who has no loan: the gateway's message. */
	@Test
	public void loanQueriesWithoutLoan() {
		loginPerson(LI);
		// Each pair is a tile title and the toast it must raise. home(2) is opened afresh for each
		// case.
		String[][] cases = {{"个人贷款进度查询", "未查询到贷款申请信息"}, {"个人贷款基本信息查询", "未查询到贷款信息"}};
		for (String[] c : cases) {
			Activity list = home(2);
			tile(list, R.id.list_dkzh, c[0]);
			follow(list);
			waitForToast(c[1]);
		}
	}
}
