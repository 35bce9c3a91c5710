/*
 * Broadcasts power plug and unplug actions and checks which screen ChargePlugUnPlugRec opens, and
 * what happens to MODE. On plug-in it opens no screen when auto-arm is on and the
 * AlertDialogActivity question otherwise. On unplug it opens ThiefActivity only while MODE is 1.
 */
package com.quatalia.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ChargePlugUnPlugRecTest {

	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences pref = app.getSharedPreferences("ANTITHIE6FPREF8", Context.MODE_PRIVATE);

	Intent send(String action) {
		app.sendBroadcast(new Intent(action));
		// Idling lets the receiver run before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void plugInWithAutoArmSetsMode1() {
		pref.edit().putBoolean("autoChargeSwitcher", true).commit();
		// With auto-arm on, plug-in sets MODE to 1 without asking.
		assertNull(send(Intent.ACTION_POWER_CONNECTED));
		assertEquals(1, pref.getInt("MODE", 0));
	}

	@Test
	public void plugInWithNotifyAsksAndYesArms() {
		// With no switch stored, plug-in opens the question.
		Intent ask = send(Intent.ACTION_POWER_CONNECTED);
		assertEquals(AlertDialogActivity.class.getName(), ask.getComponent().getClassName());
		AlertDialogActivity activity = Robolectric.buildActivity(AlertDialogActivity.class, ask).setup().get();
		// Clicking yes runs MainActivity.arm and finishes the dialog activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pref.getInt("MODE", 0));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void unplugWhileArmedOpensThiefOnce() {
		// With MODE unset, unplugging opens nothing.
		assertNull(send(Intent.ACTION_POWER_DISCONNECTED));
		pref.edit().putInt("MODE", 1).commit();
		assertEquals(ThiefActivity.class.getName(), send(Intent.ACTION_POWER_DISCONNECTED).getComponent().getClassName());
		// The receiver resets MODE to 0, so a second unplug opens nothing.
		assertEquals(0, pref.getInt("MODE", 1));
		assertNull(send(Intent.ACTION_POWER_DISCONNECTED));
	}
}
