package com.garrobex.matchthebird.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.EditText;

import com.garrobex.matchthebird.AppTest;
import com.garrobex.matchthebird.R;
import com.garrobex.matchthebird.activities.FeatureBugReportActivity;
import com.garrobex.matchthebird.activities.MainPageActivity;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ReportTest extends AppTest {

	private final MockWebServer server = new MockWebServer();

	@After
	public void stopServer() throws Exception {
		server.shutdown();
	}

	/**
	 * Sends a report from the More menu's item; returns the screen after OK.
	 */
	private FeatureBugReportActivity report(int item, String title, int hint, int button, int flag) {
		MainPageActivity main = start();
		main.findViewById(R.id.more_button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		FeatureBugReportActivity screen = next(main, FeatureBugReportActivity.class);
		assertEquals(title, screen.getTitle().toString());
		EditText text = screen.findViewById(R.id.bugFeatureDesc);
		Button send = screen.findViewById(R.id.buttonSend);
		assertEquals(app.getString(hint), text.getHint().toString());
		assertEquals(app.getString(button), send.getText().toString());
		send.performClick();
		assertEquals(app.getString(R.string.emptyBug), ShadowToast.getTextOfLatestToast());
		assertEquals(0, MainPageActivity.dc.getBugFeatureReports().getCount());
		text.setText("Birds & eggs");
		send.performClick();
		Cursor stored = MainPageActivity.dc.getBugFeatureReports();
		assertTrue(stored.moveToFirst());
		assertEquals("Birds & eggs", stored.getString(1));
		assertEquals("1.0", stored.getString(2));
		assertEquals(flag, stored.getInt(3));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(shadowOf(dialog).isCancelable());
		shadowOf(app).clearStartedServices();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		wait(0);
		assertTrue(screen.isFinishing());
		return screen;
	}

	@Test
	public void featureRequestIsStoredAndSentWhenOnline() {
		report(0, "Request a feature", R.string.featureDesc, R.string.sendFeature, 1);
		assertEquals(BackgroundService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void bugReportIsStoredAndWaitsWhenOffline() {
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		report(1, "Report a bug", R.string.bugDesc, R.string.sendBug, 0);
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void uploadRemovesWhatTheServerTookAndKeepsTheRest() throws Exception {
		DatabaseController dc = new DatabaseController(app);
		dc.insertBugFeatureReport("More levels", "1.0", 1);
		dc.insertBugFeatureReport("Birds & eggs", "1.0", 0);
		server.enqueue(new MockResponse());
		server.enqueue(new MockResponse().setResponseCode(500));
		server.start(8642);
		BackgroundService service = Robolectric.buildService(BackgroundService.class).create().get();
		service.doWakefulWork(null);
		assertEquals("/report", server.takeRequest().getPath());
		assertEquals("text=Birds%20%26%20eggs&version=1.0&featureFlag=0", server.takeRequest().getBody().readUtf8());
		Cursor left = dc.getBugFeatureReports();
		assertTrue(left.moveToFirst());
		assertEquals("Birds & eggs", left.getString(1));
		assertEquals(1, left.getCount());

		server.shutdown();
		service.doWakefulWork(null);
		assertEquals(1, dc.getBugFeatureReports().getCount());
	}
}
