/* Stand-in for the QQ share SDK: no QQ app is here, so shareToQQ logs its params and answers onError. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class Tencent {
	/**
	 * The appId and context are ignored here.
	 */
	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		Log.i("Tencent", "shareToQQ " + params);
		listener.onError(new UiError("QQ is not installed"));
	}
}
