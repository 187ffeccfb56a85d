/*
 * Holds one guide page: an optional Lottie composition plus title and description text.
 */
package com.solrodor.kmzs.bean;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;

public class GuideBean {
    @Nullable
    public LottieComposition composition;
    public String title = "";
    public String describe = "";
}
