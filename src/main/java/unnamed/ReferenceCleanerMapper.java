/*
 * Has two roles. map builds a ReferenceCleaner, adds a CleanupReference for it to the cleaner's
 * own reference set, and starts a background thread running ExecutorRunnable over the cleaner's
 * queue and set. parse reads two numbers, optionally inside an array, and scales them into a
 * ScalePoint.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.util.Set;

public final class ReferenceCleanerMapper implements ValueParser, InstanceFactory {

    /**
     * Two separate instances. They hold no state, so either behaves the same.
     */
    public static final ReferenceCleanerMapper FIRST_INSTANCE = new ReferenceCleanerMapper();
    public static final ReferenceCleanerMapper SECOND_INSTANCE = new ReferenceCleanerMapper();

    @Override
    public Object map(Payload payload) {
        ReferenceCleaner ref = new ReferenceCleaner();
        ReferenceQueue q = ref.queue;
        Set set = ref.references;
        CleanupReference cleanup = new CleanupReference(ref, q, set);
        set.add(cleanup);
        // Daemon thread that drains the reference queue
        ExecutorRunnable mk = new ExecutorRunnable(q, set, 15);
        Thread thread = new Thread(mk, "MlKitCleaner");
        // A daemon thread does not keep the JVM running on its own.
        thread.setDaemon(true);
        thread.start();
        return ref;
    }

    @Override
    public Object parse(ConfigSourceAlt jsonReader, float scale) throws CodecException {
        int tk = jsonReader.peek();
        // Peek token 1 is treated as an array start. Any values after the first two are skipped so
        // endArray finds the closing bracket.
        boolean isArray = tk == 1;
        if (isArray) {
            jsonReader.beginArray();
        }

        float x = (float) jsonReader.nextDouble();
        float y = (float) jsonReader.nextDouble();

        while (jsonReader.hasNext()) {
            jsonReader.skipValue();
        }

        if (isArray) {
            jsonReader.endArray();
        }

        // Inputs are percentages of scale. For example x=50 with scale 2 gives 50/100*2 = 1.0.
        return new ScalePoint(x / 100.0F * scale, y / 100.0F * scale);
    }
}
