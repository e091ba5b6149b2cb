/*
 * Shows one button per character of a text string in an adapter-backed view, and reports each tap
 * to the hosting game activity with the letter and its position. If the activity accepts the
 * letter, the button is blanked and the touch sound plays. The context passed in must be that game
 * activity. Views are recycled, so styling is applied once per new button while the text is reset
 * on every bind.
 */
package com.dalrivel.business;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mireno.god.troll.GameActivity;
import com.mireno.god.troll.R;

public class ButtonsAdapter extends BaseAdapter {
	private Context context;
	private GameActivity gameActivity;
	private SoundPlayer soundPlayer;
	private String text;

	public ButtonsAdapter(Context context, String text) {
		this.context = context;
		this.text = text;
		// This cast throws ClassCastException unless the adapter is built from a GameActivity.
		this.gameActivity = (GameActivity) context;
		this.soundPlayer = SoundPlayer.getInstance(context);
	}

	@Override
	public int getCount() {
		// There is one cell per character, so an empty string gives no cells.
		return text.length();
	}

	@Override
	public Object getItem(int position) {
		// This always returns null, so letters must be read from the button text.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyButton button;
		// Only new buttons get the background, colour, font and gravity. A recycled view keeps
		// them and is assumed to be a MyButton.
		if (convertView == null) {
			button = new MyButton(context);
			button.setBackgroundResource(R.drawable.button);
			button.setTextColor(Color.rgb(255, 255, 255));
			button.setTypeface(null, Typeface.BOLD);
			button.setGravity(Gravity.CENTER);
		} else {
			button = (MyButton) convertView;
		}
		// The size goes back to 20sp on every bind before resizeText runs, so a recycled button
		// starts from the same size.
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		button.setText("" + text.charAt(position));
		button.resizeText();
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The letter is read from the button at click time, so a button already blanked
				// sends an empty string.
				MyButton button = (MyButton) v;
				String letter = button.getText().toString();
				boolean remove = gameActivity.clickChooseButton(letter,
						position);
				// The button is cleared only when the activity accepts the letter.
				if (remove) {
					button.setText("");
					soundPlayer.playTouch();
				}
			}
		});

		return button;
	}

}
