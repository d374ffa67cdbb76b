package com.garrobex.matchthebird.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.commonsware.cwac.wakeful.WakefulIntentService;
import com.garrobex.matchthebird.R;
import com.garrobex.matchthebird.utils.BackgroundService;
import com.garrobex.matchthebird.utils.MatchTheBirdApplication;
import com.garrobex.matchthebird.utils.Utils;

/**
 * Collects a feature request or bug report, stores it locally, then may start an upload.
 */
public class FeatureBugReportActivity extends Activity {

	private EditText bugFeatureDesc;
	private Button buttonSend;
	/**
	 * 1 marks a feature request and 0 a bug report; the value is stored with the text.
	 */
	private int featureFlag = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feature_bug_report);

		// find the widgets
		bugFeatureDesc = findViewById(R.id.bugFeatureDesc);
		buttonSend = findViewById(R.id.buttonSend);

		// set title and texts dynamically based on input
		setDynamicTitles();
	}

	/**
	 * Any intent extras at all select bug-report mode; no extras select feature mode.
	 */
	private void setDynamicTitles() {
		try {
			if (getIntent().getExtras() == null) {
				try {
					featureFlag = 1;
					this.setTitle(getString(R.string.featureReportActivity));
					this.bugFeatureDesc.setHint(getString(R.string.featureDesc));
					this.buttonSend.setText(getString(R.string.sendFeature));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					featureFlag = 0;
					this.setTitle(getString(R.string.bugReportActivity));
					this.bugFeatureDesc.setHint(getString(R.string.bugDesc));
					this.buttonSend.setText(getString(R.string.sendBug));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Empty text only shows a toast, and nothing is stored.
	 */
	public void saveBugReport(View view) {
		if (bugFeatureDesc.getText().toString().equalsIgnoreCase("")
				|| bugFeatureDesc.getText().toString().isEmpty()) {
			Utils.toast(
					MatchTheBirdApplication.from(FeatureBugReportActivity.this),
					getString(R.string.emptyBug));
		} else {
			try {
				// save the report first in local DB
				try {
					// Stored with the app's versionName and the mode flag; if this throws, no
					// dialog appears.
					MainPageActivity.dc.insertBugFeatureReport(this.bugFeatureDesc
							.getText().toString(), getPackageManager()
							.getPackageInfo(getPackageName(), 0).versionName
							.toString(), featureFlag);

					// then present an alert which will ask to send it to
					// server(if online)
					showSupportMsg();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void showSupportMsg() {
		AlertDialog.Builder alert = new AlertDialog.Builder(
				FeatureBugReportActivity.this);
		// Not cancelable, so the activity closes only through the OK button.
		alert.setCancelable(false);
		alert.setMessage(getString(R.string.reportBugMsg));
		alert.setPositiveButton(getString(R.string.okButton),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int button) {
						FeatureBugReportActivity.this.finish();
						// Upload work starts only when online; the report has already been stored
						// either way.
						if (Utils.isOnline(FeatureBugReportActivity.this)) {
							WakefulIntentService
									.sendWakefulWork(
											MatchTheBirdApplication
													.from(FeatureBugReportActivity.this),
											BackgroundService.class);
						}
					}

				});
		alert.show();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Titles are set again on every resume from the current intent's extras.
		setDynamicTitles();
	}

}
