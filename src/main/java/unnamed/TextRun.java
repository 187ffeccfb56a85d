/*
 * Draws a string at a position held in the run, using the CanvasHolder's fill and stroke paints,
 * and moves the horizontal position along after each string. strength is the x coordinate passed
 * to drawText, and amount is the y coordinate.
 */
package unnamed;

public class TextRun extends BasePacket {
    public final CanvasHolder canvasHolder;
    public float amount;
    public float strength;

    public TextRun(CanvasHolder canvasHolder, float strength, float amount) {
        super(canvasHolder);
        this.canvasHolder = canvasHolder;
        this.strength = strength;
        this.amount = amount;
    }

    @Override
    public void handleText(String str) {
        // Drawing is skipped when the holder is not visible, yet the position still advances
        // below, so text after a hidden run keeps its place.
        if (this.canvasHolder.isVisible()) {
            if (this.canvasHolder.state.fillEnabled) {
                this.canvasHolder.canvas.drawText(str, this.strength, this.amount, this.canvasHolder.state.fillPaint);
            }
            // The stroke pass runs after the fill, so with both enabled the outline is drawn over
            // the filled glyphs.
            if (this.canvasHolder.state.strokeEnabled) {
                this.canvasHolder.canvas.drawText(str, this.strength, this.amount, this.canvasHolder.state.strokePaint);
            }
        }
        // Advance the horizontal position by the width of the drawn text
        this.strength += this.canvasHolder.state.fillPaint.measureText(str);
    }
}
