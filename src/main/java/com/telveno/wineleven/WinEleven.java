/*
 * The game's activity. The engine's view is not part of this code; the screen holds the download
 * progress text, hidden until a download runs. While it lives, a DownloadReceiver turns
 * DownloadService broadcasts into onProgress, onSuccess and onFail, and getContext gives this
 * activity to the code that asks for a Context. At start it registers for push through UmengPush.
 */
package com.telveno.wineleven;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telveno.wineleven.download.Constants;
import com.telveno.wineleven.download.DownloadReceiver;
import com.telveno.wineleven.download.DownloadService;
import com.telveno.wineleven.mi.R;
import com.telveno.wineleven.upush.UmengPush;

import java.io.File;

public class WinEleven extends Activity {
	
	private static WinEleven instance = null;
	private DownloadReceiver downloadReceiver = null;
	private TextView progressText = null;
	
	public static Context getContext(){
		return instance;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.le_wineleven_layout1);
		progressText = findViewById(R.id.download_progress);
		
		downloadReceiver = new DownloadReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.ACTION_DOWNLOAD_PROGRESS);
		filter.addAction(Constants.ACTION_DOWNLOAD_SUCCESS);
		filter.addAction(Constants.ACTION_DOWNLOAD_FAIL);
		registerReceiver(downloadReceiver, filter);
		
		new UmengPush(this).init();
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(downloadReceiver);
		if(instance == this){
			instance = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Called by the game with the update's address and number; a download already running is
	 * left alone.
	 */
	public void downloadApk(String url, int num){
		DownloadService service = DownloadService.getInstance();
		if(service != null && service.getFlag() == Constants.FLAG_DOWNLOADING){
			return;
		}
		Intent intent = new Intent(this, DownloadService.class);
		intent.putExtra("flag", "start");
		intent.putExtra("url", url);
		intent.putExtra("num", num);
		startService(intent);
	}
	
	public void onProgress(int progress){
		progressText.setVisibility(View.VISIBLE);
		progressText.setText(String.format(Constants.PROGRESS_TEXT, progress));
	}
	
	public void onSuccess(String filename){
		stopDownloadService();
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(new File(filename)), "application/vnd.android.package-archive");
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(install);
	}
	
	public void onFail(){
		progressText.setVisibility(View.GONE);
		stopDownloadService();
	}
	
	private void stopDownloadService(){
		Intent intent = new Intent(this, DownloadService.class);
		intent.putExtra("flag", "stop");
		startService(intent);
	}
}
