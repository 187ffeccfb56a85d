/*
 * Draws a group of contents several times, shifting each copy by a transform that advances with
 * its index, as in a Lottie repeater. The constructor creates the copy-count, offset and transform
 * animations, registers them on the layer and listens to them, so any change invalidates the
 * drawable. contentGroup stays null until absorbContent builds it from the contents that precede
 * this repeater, so absorbContent has to run before draw, getPath, getBounds or setContents. The
 * matrix and path fields are scratch objects shared by draw and getPath.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

public final class RepeaterContent implements ContentElement, PathShape, DrawingContent, GreedyContent, CompositeMarker {
    public final LottieContext lottieContext;
    public final DrawableLayer layer;
    public final String name;
    public final boolean hidden;
    public final FloatAnimation copies;
    public final FloatAnimation offset;
    public final TransformAnimation transform;
    /**
     * Built once by absorbContent and null until then.
     */
    public ContentGroup contentGroup;

    public RepeaterContent(LottieContext lottieContext, DrawableLayer baseLayer, RepeaterModel repeater) {
        this.lottieContext = lottieContext;
        this.layer = baseLayer;
        int i = repeater.typeCode;
        this.name = repeater.name;
        this.hidden = repeater.hidden;
        // Each animation is added to the layer and given this object as its update listener, so a
        // value change reaches onValueChanged.
        KeyframeAnimation copiesAnimation = repeater.copies.createAnimation();
        this.copies = (FloatAnimation) copiesAnimation;
        baseLayer.addAnimation(copiesAnimation);
        copiesAnimation.addUpdateListener(this);
        KeyframeAnimation offsetAnimation = ((ListCursorHolder) repeater.offset).createIterator();
        this.offset = (FloatAnimation) offsetAnimation;
        baseLayer.addAnimation(offsetAnimation);
        offsetAnimation.addUpdateListener(this);
        AnimatableTransform animatableTransform = (AnimatableTransform) repeater.transform;
        TransformAnimation transformAnimation = new TransformAnimation(animatableTransform);
        this.transform = transformAnimation;
        transformAnimation.addAnimationsToLayer(baseLayer);
        transformAnimation.addListener(this);
    }

    @Override
    public final void onValueChanged() {
        this.lottieContext.invalidateSelf();
    }

    @Override
    public final void setContents(List list, List list2) {
        this.contentGroup.setContents(list, list2);
    }

    @Override
    public final void resolveKeyPath(KeyPath keyPath, int depth, ArrayList accumulator, KeyPath currentPartialKeyPath) {
        // The key path is resolved against this repeater first and then against each absorbed
        // content that is itself a CompositeMarker, all at the same depth, so every match lands in
        // one accumulator.
        PointFUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
        for (int i2 = 0; i2 < this.contentGroup.contents.size(); i2++) {
            ContentPart content = (ContentPart) this.contentGroup.contents.get(i2);
            if (content instanceof CompositeMarker) {
                PointFUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, (CompositeMarker) content);
            }
        }
    }

    @Override
    public final void getBounds(RectF bounds, Matrix matrix, boolean z) {
        this.contentGroup.getBounds(bounds, matrix, z);
    }

    @Override
    public final void absorbContent(ListIterator iterator) {
        // Absorption happens only once, and later calls keep the first group.
        if (this.contentGroup != null) {
            return;
        }
        // Skip back past this repeater, then take every content that precedes it.
        while (iterator.hasPrevious() && iterator.previous() != this) {
        }
        // Each earlier content is removed from the caller's list as it is taken, so after this it
        // is reachable there only through this repeater's group.
        ArrayList arrayList = new ArrayList();
        while (iterator.hasPrevious()) {
            arrayList.add((ContentPart) iterator.previous());
            iterator.remove();
        }
        // Contents were collected walking backwards, so reversing restores their order: [A, B, C,
        // repeater] is collected as C, B, A and becomes A, B, C.
        Collections.reverse(arrayList);
        this.contentGroup = new ContentGroup(this.lottieContext, this.layer, "Repeater", this.hidden, arrayList, null);
    }

    @Override
    public final void addValueCallback(ValueCallbackHolder valueCallbackHolder, Object obj) {
        // Transform properties are tried first. The copies and offset keys are checked only when
        // the transform does not take the property, and any other key is ignored.
        if (this.transform.applyValueCallback(valueCallbackHolder, obj)) {
            return;
        }
        if (obj == PropertyKeys.REPEATER_COPIES) {
            this.copies.setValueCallback(valueCallbackHolder);
        } else if (obj == PropertyKeys.REPEATER_OFFSET) {
            this.offset.setValueCallback(valueCallbackHolder);
        }
    }

    @Override
    public final void draw(Canvas canvas, Matrix matrix, int i) {
        // Copies and offset are read once per draw, so every copy uses the same frame values.
        float fFloatValue = (Float) this.copies.getValue();
        float fFloatValue2 = (Float) this.offset.getValue();
        TransformAnimation transformAnimation = this.transform;
        // Start and end opacity are divided by 100, so a value of 100 becomes 1.0.
        float fFloatValue3 = (Float) transformAnimation.startOpacity.getValue() / 100.0f;
        float fFloatValue4 = (Float) transformAnimation.endOpacity.getValue() / 100.0f;
        // The copy count is truncated and the loop counts down: with 2.7 copies, i2 becomes 1 and
        // then 0, so copy 1 is drawn before copy 0.
        int i2 = (int) fFloatValue;
        while (true) {
            i2--;
            if (i2 < 0) {
                return;
            }
            Matrix matrix2 = this.matrix;
            matrix2.set(matrix);
            float f = i2;
            // Each copy starts from the incoming matrix and pre-applies the repeater transform for
            // its index plus the offset, so index 1 with offset 0.5 uses position 1.5.
            matrix2.preConcat(transformAnimation.getMatrixForRepeater(f + fFloatValue2));
            // The passed alpha is PointFUtils.lerp of the start and end opacity at f divided by
            // the untruncated count, times the incoming alpha; with 2.7 copies, index 1 uses
            // 1/2.7, about 0.37.
            this.contentGroup.draw(canvas, matrix2, (int) (PointFUtils.lerp(fFloatValue3, fFloatValue4, f / fFloatValue) * i));
        }
    }

    @Override
    public final Path getPath() {
        // The group path is fetched once and added once per copy through that copy's repeater
        // matrix; unlike draw, no outer matrix is applied.
        Path path = this.contentGroup.getPath();
        Path path2 = this.path;
        // The shared path is reset on every call, so the returned object is overwritten by the
        // next call.
        path2.reset();
        float fFloatValue = (Float) this.copies.getValue();
        float fFloatValue2 = (Float) this.offset.getValue();
        for (int i = ((int) fFloatValue) - 1; i >= 0; i--) {
            Matrix matrix = this.matrix;
            matrix.set(this.transform.getMatrixForRepeater(i + fFloatValue2));
            path2.addPath(path, matrix);
        }
        return path2;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    /**
     * Scratch matrix reused by draw and getPath for every copy.
     */
    public final Matrix matrix = new Matrix();

    public final Path path = new Path();
}
