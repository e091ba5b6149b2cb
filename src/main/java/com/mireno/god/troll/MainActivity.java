/*
 * Start menu for the game. Start launches GameActivity. The two sound buttons call the shared
 * SoundPlayer, and checkSoundSettings then shows only the one that matches the current state. The
 * rate button asks for confirmation before opening the store page, and each resume refreshes the
 * level label from the answered-question count in QuestionHelper.
 */
package com.mireno.god.troll;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrivel.business.QuestionHelper;
import com.dalrivel.business.SoundPlayer;
import com.startapp.android.publish.StartAppAd;

public class MainActivity extends Activity {

	private ImageButton btStart;
	private ImageButton btEnableSound;

	private ImageButton btMuteSound;
	private ImageButton btRate;

	private TextView txtLevel;

	private QuestionHelper qHelper;//Trợ giúp thao tác trên question

	private SoundPlayer soundPlayer;//Object mở nhạc, tắt nhạc

	/**
	 * Set in onCreate from the application package. rateApp builds both store URIs from it, so it
	 * must be set before any rate tap.
	 */
	private static String PACKAGE_NAME;

	private StartAppAd startAppAd = new StartAppAd(this);

	private void addEvents() {
		btStart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				soundPlayer.playTouch();
				//Tạo 1 intent mở game activity
				Intent intent = new Intent(MainActivity.this, GameActivity.class);
				MainActivity.this.startActivity(intent);
			}
		});

		// This button is visible while sound is on, so tapping it mutes. checkSoundSettings then
		// swaps which button shows.
		btEnableSound.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				soundPlayer.muteSound();
				checkSoundSettings();
			}
		});

		// Shown only while muted; tapping it turns sound back on and swaps the buttons again.
		btMuteSound.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				soundPlayer.enableSound();
				checkSoundSettings();
			}
		});

		btRate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
				builder.setTitle(R.string.rate).setMessage(R.string.rate_message)
						.setPositiveButton(R.string.rate_ok, new DialogInterface.OnClickListener() { //Dong y
							public void onClick(DialogInterface dialog, int which) {
								rateApp();
							}
						}).setNegativeButton(R.string.rate_close, new DialogInterface.OnClickListener() { //Thoat
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
			}
		});
	}

	/**Ham them nut mute tieng hoac mo tieng
	 *
	 */
	private void checkSoundSettings() {
		// Exactly one of the two buttons is visible at a time; GONE also frees its space in the
		// layout.
		if (soundPlayer.getEnableSound()) {
			btEnableSound.setVisibility(View.VISIBLE);
			btMuteSound.setVisibility(View.GONE);
		} else {
			btEnableSound.setVisibility(View.GONE);
			btMuteSound.setVisibility(View.VISIBLE);
		}
	}

	/**
	 *Ham dung de rate ung dung
	 */
	private void rateApp() {
		// ActivityNotFoundException means nothing handles the market scheme, so the http store
		// page is tried. Any other exception shows a toast instead.
		try {
			Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE_NAME));
			startActivity(rateIntent);
		} catch (ActivityNotFoundException e) {
			Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
					+ PACKAGE_NAME));
			startActivity(rateIntent);
		} catch (Exception e) {
			Toast toast = Toast.makeText(MainActivity.this, R.string.rate_error, Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppAd.init(this,"YOUR_DEVELOPER_ID", "YOUR_APP_ID");
		setContentView(R.layout.activity_main);	//Hien thi noi dung layout
		StartAppAd.showSlider(this);
		startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
		startAppAd.showAd();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);//Setting mac dinh dk am thanh Volumn

		// Set before the listeners exist, so a rate tap always finds the package name.
		PACKAGE_NAME = getApplication().getPackageName();//Tên gói

		soundPlayer = SoundPlayer.getInstance(getApplicationContext());
		//Tham chieu den thong qua id
		btStart = (ImageButton) findViewById(R.id.btStart);
		btEnableSound = (ImageButton) findViewById(R.id.btEnableSound);
		btMuteSound = (ImageButton) findViewById(R.id.btMuteSound);
		btRate = (ImageButton) findViewById(R.id.btRate);

		addEvents();//Ham them cac su kien

		// Runs after soundPlayer is assigned, so the first screen shows the button that matches
		// the saved sound state.
		checkSoundSettings();

		// Assigned in onCreate, before onResume first reads the answered count.
		qHelper = QuestionHelper.getInstance(getApplicationContext());//Khoi tao doi tuong

		txtLevel = (TextView) findViewById(R.id.txtLevel);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on every resume, so coming back from the game shows the new count.
		String level = getResources().getString(R.string.level) + qHelper.getCountAnsweredQuestion();
		txtLevel.setText(level);
		startAppAd.onResume();
	}

	@Override
    public void onPause() {
    	super.onPause();
    	// Forwards the pause to the ad object, matching the onResume call above.
    	startAppAd.onPause();
        } 

}
