package com.garrobex.matchthebird.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.garrobex.matchthebird.BubbleShooterActivity;
import com.garrobex.matchthebird.GameView;
import com.garrobex.matchthebird.R;
import com.garrobex.matchthebird.utils.MatchTheBirdApplication;
import com.garrobex.matchthebird.utils.Utils;
import com.startapp.android.publish.StartAppAd;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shown after a lost level: restart returns to the game, home also finishes the game activity.
 */
public class LostActivity extends Activity{
	
	private StartAppAd startAppAd = new StartAppAd(this);
	private boolean clickable;
	/**
	 * Static flag read by other classes; set to true when this screen opens and on either button.
	 */
	public static boolean isRestarted;

	@Override
	    public void onCreate(Bundle savedInstanceState) {
		
		// Window features must be requested before setContentView, so this block runs first.
		try{
			// hide the title
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// keep the screen on
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// hide the status bar
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		super.onCreate(savedInstanceState);
		isRestarted = true;
		clickable = false;
		// Buttons ignore taps for the first 500 ms while the screen fades in.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				clickable = true;
			}
		}, 500);
		setContentView(R.layout.lost_activity);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		  
		  findViewById(R.id.restart_button).setOnClickListener(
		  new View.OnClickListener() { 
			  public void onClick(View v) {
				 
				  if(clickable){
				  try{
					  isRestarted = true;
					  initiateAd();
					  finish();
					}catch(Exception e){
						e.printStackTrace();
					}
				  }}});
		   
		 findViewById(R.id.home_button).setOnClickListener(
		 new View.OnClickListener() { public void onClick(View v) {
			 if(clickable){
			 try{
			  // Play is stopped and the game activity closed before the listener hears onGameEnd.
			  BubbleShooterActivity.instance.finish();
			  GameView.mRun = false;
			  isRestarted = true;
				if(BubbleShooterActivity.listener != null)
					BubbleShooterActivity.listener.onGameEnd();
			 }catch(Exception e){
				 e.printStackTrace();
			 }
			  // Runs even when the calls above throw, so a home tap past the delay always closes
			  // this screen.
			  finish();
		  }}});
	 }
	
	/**
	 * Shows at most one ad per 90 seconds, alternating between StartApp and AdMob through the
	 * isAdmobAdShown flag.
	 */
	private void initiateAd(){

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try{
			if(Utils.getStringFromSharedPreferences(MatchTheBirdApplication.from(LostActivity.this), "lastAdShownTime").isEmpty())
			{
				// first time: no ads are shown till now
				if(Utils.getBooleanFalseFromSharedPreferences(MatchTheBirdApplication.from(LostActivity.this), "isAdmobAdShown")){
					showAd(0);
					Utils.setOnSharedPreference(
							MatchTheBirdApplication.from(LostActivity.this), "isAdmobAdShown",
							false);
				}
				else{
					showAd(1);
					Utils.setOnSharedPreference(
							MatchTheBirdApplication.from(LostActivity.this), "isAdmobAdShown",
							true);
				}
				// Stored in the same yyyy-MM-dd HH:mm:ss form that is parsed below.
				Utils.setOnSharedPreference(MatchTheBirdApplication.from(LostActivity.this),
						"lastAdShownTime", Utils.getCurrentTimeStamp());
			}
			else{

				Date d1 = null, d2 = null;
				try {
					d1 = dateFormat.parse(Utils.getCurrentTimeStamp());
				} catch (ParseException e3) {
					e3.printStackTrace();
				}
				try {
					d2 = dateFormat.parse(Utils.getStringFromSharedPreferences(
							MatchTheBirdApplication.from(LostActivity.this), "lastAdShownTime"));
				} catch (ParseException e4) {
					e4.printStackTrace();
				}

				// in milliseconds
				long diff = d1.getTime() - d2.getTime();

				// Example: stamps 12:00:00 and 12:01:31 differ by 91000 ms, enough for another ad.
				if(diff > 90000L){
					if(Utils.getBooleanFalseFromSharedPreferences(MatchTheBirdApplication.from(LostActivity.this), "isAdmobAdShown")){
						showAd(0);
						Utils.setOnSharedPreference(
								MatchTheBirdApplication.from(LostActivity.this), "isAdmobAdShown",
								false);
					}
					else{
						showAd(1);
						Utils.setOnSharedPreference(
								MatchTheBirdApplication.from(LostActivity.this), "isAdmobAdShown",
								true);
					}

					Utils.setOnSharedPreference(MatchTheBirdApplication.from(LostActivity.this),
							"lastAdShownTime", Utils.getCurrentTimeStamp());
				}
			}  
		} catch (android.net.ParseException e1) {
			e1.printStackTrace();
		}	 
	}
	
	/**
	 * 0 is StartApp and 1 is AdMob; other values show nothing. Each shown ad is followed by
	 * loading the next.
	 */
	private void showAd(int adType){

		// if it is startapp
		if(adType == 0){
			try{
				this.startAppAd.showAd();
				this.startAppAd.loadAd();
			}catch(Exception e){
				try{
				e.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
		// if it is admob
		else if(adType == 1){
			try{
				// The AdMob instance comes from MainPageActivity; while it is null, nothing shows.
				if(MainPageActivity.admob != null){
					MainPageActivity.admob.showAd();
					MainPageActivity.admob.loadAd();
				}
			}catch(Exception e){
				try{
				e.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
	}
	
	@Override
    public void onResume() {
        super.onResume();
        // StartApp needs the activity lifecycle forwarded to it.
        startAppAd.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }

}
