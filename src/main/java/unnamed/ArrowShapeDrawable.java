/*
 * Draws a downward arrow filling the bounds, with its tip at the bottom centre, the outer points
 * of the head at mid-height on both edges, and a stem running up to the top. The outline is
 * rebuilt only when the bounds size changes, and is drawn with the inherited paint.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

public final class ArrowShapeDrawable extends BasePaintDrawable {
    public int cachedWidth = 0;
    public int cachedHeight = 0;
    public final Path path = new Path();

    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        Path path = this.path;
        // The path is rebuilt only when the size differs from the last build. Zero-size bounds on
        // the first draw match the initial 0 values, so the empty path is drawn.
        if (this.cachedWidth != width || this.cachedHeight != height) {
            // A width of 225 gives a stem 30 wide. Integer division truncates.
            int stemWidth = (width * 30) / 225;
            path.reset();
            float diagonal = stemWidth * 0.70710677f;
            float centerX = width / 2.0f;
            path.moveTo(centerX, height);
            float centerY = height / 2.0f;
            path.lineTo(0.0f, centerY);
            float shoulderY = centerY - diagonal;
            path.lineTo(diagonal, shoulderY);
            float halfStem = stemWidth / 2.0f;
            float stemLeft = centerX - halfStem;
            float stemBottom = (height - (stemWidth / 0.70710677f)) - halfStem;
            path.lineTo(stemLeft, stemBottom);
            path.lineTo(stemLeft, 0.0f);
            float stemRight = centerX + halfStem;
            path.lineTo(stemRight, 0.0f);
            path.lineTo(stemRight, stemBottom);
            path.lineTo(width - diagonal, shoulderY);
            path.lineTo(width, centerY);
            path.close();
            this.cachedWidth = width;
            this.cachedHeight = height;
        }
        canvas.drawPath(path, this.paint);
    }
}
