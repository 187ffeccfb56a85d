package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * The three fields are reused per role. target, extra and minVersion hold different types
 * depending on the method called, and each method casts them.
 */
public final class PackageTask implements ExecutableWork {
    public Object target;
    public Object extra;
    public int minVersion;

    public PackageTask(int action, Object internalImpl, Object function) {
        this.target = internalImpl;
        this.extra = function;
        this.minVersion = action;
    }

    public PackageTask(AppLogReporter action, int initialQueue) {
        this.extra = new LogOptions();
        this.target = action;
        SdkHelper.ensureInstance();
        this.minVersion = initialQueue;
    }

    /**
     * target must be a PackageInfo. Returns true when its versionCode is below minVersion.
     */
    public final boolean isVersionBelow() {
        PackageInfo packageInfo = (PackageInfo)this.target;
        return packageInfo.versionCode < this.minVersion;
    }

    /**
     * Returns true, after logging, on the first signature whose hash is non-null and differs from
     * the expected string in extra. No signatures, null hashes or all matches give false.
     */
    public final boolean verifySignatures(IntentCallback carriedWithEntry) {
        PackageInfo pkgInfo = (PackageInfo)this.target;
        Signature[] signatures = pkgInfo.signatures;
        if(signatures == null) {
            return false;
        }
        if(signatures.length == 0) {
            return false;
        }
        int i = 0;
        int length = signatures.length;
        while(i < length) {
            Signature signature = signatures[i];
            String key = ActivityErrorReporter.hashOf(carriedWithEntry, signature.toByteArray());
            if(key != null && !TextUtils.equals(key, ((String)this.extra))) {
                String signatureKey = "Got " + key + ", expected " + ((String)this.extra);
                PayHelper.logWithTag(carriedWithEntry, "biz", "PublicKeyUnmatch", signatureKey);
                return true;
            }
            ++i;
        }
        return false;
    }

    // Format 0 encodes the log as UTF-8 text, any other value uses the binary encoder.
    public final byte[] toBytes(int format) {
        ((LogOptions)this.extra).textFormat = format == 0;
        LogOptions builder = (LogOptions)this.extra;
        builder.enabled = Boolean.FALSE;
        AppLogReporter logger = (AppLogReporter)this.target;
        logger.holder = new LogOptionsHolder(builder);
        try {
            SdkHelper.ensureInstance();
            EncoderSetup instance = EncoderSetup.instance;
            // The binary path hands the encoder its own copies of the registry maps.
            if(format != 0) {
                LogPayload serializationContext = new LogPayload(logger);
                ModuleRegistry paths = new ModuleRegistry();
                instance.registerTypeAdapters(paths);
                return new BinaryLogEncoder(new HashMap(paths.providers), new HashMap(paths.singletons), paths.defaults).encode(serializationContext);
            }
            LogPayload textContext = new LogPayload(logger);
            TextEncoderConfig config = new TextEncoderConfig();
            instance.registerTypeAdapters(config);
            // Set before the encoder is built, since the encoder takes the flag at construction.
            config.lenient = true;
            StringWriter writer = new StringWriter();
            // An IOException while writing is ignored, and whatever reached the writer is
            // returned.
            try {
                TextEncoderContext encoder = new TextEncoderContext(writer, config.providers, config.singletons, config.defaults, config.lenient);
                encoder.add(textContext);
                encoder.close();
                encoder.output.flush();
            }
            catch(IOException ignored) {
            }
            return writer.toString().getBytes("utf-8");
        }
        catch(UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this only wraps the checked exception.
            throw new UnsupportedOperationException("Failed to covert logging to UTF-8 byte array", e);
        }
    }

    @Override
    public final Object execute() {
        JobRunner runner = (JobRunner)this.target;
        JobTarget jobTarget = (JobTarget)this.extra;
        // minVersion holds the attempt count here. The job is rescheduled as the next attempt.
        int attempt = this.minVersion;
        ((WorkScheduler)runner.scheduler).schedule(jobTarget, attempt + 1, false);
        return null;
    }

    public PackageTask() {
    }
}
