/*
 * Keeps at most one loading dialog in a static field: start does nothing while one is showing, and
 * stop dismisses it and clears the field so the next start builds a new one.
 */
package com.dradafen.culture;

import android.app.Dialog;
import android.content.Context;

/**
 * 页面加载时的等待对话框
 */
public class Utilsa {
	private static Dialog progressDialog;

	public static void startProgressDialog(Context context) {
		if (progressDialog != null && progressDialog.isShowing()) {
			return;
		}
		progressDialog = new Dialog(context, R.style.CustomProgressDialog);
		progressDialog.setContentView(R.layout.customprogressdialog);
		progressDialog.show();
	}

	public static void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
