package com.melriza.hhhtgjj.wkf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.melriza.hhhtgjj.AppTestBase;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.ui.MainActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Helpers of the online-service tests: footer tabs, list rows, dialogs, toasts, the first bookable day. */
abstract class WkfTestBase extends AppTestBase {

	/** MainActivity with footer tab i shown: 0 首页, 7 我的 (MainFragmentMe), 8 设置 (FragmentMe). */
	static MainActivity main(int tab) {
		MainActivity a = start(MainActivity.class);
		((RadioGroup) a.findViewById(R.id.main_footer)).getChildAt(tab).performClick();
		idle();
		return a;
	}

	/** Taps row pos of a list once its adapter is set. */
	static void row(AdapterView<?> lv, int pos) {
		waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > pos);
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
		idle();
	}

	static void waitForDialog(String text) {
		waitUntil(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(text);
		});
	}

	static void waitForToast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The first day the stand-in offers: the next working day. */
	static String firstDay() {
		LocalDate d = LocalDate.now().plusDays(1);
		while (d.getDayOfWeek().getValue() > 5) d = d.plusDays(1);
		return d.toString();
	}

	/** Opens the screen a started, which must be of class c. */
	static <T extends Activity> T follow(Activity a, Class<T> c) {
		return c.cast(follow(a));
	}
}
