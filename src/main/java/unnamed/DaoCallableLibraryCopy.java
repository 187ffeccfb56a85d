package unnamed;

import android.content.Context;


import com.microsoft.cognitiveservices.speech.KeywordRecognitionModel;
import com.microsoft.cognitiveservices.speech.KeywordRecognitionResult;
import com.microsoft.cognitiveservices.speech.KeywordRecognizer;
import com.microsoft.cognitiveservices.speech.SpeechSynthesizer;
import com.microsoft.cognitiveservices.speech.dialog.DialogServiceConnector;
import com.microsoft.cognitiveservices.speech.speaker.SpeakerIdentificationModel;
import com.microsoft.cognitiveservices.speech.speaker.SpeakerRecognitionResult;
import com.microsoft.cognitiveservices.speech.speaker.SpeakerRecognizer;
import com.microsoft.cognitiveservices.speech.speaker.SpeakerVerificationModel;
import com.microsoft.cognitiveservices.speech.speaker.VoiceProfile;
import com.microsoft.cognitiveservices.speech.speaker.VoiceProfileClient;
import com.microsoft.cognitiveservices.speech.speaker.VoiceProfileType;
import com.microsoft.cognitiveservices.speech.util.Contracts;
import com.microsoft.cognitiveservices.speech.util.IntRef;
import com.microsoft.cognitiveservices.speech.util.SafeHandle;
import com.microsoft.cognitiveservices.speech.util.StringRef;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.Unit;
/**
 * DaoCallable's kinds 0 to 9: copies of the speech SDK's own callables (keyword and speaker
 * recognition, voice profiles, dialog and synthesizer actions) and of the pay SDK's id read, which
 * no app file constructs. Out of the build: they call the SDKs' package-private members.
 */
final class DaoCallableLibraryCopy {
    public final int kind;
    public final Object target;
    public final Object arg;

    DaoCallableLibraryCopy(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    /**
     * Kind 0 constructor: arg holds the Context and target holds the callback that logs failures.
     */
    public DaoCallableLibraryCopy(Context context, IntentCallback target) {
        this.kind = 0;
        this.arg = context;
        this.target = target;
    }

    /**
     * Kind 7 verifies against a SpeakerVerificationModel and every other kind, reached only with
     * 8, identifies against a SpeakerIdentificationModel. throwIfFail throws on a failing native
     * status before any result is built from ref.
     */
    public final SpeakerRecognitionResult recognizeSpeaker() {
        switch (this.kind) {
            case 7: {
                IntRef ref = new IntRef(0L);
                SpeakerRecognizer recognizer = (SpeakerRecognizer) this.target;
                Contracts.throwIfFail(SpeakerRecognizer.a(recognizer, recognizer.a,
                        ((SpeakerVerificationModel) this.arg).getImpl(), ref));
                return new SpeakerRecognitionResult(ref.getValue());
            }
            default: {
                IntRef ref = new IntRef(0L);
                SpeakerRecognizer recognizer = (SpeakerRecognizer) this.target;
                Contracts.throwIfFail(SpeakerRecognizer.b(recognizer, recognizer.a,
                        ((SpeakerIdentificationModel) this.arg).getImpl(), ref));
                return new SpeakerRecognitionResult(ref.getValue());
            }
        }
    }

    public final Object call() {
        Object target = this.target;
        Object arg = this.arg;
        switch (this.kind) {
            case 0:
                return this.resolveText();
            case 1: {
                // Kind 1: the native call fills ref with a result handle. throwIfFail throws on a
                // failing status before the result is wrapped.
                IntRef ref = new IntRef(0L);
                KeywordRecognizer recognizer = (KeywordRecognizer) target;
                Contracts.throwIfFail(KeywordRecognizer.a(recognizer, recognizer.a,
                        ((KeywordRecognitionModel) arg).getImpl(), ref));
                return new KeywordRecognitionResult(ref.getValue());
            }
            case 2:
                this.runAction();
                return null;
            case 3:
                this.runAction();
                return null;
            case 4:
                return this.resolveText();
            case 5:
                this.runAction();
                return null;
            case 6:
                this.runAction();
                return null;
            case 7:
                return this.recognizeSpeaker();
            case 8:
                return this.recognizeSpeaker();
            case 9: {
                ArrayList profiles = new ArrayList();
                // Starts empty, and the native call overwrites it with the list of ids.
                StringRef idsRef = new StringRef("");
                IntRef resultRef = new IntRef(0L);
                VoiceProfileClient client = (VoiceProfileClient) target;
                SafeHandle handle = client.a;
                VoiceProfileType type = (VoiceProfileType) arg;
                Contracts.throwIfFail(VoiceProfileClient.s(client, handle, type.getValue(), idsRef, resultRef));
                // Profile ids come back as a single '|'-separated string
                if (!idsRef.getValue().isEmpty()) {
                    // split takes a regex, so the bar is escaped. Example: "a|b" yields profiles
                    // "a" and "b". The isEmpty check stops an empty string from producing one
                    // profile with an empty id.
                    for (String id : Arrays.asList(idsRef.getValue().split("\\|"))) {
                        profiles.add(new VoiceProfile(id, type));
                    }
                }

                return profiles;
            }
            default:
                return null;
        }
    }

    /**
     * Kind 0 reads an id through ImageSaver.getUtdid and falls back to "" on any failure. Other
     * kinds, reached only with 4, ask the DialogServiceConnector in target for text, using arg as
     * the input string.
     */
    public final String resolveText() {
        String text = "";
        switch (this.kind) {
            case 0:
                try {
                    text = ImageSaver.getUtdid((Context) this.arg);
                } catch (Throwable e) {
                    PayHelper.logWithTag((IntentCallback) this.target, "third", "GetUtdidEx", e.getClass().getName());
                }
                return text;
            default: {
                StringRef ref = new StringRef("");
                DialogServiceConnector connector = (DialogServiceConnector) this.target;
                // ref is read only after throwIfFail passes. On a failing status the call throws
                // instead of returning "".
                Contracts.throwIfFail(DialogServiceConnector.z(connector, connector.b, ref, (String) this.arg));
                return ref.getValue();
            }
        }
    }

    /**
     * Kind 2 does nothing. Kinds 3 and 5 take their object from arg, while every other kind,
     * reached only with 6, takes the connector from target and the keyword model from arg.
     */
    public final void runAction() {
        switch (this.kind) {
            case 2:
                break;
            case 3: {
                TaskRunnable runnable = new TaskRunnable(14, this);
                // Hands a TaskRunnable built with code 14 and this callable to the synthesizer
                // held in arg.
                SpeechSynthesizer.x((SpeechSynthesizer) this.arg, runnable);
                break;
            }
            case 5: {
                DialogServiceConnector connector = (DialogServiceConnector) this.arg;
                Contracts.throwIfFail(DialogServiceConnector.D(connector, connector.b));
                return;
            }
            default: {
                DialogServiceConnector connector = (DialogServiceConnector) this.target;
                Contracts.throwIfFail(DialogServiceConnector.G(connector, connector.b,
                        ((KeywordRecognitionModel) this.arg).getImpl()));
                return;
            }
        }
    }
}
