/*
 * Runnable that registers one event callback on an IntentRecognizer, chosen by callbackId: 0
 * session started, 1 session stopped, 2 speech start detected, 3 speech end detected, 4
 * recognizing, 5 recognized, and any other id canceled. Each branch passes the callback to
 * IntentRecognizer.e.add, then hands the callback's native handle value to the matching setter,
 * and Contracts.throwIfFail throws when the setter reports failure.
 */
package unnamed;

import com.microsoft.cognitiveservices.speech.intent.IntentRecognizer;
import com.microsoft.cognitiveservices.speech.util.Contracts;

/**
 * 对IntentRecognizer的每个监听回调
 */
public final class RecognizerCallback implements Runnable {
    public final int callbackId;
    public final IntentRecognizer recognizer;
    public final IntentRecognizer callback;

    public RecognizerCallback(IntentRecognizer recognizer, IntentRecognizer callback, int callbackId) {
        this.callbackId = callbackId;
        this.recognizer = recognizer;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // 按callbackId注册对应事件的原生回调
        switch (callbackId) {
            // The add call comes before the setter and is not undone if throwIfFail throws.
            case 0:
                IntentRecognizer.e.add(callback);
                Contracts.throwIfFail(recognizer.sessionStartedSetCallback(callback.getImpl().getValue()));
                return;
            case 1:
                IntentRecognizer.e.add(callback);
                Contracts.throwIfFail(recognizer.sessionStoppedSetCallback(callback.getImpl().getValue()));
                return;
            case 2:
                IntentRecognizer.e.add(callback);
                Contracts.throwIfFail(recognizer.speechStartDetectedSetCallback(callback.getImpl().getValue()));
                return;
            case 3:
                IntentRecognizer.e.add(callback);
                Contracts.throwIfFail(recognizer.speechEndDetectedSetCallback(callback.getImpl().getValue()));
                return;
            case 4:
                IntentRecognizer.e.add(callback);
                Contracts.throwIfFail(recognizer.recognizingSetCallback(callback.getImpl().getValue()));
                return;
            case 5:
                IntentRecognizer.e.add(callback);
                Contracts.throwIfFail(recognizer.recognizedSetCallback(callback.getImpl().getValue()));
                return;
            // Any id outside 0 to 5, negatives included, registers the canceled callback instead
            // of failing.
            default:
                IntentRecognizer.e.add(callback);
                Contracts.throwIfFail(recognizer.canceledSetCallback(callback.getImpl().getValue()));
                return;
        }
    }
}
