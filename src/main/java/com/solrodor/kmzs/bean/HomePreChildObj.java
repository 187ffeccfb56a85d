/*
 * Describes one entry: ids, function and sub-type strings, title text, icon lists, colors,
 * background and animated images, int flags for new, hot and vip, a default text and an optional
 * ExtraConfig of generation settings. This class and the nested ExtraConfig both implement
 * Parcelable. writeToParcel writes fields in a set order, the Parcel constructor reads them back
 * in that same order, and CREATOR calls that constructor. ExtraConfig is written as a nested
 * parcelable inside the outer record, so both classes must stay in step when fields are added. The
 * string constants are declared for callers, and S_NATIVE_SUB_TAGET_LIST holds four of the
 * NATIVE_* values.
 */
package com.solrodor.kmzs.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import com.google.gson.JsonElement;


public class HomePreChildObj implements Parcelable {
    /**
     * Repeats the values of NATIVE_PROBLEM_SOLVING, NATIVE_CREATIVE_WRITING,
     * NATIVE_IMAGE_RECOGNITION and NATIVE_TRANSLATION as separate literals, so changing one of
     * those constants does not update this array.
     */
    public static final String[] S_NATIVE_SUB_TAGET_LIST = new String[]{"problem_solving", "creative_writing", "image_recognition", "translation"};
    public static final String AGENT = "agent";
    public static final String NATIVE = "native";
    public static final String MODEL = "model";
    public static final String TYPE_CHAT = "chat";
    public static final String TYPE_GEN_PIC = "t2i";
    public static final String TYPE_GEN_VIDEO = "video";
    public static final String NATIVE_CLAW = "claw";
    public static final String NATIVE_PROBLEM_SOLVING = "problem_solving";
    public static final String NATIVE_CREATIVE_WRITING = "creative_writing";
    public static final String NATIVE_IMAGE_RECOGNITION = "image_recognition";
    public static final String NATIVE_STORE_VISIT = "store_visit";
    public static final String NATIVE_TRANSLATION = "translation";
    public static final String NATIVE_AI_IMAGE_GENERATION = "ai_image_generation";
    public static final String NATIVE_AI_VIDEO_GENERATION = "ai_video_generation";
    public static final String NATIVE_AI_PPT = "ai_ppt";
    public static final String NATIVE_AI_PPT_V2 = "ai_ppt_v2";
    public static final String NATIVE_OPEN_CLAW = "open_claw";
    public static final String NATIVE_AI_COMMERCE_VIDEO = "commerce_video";
    public static final String NATIVE_CARRY_VIDEO = "carry_video";
    public static final String NATIVE_HOT_REPLICA = "hot_replica";
    public long id;
    public long groupId;
    public String functionType;
    public String targetSubType;
    public String title;
    public String subTitle;
    @Nullable
    public JsonElement targetInfo;
    public List<String> iconConfig;
    public List<String> iconConfigThumbs;
    public String beginColor;
    public String bgImage;
    public String bgImageThumbUrl;
    public String animatedImage;
    public String animatedImageThumbUrl;
    public String endColor;
    /**
     * These are int flags rather than booleans. Each defaults to 0 and is parcelled with writeInt.
     */
    public int isNew = 0;
    public int isHot = 0;
    public int isVip = 0;

    /**
     * Not parcelled, so a copy rebuilt from a Parcel starts with false.
     */
    public boolean isReported = false;
    public String defaultText;
    public ExtraConfig extraConfig;


    public HomePreChildObj() {
    }

    /**
     * Reads must match writeToParcel exactly in order and type. A long read where a string was
     * written, or a skipped field, shifts every later value.
     */
    public HomePreChildObj(Parcel in) {
        id = in.readLong();
        groupId = in.readLong();
        functionType = in.readString();
        targetSubType = in.readString();
        title = in.readString();
        subTitle = in.readString();
        // createStringArrayList returns null when writeStringList was given null, so both icon
        // lists may be null after unparcelling.
        iconConfig = in.createStringArrayList();
        iconConfigThumbs = in.createStringArrayList();
        beginColor = in.readString();
        bgImage = in.readString();
        bgImageThumbUrl = in.readString();
        animatedImage = in.readString();
        animatedImageThumbUrl = in.readString();
        endColor = in.readString();
        isNew = in.readInt();
        isHot = in.readInt();
        isVip = in.readInt();
        defaultText = in.readString();
        // Passes ExtraConfig's class loader so its CREATOR can be found. A null extraConfig
        // written by writeParcelable comes back as null.
        extraConfig = in.readParcelable(ExtraConfig.class.getClassLoader());

        // Reads the second copy of bgImageThumbUrl that writeToParcel appends last. It replaces
        // the value read above and keeps the read position aligned with the writes.
        bgImageThumbUrl = in.readString();
    }

