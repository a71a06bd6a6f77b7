/*
 * Fetches an update package over HTTP on its own thread into the company folder on external
 * storage, as wineleven_<num>.apk. A response without a length fails at once with code 0; an I/O
 * error is tried again, MAX_RETRY_TIMES tries in all, and then fails with ERROR_IO.
 */
package com.telveno.wineleven.download;

import android.util.Log;

import com.telveno.wineleven.Util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {
	private static final String TAG = Downloader.class.getSimpleName();
	private static final int ERROR_NO_SIZE = 0;
	private static final int ERROR_IO = 1;

	private final String url;
	private DownloadListener listener;
	private int num;

	public Downloader(String url) {
		this.url = url;
	}

	public void setDownloadListener(DownloadListener listener, int num) {
		this.listener = listener;
		this.num = num;
	}

	public void startDownloadApk() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				download();
			}
		}).start();
	}

	private void download() {
		for (int times = 1; times <= Constants.MAX_RETRY_TIMES; times++) {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				// getContentLength hides a failed connection as -1, so the connection is made first.
				conn.connect();
				int size = conn.getContentLength();
				if (size <= 0) {
					listener.onFail(ERROR_NO_SIZE);
					return;
				}
				listener.onStart(size);
				Util.createCompanyDir();
				String filename = Util.getCompanyDir() + "wineleven_" + num + ".apk";
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(filename);
				try {
					byte[] buffer = new byte[8192];
					int downloaded = 0;
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						downloaded += len;
						listener.onProgress(downloaded);
					}
				} finally {
					in.close();
					out.close();
				}
				listener.onSuccess(filename);
				return;
			} catch (IOException e) {
				Log.d(TAG, "try " + times + " failed: " + e);
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		listener.onFail(ERROR_IO);
	}
}
