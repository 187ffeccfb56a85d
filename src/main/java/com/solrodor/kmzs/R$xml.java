/*
 * Holds the int IDs of the app's XML resources. Like the other resource holders, it cannot be
 * instantiated.
 */
package com.solrodor.kmzs;

public final class R$xml {
    public static int backup_rules = 0x7F160000;
    public static int data_extraction_rules = 0x7F160001;
    public static int file_paths = 0x7F160002;
    public static int fragment_privacy_scene = 0x7F160003;
    public static int network_security_config = 0x7F160004;

    private R$xml() {
    }
}
