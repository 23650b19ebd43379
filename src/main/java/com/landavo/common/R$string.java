/*
 * Holds one integer resource identifier for the application's display-name string.
 */
package com.landavo.common;

public final class R$string {
	// application name.
	public static final int app_name = 2131230770;
}
