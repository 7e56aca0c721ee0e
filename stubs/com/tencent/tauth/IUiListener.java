/* Stand-in for the QQ share SDK (no registry serves it; it hands off to the QQ app, which is not here). */
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
