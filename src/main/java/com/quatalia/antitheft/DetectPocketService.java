/*
 * Watches the proximity sensor to notice the phone leaving a pocket. onCreate registers the
 * listener, and onStartCommand either posts a foreground notification or, on the stop action or a
 * null intent, tears the service down. Each near reading stamps startTime, and each far reading
 * schedules postOntime one second later. If the sensor still reads far by then, postOntime opens
 * the thief screen when MODE is 3, resets MODE, unregisters the listener and stops the service.
 */
package com.quatalia.antitheft;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class DetectPocketService extends Service implements SensorEventListener {
	private SensorManager sensorMan;
	private Sensor proximitySs;
	long startTime = 0;
	boolean state_far = false;

	@Override
	public void onCreate() {

		sensorMan = (SensorManager) getSystemService(SENSOR_SERVICE);
		proximitySs = sensorMan.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		sensorMan.registerListener(this, proximitySs,
				SensorManager.SENSOR_DELAY_NORMAL);

		super.onCreate();
		Log.v("create", "createxxx");
	}

	@Override
	public void onDestroy() {
		try {
			sensorMan.unregisterListener(this);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		if (intent != null) {
			if (intent.getAction().toString()
					.equals("FLOAT_BTN_SERVICE_START")) {

				Intent notificationIntent = new Intent(this,
						DetectPocketService.class);
				notificationIntent.putExtra("FLOAT_BTN_SERVICE_STOP", true);
				notificationIntent.setAction("FLOAT_BTN_SERVICE_STOP");

				PendingIntent pendingIntent = PendingIntent.getService(this, 0,
						notificationIntent, 0);
				Notification notification = new NotificationCompat.Builder(this)
						.setSmallIcon(R.drawable.ic_launcher)
						.setContentIntent(pendingIntent)
						.setContentTitle(getString(R.string.app_name))
						.setContentText("Pocket service is running!").build();
				// The notification's tap target re-sends this service with the stop action, so
				// tapping it reaches the branch below and ends the service.
				startForeground(86668, notification);
			} else if (intent.getAction().toString()
					.equals("FLOAT_BTN_SERVICE_STOP")) {
				stopForeground(true);
				stopSelf();
			}
		} else {
			// A null intent arrives when the system restarts the service after killing it; this
			// branch removes every notification of the app and ends the service.
			stopForeground(true);
			NotificationManager nManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			nManager.cancelAll();
			stopSelf();
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
			// Only an exact 0 counts as near; any other distance is treated as far.
			if (event.values[0] == 0) {
				// near
				state_far = false;
				startTime = System.currentTimeMillis();
				Log.v("proximity", "near");
			} else {
				state_far = true;
				Handler postDelay = new Handler();
				postDelay.postDelayed(postOntime, 1000);
				Log.v("proximity", "far");
			}
		}
	}

	Runnable postOntime = new Runnable() {
		public void run() {
			// Still far after the delay: the phone left the pocket
			if (state_far && startTime != 0) {
				// Reaching here needs at least one earlier near reading, which sets startTime, and
				// a far state that is still current when the delayed check runs.
				SharedPreferences pref = DetectPocketService.this
						.getSharedPreferences("ANTITHIE6FPREF8", MODE_PRIVATE);
				// MODE 3 is the only value that fires here, and resetting it to 0 first means one
				// arming gives one trigger.
				if (pref.getInt("MODE", 0) == 3) {
					pref.edit().putInt("MODE", 0).commit();
					Intent thiefIntent = new Intent(DetectPocketService.this,
							ThiefActivity.class);
					thiefIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					DetectPocketService.this.startActivity(thiefIntent);
				}
				try {
					sensorMan.unregisterListener(DetectPocketService.this);
				} catch (Exception e) {
				}
				DetectPocketService.this.stopSelf();
			}
		}
	};
}
