/*
 * Runnable that carries out one Speech SDK call chosen by an integer operation code, taking its
 * arguments from a payload object that is cast to the task type each case expects. Most cases pass
 * a conversation, meeting or translator together with its native handle field to a static SDK
 * helper and hand the result to Contracts.throwIfFail, so a failed call surfaces as an exception
 * on the thread that runs the task. The recognizer cases instead start or stop continuous
 * recognition directly, and two meeting transcriber cases call helpers without checking their
 * results.
 */
package unnamed;

import com.microsoft.cognitiveservices.speech.Recognizer;
import com.microsoft.cognitiveservices.speech.transcription.Conversation;
import com.microsoft.cognitiveservices.speech.transcription.ConversationTranscriber;
import com.microsoft.cognitiveservices.speech.transcription.ConversationTranslator;
import com.microsoft.cognitiveservices.speech.transcription.Meeting;
import com.microsoft.cognitiveservices.speech.transcription.MeetingTranscriber;
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer;
import com.microsoft.cognitiveservices.speech.util.Contracts;
import com.microsoft.cognitiveservices.speech.util.SafeHandle;

import java.util.Set;
import java.util.concurrent.Callable;

public final class SpeechCallTask implements Runnable {
    /**
     * Selects the branch in run. Values 0 to 28 each have their own branch, and any other value is
     * treated as a translation recognition start.
     */
    public final int operation;
    /**
     * Typed as Callable only to carry the argument object; run never calls it, it only casts it to
     * the class the operation needs.
     */
    public final Callable payload;

    /**
     * The payload comes before the operation code. If the payload type does not match the code,
     * run throws ClassCastException.
     */
    public SpeechCallTask (Callable payload, int operation) {
        this.operation = operation;
        this.payload = payload;
    }

