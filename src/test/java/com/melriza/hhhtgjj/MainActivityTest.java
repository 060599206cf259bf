package com.melriza.hhhtgjj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.widget.RadioGroup;

import com.melriza.hhhtgjj.ui.MainActivity;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

	@Test
	public void eachFooterTabShowsItsFragment() {
		MainActivity a = start(MainActivity.class);
		RadioGroup footer = a.findViewById(R.id.main_footer);
		for (int i = 0; i < footer.getChildCount(); i++) {
			footer.getChildAt(i).performClick();
			idle();
			Fragment shown = null;
			int count = 0;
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
