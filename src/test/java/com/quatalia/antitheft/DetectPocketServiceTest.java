/*
 * Starts DetectPocketService with MODE 3 stored and a fake proximity sensor, feeds it distances,
 * and lets the main looper run for a second to see whether ThiefActivity opens. The tests pin down
 * the rule: a near reading followed by a far one that lasts a second opens the thief screen,
 * resets MODE to 0 and stops the service. A far reading alone, or a near one again within that
 * second, opens nothing.
 */
package com.quatalia.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class DetectPocketServiceTest {

	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences pref = app.getSharedPreferences("ANTITHIE6FPREF8", Context.MODE_PRIVATE);
	ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
	Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
	DetectPocketService service;

	@Before
	public void setUp() {
		// The sensor is added before the service is built, so it is present when the service
		// starts.
		sensors.addSensor(proximity);
		pref.edit().putInt("MODE", 3).commit();
		// create and startCommand run with the start action, as MainActivity sends it.
		service = Robolectric.buildService(DetectPocketService.class,
				new Intent(app, DetectPocketService.class).setAction("FLOAT_BTN_SERVICE_START")).create().startCommand(0, 1).get();
	}

	void proximity(float distance) {
		// Each proximity event carries one value, the distance; these tests treat 0 as near and 5
		// as far.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] { distance }).build());
	}

	Intent afterASecond() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void nearThenFarForASecondOpensThief() {
		// Tapping the foreground notification sends the stop action to the same service.
		Intent tap = shadowOf(shadowOf(service).getLastForegroundNotification().contentIntent).getSavedIntent();
		assertEquals(DetectPocketService.class.getName(), tap.getComponent().getClassName());
		assertEquals("FLOAT_BTN_SERVICE_STOP", tap.getAction());
		proximity(0);
		proximity(5);
		assertEquals(ThiefActivity.class.getName(), afterASecond().getComponent().getClassName());
		assertEquals(0, pref.getInt("MODE", 3));
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void nearAgainWithinTheSecondOrFarAloneOpensNothing() {
		proximity(5);
		assertNull(afterASecond());
		proximity(0);
		proximity(5);
		// A near reading again inside the second means nothing opens.
		proximity(0);
		assertNull(afterASecond());
		assertEquals(3, pref.getInt("MODE", 0));
		assertFalse(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void stopActionAndNullIntentStop() {
		service.onStartCommand(new Intent(app, DetectPocketService.class).setAction("FLOAT_BTN_SERVICE_STOP"), 0, 2);
		assertTrue(shadowOf(service).isStoppedBySelf());
		DetectPocketService restarted = Robolectric.buildService(DetectPocketService.class).create().get();
		restarted.onStartCommand(null, 0, 1);
		assertTrue(shadowOf(restarted).isStoppedBySelf());
	}
}
