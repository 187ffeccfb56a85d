package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

// Moved out of PackageTask: copies of library internals (the Alipay SDK's package signature and
// version checks, the datatransport log encoding and job rescheduling) that nothing in the app
// calls; they need library-internal classes no file holds, so this file stays out of the build.
final class PackageTaskLibraryCopy {

    public static PackageTask newLogTask(AppLogReporter action, int initialQueue) {
        PackageTask task = new PackageTask();
        task.extra = new LogOptions();
        task.target = action;
        SdkHelper.ensureInstance();
        task.minVersion = initialQueue;
        return task;
    }

    /**
     * target must be a PackageInfo. Returns true when its versionCode is below minVersion.
     */
    public static boolean isVersionBelow(PackageTask task) {
        PackageInfo packageInfo = (PackageInfo)task.target;
        return packageInfo.versionCode < task.minVersion;
    }

    /**
     * Returns true, after logging, on the first signature whose hash is non-null and differs from
     * the expected string in extra. No signatures, null hashes or all matches give false.
     */
    public static boolean verifySignatures(PackageTask task, IntentCallback carriedWithEntry) {
        PackageInfo pkgInfo = (PackageInfo)task.target;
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
            if(key != null && !TextUtils.equals(key, ((String)task.extra))) {
                String signatureKey = "Got " + key + ", expected " + ((String)task.extra);
                PayHelper.logWithTag(carriedWithEntry, "biz", "PublicKeyUnmatch", signatureKey);
                return true;
            }
            ++i;
        }
        return false;
    }

    // Format 0 encodes the log as UTF-8 text, any other value uses the binary encoder.
    public static byte[] toBytes(PackageTask task, int format) {
        ((LogOptions)task.extra).textFormat = format == 0;
        LogOptions builder = (LogOptions)task.extra;
        builder.enabled = Boolean.FALSE;
        AppLogReporter logger = (AppLogReporter)task.target;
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

    /** The rescheduling step, run under the event store's lock (PackageTask role with an attempt count). */
    static final class RescheduleWork implements ExecutableWork {
        final PackageTask task;

        RescheduleWork(PackageTask task) {
            this.task = task;
        }

        @Override
        public final Object execute() {
            JobRunner runner = (JobRunner)task.target;
            JobTarget jobTarget = (JobTarget)task.extra;
            // minVersion holds the attempt count here. The job is rescheduled as the next attempt.
            int attempt = task.minVersion;
            ((WorkScheduler)runner.scheduler).schedule(jobTarget, attempt + 1, false);
            return null;
        }
    }
}
