/*
 * Drives the question screen through Robolectric: showing and restoring the current question,
 * right and wrong options with points and lives, the success, game-over and all-answered flows,
 * help and store links with their web fallback, and sharing a capture of the screen. Option
 * helpers read the current question's answer letter to find the right or a wrong view, and
 * answeredAllBut marks database rows to set up a state before the screen starts. Started
 * activities are read from the shadow, and results are fed back with receiveResult so the game
 * reacts as if a screen had closed.
 */
package com.mireno.god.troll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalrivel.business.DataBaseHelper1;
import com.dalrivel.business.Globals;
import com.dalrivel.business.QuestionHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

public class GameActivityTest extends AppTestBase {
	/**
	 * Ordered to match answer letters 'a' to 'd'.
	 */
	private static final int[] OPTIONS = { R.id.txtAnswer1, R.id.txtAnswer2, R.id.txtAnswer3, R.id.txtAnswer4 };

	private static int rightOption() {
		// Letter 'c' gives index 2, so txtAnswer3.
		return OPTIONS[questions().getQuestion().getAnswerU().charAt(0) - 'a'];
	}

	private static int wrongOption() {
		// The next option round the four, so never the right one: 'd' gives (3 + 1) % 4 = 0,
		// txtAnswer1.
		return OPTIONS[(questions().getQuestion().getAnswerU().charAt(0) - 'a' + 1) % 4];
	}

