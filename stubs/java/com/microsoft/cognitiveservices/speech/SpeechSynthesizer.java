// Stand-in for the Microsoft Speech SDK's SpeechSynthesizer: the served SDK loads Android native libraries and a cloud voice that cannot run here; this one renders a tone per character into a WAV.
package com.microsoft.cognitiveservices.speech;

import com.microsoft.cognitiveservices.speech.audio.AudioConfig;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Speaks text into the configured WAV file: 16 kHz mono 16-bit PCM, 150 ms per character (a tone
 * whose pitch follows the character, silence for white space).
 */
public class SpeechSynthesizer implements AutoCloseable {
    static final int SAMPLE_RATE = 16000;
    static final int MS_PER_CHAR = 150;

    private final SpeechConfig config;
    private final AudioConfig audioConfig;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public SpeechSynthesizer(SpeechConfig config, AudioConfig audioConfig) {
        if (config == null) throw new NullPointerException("config must not be null");
        this.config = config;
        this.audioConfig = audioConfig;
    }

    public SpeechSynthesizer(SpeechConfig config) {
        this(config, null);
    }

    public Future<SpeechSynthesisResult> SpeakTextAsync(String text) {
        return executor.submit(() -> SpeakText(text));
    }

    public SpeechSynthesisResult SpeakText(String text) {
        String id = UUID.randomUUID().toString().replace("-", "");
        if (text == null || text.isEmpty()) return new SpeechSynthesisResult(id, ResultReason.Canceled, new byte[0], 0);
        byte[] wav = render(text);
        if (audioConfig != null) {
            try (FileOutputStream out = new FileOutputStream(audioConfig.getWavFilePath())) {
                out.write(wav);
            } catch (IOException e) {
                return new SpeechSynthesisResult(id, ResultReason.Canceled, new byte[0], 0);
            }
        }
        long ticks = (long) text.codePointCount(0, text.length()) * MS_PER_CHAR * 10_000L;
        return new SpeechSynthesisResult(id, ResultReason.SynthesizingAudioCompleted, wav, ticks);
    }

    private static byte[] render(String text) {
        int perChar = SAMPLE_RATE * MS_PER_CHAR / 1000;
        int chars = text.codePointCount(0, text.length());
        int dataBytes = chars * perChar * 2;
        ByteBuffer buf = ByteBuffer.allocate(44 + dataBytes).order(ByteOrder.LITTLE_ENDIAN);
        buf.put("RIFF".getBytes()).putInt(36 + dataBytes).put("WAVE".getBytes());
        buf.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
        buf.put("data".getBytes()).putInt(dataBytes);
        text.codePoints().forEach(cp -> {
            double hz = Character.isWhitespace(cp) ? 0 : 220 + cp % 440;
            for (int i = 0; i < perChar; i++) {
                // A short fade at both ends keeps the tones from clicking.
                double envelope = Math.min(1.0, Math.min(i, perChar - i) / (double) (perChar / 10));
                buf.putShort((short) (Math.sin(2 * Math.PI * hz * i / SAMPLE_RATE) * 8000 * envelope));
            }
        });
        return buf.array();
    }

    @Override
    public void close() {
        executor.shutdown();
    }
}
