package com.melriza.hhhtgjj.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.melriza.hhhtgjj.AppTestBase;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.ui.MainActivity;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Menu steps shared by the convenience-service tests, on a screen tall enough for their lists. */
@Config(qualifiers = "h2000dp")
abstract class ServiceTestBase extends AppTestBase {
	static final int HOME = 0, BMFW = 4, ME = 7;

	/** MainActivity with footer tab i shown. */
	static MainActivity tab(int i) {
		MainActivity a = start(MainActivity.class);
		((RadioGroup) a.findViewById(R.id.main_footer)).getChildAt(i).performClick();
		idle();
		return a;
	}

	/** Taps row pos of the list (or grid) with id list. */
	static void row(Activity a, int list, int pos) {
		shadowOf((AdapterView<?>) a.findViewById(list)).performItemClick(pos);
		idle();
	}

	/** Waits for the rows, then taps the first one showing text. */
	static void row(Activity a, int list, String text) {
		waitForText(a, text);
		shadowOf((AdapterView<?>) a.findViewById(list)).clickFirstItemContainingText(text);
		idle();
	}

	/** Types text into the search box (which holds the focus) and taps the search button. */
	static void search(Activity a, int box, String text, int button) {
		shadowOf(a).setCurrentFocus(a.findViewById(box));
		type(a, box, text);
		click(a, button);
	}

	static void assertStarted(Activity a, Class<?> screen) {
		assertEquals(screen.getName(), nextStarted(a).getComponent().getClassName());
	}

	static void waitForToast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
