// Stand-in for the Microsoft Speech SDK's AudioConfig: the served SDK loads Android native libraries that cannot run here.
package com.microsoft.cognitiveservices.speech.audio;

/** Where synthesized audio goes: here only a WAV file. */
public final class AudioConfig implements AutoCloseable {
    private final String wavFilePath;

    private AudioConfig(String wavFilePath) {
        this.wavFilePath = wavFilePath;
    }

    public static AudioConfig fromWavFileOutput(String fileName) {
        if (fileName == null) throw new NullPointerException("fileName must not be null");
        return new AudioConfig(fileName);
    }

    /** The WAV file the synthesizer writes (the SDK keeps it behind its native handle). */
    public String getWavFilePath() {
        return wavFilePath;
    }

    @Override
    public void close() {
    }
}
