// Stand-in for the in-house banner indicator library (com.base.banner.indictor): round dots for a ViewPager2, the current one highlighted.
package com.base.banner.indictor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

public class BannerIndicator extends BaseIndicator {
    private int dotsColor = 0x66FFFFFF;
    private int selectedDotColor = Color.WHITE;
    private boolean dotsClickable = true;
    private ViewPager2 viewPager;

    public BannerIndicator(Context context) {
        super(context);
    }

    public BannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDotsClickable(boolean clickable) {
        dotsClickable = clickable;
    }

    /** Follows the pager: one dot per page, rebuilt when its adapter's data change. */
    public void attachToPager(ViewPager2 pager) {
        RecyclerView.Adapter<?> pagerAdapter = pager.getAdapter();
        if (pagerAdapter == null) {
            throw new IllegalStateException("Set an adapter on the ViewPager2 before attaching the indicator");
        }
        viewPager = pager;
        pagerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refresh();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                refresh();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                refresh();
            }
        });
        setPager(new ViewPager2Pager(pager));
        refresh();
    }

    @Override
    public void addIndicator(int position) {
        ImageView dot = new ImageView(getContext());
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(dotsColor);
        dot.setBackground(background);
        LayoutParams params = new LayoutParams((int) size, (int) size);
        params.setMargins((int) (size / 2), 0, (int) (size / 2), 0);
        addView(dot, params);
        dot.setOnClickListener(v -> {
            if (dotsClickable && viewPager != null) {
                viewPager.setCurrentItem(position);
            }
        });
        indicators.add(dot);
    }

    @Override
    public void removeIndicator() {
        if (!indicators.isEmpty()) {
            removeView(indicators.remove(indicators.size() - 1));
        }
    }

    @Override
    public Listener createListener() {
        return (offset, position) -> select(position);
    }

    private void select(int position) {
        int count = indicators.size();
        for (int i = 0; i < count; i++) {
            ((GradientDrawable) indicators.get(i).getBackground())
                    .setColor(i == Math.floorMod(position, count) ? selectedDotColor : dotsColor);
        }
        invalidate();
    }

    private static final class ViewPager2Pager implements Pager {
        private final ViewPager2 pager;
        private final List<ViewPager2.OnPageChangeCallback> callbacks = new ArrayList<>();

        ViewPager2Pager(ViewPager2 pager) {
            this.pager = pager;
        }

        @Override
        public int getCount() {
            RecyclerView.Adapter<?> adapter = pager.getAdapter();
            return adapter == null ? 0 : adapter.getItemCount();
        }

        @Override
        public boolean isAttached() {
            return pager.getAdapter() != null;
        }

        @Override
        public int currentPosition() {
            return pager.getCurrentItem();
        }

        @Override
        public void addIndicatorListener(Listener listener) {
            ViewPager2.OnPageChangeCallback callback = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    listener.update(positionOffset, positionOffset < 0.5f ? position : position + 1);
                }
            };
            callbacks.add(callback);
            pager.registerOnPageChangeCallback(callback);
        }

        @Override
        public void clearIndicatorListeners() {
            for (ViewPager2.OnPageChangeCallback callback : callbacks) {
                pager.unregisterOnPageChangeCallback(callback);
            }
            callbacks.clear();
        }
    }
}
