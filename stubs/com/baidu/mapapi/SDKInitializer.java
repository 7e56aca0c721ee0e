/* Stand-in for the map SDK's initializer. Its key check is a licence check and always refuses here:
 * it broadcasts "permission check error", as the real SDK does for a key it does not accept. */
package com.baidu.mapapi;

import android.content.Context;
import android.content.Intent;

public class SDKInitializer {
	public static void initialize(Context context) {
		// Unlike the real initializer, this reads no API key and checks nothing; every call sends
		// the error broadcast.
		context.sendBroadcast(new Intent("permission check error"));
	}
}
