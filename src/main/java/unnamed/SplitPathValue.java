/*
 * Combines two ListCursorHolder sources, one per axis, into a SplitPathAnimation. It is static
 * only when both sources are static, and it has no keyframe list of its own.
 */
package unnamed;

import java.util.List;

/**
 * 关键帧数据源，用于位于两个坐标轴的位移动画
 */
public final class SplitPathValue implements AnimatableSource {
    public final ListCursorHolder first;
    public final ListCursorHolder second;

    public SplitPathValue(ListCursorHolder first, ListCursorHolder second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final BaseAnimation createValue() {
        // Both iterators are cast to FloatAnimation, so each source must produce one or a
        // ClassCastException follows.
        return new SplitPathAnimation((FloatAnimation) first.createIterator(), (FloatAnimation) second.createIterator());
    }

    @Override
    public final List getKeyframes() {
        throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }

    @Override
    public final boolean isStatic() {
        return first.isStatic() && second.isStatic();
    }
}