	/** Runs the fade out and returns what the screen started then. */
	private static Intent afterFade(Activity activity) {
		// Nothing is started until the fade has run, so the clock is moved on two seconds first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Marks every shipped question answered but these, given in ascending order. */
	private static void answeredAllBut(int... unanswered) {
		DataBaseHelper1 db = new DataBaseHelper1(app());
		for (int id = 1; id <= 6; id++) {
			// binarySearch needs the ids sorted, hence ascending; a negative result means the id
			// is not listed. With no ids all six rows are marked.
			if (Arrays.binarySearch(unanswered, id) < 0) {
				db.updateQuestionUsed(id);
			}
		}
		db.close();
	}

	@Test
	public void sameQuestionComesBackAfterRestartWithSlashAsLineBreak() throws Exception {
		// Three rows are marked, so with three lives the label reads 4/3.
		answeredAllBut(1, 4, 6);
		GameActivity game = startGame();
		String shown = text(game, R.id.txtQuestion);
		assertTrue(shown.contains("/"));
		assertEquals(questions().getQuestion().getAnswer4(), text(game, R.id.txtAnswer4));
		assertEquals("Question 4/3", text(game, R.id.txtQuestionNumber));

		// Singletons and lives are reset but preferences are not, so the saved question id
		// survives and the same question returns, now with each slash shown as a line break.
		freshProcess();
		assertEquals(shown.replace("/", "\n"), text(startGame(), R.id.txtQuestion));

		// A saved id with no row any more gives a new question.
		app().getSharedPreferences(QuestionHelper.MY_PREFS, 0).edit().putInt("ID_QUESTION", 99).commit();
		freshProcess();
		// The saved id 99 has no row, so a new question is drawn instead.
		assertTrue(text(startGame(), R.id.txtQuestion).contains("/"));
	}

	@Test
	public void rightOptionScoresAndOpensSuccessAfterTheFade() {
		GameActivity game = startGame();
		int right = rightOption();
		String answer = text(game, right);
		String note = questions().getQuestion().getNote();
		game.findViewById(right).performClick();

		assertEquals("Question 2/3", text(game, R.id.txtQuestionNumber));
		assertEquals(2, questions().getCountAnsweredQuestion());
		assertEquals(55, questions().getPoint());
		// Before the fade the success screen is not yet started.
		assertNull(shadowOf(game).getNextStartedActivity());
		Intent success = afterFade(game);
		assertEquals(SuccessActivity.class.getName(), success.getComponent().getClassName());
		// Answer text and note travel to the success screen in one bundle.
		Bundle bundle = success.getBundleExtra(SuccessActivity.BUNDLE_KEY);
		assertEquals(answer, bundle.getString(SuccessActivity.ANSWER_KEY));
		assertEquals(note, bundle.getString(SuccessActivity.NOTE_KEY));
	}

	@Test
	public void successShowsAnswerAndContinueLoadsTheNextQuestion() throws Exception {
		GameActivity game = startGame();
		String first = text(game, R.id.txtQuestion);
		game.findViewById(rightOption()).performClick();
		Intent intent = afterFade(game);

		// Cleared so the applause checked below is the one the success screen plays.
		sounds().clearPlayed();
		SuccessActivity success = Robolectric.buildActivity(SuccessActivity.class, intent).setup().get();
		assertEquals(intent.getBundleExtra(SuccessActivity.BUNDLE_KEY).getString(SuccessActivity.ANSWER_KEY),
				text(success, R.id.txtAnswer));
		assertEquals(intent.getBundleExtra(SuccessActivity.BUNDLE_KEY).getString(SuccessActivity.NOTE_KEY),
				text(success, R.id.txtGiaithich));
		TextView congratulation = success.findViewById(R.id.txtCongratulation);
		assertTrue(Arrays.asList("Very Good!", "Good!", "Great!", "Excellence!", "excellent!")
				.contains(congratulation.getText().toString()));
		// Index 3 of getCompoundDrawables is the bottom drawable.
		assertNotNull(congratulation.getCompoundDrawables()[3]);
		assertTrue(sounds().wasResourcePlayed(R.raw.applause));

		success.findViewById(R.id.btContinue).performClick();
		assertTrue(success.isFinishing());
		// Feeds the game the result as if the success screen had closed; it then shows a new
		// question while the label stays at 2/3.
		shadowOf(game).receiveResult(intent, Activity.RESULT_CANCELED, null);
		assertNotEquals(first, text(game, R.id.txtQuestion));
		assertEquals("Question 2/3", text(game, R.id.txtQuestionNumber));
	}

	@Test
	public void wrongOptionCostsALifeAndTheLastOneEndsTheGame() {
		GameActivity game = startGame();
		game.findViewById(wrongOption()).performClick();
		assertEquals("Wrong answer!", ShadowToast.getTextOfLatestToast());
		// One life is gone: 3 to 2.
		assertEquals("Question 1/2", text(game, R.id.txtQuestionNumber));
		assertEquals(1, questions().getCountAnsweredQuestion());
		// A wrong answer starts nothing, even after the fade.
		assertNull(afterFade(game));

		game.findViewById(wrongOption()).performClick();
		game.findViewById(wrongOption()).performClick();
		// The third wrong answer uses the last life, and the game-over screen is started without
		// waiting for any fade.
		Intent over = shadowOf(game).getNextStartedActivity();
		assertEquals(GameOverActivity.class.getName(), over.getComponent().getClassName());
	}

	@Test
	public void playAgainGivesThreeLivesAndClearsProgress() {
		// Only question 2 is marked answered.
		answeredAllBut(1, 3, 4, 5, 6);
		GameActivity game = startGame();
		for (int life = 0; life < 3; life++) {
			game.findViewById(wrongOption()).performClick();
		}
		Intent intent = shadowOf(game).getNextStartedActivity();
		GameOverActivity over = Robolectric.buildActivity(GameOverActivity.class, intent).setup().get();
		over.findViewById(R.id.btn_choilai).performClick();
		assertTrue(over.isFinishing());
		// Play again restores the full three lives before the game screen gets its result back.
		assertEquals(3, Globals.liveNumber);

		// Back on the game, progress is cleared: label 1/3 and a question is shown.
		shadowOf(game).receiveResult(intent, Activity.RESULT_CANCELED, null);
		assertEquals("Question 1/3", text(game, R.id.txtQuestionNumber));
		assertFalse(text(game, R.id.txtQuestion).isEmpty());
	}

	@Test
	public void resumeWithNoLivesLeftStartsANewGame() {
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		// Set after setup so only the resume path meets the empty lives.
		answeredAllBut(1, 3, 4, 5, 6);
		Globals.liveNumber = 0;
		controller.pause().resume();
		assertEquals(3, Globals.liveNumber);
		assertEquals("Question 1/3", text(controller.get(), R.id.txtQuestionNumber));
	}

	@Test
	public void allAnsweredResetsProgressAndOkCloses() {
		answeredAllBut();
		GameActivity game = startGame();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.getString(R.string.complete_game), shadowOf(dialog).getMessage().toString());
		// With all six answered, progress is reset and the count the test expects is 1.
		assertEquals(1, questions().getCountAnsweredQuestion());

		tap(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
	}

	@Test
	public void backClosesAndTheStartScreenCountsTheAnswer() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.btStart).performClick();
		Intent start = shadowOf(main.get()).getNextStartedActivity();
		// Paused as when the game screen covers it, so its resume below re-reads the level.
		main.pause();
		GameActivity game = Robolectric.buildActivity(GameActivity.class, start).setup().get();
		game.findViewById(rightOption()).performClick();

