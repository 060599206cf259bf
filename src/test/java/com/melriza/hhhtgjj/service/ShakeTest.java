/*
 * Exercises the shake screen with a fake accelerometer that is added to Robolectric's sensor
 * manager before each test. jolt sends one event scaled from a multiple of gravity. shake follows
 * it by running the main looper 3 seconds ahead, so the screen's delayed reaction happens. The
 * tests check which screen a shake queues: balance when logged in, login or binding otherwise, and
 * the nearby-outlet list after the outlet button. Leaving the screen before the delay must queue
 * nothing.
 */
package com.melriza.hhhtgjj.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.ui.gjj.ZhyecxActivity;
import com.melriza.hhhtgjj.ui.more.LoginHhhtActivity;
import com.melriza.hhhtgjj.ui.more.ShakeActivity;
import com.melriza.hhhtgjj.ui.more.UserBindActivity;
import com.melriza.hhhtgjj.ui.wdcx.WdcxContentActivity;
import com.melriza.hhhtgjj.ui.wdcx.YYYActivity;


import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

public class ShakeTest extends ServiceTestBase {
	private ShadowSensorManager sensors;
	private Sensor accelerometer;

	@Before
	public void accelerometer() {
		// The sensor is added in @Before so it exists before any test starts ShakeActivity.
		sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.addSensor(accelerometer);
	}

	@Test
	public void shakeForBalanceThenForNearbyOutlets() {
		loginPerson("150102198503120037");
		Activity main = tab(ME);
		row(main, R.id.fragment_me_lv, 8);
		Activity shake = follow(main);
		// Half a gravity is below the shake threshold, so nothing is queued. Three gravities pass
		// it.
		shake(0.5f);
		assertNull(nextStarted(shake));
		shake(3);
		assertStarted(shake, ZhyecxActivity.class);
		click(shake, R.id.btn_wdcx);
		shake(3);
		Intent near = nextStarted(shake);
		assertEquals("111.749", near.getStringExtra("positionX"));
		assertEquals("40.8424", near.getStringExtra("positionY"));
		// Robolectric does not launch queued intents, so the nearby list is started by hand with
		// that intent and its position extras.
		Activity list = start(YYYActivity.class, near);
		waitForText(list, "建设银行新城支行\n280米\n");
		row(list, R.id.listview_common, 0);
		assertStarted(list, WdcxContentActivity.class);
	}

	@Test
	public void balanceNeedsLoginAndBinding() {
		Activity shake = start(ShakeActivity.class);
		shake(3);
		assertStarted(shake, LoginHhhtActivity.class);
		loginPerson("150102198503120037");
		// With the binding flag set to "1", the logged-in person is sent to UserBindActivity
		// instead of the balance.
		BaseApp.getInstance().setBindFlg("1");
		shake = start(ShakeActivity.class);
		shake(3);
		assertStarted(shake, UserBindActivity.class);
	}

	@Test
	public void leavingBeforeTheDelayOpensNothing() {
		// The controller lets the test pause, stop and destroy the screen between the jolt and the
		// delay.
		ActivityController<ShakeActivity> c = Robolectric.buildActivity(ShakeActivity.class).setup();
		jolt(3);
		c.pause().stop().destroy();
		// The delay runs out only after destroy, so any reaction that still fired would show up as
		// a queued intent.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertNull(nextStarted(c.get()));
	}

	/** Shakes the phone at g times gravity, then lets the screen's 3 s delay pass. */
	private void shake(float g) {
		jolt(g);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
	}

	private void jolt(float g) {
		// Force goes on the x axis only. For g = 3 that is about 29.4 m/s², against about 4.9 for
		// g = 0.5.
		float a = g * SensorManager.GRAVITY_EARTH;
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{a, 0, 0}).build());
	}
}
