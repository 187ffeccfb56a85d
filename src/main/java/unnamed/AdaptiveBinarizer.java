/*
 * Turns a grid of 8-bit luminance bytes into a binarized result by local thresholding, and caches
 * that result in the instance. Two passes run over 8x8 blocks. The first fills a grid of per-block
 * black points from each block's sum, minimum and maximum. The second averages a 5x5 window of
 * that grid and compares every pixel of the block against the average. a() builds a separate
 * binarizer for another source, so each instance keeps its own cache.
 */
package unnamed;

import java.lang.reflect.Array;

public final class AdaptiveBinarizer extends BinarizerBase {
    /**
     * Null until the first b() call finishes. After that, b() returns this same object on every
     * call.
     */
    public nd binarized;

    public AdaptiveBinarizer(pb0 luminanceSource) {
        super(luminanceSource);
    }

    /**
     * Returns a new instance with an empty cache; this one's result is not carried over.
     */
    @Override
    public final kd a(pb0 luminanceSource) {
        return new AdaptiveBinarizer(luminanceSource);
    }

    // Thresholds each 8x8 block against the average black point of the surrounding 5x5 blocks;
    // images smaller than 40 pixels in either direction fall back to the base binarizer.
    @Override
    public final nd b() {
        nd cached = this.binarized;
        if (cached != null) {
            return cached;
        }
        pb0 source = this.a;
        int width = source.a;
        int height;
        if (width >= 40 && (height = source.b) >= 40) {
            byte[] luminances = source.a();
            // Block counts round up. For example, a width of 100 gives 100 >> 3 = 12 full blocks
            // plus a partial one, so 13 columns.
            int subWidth = width >> 3;
            if ((width & 7) != 0) {
                subWidth++;
            }
            int subHeight = height >> 3;
            if ((height & 7) != 0) {
                subHeight++;
            }
            // Edge blocks are pulled back so they still span 8 pixels inside the image. With width
            // 100, column 12 would start at 96 but starts at 92, overlapping the column before it.
            int maxYOffset = height - 8;
            int maxXOffset = width - 8;
            int[] dimensions = {subHeight, subWidth};
            int[][] blackPoints = (int[][]) Array.newInstance(int.class, dimensions);
            for (int y = 0; y < subHeight; y++) {
                int yOffset = y << 3;
                if (yOffset > maxYOffset) {
                    yOffset = maxYOffset;
                }
                for (int x = 0; x < subWidth; x++) {
                    int xOffset = x << 3;
                    if (xOffset > maxXOffset) {
                        xOffset = maxXOffset;
                    }
                    int offset = yOffset * width + xOffset;
                    int row = 0;
                    int min = 255;
                    int sum = 0;
                    int max = 0;
                    // Each pass of the outer loop scans one 8-pixel row of the block. offset then
                    // steps by width to the same columns one image row down.
                    while (row < 8) {
                        for (int col = 0; col < 8; col++) {
                            int pixel = luminances[offset + col] & 0xff;
                            sum += pixel;
                            if (pixel < min) {
                                min = pixel;
                            }
                            if (pixel > max) {
                                max = pixel;
                            }
                        }
                        // Enough contrast found: only the sum of the remaining rows is still needed
                        if (max - min > 24) {
                            while (true) {
                                row++;
                                offset += width;
                                if (row >= 8) {
                                    break;
                                }
                                for (int col = 0; col < 8; col++) {
                                    sum += luminances[offset + col] & 0xff;
                                }
                            }
                        }
                        // After the early-exit scan, row is already 8 here, so this step makes it
                        // 9 and the outer loop ends without rescanning.
                        row++;
                        offset += width;
                    }
                    // The shift divides by 64, the pixel count of a block. For example, a sum of
                    // 6400 gives 100.
                    int average = sum >> 6;
                    // A flat block, with a range of 24 or less, gets half its minimum. When it has
                    // left, upper and upper-left neighbours, their weighted mean is used instead
                    // if that mean exceeds the minimum; the left neighbour counts twice. Example:
                    // min 120 with left 100, above 90 and upper-left 110 gives (200 + 90 + 110) /
                    // 4 = 100. That is not above 120, so 60 stays.
                    if (max - min <= 24) {
                        average = min / 2;
                        if (y > 0 && x > 0) {
                            int[] previousRow = blackPoints[y - 1];
                            int above = previousRow[x];
                            int[] currentRow = blackPoints[y];
                            int left = x - 1;
                            int neighborAverage = (currentRow[left] * 2 + above + previousRow[left]) / 4;
                            if (min < neighborAverage) {
                                average = neighborAverage;
                            }
                        }
                    }
                    blackPoints[y][x] = average;
                }
            }
            nd matrix = new nd(width, height);
            for (int y = 0; y < subHeight; y++) {
                int yOffset = y << 3;
                if (yOffset > maxYOffset) {
                    yOffset = maxYOffset;
                }
                // The window centre is clamped to the range 2 through count - 3, so the five rows
                // read never leave the grid. At the 40-pixel minimum there are 5 blocks, and every
                // block uses centre 2.
                int top = y < 2 ? 2 : Math.min(y, subHeight - 3);
                for (int x = 0; x < subWidth; x++) {
                    int xOffset = x << 3;
                    if (xOffset > maxXOffset) {
                        xOffset = maxXOffset;
                    }
                    int maxLeft = subWidth - 3;
                    int left;
                    if (x < 2) {
                        left = 2;
                    } else {
                        left = Math.min(x, maxLeft);
                    }
                    int sum = 0;
                    for (int dy = -2; dy <= 2; dy++) {
                        int[] blackRow = blackPoints[top + dy];
                        sum = blackRow[left - 2] + blackRow[left - 1] + blackRow[left] + blackRow[left + 1] + blackRow[left + 2] + sum;
                    }
                    // Mean of the 25 black points; integer division truncates.
                    int threshold = sum / 25;
                    int offset = yOffset * width + xOffset;
                    int row = 0;
                    while (row < 8) {
                        for (int col = 0; col < 8; col++) {
                            // Pixels at or below their block's threshold are passed to the
                            // result's i in image coordinates. Other pixels are left untouched.
                            if ((luminances[offset + col] & 0xff) <= threshold) {
                                matrix.i(xOffset + col, yOffset + row);
                            }
                        }
                        row++;
                        offset += width;
                    }
                }
            }
            this.binarized = matrix;
        } else {
            // The fallback result is stored in the same field, so the base computation also runs
            // only once per instance.
            this.binarized = super.b();
        }
        return this.binarized;
    }
}
