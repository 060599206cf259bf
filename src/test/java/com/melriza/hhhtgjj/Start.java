/*
 * A test used as a start command. It looks up the package's launcher activity through the package
 * manager, starts it, waits a second and drains the main looper. It then prints every visible
 * text, draws the window into a bitmap and saves that bitmap as a PNG.
 */
package com.melriza.hhhtgjj;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The start command (README): launches the launcher activity, prints the screen's texts, writes target/start.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity a = start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
		// The sleep gives replies from worker threads time to arrive, so that the idle() below can
		// run their callbacks.
		Thread.sleep(1000);
		idle();
		View root = a.getWindow().getDecorView();
		System.out.println(texts(root));
		// The bitmap takes the size of the laid-out decor view, and NATIVE mode makes draw()
		// render real pixels into it.
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		// FileOutputStream does not create the target directory, so the write fails unless that
		// directory exists.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen written to target/start.png");
	}
}
