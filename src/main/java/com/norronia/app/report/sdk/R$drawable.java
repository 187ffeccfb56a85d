package com.norronia.app.report.sdk;

/**
 * Drawable resource ids for the Android runtime.
 */
public final class R$drawable {
	/**
	 * Non-final ids; each value must match the app's compiled resource table.
	 */
	public static int app_upgrade_background = 0x7f080084;
	public static int app_upgrade_button = 0x7f080085;
	public static int app_upgrade_close = 0x7f080086;
	public static int app_upgrade_title_background = 0x7f080087;

	private R$drawable() {
	}
}
