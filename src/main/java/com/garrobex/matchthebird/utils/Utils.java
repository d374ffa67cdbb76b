/*
 * Static helpers used across the app for connectivity checks, private key-value storage, toasts,
 * keyboard hiding, email format checks, a once-per-day trigger for background stats work, a
 * support and share menu, timestamps and form POSTs. Every preference helper goes through
 * getSharedPreferences, so reads and writes hit the same store. sendEmailToServer keeps its own
 * state in that store under "get_user_next_day" and queues UserStatsService work through
 * WakefulIntentService.
 */
package com.garrobex.matchthebird.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.commonsware.cwac.wakeful.WakefulIntentService;
import com.garrobex.matchthebird.R;
import com.garrobex.matchthebird.activities.FeatureBugReportActivity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils
{

	public static boolean isOnline(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// Returns true only when there is an active network and it reports available and
		// connected; with no active network, netInfo is null and the result is false.
		if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected() && netInfo.isConnectedOrConnecting())
			return true;
		return false;
	}

	/**
	 * Get instance of SharedPreferences
	 * @return SharedPreferences
	 */
	public static SharedPreferences getSharedPreferences(Context ctx)
	{
		// The file name is the package name plus "_preferences", the same name Android uses for
		// default shared preferences, so values written here are shared with that store.
		return ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
	}

	public static void setOnSharedPreference(Context context, String key, int value)
	{
		// Each setter opens its own editor and uses commit(), which writes synchronously; its
		// boolean result is ignored, so a failed write goes unnoticed.
		getSharedPreferences(context).edit().putInt(key, value).commit();
	}

	public static void setOnSharedPreference(Context context, String key, float value)
	{
		getSharedPreferences(context).edit().putFloat(key, value).commit();
	}

	public static void setOnSharedPreference(Context context, String key, long value)
	{
		getSharedPreferences(context).edit().putLong(key, value).commit();
	}

	public static void setOnSharedPreference(Context context, String key, String value)
	{
		getSharedPreferences(context).edit().putString(key, value).commit();
	}

	public static void setOnSharedPreference(Context context, String key, boolean value)
	{
		getSharedPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static int getIntFromSharedPreferences(Context context, String key)
	{
		// Getters return a fixed default when the key is missing: 0, 0L, 0F or "" for the number
		// and string types.
		return getSharedPreferences(context).getInt(key, 0);
	}

	public static long getLongFromSharedPreferences(Context context, String key)
	{
		return getSharedPreferences(context).getLong(key, 0L);
	}

	public static float getFloatFromSharedPreferences(Context context, String key)
	{
		return getSharedPreferences(context).getFloat(key, 0F);
	}

	public static String getStringFromSharedPreferences(Context context, String key)
	{
		return getSharedPreferences(context).getString(key, "");
	}

	public static boolean getBooleanFromSharedPreferences(Context context, String key)
	{
		// A missing key reads as true here, the same as getBooleanTrueFromSharedPreferences; use
		// getBooleanFalseFromSharedPreferences when absence should mean false.
		return getSharedPreferences(context).getBoolean(key, true);
	}
	
	public static boolean getBooleanFalseFromSharedPreferences(Context context, String key)
	{
		return getSharedPreferences(context).getBoolean(key, false);
	}
	
	public static boolean getBooleanTrueFromSharedPreferences(Context context, String key)
	{
		return getSharedPreferences(context).getBoolean(key, true);
	}

	public static void removeDataFromSharedPreference(Context context, String key)
	{
		getSharedPreferences(context).edit().remove(key).commit();
	}

	public static void clearDataFromSharedPreference(Context context)
	{
		// Removes every key in the shared store, including the next-day marker used by
		// sendEmailToServer, so the next call treats the user as new.
		getSharedPreferences(context).edit().clear().commit();
	}
	
	public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
	
	public static void hideSoftInput(Context ctx, View view) {
		InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 hides the keyboard unconditionally; the token comes from the given view, so the
		// view must be attached to a window.
		inputManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
	}
	
	public static boolean isEmailValid(String email) {
	    boolean isValid = false;

	    String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";

	    Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
	    Matcher matcher = pattern.matcher(email);
	    if (matcher.matches()) {
	        isValid = true;
	    }
	    return isValid;
	}
	
	public static void sendEmailToServer(Context context)
    {

	try {
		// Stored value is the next day on which work may be queued, as "yyyy-MM-dd"; empty means
		// nothing has been stored yet.
		String nextDay = getStringFromSharedPreferences(context, "get_user_next_day");
		SimpleDateFormat fmtDate = new SimpleDateFormat("yyyy-MM-dd");
		Date todaysDate = new Date();
		String todaysDateString = fmtDate.format(todaysDate);
		
		// check if no next day is stored yet (new user)
		if(nextDay.isEmpty()){
			//means user not logged before i.e. first time user
			Calendar c = Calendar.getInstance();
			// Parsing the formatted string drops the time of day, so adding one day yields
			// tomorrow's date in the same format.
			c.setTime(fmtDate.parse(todaysDateString));
			c.add(Calendar.DATE, 1);
			Date resultdate = new Date(c.getTimeInMillis());
			todaysDateString = fmtDate.format(resultdate);
			// store next day for future comparison
			setOnSharedPreference(context, "get_user_next_day", todaysDateString);
			WakefulIntentService.sendWakefulWork(context, UserStatsService.class);
			
		}else if(todaysDateString.compareToIgnoreCase(nextDay) > 0){    //todays date is greater
			//means user in next day, so post new data
			Calendar c = Calendar.getInstance();
			c.setTime(fmtDate.parse(todaysDateString));
			c.add(Calendar.DATE, 1);
			Date resultdate = new Date(c.getTimeInMillis());
			todaysDateString = fmtDate.format(resultdate);
			// store next day for future comparison
			setOnSharedPreference(context, "get_user_next_day", todaysDateString);
			WakefulIntentService.sendWakefulWork(context, UserStatsService.class);

		}else if(todaysDateString.compareToIgnoreCase(nextDay) == 0){     //both dates are same
			// When today equals the stored day, the new marker is that day plus one, which is
			// tomorrow. In all three branches the marker ends up as tomorrow. A later call on the
			// same day sees today earlier than the stored day and queues nothing, so work runs at
			// most once per calendar day while the clock moves forward.
			Calendar c = Calendar.getInstance();
			c.setTime(fmtDate.parse(nextDay));
			c.add(Calendar.DATE, 1);
			Date resultdate = new Date(c.getTimeInMillis());
			nextDay = fmtDate.format(resultdate);
			// store next day for future comparison
			setOnSharedPreference(context, "get_user_next_day", nextDay);
			WakefulIntentService.sendWakefulWork(context, UserStatsService.class);
		}
			
	} catch (Exception e) {
		// Parse or queueing failures are only printed; the stored marker may stay unchanged and
		// the next call retries.
		e.printStackTrace();
	}
 }
	
public static void menuChooser(final Context context) {
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		// Array order fixes the indices handled in the switch below; reordering the items requires
		// reordering the cases.
		final String [] types = {context.getString(R.string.itemRequestFeature), 
				context.getString(R.string.itemReportBug),
				context.getString(R.string.itemShareApp),
				context.getString(R.string.itemRateApp),
				context.getString(R.string.itemFacebook), 
				context.getString(R.string.itemTwitter)};
		
		alertDialogBuilder.setItems(types, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog is dismissed before any activity starts, so it does not remain behind
				// the launched screen.
				dialog.dismiss();
				switch(which){
				case 0:
					try{
						Intent featureIntent = new Intent(context, FeatureBugReportActivity.class);
						featureIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(featureIntent);
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				case 1:
						try{
							Intent bugIntent = new Intent(context, FeatureBugReportActivity.class);
							// The bug report differs from the feature request only by this extra
							// set to true; FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance on
							// the back stack.
							bugIntent.putExtra("isBug", true);
							bugIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							context.startActivity(bugIntent);
						}catch(Exception e){
							e.printStackTrace();
						}
					break;
					
				case 2:
					try{
						Intent i = new Intent(android.content.Intent.ACTION_SEND);
						i.setType("text/plain");
						i.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.shareSubject));
						i.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.shareBody));
						// A chooser lets the user pick any app that accepts plain-text sends.
						context.startActivity(Intent.createChooser(i, context.getString(R.string.shareAppTitle)));
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				case 3:
					try{
						if (isOnline(MatchTheBirdApplication.from(context))) { // google play
							try{
								// The store URI needs an app that handles it; if none does,
								// startActivity throws and a toast takes the place of a crash.
								context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.garrobex.matchthebird")));
							}catch(Exception e){
								toast(MatchTheBirdApplication.from(context), context.getString(R.string.noGooglePlay));
							}
						}else{
							toast(MatchTheBirdApplication.from(context), context.getString(R.string.noInternet));
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
					
				case 4:
					try{
						if (isOnline(MatchTheBirdApplication.from(context))) {
							try{
								// Without a handler for the web link, the failure is only printed
								// and the user sees nothing.
								context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplegame")));
							}catch(Exception e){
								e.printStackTrace();
							}
						}else{
							toast(MatchTheBirdApplication.from(context), context.getString(R.string.noInternet));
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
					
				case 5:
					try{
						if (isOnline(MatchTheBirdApplication.from(context))) {
							try{
								context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/examplegame")));
							}catch(Exception e){
								e.printStackTrace();
							}
						}else{
							toast(MatchTheBirdApplication.from(context), context.getString(R.string.noInternet));
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
					
				}
			}
			
		});
		
		alertDialogBuilder.show();
	}
	
	public static String getCurrentTimeStamp(){
        String currentTimeStamp = "";
        try {
 
            // Uses the default time zone and locale with a 24-hour clock; an empty string comes
            // back only if formatting throws.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            currentTimeStamp = dateFormat.format(new Date()); // Find current date and time
 
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
        return currentTimeStamp;
    }

	/**
	 * POSTs a form-encoded body to the server setting + path and returns the HTTP status.
	 */
	public static int postToServer(Context context, String path, String form) throws IOException {
		// The full URL is the serverUrl string resource with path appended as-is, so any separator
		// between them must come from one of the two.
		HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(R.string.serverUrl) + path).openConnection();
		try {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			// The body is sent as given, encoded as UTF-8; callers must URL-encode form fields
			// themselves to match the declared content type.
			out.write(form.getBytes("UTF-8"));
			out.close();
			// Reading the status code completes the request; the response body is never read.
			// IOExceptions propagate to the caller.
			return connection.getResponseCode();
		} finally {
			// Runs on both success and failure so the connection is always released.
			connection.disconnect();
		}
	}

}
