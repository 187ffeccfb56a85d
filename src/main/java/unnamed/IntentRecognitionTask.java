/*
 * Callable that starts an asynchronous action on an IntentRecognizer, with the action chosen by
 * index. Index 0 collects one IntentRecognitionResult through a single-element array and returns
 * it; every other index hands a TaskRunnable to the recognizer and returns null.
 */
package unnamed;

import com.microsoft.cognitiveservices.speech.Recognizer;
import com.microsoft.cognitiveservices.speech.intent.IntentRecognitionResult;
import com.microsoft.cognitiveservices.speech.intent.IntentRecognizer;

import java.util.Set;
import java.util.concurrent.Callable;

public final class IntentRecognitionTask implements Callable {
    public final int index;
    public final IntentRecognizer intentRecognizer;
    public final IntentRecognizer recognizer;

    public IntentRecognitionTask(IntentRecognizer intentRecognizer, IntentRecognizer recognizer, int index) {
        this.index = index;
        this.intentRecognizer = intentRecognizer;
        this.recognizer = recognizer;
    }

    public final void runAsync() {
        int index = this.index;
        Recognizer recognizer = this.recognizer;
        // Index 1 builds the TaskRunnable with 15, index 2 with 16 and any other value with 18;
        // call never routes index 0 here.
        switch (index) {
            default: {
                TaskRunnable action = new TaskRunnable(18, this);
                Set recognizers = IntentRecognizer.e;
                recognizer.doAsyncRecognitionAction(action);
                return;
            }
            case 1: {
                TaskRunnable action = new TaskRunnable(15, this);
                Set recognizers = IntentRecognizer.e;
                recognizer.doAsyncRecognitionAction(action);
                return;
            }
            case 2: 
        }
        TaskRunnable action = new TaskRunnable(16, this);
        Set recognizers = IntentRecognizer.e;
        recognizer.doAsyncRecognitionAction(action);
    }

    @Override
    public final Object call() {
        switch (this.index) {
            default: {
                this.runAsync();
                return null;
            }
            case 2: {
                this.runAsync();
                return null;
            }
            case 1: {
                this.runAsync();
                return null;
            }
            case 0: 
        }
        // The one-element array lets the ExecutorRunnable write its result back; results[0] is
        // whatever it holds once doAsyncRecognitionAction returns, and null if nothing was stored.
        IntentRecognitionResult[] results = new IntentRecognitionResult[1];
        ExecutorRunnable action = new ExecutorRunnable(25, this, results);
        Set recognizers = IntentRecognizer.e;
        this.recognizer.doAsyncRecognitionAction(action);
        return results[0];
    }
}
