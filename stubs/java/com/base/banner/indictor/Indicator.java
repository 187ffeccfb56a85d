// Stand-in for the in-house banner indicator library (com.base.banner.indictor): the dots, their sizes and colours, read by the app's dot animator.
package com.base.banner.indictor;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class Indicator extends LinearLayout {
    /** What the dots follow. */
    public interface Pager {
        int getCount();

        int currentItem();

        void setCurrentItem(int item);
    }

    public final ArrayList<ImageView> dots = new ArrayList<>();
    /** Side of a dot, in pixels. */
    public float dotsSize;
    /** How many times wider than dotsSize the selected dot grows. */
    public float dotsWidthFactor = 2.5f;
    public int dotsColor = 0x66FFFFFF;
    public int selectedDotColor = Color.WHITE;
    public final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    /** When true, every dot up to the current page keeps the selected colour. */
    public boolean progressMode;
    public boolean dotsClickable = true;
    public Pager pager;

    public Indicator(Context context) {
        this(context, null);
    }

    public Indicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Indicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        dotsSize = 6 * getResources().getDisplayMetrics().density;
    }

    /** Gives the dot at index the colour its position calls for. */
    public void refreshDotColor(int index) {
        if (index < 0 || index >= dots.size()) {
            return;
        }
        int current = pager == null ? 0 : pager.currentItem();
        boolean selected = index == current || (progressMode && index < current);
        Drawable background = dots.get(index).getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(selected ? selectedDotColor : dotsColor);
        }
        dots.get(index).invalidate();
    }
}
