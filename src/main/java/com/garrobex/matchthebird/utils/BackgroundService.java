package com.garrobex.matchthebird.utils;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.commonsware.cwac.wakeful.WakefulIntentService;

/**
 * Sends the stored reports to the server, deleting each one that it takes; on a failure the rest
 * wait for the next time.
 */
public class BackgroundService extends WakefulIntentService {

	public BackgroundService() {
		super("BackgroundService");
	}

	@Override
	protected void doWakefulWork(Intent intent) {
		DatabaseController dc = new DatabaseController(this);
		Cursor reports = dc.getBugFeatureReports();
		try {
			while (reports.moveToNext()) {
				String form = new Uri.Builder().appendQueryParameter("text", reports.getString(1))
						.appendQueryParameter("version", reports.getString(2))
						.appendQueryParameter("featureFlag", reports.getString(3)).build().getEncodedQuery();
				if (Utils.postToServer(this, "report", form) != 200)
					break;
				dc.deleteBugFeatureReport(reports.getLong(0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		reports.close();
		dc.close();
	}
}
