/*
 * Describes one video generation model: its identity, descriptive text, supported function codes,
 * duration limits, priced configs and allowed aspect ratios. capabilityOption maps a function code
 * to its per-function options in capabilityConfig. Those options' aspect ratios take priority over
 * the model-wide list in resolveAspectRatios. commonAspectRatios intersects those lists across
 * several models, and resolveSubmitAspectRatio turns that intersection plus a user preference into
 * the single ratio to send. Equality uses only model and provider.
 */
package com.solrodor.kmzs.bean;

import android.text.TextUtils;

import com.solrodor.kmzs.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import unnamed.ChatUtils;
import com.google.gson.annotations.SerializedName;
import unnamed.ProviderIcons;

public class VideoModel {
    public String name = "";
    public String model = "";
    public String provider = "";
    public String providerName = "";
    public String description = "";
    public String longDescription = "";
    public String icon = "";
    public CapabilityConfig capabilityConfig;
    public int minDuration;
    public int maxDuration;
    public List<VideoConfigs> videoConfigs;
    public List<String> aspectRatios = new ArrayList<>();
    public List<String> capabilities = new ArrayList<>();
    public Long id;
    public float rating;
    public long usageCount;
    public long audioPoints;
    public long audioEnabled;
    public boolean isRecommended = false;
    public boolean isNew = false;

    public static final String FUNCTION_TEXT = "t2v";
    public static final String FUNCTION_IMAGE = "i2v";
    public static final String FUNCTION_REFER = "ref2v";
    public static final String FUNCTION_START_END = "start_end2v";
    public static final String[] FUNCTION_ALL = {FUNCTION_TEXT, FUNCTION_IMAGE, FUNCTION_REFER, FUNCTION_START_END};

    public static final String ASPECT_RATIO_AUTO = "auto";

    /**
     * "auto" in any case, ignoring surrounding spaces, becomes the localized label. Any other
     * value passes through unchanged, and null becomes empty.
     */
    public static String aspectRatioLabel(String aspectRatio) {
        return isAutoAspectRatio(aspectRatio) ? ChatUtils.getString3(R.string.str_video_aspect_ratio_auto) : (aspectRatio == null ? "" : aspectRatio);
    }

    public static class VideoConfigs {
        public int duration;
        public String resolution = "";
        public int points = 0;
        public boolean isDefault = false;
        public boolean audio = false;

        /**
         * Resolution is compared ignoring case, and points and isDefault are left out, so two
         * configs that differ only in price or default flag are equal. hashCode uses the same
         * lower-cased fields to stay consistent. Both resolutions must be non-null because each is
         * lower-cased.
         */
        @Override
        public boolean equals(Object o) {
            if (o == null || getClass() != o.getClass()) return false;
            VideoConfigs that = (VideoConfigs) o;
            return duration == that.duration && audio == that.audio && TextUtils.equals(resolution.toLowerCase(), that.resolution.toLowerCase());
        }

        @Override
        public int hashCode() {
            return Objects.hash(duration, resolution.toLowerCase(), audio);
        }

