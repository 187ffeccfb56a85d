/*
 * Looks up the platform default charset, SJIS and GB2312 once at class load, storing null for any
 * charset the runtime does not support, and records whether the default charset is a Japanese one.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

public abstract class CharsetUtils {
    public static final Charset sjisCharset;
    public static final Charset gb2312Charset;
    public static final Charset defaultCharset;
    public static final boolean isDefaultCharsetCjk;

    static {
        defaultCharset = Charset.defaultCharset();
        Charset sjis = null;
        try {
            sjis = Charset.forName("SJIS");
        } catch (UnsupportedCharsetException e) {
            sjis = null;
        }
        sjisCharset = sjis;

        Charset gb2312 = null;
        try {
            gb2312 = Charset.forName("GB2312");
        } catch (UnsupportedCharsetException e) {
            gb2312 = null;
        }
        gb2312Charset = gb2312;

        Charset eucJp = null;
        try {
            eucJp = Charset.forName("EUC_JP");
        } catch (UnsupportedCharsetException e) {
            eucJp = null;
        }
        // The flag is true only when the default equals SJIS or EUC_JP; GB2312 is not compared,
        // and EUC_JP is used only for this check and not kept in a field.
        Charset sjisCheck = sjisCharset;
        isDefaultCharsetCjk = (sjisCheck != null && sjisCheck.equals(defaultCharset)) ||
                (eucJp != null && eucJp.equals(defaultCharset));
    }
}
