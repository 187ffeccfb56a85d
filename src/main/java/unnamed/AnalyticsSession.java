/*
 * Declares a session contract: Kotlin suspend-style calls that take a Continuation and return
 * Object for remote config, event posting, sign-in and user sync, plus accessors for ids,
 * transport and storage, and a conversion of ScriptGenerateInput to a parameter map.
 */
package unnamed;

import java.util.Map;

import kotlin.coroutines.Continuation;

public interface AnalyticsSession {
    Object fetchRemoteConfig(String featureName, Continuation continuation);

    String getDeviceId();

    CarryChannel getTransport();

    String getSessionId();

    ModeConfig getStorage();

    Object postEvents(Map map, Continuation continuation);

    Object signIn(String first, String second, Continuation continuation);

    Object syncUser(Continuation continuation);

    Map toParams(ScriptGenerateInput output);
}
