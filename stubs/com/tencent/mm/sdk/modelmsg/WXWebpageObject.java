/* Stand-in for the WeChat share SDK (no registry serves it; it hands off to the WeChat app, which is not here). */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
	public String webpageUrl;
}
