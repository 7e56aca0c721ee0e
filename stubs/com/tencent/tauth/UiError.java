/* Stand-in for the QQ share SDK (no registry serves it; it hands off to the QQ app, which is not here). */
package com.tencent.tauth;

public class UiError {
	public final String errorMessage;

	public UiError(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
