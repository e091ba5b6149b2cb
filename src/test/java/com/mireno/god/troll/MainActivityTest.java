package com.mireno.god.troll;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.dalrivel.business.QuestionHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTestBase {

	@Test
	public void levelCountsAnsweredQuestionsOnEveryResume() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		TextView level = controller.get().findViewById(R.id.txtLevel);
		assertEquals("Level 1", level.getText().toString());

		QuestionHelper helper = QuestionHelper.getInstance(RuntimeEnvironment.getApplication());
		helper.updateQuestionAnswer(helper.getQuestion());
		controller.pause().resume();
		assertEquals("Level 2", level.getText().toString());
	}
}
