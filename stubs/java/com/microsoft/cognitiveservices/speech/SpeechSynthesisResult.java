// Stand-in for the Microsoft Speech SDK's SpeechSynthesisResult: the served SDK loads Android native libraries that cannot run here.
package com.microsoft.cognitiveservices.speech;

/** The outcome of one synthesis: its reason and the WAV bytes produced. */
public class SpeechSynthesisResult implements AutoCloseable {
    private final String resultId;
    private final ResultReason reason;
    private final byte[] audioData;
    private final long audioDuration;

    SpeechSynthesisResult(String resultId, ResultReason reason, byte[] audioData, long audioDuration) {
        this.resultId = resultId;
        this.reason = reason;
        this.audioData = audioData;
        this.audioDuration = audioDuration;
    }

    public String getResultId() {
        return resultId;
    }

    public ResultReason getReason() {
        return reason;
    }

    public long getAudioLength() {
        return audioData.length;
    }

    /** The duration of the audio in ticks of 100 ns, as the SDK gives it. */
    public long getAudioDuration() {
        return audioDuration;
    }

    public byte[] getAudioData() {
        return audioData;
    }

    @Override
    public void close() {
    }
}
