/*
 * Drives LockPatternActivity with real touch events on its grid, computing each dot's centre with
 * the same formula as Grid. Each test reads the message view to check which step the screen
 * reached. The tests cover creating and confirming a pattern, comparing it, the five-try limit,
 * the countdown that runs only with the alarm extra, and a Back key on the focused grid. draw is
 * public because ThiefActivityTest reuses it on a subclass screen.
 */
package com.bratania.android.lockpattern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockPatternActivityTest {

	/** Draws the dots ('1'..'9') on the screen's grid with the finger, as a user does. */
	public static void draw(LockPatternActivity activity, String dots) {
		View grid = grid(activity);
		long time = SystemClock.uptimeMillis();
		for (int i = 0; i < dots.length(); i++) {
			int dot = dots.charAt(i) - '1';
			// These are Grid's centres: on a 300 by 300 grid, dot '5' (index 4) lands at (150,
			// 150), inside its circle of radius 33.3.
			float x = (dot % 3 + 0.5f) * grid.getWidth() / 3, y = (dot / 3 + 0.5f) * grid.getHeight() / 3;
			// The first dot starts the gesture, which clears any earlier drawing; later dots are
			// sent as moves.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			grid.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
			// The lift at the last dot ends the drawing; a one-dot string sends a down and then an
			// up.
			if (i == dots.length() - 1)
				grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
		}
	}

	static View grid(LockPatternActivity activity) {
		// Takes child 1 of the root, relying on the message, grid, footer order built in onCreate.
		return ((ViewGroup) activity.mFooter.getParent()).getChildAt(1);
	}

	static LockPatternActivity open(Intent intent) {
		// setup takes the activity from create to visible, so the grid is laid out and has a size
		// before draw reads it.
		return Robolectric.buildActivity(LockPatternActivity.class, intent).setup().get();
	}

	static Intent compare(String pattern) {
		return new Intent(LockPatternActivity.ACTION_COMPARE_PATTERN).putExtra(LockPatternActivity.EXTRA_PATTERN,
				pattern.toCharArray());
	}

	static String message(LockPatternActivity activity) {
		return ((TextView) ((ViewGroup) activity.mFooter.getParent()).getChildAt(0)).getText().toString();
	}

	@Test
	public void createsPatternDrawnTwiceThenComparesIt() {
		LockPatternActivity create = open(new Intent(LockPatternActivity.ACTION_CREATE_PATTERN));
		// Three dots are too short and leave no first drawing.
		draw(create, "123");
		assertEquals(create.getString(R.string.lp_too_short), message(create));
		draw(create, "1478");
		// A different second drawing resets the first one, so the next "1478" is again only a
		// first drawing.
		draw(create, "1475");
		assertEquals(create.getString(R.string.lp_mismatch), message(create));
		draw(create, "1478");
		assertFalse(create.isFinishing());
		draw(create, "1478");
		assertTrue(create.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
		char[] pattern = shadowOf(create).getResultIntent().getCharArrayExtra(LockPatternActivity.EXTRA_PATTERN);
		assertArrayEquals("1478".toCharArray(), pattern);

		LockPatternActivity check = open(compare(String.valueOf(pattern)));
		draw(check, "1475");
		assertEquals(check.getString(R.string.lp_wrong), message(check));
		assertFalse(check.isFinishing());
		draw(check, "1478");
		assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
		assertTrue(check.isFinishing());
	}

	@Test
	public void fiveWrongTriesFinishWithResult2() {
		LockPatternActivity check = open(compare("1478"));
		// Four wrong tries keep the screen open; the fifth reaches MAX_TRIES.
		for (int i = 0; i < 4; i++)
			draw(check, "9632");
		assertFalse(check.isFinishing());
		draw(check, "9632");
		assertTrue(check.isFinishing());
		assertEquals(LockPatternActivity.RESULT_FAILED, shadowOf(check).getResultCode());
	}

	@Test
	public void countdownCallsDoAlarmOnlyWhenAsked() {
		// The same countdown without the alarm extra, so this screen's message must stay lp_draw.
		LockPatternActivity plain = open(compare("1478").putExtra("countdown", 2));
		LockPatternActivity alarm = open(compare("1478").putExtra("countdown", 2).putExtra("ALARM1122335", 1));
		// The first tick has already run by the time setup returns, so it shows 2.
		assertEquals(alarm.getString(R.string.lp_countdown, 2), message(alarm));
		// The tick at 1 s shows 1, and the tick at 2 s reaches zero and calls doAlarm.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(alarm.getString(R.string.lp_alarm), message(alarm));
		assertEquals(plain.getString(R.string.lp_draw), message(plain));
	}

	@Test
	public void backOnGridToastsAndGoesOn() {
		LockPatternActivity check = open(compare("1478"));
		View grid = grid(check);
		assertTrue(grid.hasFocus());
		// The grid does not consume Back, and a "backpress" toast appears.
		assertFalse(grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("backpress", ShadowToast.getTextOfLatestToast());
	}
}
