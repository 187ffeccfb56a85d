// Stand-in for the Microsoft Speech SDK's SpeechConfig: the served SDK loads Android native libraries that cannot run here.
package com.microsoft.cognitiveservices.speech;

/** The subscription, region and voice a synthesizer speaks with. */
public class SpeechConfig implements AutoCloseable {
    private final String subscriptionKey;
    private final String region;
    private String voiceName = "";

    private SpeechConfig(String subscriptionKey, String region) {
        this.subscriptionKey = subscriptionKey;
        this.region = region;
    }

    public static SpeechConfig fromSubscription(String subscriptionKey, String region) {
        if (subscriptionKey == null || subscriptionKey.trim().isEmpty()) throw new IllegalArgumentException("subscriptionKey must not be empty");
        if (region == null || region.trim().isEmpty()) throw new IllegalArgumentException("region must not be empty");
        return new SpeechConfig(subscriptionKey, region);
    }

    public void setSpeechSynthesisVoiceName(String voiceName) {
        this.voiceName = voiceName == null ? "" : voiceName;
    }

    public String getSpeechSynthesisVoiceName() {
        return voiceName;
    }

    public String getRegion() {
        return region;
    }

    @Override
    public void close() {
    }
}
