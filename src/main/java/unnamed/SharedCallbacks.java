/*
 * Stateless class implementing three callback interfaces at once. There are three separate shared
 * instances, and each can serve as a Transformer2, ValueParser or ResultMapper.
 */
package unnamed;

import kotlin.Unit;

import okhttp3.ResponseBody;

public final class SharedCallbacks implements Transformer2, ValueParser, ResultMapper {
    public static final SharedCallbacks INSTANCE = new SharedCallbacks();
    public static final SharedCallbacks INSTANCE2 = new SharedCallbacks();
    public static final SharedCallbacks INSTANCE3 = new SharedCallbacks();

    @Override
    public Object map(Payload cursor) {
        // Looks up both dependencies in the payload by class and builds a new ComposedService from
        // them.
        return new ComposedService((ComponentContext) cursor.get(ComponentContext.class), (ComponentSettings) cursor.get(ComponentSettings.class));
    }

    @Override
    public Object transform(Object obj) {
        ((ResponseBody) obj).close();
        return Unit.INSTANCE;
    }

    @Override
    public Object scaleDimension(ConfigSourceAlt configSourceAlt, float f) throws CodecException {
        // Reads one number, scales it and rounds to nearest. For example, 1.5 with f = 3 gives
        // 4.5, which rounds to 5.
        return Math.round(JsonParsers.readNumber(configSourceAlt) * f);
    }
}
