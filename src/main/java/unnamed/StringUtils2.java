/*
 * Small string helpers: a polynomial hash and a null-or-empty test.
 */
package unnamed;

import java.util.regex.Pattern;

public abstract class StringUtils2 {
    static {
        Pattern.compile("([\t\r\n])+");
    }

    public static int stringHash(String str) {
        int i = 0;
        if (str.length() > 0) {
            char[] charArray = str.toCharArray();
            for (int i2 = 0; i2 < charArray.length; i2++) {
                // A base-31 polynomial, e.g. "ab" gives 97*31+98 = 3105; large inputs overflow and
                // wrap within int.
                i = (i * 31) + charArray[i2];
            }
        }
        return i;
    }

    public static boolean isNullOrEmpty(String str) {
        // Both null and empty count as empty; whitespace-only text does not.
        if (str != null && str.length() > 0) {
            return false;
        }
        return true;
    }
}
