/*
 * An immutable shape-path model holding name, index, edge data and a closed flag. createPath turns
 * it into drawable content by passing itself to ShapePathContent.
 */
package unnamed;

public final class ShapePath implements ShapeModel {
   
    public final String name;
    public final int index;
    public final TypedCodecHolder edgeType;
    public final boolean closed;

    public ShapePath(String str, int i, TypedCodecHolder typedCodecHolder, boolean z) {
        this.name = str;
        this.index = i;
        this.edgeType = typedCodecHolder;
        this.closed = z;
    }

    @Override
    public final Shape createPath(LottieContext lottieContext, LottieComposition lottieComposition, DrawableLayer drawableLayer) {
        // Each call builds a fresh ShapePathContent from the context, the layer and this model.
        return new ShapePathContent(lottieContext, drawableLayer, this);
    }

    @Override
    public final String toString() {
        // Only name and index are printed, and the edge data and closed flag are left out.
        StringBuilder append = new StringBuilder("ShapePath{name=").append(this.name).append(", index=");
        append.append(this.index);
        append.append('}');
        return append.toString();
    }
}
