/*
 * Builds a 3x3 dot grid that records each touched dot as a char '1'..'9' and passes the finished
 * drawing to onPatternDrawn when the finger lifts. In create mode, onPatternDrawn keeps the first
 * drawing in mFirst until an equal second drawing arrives. In other modes it checks the drawing
 * against the char array in the intent and counts wrong tries. Both success paths end in
 * finishWithResultOk, which returns the pattern in EXTRA_PATTERN. The optional countdown runs on
 * mHandler, one tick per second, and stops once the activity is finishing.
 */
package com.bratania.android.lockpattern;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

/**
 * Pattern screen: ACTION_CREATE_PATTERN asks for a new pattern drawn twice, any other action
 * compares the drawn pattern against EXTRA_PATTERN. A pattern is the touched dots in order, as
 * the chars '1'..'9'. With the extra ALARM1122335 set to 1 it counts down and calls doAlarm at
 * zero.
 */
public class LockPatternActivity extends Activity {

	public static final String ACTION_CREATE_PATTERN = "com.bratania.android.lockpattern.ACTION_CREATE_PATTERN";
	public static final String ACTION_COMPARE_PATTERN = "com.bratania.android.lockpattern.ACTION_COMPARE_PATTERN";
	public static final String EXTRA_PATTERN = "com.bratania.android.lockpattern.EXTRA_PATTERN";
	/** Result code after MAX_TRIES wrong patterns. */
	public static final int RESULT_FAILED = 2;
	/**
	 * The number of wrong drawings allowed in compare mode: the first four only show lp_wrong, and
	 * the fifth ends the screen with RESULT_FAILED.
	 */
	static final int MAX_TRIES = 5;

	/** Seconds left before doAlarm. */
	public int countDown;
	/**
	 * The cancel button is the root's last child, after the message (child 0) and the grid (child
	 * 1); the tests use this order to find both.
	 */
	public View mFooter;
	TextView mMessage;
	/** While creating: the first drawing, waiting for its confirmation. */
	char[] mFirst;
	/**
	 * Counts wrong drawings in compare mode only, and is never reset while the screen lives.
	 */
	int mWrongTries = 0;
	final Handler mHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		mMessage = new TextView(this);
		mMessage.setText(isCreate() ? R.string.lp_draw_new : R.string.lp_draw);
		root.addView(mMessage);
		Grid grid = new Grid(this);
		// A height of 0 with weight 1 lets the grid take all the height that the message and the
		// button leave.
		root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		Button cancel = new Button(this);
		cancel.setText(android.R.string.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		mFooter = cancel;
		root.addView(mFooter);
		setContentView(root);
		// Focus goes to the grid so that key events reach it first.
		grid.requestFocus();
		if (getIntent().getIntExtra("ALARM1122335", 0) == 1) {
			// Without the "countdown" extra the field keeps its default of 0, so the first tick
			// calls doAlarm at once.
			countDown = getIntent().getIntExtra("countdown", countDown);
			// The first tick is posted rather than called, so it runs on the main looper after
			// onCreate returns.
			mHandler.post(countDownTick);
		}
	}

	final Runnable countDownTick = new Runnable() {
		@Override
		public void run() {
			// An accepted pattern has finished the screen: no alarm then.
			if (isFinishing())
				return;
			if (countDown > 0) {
				// Shows the value, then decrements it: starting from 2, the tick at 0 s shows 2,
				// the tick at 1 s shows 1, and the tick at 2 s calls doAlarm.
				mMessage.setText(getString(R.string.lp_countdown, countDown--));
				mHandler.postDelayed(this, 1000);
			} else {
				doAlarm();
			}
		}
	};

	boolean isCreate() {
		return ACTION_CREATE_PATTERN.equals(getIntent().getAction());
	}

	public void doAlarm() {
		mMessage.setText(R.string.lp_alarm);
	}

	public void finishWithResultOk(char[] pattern) {
		setResult(RESULT_OK, new Intent().putExtra(EXTRA_PATTERN, pattern));
		finish();
	}

	void onPatternDrawn(char[] pattern) {
		if (isCreate()) {
			// A too-short drawing leaves mFirst as it is, so during confirmation the screen still
			// waits for the same second drawing.
			if (pattern.length < 4) {
				mMessage.setText(R.string.lp_too_short);
			} else if (mFirst == null) {
				mFirst = pattern;
				mMessage.setText(R.string.lp_confirm);
			} else if (Arrays.equals(mFirst, pattern)) {
				finishWithResultOk(pattern);
			} else {
				// A mismatch drops the first drawing, so the next drawing starts over as a new
				// first drawing.
				mFirst = null;
				mMessage.setText(R.string.lp_mismatch);
			}
		} else if (Arrays.equals(getIntent().getCharArrayExtra(EXTRA_PATTERN), pattern)) {
			finishWithResultOk(pattern);
		} else if (++mWrongTries < MAX_TRIES) {
			mMessage.setText(R.string.lp_wrong);
		} else {
			setResult(RESULT_FAILED);
			finish();
		}
	}

	/** The 3x3 dots; a finger touching a dot adds it to the pattern, lifting ends the pattern. */
	class Grid extends MyView {
		/**
		 * Holds the dots of the current drawing in touch order, each at most once; each
		 * ACTION_DOWN clears it.
		 */
		final StringBuilder mPattern = new StringBuilder();
		final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		Grid(Context context) {
			super(context);
			setFocusable(true);
			setFocusableInTouchMode(true);
			mPaint.setStrokeWidth(8);
		}

		float centerX(int dot) {
			// The column is dot % 3, centred in its third: on a grid 300 pixels wide, dot 4 is at
			// (1 + 0.5) * 300 / 3 = 150.
			return (dot % 3 + 0.5f) * getWidth() / 3;
		}

		float centerY(int dot) {
			return (dot / 3 + 0.5f) * getHeight() / 3;
		}

		float radius() {
			// The radius is a ninth of the shorter side, so each circle spans at most two thirds
			// of its cell and no two circles overlap.
			return Math.min(getWidth(), getHeight()) / 9f;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			for (int dot = 0; dot < 9; dot++) {
				// Dots already in the drawing are drawn cyan, the rest gray.
				mPaint.setColor(mPattern.indexOf(String.valueOf((char) ('1' + dot))) < 0 ? Color.GRAY : Color.CYAN);
				canvas.drawCircle(centerX(dot), centerY(dot), radius(), mPaint);
			}
			mPaint.setColor(Color.CYAN);
			// Draws one line per consecutive pair, so a drawing of n dots has n - 1 lines.
			for (int i = 1; i < mPattern.length(); i++) {
				int from = mPattern.charAt(i - 1) - '1', to = mPattern.charAt(i) - '1';
				canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), mPaint);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// A new touch starts a new drawing.
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				mPattern.setLength(0);
			for (int dot = 0; dot < 9; dot++) {
				String c = String.valueOf((char) ('1' + dot));
				// Only the event's current point is checked; a dot is added when that point lies
				// inside its circle and the dot is not in the drawing yet.
				if (Math.hypot(event.getX() - centerX(dot), event.getY() - centerY(dot)) < radius()
						&& mPattern.indexOf(c) < 0)
					mPattern.append(c);
			}
			// A lift with no dot touched reports nothing.
			if (event.getAction() == MotionEvent.ACTION_UP && mPattern.length() > 0)
				onPatternDrawn(mPattern.toString().toCharArray());
			invalidate();
			// Returning true, including for ACTION_DOWN, keeps the view receiving the rest of the
			// gesture.
			return true;
		}
	}
}
