/*
 * Describes one AI model entry and maps some of its fields to drawable resources for display.
 * Identity rests on code alone: equals and hashCode compare only that field, so two entries with
 * the same code collapse in sets and map keys even when every other field differs. getPricePercent
 * and isPriceFree both read finalPriceIndex.
 */
package com.solrodor.kmzs.bean;

import androidx.annotation.Nullable;

import com.solrodor.kmzs.R;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import unnamed.ProviderIcons;

public class AiModelBean implements TargetInfo {
    public int image;
    public int reasoning;
    public int search;
    public long usage;

    public String providerName = "";
    public String longDesc = "";

    public float rating;
    public String desc;
    public String icon;
    public String iconUrl = "";
    public String code;
    public String name;
    public int status = 1;
    public int finalPriceIndex;
    public boolean isPlaying = true;
    public boolean isPin = false;
    public int isRecommended = 0;
    public int isNew = 0;

    @Nullable public List<String> file;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AiModelBean that = (AiModelBean) o;
        return Objects.equals(code, that.code);
    }

    @Override
    public int hashCode() {
        return Objects.hash(code);
    }

    /**
     * Buckets finalPriceIndex into three drawables. Values 1 to 3 give the cheap drawable and 4 to
     * 6 give the middle one. Anything else, including 0, negatives and 7 or more, gives the most
     * drawable. For example, 5 yields icon_price_middle_img, and 0, which isPriceFree treats as
     * free, also yields icon_price_most_img.
     */
    public int getPricePercent() {
        if (finalPriceIndex >= 1 && finalPriceIndex <= 3) {
            return R.drawable.icon_price_cheap_img;
        }
        if (finalPriceIndex >= 4 && finalPriceIndex <= 6) {
            return R.drawable.icon_price_middle_img;
        }
        return R.drawable.icon_price_most_img;
    }

    @Override
    public String toString() {
        return "AiModelBean{" +
                "image=" + image +
                ", reasoning=" + reasoning +
                ", search=" + search +
                ", usage=" + usage +
                ", providerName=" + providerName +
                ", longDesc=" + longDesc +
                ", rating=" + rating +
                ", desc='" + desc + '\'' +
                ", icon='" + icon + '\'' +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", status='" + status + '\'' +
                ", finalPriceIndex='" + finalPriceIndex + '\'' +
                '}';
    }

    /**
     * Lowercases icon and looks it up in the provider state-icon map, falling back to the default
     * logo when the key is absent. As a side effect, a null icon field is replaced with an empty
     * string.
     */
    public int getIconRes() {
        if (icon == null) icon = "";
        Map<String, Integer> market = ProviderIcons.INSTANCE.getProviderImages();
        Map<String, Integer> stateIcons = ProviderIcons.INSTANCE.getProviderStateIcons();
        if (stateIcons.containsKey(icon.toLowerCase())) {
            return stateIcons.get(icon.toLowerCase());
        }
        return R.drawable.icon_model_logo_default;
    }

    public boolean isPriceFree() {
        return finalPriceIndex == 0;
    }
}
