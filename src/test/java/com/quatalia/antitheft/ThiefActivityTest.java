/*
 * Runs the thief flow under Robolectric: ThiefActivity opens LockPatternActivityX for a result,
 * and its countdown starts AlarmServicetini. The right pattern then stops the alarm and closes the
 * thief screen. Before each test, the sound files are registered with ShadowMediaPlayer, and the
 * preferences hold a pattern, the first wait and alarm position 1.
 */
package com.quatalia.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import com.bratania.android.lockpattern.AlarmServicetini;
import com.bratania.android.lockpattern.LockPatternActivity;
import com.bratania.android.lockpattern.LockPatternActivityTest;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ThiefActivityTest {

	Application app = RuntimeEnvironment.getApplication();
	AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

	@Before
	public void setUp() {
		for (int raw : new int[] { R.raw.alertsound1, R.raw.alarmsound2 })
			ShadowMediaPlayer.addMediaInfo(sound(raw), new ShadowMediaPlayer.MediaInfo(1000, 0));
		app.getSharedPreferences("ANTITHIE6FPREF8", Context.MODE_PRIVATE).edit().putString("pwd", "1478").putInt("LISTWAIT", 0)
				.putInt("ALARM_POSITION", 1).commit();
	}

	DataSource sound(int raw) {
		// Builds the android.resource URI form used for a raw resource, so getDataSource can be
		// compared with it.
		return DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + raw);
	}

	static AlarmServicetini runAlarm(Intent intent) {
		// Runs create, then startCommand, as the system runs a started service.
		return Robolectric.buildService(AlarmServicetini.class, intent).create().startCommand(0, 1).get();
	}

	@Test
	public void alarmSoundsAfterCountdownAndRightPatternStopsIt() {
		// Volume 2 lets the test see the alarm raise it and the right pattern restore it.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
		ThiefActivity thief = Robolectric.buildActivity(ThiefActivity.class).setup().get();
		Intent prompt = shadowOf(thief).getNextStartedActivityForResult().intent;
		assertEquals(LockPatternActivityX.class.getName(), prompt.getComponent().getClassName());
		// The prompt carries the countdown for LISTWAIT 0.
		assertEquals(Utilities.getCountDown(0), prompt.getIntExtra("countdown", 0));

		LockPatternActivityX screen = Robolectric.buildActivity(LockPatternActivityX.class, prompt).setup().get();
		// No alarm starts during the countdown.
		assertNull(shadowOf(app).getNextStartedService());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent alarm = shadowOf(app).getNextStartedService();
		assertEquals(AlarmServicetini.class.getName(), alarm.getComponent().getClassName());
		// The alarm has raised the music stream to its maximum.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		AlarmServicetini service = runAlarm(alarm);
		assertNotNull(shadowOf(service).getLastForegroundNotification());
		// The player field is read by reflection; with ALARM_POSITION 1 it plays alarmsound2.
		ShadowMediaPlayer player = Shadow.extract(ReflectionHelpers.getField(service, "player"));
		assertTrue(player.isReallyPlaying());
		assertEquals(sound(R.raw.alarmsound2), player.getDataSource());

		// Drawing the stored pattern stops the alarm service and puts the volume back to 2.
		LockPatternActivityTest.draw(screen, "1478");
		assertEquals(alarm.getComponent(), shadowOf(app).getNextStoppedService().getComponent());
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// The thief screen gets the prompt's own result, OK with the pattern, and closes.
		shadowOf(thief).receiveResult(prompt, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
		assertTrue(thief.isFinishing());
	}

	@Test
	public void alarmPositionTwoPlaysNothing() {
		app.getSharedPreferences("ANTITHIE6FPREF8", Context.MODE_PRIVATE).edit().putInt("ALARM_POSITION", 2).commit();
		AlarmServicetini service = runAlarm(new Intent(app, AlarmServicetini.class).setAction("FLOAT_BTN_SERVICE_START"));
		// Position 2 creates no player, and the service stops itself.
		assertNull(ReflectionHelpers.getField(service, "player"));
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void failureReopensPrompt() {
		ThiefActivity thief = Robolectric.buildActivity(ThiefActivity.class).setup().get();
		Intent prompt = shadowOf(thief).getNextStartedActivityForResult().intent;
		// A failed prompt leaves the thief screen open and starts the same prompt again.
		shadowOf(thief).receiveResult(prompt, LockPatternActivity.RESULT_FAILED, null);
		assertFalse(thief.isFinishing());
		assertEquals(prompt, shadowOf(thief).getNextStartedActivityForResult().intent);
	}
}
