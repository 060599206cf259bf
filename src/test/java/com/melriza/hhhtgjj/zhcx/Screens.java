package com.melriza.hhhtgjj.zhcx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.melriza.hhhtgjj.AppTestBase;
import com.melriza.hhhtgjj.R;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

/** Footer tabs, list rows, spinners and the date picker as a user works them; a tall screen shows every row. */
@Config(qualifiers = "h3000dp")
abstract class Screens extends AppTestBase {
	static final String ZHANG = "150102198503120037";

	static void tab(Activity a, int i) {
		((RadioGroup) a.findViewById(R.id.main_footer)).getChildAt(i).performClick();
		idle();
	}

	static void row(Activity a, int id, int i) {
		((AdapterView<?>) a.findViewById(id)).performItemClick(null, i, 0);
		idle();
	}

	/** Selects the item as a user's pick does (the listener gets the item's view). */
	static void select(Activity a, int id, int i) {
		((Spinner) a.findViewById(id)).setSelection(i, false);
		idle();
	}

	static String started(Activity a) {
		return nextStarted(a).getComponent().getShortClassName();
	}

	static String shown(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** Taps the date row and picks yyyy-MM-dd in the picker dialog. */
	static void pick(Activity a, int rowId, String date) {
		click(a, rowId);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		ViewGroup row = (ViewGroup) shadowOf(d).getView();
		String[] f = date.split("-");
		for (int i = 0; i < 3; i++) {
			((NumberPicker) row.getChildAt(i)).setValue(Integer.parseInt(f[i]));
		}
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Today moved by the given years and days, as yyyy-MM-dd. */
	static String today(int years, int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, years);
		c.add(Calendar.DAY_OF_MONTH, days);
		return String.format("%tF", c);
	}
}
