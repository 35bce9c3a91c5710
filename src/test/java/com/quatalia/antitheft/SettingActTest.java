/*
 * Opens SettingAct under Robolectric and checks that its spinners and switches show the stored or
 * default choices, that OK writes each choice to its preferences key, and that "modeSetting" shows
 * a single block. It also follows the reset flow, which compares the old pattern before creating a
 * new one. Finally, it checks that Utilities' wait tables match the labels shown in the spinners.
 */
package com.quatalia.antitheft;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.bratania.android.lockpattern.LockPatternActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActTest {

	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences pref = app.getSharedPreferences("ANTITHIE6FPREF8", Context.MODE_PRIVATE);

	SettingAct open(Intent intent) {
		return Robolectric.buildActivity(SettingAct.class, intent).setup().get();
	}

	static Spinner spinner(SettingAct settings, int id) {
		return (Spinner) settings.findViewById(id);
	}

	@Test
	public void showsStoredChoicesAndOkSavesThem() {
		// A null intent means no "modeSetting" extra, the case in which block 1 is visible.
		SettingAct settings = open(null);
		int[] ids = { R.id.spinnerSelectTypeKara, R.id.spinnerremiantime, R.id.spinner_motion_idetimetoaccess,
				R.id.spinner_motion_sensitivity };
		// The labels shown with empty preferences, one per spinner, in ids order.
		String[] shown = { app.getString(R.string.soundval_standard), "3", "20 " + app.getString(R.string.min_plu),
				app.getString(R.string.sensor_medium) };
		for (int i = 0; i < ids.length; i++)
			assertEquals(shown[i], ((TextView) spinner(settings, ids[i]).getSelectedView()).getText().toString());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.blocksetting1).getVisibility());
		// The sound spinner offers 3 choices.
		assertEquals(3, spinner(settings, R.id.spinnerSelectTypeKara).getCount());

		// Choosing position i + 1 gives the distinct values 1 to 4, so each key is checked against
		// its own spinner.
		for (int i = 0; i < ids.length; i++)
			spinner(settings, ids[i]).setSelection(i + 1);
		((Switch) settings.findViewById(R.id.switch_auto_charge)).setChecked(true);
		((Switch) settings.findViewById(R.id.switch_notifyplug)).setChecked(false);
		settings.findViewById(R.id.buttonSettingOk).performClick();
		assertEquals(1, pref.getInt("ALARM_POSITION", 0));
		assertEquals(2, pref.getInt("LISTWAIT", 0));
		assertEquals(3, pref.getInt("IDLE_POSITION", 0));
		assertEquals(4, pref.getInt("SENSE_POSITION", 0));
		assertTrue(pref.getBoolean("autoChargeSwitcher", false));
		// Both switches are stored, and autoMotionSwitcher, which this test does not touch, is
		// saved as false.
		assertEquals(false, pref.getBoolean("autoChargeNotify", true));
		assertEquals(false, pref.getBoolean("autoMotionSwitcher", true));
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void modeSettingShowsOneBlock() {
		for (int mode = 2; mode <= 3; mode++) {
			SettingAct settings = open(new Intent(app, SettingAct.class).putExtra("modeSetting", mode));
			int[] blocks = { R.id.blocksetting1, R.id.blocksetting2, R.id.blocksetting3 };
			for (int b = 0; b < 3; b++)
				assertEquals(b + 1 == mode ? View.VISIBLE : View.GONE, settings.findViewById(blocks[b]).getVisibility());
		}
	}

	@Test
	public void resetPatternComparesThenCreates() {
		pref.edit().putString("pwd", "1478").commit();
		SettingAct settings = open(null);
		settings.findViewById(R.id.bt_resetpattern).performClick();
		// The compare screen gets the stored "pwd" as its char array.
		Intent compare = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(LockPatternActivity.ACTION_COMPARE_PATTERN, compare.getAction());
		assertArrayEquals("1478".toCharArray(), compare.getCharArrayExtra(LockPatternActivity.EXTRA_PATTERN));
		// A failed compare shows the "Wrong pattern!" toast.
		shadowOf(settings).receiveResult(compare, LockPatternActivity.RESULT_FAILED, null);
		assertEquals("Wrong pattern!", ShadowToast.getTextOfLatestToast());

		// The same compare request, now accepted, leads to the create screen.
		shadowOf(settings).receiveResult(compare, Activity.RESULT_OK, null);
		Intent create = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(LockPatternActivity.ACTION_CREATE_PATTERN, create.getAction());
		shadowOf(settings).receiveResult(create, Activity.RESULT_OK,
				new Intent().putExtra(LockPatternActivity.EXTRA_PATTERN, "3698".toCharArray()));
		// The new pattern replaces the old one in "pwd".
		assertEquals("3698", pref.getString("pwd", ""));
	}

	/** SettingAct's rule: getCountDown follows the wait list, the idle wait (minutes) the idle list. */
	@Test
	public void waitsFollowTheSpinnerLists() {
		SettingAct settings = open(null);
		Spinner wait = spinner(settings, R.id.spinnerremiantime);
		Spinner idle = spinner(settings, R.id.spinner_motion_idetimetoaccess);
		for (int i = 0; i < wait.getCount(); i++)
			assertEquals(Integer.parseInt((String) wait.getItemAtPosition(i)), Utilities.getCountDown(i));
		for (int i = 0; i < idle.getCount(); i++) {
			String[] label = ((String) idle.getItemAtPosition(i)).split(" ");
			// A label is a number and a unit. A unit starting with the h_singular string counts 60
			// minutes per unit and any other unit 1, so 2 of those hour units mean 120 minutes.
			int minutes = Integer.parseInt(label[0]) * (label[1].startsWith(app.getString(R.string.h_singular)) ? 60 : 1);
			assertEquals(minutes, Utilities.getWaitingTimeForAutoLaunchToProtectModeMotion(i));
		}
		// Positions outside either list, on both sides, fall back to 50 for the countdown and 600
		// for the idle wait.
		assertEquals(50, Utilities.getCountDown(-1));
		assertEquals(50, Utilities.getCountDown(wait.getCount()));
		assertEquals(600, Utilities.getWaitingTimeForAutoLaunchToProtectModeMotion(-1));
		assertEquals(600, Utilities.getWaitingTimeForAutoLaunchToProtectModeMotion(idle.getCount()));
	}
}
