/*
 * Single hook carrying a page's upload callback and its accepted MIME type to whoever implements
 * it.
 */
package com.dradafen.culture;

import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * 网页选择文件时的回调，由 chromeClient 交给 MainActivity
 */
public interface OpenFileChooserCallBack {
	void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);
}
