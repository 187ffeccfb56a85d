/*
 * Container for up to four child views, usually ChatBoxLayout panes, that switches between two
 * arrangements by the model field. In chat mode the children sit in one row and share the width
 * equally. In module mode they form a two-column grid with a fixed child height. Whenever a child
 * is added or removed, or the mode changes, every child's background drawable and applyModuleMode
 * flag are set again from the child count and the mode. requestLayout then triggers onMeasure and
 * onLayout, which read the same count and mode.
 */
package com.solrodor.kmzs.session;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.solrodor.kmzs.R;
import com.talmevan.kitcommon.log.LogHelper;

import unnamed.CoroutineLauncher;

/**
 * 聊天框布局容器
 * <ul>
 *     <li>最多4个子项</li>
 * </ul>
 */
public class FlowLayout extends ViewGroup {

    public final static int MODE_MODULE = 1;
    public final static int MODE_CHAT   = 0;

    /**
     * 显示的模式
     * <p>
     * <ul>
     * <li> {@link #MODE_MODULE}
     * <li> {@link #MODE_CHAT}
     * </ul>
     */
    public int model = MODE_CHAT;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * In either mode, a count of 3 gives every child the radius-12 shadow and module styling. A
     * count of 2 makes only the ChatBoxLayout children transparent with module styling off. Any
     * other count changes nothing.
     */
    public final void refreshChildBackgrounds() {
        int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }
        if (this.model == MODE_MODULE) {
            for (int i = 0; i < childCount; i++) {
                View childView = getChildAt(i);
                if (childCount == 3) {
                    childView.setBackgroundResource(R.drawable.ic_shadow_radius_12);
                    if (childView instanceof ChatBoxLayout) {
                        ((ChatBoxLayout) childView).applyModuleMode(true);
                    }
                } else if (childCount == 2 && childView instanceof ChatBoxLayout) {
                    childView.setBackgroundResource(R.drawable.bg_transparent);
                    ((ChatBoxLayout) childView).applyModuleMode(false);
                }
            }
        } else {
            for (int i = 0; i < childCount; i++) {
                View childView = getChildAt(i);
                if (childCount == 3) {
                    childView.setBackgroundResource(R.drawable.ic_shadow_radius_12);
                    if (childView instanceof ChatBoxLayout) {
                        ((ChatBoxLayout) childView).applyModuleMode(true);
                    }
                } else if (childCount == 2 && childView instanceof ChatBoxLayout) {
                    childView.setBackgroundResource(R.drawable.bg_transparent);
                    ((ChatBoxLayout) childView).applyModuleMode(false);
                }
            }
        }
    }

    @Override
    public final LayoutParams generateDefaultLayoutParams() {
        // MarginLayoutParams are needed because measureChildWithMargins in onMeasure casts each
        // child's params to that type.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public final LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public final LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public final void addView(View child, int index, LayoutParams params) {
        // A fifth child is dropped silently: the call returns without adding it and without error.
        if (getChildCount() >= 4) {
            return;
        }

        // Styling runs before super.addView, so this count still excludes the new child.
        int childCount = getChildCount();
        if (childCount == 0) {
            // 首次添加
            child.setBackgroundResource(R.drawable.bg_transparent);
            if (child instanceof ChatBoxLayout) {
                ((ChatBoxLayout) child).applyModuleMode(false);
            }
        } else if (this.model == MODE_MODULE) {
            // 模块模式
            child.setBackgroundResource(R.drawable.ic_shadow_radius_12);
            if (child instanceof ChatBoxLayout) {
                ((ChatBoxLayout) child).applyModuleMode(true);
            }
            // 在非首次添加的情况下, 更新前面添加项的背景
            for (int i = 0; i < childCount; i++) {
                View tempChild = getChildAt(i);
                tempChild.setBackgroundResource(R.drawable.ic_shadow_radius_12);
                if (tempChild instanceof ChatBoxLayout) {
                    ((ChatBoxLayout) tempChild).applyModuleMode(true);
                }
            }
        } else {
            // 聊天模式
            if (childCount == 1) {
                child.setBackgroundResource(R.drawable.ic_shadow_radius_12);
                if (child instanceof ChatBoxLayout) {
                    ((ChatBoxLayout) child).applyModuleMode(true);
                }
            } else {
                child.setBackgroundResource(R.drawable.ic_shadow_radius_10);
                if (child instanceof ChatBoxLayout) {
                    ((ChatBoxLayout) child).applyModuleMode(true);
                }
            }
            // 在非首次添加的情况下, 更新前面添加项的背景
            for (int i = 0; i < childCount; i++) {
                View tempChild = getChildAt(i);
                if (childCount == 1) {
                    tempChild.setBackgroundResource(R.drawable.ic_shadow_radius_12);
                    if (tempChild instanceof ChatBoxLayout) {
                        ((ChatBoxLayout) tempChild).applyModuleMode(true);
                    }
                } else {
                    tempChild.setBackgroundResource(R.drawable.ic_shadow_radius_10);
                    if (tempChild instanceof ChatBoxLayout) {
                        ((ChatBoxLayout) tempChild).applyModuleMode(true);
                    }
                }
            }
        }
        // The new child is attached only after it and the existing children have been restyled.
        super.addView(child, index, params);
    }

    public int getModel() {
        return model;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        // A single child is placed at the origin at its measured size, whatever the mode.
        if (childCount == 1) {
            View child = getChildAt(0);
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        } else if (childCount > 1) {
            if (this.model == MODE_MODULE) {
                // Example with four children: 0 and 2 start at left dimen(3), and 1 and 3 follow
                // after a dimen(0) gap. Children 0 and 1 have top 0, while 2 and 3 have top set to
                // the measured height plus dimen(1), which gives a two-by-two grid.
                int left = 0;
                int top = 0;
                for (int i = 0; i < childCount; i++) {
                    View childView = getChildAt(i);
                    // Even indices start a new grid row, so left goes back to the first-column
                    // offset.
                    if (i % 2 == 0) {
                        left = CoroutineLauncher.dimen(3);
                    }
                    if (i > 1) {
                        top = childView.getMeasuredHeight() + CoroutineLauncher.dimen(1);
                    }
                    childView.layout(left, top, left + childView.getMeasuredWidth(), top + childView.getMeasuredHeight());
                    left += childView.getMeasuredWidth() + CoroutineLauncher.dimen(0);
                }
            } else {
                int splitMargin;
                int left;
                if (childCount == 2) {
                    splitMargin = CoroutineLauncher.dimen(0);
                    left = CoroutineLauncher.dimen(3);
                } else {
                    splitMargin = CoroutineLauncher.dimen(0);
                    left = CoroutineLauncher.dimen(3);
                }
                // Chat mode places the children left to right from dimen(3), with a dimen(0) gap
                // after each one, all at top 0.
                for (int i = 0; i < childCount; i++) {
                    View childView = getChildAt(i);
                    childView.layout(left, 0, left + childView.getMeasuredWidth(), childView.getMeasuredHeight());
                    left += childView.getMeasuredWidth() + splitMargin;
                }
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        LogHelper.INSTANCE.d("FlowLayout", "sizeWidth:" + widthSize + ", sizeHeight:" + heightSize);

        // The single-child case is checked before the mode, so one child is measured to fill the
        // given specs in both modes.
        if (childCount == 1) {
            View childView = getChildAt(0);
            measureChildWithMargins(childView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            heightSize = childView.getMeasuredHeight();
        } else if (this.model == MODE_MODULE) {
            // 模块模式
            int childrenWidth = (int) ((widthSize - CoroutineLauncher.dimen(6)) / 2.0f);
            for (int i = 0; i < childCount; i++) {
                View childView = getChildAt(i);
                childView.measure(
                    MeasureSpec.makeMeasureSpec(childrenWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(CoroutineLauncher.dimen(360), MeasureSpec.EXACTLY)
                );
            }
            // The container's height fits one grid row for up to two children and two rows for
            // three or four. This also covers zero children, which get the one-row height.
            heightSize = childCount > 2 ? CoroutineLauncher.dimen(722) : CoroutineLauncher.dimen(361);
        } else {
            // 聊天模式
            int widthMath = 0;
            if (childCount == 2) {
                widthMath = CoroutineLauncher.dimen(6);
            } else if (childCount == 3) {
                widthMath = CoroutineLauncher.dimen(6);
            } else if (childCount == 4) {
                widthMath = CoroutineLauncher.dimen(6);
            }
            // The row width less widthMath is split evenly and truncated to an int. With no
            // children the loop below does not run, so the result of dividing by zero is never
            // used.
            int childrenWidth = (int) ((widthSize - widthMath) / (childCount * 1.0f));
            for (int i = 0; i < childCount; i++) {
                View childView = getChildAt(i);
                // Children get the container's own height spec, and heightSize stays the spec size
                // in chat mode.
                childView.measure(
                    MeasureSpec.makeMeasureSpec(childrenWidth, MeasureSpec.EXACTLY),
                    heightMeasureSpec
                );
            }
        }

        // The measured width is always the spec size, in both modes.
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public final void removeView(View view) {
        // Backgrounds are refreshed while the view is still attached, so the count used includes
        // the child being removed; removing one of three children applies the three-child styling.
        refreshChildBackgrounds();
        super.removeView(view);
    }

    @Override
    public final void removeViewAt(int index) {
        refreshChildBackgrounds();
        super.removeViewAt(index);
    }

    /**
     * 设置显示的模式
     * <p>
     * <ul>
     * <li> {@link #MODE_MODULE}
     * <li> {@link #MODE_CHAT}
     * </ul>
     */
    public void setModel(int model) {
        // The new mode is stored first, because the restyling below and the layout pass read this
        // field.
        this.model = model;
        int childCount = getChildCount();
        if (childCount == 0) {
            // 没有子项, 仅更改模式
        } else if (childCount == 1) {
            View childAt = getChildAt(0);
            // With one child, only a ChatBoxLayout is made transparent with module styling off;
            // any other view keeps its background.
            if (childAt instanceof ChatBoxLayout) {
                childAt.setBackgroundResource(R.drawable.bg_transparent);
                ((ChatBoxLayout) childAt).applyModuleMode(false);
            }
        } else {
            if (this.model == MODE_MODULE) {
                for (int i = 0; i < childCount; i++) {
                    View childAt = getChildAt(i);
                    childAt.setBackgroundResource(R.drawable.ic_shadow_radius_12);
                    if (childAt instanceof ChatBoxLayout) {
                        ((ChatBoxLayout) childAt).applyModuleMode(true);
                    }
                }
            } else {
                for (int i = 0; i < childCount; i++) {
                    View childAt = getChildAt(i);
                    // Chat mode uses radius-12 for two children and radius-10 for three or four,
                    // matching what addView applies.
                    if (childCount == 2) {
                        childAt.setBackgroundResource(R.drawable.ic_shadow_radius_12);
                        if (childAt instanceof ChatBoxLayout) {
                            ((ChatBoxLayout) childAt).applyModuleMode(true);
                        }
                    } else {
                        childAt.setBackgroundResource(R.drawable.ic_shadow_radius_10);
                        if (childAt instanceof ChatBoxLayout) {
                            ((ChatBoxLayout) childAt).applyModuleMode(true);
                        }
                    }
                }
            }
        }
        // Measuring and layout depend on the mode, so a new pass is requested even when there are
        // no children.
        requestLayout();
    }

}
