package com.melriza.hhhtgjj.loan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.NumberPicker;
import android.widget.Spinner;

import com.melriza.hhhtgjj.AppTestBase;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.ui.MainActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Loan screens: the menus of the main screen, list rows, pickers, dialogs and toasts. */
abstract class LoanTestBase extends AppTestBase {
	static final String ZHANG = "150102198503120037", LI = "150102199007081520", WANG = "150103197801152012";

	/** The main screen on the footer tab of that index (0 首页, 2 账号查询, 7 我的). */
	static MainActivity home(int tab) {
		MainActivity a = start(MainActivity.class);
		((ViewGroup) a.findViewById(R.id.main_footer)).getChildAt(tab).performClick();
		idle();
		return a;
	}

	/** The personal loan menu from the home tile 贷款业务. */
	static Activity loanMenu() {
		MainActivity a = home(0);
		click(a, R.id.dkyw);
		return follow(a);
	}

	/** Waits until the screen starts another, then opens that one. */
	static Activity next(Activity a) {
		waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		return follow(a);
	}

	/** Clicks the row or tile of the list whose texts hold the title. */
	static void tile(Activity a, int listId, String title) {
		AdapterView<?> l = a.findViewById(listId);
		List<String> seen = new ArrayList<>();
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			View v = l.getAdapter().getView(i, null, (ViewGroup) l);
			seen.add(texts(v));
			if (texts(v).contains(title)) {
				l.performItemClick(v, i, i);
				idle();
				return;
			}
		}
		throw new AssertionError(title + " not in " + seen);
	}

	/** The texts of every row of the list, as its adapter draws them. */
	static String rows(Activity a, int listId) {
		AdapterView<?> l = a.findViewById(listId);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++)
			sb.append(texts(l.getAdapter().getView(i, null, (ViewGroup) l)));
		return sb.toString();
	}

	static void waitForRows(Activity a, int listId, String text) {
		waitUntil(() -> rows(a, listId).contains(text));
	}

	/** Picks the item of the spinner inside the view, as the user does. */
	static void select(Activity a, int id, int position) {
		View v = a.findViewById(id);
		Spinner s = v instanceof Spinner ? (Spinner) v : find((ViewGroup) v, Spinner.class);
		s.setSelection(position);
		idle();
	}

	/** Opens the date picker of the view and picks the date (yyyy-MM-dd). */
	static void pickDate(Activity a, int id, String date) {
		click(a, id);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		String[] f = date.split("-");
		ViewGroup row = (ViewGroup) find((ViewGroup) d.getWindow().getDecorView(), NumberPicker.class).getParent();
		for (int i = 0; i < f.length; i++) ((NumberPicker) row.getChildAt(i)).setValue(Integer.parseInt(f[i]));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	static <T extends View> T find(ViewGroup g, Class<T> c) {
		for (int i = 0; i < g.getChildCount(); i++) {
			View v = g.getChildAt(i);
			if (c.isInstance(v)) return c.cast(v);
			if (v instanceof ViewGroup && find((ViewGroup) v, c) != null) return find((ViewGroup) v, c);
		}
		return null;
	}

	static void waitForToast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static void waitForDialog(String text) {
		waitUntil(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(text);
		});
	}

	static void assertHas(String all, String... parts) {
		for (String p : parts) assertTrue(p + " not in " + all, all.contains(p));
	}
}
