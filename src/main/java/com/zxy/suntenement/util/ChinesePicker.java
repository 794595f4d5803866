/*
 * Wraps a single NumberPicker that scrolls through a string array given by the caller. The picker
 * holds an index; setContent maps that index back to the string at the same position and hands it
 * to the registered listener, and each scroll change triggers setContent. For example, with
 * {"a","b","c"}, scrolling to value 2 reports "c".
 */
package com.zxy.suntenement.util;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.zxy.suntenement.R;

public class ChinesePicker extends FrameLayout {
	private String mBegin;
	private String[] begin;

	private OnChooseChangedListener mOnChooseChangedListener;

	private final NumberPicker mBeginSpinner;

	private NumberPicker.OnValueChangeListener mOnBeginChangedListener = new NumberPicker.OnValueChangeListener() {

		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			setContent();
		}
	};

	public ChinesePicker(Context context, String[] begin) {
		super(context);
		inflate(context, R.layout.chinesedialog, this);
		this.begin = begin;
		mBeginSpinner = (NumberPicker) findViewById(R.id.begin);
		// The range 0 to length-1 matches the array indices, so each position shows its own entry;
		// the array needs at least one element.
		mBeginSpinner.setMaxValue(begin.length - 1);
		mBeginSpinner.setMinValue(0);
		mBeginSpinner.setDisplayedValues(begin);
		mBeginSpinner.invalidate();
		mBeginSpinner.setOnValueChangedListener(mOnBeginChangedListener);
	}

	/**
	 * Public, so a caller can report the current choice without a scroll; until this runs or the
	 * value first changes, mBegin stays null.
	 */
	public void setContent() {
		mBegin = begin[mBeginSpinner.getValue()];
		onChooseChanged();
	}

	public interface OnChooseChangedListener {
		void onChooseChanged(ChinesePicker picker, String begin);
	}

	public void setOnChooseChangedListener(OnChooseChangedListener callback) {
		mOnChooseChangedListener = callback;
	}

	/**
	 * With no listener set, the choice is still stored in mBegin but no one is told.
	 */
	private void onChooseChanged() {
		if (mOnChooseChangedListener != null) {
			mOnChooseChangedListener.onChooseChanged(this, mBegin);
		}
	}

}
