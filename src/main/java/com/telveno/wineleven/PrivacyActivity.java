/*
 * Shows the privacy text with Agree and Disagree. Agree stores PrivacyAgree=true in the prefs named
 * after the package, the file and key SplashActivity reads, and opens WinEleven. Disagree stores
 * nothing and ends the process, so only a new process shows the splash again.
 */
package com.telveno.wineleven;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telveno.wineleven.mi.R;

public class PrivacyActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.le_privacy_layout1);
		
		findViewById(R.id.privacy_agree).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
						.edit().putBoolean("PrivacyAgree", true).commit();
				startActivity(new Intent(PrivacyActivity.this, WinEleven.class));
				finish();
			}
		});
		
		findViewById(R.id.privacy_disagree).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Util.quitGame();
			}
		});
	}
}
