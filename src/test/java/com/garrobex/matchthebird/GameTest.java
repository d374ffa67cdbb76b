package com.garrobex.matchthebird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.garrobex.matchthebird.activities.LostActivity;
import com.garrobex.matchthebird.activities.MainPageActivity;
import com.garrobex.matchthebird.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.Arrays;

public class GameTest extends AppTest {

	private ActivityController<BubbleShooterActivity> game;
	private GameView view;
	private ShadowSoundPool sounds;

	@Before
	public void playFromMainPage() throws Exception {
		MainPageActivity main = start();
		main.findViewById(R.id.play_button).performClick();
		game = Robolectric.buildActivity(BubbleShooterActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		view = (GameView) ((ViewGroup) game.get().findViewById(android.R.id.content)).getChildAt(0);
		Field pool = SoundManager.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		sounds = shadowOf((SoundPool) pool.get(view.soundManager));
		for (int[] row : view.grid)
			Arrays.fill(row, -1);
	}

	private void touch(float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	private int counter(String name) {
		return Utils.getIntFromSharedPreferences(app, name);
	}

	@Test
	public void shotSticksMatchesAndDropsWhileAPairStays() {
		view.grid[0][0] = view.grid[0][1] = 2;
		view.grid[0][4] = view.grid[0][5] = 0;
		view.grid[1][5] = 1;
		view.launcher = 0;
		wait(100);
		touch(4 * view.cell(), 0);
		assertTrue(sounds.wasResourcePlayed(R.raw.launch));
		touch(0, 0);
		assertTrue(sounds.wasResourcePlayed(R.raw.noh));
		wait(2000);
		assertEquals(-1, view.flying);
		assertTrue(sounds.wasResourcePlayed(R.raw.stick));
		assertTrue(sounds.wasResourcePlayed(R.raw.destroy_group));
		int[] top = { 2, 2, -1, -1, -1, -1, -1, -1 }, empty = new int[8];
		Arrays.fill(empty, -1);
		assertTrue(Arrays.equals(top, view.grid[0]));
		for (int row = 1; row < GameView.ROWS; row++)
			assertTrue(Arrays.equals(empty, view.grid[row]));
		assertEquals(1, view.shots);
		assertEquals(1, counter("onGameStart"));
	}

	@Test
	public void wallsBounceAndEmptyBoardGoesUpALevel() {
		view.x = 0.6f;
		view.y = 11.5f;
		view.dx = -0.25f;
		view.flying = 1;
		view.step();
		assertEquals(0.65f, view.x, 0.001f);
		assertTrue(view.dx > 0);
		assertTrue(sounds.wasResourcePlayed(R.raw.rebound));

		view.grid[0][3] = view.grid[0][4] = 0;
		view.flying = 0;
		view.stick(1, 4);
		assertTrue(sounds.wasResourcePlayed(R.raw.applause));
		assertEquals(1, counter("onLevelUp"));
		assertEquals(2, view.level);
		assertTrue(view.grid[3][7] >= 0);
		assertEquals(-1, view.grid[4][0]);
	}

	@Test
	public void everyEighthShotAddsARowOnTop() {
		view.grid[0][0] = 1;
		view.shots = 6;
		view.flying = 0;
		view.stick(0, 7);
		assertTrue(sounds.wasResourcePlayed(R.raw.hurry));
		assertFalse(sounds.wasResourcePlayed(R.raw.newroot_solo));
		view.flying = 0;
		view.stick(0, 6);
		assertTrue(sounds.wasResourcePlayed(R.raw.newroot_solo));
		assertEquals(1, view.grid[1][0]);
		assertEquals(0, view.grid[1][6]);
		for (int colour : view.grid[0])
			assertTrue(colour >= 0);
	}

	private LostActivity lose() {
		for (int row = 0; row < GameView.ROWS - 1; row++)
			view.grid[row][0] = 1 + row % 2;
		view.flying = 3;
		view.stick(GameView.ROWS - 1, 0);
		return next(game.get(), LostActivity.class);
	}

	@Test
	public void birdInLastRowLosesAndRestartPlaysTheLevelAgain() {
		LostActivity lost = lose();
		assertTrue(sounds.wasResourcePlayed(R.raw.lose));
		assertFalse(GameView.mRun);
		assertEquals(1, counter("onLevelFailed"));
		lost.findViewById(R.id.restart_button).performClick();
		assertFalse(lost.isFinishing());
		wait(500);
		lost.findViewById(R.id.restart_button).performClick();
		assertTrue(lost.isFinishing());
		game.pause().resume();
		assertFalse(LostActivity.isRestarted);
		assertTrue(GameView.mRun);
		assertEquals(-1, view.grid[GameView.ROWS - 1][0]);
		assertTrue(view.grid[0][0] >= 0);
	}

	private int adsShown(String tag) {
		int shown = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			shown += item.msg.equals("showAd") ? 1 : 0;
		return shown;
	}

	private void restart() {
		LostActivity lost = Robolectric.buildActivity(LostActivity.class).setup().get();
		wait(500);
		lost.findViewById(R.id.restart_button).performClick();
	}

	@Test
	public void restartShowsAnAdEveryNinetySecondsAlternating() {
		restart();
		assertEquals(1, adsShown("InterstitialAd"));
		restart();
		assertEquals(1, adsShown("InterstitialAd"));
		assertEquals(0, adsShown("StartAppAd"));
		Utils.setOnSharedPreference(app, "lastAdShownTime", "2000-01-01 00:00:00");
		restart();
		assertEquals(1, adsShown("StartAppAd"));
		assertTrue(Utils.getStringFromSharedPreferences(app, "lastAdShownTime").startsWith("20"));
		assertFalse(Utils.getStringFromSharedPreferences(app, "lastAdShownTime").startsWith("2000"));
	}

	@Test
	public void homeEndsTheGame() {
		LostActivity lost = lose();
		wait(500);
		lost.findViewById(R.id.home_button).performClick();
		assertTrue(game.get().isFinishing());
		assertTrue(lost.isFinishing());
		assertFalse(GameView.mRun);
		assertEquals(1, counter("onGameEnd"));
	}

	@Test
	public void soundMenuTurnsEffectsOffAndOn() {
		RoboMenu menu = new RoboMenu(game.get());
		game.get().onCreateOptionsMenu(menu);
		MenuItem sound = menu.getItem(0);
		assertTrue(sound.isChecked());
		game.get().onOptionsItemSelected(sound);
		assertFalse(sound.isChecked());
		assertFalse(BubbleShooterActivity.getSoundOn());
		assertFalse(Utils.getBooleanTrueFromSharedPreferences(app, "soundOn"));
		view.soundManager.playSound(2);
		assertFalse(sounds.wasResourcePlayed(R.raw.launch));
		game.get().onOptionsItemSelected(sound);
		assertTrue(BubbleShooterActivity.getSoundOn());
		view.soundManager.playSound(2);
		assertTrue(sounds.wasResourcePlayed(R.raw.launch));
	}
}
