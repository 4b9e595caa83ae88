/*
 * Routes keypad clicks, long presses on the delete key and hardware key events from the calculator
 * screen to Logic and ConsumeActivity. setHandler must be called before any event arrives, because
 * every handler dereferences mHandler or mCalculator. onClick inserts each digit or dot using its
 * button label and inserts fixed symbols for the operators. The confirm key either evaluates the
 * expression or starts payment, depending on ConsumeActivity's flags. onKey consumes navigation
 * and enter keys and acts only when the key is released, and it lets every other key through.
 */
package com.ixrirel.boxpay.qpos.controllers.consume.calculator;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.ixrirel.boxpay.model.base.pub.utility.AudioUtil;
import com.ixrirel.boxpay.qpos.R;

/** Handle button clicks */
class EventListener implements View.OnKeyListener, View.OnClickListener, View.OnLongClickListener {
	ConsumeActivity mCalculator;
	/** Handler for events. */
	Logic mHandler;
	private boolean hasExec = false;
	PanelSwitcher mPanelSwitcher;

	/**
	 * Attach the handler, panel switcher and calculator
	 * 
	 * @param handler
	 * @param panelSwitcher
	 * @param calculator
	 * @param audio
	 */
	void setHandler(Logic handler, PanelSwitcher panelSwitcher, ConsumeActivity calculator, AudioUtil audio) {
		mHandler = handler;
		mPanelSwitcher = panelSwitcher;
		mCalculator = calculator;
	}

	/** {@inheritDoc} */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The label is read before the switch, so a digit inserts whatever text its button shows.
		// Every view passed here must be a Button or this cast throws.
		String exp = ((Button) v).getText().toString();
		switch (id) {
		case R.id.digit0:
		case R.id.digit1:
		case R.id.digit2:
		case R.id.digit3:
		case R.id.digit4:
		case R.id.digit5:
		case R.id.digit6:
		case R.id.digit7:
		case R.id.digit8:
		case R.id.digit9:
		case R.id.dot:
			mHandler.insert(exp);
			break;
		case R.id.mul:
			// Operators are inserted as fixed symbols, "×" and the Unicode minus sign "−", not a
			// hyphen, whatever the button shows.
			mHandler.insert("×");
			break;
		case R.id.minus:
			mHandler.insert("−");
			break;
		case R.id.plus:
			mHandler.insert("+");
			break;
		case R.id.del:
			mHandler.onDelete();
			break;
		case R.id.equal:
			// With isClick false the press does nothing. With isEqual true the expression is
			// evaluated and the key switches to its OK state, so the next press calls
			// GoSwiperCard.
			if (mCalculator.isClick()) {
				if (mCalculator.isEqual()) {
					mHandler.onEnter();
					hasExec = true;
					mCalculator.EqualOk();
				} else {
					mCalculator.GoSwiperCard();
				}
			}
			break;
		default:
			break;
		}

	}

	/** {@inheritDoc} */
	@Override
	public boolean onLongClick(View v) {
		final int id = v.getId();
		System.out.println("long click id:" + id);
		// A long press on delete clears all input. Returning true consumes the long press, so no
		// click follows it.
		if (id == R.id.del) {
			mHandler.onClear();
			return true;
		}
		return false;
	}

	/**
	 * getMatch returns the character from this array that the key can produce with the current
	 * meta state, or 0 if it cannot produce one.
	 */
	private static final char[] EQUAL = { '=' };

	/* implements View.OnKeyListener */
	/** {@inheritDoc} */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// If user is navigating out of the view, do not eat the event
		final int action = event.getAction();
		boolean eatEvent = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// Logic decides whether a left or right move is consumed, and its answer is returned
			// directly.
			return mHandler.eatHorizontalMove(keyCode == KeyEvent.KEYCODE_DPAD_LEFT);
		default:
			// Ignore
		}
		// An ACTION_MULTIPLE event with KEYCODE_UNKNOWN carries a character string. It stays eaten
		// because eatEvent is still true.
		if (action == KeyEvent.ACTION_MULTIPLE && keyCode == KeyEvent.KEYCODE_UNKNOWN) {
			// Multiple-character events are eaten without further handling

		} else if (event.getMatch(EQUAL, event.getMetaState()) == '=') {
			// The key-down event is also consumed but does nothing, so each press triggers onEnter
			// exactly once, on release.
			if (action == KeyEvent.ACTION_UP) {
				mHandler.onEnter();
			}
		} else {
			switch (keyCode) {
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_UP:
					if (action == KeyEvent.ACTION_UP) {
						mHandler.onUp();
					}
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					if (action == KeyEvent.ACTION_UP) {
						mHandler.onDown();
					}
					break;
				case KeyEvent.KEYCODE_ENTER:
				case KeyEvent.KEYCODE_DPAD_CENTER:
					if (action == KeyEvent.ACTION_UP) {
						mHandler.onEnter();
					}
					break;
				}
				break;
			default:
				// Returning false for other keys lets the view apply its default handling to them.
				eatEvent = false;
				break;
			}
		}
		return eatEvent;
	}
}
