package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.callaren.phonelogin.PhoneLoginHelper;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IdProviderAdapter's members that copy library internals (device-id readers, a QR error-correction
 * step, a stream encoder, a zoom step, a transport scheduler config) with the interfaces they
 * implement. Nothing in the app calls them (IdentifierManager, the only user of types 8 and 9, is
 * used by no file), and they need library-internal classes no file holds, so this file is out of
 * the build.
 */
final class IdProviderAdapterLibraryCopy implements Task, FileSaver, BinaryReader, DeviceIdProvider, ComponentProvider, InstanceFactory, FutureCallAdapter {
    public Object target;

    /**
     * Only types 9 and 14 build a target here; any other type leaves target null.
     */
    static Object initialTarget(int type) {
        Object target = null;
        switch (type) {
            case 9:
                target = new MiuiFlagChecker(1, 0);
                break;
            case 14:
                target = new OptionalConverter(17, GaloisFields.DECODER_FIELD);
                break;
        }
        return target;
    }

    @Override
    public boolean isSupported(Context context) {
        if (context == null) {
            return false;
        }
        // A null context returns false before the cast; the check result is unboxed, so a null
        // result throws NullPointerException.
        return (Boolean) ((ContextCheck) target).check(context);
    }

    @Override
    public Object create() {
        // Each call gets a fresh SHA-256 digest. SHA-256 is required on every Java platform, so
        // the checked exception is only rethrown unchecked.
        try {
            return new DigestContainer(MessageDigest.getInstance("SHA-256"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void run() {
        ((PayTask)target).dismissLoading();
    }

    @Override
    public Object enqueue(HttpRequestHolder re) {
        // The returned future cancels the underlying request when cancelled with
        // mayInterruptIfRunning set to true.
        CancelableFuture future = new CancelableFuture(re);
        re.enqueue(new CompletionCallback(1, this, future));
        return future;
    }
    @Override
    public Type getType() {
        return (Type) target;
    }

    /**
     * 从 InputStream 中读取 2 字节大端无符号整数（范围 0..65535）。
     */
    @Override
    public int readInt() throws IOException {
        // Big-endian: bytes 0x12 and 0x34 give 0x1234 = 4660. Each part is 0..255, so the result
        // stays in 0..65535. An end of stream on either byte throws.
        short high = readShort();
        short low = readShort();
        return (high << 8) | low;
    }

    /**
     * 读取一个字节（0..255）；若到达流末尾则抛出 EndOfDataException。
     */
    @Override
    public short readShort() throws IOException {
        int b = ((InputStream)target).read();
        if (b == -1) {
            throw new EndOfDataException();
        }
        // The value is a non-negative byte, so the cast to short cannot change it.
        return (short) b;
    }

    @Override
    public int read(int byteCount, byte[] buffer) throws IOException {
        // Keeps reading until byteCount bytes arrive or the stream ends. A short count is returned
        // only at end of stream, and it throws only when nothing was read. A byteCount of 0
        // returns 0.
        int i = 0;
        int read = 0;
        while (i < byteCount) {
            read = ((InputStream)target).read(buffer, i, byteCount - i);
            if (read == -1) {
                break;
            }
            i += read;
        }
        if (i != 0 || read != -1) return i;
        throw new EndOfDataException();
    }

    // 纠错时按 mode 选取全部字节（0）或隔字节交错的一组（1、2）
    public int readInterleaved(int start, int dataCount, int ecCount, int mode, byte[] codewords) throws DecodeChecksumException {
        // Mode 1 takes even indices and mode 2 odd ones, each half with ecCount / 2 check
        // codewords. Example: dataCount 10, ecCount 6, mode 2 puts indices 1, 3 … 15 into
        // values[0..7] with 3 check codewords. With a nonzero mode, dataCount + ecCount is
        // expected to be even.
        int total = dataCount + ecCount;
        int divisor = 1;
        if (mode != 0) {
            divisor = 2;
        }

        int[] values = new int[total / divisor];

        for(int index = 0; index < total; ++index) {
            if (mode == 0 || index % 2 == mode - 1) {
                values[index / divisor] = codewords[index + start] & 255;
            }
        }

        int result;
        try {
            // A correction failure becomes DecodeChecksumException, and codewords are left
            // unchanged.
            result = ((OptionalConverter)this.target).decode(values, ecCount / divisor);
        } catch (CorrectionFailedException e) {
            throw DecodeChecksumException.getInstance();
        }

        // Only data positions are written back; corrected check codewords are dropped.
        for(int index = 0; index < dataCount; ++index) {
            if (mode == 0 || index % 2 == mode - 1) {
                codewords[index + start] = (byte)values[index / divisor];
            }
        }

        return result;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        // A negative count skips nothing.
        if (byteCount < 0L) {
            return 0L;
        }
        long remaining;
        long skipped;
        for (remaining = byteCount; remaining > 0L; remaining -= skipped) {
            // skip may return 0 before the end. A single read tells the end of the stream from a
            // stalled skip and counts as one byte skipped.
            skipped = ((InputStream)target).skip(remaining);
            if (skipped <= 0L) {
                if (((InputStream)target).read() == -1) {
                    break;
                }
                skipped = 1L;
            }
        }
        // The count is less than requested only when the stream ended.
        return byteCount - remaining;
    }

    public String getDeviceOaid() {
        return AndroidUtils.getCachedStringShortTtl((Context)target,null);
    }

    @Override
    public IdResult readMeizuOaid(Context context) {
        // The provider is queried with "oaid" as the selection argument, and the id is read from
        // the "value" column of the first row.
        Uri uri = Uri.parse("content://" + "com.meizu.flyme.openidsdk" + "/");
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        IdResult idResult;
        try {
            cursor = contentResolver.query(uri, null, null, new String[]{"oaid"}, null);
            // A null cursor means the provider is absent, so null is returned.
            if (cursor == null) {
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }
            String cursorGetString;
            idResult = new IdResult();
            if (cursor.isClosed()) {
                cursorGetString = null;
            } else {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex("value");
                // A missing "value" column gives an IdResult with a null id, not a null result.
                cursorGetString = columnIndex < 0 ? null : cursor.getString(columnIndex);
            }
            idResult.id = cursorGetString;
        } catch (Throwable e2) {
            try {
                e2.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }
        cursor.close();
        return idResult;
    }

    @Override
    public boolean encode(Object obj, File file, Options options) {
        InputStream inputStream = (InputStream) obj;
        // A 64 KiB buffer is borrowed from the pool and put back on every path, including thrown
        // errors.
        byte[] buffer = (byte[]) ((ArrayPool) target).get(byte[].class, 65536);
        boolean success = false;
        OutputStream outputStream = null;
        try {
            try {
                outputStream = new FileOutputStream(file);
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read != -1) {
                        outputStream.write(buffer, 0, read);
                    } else {
                        // Closing inside the try means a failed close counts as an IOException, so
                        // success stays false.
                        outputStream.close();
                        break;
                    }
                }
                success = true;
            } catch (IOException e2) {
                // IOExceptions are logged at debug level only and give false; other throwables are
                // rethrown after cleanup.
                if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e2);
                }
            }
        } catch (Throwable th) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e4) {
                }
            }
            ((ArrayPool) target).put(buffer);
            throw th;
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
            }
        }
        ((ArrayPool) target).put(buffer);
        return success;
    }
    public final void applyMatrixTransform(float scale, float pivotX, float pivotY, float dx, float dy) {
        // Scaling happens only while below maxScale, but zooming out (scale < 1) is always
        // allowed. The translation is applied after the scale.
        if (((ScaleController)this.target).getScale() < ((ScaleController)this.target).maxScale || scale < 1.0F) {
            ((ScaleController)this.target).getClass();
            ((ScaleController)this.target).matrix.postScale(scale, scale, pivotX, pivotY);
            ((ScaleController)this.target).matrix.postTranslate(dx, dy);
            ((ScaleController)this.target).applyMatrix();
        }

    }
    /**
     * A missing or empty "oaid" entry or bad JSON gives null. Absent keys become null fields,
     * while present but unreadable numbers become -1.
     */
    public IdRecord loadCachedOaid() {
        IdRecord idRecord = null;
        String string = ((SharedPreferences) target).getString("oaid", "");

            if (!TextUtils.isEmpty(string)) {
            try {
                JSONObject jSONObject = new JSONObject(string);
                String id = jSONObject.optString("id", null);
                String reqId = jSONObject.optString("req_id", null);
                Boolean isTrackLimited = jSONObject.has("is_track_limited")
                    ?  Boolean.valueOf(jSONObject.optBoolean("is_track_limited")) : null;
                Long takeMs = jSONObject.has("take_ms")
                        ? Long.valueOf(jSONObject.optLong("take_ms", -1L))
                        : null;
                Long time = jSONObject.has("time")
                        ? Long.valueOf(jSONObject.optLong("time", -1L))
                        : null;
                Integer queryTimes = jSONObject.has("query_times")
                        ? Integer.valueOf(jSONObject.optInt("query_times", -1))
                        : null;
                Long hwIdVersionCode = jSONObject.has("hw_id_version_code")
                        ?  Long.valueOf(jSONObject.optLong("hw_id_version_code", -1L))
                        : null;
                idRecord = new IdRecord(id, reqId, isTrackLimited, takeMs, time, queryTimes, hwIdVersionCode);
            } catch (JSONException e) {
                e.printStackTrace();
                }
            }
        return idRecord;
    }
    @Override
    public Object get() {
        // Delays are 30 s for DEFAULT, 1 s for HIGHEST and one day (86400000 ms) for VERY_LOW,
        // with each capped at one day.
        Clock2 clock = (Clock2)((DependencyProvider)target).get();
        HashMap configValues = new HashMap<>();
        ConfigValueBuilder builder = new ConfigValueBuilder(8, 0);
        Set<SchedulerFlag> defaultConstraints = Collections.emptySet();
        if (defaultConstraints == null) {
            throw new NullPointerException("Null flags");
        }
        builder.flags = defaultConstraints;
        builder.delay = 30000L;
        builder.maxDelay = 86400000L;
        configValues.put(Priority.DEFAULT, builder.build());

        builder = new ConfigValueBuilder(8, 0);
        Set<SchedulerFlag> highestConstraints = Collections.emptySet();
        if (highestConstraints == null) {
            throw new NullPointerException("Null flags");
        }
        builder.flags = highestConstraints;
        builder.delay = 1000L;
        builder.maxDelay = 86400000L;
        configValues.put(Priority.HIGHEST, builder.build());

        builder = new ConfigValueBuilder(8, 0);
        Set<SchedulerFlag> emptyConstraints = Collections.emptySet();
        if (emptyConstraints == null) {
            throw new NullPointerException("Null flags");
        }
        builder.flags = emptyConstraints;
        builder.delay = 86400000L;
        builder.maxDelay = 86400000L;
        Set<SchedulerFlag> veryLowConstraints =
                Collections.unmodifiableSet(new HashSet<>(Arrays.asList(SchedulerFlag.NETWORK_UNMETERED,
                        SchedulerFlag.DEVICE_IDLE)));
        if (veryLowConstraints == null) {
            throw new NullPointerException("Null flags");
        }
        // Replaces the empty set, so VERY_LOW runs only on an unmetered network while the device
        // is idle.
        builder.flags = veryLowConstraints;
        configValues.put(Priority.VERY_LOW, builder.build());
        if (clock == null) {
            throw new NullPointerException("missing required property: clock");
        } else if (configValues.keySet().size() < Priority.values().length) {
            throw new IllegalStateException("Not all priorities have been configured");
        } else {
            new HashMap<>();
            return new SchedulerConfig(clock, configValues);
        }
    }
}
