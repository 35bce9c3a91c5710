/*
 * Sends broadcasts through the Robolectric application and checks which service BootComplete
 * starts. It then runs ApplockService directly to check its two ways of answering a start.
 */
package com.quatalia.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootCompleteTest {

	Application app = RuntimeEnvironment.getApplication();

	Intent boot(String action) {
		app.sendBroadcast(new Intent(action));
		// Idling the main looper delivers the broadcast before the started services are read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedService();
	}

	@Test
	public void bootStartsApplockWhenOn() {
		// With "applockon" unset, no service starts.
		assertNull(boot(Intent.ACTION_BOOT_COMPLETED));
		app.getSharedPreferences("ANTITHIE6FPREF8", Context.MODE_PRIVATE).edit().putBoolean("applockon", true).commit();
		Intent start = boot("com.quatalia.antitheft.forcestartserviceapplock");
		assertEquals(ApplockService.class.getName(), start.getComponent().getClassName());
		assertEquals("ACTION_START", start.getStringExtra("ACTION"));
		ApplockService service = Robolectric.buildService(ApplockService.class, start).create().get();
		assertEquals(Service.START_STICKY, service.onStartCommand(start, 0, 1));
		assertNotNull(shadowOf(service).getLastForegroundNotification());

		// A power broadcast starts nothing, even while "applockon" is true.
		new BootComplete().onReceive(app, new Intent(Intent.ACTION_POWER_CONNECTED));
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void applockStopsWithoutStart() {
		ApplockService service = Robolectric.buildService(ApplockService.class).create().get();
		// A null intent, as the system delivers when it restarts a sticky service, takes the stop
		// path.
		service.onStartCommand(null, 0, 1);
		assertEquals(true, shadowOf(service).isStoppedBySelf());
	}
}
