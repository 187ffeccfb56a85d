/*
 * Turns a path's drawing commands into a list of DirectionVector entries, each a point plus its
 * offset from the preceding point or control point. The constructor replays the path into this
 * sink; each command stores the pending vector and starts a new one at its end point. A close is
 * merged only at the next moveTo or at the end of the replay, when the closing vector is combined
 * into the subpath's first entry and replaces it. During arcTo, the smooth and closing flags
 * decide which of the arc's curves get stored.
 */
package unnamed;

import java.util.ArrayList;

public final class PathBuilder implements PathSink {
    /**
     * Start point of the current subpath, set by moveTo and used by close to draw back to it; it
     * is not the latest point.
     */
    public float lastX;
    public float lastY;
    /**
     * Set by close and cleared by every later drawing command, so a close is merged only when
     * moveTo or the end of the path follows it directly.
     */
    public boolean pendingClose;
    public final ArrayList subpaths = new ArrayList();
    /**
     * Vector for the latest point, not yet stored; it is null until the first moveTo, so a path
     * must begin with moveTo.
     */
    public DirectionVector currentSubpath = null;
    public boolean closing = false;
    public boolean smooth = true;
    /**
     * Index in subpaths where the current subpath's start vector is stored, used to replace it on
     * close; -1 before any moveTo.
     */
    public int currentIndex = -1;

    public PathBuilder(SvgPainter builder, PathData path) {
        if (path == null) {
            return;
        }
        path.replay(this);
        // The same finish step as in moveTo, needed because no moveTo follows the last subpath.
        if (this.pendingClose) {
            this.currentSubpath.combine((DirectionVector) this.subpaths.get(this.currentIndex));
            this.subpaths.set(this.currentIndex, this.currentSubpath);
            this.pendingClose = false;
        }
        DirectionVector subpath = this.currentSubpath;
        if (subpath != null) {
            this.subpaths.add(subpath);
        }
    }

    @Override
    public final void close() {
        // The flag is set after lineTo because lineTo clears it.
        lineTo(this.lastX, this.lastY);
        this.pendingClose = true;
    }

    @Override
    public final void lineTo(float xStart, float yStart) {
        this.currentSubpath.accumulate(xStart, yStart);
        this.subpaths.add(this.currentSubpath);
        DirectionVector currentSubpathTmp = this.currentSubpath;
        // The offset is taken from the previous point: from a vector at (0, 0), lineTo(3, 4)
        // creates a vector at (3, 4) with offset (3, 4).
        float x1 = xStart - currentSubpathTmp.x;
        float f = yStart - currentSubpathTmp.y;
        this.currentSubpath = new DirectionVector(xStart, yStart, x1, f);
        this.pendingClose = false;
    }

    @Override
    public final void moveTo(float xStart, float yStart) {
        if (this.pendingClose) {
            // The merged vector replaces the subpath's first entry, so the start point is not
            // listed twice.
            this.currentSubpath.combine((DirectionVector) this.subpaths.get(this.currentIndex));
            this.subpaths.set(this.currentIndex, this.currentSubpath);
            this.pendingClose = false;
        }
        DirectionVector subpath = this.currentSubpath;
        if (subpath != null) {
            this.subpaths.add(subpath);
        }
        this.lastX = xStart;
        this.lastY = yStart;
        this.currentSubpath = new DirectionVector(xStart, yStart, 0.0f, 0.0f);
        // This is the size before the new start vector is added, which is the index that vector
        // gets when the next command stores it.
        this.currentIndex = this.subpaths.size();
    }

    @Override
    public final void quadTo(float x1, float y1, float x2, float y2) {
        this.currentSubpath.accumulate(x1, y1);
        this.subpaths.add(this.currentSubpath);
        // The offset runs from the control point to the end, so control (2, 0) and end (4, 2) give
        // (2, 2).
        this.currentSubpath = new DirectionVector(x2, y2, x2 - x1, y2 - y1);
        this.pendingClose = false;
    }

    @Override
    public final void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        // Outside arcs smooth is true and every cubic stores the previous vector. While an arc is
        // converted, only a cubic arriving while closing is still set stores it; later ones just
        // replace the pending vector.
        if (this.smooth || this.closing) {
            this.currentSubpath.accumulate(x1, y1);
            this.subpaths.add(this.currentSubpath);
            this.closing = false;
        }
        this.currentSubpath = new DirectionVector(x3, y3, x3 - x2, y3 - y2);
        this.pendingClose = false;
    }

    @Override
    public final void arcTo(float rx, float ry, float xAxisRotation, boolean largeArcFlag, boolean sweepFlag, float x, float y) {
        this.closing = true;
        this.smooth = false;
        DirectionVector subpath = this.currentSubpath;
        // Converts the arc from the pending vector's point into curves, with this builder passed
        // as their sink.
        SvgPainter.arcToCurves(subpath.x, subpath.y, rx, ry, xAxisRotation, largeArcFlag, sweepFlag, x, y, this);
        this.smooth = true;
        this.pendingClose = false;
    }
}
