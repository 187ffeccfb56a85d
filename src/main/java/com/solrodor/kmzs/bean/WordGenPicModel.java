/*
 * Describes one image generation model through plain getters and setters: display text, provider,
 * cost per image, input and output image limits, and supported aspect ratios. Identity rests on
 * code alone, because equals and hashCode ignore every other field, so two instances with the same
 * code collapse into one in sets and maps. The provider selects a local drawable from the shared
 * image provider icon table.
 */
package com.solrodor.kmzs.bean;

import com.solrodor.kmzs.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import unnamed.ProviderIcons;

public class WordGenPicModel implements TargetInfo {
    private String name = "";
    private String provider = "";
    private String code = "";
    private String icon = "";
    private String desc = "";
    private String longDesc = "";
    private float rating = 0;
    private long usage = 0;
    private int maxInputImageCount = 0;
    private int maxOutputImageCount = 0;
    private int pointCostPerImage = 0;
    private List<String> aspectRatio = new ArrayList<>();
    private int isRecommended = 0;
    private int isNew = 1;

    private int finalPriceIndex;

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof WordGenPicModel)) return false;
        WordGenPicModel other = (WordGenPicModel) o;
        return this.code.equals(other.code);
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(code);
    }

    /**
     * Returns the held list itself, so changes made through it reach this model.
     */
    public List<String> getAspectRatio() {
        return aspectRatio;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public int getFinalPriceIndex() {
        return finalPriceIndex;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Replaces a null provider with empty in place. The lower-cased provider then picks an icon
     * from the image table, or the default logo when it is not listed.
     */
    public int getIconRes() {
        if (this.provider == null) {
            this.provider = "";
        }
        return ProviderIcons.imageProviderIcons.containsKey(provider.toLowerCase()) ? ProviderIcons.imageProviderIcons.get(provider.toLowerCase()) : R.drawable.icon_model_logo_default;
    }

    public int getIsNew() {
        return isNew;
    }


    public int getIsRecommended() {
        return isRecommended;
    }

    public String getLongDesc() {
        return longDesc;
    }

    public int getMaxInputImageCount() {
        return maxInputImageCount;
    }

    public int getMaxOutputImageCount() {
        return maxOutputImageCount;
    }

    public String getName() {
        return name;
    }

    public int getPointCostPerImage() {
        return pointCostPerImage;
    }

    public String getProvider() {
        return provider;
    }

    public float getRating() {
        return rating;
    }

    /**
     * The primitive usage is boxed into a Long on return.
     */
    public Long getUsage() {
        return usage;
    }

    /**
     * Keeps the caller's list rather than a copy, so later edits to that list show through here.
     */
    public void setAspectRatio(List<String> aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFinalPriceIndex(int finalPriceIndex) {
        this.finalPriceIndex = finalPriceIndex;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setIsRecommended(int isRecommended) {
        this.isRecommended = isRecommended;
    }

    public void setLongDesc(String longDesc) {
        this.longDesc = longDesc;
    }

    public void setMaxInputImageCount(int maxInputImageCount) {
        this.maxInputImageCount = maxInputImageCount;
    }

    public void setMaxOutputImageCount(int maxOutputImageCount) {
        this.maxOutputImageCount = maxOutputImageCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPointCostPerImage(int pointCostPerImage) {
        this.pointCostPerImage = pointCostPerImage;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    /**
     * The Long is unboxed into the primitive field, so a null argument throws
     * NullPointerException.
     */
    public void setUsage(Long usage) {
        this.usage = usage;
    }
}
