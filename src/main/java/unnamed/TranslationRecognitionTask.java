/*
 * A Callable around a Speech SDK TranslationRecognizer whose behaviour is picked by mode. Mode 0
 * hands an ExecutorRunnable and a one-slot result array to doAsyncRecognitionAction, then returns
 * that slot. Every other mode calls startRecognition, which submits a SpeechCallTask for mode 1 or
 * a MultiTaskRunnable otherwise, and then returns null.
 */
package unnamed;

import com.microsoft.cognitiveservices.speech.Recognizer;
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognitionResult;
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer;

import java.util.Set;
import java.util.concurrent.Callable;

public final class TranslationRecognitionTask implements Callable {
    public final int mode;
    public final TranslationRecognizer translator;
    /**
     * Every submission goes through recognizer; the tasks receive this, so they can also reach
     * translator.
     */
    public final TranslationRecognizer recognizer;

    public TranslationRecognitionTask(TranslationRecognizer translator, TranslationRecognizer recognizer, int i) {
        this.mode = i;
        this.translator = translator;
        this.recognizer = recognizer;
    }

    public final void startRecognition() {
        Recognizer recognizer = this.recognizer;
        switch (this.mode) {
            case 1: {
                SpeechCallTask task = new SpeechCallTask(this, 29);
                Set set = TranslationRecognizer.f;
                recognizer.doAsyncRecognitionAction(task);
                return;
            }
            default: {
                MultiTaskRunnable runnable = new MultiTaskRunnable(0, this);
                Set set = TranslationRecognizer.f;
                recognizer.doAsyncRecognitionAction(runnable);
                return;
            }
        }
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.mode) {
            case 0:
                // The array gives the runnable somewhere to write its result. call returns slot 0
                // as it stands once doAsyncRecognitionAction returns.
                TranslationRecognitionResult[] translationRecognitionResultArr = new TranslationRecognitionResult[1];
                ExecutorRunnable runnable = new ExecutorRunnable(29, this, translationRecognitionResultArr);
                Set set = TranslationRecognizer.f;
                recognizer.doAsyncRecognitionAction(runnable);
                return translationRecognitionResultArr[0];
            // Mode 1 and every other non-zero value end up in startRecognition, whose own switch
            // separates 1 from the rest.
            case 1:
                startRecognition();
                return null;
            default:
                startRecognition();
                return null;
        }
    }
}
