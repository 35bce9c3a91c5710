/*
 * Blocks the phone behind the stored unlock pattern. On creation it removes the notification
 * posted by Utilities.createNotification and builds a compare-pattern intent for
 * LockPatternActivityX. That intent carries the stored pattern and a countdown taken from the
 * "LISTWAIT" position. onActivityResult relaunches the same intent after a cancel, a failed match
 * or result code 3, and finishes only on RESULT_OK. The intent is kept in a field so every
 * relaunch reuses identical extras.
 */
package com.quatalia.antitheft;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.bratania.android.lockpattern.LockPatternActivity;

public class ThiefActivity extends Activity {

	public static final int REQ_ENTER_PATTERN = 2;
	SharedPreferences pref;
	Intent intent;
	int type = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Bundle extras = getIntent().getExtras();
			if (extras.getInt("TYPE") == 1)
				type = 1;
		} catch (Exception e) {
		}
		setContentView(R.layout.activity_thief);
		try {
			NotificationManager notifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// This is the same id that Utilities.createNotification posts under.
			notifyManager.cancel(8974417);
		} catch (Exception e) {
		}
		pref = getSharedPreferences("ANTITHIE6FPREF8", MODE_PRIVATE);
		intent = new Intent(
				LockPatternActivity.ACTION_COMPARE_PATTERN, null,
				this, LockPatternActivityX.class);
		char[] pwd = pref.getString("pwd", Constant.NULL_STRING).toCharArray();
		// The fallback of 3 equals getCountDown of the default wait position 1.
		int countDown = 3;
		try {
			// A stored position of 4 gives a countdown of 7. If the lookup throws, the fallback
			// above stays in place.
			countDown = Utilities.getCountDown(getSharedPreferences("ANTITHIE6FPREF8", MODE_PRIVATE).getInt("LISTWAIT", 1));
		} catch (Exception e) {
		}
		intent.putExtra("countdown", countDown);
		intent.putExtra(LockPatternActivity.EXTRA_PATTERN, pwd);
		intent.putExtra("ALARM1122335", 1);
		startActivityForResult(intent, REQ_ENTER_PATTERN);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code not listed below leaves this activity open without showing the pattern
		// screen again.
		switch (requestCode) {
			case REQ_ENTER_PATTERN:
				// Keep asking for the pattern until it is entered correctly
				switch (resultCode) {
					case RESULT_OK:
						finish();
						break;
					case RESULT_CANCELED:
						startActivityForResult(intent, REQ_ENTER_PATTERN);
						break;
					case LockPatternActivity.RESULT_FAILED:
						startActivityForResult(intent, REQ_ENTER_PATTERN);
						break;
					case 3:
						startActivityForResult(intent, REQ_ENTER_PATTERN);
						break;
				}
				break;
		}
	}

}
