/*
 * Keeps game progress as a singleton that pairs the question database with a SharedPreferences
 * file holding the current question id, the generated letter pool, the score and a help counter.
 * getQuestion either draws a random unused question and saves its id, or reloads the saved one. In
 * both cases it strips accents from the answer and builds a 16-letter pool from it.
 * updateQuestionAnswer marks the question used, clears the saved id and adds points, so the next
 * getQuestion draws a new one. getHelp spends points.
 */
package com.dalrivel.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Random;

public class QuestionHelper {
	private static final String PREF_ID = "ID_QUESTION";

	private static QuestionHelper instance = null;

	public static final String MY_PREFS = "com.mireno.fet.trolltest.sharedpref";

	private static final String PREF_BUTTONS = "BUTTONS_QUESTION";

	public static final int DEFAULT_POINT = 50;

	public static final int VALUE_HELP = 20;

	private static final String PREF_HELP = "HELP_ANSWER";

	private static final String PREF_POINT = "POINT_GAME";

	private DataBaseHelper1 db;

	private final SharedPreferences sharedPrefs;

	public static final int VALUE_ADD_POINT = 5;
	
	/**
	 * This is the pool of filler letters used once the answer's letters run out.
	 */
	private static final String ALPHABET ="ABCDEGHIKLMNOPQRSTUVXY";
	public static final int MAX_LENGTH = 16;
	
	private String randomAnswer = "";
	
