/*
 * Integer string resource ids for the titles, button labels and accessibility descriptions of the
 * status and upgrade screens; the fields are static but not final, and the private constructor
 * keeps the class from being instantiated.
 */
package com.norronia.app.report.sdk;

/**
 * String resource ids for the Android runtime layouts.
 */
public final class R$string {
	public static int app_status_button = 0x7f1200aa;
	public static int app_status_title = 0x7f1200ab;
	public static int app_upgrade_activity = 0x7f1200ac;
	public static int app_upgrade_title = 0x7f1200ad;
	public static int app_upgrader_button = 0x7f1200ae;
	public static int app_upgrader_close_description = 0x7f1200af;
	public static int app_upgrader_content_description = 0x7f1200b0;
	public static int app_upgrader_icon_description = 0x7f1200b1;
	public static int app_upgrader_version_description = 0x7f1200b2;

	private R$string() {
	}
}
