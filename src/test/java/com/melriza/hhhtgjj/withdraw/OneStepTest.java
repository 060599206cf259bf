package com.melriza.hhhtgjj.withdraw;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.melriza.hhhtgjj.R;

import org.junit.Test;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

/** 一步办结类提取: property fee and retirement, applied, then confirmed or cancelled. */
public class OneStepTest extends ReviewTestBase {

	static Map<String, Object> last() {
		List<Map<String, Object>> l = gateway.table("rv_onestep");
		return l.get(l.size() - 1);
	}

	static Activity propertyFee(String max) {
		Activity f = screen(LI, ONE_STEP, R.id.wyftq);
		waitForText(f, "李梅");
		click(f, R.id.jszdje);
		waitUntil(() -> text(f, R.id.maxje).equals(max));
		return f;
	}

	/** 物业费提取 of 李梅: at most 3000 a year; confirmed, it lowers what is left; cancelled, it does not. */
	@Test
	public void propertyFee() {
		Activity f = propertyFee("3000.00");
		fill(f, R.id.act_wyftq_tqje_et, "3500");
		fill(f, R.id.act_wyftq_yhkh_et, "6222000020002345678");
		clickAgain(f, R.id.act_wyftq_commit_btn);
		assertEquals("提取金额不能大于最大提取额度！", toast());
		amount(f, R.id.act_wyftq_tqje_et, "1200");
		fill(f, R.id.act_wyftq_yhkh_et, "622200002000");
		clickAgain(f, R.id.act_wyftq_commit_btn);
		waitForToast("银行账户无效");
		fill(f, R.id.act_wyftq_yhkh_et, "6222000020002345678");
		clickAgain(f, R.id.act_wyftq_commit_btn);
		confirm(OK);
		waitUntil(f::isFinishing);
		assertEquals("提取成功，1200.00元将转入尾号5678的银行卡", toast());
		assertEquals("0C 1200.00 1", last().get("drawreason") + " " + last().get("amt") + " " + last().get("zt"));
		Activity g = propertyFee("1800.00");
		fill(g, R.id.act_wyftq_tqje_et, "1800");
		fill(g, R.id.act_wyftq_yhkh_et, "6222000020002345678");
		click(g, R.id.act_wyftq_commit_btn);
		confirm(CANCEL);
		waitUntil(g::isFinishing);
		assertEquals("已取消本次提取申请", toast());
		assertEquals("2", last().get("zt"));
		propertyFee("1800.00");
	}

	/** 物业费提取: the amount keeps one dot, typed or pasted, and a key typed over the amount replaces it. */
	@Test
	public void propertyFeeAmountTyping() {
		Activity f = screen(LI, ONE_STEP, R.id.wyftq);
		waitForText(f, "李梅");
		assertAmountTyping(f, R.id.act_wyftq_tqje_et);
	}

	/** 退休提取 of 王强, who draws a pension: the queried maximum becomes the amount; commit applies once the agreement is ticked. */
	@Test
	public void retirement() {
		Activity f = screen(WANG, ONE_STEP, R.id.tlxtq);
		waitForText(f, "102300.00");
		type(f, R.id.act_onesteptq_yhkh_et, "6228000030003456789");
		int filed = gateway.table("rv_onestep").size();
		click(f, R.id.act_onesteptq_getmaxed_btn);
		waitUntil(() -> !text(f, R.id.maxje).isEmpty());
		String max = text(f, R.id.maxje);
		click(f, R.id.act_onesteptq_zhjy_commit_btn);
		assertEquals("请先阅读并同意协议！", toast());
		assertEquals(filed, gateway.table("rv_onestep").size());
		click(f, R.id.act_onesteptq_agree_cbx);
		clickAgain(f, R.id.act_onesteptq_zhjy_commit_btn);
		confirm(OK);
		waitUntil(f::isFinishing);
		assertEquals("提取成功，" + max + "元将转入尾号6789的银行卡", toast());
		assertEquals("10 " + max + " 1", last().get("drawreason") + " " + last().get("amt") + " " + last().get("zt"));
	}

	/** The pension check: a pension drawn for less than a month, none on record. */
	@Test
	public void pensionCheck() {
		Map<String, Object> p = gateway.table("rv_pension").get(0);
		Object since = p.put("ylffrq", LocalDate.now().toString());
		try {
			waitUntil(screen(WANG, ONE_STEP, R.id.tlxtq)::isFinishing);
			assertEquals("您需领取一个月养老金后才可通过该渠道办理退休提取！", toast());
		} finally {
			p.put("ylffrq", since);
		}
		waitUntil(screen(LI, ONE_STEP, R.id.tlxtq)::isFinishing);
		assertEquals("联网核查结果未返回，请稍后再试！", toast());
	}
}
