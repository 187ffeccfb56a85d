/*
 * Callable that runs the native identifier on the text with the service's confidence threshold and
 * returns the raw result string. On success it also wraps that string into an IdentifyResult and
 * logs it with NO_ERROR; a RuntimeException is logged as UNKNOWN_ERROR with no result and
 * rethrown.
 */
package unnamed;

import android.os.SystemClock;

import java.util.concurrent.Callable;

public final class TtsRequestTask implements Callable<Object> {
    public final IdentifyService service;
    public final NativeIdentifier identifier;
    public final String text;
    public final boolean singleResult;

    public TtsRequestTask(IdentifyService service, NativeIdentifier identifier, String text, boolean singleResult) {
        this.service = service;
        this.identifier = identifier;
        this.text = text;
        this.singleResult = singleResult;
    }

    @Override
    public final Object call() throws IdentificationException {
        NativeIdentifier identifier = this.identifier;
        String text = this.text;
        boolean singleResult = this.singleResult;
        IdentifyService service = this.service;
        Float threshold = service.options.confidenceThreshold;
        // Taken before the call and passed to logEvent for both outcomes.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        try {
            // Only the first 200 characters are passed on; the threshold defaults to 0.5.
            String result = identifier.identify(text.substring(0, Math.min(text.length(), 200)), threshold != null ? threshold.floatValue() : 0.5f);
            ValueHolder holder = new ValueHolder(10);
            DataHolder data = new DataHolder(21, 0);
            data.text = result;
            holder.value = new IdentifiedLabel(data);
            IdentifyResult identifyResult = new IdentifyResult(holder);
            service.logEvent(elapsedRealtime, ErrorCode.NO_ERROR, identifyResult, singleResult);
            return result;
        } catch (RuntimeException e) {
            service.logEvent(elapsedRealtime, ErrorCode.UNKNOWN_ERROR, null, singleResult);
            throw e;
        }
    }
}
