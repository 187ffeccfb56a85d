// Stand-in for the in-house banner indicator library (com.base.banner.indictor): a row of dots that follows a pager.
package com.base.banner.indictor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public abstract class BaseIndicator extends LinearLayout {
    /** What the dots follow. */
    public interface Pager {
        int getCount();

        boolean isAttached();

        int currentPosition();

        void addIndicatorListener(Listener listener);

        void clearIndicatorListeners();
    }

    /** Told of each pager move: the page's scroll offset and its position. */
    public interface Listener {
        void update(float offset, int position);
    }

    /** One view per dot, in order. */
    public final ArrayList<ImageView> indicators = new ArrayList<>();
    /** Side of a dot, in pixels. */
    public float size;
    /** The pager the dots follow; null until one is attached. */
    public Pager adapter;
    private Object pager;

    public BaseIndicator(Context context) {
        this(context, null);
    }

    public BaseIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        size = 6 * getResources().getDisplayMetrics().density;
    }

    public Object getPager() {
        return pager;
    }

    /** Sets what the indicator follows; a Pager also becomes the adapter that the dots are built from. */
    public void setPager(Object pager) {
        this.pager = pager;
        if (pager instanceof Pager) {
            adapter = (Pager) pager;
        }
    }

    /** Adds the dot for the given position at the end of the row. */
    public abstract void addIndicator(int position);

    /** Removes the last dot. */
    public abstract void removeIndicator();

    /** A listener that moves the selection as the pager moves. */
    public abstract Listener createListener();

    public void relayout() {
        requestLayout();
        invalidate();
    }

    /** Rebuilds the dots from the adapter on the next frame. */
    public void refresh() {
        post(this::rebuild);
    }

    /** Makes one dot per page, then follows the adapter from its current position. */
    protected void rebuild() {
        Pager source = adapter;
        if (source == null) {
            return;
        }
        while (indicators.size() < source.getCount()) {
            addIndicator(indicators.size());
        }
        while (indicators.size() > source.getCount()) {
            removeIndicator();
        }
        relayout();
        for (ImageView view : indicators) {
            view.getLayoutParams().width = (int) size;
        }
        if (source.isAttached()) {
            source.clearIndicatorListeners();
            Listener listener = createListener();
            source.addIndicatorListener(listener);
            listener.update(0f, source.currentPosition());
        }
    }
}
