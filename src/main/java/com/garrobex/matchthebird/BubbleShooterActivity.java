package com.garrobex.matchthebird;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.garrobex.matchthebird.activities.LostActivity;
import com.garrobex.matchthebird.utils.Utils;

/**
 * Shows the game; its options menu turns the sound effects off and on.
 */
public class BubbleShooterActivity extends Activity {

	public static BubbleShooterActivity instance;
	public static IGameListener listener;
	private GameView gameView;

	/**
	 * The "soundOn" setting; sound is on until it is turned off.
	 */
	public static boolean getSoundOn() {
		return Utils.getBooleanTrueFromSharedPreferences(instance, "soundOn");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		gameView = new GameView(this);
		setContentView(gameView);
		if (listener != null)
			listener.onGameStart();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(R.string.sound).setCheckable(true).setChecked(getSoundOn());
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Utils.setOnSharedPreference(this, "soundOn", !getSoundOn());
		item.setChecked(getSoundOn());
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (LostActivity.isRestarted) {
			LostActivity.isRestarted = false;
			gameView.restartLevel();
		} else {
			gameView.resume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		gameView.pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		gameView.soundManager.cleanUp();
	}
}
