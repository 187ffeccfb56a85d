/*
 * Runs a job picked by type on whatever thread calls run. Type 1 drives an audio capture loop over
 * an AudioRecorder: it reads PCM chunks, logs a volume level from 0 to 9, and feeds each chunk to
 * the shared recognizer while SparkChainManager's writing flag is set. The loop ends when the
 * recorder's recording flag clears or when a read returns 0 or -1. On normal exit and after
 * errors, the AudioRecord is then stopped, released and cleared.
 */
package unnamed;

import android.media.AudioRecord;
import android.os.Process;

import com.iflytek.sparkchain.core.asr.ASR;
import com.talmevan.kitcommon.log.LogHelper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs one of several jobs chosen by type (the crash SDK's own types 3 and 4 are in
 * MultiTaskRunnableLibraryCopy.java, out of the build). The reference must be of the class that case casts to,
 * or the cast throws ClassCastException.
 */
public final class MultiTaskRunnable implements Runnable {
    public final int type;
    public final Object reference;

    public MultiTaskRunnable(int type, Object reference) {
        this.type = type;
        this.reference = reference;
    }

    @Override
    public final void run() {
        switch (type) {
            // Type 0 was the speech SDK's own stop-recognition task (merged here by the shrinker);
            // it calls the SDK's protected members, so the real SDK runs it and it stays out.
            case 1:
                AudioRecorder audioRecorder = (AudioRecorder) reference;
                try {
                    try {
                        if (audioRecorder.audioRecord != null) {
                            // Raises the priority of the calling thread, because the capture loop
                            // runs on that thread.
                            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                            // One buffer of bufferSize bytes is reused for every read.
                            byte[] buffer = new byte[audioRecorder.bufferSize];
                            // State 1 is AudioRecord.STATE_INITIALIZED; any other state reports
                            // onInitFailed, and the cleanup below still releases the record.
                            if (audioRecorder.audioRecord.getState() != 1) {
                                audioRecorder.onInitFailed();
                            } else {
                                audioRecorder.audioRecord.startRecording();
                                // Checked before each read, so clearing recording from another
                                // thread stops the loop after the current chunk.
                                while (audioRecorder.recording.get()) {
                                    synchronized (this) {
                                        // Checked again inside the lock because the field is
                                        // mutable and may already be null.
                                        if (audioRecorder.audioRecord != null) {
                                            int read = audioRecorder.audioRecord.read(buffer, 0, audioRecorder.bufferSize);
                                            // -3 and -2 are read errors that are skipped; the loop keeps reading
                                            if (read != -3 && read != -2) {
                                                // A read of 0 or -1 ends capture, and so does a
                                                // recording flag cleared during the blocking read.
                                                if (read == 0 || read == -1 || !audioRecorder.recording.get()) {
                                                    break;
                                                }
                                                // RMS level of the 16-bit little-endian PCM samples in dBFS, mapped to 0..9
                                                int sampleCount = read / 2;
                                                double sumSquares = 0.0d;
                                                for (int index = 0; index < read; index += 2) {
                                                    double sample = (short) ((buffer[index] & 0xff) | ((buffer[index + 1] & 0xff) << 8));
                                                    sumSquares += sample * sample;
                                                }
                                                double sqrt = Math.sqrt(sumSquares / sampleCount);
                                                double log10 = sqrt > 1.0E-10d ? Math.log10(sqrt / 32767.0d) * 20.0d : -120.0d;
                                                // Worked values: an RMS of 3277 is about -20 dBFS
                                                // and gives (60-20)*9/40 = 9; an RMS of 328 is about
                                                // -40 dBFS and gives 4.5, truncated to 4; anything
                                                // at or below -60 dBFS, including silence mapped to
                                                // -120, gives 0.
                                                int volume = log10 > -60.0d ? (int) Math.min(9.0d, Math.max(0.0d, ((60.0d + log10) * 9.0d) / 40.0d)) : 0;
                                                LogHelper.INSTANCE.e("SparkChainManager", "onAudioVolume-db:" + log10 + ",volume:" + volume);
                                                AtomicBoolean writing = SparkChainManager.writing;
                                                if (writing.get()) {
                                                    ASR asr = SparkChainManager.asr;
                                                    // When asr is null, defaultWriteResult is used as
                                                    // the write status.
                                                    int write = asr != null ? asr.write(buffer) : SparkChainManager.defaultWriteResult;
                                                    // Any nonzero status clears writing, so later chunks
                                                    // are still read and measured but are no longer
                                                    // sent.
                                                    if (write != 0) {
                                                        writing.set(false);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogHelper.INSTANCE.e("AudioRecorder", "录音异常:" + e);
                        e.printStackTrace();
                    }
                } catch (Throwable th) {
                    // Reached for throwables that escape the inner handler, such as Errors; the
                    // record is released before the throwable is rethrown.
                    AudioRecord audioRecord2 = audioRecorder.audioRecord;
                    if (audioRecord2 != null) {
                        audioRecord2.stop();
                        audioRecorder.audioRecord.release();
                        audioRecorder.audioRecord = null;
                    }
                    throw th;
                }
                // The normal end and caught exceptions both arrive here, so the record is stopped,
                // released and set to null once.
                AudioRecord audioRecord = audioRecorder.audioRecord;
                if (audioRecord != null) {
                    audioRecord.stop();
                    audioRecorder.audioRecord.release();
                    audioRecorder.audioRecord = null;
                    return;
                }
                return;
            // Type 2 and any type not listed do nothing.
            case 2:
                return;
        }
    }
}
