package com.melriza.hhhtgjj.unit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;

import com.melriza.hhhtgjj.AppTestBase;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.ui.MainActivity;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;

/** A unit's 缴存业务 menu, its fields, pickers and spinners as a user works them; a tall screen shows every row. */
@Config(qualifiers = "h3000dp")
abstract class UnitScreens extends AppTestBase {
	static final String KJ = "15010001", JZ = "15010002";

	/** The home 缴存业务 menu of the logged-in user. */
	static Activity menu(boolean unit) {
		Activity m = start(MainActivity.class);
		click(m, unit ? R.id.jcyw : R.id.gjyw);
		return follow(m);
	}

	static void row(Activity a, int id, int i) {
		((AdapterView<?>) a.findViewById(id)).performItemClick(null, i, 0);
		idle();
	}

	/** Logs the unit in and opens tile i of its 缴存业务 menu. */
	static Activity tile(String dwzh, int i) {
		loginUnit(dwzh);
		Activity list = menu(true);
		row(list, R.id.gridview, i);
		return follow(list);
	}

	/** Waits for the screen a starts after a reply, then opens it. */
	static Activity next(Activity a) {
		waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		return follow(a);
	}

	static String shown(Activity a) {
		return "\n" + texts(a.getWindow().getDecorView());
	}

	/** Types into an EditTextLayout. */
	static void edit(Activity a, int id, String text) {
		((EditText) a.findViewById(id).findViewById(R.id.edittext)).setText(text);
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
		for (int i = 0; i < row.getChildCount(); i++) {
			((NumberPicker) row.getChildAt(i)).setValue(ymd[i]);
		}
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Today's year and month moved by the given months. */
	static int[] month(int add) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, add);
		return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1};
	}

	static void waitForToast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits until the last request's progress dialog is gone. */
	static void settle() {
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	static View dialogView() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d.getWindow().getDecorView();
	}

	/** The last record of a stand-in table whose field has the value. */
	static Map<String, Object> last(String table, String key, String value) {
		Map<String, Object> found = null;
		for (Map<String, Object> r : gateway.table(table)) {
			if (value.equals(r.get(key))) {
				found = r;
			}
		}
		return found;
	}
}
