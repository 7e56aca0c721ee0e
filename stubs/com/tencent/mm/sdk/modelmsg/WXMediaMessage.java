/* Stand-in for the WeChat share SDK (no registry serves it; it hands off to the WeChat app, which is not here). */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {
	public WXWebpageObject mediaObject;
	public String description;
	public Bitmap thumb;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	public void setThumbImage(Bitmap bitmap) {
		// Keeps the Bitmap itself, while the real SDK compresses it into thumbData bytes.
		thumb = bitmap;
	}
}
