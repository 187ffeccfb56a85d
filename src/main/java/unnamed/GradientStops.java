/*
 * Holds a color gradient as parallel arrays, with colors[i] placed at positions[i]; the array
 * references are final but their contents can change. sampleAt resamples at new positions by
 * binary search and blending of neighbouring colors, copyFrom overwrites contents in place, and
 * equals and hashCode compare contents.
 */
package unnamed;

import java.util.Arrays;

public final class GradientStops {

    public final float[] positions;
    public final int[] colors;

    public GradientStops(float[] positions, int[] colors) {
        this.positions = positions;
        this.colors = colors;
    }

    /**
     * Copies as many stops as stops.colors holds; both arrays here must be at least that long, and
     * entries past that length are kept.
     */
    public void copyFrom(GradientStops stops) {
        int i = 0;
        while (true) {
            int[] stopColors = stops.colors;
            if (i >= stopColors.length) {
                return;
            }
            this.positions[i] = stops.positions[i];
            this.colors[i] = stopColors[i];
            i++;
        }
    }

    /** Returns the colors of this gradient sampled at the given positions. */
    public GradientStops sampleAt(float[] newPositions) {
        // binarySearch needs this.positions sorted ascending. Example: positions {0, 1}, sample
        // 0.25 gives index -2, insertion 1, fraction (0.25-0)/(1-0) = 0.25 between colors[0] and
        // colors[1]; samples below the first or above the last stop take that end color.
        int[] newColors = new int[newPositions.length];
        for (int i = 0; i < newPositions.length; i++) {
            float position = newPositions[i];
            int index = Arrays.binarySearch(this.positions, position);
            int color;
            if (index >= 0) {
                color = this.colors[index];
            } else {
                int insertion = -(index + 1);
                if (insertion == 0) {
                    color = this.colors[0];
                } else if (insertion >= this.colors.length) {
                    color = this.colors[this.colors.length - 1];
                } else {
                    float start = this.positions[insertion - 1];
                    color = CommonUtils.evaluateColor((position - start) / (this.positions[insertion] - start),
                            this.colors[insertion - 1], this.colors[insertion]);
                }
            }
            newColors[i] = color;
        }
        // newPositions is stored as is, not copied, so later writes to it change the result.
        return new GradientStops(newPositions, newColors);
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && GradientStops.class == o.getClass()) {
            GradientStops gradientStops = (GradientStops) o;
            return Arrays.equals(this.positions, gradientStops.positions) && Arrays.equals(this.colors, gradientStops.colors);
        }
        return false;
    }

    public int hashCode() {
        return Arrays.hashCode(this.colors) + (Arrays.hashCode(this.positions) * 31);
    }
}