    /**
     * Required by Parcelable. Android looks up this static field by name to rebuild instances and
     * arrays.
     */
    public static final Creator<HomePreChildObj> CREATOR = new Creator<HomePreChildObj>() {
        @Override
        public HomePreChildObj createFromParcel(Parcel in) {
            return new HomePreChildObj(in);
        }

        @Override
        public HomePreChildObj[] newArray(int size) {
            return new HomePreChildObj[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "HomePreChildObj{" +
                "id=" + id +
                ", groupId=" + groupId +
                ", functionType='" + functionType + '\'' +
                ", targetSubType='" + targetSubType + '\'' +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", iconConfig=" + iconConfig +
                ", bgImageThumbUrl='" + bgImageThumbUrl + '\'' +
                ", animatedImage='" + animatedImage + '\'' +
                ", isNew=" + isNew +
                ", isHot=" + isHot +
                ", isVip=" + isVip +
                ", isReported=" + isReported +
                ", defaultText='" + defaultText + '\'' +
                ", extraConfig=" + extraConfig +
                '}';
    }

    /**
     * The field order here is the layout read by the Parcel constructor. Any change must be made
     * in both places.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(groupId);
        dest.writeString(functionType);
        dest.writeString(targetSubType);
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeStringList(iconConfig);
        dest.writeStringList(iconConfigThumbs);
        dest.writeString(beginColor);
        dest.writeString(bgImage);
        dest.writeString(bgImageThumbUrl);
        dest.writeString(animatedImage);
        dest.writeString(animatedImageThumbUrl);
        dest.writeString(endColor);
        dest.writeInt(isNew);
        dest.writeInt(isHot);
        dest.writeInt(isVip);
        dest.writeString(defaultText);
        dest.writeParcelable(extraConfig, flags);
        // Written a second time so the final readString in the constructor has a matching value.
        // Changing only one side breaks unparcelling.
        dest.writeString(bgImageThumbUrl);
    }


    public static class ExtraConfig implements Parcelable {
        public String duration;//时长
        public String capability;
        public String resolution;//分辨率
        public String aspectRatio;//分辩比
        public int audioEnabled;
        public long styleId;//模板id

        public int outPutImageCount;//图片生成

        public ExtraConfig() {
        }

        /**
         * Reads duration, capability, resolution, aspectRatio, audioEnabled, styleId and
         * outPutImageCount in the order writeToParcel writes them. styleId is read as a long,
         * while audioEnabled and outPutImageCount are read as ints.
         */
        public ExtraConfig(Parcel in) {
            duration = in.readString();
            capability = in.readString();
            resolution = in.readString();
            aspectRatio = in.readString();
            audioEnabled = in.readInt();
            styleId = in.readLong();
            outPutImageCount = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            dest.writeString(duration);
            dest.writeString(capability);
            dest.writeString(resolution);
            dest.writeString(aspectRatio);
            dest.writeInt(audioEnabled);
            dest.writeLong(styleId);
            dest.writeInt(outPutImageCount);
        }

        public static final Creator<ExtraConfig> CREATOR = new Creator<ExtraConfig>() {
            @Override
            public ExtraConfig createFromParcel(Parcel in) {
                return new ExtraConfig(in);
            }

            @Override
            public ExtraConfig[] newArray(int size) {
                return new ExtraConfig[size];
            }
        };

        @Override
        public String toString() {
            return "ExtraConfig{" +
                    "duration='" + duration + '\'' +
                    ", capability='" + capability + '\'' +
                    ", resolution='" + resolution + '\'' +
                    ", aspectRatio='" + aspectRatio + '\'' +
                    ", audioEnabled=" + audioEnabled +
                    ", styleId=" + styleId +
                    ", outPutImageCount=" + outPutImageCount +
                    '}';
        }
    }
}
