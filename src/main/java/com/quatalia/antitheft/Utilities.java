/*
 * Static helpers shared by the activities: a notification that opens MainActivity, yes/no and
 * single-button dialogs, a plugged-in check, and two tables that turn spinner positions into
 * numbers. The tables must follow the order of the matching lists in SettingAct, because only the
 * position is stored.
 */
package com.quatalia.antitheft;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.support.v4.app.NotificationCompat;

public class Utilities {
	public static String CONTEXT_NAME="CONTEXTAABBCC999";
	public static void createNotification(NotificationManager notifyManager, String hourToStop, String sticker,
			Context cntx){
		// ThiefActivity cancels this same id, and posting again with it replaces the earlier
		// notification.
		int id = 8974417;
		Intent notificationIntent = new Intent(cntx, MainActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(cntx,
				145, notificationIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				cntx.getApplicationContext());
		mBuilder.setContentIntent(contentIntent);
		mBuilder.setContentTitle(cntx.getString(R.string.app_name));
		mBuilder.setContentText(hourToStop);
		mBuilder.setAutoCancel(true);
		mBuilder.setSmallIcon(R.drawable.ic_launcher);
		mBuilder.setTicker(sticker);
		// Zero max with indeterminate false means no progress bar is drawn.
		mBuilder.setProgress(0, 0, false);
		notifyManager.notify(id, mBuilder.build());
	}
	public static void showConfirmDialog(Context cntx,String title,String msg,DialogInterface.OnClickListener listener,DialogInterface.OnClickListener cancelListener){
		AlertDialog.Builder dialog = new AlertDialog.Builder(cntx);
		dialog.setTitle(title);
		dialog.setMessage(msg);
		dialog.setPositiveButton(android.R.string.yes, listener);
		// With a null cancelListener, the No button only dismisses the dialog.
		if(cancelListener==null)
		dialog.setNegativeButton(android.R.string.no,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
										int which) {
						dialog.dismiss();
					}
				});
		else dialog.setNegativeButton(android.R.string.no,
				cancelListener);
		dialog.show();
	}
	public static void showDialog(Context cntx,String title,String msg,DialogInterface.OnClickListener listener){
		AlertDialog.Builder dialog = new AlertDialog.Builder(cntx);
		dialog.setTitle(title);
		dialog.setMessage(msg);
		dialog.setPositiveButton(android.R.string.yes,listener);
		dialog.show();
	}
	public static boolean isPowerConnected(Context context){
		// Read the sticky battery broadcast to get the plugged state
		Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// If the extra is missing, -1 is returned and the check is false. Wireless charging is
		// also reported as false, because only USB and AC count.
		int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED,-1);
		boolean isCharging = status == BatteryManager.BATTERY_PLUGGED_USB ||status == BatteryManager.BATTERY_PLUGGED_AC;
	    return isCharging;
	}
	/**
	 * Converts a position in SettingAct's idle list by index. Position 0 returns 1 early and
	 * position 8 returns 120. Every other value, including negatives, falls through to 600.
	 */
	public static int getWaitingTimeForAutoLaunchToProtectModeMotion(int pos){
	    int seconds=1;
		if(pos==0)return seconds;
		else if(pos==1)seconds=3;
		else if(pos==2)seconds=5;
		else if(pos==3)seconds=10;
		else if(pos==4)seconds=15;
		else if(pos==5)seconds=20;
		else if(pos==6)seconds=30;
		else if(pos==7)seconds=60;
		else if(pos==8)seconds=2*60;
		else if(pos==9)seconds=5*60;
		else seconds=10*60;
		return seconds;
	}
	// Maps a position of the waiting-time list to its value
	public static int getCountDown(int listWPos){
		int seconds=2;
		if(listWPos==0)return seconds;
		else if(listWPos==1)seconds=3;
		else if(listWPos==2)seconds=4;
		else if(listWPos==3)seconds=5;
		else if(listWPos==4)seconds=7;
		else if(listWPos==5)seconds=10;
		else if(listWPos==6)seconds=15;
		else if(listWPos==7)seconds=20;
		else if(listWPos==8)seconds=30;
		else if(listWPos==9)seconds=40;
		else seconds=50;
		return seconds;
	}
}
