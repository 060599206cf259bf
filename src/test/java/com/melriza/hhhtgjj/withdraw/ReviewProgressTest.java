package com.melriza.hhhtgjj.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melriza.hhhtgjj.R;

import org.junit.Test;

import java.util.Map;

import gateway.Gateway;

/** 提取审核进度查询 and 审核类提取撤销 from the 审核类提取 menu. */
public class ReviewProgressTest extends ReviewTestBase {

	/** A pending purchase application of 王强, as the form files it. */
	static Map<String, Object> pending() {
		Map<String, Object> x = Gateway.rec("AccNum", "1501000003", "CertiNum", WANG, "DrawReason", "01", "amt", "50000.00", "zt", "0",
				"sqrq", "2026-12-01", "spyj", "申请已受理，等待审核");
		gateway.add("rv_apply", "AppNum", x);
		return x;
	}

	/** The progress lists the account's applications with their states. */
	@Test
	public void progress() {
		pending();
		Activity p = screen(WANG, REVIEW, R.id.tqspjd);
		waitUntil(() -> rows(p, R.id.lv_dkjdcx).contains("购房提取50000.00元:待审核"));
		assertEquals("2023-08-14\n建造、翻建、大修住房提取30000.00元:审核通过\n审核意见:材料齐全，同意提取\n"
				+ "2026-12-01\n购房提取50000.00元:待审核\n审核意见:申请已受理，等待审核\n", rows(p, R.id.lv_dkjdcx));
		screen(LI, REVIEW, R.id.tqspjd);
		waitForToast("暂无提取审核信息");
	}

	/** The pending application shows and is withdrawn; then there is none to withdraw. */
	@Test
	public void cancel() {
		Map<String, Object> x = pending();
		Activity c = screen(WANG, REVIEW, R.id.tqspcx);
		waitForText(c, "购房");
		assertTrue(texts(c.getWindow().getDecorView()).contains("50000.00\n"));
		click(c, R.id.btn_tj);
		waitUntil(c::isFinishing);
		assertEquals("撤销成功", toast());
		assertEquals("3", x.get("zt"));
		Activity p = screen(WANG, REVIEW, R.id.tqspjd);
		waitUntil(() -> rows(p, R.id.lv_dkjdcx).contains("购房提取50000.00元:已撤销\n审核意见:申请人已撤销"));
		Activity none = screen(WANG, REVIEW, R.id.tqspcx);
		waitUntil(none::isFinishing);
		assertEquals("当前账户没有待审核的审核类提取申请", toast());
	}
}
