/*
 * Extends the pattern lock screen into an alarm. When the base class calls doAlarm before the
 * right pattern is entered, this starts an alarm service, raises the music volume to maximum and
 * starts a thread that cycles the background red, blue and yellow every 400 ms while blinking the
 * camera torch. Entering the right pattern stops the service, releases the camera, interrupts the
 * thread and restores the volume saved in onCreate. Back presses are ignored.
 */
package com.quatalia.antitheft;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.bratania.android.lockpattern.AlarmServicetini;
import com.bratania.android.lockpattern.LockPatternActivity;

public class LockPatternActivityX extends LockPatternActivity {

	Camera cam;
	Camera.Parameters cameraParams;
	Thread flashThread;

	// Sound

	AudioManager mAudioManager;

	boolean change = true;
	Intent alarmIntent;

	@Override
	public void doAlarm() {
		// isOk turns true once the right pattern is entered, so later alarm calls do nothing.
		if (!isOk) {
			alarmIntent = new Intent(this, AlarmServicetini.class);
			alarmIntent.setAction("FLOAT_BTN_SERVICE_START");
			startService(alarmIntent);
			try {
				mAudioManager
						.setStreamVolume(
								AudioManager.STREAM_MUSIC,
								mAudioManager
										.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
								0); // Set the volume to max

			} catch (Exception e) {
			}
			// The camera stays open for the whole alarm; it is released when the flash thread is
			// interrupted or when finishWithResultOk runs.
			cam = Camera.open();
			cameraParams = cam.getParameters();

			flashThread = new Thread() {
				int color = R.color.red;

				@Override
				public void run() {
					try {
						change = true;
						while (change) {
							if (Thread.interrupted()) {
								return;
							}
							// Views may only change on the main thread, so each step is posted
							// there; color records which step comes next.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									
									View root = mFooter.getRootView();
									
									// Three-step cycle: red turns the torch on, blue reasserts
									// maximum volume, and yellow turns the torch off, so the torch
									// is on for 800 ms and off for 400 ms.
									if (color == R.color.red) {
										root.setBackgroundColor(LockPatternActivityX.this.getResources().getColor(R.color.red));
										color = R.color.blue;
										try {
											cameraParams
													.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
											cam.setParameters(cameraParams);
										} catch (Exception e) {
										}
									} else if (color == R.color.blue) {
										root.setBackgroundColor(LockPatternActivityX.this.getResources().getColor(R.color.blue));
										color = R.color.yellow;

										try {
											
											mAudioManager
													.setStreamVolume(
															AudioManager.STREAM_MUSIC,mAudioManager
																	.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
															0); // Set the volume to max
										} catch (Exception e) {
										}

									}else{
										root.setBackgroundColor(LockPatternActivityX.this.getResources().getColor(R.color.yellow));
										color = R.color.red;
										try {
											cameraParams
													.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
											cam.setParameters(cameraParams);
										} catch (Exception e) {
										}
									}
								}
							});
							// flashThread.interrupt() makes this sleep throw InterruptedException,
							// which leads to the catch that releases the camera.
							Thread.sleep(400);
						}
					} catch (InterruptedException e) {
						// ok, exit.
						Thread.currentThread().interrupt();
						try {
							cam.release();
						} catch (Exception e2) {
						}
					} catch (Exception e) {
						Thread.currentThread().interrupt();
						try {
							cam.release();
						} catch (Exception e2) {
						}
					}
					super.run();
				}
			};
			flashThread.start();
			super.doAlarm();
		}
	}

	@Override
	public void finishWithResultOk(char[] pattern) {
		isOk = true;

		try {
			// Stopping uses the same intent that started the alarm service in doAlarm.
			stopService(alarmIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Flash off
		try {
			cam.release();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			flashThread.interrupt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sound
		try {
			// origionalVolume is the music volume read in onCreate, before doAlarm raised it.
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					origionalVolume, 0); // Set the volume back to it's original
											// value
		} catch (Exception e) {
		}

		super.finishWithResultOk(pattern);
		

	}

	boolean isOk = false;
	int origionalVolume = 0;

	/**
	 * Left empty so the back button cannot close the lock screen.
	 */
	@Override
	public void onBackPressed() {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			// The wait setting defaults to 1 when unset; if getCountDown throws, the countdown falls back
			// to 3.
			countDown = Utilities.getCountDown(getSharedPreferences("ANTITHIE6FPREF8",
					MODE_PRIVATE).getInt("LISTWAIT", 1));
		} catch (Exception e) {
			countDown = 3;
		}
		try {
			// These flags turn the screen on, show the activity over the keyguard and keep the
			// screen on.
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (Exception e) {
		}

		// Sound
		try {
			mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			origionalVolume = mAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
		} catch (Exception e) {


			e.printStackTrace();
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStop() {
	
		super.onStop();
	}
}
