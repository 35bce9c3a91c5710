/*
 * Reacts to charger plug and unplug broadcasts through a shared preference MODE. Plugging in sets
 * MODE to 1 when auto-arming is on, or otherwise shows the alert dialog if notifications are
 * enabled. Unplugging while MODE is 1 resets it and opens the thief screen.
 */
package com.quatalia.antitheft;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class ChargePlugUnPlugRec extends BroadcastReceiver {

	SharedPreferences pref;

	@Override
	public void onReceive(Context context, Intent intent) {
		pref = context.getSharedPreferences("ANTITHIE6FPREF8", Context.MODE_PRIVATE);
		Log.v("action", intent.getAction().toString());
		if (intent.getAction().toString().equals("android.intent.action.ACTION_POWER_CONNECTED")) {
			if (pref.getBoolean("autoChargeSwitcher", false)) {
				// commit() writes synchronously, so the value is stored before the receiver
				// returns.
				pref.edit().putInt("MODE", 1).commit();
			} else if (pref.getBoolean("autoChargeNotify", true)) {
				Intent alertRunIntent = new Intent(context, AlertDialogActivity.class);
				alertRunIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(alertRunIntent);
			}
		}
		if (intent.getAction().toString().equals("android.intent.action.ACTION_POWER_DISCONNECTED")) {
			if (pref.getInt("MODE", 0) == 1) {
				pref.edit().putInt("MODE", 0).commit();

				Intent thiefIntent = new Intent(context, ThiefActivity.class);
				thiefIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(thiefIntent);
			}
		}
	}
}
