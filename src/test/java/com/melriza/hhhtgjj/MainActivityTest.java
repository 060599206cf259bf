/*
 * Checks that the main screen opens scrolled to the top, and that tapping each footer tab leaves
 * exactly one visible fragment whose view is on screen.
 */
package com.melriza.hhhtgjj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.widget.RadioGroup;

import com.melriza.hhhtgjj.ui.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

public class MainActivityTest extends AppTestBase {

	/**
	 * NATIVE graphics mode gives real text measuring, so the scroll position reflects true layout
	 * heights.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void eachFooterTabShowsItsFragment() {
		MainActivity a = start(MainActivity.class);
		// the home tab opens at its top (real text sizes): the business tiles are in view
		assertEquals(0, a.findViewById(R.id.sv).getScrollY());
		RadioGroup footer = a.findViewById(R.id.main_footer);
		for (int i = 0; i < footer.getChildCount(); i++) {
			footer.getChildAt(i).performClick();
			idle();
			Fragment shown = null;
			int count = 0;
			// Counting the visible fragments catches a tab that shows its own fragment without
			// hiding the previous one.
			for (Fragment f : a.getFragmentManager().getFragments()) {
				if (f.isVisible()) {
					shown = f;
					count++;
				}
			}
			assertEquals(1, count);
			assertTrue(shown.getView().isShown());
		}
	}
}
