package com.mireno.god.troll;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.SoundPool;
import android.os.Looper;
import android.widget.TextView;

import com.dalrivel.business.Globals;
import com.dalrivel.business.QuestionHelper;
import com.dalrivel.business.SoundPlayer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSoundPool;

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

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The question screen, created and resumed. */
	protected static GameActivity startGame() {
		return Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	protected static QuestionHelper questions() {
		return QuestionHelper.getInstance(app());
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps a dialog's button; the dialog hands the tap on through the main looper. */
	protected static void tap(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Turns on Robolectric's check for a target activity, with only a browser for http(s) links. */
	protected static void onlyABrowserOpensLinks() {
		shadowOf(app()).checkActivities(true);
		ComponentName browser = new ComponentName("browser", "browser.Browser");
		ShadowPackageManager packages = shadowOf(app().getPackageManager());
		packages.addActivityIfNotPresent(browser);
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		web.addDataScheme("https");
		packages.addIntentFilterForActivity(browser, web);
	}

	/** What SoundPlayer's pool has played; made by the first getInstance. */
	protected static ShadowSoundPool sounds() throws Exception {
		SoundPlayer.getInstance(app());
		Field pool = SoundPlayer.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		return shadowOf((SoundPool) pool.get(null));
	}
}
