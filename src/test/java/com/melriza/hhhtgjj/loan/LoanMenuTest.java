/*
 * Checks how the loan menu gates access and routes taps. It covers which tiles the menu offers,
 * which screen class each tapped tile starts, and what a visitor, a unit login and an unverified
 * person get from the 贷款业务 tile on the home tab. The intent returned by nextStarted is compared by
 * its component class name, without opening that screen.
 */
package com.melriza.hhhtgjj.loan;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.ui.MainActivity;
import com.melriza.hhhtgjj.ui.ywbl.DkjqFxActivity;
import com.melriza.hhhtgjj.ui.ywbl.DwdxqyActivity;
import com.melriza.hhhtgjj.ui.ywbl.HkzhbgActivity;
import com.melriza.hhhtgjj.ui.ywbl.TqhkActivity;
import com.melriza.hhhtgjj.ui.more.LoginHhhtActivity;

import org.junit.Test;

public class LoanMenuTest extends LoanTestBase {

	@Test
	public void loanMenuOffersEveryTileWithItsScreen() {
		loginPerson(ZHANG);
		Activity menu = loanMenu();
		assertHas(rows(menu, R.id.gridview), "还款计划试算", "合同信息查询", "贷款短信签约", "贷款结清证明打印", "贷款情况查询", "贷款额度试算", "预贷款试算");
		tile(menu, R.id.gridview, "贷款短信签约");
		assertEquals(DwdxqyActivity.class.getName(), nextStarted(menu).getComponent().getClassName());
		tile(menu, R.id.gridview, "贷款结清证明打印");
		assertEquals(DkjqFxActivity.class.getName(), nextStarted(menu).getComponent().getClassName());
	}

	@Test
	public void loanMenuIsForVerifiedPersons() {
		MainActivity a = home(0);
		click(a, R.id.dkyw);
		// Without a login the tile starts the login screen instead of the menu.
		assertEquals(LoginHhhtActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		loginUnit("15010001");
		a = home(0);
		click(a, R.id.dkyw);
		// A unit login is refused with a toast. The person login of LI is then refused with a
		// dialog asking for real-name verification.
		waitForToast("办理贷款业务需个人账号登录");
		loginPerson(LI);
		a = home(0);
		click(a, R.id.dkyw);
		waitForDialog("用户需要实名认证才能进行业务办理");
	}

	@Test
	public void loanSubMenuOnMeTab() {
		loginPerson(ZHANG);
		MainActivity a = home(7);
		tile(a, R.id.fragment_me_lv, "贷款业务");
		Activity dkyw = follow(a);
		click(dkyw, R.id.act_tqywlist_hkzhbg);
		assertEquals(HkzhbgActivity.class.getName(), nextStarted(dkyw).getComponent().getClassName());
		click(dkyw, R.id.act_tqywlist_tqhk);
		assertEquals(TqhkActivity.class.getName(), nextStarted(dkyw).getComponent().getClassName());
	}
}
