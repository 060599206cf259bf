/*
 * Opens the queue screen from service-menu row 4 and checks each centre's waiting count, open
 * windows and wait text, which reads as no wait when nobody queues.
 */
package com.melriza.hhhtgjj.service;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melriza.hhhtgjj.R;

import org.junit.Test;

public class QueueInfoTest extends ServiceTestBase {

	@Test
	public void queueOfEachCentre() {
		Activity main = tab(BMFW);
		row(main, R.id.fragment_bmfw_lv, 4);
		Activity q = follow(main);
		waitForText(q, "公积金中心托克托县管理部");
		String t = texts(q.findViewById(R.id.list));
		assertTrue(t, t.startsWith("公积金中心新城区管理部\n等候人数：12人，开放窗口：4个\n预计等候约24分钟\n"));
		assertTrue(t.contains("公积金中心赛罕区管理部\n等候人数：0人，开放窗口：3个\n无需等候\n"));
	}
}
