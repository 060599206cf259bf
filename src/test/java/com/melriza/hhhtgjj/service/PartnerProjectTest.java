/*
 * Checks the partner-project screen opened from home grid tile 3: the full list, a search
 * narrowing it to one project, that project's detail fields, and a search with no hit that leaves
 * the list empty.
 */
package com.melriza.hhhtgjj.service;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.melriza.hhhtgjj.R;

import org.junit.Test;

public class PartnerProjectTest extends ServiceTestBase {

	@Test
	public void searchProjectAndDetails() {
		Activity main = tab(HOME);
		row(main, R.id.gridview, 3);
		Activity hzlp = follow(main);
		waitForText(hzlp, "示例如意新城");
		assertEquals("青城示例花园\n示例北垣家园\n示例如意新城\n", texts(hzlp.findViewById(R.id.listview)));
		search(hzlp, R.id.content, "家园", R.id.btn_search);
		// waitUntil with equality is used because the narrowed result is text already shown, which
		// waitForText would accept at once.
		waitUntil(() -> texts(hzlp.findViewById(R.id.listview)).equals("示例北垣家园\n"));
		row(hzlp, R.id.listview, 0);
		Activity detail = follow(hzlp);
		waitForText(detail, "3#、4#");
		assertEquals("呼市示例置业有限公司\n新城区北垣街30号\n0471-5550007\n3#、4#\n", texts(detail.findViewById(R.id.layout)));
		search(hzlp, R.id.content, "无此楼盘", R.id.btn_search);
		waitUntil(() -> texts(hzlp.findViewById(R.id.listview)).isEmpty());
	}
}
