/*
 * Named, optionally hidden list of shapes that is turned into a ContentGroup when rendered content
 * is created.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class ShapeGroup implements oH {
    public final String name;
    public final List shapes;
    public final boolean hidden;

    public ShapeGroup(String str, boolean z, List list) {
        this.name = str;
        this.shapes = list;
        this.hidden = z;
    }

    @Override // unnamed.oH
    public final Migration2 createContent(LottieContext lottieDrawable, LottieComposition basePreferencesFragment, DrawableLayer baseLayer) {
        // The argument order differs from this method's own: the layer comes before this group,
        // and the composition comes last.
        return new ContentGroup(lottieDrawable, baseLayer, this, basePreferencesFragment);
    }

    @Override
    public final String toString() {
        // The list is printed through toArray, so each shape shows by its own toString.
        return "ShapeGroup{name='" + this.name + "' Shapes: " + Arrays.toString(this.shapes.toArray()) + "}";
    }
}