	private QuestionHelper(Context context) {
		db = new DataBaseHelper1(context);
		sharedPrefs = context.getSharedPreferences(MY_PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * Reads, adds and writes back the score with no lower or upper bound.
	 */
	private void addPoint(int point) {
		int currentPoint = getPoint();

		currentPoint += point;

		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putInt(PREF_POINT, currentPoint);
		editor.commit();
	}

	/**
	 * The first caller's context is kept for the database and preferences for the life of the
	 * process.
	 */
	public static QuestionHelper getInstance(Context context) {
		if (instance == null) {

			instance = new QuestionHelper(context);
		}
		return instance;
	}

	/**
	 * Create a random answer 
	 * @return
	 */
	private String getRandomAnswer(Question question) {
		// Letters are drawn at random and removed until the builder is empty, so all the answer's
		// letters come first in shuffled order. After that, each step adds and draws one random
		// ALPHABET letter. For example, "ABC" might give "CAB" followed by 13 filler letters. An
		// answer longer than 16 characters is cut to 16 of its letters.
		StringBuilder builder = new StringBuilder(question.getAnswer());
		Random random = new Random();
		String str = "";
		for(int i=0;i<MAX_LENGTH;i++) {
			if(builder.length()==0) {
				builder.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
			}
			int n = random.nextInt(builder.length());
			str+= builder.charAt(n);
			builder.deleteCharAt(n);
		}
		Log.i("SSSSSSSSSSSSTR:", "STTTTTTTR:"+str);
		return str;
	}
	
	
	public static final String REPLACEMENTS = "";
	
	public static final String SPECIAL_CHARACTERS = "\u00e0\u00c0\u1ea3\u1ea2\u00e3\u00c3\u00e1\u00c1\u1ea1\u1ea0\u0103\u0102\u1eb1\u1eb0\u1eb3\u1eb2\u1eb5\u1eb4\u1eaf\u1eae\u1eb7\u1eb6\u00e2\u00c2\u1ea7\u1ea6\u1ea9\u1ea8\u1eab\u1eaa\u1ea5\u1ea4\u1ead\u1eac\u0111\u0110\u00e8\u00c8\u1ebb\u1eba\u1ebd\u1ebc\u00e9\u00c9\u1eb9\u1eb8\u00ea\u00ca\u1ec1\u1ec0\u1ec3\u1ec2\u1ec5\u1ec4\u1ebf\u1ebe\u1ec7\u1ec6\u00ec\u00cc\u1ec9\u1ec8\u0129\u0128\u00ed\u00cd\u1ecb\u1eca\u00f2\u00d2\u1ecf\u1ece\u00f5\u00d5\u00f3\u00d3\u1ecd\u1ecc\u00f4\u00d4\u1ed3\u1ed2\u1ed5\u1ed4\u1ed7\u1ed6\u1ed1\u1ed0\u1ed9\u1ed8\u01a1\u01a0\u1edd\u1edc\u1edf\u1ede\u1ee1\u1ee0\u1edb\u1eda\u1ee3\u1ee2\u00f9\u00d9\u1ee7\u1ee6\u0169\u0168\u00fa\u00da\u1ee5\u1ee4\u01b0\u01af\u1eeb\u1eea\u1eed\u1eec\u1eef\u1eee\u1ee9\u1ee8\u1ef1\u1ef0\u00fd\u00dd :+\\<>\"*,!?%$=@#~[]`|^";
	
	private String removeUnicode(String text) {
		Log.i("paramString", "paramString:"+text);
		// Accented Vietnamese letters, each mapped to the plain letter at the same index below
		String accented = "\u00e0\u00c0\u1ea3\u1ea2\u00e3\u00c3\u00e1\u00c1\u1ea1\u1ea0\u0103\u0102\u1eb1\u1eb0\u1eb3\u1eb2\u1eb5\u1eb4\u1eaf\u1eae\u1eb7\u1eb6\u00e2\u00c2\u1ea7\u1ea6\u1ea9\u1ea8\u1eab\u1eaa\u1ea5\u1ea4\u1ead\u1eac\u0111\u0110\u00e8\u00c8\u1ebb\u1eba\u1ebd\u1ebc\u00e9\u00c9\u1eb9\u1eb8\u00ea\u00ca\u1ec1\u1ec0\u1ec3\u1ec2\u1ec5\u1ec4\u1ebf\u1ebe\u1ec7\u1ec6\u00ec\u00cc\u1ec9\u1ec8\u0129\u0128\u00ed\u00cd\u1ecb\u1eca\u00f2\u00d2\u1ecf\u1ece\u00f5\u00d5\u00f3\u00d3\u1ecd\u1ecc\u00f4\u00d4\u1ed3\u1ed2\u1ed5\u1ed4\u1ed7\u1ed6\u1ed1\u1ed0\u1ed9\u1ed8\u01a1\u01a0\u1edd\u1edc\u1edf\u1ede\u1ee1\u1ee0\u1edb\u1eda\u1ee3\u1ee2\u00f9\u00d9\u1ee7\u1ee6\u0169\u0168\u00fa\u00da\u1ee5\u1ee4\u01b0\u01af\u1eeb\u1eea\u1eed\u1eec\u1eef\u1eee\u1ee9\u1ee8\u1ef1\u1ef0\u00fd\u00dd";
		StringBuilder plain = new StringBuilder("aAaAaAaAaAaAaAaAaAaAaAaAaAaAaAaAaAdDeEeEeEeEeEeEeEeEeEeEeEiIiIiIiIiIoOoOoOoOoOoOoOoOoOoOoOoOoOoOoOoOoOuUuUuUuUuUuUuUuUuUuUuUyY");
		// Each character of the accented table is replaced by the character at the same index in
		// plain, one pass per pair.
		for (int i=0;i<accented.length();i++) {
			String accentedLetter = String.valueOf(accented.charAt(i));
			String plainLetter = String.valueOf(plain.charAt(i));
			// replaceAll reads accentedLetter as a regex. These single letters have no regex meaning,
			// so they match literally.
			text = text.replaceAll(accentedLetter, plainLetter);
		}
		Log.i("paramString", "paramString:"+text);
		return text;
	}

	public int getCountAnsweredQuestion() {
		// This counts the rows marked used plus one, so it returns 1 when none are used.
		return db.getCountAnsweredQuestion() + 1;
	}

	/**
	 * Gợi ý đáp án
	 * @return
	 */
	public boolean getHelp(){
		// Help costs 10 points. From the default 50, five helps are possible (50, 40, 30, 20, 10,
		// 0) before getPoint falls below 10.
		if (getPoint() >= VALUE_HELP / 2) {
			addPoint(-VALUE_HELP / 2);
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Lay so tu co the mo khi tuy cap
	 * @return
	 */
	public int getHelpLength() {
		return sharedPrefs.getInt(PREF_HELP, 0);
	}

	/**
	 * Lay diem 
	 * @return
	 */
	public int getPoint() {
		// This returns 50 until a score has been saved.
		return sharedPrefs.getInt(PREF_POINT, DEFAULT_POINT);
	}

	public Question getQuestion() {
		int id = sharedPrefs.getInt(PREF_ID, -1);
		Question question = null;

		// A saved id of -1 means there is no current question.
		if (id == -1) {
			question = db.getRandomQuestion();
			 
			if (question != null) {
				question.setAnswer(removeUnicode(question.getAnswer()));
				// The pool is saved only when a question is first drawn. On reload it is
				// regenerated below, so the letters are reshuffled each time.
				randomAnswer = getRandomAnswer(question);
				 SharedPreferences.Editor editor = sharedPrefs.edit();
				 editor.putInt(PREF_ID, question.getId());
				 editor.putString(PREF_BUTTONS, randomAnswer);
				 editor.commit();
				 // This resets the help counter for the new question.
				 saveHelp(0);
				 
			}
		} else {
			question = db.getQuestionById(id);
			if(question!=null) {
				// The "/"-to-line-break replacement happens on this reload path.
				question.setQuestion(question.getQuestion().replace("/", "\n"));

				Log.i("question:", "question:"+question.getQuestion());
				question.setAnswer(removeUnicode(question.getAnswer()));
				Log.i("answere:", "ansser");
				Log.i("aaaaaaaa", "aaaaaaaaa");
				randomAnswer = getRandomAnswer(question);
			} else {
				// The saved id has no row any more, so a new question is drawn as for id -1.
				sharedPrefs.edit().putInt(PREF_ID, -1).commit();
				return getQuestion();
			}
			
		}

		return question;
	}

	public String getRandomAnswer() {
		return randomAnswer;
	}
	
	/**
	 * Luu so tu co the mo khi tuy cap
	 * @param position
	 */
	public void saveHelp(int position) {
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putInt(PREF_HELP, position);
		editor.commit();
	}
	
	public void updateQuestionAnswer(final Question question) {
		// The question is marked used and the id is cleared, so the next getQuestion draws a
		// different unused question. The score then rises by 5.
		db.updateQuestionUsed(question.getId());
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putInt(PREF_ID, -1);
		editor.putString(PREF_BUTTONS, "");
		editor.commit();

		addPoint(VALUE_ADD_POINT);

	}
	
	public void reset() {
		// This clears only the database used flags. The score, help counter and saved id stay as
		// they are.
		db.reset();
	}
}
