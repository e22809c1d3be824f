/*
 * Downloads an APK from a URL passed to the service and opens the system installer when a download
 * completes. Each start command names a fresh file, swaps in a new completion receiver and
 * enqueues the download with the system DownloadManager. The receiver builds the install path from
 * the same file name used as the download destination, so both must stay in step. The service then
 * stops itself, which unregisters the receiver in onDestroy.
 */
package com.yn.yjt.service;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.yn.yjt.application.MyApplication;

import java.io.File;

@SuppressLint("NewApi")
public class DownloadService extends Service {
	private final String TAG = DownloadService.class.getSimpleName();;
	private DownloadManager dm;
	private long enqueue;
	private BroadcastReceiver receiver;
	private String packageName;
	private String url = null;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		long time = System.currentTimeMillis();
		// The file name comes from the current time, so a start at millisecond 123 downloads to
		// "zsyn_123.apk".
		packageName = "zsyn_"+ time + ".apk";
		Log.i(TAG, "start onStartCommand! packageName = " +	packageName);
		// Unregistering the previous receiver keeps repeated start commands from leaving several
		// receivers registered.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.i(TAG, "start to install ynsy apk!");
				Intent install = new Intent(Intent.ACTION_VIEW);
				// A new task is needed because the activity is started from a service context
				// rather than from an activity.
				install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				 install.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() +  "/Download/" + packageName)), "application/vnd.android.package-archive");
				startActivity(install);
				DownloadService.this.stopSelf();
			}
		};
		registerReceiver(receiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		// A sticky restart delivers a null intent, which leaves url null, so no download is
		// enqueued.
		url = intent != null ? intent.getStringExtra("url") : null;
		startDownload();
		return START_STICKY;
	}
	
	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}


	private void startDownload() {
		Log.i(TAG, "start to download zsyn apk, url = " +  url);
		dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		if (url != null) {
			DownloadManager.Request request = new DownloadManager.Request(
					Uri.parse(MyApplication.toServer(url)));
			request.setMimeType("application/vnd.android.package-archive");
			// This destination resolves to the same external Download directory plus file name
			// that the receiver opens.
			request.setDestinationInExternalPublicDir(
					Environment.DIRECTORY_DOWNLOADS,
					packageName);
			enqueue = dm.enqueue(request);
		}
	}
}
