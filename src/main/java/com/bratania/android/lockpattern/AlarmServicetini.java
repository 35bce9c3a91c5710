/*
 * Plays a looping alarm sound in a started service. The sound is picked by an integer stored under
 * ALARM_POSITION in private shared preferences: 0 and 1 select one of two raw sounds, and any
 * other value stops the service at once. A FLOAT_BTN_SERVICE_START command moves the service to
 * the foreground with a notification whose tap sends FLOAT_BTN_SERVICE_STOP back to this same
 * service. A null intent also stops the service and cancels the app's notifications.
 */
package com.bratania.android.lockpattern;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import java.io.IOException;

public class AlarmServicetini extends Service {

    MediaPlayer player;
    SharedPreferences pref;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // The position is read only here, so a change to ALARM_POSITION takes effect only once the
        // service is created again.
        pref = getSharedPreferences("ANTITHIE6FPREF8", MODE_PRIVATE);
        if (pref.getInt("ALARM_POSITION",0) == 0) {
            player = MediaPlayer.create(this, R.raw.alertsound1);
            player.setLooping(true); // Set looping
            try {
                player.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            player.start();
        }
        else if (pref.getInt("ALARM_POSITION",0) == 1) {
            player = MediaPlayer.create(this, R.raw.alarmsound2);
            player.setLooping(true); // Set looping
            try {
                player.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            player.start();
        }
        else {
            // Leaving player null here is what the null check in onDestroy relies on.
            stopSelf();
        }
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        try {
            // Player is null when the stored position matched no sound; exceptions from stop and
            // release are ignored so teardown always reaches super.
            if (player != null) {
                player.stop();
                player.release();
            }
        }catch (Exception cc){}
        super.onDestroy();
    }

    @SuppressWarnings("deprecation")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {

            // getAction is dereferenced directly: every caller sends START or STOP.
            if (intent.getAction().toString().equals(
                    "FLOAT_BTN_SERVICE_START")) {
                Intent notificationIntent = new Intent(this, AlarmServicetini.class);
                notificationIntent.putExtra("FLOAT_BTN_SERVICE_STOP", true);
                // The stop branch below matches on this action; the extra is not read anywhere in
                // this class.
                notificationIntent.setAction("FLOAT_BTN_SERVICE_STOP");

                PendingIntent pendingIntent = PendingIntent.getService(this,
                        0, notificationIntent, 0);

                // The notification id is fixed, so a repeated START replaces the same foreground
                // notification instead of adding another.
                startForeground(86668, new NotificationCompat.Builder(this)
                        .setContentIntent(pendingIntent)
                        .setContentTitle("Antitheft")
                        .setContentText("Alert service is running!")
                        .build());

            } else if (intent.getAction().toString()
                    .equals("FLOAT_BTN_SERVICE_STOP")) {
                stopForeground(true);
                stopSelf();
            }
        } else {
            // The system may restart the service with a null intent, and this branch tears it down
            // in that case.
            stopForeground(true);
            NotificationManager nManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nManager.cancelAll();
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

}
