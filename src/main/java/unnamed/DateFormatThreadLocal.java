package unnamed;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

/**
 * Per-thread date format holder (SimpleDateFormat is not thread safe). Kind 0 holds a cache of
 * formats by pattern (TimeFormatUtil); kind 6 the server's "yyyy-MM-dd HH:mm:ss" time format
 * (MessageEntityMapper.parseTimestamp).
 */
public final class DateFormatThreadLocal extends ThreadLocal<Object> {
    public final int kind;

    public DateFormatThreadLocal(int kind) {
        this.kind = kind;
    }

    @Override
    protected Object initialValue() {
        if (kind == 0) {
            return new HashMap<String, SimpleDateFormat>();
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    }
}