    @Override
    public final void run () {
        int operation = this.operation;
        Callable payload = this.payload;
        switch (operation) {
            case 0: {
                // Operations 0 to 2 act on a Conversation through its handle field a; throwIfFail
                // turns a failing result code into an exception.
                ConversationOperation task = (ConversationOperation)payload;
                Conversation conversation = task.conversation;
                Contracts.throwIfFail(Conversation.G(conversation, conversation.a, task.target.getImpl()));
                return;
            } case 1 : {
                ConversationCallback task = (ConversationCallback) payload;
                Conversation conversation = task.conversation;
                Contracts.throwIfFail(Conversation.I(conversation, conversation.a, task.value));
                return;
            } case 2 : {
                Conversation conversation = ((ConversationCloseTask)payload).conversation;
                Contracts.throwIfFail(Conversation.J(conversation, conversation.a));
                return;
            } case 3 : {
                RecognizerTask task = (RecognizerTask) payload;
                Recognizer recognizer = task.recognizer;
                SafeHandle impl = task.target.getImpl();
                // Touching the static field forces the transcriber class to initialize first
                Set staticSet = ConversationTranscriber.e;
                // The target's native handle is read before the static field is touched, and
                // recognition is started on it last.
                recognizer.startContinuousRecognition(impl);
                return;
            } case 4 : {
                // Uses the same payload type as operation 3, but stops continuous recognition
                // instead of starting it.
                RecognizerTask task = (RecognizerTask) payload;
                Recognizer recognizer = task.recognizer;
                SafeHandle impl = task.target.getImpl();
                Set staticSet = ConversationTranscriber.e;
                recognizer.stopContinuousRecognition(impl);
                return;
            } case 5 : {
                // Every field this case uses is cast: translator and handleOwner must hold
                // ConversationTranslator instances and conversation must hold a Conversation.
                ConversationTranslatorTask2 task = (ConversationTranslatorTask2)payload;
                Contracts.throwIfFail(ConversationTranslator.a((ConversationTranslator)task.translator,
                        ((ConversationTranslator)task.handleOwner).a, ((Conversation)task.conversation).getImpl(), task.value));
                return;
            } case 6 : {
                ConversationTranslatorJoinTask task = (ConversationTranslatorJoinTask) payload;
                ConversationTranslator translator = task.translator;
                // The handle comes from handleOwner, which can be a different object from the
                // translator passed as the first argument.
                SafeHandle handle = task.handleOwner.a;
                String firstText = task.firstText;
                String secondText = task.secondText;
                Contracts.throwIfFail(ConversationTranslator.y(translator, handle, task.value, firstText, secondText));
                return;
            } case 7 : {
                // Operations 7, 9 and 10 share this payload type and differ only in which SDK
                // helper receives the translator and its handle.
                ConversationTranslatorLeaveTask task = (ConversationTranslatorLeaveTask) payload;
                Contracts.throwIfFail(ConversationTranslator.z(task.translator, task.handleOwner.a));
                return;
            } case 8 : {
                // Here DatabaseTask serves as a plain triple: first and second are cast to
                // ConversationTranslator and third to String.
                DatabaseTask task = (DatabaseTask)payload;
                Contracts.throwIfFail(ConversationTranslator.C((ConversationTranslator)task.first,
                        ((ConversationTranslator)task.second).a, (String)task.third));
                return;
            } case 9 : {
                ConversationTranslatorLeaveTask task = (ConversationTranslatorLeaveTask) payload;
                Contracts.throwIfFail(ConversationTranslator.D(task.translator, task.handleOwner.a));
                return;
            } case 10 : {
                ConversationTranslatorLeaveTask task = (ConversationTranslatorLeaveTask) payload;
                Contracts.throwIfFail(ConversationTranslator.G(task.translator, task.handleOwner.a));
                return;
            } case 11 : {
                // Operations 11 to 16 and 24 take only a Meeting and its handle field a;
                // operations 17, 18 and 23 also pass the task's value.
                Meeting meeting = ((MeetingTask)payload).meeting;
                Contracts.throwIfFail(Meeting.L(meeting, meeting.a));
                return;
            } case 12 : {
                Meeting meeting = ((MeetingTask)payload).meeting;
                Contracts.throwIfFail(Meeting.b(meeting, meeting.a));
                return;
            } case 13 : {
                Meeting meeting = ((MeetingTask)payload).meeting;
                Contracts.throwIfFail(Meeting.c(meeting, meeting.a));
                return;
            } case 14 : {
                Meeting meeting = ((MeetingTask)payload).meeting;
                Contracts.throwIfFail(Meeting.i(meeting, meeting.a));
                return;
            } case 15 : {
                Meeting meeting = ((MeetingTask)payload).meeting;
                Contracts.throwIfFail(Meeting.m(meeting, meeting.a));
                return;
            } case 16 : {
                Meeting meeting = ((MeetingTask)payload).meeting;
                Contracts.throwIfFail(Meeting.q(meeting, meeting.a));
                return;
            } case 17 : {
                MeetingJoinTask task = (MeetingJoinTask) payload;
                Meeting meeting = task.meeting;
                Contracts.throwIfFail(Meeting.s(meeting, meeting.a, task.value));
                return;
            } case 18 : {
                MeetingJoinTask task = (MeetingJoinTask) payload;
                Meeting meeting = task.meeting;
                Contracts.throwIfFail(Meeting.x(meeting, meeting.a, task.value));
                return;
            } case 19 : {
                // Operations 19 and 22 share MeetingAudioTask and operations 20 and 21 share
                // MeetingRecognitionTask; each passes the native handle of the task's target.
                MeetingAudioTask task = (MeetingAudioTask) payload;
                Meeting meeting = task.meeting;
                Contracts.throwIfFail(Meeting.y(meeting, meeting.a, task.target.getImpl()));
                return;
            } case 20 : {
                MeetingRecognitionTask task = (MeetingRecognitionTask) payload;
                Meeting meeting = task.meeting;
                Contracts.throwIfFail(Meeting.C(meeting, meeting.a, task.target.getImpl()));
                return;
            } case 21 : {
                MeetingRecognitionTask task = (MeetingRecognitionTask) payload;
                Meeting meeting = task.meeting;
                Contracts.throwIfFail(Meeting.D(meeting, meeting.a, task.target.getImpl()));
                return;
            } case 22: {
                MeetingAudioTask task = (MeetingAudioTask) payload;
                Meeting meeting = task.meeting;
                Contracts.throwIfFail(Meeting.G(meeting, meeting.a, task.target.getImpl()));
                return;
            } case 23: {
                MeetingJoinTask task = (MeetingJoinTask) payload;
                Meeting meeting = task.meeting;
                Contracts.throwIfFail(Meeting.I(meeting, meeting.a, task.value));
                return;
            } case 24: {
                Meeting meeting = ((MeetingTask)payload).meeting;
                Contracts.throwIfFail(Meeting.J(meeting, meeting.a));
                return;
            } case 25 : {
                // Operation 25 uses DatabaseTask with a different layout, where first and third
                // are MeetingTranscriber and second is a Meeting. The helper's result is not
                // passed to throwIfFail.
                DatabaseTask task = (DatabaseTask)payload;
                MeetingTranscriber.a((MeetingTranscriber)task.first, ((MeetingTranscriber)task.third).getImpl(), ((Meeting)task.second).getImpl());
                return;
            } case 26 : {
                // As in operation 25, this helper's result is not checked.
                MeetingTranscriberTask task = (MeetingTranscriberTask)payload;
                MeetingTranscriber.b(task.transcriber, task.target.getImpl());
                return;
            } case 27 : {
                // Operations 27 and 28 follow operations 3 and 4 for a MeetingTranscriber,
                // touching its static field instead of the conversation transcriber's.
                MeetingTranscriberTask task = (MeetingTranscriberTask) payload;
                Recognizer recognizer = task.transcriber;
                SafeHandle impl = task.target.getImpl();
                Set staticSet = MeetingTranscriber.e;
                recognizer.startContinuousRecognition(impl);
                return;
            } case 28 : {
                MeetingTranscriberTask task = (MeetingTranscriberTask) payload;
                Recognizer recognizer = task.transcriber;
                SafeHandle impl = task.target.getImpl();
                Set staticSet = MeetingTranscriber.e;
                recognizer.stopContinuousRecognition(impl);
                return;
            } default : {
                // Any code outside 0 to 28, negative ones included, lands here and must come with
                // a TranslationRecognitionTask payload; this branch only starts recognition.
                TranslationRecognitionTask task = (TranslationRecognitionTask) payload;
                Recognizer recognizer = task.recognizer;
                SafeHandle impl = task.target.getImpl();
                Set staticSet = TranslationRecognizer.f;
                recognizer.startContinuousRecognition(impl);
                return;
            }
        }
    }
}
