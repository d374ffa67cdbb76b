package com.garrobex.matchthebird.utils;

import android.app.Application;
import android.content.Context;

import com.garrobex.matchthebird.BubbleShooterActivity;
import com.garrobex.matchthebird.IGameListener;

/**
 * The application; as the game's listener it counts each game event in an int setting named after it.
 */
public class MatchTheBirdApplication extends Application implements IGameListener {

	public static MatchTheBirdApplication from(Context context) {
		return (MatchTheBirdApplication) context.getApplicationContext();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		BubbleShooterActivity.listener = this;
	}

	private void count(String key) {
		Utils.setOnSharedPreference(this, key, Utils.getIntFromSharedPreferences(this, key) + 1);
	}

	public void onGameStart() {
		count("onGameStart");
	}

	public void onGameEnd() {
		count("onGameEnd");
	}

	public void onLevelUp() {
		count("onLevelUp");
	}

	public void onLevelFailed() {
		count("onLevelFailed");
	}
}
