package unnamed;

public final class RadialGradientElement extends GradientElement {
    public SvgLength centerX;
    public SvgLength centerY;
    public SvgLength focalX;
    public SvgLength focalY;
    public SvgLength radius;

    @Override
    public final String getElementName() {
        return "radialGradient";
    }
}
