/*
 * Restarts the app-lock service after boot or on a forced-start broadcast, sending it an
 * ACTION_START extra, but only when the "applockon" preference is set.
 */
package com.quatalia.antitheft;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootComplete extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.v("restart", "1111111111");
		if (intent.getAction().toString().equals("android.intent.action.BOOT_COMPLETED") || intent.getAction().toString().equals("com.quatalia.antitheft.forcestartserviceapplock")) {
			Log.v("restart", "2222222");
			// The flag defaults to false, so nothing starts until app-lock has been switched on.
			if(context.getSharedPreferences("ANTITHIE6FPREF8", Context.MODE_PRIVATE).getBoolean("applockon", false)){
				Log.v("restart", "3333333333");
				Intent postIntent=new Intent(context, ApplockService.class);
				postIntent.putExtra("ACTION", "ACTION_START");
				context.startService(postIntent);
			}
		}
	}
}
