/*
 * Checks the game's parts directly rather than through the screens: letter buttons filling the
 * answer slot, the point and help rules, the shipped question database and muting of sounds. Each
 * test starts from the state the base class resets, so counts and points begin at their shipped
 * values.
 */
package com.dalrivel.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.mireno.god.troll.AppTestBase;
import com.mireno.god.troll.GameActivity;
import com.mireno.god.troll.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;

public class PartsTest extends AppTestBase {

	@Test
	public void letterButtonFillsTheAnswerSlotWhichIsThenChecked() {
		GameActivity game = startGame();
		// A filler letter in the one answer slot is a wrong answer.
		((MyButton) new ButtonsAdapter(game, questions().getRandomAnswer()).getView(1, null, null)).performClick();
		assertEquals(1, questions().getCountAnsweredQuestion());

		// The second game uses the same data dir, so the count keeps the 1 from the wrong answer
		// above and rises to 2 below.
		game = startGame();
		String letters = questions().getRandomAnswer();
		ButtonsAdapter adapter = new ButtonsAdapter(game, letters);
		assertEquals(letters.length(), adapter.getCount());
		MyButton first = (MyButton) adapter.getView(0, null, null);
		assertEquals(letters.substring(0, 1), first.getText().toString());

		first.performClick();
		// The tapped letter leaves its button, which is left blank.
		assertEquals("", first.getText().toString());
		// The one answer slot is full, so the answer was checked and the question marked answered.
		assertEquals(2, questions().getCountAnsweredQuestion());

		// With the one slot already full, the blank first button and then the second are tapped:
		// the second keeps its letter and no further check is counted.
		first.performClick();
		MyButton second = (MyButton) adapter.getView(1, null, null);
		second.performClick();
		assertEquals(letters.substring(1, 2), second.getText().toString());
		assertEquals(2, questions().getCountAnsweredQuestion());
	}

	@Test
	public void pointsAndHelp() {
		QuestionHelper helper = questions();
		assertEquals(50, helper.getPoint());
		Question question = helper.getQuestion();
		assertEquals(16, helper.getRandomAnswer().length());
		assertTrue(helper.getRandomAnswer().contains(question.getAnswer()));

		helper.updateQuestionAnswer(question);
		// One answered question adds 5: 50 + 5 = 55.
		assertEquals(55, helper.getPoint());
		for (int help = 0; help < 4; help++) {
			assertTrue(helper.getHelp());
		}
		// Each help costs 10: 55 - 4 × 10 = 15, and one more leaves 5.
		assertEquals(15, helper.getPoint());
		assertTrue(helper.getHelp());
		assertEquals(5, helper.getPoint());
		// With 5 points another help is refused and nothing is taken.
		assertFalse(helper.getHelp());
		assertEquals(5, helper.getPoint());
	}

	@Test
	public void questionStoreServesTheShippedFile() {
		DataBaseHelper1 db = new DataBaseHelper1(app());
		assertTrue(app().getDatabasePath("trolltest3.jet").exists());
		Question months = db.getQuestionById(2);
		assertEquals("How many months have 28 days?", months.getQuestion());
		assertEquals("d", months.getAnswerU());
		assertEquals("All twelve", months.getAnswer4());
		assertEquals("Every month has at least 28 days.", months.getNote());
		// A question with no note gives an empty string, and an unknown id gives null rather than
		// a row.
		assertEquals("", db.getQuestionById(5).getNote());
		assertNull(db.getQuestionById(99));

		// Marks every question but 3, so 3 is the only row with used = 0 and the random pick has
		// no other choice.
		for (int id = 1; id <= 6; id++) {
			if (id != 3) {
				db.updateQuestionUsed(id);
			}
		}
		assertEquals(5, db.getCountAnsweredQuestion());
		assertEquals(3, db.getRandomQuestion().getId());
		// getRows writes each row as id, question, answer letter and used flag run together, one
		// row per line.
		assertTrue(db.getRows().contains("2How many months have 28 days?d1\n3What goes up but never comes down?a0\n"));
		Cursor unused = db.QueryData("SELECT cauhoi FROM tablecauhoi WHERE used = 0");
		assertEquals(1, unused.getCount());
		unused.close();
		unused = db.query("tablecauhoi", new String[] { "cauhoi" }, "used = ?", new String[] { "0" }, null, null, null);
		assertEquals(1, unused.getCount());
		unused.close();
		db.updateQuestionUsed(3);
		assertNull(db.getRandomQuestion());
		// A second helper finds the copy and does not copy over it.
		assertEquals(6, new DataBaseHelper1(app()).getCountAnsweredQuestion());

		db.reset();
		assertEquals(0, db.getCountAnsweredQuestion());
		db.close();
	}

	@Test
	public void soundsPlayWhileSoundIsOnAndNoneWhileMuted() throws Exception {
		SoundPlayer player = SoundPlayer.getInstance(app());
		ShadowSoundPool pool = sounds();
		int[] sounds = { R.raw.touch, R.raw.ding, R.raw.buzzer, R.raw.applause };
		playAll(player);
		for (int sound : sounds) {
			assertTrue(pool.wasResourcePlayed(sound));
		}

		// Earlier plays are cleared so the muted round is judged on its own calls.
		pool.clearPlayed();
		player.muteSound();
		playAll(player);
		for (int sound : sounds) {
			assertFalse(pool.wasResourcePlayed(sound));
		}
	}

	private static void playAll(SoundPlayer player) {
		player.playTouch();
		player.playDing();
		player.playBuzzer();
		player.playApplause();
	}
}
