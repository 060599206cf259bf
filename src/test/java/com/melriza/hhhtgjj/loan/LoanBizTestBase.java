package com.melriza.hhhtgjj.loan;

import android.app.Activity;
import android.app.Dialog;

import androidx.test.platform.app.InstrumentationRegistry;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.view.EditTextLayout;
import com.melriza.hhhtgjj.view.HorizontalTitleValue;

import org.robolectric.shadows.ShadowDialog;

/** Loan business screens: form rows, the way back to a screen, confirmations. */
abstract class LoanBizTestBase extends LoanTestBase {

	static void typeRow(Activity a, int id, String text) {
		((EditTextLayout) a.findViewById(id)).setInfo(text);
	}

	static String value(Activity a, int id) {
		return ((HorizontalTitleValue) a.findViewById(id)).getText();
	}

	/** Clicks a button that ignores a second tap within a second, a while after the last one. */
	static void tap(Activity a, int id) throws InterruptedException {
		Thread.sleep(1010);
		click(a, id);
	}

	/** Returns to the screen after the one it started has finished. */
	static void resume(Activity a) {
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
		idle();
	}

	/** Taps 确定 in the confirmation dialog. */
	static void confirm() {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.yes).performClick();
		idle();
	}

	/** The loan business menu of the 我的 tab (还款账户变更, 提前还款). */
	static Activity dkyw(int id) {
		Activity me = home(7);
		tile(me, R.id.fragment_me_lv, "贷款业务");
		Activity d = follow(me);
		click(d, id);
		return follow(d);
	}
}
