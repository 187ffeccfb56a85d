/*
 * Callable that runs one voice-profile request on VoiceProfileClient and wraps the outcome. Types
 * 0 and 1 go through queryResult, which passes the client, its SafeHandle a, the profile
 * implementation and an IntRef to VoiceProfileClient.i or m, then builds a VoiceProfileResult from
 * the IntRef. Any other type goes to VoiceProfileClient.q and builds a
 * VoiceProfileEnrollmentResult. Contracts.throwIfFail runs before each result is built, so a
 * failed status throws and no result object is created.
 */
package unnamed;

import com.microsoft.cognitiveservices.speech.speaker.VoiceProfile;
import com.microsoft.cognitiveservices.speech.speaker.VoiceProfileClient;
import com.microsoft.cognitiveservices.speech.speaker.VoiceProfileEnrollmentResult;
import com.microsoft.cognitiveservices.speech.speaker.VoiceProfileResult;
import com.microsoft.cognitiveservices.speech.util.Contracts;
import com.microsoft.cognitiveservices.speech.util.IntRef;
import com.microsoft.cognitiveservices.speech.util.SafeHandle;

import java.util.concurrent.Callable;

public final class VoiceProfileTask implements Callable {
    public final int type;
    public final VoiceProfileClient client;
    public final VoiceProfile profile;

    @Override
    public Object call() {
        switch (this.type) {
            case 0:
                return this.queryResult();
            case 1:
                return this.queryResult();
            default:
                IntRef status = new IntRef(0L);
                VoiceProfileClient client = this.client;

                SafeHandle sessionHandle = client.a;
                VoiceProfile profile = this.profile;
                String profileId = profile.getId();
                // q takes its arguments as profile type value, client, status, handle and profile
                // id, an order unlike that of i and m.
                Contracts.throwIfFail(
                        VoiceProfileClient.q(profile.getType().getValue(), client, status, sessionHandle, profileId)
                );

                return new VoiceProfileEnrollmentResult(status.getValue());
        }
    }

    public final VoiceProfileResult queryResult() {
        // Only type 0 picks i; the only other type call sends here is 1, which picks m.
        if (this.type == 0) {
            IntRef status = new IntRef(0L);
            VoiceProfileClient client = this.client;
            Contracts.throwIfFail(VoiceProfileClient.i(client, client.a, this.profile.getImpl(), status));
            return new VoiceProfileResult(status.getValue());
        }

        IntRef status = new IntRef(0L);
        VoiceProfileClient client = this.client;
        Contracts.throwIfFail(VoiceProfileClient.m(client, client.a, this.profile.getImpl(), status));
        return new VoiceProfileResult(status.getValue());
    }

    public VoiceProfileTask(VoiceProfileClient client, VoiceProfile profile, int type) {
        this.type = type;
        this.client = client;
        this.profile = profile;
    }
}
