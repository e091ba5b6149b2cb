package com.dalrivel.business;

import android.content.Context;
import android.widget.Button;

/**
 * Letter and answer-slot button. resizeText fits its text as AutoResizeTextView does.
 */
public class MyButton extends Button {

	public MyButton(Context context) {
		super(context);
	}

	public void resizeText() {
		AutoResizeTextView.resizeText(this);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resizeText();
	}
}
