/*
 * Tests the start screen: the level label follows the answered count on each resume, the sound
 * toggle mutes and keeps its choice across a restart, the rate dialog opens the store page or
 * closes, and Start opens the question screen with a touch sound. Screens are built with
 * Robolectric and taps are driven through views and dialog buttons.
 */
package com.mireno.god.troll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends AppTestBase {

	private static MainActivity startScreen() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void levelCountsAnsweredQuestionsOnEveryResume() {
		// Kept as a controller so the screen can be paused and resumed.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("Level 1", text(controller.get(), R.id.txtLevel));

		questions().updateQuestionAnswer(questions().getQuestion());
		// Resuming re-reads the count, so one answered question moves the label from Level 1 to
		// Level 2.
		controller.pause().resume();
		assertEquals("Level 2", text(controller.get(), R.id.txtLevel));
	}

	@Test
	public void soundToggleMutesAndTheChoiceHoldsAfterARestart() throws Exception {
		MainActivity main = startScreen();
		// Tapping the enable button mutes: it hides, the mute button shows, and Start then plays
		// no touch sound.
		main.findViewById(R.id.btEnableSound).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.btEnableSound).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.btMuteSound).getVisibility());
		main.findViewById(R.id.btStart).performClick();
		assertFalse(sounds().wasResourcePlayed(R.raw.touch));

		// The player is dropped but the choice is stored, so a new screen still shows the mute
		// button.
		freshProcess();
		main = startScreen();
		assertEquals(View.VISIBLE, main.findViewById(R.id.btMuteSound).getVisibility());
		main.findViewById(R.id.btMuteSound).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.btEnableSound).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.btMuteSound).getVisibility());
		// Turning sound back on plays the touch sound for that very tap.
		assertTrue(sounds().wasResourcePlayed(R.raw.touch));
	}

	private static AlertDialog openRate(MainActivity main) {
		main.findViewById(R.id.btRate).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void rateOpensTheStorePageOrCloses() {
		MainActivity main = startScreen();
		AlertDialog dialog = openRate(main);
		assertEquals(main.getString(R.string.rate), shadowOf(dialog).getTitle().toString());
		assertEquals(main.getString(R.string.rate_message), shadowOf(dialog).getMessage().toString());
		// The negative button closes the dialog and starts nothing.
		tap(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertEquals(null, shadowOf(main).getNextStartedActivity());

		tap(openRate(main), DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.mireno.god.troll",
				shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void rateFallsBackToTheWebPageWithoutAStoreApp() {
		onlyABrowserOpensLinks();
		MainActivity main = startScreen();
		tap(openRate(main), DialogInterface.BUTTON_POSITIVE);
		// This fallback uses an http address, unlike the https one on the question screen.
		assertEquals("http://play.google.com/store/apps/details?id=com.mireno.god.troll",
				shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void startOpensTheQuestionScreenWithATouchSound() throws Exception {
		MainActivity main = startScreen();
		main.findViewById(R.id.btStart).performClick();
		assertEquals(GameActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The touch sound plays as the question screen is started.
		assertTrue(sounds().wasResourcePlayed(R.raw.touch));
	}
}
