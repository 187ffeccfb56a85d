/*
 * Integer view ids that the status and upgrade activities pass to findViewById; the fields are
 * static but not final, and instantiation is blocked.
 */
package com.norronia.app.report.sdk;

/**
 * View ids for the Android runtime layouts.
 */
public final class R$id {
	public static int app_content = 0x7f0a0091;
	public static int app_icon = 0x7f0a0092;
	public static int app_version = 0x7f0a0094;
	public static int close = 0x7f0a022d;
	public static int content = 0x7f0a023f;
	public static int ok = 0x7f0a06ea;
	public static int upgrade = 0x7f0a0bfe;

	private R$id() {
	}
}
