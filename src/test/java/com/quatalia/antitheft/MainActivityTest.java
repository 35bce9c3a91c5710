/*
 * Builds MainActivity under Robolectric and checks its first-start pattern flow and its three
 * buttons through the shared preferences, the started activities and services, and the posted
 * notification. start stores a pattern first, so every test that uses it skips the create prompt.
 */
package com.quatalia.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;

import com.bratania.android.lockpattern.LockPatternActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences pref = app.getSharedPreferences("ANTITHIE6FPREF8", Context.MODE_PRIVATE);

	MainActivity start() {
		// A stored pattern keeps onCreate from opening the create screen.
		pref.edit().putString("pwd", "1478").commit();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	String notification() {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Reads the content text of notification 8974417, where arm's text is expected.
		return shadowOf(shadowOf(manager).getNotification(8974417)).getContentText().toString();
	}

	@Test
	public void firstStartAsksForPatternAndStoresIt() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With no stored pattern, onCreate started the create screen for a result.
		Intent create = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(LockPatternActivity.ACTION_CREATE_PATTERN, create.getAction());
		shadowOf(main).receiveResult(create, Activity.RESULT_OK,
				new Intent().putExtra(LockPatternActivity.EXTRA_PATTERN, "3578".toCharArray()));
		// The returned char array is stored as the string "3578".
		assertEquals("3578", pref.getString("pwd", ""));

		shadowOf(app).clearNextStartedActivities();
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With the pattern stored, a second launch starts nothing.
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void chargerButtonArmsOnlyWithPower() {
		MainActivity main = start();
		// The sticky battery broadcast drives Utilities.isPowerConnected here: plugged 0 counts as
		// no power.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 0));
		main.findViewById(R.id.bt_charge).performClick();
		// Without power, the click only shows the plug_first dialog.
		assertEquals(0, pref.getInt("MODE", 0));
		assertEquals(app.getString(R.string.plug_first), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
		// With AC plugged in, the click arms MODE 1 and posts charge_on.
		main.findViewById(R.id.bt_charge).performClick();
		assertEquals(1, pref.getInt("MODE", 0));
		assertEquals(app.getString(R.string.charge_on), notification());
	}

	@Test
	public void pocketButtonStartsServiceAndArms() {
		start().findViewById(R.id.bt_pocket).performClick();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(DetectPocketService.class.getName(), service.getComponent().getClassName());
		// The service gets the start action, and MODE 3 is stored and announced.
		assertEquals("FLOAT_BTN_SERVICE_START", service.getAction());
		assertEquals(3, pref.getInt("MODE", 0));
		assertEquals(app.getString(R.string.pocket_on), notification());
	}

	@Test
	public void settingsButtonOpensSettings() {
		MainActivity main = start();
		main.findViewById(R.id.bt_setting).performClick();
		assertEquals(SettingAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cancelledFirstPatternFinishes() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A cancelled create result closes the launcher.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertTrue(main.isFinishing());
	}
}
