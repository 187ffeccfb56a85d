/*
 * SVG circle element holding its center coordinates and radius as SVG lengths, named "circle".
 */
package unnamed;

public final class CircleShape extends ShapeElement {
    public SvgLength centerX;
    public SvgLength centerY;
    public SvgLength radius;

    @Override
    public final String shapeName() {
        return "circle";
    }
}
