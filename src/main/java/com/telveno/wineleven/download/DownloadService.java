/*
 * Runs a download in a started service and reports its course by broadcast. A "start" command
 * gives a new Downloader the URL, num and downListener. A "stop" command ends the service and
 * clears the static instance. The listener keeps progress and flag current, which other code reads
 * through getInstance, and broadcasts each change.
 */
package com.telveno.wineleven.download;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class DownloadService extends Service {
	private static final String TAG = DownloadService.class.getSimpleName();
	private int progress = 0;
	/**
	 * Holds one of the Constants FLAG_ values: FLAG_INIT before a start or after a failure,
	 * FLAG_DOWNLOADING while running, and FLAG_FINISHED after success; onProgress broadcasts only
	 * while it is FLAG_DOWNLOADING.
	 */
	private int flag = Constants.FLAG_INIT;
	private static DownloadService instance;

	public int getProgress() {
		return progress;
	}

	public int getFlag() {
		return flag;
	}

	public static DownloadService getInstance() {
		return instance;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.d(TAG,"DownloadService:onCreate");
		instance = this;
		flag = Constants.FLAG_INIT;
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG,"onStartCommand");
		// A sticky restart after the process was killed brings no intent and so no command.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		// This local is the command string and hides the state field, so the branch below sets the
		// state through this.flag.
		String flag = intent.getExtras().getString("flag");
		if (flag.equals("start")) {
			String url = intent.getExtras().getString("url");
			int num = intent.getExtras().getInt("num");
			Downloader task = new Downloader(url);
			task.setDownloadListener(downListener, num);
			task.startDownloadApk();
			this.flag = Constants.FLAG_DOWNLOADING;
		} else if (flag.equals("stop")) {
			stopSelf();
			instance = null;
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@SuppressLint("NewApi")
	private DownloadListener downListener = new DownloadListener() {
		// One Intent is reused for every broadcast, so extras from earlier calls stay on it; a
		// fail broadcast still carries the last progress and filename.
		Intent intent = new Intent();
		int fileSize;

		@Override
		public void onSuccess(String filename) {
			progress = 100;
			intent.setAction(Constants.ACTION_DOWNLOAD_SUCCESS);
			intent.putExtra("progress", progress);
			intent.putExtra("filename", filename);
			sendBroadcast(intent);
			flag = Constants.FLAG_FINISHED;
		}

		@Override
		public void onStart(int size) {
			fileSize = size;
			flag = Constants.FLAG_DOWNLOADING;
		}

		@Override
		public void onProgress(int downloaded) {
			if (flag == Constants.FLAG_DOWNLOADING) {
				// Example: 512 of 2048 bytes gives 0.25 times 100, so progress is 25; the float
				// cast stops integer division from rounding to 0.
				progress = (int) ((((float)downloaded) / fileSize) * 100);

				intent.setAction(Constants.ACTION_DOWNLOAD_PROGRESS);
				intent.putExtra("progress", progress);
				sendBroadcast(intent);
			}
		}

		@Override
		public void onFail(int errorcode) {
			Log.d(TAG,"onFail:"+errorcode);
			intent.setAction(Constants.ACTION_DOWNLOAD_FAIL);
			intent.putExtra("code", errorcode);
			sendBroadcast(intent);
			flag = Constants.FLAG_INIT;
		}
	};

	@Override
	public void onDestroy() {
		Log.d(TAG,"onDestroy");
		super.onDestroy();
	}

}
