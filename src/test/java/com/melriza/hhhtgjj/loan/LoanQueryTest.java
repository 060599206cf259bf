/*
 * Covers the query screens of the loan menu. Each one is opened from a grid tile of loanMenu and
 * checked by the texts its rows draw. Some assertions pin that codes appear by their names and
 * that fields such as a .pdf file name, 受托银行 or 变更内容 are not drawn. The expected approval progress
 * is built from the gateway's dict table. The last test blanks the contract number held by BaseApp
 * to reach the refusal dialogs.
 */
package com.melriza.hhhtgjj.loan;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseApp;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** 贷款信息、贷款情况、合同信息、审批信息 on the loan menu. */
public class LoanQueryTest extends LoanTestBase {

	@Test
	public void loanInfoShowsContractAndBalance() {
		loginPerson(WANG);
		Activity menu = loanMenu();
		tile(menu, R.id.gridview, "贷款信息查询");
		Activity a = follow(menu);
		waitForRows(a, R.id.list, "DK2016000203");
		assertHas(rows(a, R.id.list), "二手房", "等额本金", "2.708‰", "主账户", "剩余期数");
	}

	@Test
	public void loanStatusShowsCodesByTheirNames() {
		loginPerson(ZHANG);
		Activity menu = loanMenu();
		tile(menu, R.id.gridview, "贷款情况查询");
		Activity a = follow(menu);
		waitForText(a, "张三");
		click(a, R.id.btn_search);
		Activity r = next(a);
		String s = rows(r, R.id.list);
		assertHas(s, "DK2019000101", "已签约", "等额本息", "正常", "建设银行", "下期还款日");
		assertFalse(s.contains("DK2019000101.pdf"));
	}

	@Test
	public void contractQuerySendsThePickedType() {
		loginPerson(WANG);
		Activity menu = loanMenu();
		tile(menu, R.id.gridview, "合同信息查询");
		Activity a = follow(menu);
		// Position 3 of the zllb spinner is expected to return change records and position 2 the
		// contract itself. Pressing search with nothing picked gives 请选择合同类型, as
		// contractQueryRefusals shows.
		select(a, R.id.zllb, 3);
		click(a, R.id.btn_search);
		String s = rows(next(a), R.id.list);
		assertHas(s, "变更", "还款方式由等额本息变更为等额本金", "受托银行由工商银行变更为农业银行");
		assertFalse(s.contains("组合贷款"));
		select(a, R.id.zllb, 2);
		click(a, R.id.btn_search);
		s = rows(next(a), R.id.list);
		assertHas(s, "组合贷款", "二手房", "新城区管理部", "农业银行", "2.708‰");
		assertFalse(s.contains("变更内容"));
	}

	@Test
	public void contractQueryRefusals() {
		loginPerson(ZHANG);
		Activity menu = loanMenu();
		tile(menu, R.id.gridview, "合同信息查询");
		Activity a = follow(menu);
		click(a, R.id.btn_search);
		waitForToast("请选择合同类型");
		select(a, R.id.zllb, 3);
		click(a, R.id.btn_search);
		waitForToast("该合同没有变更记录");
	}

	@Test
	public void approvalInfoAndProgress() {
		loginPerson(WANG);
		Activity menu = loanMenu();
		tile(menu, R.id.gridview, "审批信息查询");
		Activity a = follow(menu);
		waitForRows(a, R.id.list, "DK2026000415");
		String s = rows(a, R.id.list);
		assertHas(s, "公积金贷款", "商品房", "200000.00");
		assertFalse(s.contains("受托银行"));
		click(a, R.id.btn_search);
		Activity p = follow(a);
		StringBuilder want = new StringBuilder();
		// The expected text is the titles, in table order, of the items of the dict entry whose
		// list is arr and whose info parses to at most 2. For example, items with info 1, 2 and 3
		// give the first two titles joined with no separator.
		for (Map<String, Object> d : gateway.table("dict"))
			if ("arr".equals(d.get("list")))
				for (Map<String, Object> o : (List<Map<String, Object>>) d.get("items"))
					if (Double.parseDouble((String) o.get("info")) <= 2) want.append(o.get("title"));
		// Rows are joined with their line breaks removed, so they can be compared with that
		// concatenation.
		waitUntil(() -> rows(p, R.id.list).replace("\n", "").equals(want.toString()));
	}

	@Test
	public void loanQueriesNeedAContract() {
		loginPerson(ZHANG);
		// Clearing the contract number held by BaseApp makes both tiles refuse with a dialog
		// instead of opening a list.
		BaseApp.getInstance().setJkhtbh("");
		Activity menu = loanMenu();
		tile(menu, R.id.gridview, "贷款信息查询");
		follow(menu);
		waitForDialog("当前账户没有借款合同编号，不能办理此业务!");
		tile(menu, R.id.gridview, "审批信息查询");
		follow(menu);
		waitForDialog("当前账户不存在贷款");
	}
}
