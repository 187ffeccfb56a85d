/*
 * Draws text runs along a path on the holder's canvas, filling and then stroking as the paint
 * settings allow. After each run, positionX advances by that run's measured width, so consecutive
 * runs continue along the path.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public final class TextOnPathDrawer extends TextRun {
    public final CanvasHolder canvasHolder;
    public final Path path;

    public TextOnPathDrawer(float f, Path path, CanvasHolder canvasHolder) {
        super(canvasHolder, f, 0.0f);
        this.canvasHolder = canvasHolder;
        this.path = path;
    }

    @Override
    public final void drawText(String str) {
        CanvasHolder canvasHolder = this.canvasHolder;
        // When the holder is not ready nothing is drawn, but positionX still advances below.
        if (canvasHolder.isReady()) {
            PaintSettings paintSettings = canvasHolder.paintSettings;
            if (paintSettings.fillEnabled) {
                Canvas canvas = canvasHolder.canvas;
                Path path = this.path;
                // positionX is the distance along the path and positionY the offset from it, which
                // is how drawTextOnPath takes them.
                float f = this.positionX;
                float f2 = this.positionY;
                canvas.drawTextOnPath(str, path, f, f2, paintSettings.fillPaint);
            }
            PaintSettings strokeSettings = canvasHolder.paintSettings;
            if (strokeSettings.strokeEnabled) {
                Canvas canvas2 = canvasHolder.canvas;
                Path path2 = this.path;
                float f3 = this.positionX;
                float f4 = this.positionY;
                Paint strokePaint = strokeSettings.strokePaint;
                canvas2.drawTextOnPath(str, path2, f3, f4, strokePaint);
            }
        }
        float f5 = this.positionX;
        // The advance uses the fill paint's width even when only stroking is enabled. For example,
        // a positionX of 10 and a width of 42 give 52.
        this.positionX = canvasHolder.paintSettings.fillPaint.measureText(str) + f5;
    }
}
