package com.garrobex.matchthebird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.garrobex.matchthebird.activities.FeatureBugReportActivity;
import com.garrobex.matchthebird.activities.MainPageActivity;
import com.garrobex.matchthebird.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainPageTest extends AppTest {

	@Test
	public void startShowsMainPageWhosePlayStartsTheGameAndMoreShowsTheMenu() {
		MainPageActivity main = start();
		assertNotNull(MainPageActivity.dc);
		assertNotNull(MainPageActivity.admob);
		main.findViewById(R.id.play_button).performClick();
		assertNotNull(next(main, BubbleShooterActivity.class));
		main.findViewById(R.id.more_button).performClick();
		assertEquals(6, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
	}

	private Intent choose(Activity main, int item) {
		Utils.menuChooser(main);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void moreMenuOpensEachChoice() {
		MainPageActivity main = start();
		Intent feature = choose(main, 0);
		assertEquals(FeatureBugReportActivity.class.getName(), feature.getComponent().getClassName());
		assertNull(feature.getExtras());
		assertTrue(choose(main, 1).getBooleanExtra("isBug", false));
		Intent share = choose(main, 2);
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		assertEquals("market://details?id=com.garrobex.matchthebird", choose(main, 3).getDataString());
		assertEquals("https://www.facebook.com/examplegame", choose(main, 4).getDataString());
		assertEquals("https://twitter.com/examplegame", choose(main, 5).getDataString());

		shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		for (int item = 3; item <= 5; item++) {
			ShadowToast.reset();
			assertNull(choose(main, item));
			assertEquals(app.getString(R.string.noInternet), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void screenReadsSystemSettingsAndDisplay() {
		MainPageActivity main = start();
		Screen screen = new Screen(main);
		assertEquals(-1, screen.brightnessLevel());
		assertEquals(-1, screen.timeOut());
		assertFalse(screen.autoMode());
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 120);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
		assertEquals(120, screen.brightnessLevel());
		assertEquals(30000, screen.timeOut());
		assertTrue(screen.autoMode());
		assertEquals(main.getResources().getDisplayMetrics().widthPixels, Screen.width(main));
		assertEquals(main.getResources().getDisplayMetrics().heightPixels, Screen.height(main));
	}

	@Test
	public void emailValidation() {
		assertTrue(Utils.isEmailValid("player@example.com"));
		assertTrue(Utils.isEmailValid("first.last-1@mail.example.co.uk"));
		assertFalse(Utils.isEmailValid("player.example.com"));
		assertFalse(Utils.isEmailValid("player@example"));
		assertFalse(Utils.isEmailValid("player@example.c"));
		assertFalse(Utils.isEmailValid("player@example.comcom"));
		assertFalse(Utils.isEmailValid("pla yer@example.com"));
	}
}
