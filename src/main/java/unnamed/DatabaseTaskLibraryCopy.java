package unnamed;

import com.microsoft.cognitiveservices.speech.AudioDataStream;
import com.microsoft.cognitiveservices.speech.SpeechRecognizer;
import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.intent.IntentRecognitionResult;
import com.microsoft.cognitiveservices.speech.intent.IntentRecognizer;
import com.microsoft.cognitiveservices.speech.speaker.VoiceProfile;
import com.microsoft.cognitiveservices.speech.speaker.VoiceProfileClient;
import com.microsoft.cognitiveservices.speech.speaker.VoiceProfileEnrollmentResult;
import com.microsoft.cognitiveservices.speech.transcription.ConversationTranslator;
import com.microsoft.cognitiveservices.speech.transcription.MeetingTranscriber;
import com.microsoft.cognitiveservices.speech.util.Contracts;
import com.microsoft.cognitiveservices.speech.util.IntRef;
import com.microsoft.cognitiveservices.speech.util.SafeHandle;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * DatabaseTask's kinds 0 to 6: copies of the speech SDK's own recognition, enrolment and
 * translation callables, which only the SDK constructs. Out of the build: they call the SDK's
 * package-private members.
 */
final class DatabaseTaskLibraryCopy {
    public final int kind;
    public final Object owner;
    public final Object arg;
    public final Object id;

    /**
     * The parameters come in the order id, arg, owner, then kind.
     */
    public DatabaseTaskLibraryCopy(AutoCloseable id, AutoCloseable arg, AutoCloseable owner, int mode) {
        this.kind = mode;

        this.id = id;
        this.arg = arg;
        this.owner = owner;
    }

    public Object call() {
        int mode = this.kind;
        Object target = this.arg;

        switch (mode) {
            case 0: {
                this.runTask();
                return null;
            }
            case 1: {
                this.runTask();
                return null;
            }
            case 2: {
                IntentRecognitionResult[] holder = new IntentRecognitionResult[1];
                ResultTask task = new ResultTask(26, this, holder);
                IntentRecognizer intentRecognizer = (IntentRecognizer) target;
                Set s = IntentRecognizer.e;
                intentRecognizer.doAsyncRecognitionAction(task);
                // holder[0] is read as soon as the call returns. It is null unless the task stored
                // a result before then.
                return holder[0];
            }
            case 3: {
                this.runTask();
                return null;
            }
            case 4: {
                IntRef status = new IntRef(0L);
                // For kind 4, id holds the client, arg the profile and owner the audio config.
                VoiceProfileClient client = (VoiceProfileClient) this.id;

                SafeHandle sessionHandle = client.a;
                VoiceProfile voiceProfile = (VoiceProfile) target;
                AudioConfig audioConfig = (AudioConfig) this.owner;

                // If the native call fails this throws, so no result is built from an unfilled
                // status.
                Contracts.throwIfFail(
                        VoiceProfileClient.b(client, sessionHandle, voiceProfile.getImpl(), audioConfig.getImpl(), status)
                );

                return new VoiceProfileEnrollmentResult(status.getValue());
            }
            case 5: {
                this.runTask();
                return null;
            }
            case 6: {
                this.runTask();
                return null;
            }
            default:
                return null;
        }
    }

    public final void runTask() {
        int mode = this.kind;
        Object callback = this.arg;

        // These cases match the kinds that call() sends here. Kinds 2 and 4 would fall to the
        // default.
        switch (mode) {
            case 0: {
                TaskRunnable task = new TaskRunnable(7, this);
                AudioDataStream stream = (AudioDataStream) callback;
                // The use count e is raised under lock d before the flag c is checked. It is
                // lowered again after the task, whether the task returns or throws.
                synchronized (stream.d) {
                    stream.e++;
                }

                if (stream.c) {
                    throw new IllegalStateException(AudioDataStream.class.getName());
                }

                try {
                    task.run();
                } catch (Throwable error) {
                    synchronized (stream.d) {
                        stream.e--;
                    }
                    throw error;
                }

                synchronized (stream.d) {
                    stream.e--;
                }
                return;
            }
            case 1: {
                TaskRunnable task = new TaskRunnable(12, this);
                SpeechRecognizer speechRecognizer = (SpeechRecognizer) callback;
                speechRecognizer.doAsyncRecognitionAction(task);
                return;
            }
            case 3: {
                TaskRunnable task = new TaskRunnable(17, this);
                IntentRecognizer intentRecognizer = (IntentRecognizer) callback;
                Set s = IntentRecognizer.e;
                intentRecognizer.doAsyncRecognitionAction(task);
                return;
            }
            case 5: {
                SpeechCallTask task = new SpeechCallTask(this, 8);
                ConversationTranslator translator = (ConversationTranslator) callback;
                ConversationTranslator.x(translator, task);
                return;
            }
            default: {
                SpeechCallTask task = new SpeechCallTask(this, 25);
                MeetingTranscriber transcriber = (MeetingTranscriber) callback;
                Set s = MeetingTranscriber.e;
                transcriber.doAsyncRecognitionAction(task);
            }
        }
    }
}
