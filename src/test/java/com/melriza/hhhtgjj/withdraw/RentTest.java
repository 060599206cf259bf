package com.melriza.hhhtgjj.withdraw;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.melriza.hhhtgjj.R;

import org.junit.Test;

public class RentTest extends WithdrawTestBase {

	/** 租房提取 of 高娜, of a branch that offers it: at most the yearly maximum the stand-in computes, once a year. */
	@Test
	public void rent() {
		Activity menu = menu(GAO);
		Activity f = open(menu, 2);
		waitForText(f, "12000.00");
		bank(f, "6228000050005678901", "103191000018");
		fill(f, R.id.act_gftq_sjh_etl, "13800471005");
		fill(f, R.id.act_gftq_tqje_etl, "12100");
		click(f, R.id.act_gftq_commit_btn);
		assertEquals("提取金额不能超过最大提取额!", toast());
		fill(f, R.id.act_gftq_tqje_etl, "6000");
		click(f, R.id.act_gftq_commit_btn);
		waitForDialog("租房提取一年只能办理一次，是否确认提取金额？");
		yes();
		waitForDialog("提交成功");
		assertEquals("6000", declared("WFXZFTQ01").get("money").getAsString());
		// in progress: no other withdrawal; settled: no second rent withdrawal this year
		open(menu, 3);
		waitForDialog("当前账号存在在途的业务办理，不可重复提交");
		gateway.table("workflow").stream().filter(w -> FLOWS.contains(w.get("wtlcbh"))).forEach(w -> w.put("sbzt", "2"));
		open(menu, 2);
		waitForDialog("当前账号本年度已办理租房提取，同年不要再次办理");
	}

	/** An amount typed with a trailing decimal point is the whole amount. */
	@Test
	public void rentAmountEndingInPoint() {
		Activity f = open(menu(GAO), 2);
		bank(f, "6228000050005678901", "103191000018");
		fill(f, R.id.act_gftq_sjh_etl, "13800471005");
		fill(f, R.id.act_gftq_tqje_etl, "6000.");
		click(f, R.id.act_gftq_commit_btn);
		waitForDialog("租房提取一年只能办理一次，是否确认提取金额？");
	}
}
