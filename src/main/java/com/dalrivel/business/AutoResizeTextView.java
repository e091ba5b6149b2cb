package com.dalrivel.business;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView whose resizeText shrinks the text size until the text fits inside the padding. Before
 * the view has a size there is nothing to fit, so it waits for onSizeChanged and fits then.
 */
public class AutoResizeTextView extends TextView {
	private static final float MIN_TEXT_SIZE = 8;

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void resizeText() {
		resizeText(this);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resizeText();
	}

	/**
	 * Shared with MyButton. Steps the size down one pixel at a time, the text wrapped at the inner
	 * width, until its height fits the inner height or MIN_TEXT_SIZE is reached.
	 */
	@SuppressWarnings("deprecation")
	static void resizeText(TextView view) {
		int width = view.getWidth() - view.getCompoundPaddingLeft() - view.getCompoundPaddingRight();
		int height = view.getHeight() - view.getCompoundPaddingTop() - view.getCompoundPaddingBottom();
		CharSequence text = view.getText();
		if (width <= 0 || height <= 0 || text.length() == 0) {
			return;
		}
		TextPaint paint = new TextPaint(view.getPaint());
		float size = view.getTextSize();
		while (size > MIN_TEXT_SIZE) {
			paint.setTextSize(size);
			StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
					view.getLineSpacingMultiplier(), view.getLineSpacingExtra(), true);
			if (layout.getHeight() <= height) {
				break;
			}
			size--;
		}
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
