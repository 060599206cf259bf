package com.melriza.hhhtgjj.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.melriza.hhhtgjj.R;

import org.junit.Test;

import java.util.Map;

/** The account-closing withdrawals of 王强, whose account is sealed since June 2024; the amount is the balance with its interest. */
public class ClosingTest extends WithdrawTestBase {

	/** Types the bank and phone, opens the archive with a file, submits; the stored form. */
	static JsonObject declare(Activity f, String wtlcbh) {
		bank(f, "6228000030003456789", "103191000018");
		if (f.findViewById(R.id.act_gftq_sjh_etl) != null) fill(f, R.id.act_gftq_sjh_etl, "13800471003");
		archive(f, "材料.pdf");
		click(f, R.id.act_gftq_commit_btn);
		waitForDialog("提交成功!");
		JsonObject y = declared(wtlcbh);
		double money = y.get("money").getAsDouble();
		assertEquals(102300 + Double.parseDouble(y.get("xhtqlx").getAsString()), money, 0.005);
		boolean stored = false;
		for (Map<String, Object> a : gateway.table("wd_attach")) stored |= a.get("ywid").equals(y.get("slh").getAsString());
		assertTrue(stored);
		return y;
	}

	/**
	 * 离退休提取: 刘建民, 65, sealed the month after his last remittance, files at once; an account with no remittance on record
	 * under age needs the retirement papers in the archive first.
	 */
	@Test
	public void retirement() {
		Activity r = form(LIU, 3);
		bank(r, "6217000060006789012", "105191000012");
		fill(r, R.id.act_gftq_sjh_etl, "13800471006");
		click(r, R.id.act_gftq_commit_btn);
		waitForDialog("提交成功!");
		JsonObject y = declared("WFLXTXTQ01");
		assertEquals("1501000006 51", y.get("grzh").getAsString() + " " + y.get("tqyy").getAsString());
		assertEquals(86420 + Double.parseDouble(y.get("xhtqlx").getAsString()), y.get("money").getAsDouble(), 0.005);
		restore();
		fact("1501000003", "zhhjy", "1899-12-31");
		Activity f = form(WANG, 3);
		bank(f, "6228000030003456789", "103191000018");
		fill(f, R.id.act_gftq_sjh_etl, "13800471003");
		click(f, R.id.act_gftq_commit_btn);
		waitForDialog("您未到规定退休年龄，请您点击扫描按钮上传退休材料");
		yes();
		declare(f, "WFLXTXTQ01");
	}

	/** 刘建民 on record with his 15-digit ID number of old: born in 1961, he may file. */
	@Test
	public void retirementOldIdNumber() {
		Map<String, Object> p = gateway.table("person").stream().filter(m -> LIU.equals(m.get("certinum"))).findFirst().get();
		p.put("certinum", "150104610820051");
		try {
			assertEquals(View.VISIBLE, form("150104610820051", 3).findViewById(R.id.sv).getVisibility());
		} finally {
			p.put("certinum", LIU);
		}
	}

	/** 离退休提取 needs the stop month to be the month after the last remittance, not the month before. */
	@Test
	public void retirementStopMonthBeforeLastRemittance() {
		fact("1501000006", "tjny", "2021-07-01");
		form(LIU, 3);
		waitForDialog("停缴月份不是最后汇缴月的次月，请咨询后办理");
	}

	/** 终止劳动关系提取: sealed six months, the last remittance the month before; the archive is required. */
	@Test
	public void labourRelationEnded() {
		Activity f = form(WANG, 4);
		bank(f, "6228000030003456789", "103191000018");
		fill(f, R.id.act_gftq_sjh_etl, "13800471003");
		click(f, R.id.act_gftq_commit_btn);
		assertEquals("请先点击扫描上传电子档案", toast());
		assertEquals("72", declare(f, "WFJCLDGXTQ01").get("tqyy").getAsString());
	}

	/** A bank code typed with a space after it is sent as it was checked and looked up, without the space. */
	@Test
	public void bankCodeWithSpace() {
		for (int i = 0; i < 4; i++) {
			Activity f = form(WANG, 4 + i);
			bank(f, "6228000030003456789", "103191000018 ");
			if (f.findViewById(R.id.act_gftq_sjh_etl) != null) fill(f, R.id.act_gftq_sjh_etl, "13800471003");
			archive(f, "材料.pdf");
			click(f, R.id.act_gftq_commit_btn);
			waitForDialog("提交成功!");
			assertEquals("103191000018", declared(new String[]{"WFJCLDGXTQ01", "WFDLBS01", "WFLZFX01", "WFCGCJDJ01"}[i]).get("cerBank").getAsString());
			shadowOf(f).clearNextStartedActivities();
			restore();
		}
	}

	@Test
	public void hukouMovedOut() {
		assertEquals("73", declare(form(WANG, 5), "WFDLBS01").get("tqyy").getAsString());
	}

	@Test
	public void leftWorkForHome() {
		assertEquals("72", declare(form(WANG, 6), "WFLZFX01").get("tqyy").getAsString());
	}

	/** 出国出境定居提取 shows its own reason. */
	@Test
	public void settledAbroad() {
		Activity f = form(WANG, 7);
		waitForText(f, "出国定居");
		assertEquals("54", declare(f, "WFCGCJDJ01").get("tqyy").getAsString());
	}

	/** The opening checks: a loan, an account not sealed, under retirement age, a remittance record missing. */
	@Test
	public void openingChecks() {
		form(ZHANG, 4);
		waitForDialog("当前账号存在贷款，不可以办理此项业务!");
		form(LI, 5);
		waitForDialog("账户状态不是封存不可进行业务办理");
		form(WANG, 3);
		waitForDialog("未达到法定退休年龄，不可进行此项业务");
		fact("1501000003", "zhhjy", "1899-12-31");
		form(WANG, 4);
		waitForDialog("当前账户线上不可以办理此项业务，请预约到线下临柜办理！");
	}
}
