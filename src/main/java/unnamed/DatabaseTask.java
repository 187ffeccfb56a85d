package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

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
 * kind picks the work. Kinds 0, 1, 3, 5 and 6 run an action and return null. Kind 2 returns an
 * intent result, kind 4 enrolls a voice profile, and kind 7 or above deletes rows and returns the
 * count. The meaning of owner, arg and id changes with kind.
 */
public final class DatabaseTask implements Callable {
    public final int kind;
    public final Object owner;
    public final Object arg;
    public final Object id;

    @Override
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
            case 7: {
                return this.deleteRows();
            }
            default: {
                return this.deleteRows();
            }
        }
    }

    public final Integer deleteRows() {
        int kind = this.kind;

        Object outer = this.owner;
        Object stmtArg = this.arg;
        Object sessionId = this.id;

        // Kind 7 deletes through the database's shared statement. Every other kind that reaches
        // here builds its own statement.
        switch (kind) {
            case 7: {
                ClawDatabase db = (ClawDatabase) outer;
                SharedSQLiteStatement statement = db.sharedStatement;
                SharedSQLiteStatement releaseTarget = db.sharedStatement;
                SupportSQLiteStatement acquired = statement.acquire();
                // The session id is bound at index 1 and the seq string at index 2.
                acquired.bindString(1, (String) sessionId);
                acquired.bindString(2, (String) stmtArg);

                // The outer finally releases the shared statement even when the update or the
                // transaction fails.
                try {
                    ((ClawDatabase) this.owner).database.beginTransaction();

                    int result;
                    // endTransaction always runs. The delete is kept only if
                    // setTransactionSuccessful was reached after the update.
                    try {
                        result = acquired.executeUpdateDelete();
                        ((ClawDatabase) this.owner).database.setTransactionSuccessful();
                    } finally {
                        ((ClawDatabase) this.owner).database.endTransaction();
                    }

                    return result;
                } finally {
                    releaseTarget.release(acquired);
                }
            }
            default: {
                StringBuilder sb = StringUtil.newStringBuilder();
                sb.append("DELETE FROM message WHERE session_id = ");
                sb.append("?");
                sb.append(" AND sync_seq = 0 AND id IN (");
                // For example, three ids give "id IN (?,?,?)", bound at 2, 3 and 4 after the
                // session id at 1. Only rows with sync_seq 0 are removed.
                int size = ((List) stmtArg).size();
                StringUtil.appendPlaceholders(sb, size);
                sb.append(")");

                String sql = sb.toString();
                MessageDao dao = (MessageDao) outer;
                SupportSQLiteStatement statement = dao.database.compileStatement(sql);
                statement.bindString(1, (String) sessionId);

                // Message ids are bound from index 2 on
                int argIndex = 2;
                for (Long messageId : (List<Long>) stmtArg) {
                    // A null id throws NullPointerException when it is unboxed here.
                    long value = messageId;
                    statement.bindLong(argIndex, value);
                    argIndex++;
                }

                RoomDatabase database = dao.database;
                database.beginTransaction();

                int result;
                try {
                    result = statement.executeUpdateDelete();
                    ((MessageDao) this.owner).database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }

                return result;
            }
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

    /**
     * This constructor always sets kind 7. sessionId is bound first and seq second.
     */
    public DatabaseTask(ClawDatabase clawDatabase, String sessionId, String seq) {
        this.kind = 7;
        this.owner = clawDatabase;
        this.id = sessionId;
        this.arg = seq;
    }

    /**
     * The parameters come in the order id, arg, owner, then kind.
     */
    public DatabaseTask(AutoCloseable id, AutoCloseable arg, AutoCloseable owner, int mode) {
        this.kind = mode;

        this.id = id;
        this.arg = arg;
        this.owner = owner;
    }

    /**
     * Unlike the constructor above, kind comes first here.
     */
    public DatabaseTask(int mode, String id, Object owner, Object arg) {
        this.kind = mode;
        this.owner = owner;
        this.arg = arg;
        this.id = id;
    }
}
