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
		// Back, Home and Menu skip onKeyDown and go straight to dispatchKeyEvent of the
		// superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Toast.makeText(getContext(), "backpress", 1).show();
			return super.dispatchKeyEvent(event);
		}

		else if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
			return super.dispatchKeyEvent(event);
		}

		else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			return super.dispatchKeyEvent(event);
		}

		else {
			return super.onKeyDown(keyCode, event);
		}

	}

}
