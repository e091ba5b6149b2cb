/*
 * Loads four short clips once into a shared SoundPool and plays them on request. Every play is
 * gated by an on/off flag that is stored in its own preferences file. The volume is fixed when the
 * singleton is built, as the music stream's current level over its maximum. streamId keeps the
 * most recently started stream, so stop() and playApplause can cut it off.
 */
package com.dalrivel.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;

import com.mireno.god.troll.R;

import java.util.HashMap;

public class SoundPlayer {
	public static final int APPLAUSE = R.raw.applause;
	public static final int DING = R.raw.ding;
	public static final int BUZZER = R.raw.buzzer;
	public static final int TOUCH = R.raw.touch;

	/**
	 * These ids are the keys in soundPoolMap and are also passed as each clip's load priority.
	 */
	public static final int APPLAUSE_ID = 1;
	public static final int DING_ID = 2;
	public static final int BUZZER_ID = 3;
	public static final int TOUCH_ID = 4;
	
	private static final String PREF_SOUND = "trollenableSound";
	private static SoundPool soundPool;
	private static HashMap<Integer, Integer> soundPoolMap;
	private static float VOLUME = 1.0f;
	private static SoundPlayer instance = null;

	private boolean enableSound = false;
	private int streamId = 0;
	
	private SharedPreferences sharedPrefs;

	public static SoundPlayer getInstance(Context context) {
		if (instance == null) {
			instance = new SoundPlayer(context);
		}

		return instance;
	}

	@SuppressWarnings("deprecation")
	private SoundPlayer(Context context) {

		// The pool allows up to five streams at once on the music stream.
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<Integer, Integer>(4);
		soundPoolMap.put(APPLAUSE_ID, soundPool.load(context, APPLAUSE, APPLAUSE_ID));
		soundPoolMap.put(DING_ID, soundPool.load(context, DING, DING_ID));
		soundPoolMap.put(BUZZER_ID, soundPool.load(context, BUZZER, BUZZER_ID));
		soundPoolMap.put(TOUCH_ID, soundPool.load(context, TOUCH, TOUCH_ID));
		sharedPrefs = context.getSharedPreferences(PREF_SOUND, Context.MODE_PRIVATE);
		// Sound is on when no setting has been saved yet.
		enableSound = sharedPrefs.getBoolean("enableSound", true);
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// The first operand is cast to float, so this divides in floating point. For example,
		// level 7 of 15 gives about 0.47. It is computed once, so later volume changes are not
		// picked up by this instance.
		VOLUME = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}
	private void saveSoundSetting(boolean enabled){
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putBoolean("enableSound", enabled);
		editor.commit();
	}

	public void enableSound() {
		saveSoundSetting(true);
		enableSound = true;
		// The touch sound plays right away, now that the flag lets it through.
		playTouch();
	}

	public boolean getEnableSound() {
		return this.enableSound;
	}

	public void muteSound() {
		saveSoundSetting(false);
		enableSound = false;
		
		
	}

	public void playApplause() {
		if (enableSound) {
			// Only the last started stream is stopped, because every play call overwrites
			// streamId.
			stop();
			// The arguments are left and right volume, priority 1, no loop and normal rate.
			streamId = soundPool.play(soundPoolMap.get(APPLAUSE_ID), VOLUME,
					VOLUME, 1, 0, 1f);
		}
	}

	public void playBuzzer() {
		if (enableSound) {
			streamId = soundPool.play(soundPoolMap.get(BUZZER_ID), VOLUME,
					VOLUME, 1, 0, 1f);
		}
	}

	public void playDing() {
		if (enableSound) {
			streamId = soundPool.play(soundPoolMap.get(DING_ID), VOLUME,
					VOLUME, 1, 0, 1f);
		}
	}

	public void playTouch() {
		if (enableSound) {
			streamId = soundPool.play(soundPoolMap.get(TOUCH_ID), VOLUME,
					VOLUME, 1, 0, 1f);
		}
	}

	public void stop() {
		soundPool.stop(streamId);
	}
}