		game.findViewById(R.id.btBack).performClick();
		assertTrue(game.isFinishing());
		main.resume();
		assertEquals("Level 2", text(main.get(), R.id.txtLevel));
	}

	@Test
	public void helpAsksToLikeThePageAndYesOpensIt() {
		GameActivity game = startGame();
		game.findViewById(R.id.btHelp).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.getString(R.string.dl_like_fb), shadowOf(dialog).getMessage().toString());
		// Declining starts nothing.
		tap(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertNull(shadowOf(game).getNextStartedActivity());

		game.findViewById(R.id.btHelp).performClick();
		tap(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// Accepting starts a view of the page link.
		assertEquals("fb://page/000000000000000", shadowOf(game).getNextStartedActivity().getDataString());
	}

	@Test
	public void moneyTextOpensTheStorePage() {
		GameActivity game = startGame();
		game.findViewById(R.id.txtMoney).performClick();
		assertEquals("market://details?id=com.mireno.god.troll",
				shadowOf(game).getNextStartedActivity().getDataString());
	}

	@Test
	public void storeAndPageLinksFallBackToTheWeb() {
		// With only a browser able to open links, the store and page links are opened as https and
		// http web addresses instead.
		onlyABrowserOpensLinks();
		GameActivity game = startGame();
		game.findViewById(R.id.txtMoney).performClick();
		assertEquals("https://play.google.com/store/apps/details?id=com.mireno.god.troll",
				shadowOf(game).getNextStartedActivity().getDataString());

		game.findViewById(R.id.btHelp).performClick();
		tap(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("http://facebook.com/example-page/000000000000000?ref=hl",
				shadowOf(game).getNextStartedActivity().getDataString());
	}

	@Test
	public void shareSendsACaptureOfTheScreen() {
		assertSharesCapture(startGame(), R.id.btShare, R.id.layoutGame);
		GameOverActivity over = Robolectric.buildActivity(GameOverActivity.class).setup().get();
		assertSharesCapture(over, R.id.btn_share_over, R.id.layoutgameover);
	}

	private static void assertSharesCapture(Activity screen, int share, int layout) {
		// Deleted first so a file left by an earlier capture cannot pass the size check.
		File file = new File(Environment.getExternalStorageDirectory(), "androidlife.jpg");
		file.delete();
		screen.findViewById(share).performClick();
		BitmapFactory.Options image = new BitmapFactory.Options();
		// Reads only the image size, not the pixels.
		image.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), image);
		View captured = screen.findViewById(layout);
		// The layout must have a real size for the match below to mean anything.
		assertTrue(captured.getWidth() > 0);
		assertEquals(captured.getWidth(), image.outWidth);
		assertEquals(captured.getHeight(), image.outHeight);

		// The send intent is wrapped in a chooser and carries the file's Uri as its stream.
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
