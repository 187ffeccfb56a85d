/*
 * SVG rect element with six SvgLength edge and size fields, all null until set; elementName
 * reports rect.
 */
package unnamed;

public final class RectShape extends SvgElement {
    public SvgLength bottom;
    public SvgLength height;
    public SvgLength left;
    public SvgLength right;
    public SvgLength top;
    public SvgLength width;

    @Override
    public final String elementName() {
        return "rect";
    }
}
