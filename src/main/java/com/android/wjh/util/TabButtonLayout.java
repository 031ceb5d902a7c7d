package com.android.wjh.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A row of joined tab buttons, one of which is selected. The first button takes the left
 * backgrounds, the last the right ones and any between the middle ones; the selected button shows
 * its "pressed" background and text colour. Clicking another button selects it and tells the
 * listener; clicking the selected one does nothing.
 */
public class TabButtonLayout extends LinearLayout {

	public interface OnTabButtonClickListener {
		/** Called after button, at position, has become the selected tab. */
		void onTabButtonClick(Button button, int position);
	}

	private Button[] buttons;
	private int[] normalBgs;
	private int[] pressedBgs;
	private int textColor;
	private int textColorPressed;
	private int current;
	private OnTabButtonClickListener listener;

	public TabButtonLayout(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public TabButtonLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * Builds one button per text, selecting the one at position.
	 *
	 * @param position the tab selected at first
	 * @param texts the buttons' labels, left to right
	 * @param leftBg background resource of the first button
	 * @param leftBgPressed its background while selected
	 * @param midBg background resource of the middle buttons
	 * @param midBgPressed their background while selected
	 * @param rightBg background resource of the last button
	 * @param rightBgPressed its background while selected
	 * @param textColorId colour resource of an unselected button's text
	 * @param textColorPressedId colour resource of the selected button's text
	 * @param l told of each change of tab (not of the first selection)
	 */
	public void init(int position, String[] texts, int leftBg, int leftBgPressed, int midBg,
			int midBgPressed, int rightBg, int rightBgPressed, int textColorId,
			int textColorPressedId, OnTabButtonClickListener l) {
		removeAllViews();
		listener = l;
		textColor = getResources().getColor(textColorId);
		textColorPressed = getResources().getColor(textColorPressedId);
		int count = texts.length;
		buttons = new Button[count];
		normalBgs = new int[count];
		pressedBgs = new int[count];
		for (int i = 0; i < count; i++) {
			if (i == 0) {
				normalBgs[i] = leftBg;
				pressedBgs[i] = leftBgPressed;
			} else if (i == count - 1) {
				normalBgs[i] = rightBg;
				pressedBgs[i] = rightBgPressed;
			} else {
				normalBgs[i] = midBg;
				pressedBgs[i] = midBgPressed;
			}
			Button button = new Button(getContext());
			button.setText(texts[i]);
			button.setGravity(Gravity.CENTER);
			button.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			final int index = i;
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (index == current) {
						return;
					}
					select(index);
					if (listener != null) {
						listener.onTabButtonClick(buttons[index], index);
					}
				}
			});
			buttons[i] = button;
			addView(button);
		}
		select(position);
	}

	/**
	 * The position of the selected tab.
	 */
	public int getCurrentTabButton() {
		return current;
	}

	private void select(int position) {
		current = position;
		for (int i = 0; i < buttons.length; i++) {
			boolean selected = i == position;
			buttons[i].setBackgroundResource(selected ? pressedBgs[i] : normalBgs[i]);
			buttons[i].setTextColor(selected ? textColorPressed : textColor);
		}
	}
}
