package com.garrobex.matchthebird.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps feature requests and bug reports until BackgroundService has sent them.
 */
public class DatabaseController extends SQLiteOpenHelper {

	public DatabaseController(Context context) {
		super(context, "matchthebird.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE reports (id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT, version TEXT, featureFlag INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void insertBugFeatureReport(String text, String version, int featureFlag) {
		ContentValues values = new ContentValues();
		values.put("text", text);
		values.put("version", version);
		values.put("featureFlag", featureFlag);
		getWritableDatabase().insert("reports", null, values);
	}

	/**
	 * Columns: id, text, version, featureFlag; oldest first.
	 */
	public Cursor getBugFeatureReports() {
		return getReadableDatabase().query("reports", null, null, null, null, null, "id");
	}

	public void deleteBugFeatureReport(long id) {
		getWritableDatabase().delete("reports", "id = ?", new String[] { String.valueOf(id) });
	}
}
