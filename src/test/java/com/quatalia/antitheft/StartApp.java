package com.quatalia.antitheft;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric, its host here, as the launcher does, and prints what the screen
 * shows, then the screen that it opens first, if any. Not a test: run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		print(main);
		Intent next = shadowOf(main).getNextStartedActivity();
		if (next != null)
			print(Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next)
					.setup().get());
	}

	static void print(Activity screen) {
		System.out.println(screen.getClass().getSimpleName() + ": " + shadowOf(screen.getWindow().getDecorView()).innerText());
	}
}
