/*
 * Callable that queues work on the callback recognizer through doAsyncRecognitionAction, with mode
 * choosing the work. Mode 0 passes a ResultTask that shares a one-slot array and returns whatever
 * is in the slot after the call. Modes 1, 2 and any other value go through runAsyncAction, which
 * passes a TaskRunnable, and return null.
 */
package unnamed;

import com.microsoft.cognitiveservices.speech.Recognizer;
import com.microsoft.cognitiveservices.speech.SpeechRecognitionResult;
import com.microsoft.cognitiveservices.speech.SpeechRecognizer;

import java.util.concurrent.Callable;

public final class SpeechRecognizerTask implements Callable {
    public final SpeechRecognizer recognizer;
    public final SpeechRecognizer callback;
    public final int mode;

    @Override
    public Object call() {
        switch (mode) {
            case 0: {
                // The array lets the task write a result back; holder[0] stays null unless it has
                // been written by the time doAsyncRecognitionAction returns.
                SpeechRecognitionResult[] holder = new SpeechRecognitionResult[1];
                ResultTask task = new ResultTask(19, this, holder);
                callback.doAsyncRecognitionAction(task);
                return holder[0];
            }
            case 1: {
                this.runAsyncAction();
                return null;
            }
            case 2: {
                this.runAsyncAction();
                return null;
            }
            default: {
                this.runAsyncAction();
                return null;
            }
        }
    }

    public final void runAsyncAction() {
        int kind = this.mode;
        Recognizer target = this.callback;

        // Mode 1 builds TaskRunnable with 10 and mode 2 with 11; every other mode builds it with
        // 13, including 0 if runAsyncAction is called directly.
        switch (kind) {
            case 1: {
                TaskRunnable task = new TaskRunnable(10, this);
                target.doAsyncRecognitionAction(task);
                return;
            }
            case 2: {
                TaskRunnable task = new TaskRunnable(11, this);
                target.doAsyncRecognitionAction(task);
                return;
            }
            default: {
                TaskRunnable task = new TaskRunnable(13, this);
                target.doAsyncRecognitionAction(task);
                return;
            }
        }
    }

    public SpeechRecognizerTask(SpeechRecognizer recognizer, SpeechRecognizer callback, int mode) {
        this.mode = mode;
        this.recognizer = recognizer;
        this.callback = callback;
    }
}
