/*
 * Runs the launch sequence: a first fade animation, a 750 ms pause, then a check of the stored
 * privacy consent. If the user has agreed, a second fade plays and WinEleven starts; if not,
 * PrivacyActivity opens instead. Either way this activity finishes. The static appRunning flag
 * makes sure only one splash in a process goes past the first fade, and the system bars are hidden
 * again whenever the window regains focus.
 */
package com.telveno.wineleven;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.telveno.wineleven.mi.R;

@SuppressLint("InlinedApi")
public class SplashActivity extends Activity {
	
	private View splashView = null;
	/**
	 * Static, so it covers the whole process. It is set on the first pass through showPrivacy and
	 * never cleared in this class, so any later splash in the same process finishes at once.
	 */
	public static boolean appRunning = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Hides the bars before the content is set, so the splash never draws with them showing.
		hideStateVirtualBar();
		
		splashView = LayoutInflater.from(this).inflate(R.layout.le_splash_layout1, null);
		setContentView(splashView);
		
		showAnim1();
	}
	
	private void showAnim1(){
		Log.i("le_mi","showAnim1 111");
		Animation animAlpha01 = AnimationUtils.loadAnimation(this, R.anim.le_anim_alpha1);
		animAlpha01.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// The Handler is created on the UI thread inside the animation callback, so the
				// 750 ms delayed step also runs there.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Log.i("le_mi","showAnim1 2222");
						showPrivacy();
					}}, 750);
			}
		});
		splashView.startAnimation(animAlpha01);
	}
	
	private void showPrivacy(){
		if(appRunning){
			finish();
			return;
		}
		appRunning = true;
		
		// The preferences file is named after the package. PrivacyAgree defaults to false, so a
		// fresh install always goes to the privacy screen.
		SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		boolean agree = prefs.getBoolean("PrivacyAgree", false);
		if(agree){
			showAnim2();
		}
		else{
			Intent intent = new Intent(this, PrivacyActivity.class);
			startActivity(intent);
			// Finishing here means pressing back from the privacy screen does not return to the
			// splash.
			finish();
		}
	}
	
	private void showAnim2(){
		Animation animAlpha02 = AnimationUtils.loadAnimation(this, R.anim.le_anim_alpha2);
		animAlpha02.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				Log.i("le_mi","showAnim2 1111");
				Intent newact = new Intent();
				newact.setClass(SplashActivity.this, WinEleven.class);
				startActivity(newact);
				// The splash finishes after starting the game activity, so it is removed from the
				// back stack.
				finish();
				Log.i("le_mi","showAnim2 222");
			}
		});
		splashView.startAnimation(animAlpha02);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Bars can reappear when focus is lost, for example behind a dialog, so full screen is
		// applied again each time focus returns.
		if (hasFocus) {
			hideSystemUI();
		}
	}
    /**
     * * 隐藏状态栏、底部的导航栏(虚拟按键栏)
     */
    private void hideSystemUI() {
		// IMMERSIVE_STICKY lets a swipe show the bars for a moment; they hide again on their own
		// without clearing these flags.
		getWindow().getDecorView().setSystemUiVisibility(
		View.SYSTEM_UI_FLAG_LAYOUT_STABLE
		| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
		| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
		| View.SYSTEM_UI_FLAG_FULLSCREEN
		| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
		| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
		);
    }
	
	//隐藏状态栏和虚拟按键栏
	private void hideStateVirtualBar(){
		View decorView = getWindow().getDecorView();
		// These flags are only applied on KitKat (API 19) and higher.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
	}
}
