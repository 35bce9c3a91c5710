package com.quatalia.antitheft;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

/**
 * Started by BootComplete while "applockon" is true: the extra ACTION=ACTION_START keeps it in the
 * foreground and restarted by the system; any other intent, or a null one, stops it.
 */
public class ApplockService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && "ACTION_START".equals(intent.getStringExtra("ACTION"))) {
			startForeground(86669, new NotificationCompat.Builder(this)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(getString(R.string.app_name))
					.setContentText(getString(R.string.applock_on)).build());
			return START_STICKY;
		}
		stopForeground(true);
		stopSelf();
		return START_NOT_STICKY;
	}
}
