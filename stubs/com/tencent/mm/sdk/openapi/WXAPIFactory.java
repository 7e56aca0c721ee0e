/* Stand-in for the WeChat share SDK: no WeChat app is here, so sendReq only logs what it was given. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				// Logs and reports success, while the real SDK passes req to WeChat.
				Log.i("WXAPI", "sendReq scene=" + req.scene + " url=" + req.message.mediaObject.webpageUrl
						+ " description=" + req.message.description + " thumb=" + (req.message.thumb != null));
				return true;
			}
		};
	}
}
