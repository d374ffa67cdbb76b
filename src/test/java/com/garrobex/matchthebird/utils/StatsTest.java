package com.garrobex.matchthebird.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.garrobex.matchthebird.AppTest;
import com.garrobex.matchthebird.BubbleShooterActivity;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAccountManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class StatsTest extends AppTest {

	private final MockWebServer server = new MockWebServer();

	@After
	public void stopServer() throws Exception {
		server.shutdown();
	}

	private static String day(int fromToday) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, fromToday);
		return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
	}

	private void startAndExpectStats(boolean sent) {
		start();
		if (sent)
			assertEquals(UserStatsService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals(day(1), Utils.getStringFromSharedPreferences(app, "get_user_next_day"));
	}

	@Test
	public void startSendsStatsOnceADay() {
		startAndExpectStats(true);
		startAndExpectStats(false);
		Utils.setOnSharedPreference(app, "get_user_next_day", day(0));
		startAndExpectStats(true);
		Utils.setOnSharedPreference(app, "get_user_next_day", day(-3));
		startAndExpectStats(true);
	}

	@Test
	public void statsCarryTheValidEmailVersionAndCounters() throws Exception {
		ShadowAccountManager accounts = shadowOf(AccountManager.get(app));
		accounts.addAccount(new Account("player", "com.example"));
		accounts.addAccount(new Account("player@example.com", "com.example"));
		BubbleShooterActivity.listener.onGameStart();
		BubbleShooterActivity.listener.onLevelUp();
		BubbleShooterActivity.listener.onLevelUp();
		BubbleShooterActivity.listener.onLevelFailed();
		server.enqueue(new MockResponse());
		server.enqueue(new MockResponse());
		server.start(8642);
		UserStatsService service = Robolectric.buildService(UserStatsService.class).create().get();
		service.doWakefulWork(null);
		okhttp3.mockwebserver.RecordedRequest request = server.takeRequest();
		assertEquals("/stats", request.getPath());
		assertEquals("email=player%40example.com&version=1.0&onGameStart=1&onGameEnd=0&onLevelUp=2&onLevelFailed=1",
				request.getBody().readUtf8());

		accounts.removeAllAccounts();
		service.doWakefulWork(null);
		assertEquals("email=&version=1.0&onGameStart=1&onGameEnd=0&onLevelUp=2&onLevelFailed=1",
				server.takeRequest().getBody().readUtf8());
	}
}
