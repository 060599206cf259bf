package com.melriza.hhhtgjj.withhold;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.melriza.hhhtgjj.AppTestBase;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.ui.MainActivity;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Map;

/** The loan menu (业务办理 tab, 贷款业务 row) of a unit, developer or person, and the lists, pickers and toasts of its screens. */
abstract class WithholdScreens extends AppTestBase {
	static final String KJ = "15010001", JZ = "15010002", DEV = "XY2020001", ZHANG = "150102198503120037", WANG = "150103197801152012";

	static Activity menu() {
		MainActivity m = start(MainActivity.class);
		((ViewGroup) m.findViewById(R.id.main_footer)).getChildAt(1).performClick();
		idle();
		click(m, R.id.item_dk);
		return follow(m);
	}

	/** Opens the tile of the loan menu with that title. */
	static Activity open(String title) {
		Activity menu = menu();
		AdapterView<?> l = menu.findViewById(R.id.gridview);
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			if (texts(l.getAdapter().getView(i, null, (ViewGroup) l)).equals(title + "\n")) {
				l.performItemClick(null, i, i);
				idle();
				return follow(menu);
			}
		throw new AssertionError(title);
	}

	/** Waits for the screen a starts after a reply, then opens it. */
	static Activity next(Activity a) {
		try {
			waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		} catch (AssertionError e) {
			throw new AssertionError("toast " + ShadowToast.getTextOfLatestToast());
		}
		return follow(a);
	}

	static void waitForView(Activity a, int id) {
		waitUntil(() -> a.findViewById(id).getVisibility() == View.VISIBLE);
	}

	/** Waits until the last request's progress dialog is gone. */
	static void settle() {
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	static void waitForToast(String text) {
		try {
			waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		} catch (AssertionError e) {
			throw new AssertionError("toast " + ShadowToast.getTextOfLatestToast());
		}
	}

	/** The texts of every row of the list, as its adapter draws them. */
	static String rows(Activity a, int id) {
		AdapterView<?> l = a.findViewById(id);
		StringBuilder sb = new StringBuilder("\n");
		for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++)
			sb.append(texts(l.getAdapter().getView(i, null, (ViewGroup) l)));
		return sb.toString();
	}

	static void waitForRows(Activity a, int id, String text) {
		waitUntil(() -> rows(a, id).contains(text));
	}

	static String shown(Activity a) {
		return "\n" + texts(a.getWindow().getDecorView());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void assertHas(String all, String... parts) {
		for (String p : parts) assertTrue(p + " not in " + all, all.contains(p));
	}

	/** Types into an EditTextLayout. */
	static void edit(Activity a, int id, String s) {
		((EditText) a.findViewById(id).findViewById(R.id.edittext)).setText(s);
	}

	/** Picks item i of a TitleSpinnerLayout. */
	static void select(Activity a, int id, int i) {
		((Spinner) a.findViewById(id).findViewById(R.id.title_spinner_sp)).setSelection(i, false);
		idle();
	}

	/** Taps the date row and picks year, month (and day) in the picker dialog. */
	static void pick(Activity a, int rowId, int... ymd) {
		click(a, rowId);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		ViewGroup row = (ViewGroup) shadowOf(d).getView();
		for (int i = 0; i < row.getChildCount(); i++) ((NumberPicker) row.getChildAt(i)).setValue(ymd[i]);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	static void pick(Activity a, int rowId, LocalDate d) {
		pick(a, rowId, d.getYear(), d.getMonthValue(), d.getDayOfMonth());
	}

	/** The last record of a stand-in table whose field has the value. */
	static Map<String, Object> last(String table, String key, String value) {
		Map<String, Object> found = null;
		for (Map<String, Object> r : gateway.table(table)) if (value.equals(r.get(key))) found = r;
		return found;
	}
}
