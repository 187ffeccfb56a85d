package com.norronia.app.report.sdk;

/**
 * Theme resource ids for the Android runtime activities.
 */
public final class R$style {
	/**
	 * Dialog theme id; must match the app's compiled resource table.
	 */
	public static int Theme_Dialog = 0x7f13029c;

	private R$style() {
	}
}
