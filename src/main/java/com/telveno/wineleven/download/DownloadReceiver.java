/*
 * Turns DownloadService broadcasts into calls on the WinEleven activity that receives them.
 * Progress passes the percentage on. Success shows a toast, then passes on the progress and the
 * file name. Failure shows a toast, logs a message chosen by error code and calls onFail.
 */
package com.telveno.wineleven.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.telveno.wineleven.WinEleven;

public class DownloadReceiver extends BroadcastReceiver {

	private static final String TAG = DownloadReceiver.class.getSimpleName();

	public DownloadReceiver() {
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG,"onReceive");
		String action = intent.getAction();

		if (action.equals(Constants.ACTION_DOWNLOAD_PROGRESS)) {
			// Extras are read without null checks; a missing int key gives 0 from getInt.
			int progress = intent.getExtras().getInt("progress");
			Log.d(TAG,"progress:"+progress);
			((WinEleven) context).onProgress(progress);
		} else if (action.equals(Constants.ACTION_DOWNLOAD_SUCCESS)) {
			Toast.makeText(WinEleven.getContext(), "下载成功", Toast.LENGTH_SHORT).show();
			// Success broadcasts always carry progress 100, so the bar is full before onSuccess
			// runs.
			int progress = intent.getExtras().getInt("progress");
			((WinEleven) context).onProgress(progress);
			((WinEleven) context).onSuccess(intent.getExtras().getString("filename"));
		} else if (action.equals(Constants.ACTION_DOWNLOAD_FAIL)) {
			Toast.makeText(WinEleven.getContext(), "下载失败", Toast.LENGTH_SHORT).show();
			if (intent.getExtras().getInt("code") == 0) { // 错误码为0，表示无法获取文件大小
				Log.d(TAG,"下载失败，无法获取更新包大小");
			} else {
				Log.d(TAG,"下载失败，请稍后重试");
			}
			((WinEleven) context).onFail();
		}
	}
}
