package com.melriza.hhhtgjj.deposit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.melriza.hhhtgjj.AppTestBase;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/** The 缴存业务 and 我的 menus, fields, pickers and the stand-in's records as the deposit tests use them; a tall screen shows every row. */
@Config(qualifiers = "h3000dp")
abstract class DepositScreens extends AppTestBase {
	static final String ZHANG = "150102198503120037", LI = "150102199007081520", WANG = "150103197801152012", KJ = "15010001";
	static final String REAL_SPINNER = "robolectric.useRealSpinnerSelection";

	/** A spinner tells its listener of setSelection(int) at the next layout, with the row's view, as on a device (not at once with none). */
	@Before
	public void realSpinnerSelection() {
		System.setProperty(REAL_SPINNER, "true");
	}

	@After
	public void fakeSpinnerSelection() {
		System.clearProperty(REAL_SPINNER);
	}

	/** Logs the person (or the unit, by its 8-digit account) in and opens the home 缴存业务 menu. */
	static Activity menu(String user) {
		boolean unit = user.length() == 8;
		if (unit) {
			loginUnit(user);
		} else {
			loginPerson(user);
		}
		Activity m = start(MainActivity.class);
		click(m, unit ? R.id.jcyw : R.id.gjyw);
		return follow(m);
	}

	/** Opens tile i of the user's 缴存业务 menu. */
	static Activity tile(String user, int i) {
		Activity list = menu(user);
		row(list, R.id.gridview, i);
		return follow(list);
	}

	/** MainActivity on its 我的 tab, for the logged-in person. */
	static Activity me(String certinum) {
		loginPerson(certinum);
		Activity m = start(MainActivity.class);
		((RadioGroup) m.findViewById(R.id.main_footer)).getChildAt(7).performClick();
		idle();
		return m;
	}

	static void row(Activity a, int id, int i) {
		((AdapterView<?>) a.findViewById(id)).performItemClick(null, i, 0);
		idle();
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

	/** Taps the date row and picks year, month and day in the picker dialog. */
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

	static void waitForToast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The last SMS code the stand-in sent to the phone. */
	static String code(String phone) {
		return (String) last("dep_sms", "phone", phone).get("yzm");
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

	/** The text of a file the screen downloaded. */
	static String file(Activity a, String name) throws Exception {
		return Files.readString(new File(a.getExternalFilesDir(null), name).toPath());
	}
}
