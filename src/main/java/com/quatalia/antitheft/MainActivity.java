/*
 * On start, checks for a pattern stored under "pwd" and, if there is none, opens the create screen
 * for a result. A cancelled create closes the launcher, and an accepted one is saved. Button
 * clicks then arm a mode through arm, which writes MODE to the preferences file that the receivers
 * and services read, and posts a notification.
 */
package com.quatalia.antitheft;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.bratania.android.lockpattern.LockPatternActivity;

/**
 * Launcher: asks for a pattern when none is stored, then arms charger (MODE 1) or pocket (MODE 3)
 * protection or opens the settings.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	public static final int REQ_CREATE_PATTERN = 1;
	SharedPreferences pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.bt_charge).setOnClickListener(this);
		findViewById(R.id.bt_pocket).setOnClickListener(this);
		findViewById(R.id.bt_setting).setOnClickListener(this);
		pref = getSharedPreferences("ANTITHIE6FPREF8", MODE_PRIVATE);
		// NULL_STRING is both the default and the "no pattern" mark, so a missing key and a stored
		// NULL_STRING both start pattern creation.
		if (pref.getString("pwd", Constant.NULL_STRING).equals(Constant.NULL_STRING)) {
			Intent intent = new Intent(LockPatternActivity.ACTION_CREATE_PATTERN, null,
					this, LockPatternActivity.class);
			startActivityForResult(intent, REQ_CREATE_PATTERN);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQ_CREATE_PATTERN) {
			// No phone can be guarded without a pattern.
			if (resultCode != RESULT_OK) {
				finish();
				return;
			}
			char[] pattern = data.getCharArrayExtra(LockPatternActivity.EXTRA_PATTERN);
			// commit writes synchronously, so the pattern is stored before the launcher goes on.
			pref.edit().putString("pwd", String.valueOf(pattern)).commit();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_charge) {
			// Without power the user only gets a dialog, and MODE is left unchanged.
			if (Utilities.isPowerConnected(this))
				arm(this, 1, R.string.charge_on);
			else
				Utilities.showDialog(this, getString(R.string.app_name), getString(R.string.plug_first), null);
		} else if (v.getId() == R.id.bt_pocket) {
			Intent intent = new Intent(this, DetectPocketService.class);
			intent.setAction("FLOAT_BTN_SERVICE_START");
			startService(intent);
			arm(this, 3, R.string.pocket_on);
		} else {
			startActivity(new Intent(this, SettingAct.class));
		}
	}

	/** Stores the armed MODE and shows the notification that says so. */
	static void arm(Context cntx, int mode, int textId) {
		// commit, not apply, so MODE is written before the notification goes up.
		cntx.getSharedPreferences("ANTITHIE6FPREF8", Context.MODE_PRIVATE).edit().putInt("MODE", mode).commit();
		String text = cntx.getString(textId);
		// The same text is passed for both text arguments.
		Utilities.createNotification(
				(NotificationManager) cntx.getSystemService(Context.NOTIFICATION_SERVICE), text, text, cntx);
	}
}