        @Override
        public String toString() {
            return "VideoConfigs{" +
                    "duration=" + duration +
                    ", resolution='" + resolution + '\'' +
                    ", points=" + points +
                    ", isDefault=" + isDefault +
                    ", audio=" + audio +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "VideoModel{" +
                "provider='" + provider + '\'' +
                ", providerName='" + providerName + '\'' +
                ", model='" + model + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    /**
     * Capability codes are matched exactly, including case, unlike capabilityOption, which
     * lower-cases the function first.
     */
    public boolean enableTextToVideo() {
        return capabilities.contains(FUNCTION_TEXT);
    }

    public boolean enableImageToVideo() {
        return capabilities.contains(FUNCTION_IMAGE);
    }

    public boolean enableReferVideo() {
        return capabilities.contains(FUNCTION_REFER);
    }

    public boolean enableStartEndVideo() {
        return capabilities.contains(FUNCTION_START_END);
    }

    /**
     * True when the server sent audio.optional as either true or false. Requires capabilityConfig
     * and its audio to be non-null.
     */
    public boolean enableAudio() {
        return capabilityConfig.audio.optional != null;
    }

    /**
     * The flag is unboxed only after enableAudio has confirmed it is non-null.
     */
    public boolean enableAudioOptional() {
        if (enableAudio()) {
            return capabilityConfig.audio.optional;
        }
        return false;
    }

    // Aspect ratios shared by all models, in the order of the first model's list
    public static List<String> commonAspectRatios(List<VideoModel> models, String function) {
        // Null models are skipped. The first non-null model fixes both the order and the starting
        // set, and each later model narrows the set with retainAll. Example: [16:9, 9:16, 1:1] and
        // [1:1, 16:9] give [16:9, 1:1]. A model with no ratios empties the result.
        ArrayList<String> result = new ArrayList<>();
        if (models == null || models.isEmpty()) {
            return result;
        }
        Set<String> commonValues = null;
        List<String> order = null;
        for (VideoModel model : models) {
            if (model == null) {
                continue;
            }
            List<String> currentValues = model.resolveAspectRatios(function);
            if (commonValues == null) {
                order = currentValues;
                commonValues = new LinkedHashSet<>(currentValues);
                continue;
            }
            if (commonValues != null) {
                commonValues.retainAll(currentValues);
            }
        }
        // Input made only of null models leaves order null, and an empty list is returned.
        if (order == null || commonValues == null || commonValues.isEmpty()) {
            return result;
        }
        for (String value : order) {
            if (commonValues.contains(value)) {
                result.add(value);
            }
        }
        return result;
    }

    /**
     * A non-empty per-function list wins; otherwise the model-wide list is used. Every branch
     * returns a new list, so callers may change it without affecting the model.
     */
    public List<String> resolveAspectRatios(String function) {
        List<String> capabilityValues = capabilityAspectRatios(function);
        if (capabilityValues != null && !capabilityValues.isEmpty()) {
            return new ArrayList<>(capabilityValues);
        }
        if (aspectRatios != null && !aspectRatios.isEmpty()) {
            return new ArrayList<>(aspectRatios);
        }
        return new ArrayList<>();
    }

    /**
     * Returns auto when the only shared option is auto. When nothing is shared, it returns the
     * preference as given, with null becoming empty. Otherwise it returns the shared option that
     * matches the preference ignoring case, in the option's own casing, or else the first shared
     * option. Example: options [16:9, 1:1] with preference "1:1" give "1:1", and with "4:3" give
     * "16:9".
     */
    public static String resolveSubmitAspectRatio(List<VideoModel> models, String function, String preferredAspectRatio) {
        List<String> options = commonAspectRatios(models, function);
        if (isAutoAspectRatioList(options)) {
            return ASPECT_RATIO_AUTO;
        }
        if (options.isEmpty()) {
            return preferredAspectRatio == null ? "" : preferredAspectRatio;
        }
        if (!TextUtils.isEmpty(preferredAspectRatio)) {
            for (String option : options) {
                if (option.equalsIgnoreCase(preferredAspectRatio)) {
                    return option;
                }
            }
        }
        return options.get(0);
    }

    private List<String> capabilityAspectRatios(String function) {
        CapabilityConfig.CapabilityOption option = capabilityOption(function);
        return option == null ? null : option.aspectRatios;
    }

    /**
     * Lower-cases the code before matching, so "T2V" maps like "t2v". An unknown or empty code, or
     * a missing config, gives null, which resolveAspectRatios treats as having no per-function
     * list.
     */
    private CapabilityConfig.CapabilityOption capabilityOption(String function) {
        if (capabilityConfig == null || TextUtils.isEmpty(function)) {
            return null;
        }
        switch (function.toLowerCase()) {
            case FUNCTION_TEXT:
                return capabilityConfig.textToVideo;
            case FUNCTION_IMAGE:
                return capabilityConfig.imageToVideo;
            case FUNCTION_REFER:
                return capabilityConfig.referToVideo;
            case FUNCTION_START_END:
                return capabilityConfig.startEndToVideo;
            default:
                return null;
        }
    }

    public static boolean isAutoAspectRatio(String value) {
        return value != null && ASPECT_RATIO_AUTO.equalsIgnoreCase(value.trim());
    }

    /**
     * Counts as auto only when auto is the sole entry. A list that mixes auto with fixed ratios
     * does not count.
     */
    public static boolean isAutoAspectRatioList(List<String> values) {
        return values != null && values.size() == 1 && isAutoAspectRatio(values.get(0));
    }

    @Override
    public final boolean equals(Object o) {
        // Compares only model and provider, so the receiver's model must be non-null. hashCode
        // uses the same two fields, which keeps models consistent as set members and map keys.
        if (!(o instanceof VideoModel)) return false;
        VideoModel other = (VideoModel) o;
        return this.model.equals(other.model) && this.provider.equals(other.provider);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(model, provider);
    }

    /**
     * Replaces a null provider with empty as a side effect. It then looks up the lower-cased
     * provider and falls back to the default logo drawable.
     */
    public int getIconRes() {
        if (this.provider == null) {
            this.provider = "";
        }
        return ProviderIcons.videoProviderIcons.containsKey(provider.toLowerCase()) ? ProviderIcons.videoProviderIcons.get(provider.toLowerCase()) : R.drawable.icon_model_logo_default;
    }

    /**
     * Any unmatched code yields the text-to-video name. The function must be non-null because it
     * is lower-cased before each comparison.
     */
    public static String getFunctionName(String function) {
        String name = ChatUtils.getString3(R.string.str_text_to_video);

        if (TextUtils.equals(function.toLowerCase(), FUNCTION_IMAGE)) {
            name = ChatUtils.getString3(R.string.str_image_to_video);
        } else if (TextUtils.equals(function.toLowerCase(), FUNCTION_START_END)) {
            name = ChatUtils.getString3(R.string.str_start_end_video);
        } else if (TextUtils.equals(function.toLowerCase(), FUNCTION_REFER)) {
            name = ChatUtils.getString3(R.string.str_refer_video);
        }

        return name;
    }

    /**
     * Gson maps the short JSON keys onto the per-function options. audio starts as an empty Audio,
     * so enableAudio can read it when the JSON omits it.
     */
    public static class CapabilityConfig {
        @SerializedName("t2v")
        public TextToVideo textToVideo;
        @SerializedName("i2v")
        public ImageToVideo imageToVideo;
        @SerializedName("ref2v")
        public ReferToVideo referToVideo;
        @SerializedName("start_end2v")
        public StartEndToVideo startEndToVideo;
        public Audio audio = new Audio();

        public static class CapabilityOption {
            public List<String> aspectRatios;
        }

        public static class TextToVideo extends CapabilityOption {
        }

        public static class ImageToVideo extends CapabilityOption {
        }

        public static class ReferToVideo extends CapabilityOption {
            public int maxImages = 1;
        }

        public static class StartEndToVideo extends CapabilityOption {
        }

        public static class Audio {
            /**
             * Null makes enableAudio false. True or false makes it true, and enableAudioOptional
             * then returns the value itself.
             */
            public Boolean optional = null;
        }
    }
}
