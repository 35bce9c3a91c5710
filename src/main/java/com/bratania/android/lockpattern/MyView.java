package com.bratania.android.lockpattern;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

public class MyView extends View {

	public MyView(Context context) {
		super(context);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back, Home and Menu go on to the default key handling, so the activity still gets
		// them.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Toast.makeText(getContext(), "backpress", Toast.LENGTH_LONG).show();
			return super.onKeyDown(keyCode, event);
		}

		else if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
			return super.onKeyDown(keyCode, event);
		}

		else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			return super.onKeyDown(keyCode, event);
		}

		else {
			return super.onKeyDown(keyCode, event);
		}

	}

}
