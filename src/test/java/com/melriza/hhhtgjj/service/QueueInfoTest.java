package com.melriza.hhhtgjj.service;

import android.app.Activity;

import com.melriza.hhhtgjj.R;

import org.junit.Test;

public class QueueInfoTest extends ServiceTestBase {

	@Test
	public void queueOfEachCentre() {
		Activity main = tab(BMFW);
		row(main, R.id.fragment_bmfw_lv, 4);
		Activity q = follow(main);
		waitForText(q, "公积金中心新城区管理部");
		String t = texts(q.getWindow().getDecorView());
		org.junit.Assert.assertTrue(t, t.contains("等候人数：12人，开放窗口：4个\n预计等候约24分钟") || t.contains("预计等候约24分钟"));
	}
}
