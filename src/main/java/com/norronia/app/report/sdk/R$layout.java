package com.norronia.app.report.sdk;

/**
 * Layout resource ids for the Android runtime activities.
 */
public final class R$layout {
	/**
	 * Layouts set as content views by the status and upgrade activities.
	 */
	public static int fun_report_app_status_activity = 0x7f0d010b;
	public static int fun_report_app_upgrade_activity = 0x7f0d010c;

	private R$layout() {
	}
}
