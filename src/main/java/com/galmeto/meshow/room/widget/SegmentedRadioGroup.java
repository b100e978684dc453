/*
 * Styles a RadioGroup as a segmented bar: after inflation each child gets a left, middle or right
 * background by its position, and text colors mark the selection. On every change all children are
 * set back to grey and the checked one to pink, before the optional SegmentedCheckedChangeListener
 * is told. Children are cast to TextView, so every child must be one.
 */
package com.galmeto.meshow.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galmeto.meshow.room.R;

public class SegmentedRadioGroup extends RadioGroup {
	private int textColor = 0xF0C5C5C5;
	private SegmentedCheckedChangeListener listener;

	public SegmentedRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		applyBackgrounds();
		updateTextColors();
		// Until the user checks something, the first child is shown in pink as the selected one.
		if (getChildAt(0) != null) {
			((TextView) getChildAt(0)).setTextColor(getResources().getColor(R.color.kk_standard_pink));
		}
		setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				updateTextColors();
				((TextView)group.findViewById(checkedId)).setTextColor(getResources().getColor(R.color.kk_standard_pink));
				if (listener != null) {
					listener.onSegmentChecked(group, checkedId);
				}
			}
		});
	}

	private void applyBackgrounds() {
		int count = super.getChildCount();
		// With 3 children, index 0 gets left, 1 gets middle and 2 gets right. With 2 children the
		// middle loop runs zero times, and with none nothing changes.
		if (count > 1) {
			// Handle first child
			super.getChildAt(0).setBackgroundResource(R.drawable.kk_segment_left);
			// Set the middle ones
			for (int i = 1; i < count - 1; i++) {
				super.getChildAt(i).setBackgroundResource(R.drawable.kk_segment_mid);
			}
			// Last one
			super.getChildAt(count - 1).setBackgroundResource(R.drawable.kk_segment_right);
		} else if (count == 1) {
			// just hide it. there is nothing to segment with 1 item.
			setVisibility(View.GONE);
		}
	}

	public void updateTextColors() {
		int count = super.getChildCount();
		for (int i = 0; i < count; i++) {
			((TextView) super.getChildAt(i)).setTextColor(textColor);
		}
	}

	public static interface SegmentedCheckedChangeListener {
		public void onSegmentChecked(RadioGroup group, int checkId);
	}

	public void setSegmentedCheckedChangeListener(SegmentedCheckedChangeListener listener) {
		this.listener = listener;
	}
}
