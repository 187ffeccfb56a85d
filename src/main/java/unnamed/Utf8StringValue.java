/*
 * encode sets type 1, then stores the UTF-8 bytes of value and their count.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class Utf8StringValue extends Utf8Base {
    public final String value;

    public Utf8StringValue(final String value) {
        this.value = value;
    }

    @Override
    public final void encode() throws UnsupportedEncodingException {
        this.type = 1;
        this.data = this.value.getBytes("UTF-8");
        // Cast to byte: a 200-byte string stores -56.
        this.length = (byte) this.data.length;
    }
}
