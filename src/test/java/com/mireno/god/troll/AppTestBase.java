package com.mireno.god.troll;

import com.dalrivel.business.Globals;
import com.dalrivel.business.QuestionHelper;
import com.dalrivel.business.SoundPlayer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * The singletons and Globals live on across tests in one sandbox while each test gets a fresh data
 * dir, so they are set back as a new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Before
	public void freshProcess() throws Exception {
		Globals.liveNumber = 3;
		for (Class<?> singleton : new Class<?>[] { QuestionHelper.class, SoundPlayer.class }) {
			Field instance = singleton.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}
}
