package com.garrobex.matchthebird.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garrobex.matchthebird.BubbleShooterActivity;
import com.garrobex.matchthebird.R;
import com.garrobex.matchthebird.utils.DatabaseController;
import com.garrobex.matchthebird.utils.Utils;
import com.google.ads.InterstitialAd;

/**
 * The main page: Play starts the game, More opens the menu.
 */
public class MainPageActivity extends Activity {

	public static DatabaseController dc;
	public static InterstitialAd admob;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_page);
		dc = new DatabaseController(this);
		admob = new InterstitialAd(this);
		admob.loadAd();
		Utils.sendEmailToServer(this);
	}

	public void play(View view) {
		startActivity(new Intent(this, BubbleShooterActivity.class));
	}

	public void more(View view) {
		Utils.menuChooser(this);
	}
}
