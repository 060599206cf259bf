/*
 * Walks the home page's 提取业务 tile as 王强. It checks the grid's eleven titles, then clicks the first
 * eight tiles in turn and checks the activity each one starts. Tiles from 2 on first show the
 * face-check confirmation.
 */
package com.melriza.hhhtgjj.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.ui.MainActivity;
import com.melriza.hhhtgjj.ui.ywbl.CgdjtqActivity;
import com.melriza.hhhtgjj.ui.ywbl.DlbstqActivity;
import com.melriza.hhhtgjj.ui.ywbl.GftqesfActivity;
import com.melriza.hhhtgjj.ui.ywbl.GftqspfActivity;
import com.melriza.hhhtgjj.ui.ywbl.LzfxtqActivity;
import com.melriza.hhhtgjj.ui.ywbl.TqywSsldlActivity;
import com.melriza.hhhtgjj.ui.ywbl.TqywZftqActivity;
import com.melriza.hhhtgjj.ui.ywbl.XhtqActivity;

import org.junit.Test;

public class TqywListTest extends WithdrawTestBase {

	/** 首页 tile 提取业务: every type tile opens its form, behind the face check from 离退休 on. */
	@Test
	public void eachTypeOpensItsForm() {
		loginPerson(WANG);
		MainActivity m = start(MainActivity.class);
		click(m, R.id.tqyw);
		Activity menu = follow(m);
		AdapterView<?> grid = menu.findViewById(R.id.gridview);
		StringBuilder titles = new StringBuilder();
		// Each title is rendered from the adapter and its texts are joined, each ending in a
		// newline.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) titles.append(texts(grid.getAdapter().getView(i, null, (ViewGroup) grid)));
		assertEquals("购买商品房提取\n购买二手房提取\n租房提取\n离退休提取\n终止劳动关系提取\n户口迁出本市提取\n离职返乡提取\n出国出境定居提取\n审核类提取\n一步办结类提取\n提取业务办理\n", titles.toString());
		// These are indexed by tile position 0 to 7; the review, one-step and entrust tiles are
		// not opened here.
		Class<?>[] forms = {GftqspfActivity.class, GftqesfActivity.class, TqywZftqActivity.class, XhtqActivity.class, TqywSsldlActivity.class,
				DlbstqActivity.class, LzfxtqActivity.class, CgdjtqActivity.class};
		for (int i = 0; i < forms.length; i++) {
			if (i == 2) {
				// 租房提取 only for the branches that offer it
				tile(menu, 2);
				assertTrue(dialog().contains("当前账号归属管理部未开通此项业务请临柜办理"));
				yes();
				// Changing the inscode on the app instance lets the retry at the same tile pass;
				// the new code stays for the rest of the loop.
				BaseApp.getInstance().setInscode("00003102");
			}
			tile(menu, i);
			// The same rule as open(): tiles from 2 on wait for the face check to be confirmed
			// before a screen starts.
			if (i >= 2) {
				yes();
				waitUntil(() -> shadowOf(menu).peekNextStartedActivity() != null);
			}
			assertEquals(forms[i].getName(), nextStarted(menu).getComponent().getClassName());
		}
	}
}
