package com.garrobex.matchthebird.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.net.Uri;

import com.commonsware.cwac.wakeful.WakefulIntentService;

/**
 * Sends the user's email, the app's version and the game counters to the server.
 */
public class UserStatsService extends WakefulIntentService {

	public UserStatsService() {
		super("UserStatsService");
	}

	@Override
	protected void doWakefulWork(Intent intent) {
		String email = "";
		for (Account account : AccountManager.get(this).getAccounts()) {
			if (Utils.isEmailValid(account.name)) {
				email = account.name;
				break;
			}
		}
		try {
			Uri.Builder form = new Uri.Builder().appendQueryParameter("email", email).appendQueryParameter(
					"version", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
			for (String counter : new String[] { "onGameStart", "onGameEnd", "onLevelUp", "onLevelFailed" })
				form.appendQueryParameter(counter, String.valueOf(Utils.getIntFromSharedPreferences(this, counter)));
			Utils.postToServer(this, "stats", form.build().getEncodedQuery());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
