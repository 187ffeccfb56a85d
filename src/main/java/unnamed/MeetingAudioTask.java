/*
 * Callable that passes a SpeechCallTask wrapping this task to Meeting.z for activeMeeting, then
 * returns either participant or null. The wrapped task receives this object, so it has access to
 * meeting, participant and activeMeeting.
 */
package unnamed;

import com.microsoft.cognitiveservices.speech.transcription.Meeting;
import com.microsoft.cognitiveservices.speech.transcription.Participant;

import java.util.concurrent.Callable;

/**
 * 会议相关的异步任务
 */
public final class MeetingAudioTask implements Callable {
    /**
     * 任务类型：0 返回参与者，其他返回 null
     */
    public final int kind;
    public final Meeting meeting;
    public final Participant participant;
    public final Meeting activeMeeting;

    public MeetingAudioTask(Meeting meeting, Participant participant, Meeting activeMeeting, int kind) {
        this.kind = kind;
        this.meeting = meeting;
        this.participant = participant;
        this.activeMeeting = activeMeeting;
    }

    @Override
    public final Object call() {
        int kind = this.kind;
        Meeting target = this.activeMeeting;
        // Kind 0 passes 19 and returns participant; any other kind passes 22 and returns null.
        switch (kind) {
            case 0:
                Meeting.z(target, new SpeechCallTask(this, 19));
                return this.participant;
            default:
                Meeting.z(target, new SpeechCallTask(this, 22));
                return null;
        }
    }
}
