package unnamed;

public abstract class Base64Tables {
    public static final byte[] STANDARD_ALPHABET;

    static {
        // Makes sure Je is initialized before the alphabets are encoded
        Je initTrigger = Je.d_3;
        // The standard table ends in '+/'; the URL-safe '-_' table on the next line is encoded but
        // not kept.
        STANDARD_ALPHABET = ClawPptHelper.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").data;
        ClawPptHelper.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}
