/*
 * Hands one download to the system DownloadManager, which saves it in the shared Downloads folder
 * and notifies during and after the transfer. A single shared instance holds one file name.
 * Callers set that name before calling download, and it serves as both the notification title and
 * the saved file's name.
 */
package com.dradafen.culture;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * 交给系统 DownloadManager 下载，保存到公共下载目录
 */
public class DownloadUtil {
	private static DownloadUtil instance;
	private final Context context;
	private String fileName;

	private DownloadUtil(Context context) {
		// Keeps the application context, so the static instance never holds on to the calling
		// activity.
		this.context = context.getApplicationContext();
	}

	public static DownloadUtil getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadUtil(context);
		}
		return instance;
	}

	public void setFileName(String name) {
		fileName = name;
	}

	public void download(String url) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(fileName);
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		manager.enqueue(request);
	}
}
