/*
 * Groups shape contents under one name, an optional transform and a hidden flag, and forwards
 * drawing, bounds, path building, key-path lookup and value callbacks to them. The primary
 * constructor turns each ShapeModel into content, dropping nulls, and uses the first
 * TransformModel as the group transform. Contents keep model order but are drawn, measured and
 * added to paths from last to first. The matrix, path and rect fields are scratch state
 * overwritten by every call, so a path returned by getPath is only valid until the next call.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public final class ContentGroup implements DrawableContent, PathShape, ValueChangeListener, KeyPathResolvable {
    /**
     * Built on the first getPathContents call and never rebuilt, so it reflects contents as they
     * were at that moment.
     */
    public ArrayList pathContents;
    public final PaintHolder paint = new PaintHolder();
    public final RectF contentBounds = new RectF();
    public final Matrix matrix = new Matrix();
    public final Path path = new Path();
    public final RectF childBounds = new RectF();
    public final String name;
    public final LottieContext drawable;
    public final boolean hidden;
    public final List contents;
    public TransformAnimation transform;

    public ContentGroup(LottieContext lottieContext, DrawableLayer drawableLayer, ShapeGroup shapeGroup, LottieComposition lottieComposition) {
        // getSubContents converts every shape, including the one getMask picks, and leaves out any
        // whose toContent returns null.
        this(lottieContext, drawableLayer, shapeGroup.name, shapeGroup.hidden, getSubContents(lottieContext, lottieComposition, drawableLayer, shapeGroup.shapes), getMask(shapeGroup.shapes));
    }

    private static ArrayList getSubContents(LottieContext lottieDrawable, LottieComposition lottieComposition, DrawableLayer drawableLayer, List list) {
        ArrayList arrayList = new ArrayList(list.size());
        for (int i = 0; i < list.size(); i++) {
            Migration2 content = ((ShapeModel) list.get(i)).toContent(lottieDrawable, lottieComposition, drawableLayer);
            if (content != null) {
                arrayList.add(content);
            }
        }
        return arrayList;
    }

    /**
     * Only the first TransformModel counts. A list without one yields null, and the group then has
     * no transform, opacity or callback target.
     */
    private static TransformModel getMask(List list) {
        for (int i = 0; i < list.size(); i++) {
            ShapeModel model = (ShapeModel) list.get(i);
            if (model instanceof TransformModel) {
                return (TransformModel) model;
            }
        }
        return null;
    }

    @Override
    public final void onValueChanged() {
        this.drawable.invalidateSelf();
    }

    @Override
    public final void migrate(List list, List list2) {
        // Hands each child, from last to first, the caller's list plus the children after it, and
        // the children before it. For children A, B and C: C sees list with [A, B] before it; B
        // sees list plus [C] with [A] before it; A sees list plus [C, B] with nothing before it.
        ArrayList arrayList = new ArrayList(this.contents.size() + list.size());
        arrayList.addAll(list);
        for (int size = this.contents.size() - 1; size >= 0; size--) {
            Migration2 migration = (Migration2) this.contents.get(size);
            migration.migrate(arrayList, this.contents.subList(0, size));
            arrayList.add(migration);
        }
    }

    @Override
    public final void resolveKeyPath(ContentKeyPath keyPath, int depth, ArrayList accumulator, ContentKeyPath currentPath) {
        // A group named "__container" is searched even when the key path does not match it, and it
        // adds no key to currentPath.
        if (keyPath.matches(depth, this.name) || "__container".equals(this.name)) {
            if (!"__container".equals(this.name)) {
                ContentKeyPath newPath = new ContentKeyPath(currentPath);
                newPath.keys.add(this.name);
                // A full match records a copy of the path with this group as the resolved element;
                // the search may still go on into the children.
                if (keyPath.fullyResolvesTo(depth, this.name)) {
                    ContentKeyPath resolvedPath = new ContentKeyPath(newPath);
                    resolvedPath.resolvedElement = this;
                    accumulator.add(resolvedPath);
                }
                currentPath = newPath;
            }
            if (keyPath.propagateToChildren(depth, this.name)) {
                // incrementDepthBy gives how many levels this name consumes. Only children that
                // implement KeyPathResolvable are searched at the resulting depth.
                int childDepth = keyPath.incrementDepthBy(depth, this.name) + depth;
                for (int i2 = 0; i2 < this.contents.size(); i2++) {
                    Migration2 content = (Migration2) this.contents.get(i2);
                    if (content instanceof KeyPathResolvable) {
                        ((KeyPathResolvable) content).resolveKeyPath(keyPath, childDepth, accumulator, currentPath);
                    }
                }
            }
        }
    }

    @Override
    public final void getBounds(RectF rectF, Matrix matrix, boolean z) {
        // The parent matrix is combined with this group's transform before the children measure
        // themselves. rectF is only ever grown by union, so callers clear it first, as draw does.
        this.matrix.set(matrix);
        TransformAnimation processor = this.transform;
        if (processor != null) {
            this.matrix.preConcat(processor.getMatrix());
        }
        this.childBounds.set(0.0f, 0.0f, 0.0f, 0.0f);
        for (int size = this.contents.size() - 1; size >= 0; size--) {
            Migration2 migration2 = (Migration2) this.contents.get(size);
            if (migration2 instanceof DrawableContent) {
                ((DrawableContent) migration2).getBounds(this.childBounds, this.matrix, z);
                rectF.union(this.childBounds);
            }
        }
    }

    public final List getPathContents() {
        if (this.pathContents == null) {
            this.pathContents = new ArrayList();
            for (int i = 0; i < this.contents.size(); i++) {
                Migration2 content = (Migration2) this.contents.get(i);
                if (content instanceof PathShape) {
                    this.pathContents.add((PathShape) content);
                }
            }
        }
        return this.pathContents;
    }

    @Override
    public final void addValueCallback(ValueCallbackHolder valueCallbackHolder, Object obj) {
        TransformAnimation processor = this.transform;
        if (processor != null) {
            processor.applyValueCallback(valueCallbackHolder, obj);
        }
    }

    @Override
    public final void draw(Canvas canvas, Matrix ownerMap, int i) {
        if (this.hidden) {
            return;
        }
        this.matrix.set(ownerMap);
        TransformAnimation processor = this.transform;
        if (processor != null) {
            this.matrix.preConcat(processor.getMatrix());
            AnimationSettings opacity = processor.opacity;
            // The incoming alpha is scaled by the transform's opacity percent, with 100 used when
            // there is no opacity animation. For example, opacity 50 and alpha 200 give
            // 50/100*200/255*255 = 100.
            i = (int) ((opacity == null ? 100 : ((Integer) opacity.getValue()).intValue()) / 100.0f * i / 255.0f * 255.0f);
        }
        int layerNeeded = 0;
        // A layer is used only when the drawable applies opacity to layers, at least two children
        // are drawable, and alpha is below 255. Overlapping children are then faded once as a
        // whole rather than each separately.
        if (this.drawable.applyOpacityToLayers) {
            int count = 0;
            for (int index = 0; index < this.contents.size(); index++) {
                Object content = this.contents.get(index);
                if ((content instanceof DrawableContent) && ++count >= 2) {
                    layerNeeded = i != 255 ? 1 : 0;
                    break;
                }
            }
        }
        if (layerNeeded != 0) {
            this.contentBounds.set(0.0f, 0.0f, 0.0f, 0.0f);
            getBounds(this.contentBounds, this.matrix, true);
            this.paint.setAlpha(i);
            Logger4 logger = RenderUtils.LOGGER;
            canvas.saveLayer(this.contentBounds, this.paint);
        }
        // Inside the layer the children draw at full alpha, because the layer paint applies the
        // group alpha on restore.
        if (layerNeeded != 0) {
            i = 255;
        }
        for (int index = this.contents.size() - 1; index >= 0; index--) {
            Object content = this.contents.get(index);
            if (content instanceof DrawableContent) {
                ((DrawableContent) content).draw(canvas, this.matrix, i);
            }
        }
        if (layerNeeded != 0) {
            canvas.restore();
        }
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final Path getPath() {
        // Unlike draw and getBounds, getPath applies only this group's own transform. A hidden
        // group returns the empty reset path.
        this.matrix.reset();
        TransformAnimation processor = this.transform;
        if (processor != null) {
            this.matrix.set(processor.getMatrix());
        }
        this.path.reset();
        if (this.hidden) {
            return this.path;
        }
        for (int size = this.contents.size() - 1; size >= 0; size--) {
            Migration2 migration2 = (Migration2) this.contents.get(size);
            if (migration2 instanceof PathShape) {
                this.path.addPath(((PathShape) migration2).getPath(), this.matrix);
            }
        }
        return this.path;
    }

    /**
     * The transform is attached to the layer and this group listens to it, so animated changes
     * reach onValueChanged and invalidate the drawable.
     */
    public ContentGroup(LottieContext lottieDrawable, DrawableLayer drawableLayer, String str, boolean z, ArrayList arrayList, TransformModel transformModel) {
        this.name = str;
        this.drawable = lottieDrawable;
        this.hidden = z;
        this.contents = arrayList;
        if (transformModel != null) {
            TransformAnimation newTransform = new TransformAnimation(transformModel);
            this.transform = newTransform;
            newTransform.addToLayer(drawableLayer);
            this.transform.addListener(this);
        }
        // AbsorbingContent children are gathered last to first, then absorb in reverse of that,
        // which is list order. Each receives an iterator positioned after the final element of the
        // contents list.
        ArrayList arrayList2 = new ArrayList();
        for (int i = arrayList.size() - 1; i >= 0; i--) {
            Migration2 content = (Migration2) arrayList.get(i);
            if (content instanceof AbsorbingContent) {
                arrayList2.add((AbsorbingContent) content);
            }
        }
        for (int i2 = arrayList2.size() - 1; i2 >= 0; i2--) {
            ((AbsorbingContent) arrayList2.get(i2)).absorbContent(arrayList.listIterator(arrayList.size()));
        }
    }
}
