/*
 * Registers one native event callback on a TranslationRecognizer, chosen by index, for the native
 * handle of the second recognizer, after adding that recognizer to TranslationRecognizer.f. A
 * failing result from the registration call is turned into an exception by Contracts.throwIfFail.
 */
package unnamed;

import com.microsoft.cognitiveservices.speech.Recognizer;
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer;
import com.microsoft.cognitiveservices.speech.util.Contracts;

public final class SpeechCallbackRunnable implements Runnable {
    public final int index;
    public final TranslationRecognizer recognizer;
    public final TranslationRecognizer translationRecognizer;

    public SpeechCallbackRunnable(TranslationRecognizer translationRecognizer, TranslationRecognizer recognizer, int index) {
        this.index = index;
        this.translationRecognizer = translationRecognizer;
        this.recognizer = recognizer;
    }

    @Override
    public final void run() {
        int index = this.index;
        TranslationRecognizer translationRecognizer = this.translationRecognizer;
        // The handle comes from recognizer, while the registration call itself goes to
        // translationRecognizer.
        Recognizer recognizer = this.recognizer;
        // Index 0 is speech start, 1 speech end, 2 recognizing, 3 recognized, 4 goes through
        // TranslationRecognizer.a, 5 canceled, 6 session started, and any other value session
        // stopped.
        switch (index) {
            case 0: {
                // Each branch adds to TranslationRecognizer.f first, so the add has happened even
                // if the registration then throws.
                TranslationRecognizer.f.add(recognizer);
                Contracts.throwIfFail(translationRecognizer.speechStartDetectedSetCallback(recognizer.getImpl().getValue()));
                return;
            }
            case 1: {
                TranslationRecognizer.f.add(recognizer);
                Contracts.throwIfFail(translationRecognizer.speechEndDetectedSetCallback(recognizer.getImpl().getValue()));
                return;
            }
            case 2: {
                TranslationRecognizer.f.add(recognizer);
                Contracts.throwIfFail(translationRecognizer.recognizingSetCallback(recognizer.getImpl().getValue()));
                return;
            }
            case 3: {
                TranslationRecognizer.f.add(recognizer);
                Contracts.throwIfFail(translationRecognizer.recognizedSetCallback(recognizer.getImpl().getValue()));
                return;
            }
            case 4: {
                TranslationRecognizer.f.add(recognizer);
                // Unlike the other cases, this one registers through the static helper
                // TranslationRecognizer.a rather than an instance set-callback method.
                Contracts.throwIfFail(TranslationRecognizer.a(translationRecognizer, recognizer.getImpl().getValue()));
                return;
            }
            case 5: {
                TranslationRecognizer.f.add(recognizer);
                Contracts.throwIfFail(translationRecognizer.canceledSetCallback(recognizer.getImpl().getValue()));
                return;
            }
            case 6: {
                TranslationRecognizer.f.add(recognizer);
                Contracts.throwIfFail(translationRecognizer.sessionStartedSetCallback(recognizer.getImpl().getValue()));
                return;
            }
            default: {
                TranslationRecognizer.f.add(recognizer);
                // Negative values and values of 7 or more all land here.
                Contracts.throwIfFail(translationRecognizer.sessionStoppedSetCallback(recognizer.getImpl().getValue()));
                return;
            }
        }
    }
}
