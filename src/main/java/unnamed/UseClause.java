/*
 * A shape node that reports the group type "use" and holds a keyword and four SvgLength values.
 */
package unnamed;

public final class UseClause extends GroupMatrixShape {
    public String keyword;
    public SvgLength operandA;
    public SvgLength operandB;
    public SvgLength operandC;
    public SvgLength operandD;

    @Override
    public final String getGroupType() {
        return "use";
    }
}
