package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Finds candidate finder-pattern centres (dark, light, dark, light, dark runs in a 1:1:3:1:1
 * ratio) and collects them in possibleCenters. Every check overwrites crossCheckStates, so one
 * instance must not be used by two threads at once.
 */
public final class FinderPatternFinder {
    public static final FinderPatternComparator COMPARATOR = new FinderPatternComparator();
    public boolean hasSkipped;
    public final BinaryBitmap2 image;
    public final ArrayList possibleCenters;
    public final int[] crossCheckStates;

    public FinderPatternFinder(BinaryBitmap2 image2) {
        this.image = image2;
        this.possibleCenters = new ArrayList();
        this.crossCheckStates = new int[5];
    }

    /**
     * Returns the centre of the middle run, where i is the exclusive end of the last run. Example:
     * runs {1,1,3,1,1} ending at 10 give 10 - 1 - 1 - 1.5 = 6.5.
     */
    public static float centerFromEnd(int[] iArr, int i) {
        return ((float) (i - iArr[4])) - ((float) iArr[3]) - (((float) iArr[2]) / 2.0f);
    }

    /**
     * Every run must be nonzero and the total at least 7, so a module is at least one pixel. Outer
     * runs may differ from the module size by less than half a module, and the middle run from
     * three modules by less than 1.5 modules. Example: {2,2,6,2,2} totals 14, so the module is 2
     * and each outer run must lie in (1,3).
     */
    public static boolean isFinderPattern(int[] iArr) {
        int i = 0;
        for (int i1 = 0; i1 < 5; i1++) {
            int i2 = iArr[i1];
            if (i2 == 0) {
                return false;
            }
            i += i2;
        }
        if (i < 7) {
            return false;
        }
        float f = ((float) i) / 7.0f;
        float f2 = f / 2.0f;
        if (Math.abs(f - ((float) iArr[0])) < f2 && Math.abs(f - ((float) iArr[1])) < f2 && Math.abs((3.0f * f) - ((float) iArr[2])) < 3.0f * f2 && Math.abs(f - ((float) iArr[3])) < f2 && Math.abs(f - ((float) iArr[4])) < f2) {
            return true;
        }
        return false;
    }

    /**
     * True only when at least three centres have each been seen twice or more, and the module
     * sizes agree within the 5% bound below.
     */
    public final boolean hasMultiplyConfirmedCenters() {
        ArrayList arrayList = this.possibleCenters;
        int size = arrayList.size();
        float f = 0.0f;
        int i = 0;
        float f2 = 0.0f;
        for (FinderPattern finderPattern : (ArrayList<FinderPattern>) arrayList) {
            if (finderPattern.count >= 2) {
                i++;
                f2 += finderPattern.estimatedModuleSize;
            }
        }
        // Fewer than three confirmed centres cannot supply the three finder patterns a QR symbol
        // has.
        if (i < 3) {
            return false;
        }
        float f3 = f2 / ((float) size);
        for (FinderPattern finderPattern : (ArrayList<FinderPattern>) arrayList) {
            f += Math.abs(finderPattern.estimatedModuleSize - f3);
        }
        // Example: three confirmed centres of size 4.0 give f2 = 12, so the summed deviation may
        // be at most 0.6.
        if (f <= 0.05f * f2) {
            return true;
        }
        return false;
    }

    /**
     * Squared distance avoids a square root, so compare it only with squared thresholds.
     */
    public static double squaredDistance(FinderPattern finderPattern, FinderPattern finderPattern2) {
        double d = (double) (finderPattern.x - finderPattern2.x);
        double d2 = (double) (finderPattern.y - finderPattern2.y);
        return (d2 * d2) + (d * d);
    }

    /**
     * i is the row and i2 the column just past the horizontal runs in iArr. The candidate is
     * checked vertically, then horizontally, then diagonally. Any failure returns false and leaves
     * possibleCenters unchanged.
     */
    public final boolean handlePossibleCenter(int i, int i2, int[] iArr) {
        float f;
        float f2;
        // The horizontal total is the reference size for the vertical and horizontal checks and
        // for the module size.
        int i3 = iArr[0] + iArr[1] + iArr[2] + iArr[3] + iArr[4];
        int centerFromEnd = (int) centerFromEnd(iArr, i2);
        // No outer run in the vertical scan may be longer than the horizontal middle run. This
        // rejects early instead of scanning the whole column.
        int i4 = iArr[2];
        BinaryBitmap2 binaryBitmap2 = this.image;
        int i5 = binaryBitmap2.height;
        int[] crossCheckStateCount = this.crossCheckStates;
        // All three passes share crossCheckStates, so each pass must clear it first.
        Arrays.fill(crossCheckStateCount, 0);
        // 纵向交叉校验
        int i6 = i;
        while (i6 >= 0 && binaryBitmap2.get(centerFromEnd, i6)) {
            crossCheckStateCount[2] = crossCheckStateCount[2] + 1;
            i6--;
        }
        // Reaching the top edge while still inside the centre run means there is no border above,
        // so the candidate is rejected.
        if (i6 < 0) {
            f = Float.NaN;
        } else {
            while (i6 >= 0 && !binaryBitmap2.get(centerFromEnd, i6) && crossCheckStateCount[1] <= i4) {
                crossCheckStateCount[1] = crossCheckStateCount[1] + 1;
                i6--;
            }
            if (i6 < 0 || crossCheckStateCount[1] > i4) {
                f = Float.NaN;
            } else {
                // The upper outer dark run may end at the image edge; only its length is limited.
                while (i6 >= 0 && binaryBitmap2.get(centerFromEnd, i6) && crossCheckStateCount[0] <= i4) {
                    crossCheckStateCount[0] = crossCheckStateCount[0] + 1;
                    i6--;
                }
                if (crossCheckStateCount[0] > i4) {
                    f = Float.NaN;
                } else {
                    int i7 = i + 1;
                    while (i7 < i5 && binaryBitmap2.get(centerFromEnd, i7)) {
                        crossCheckStateCount[2] = crossCheckStateCount[2] + 1;
                        i7++;
                    }
                    // Reaching the bottom edge inside the centre or light run rejects the
                    // candidate.
                    if (i7 == i5) {
                        f = Float.NaN;
                    } else {
                        while (i7 < i5 && !binaryBitmap2.get(centerFromEnd, i7) && crossCheckStateCount[3] < i4) {
                            crossCheckStateCount[3] = crossCheckStateCount[3] + 1;
                            i7++;
                        }
                        if (i7 == i5 || crossCheckStateCount[3] >= i4) {
                            f = Float.NaN;
                        } else {
                            while (i7 < i5 && binaryBitmap2.get(centerFromEnd, i7) && crossCheckStateCount[4] < i4) {
                                crossCheckStateCount[4] = crossCheckStateCount[4] + 1;
                                i7++;
                            }
                            // Rejects when the vertical total differs from the horizontal total by
                            // 40% or more. Example: a horizontal total of 35 accepts vertical
                            // totals from 22 to 48.
                            if (crossCheckStateCount[4] >= i4 || Math.abs(((((crossCheckStateCount[0] + crossCheckStateCount[1]) + crossCheckStateCount[2]) + crossCheckStateCount[3]) + crossCheckStateCount[4]) - i3) * 5 >= i3 * 2 || !isFinderPattern(crossCheckStateCount)) {
                                f = Float.NaN;
                            } else {
                                // f is the refined row, taken from where the downward scan
                                // stopped.
                                f = centerFromEnd(crossCheckStateCount, i7);
                            }
                        }
                    }
                }
            }
        }
        if (!Float.isNaN(f)) {
            // 横向交叉校验
            int i8 = (int) f;
            int i9 = iArr[2];
            int i10 = binaryBitmap2.width;
            int[] crossCheckStateCount2 = this.crossCheckStates;
            Arrays.fill(crossCheckStateCount2, 0);
            int i11 = centerFromEnd;
            while (i11 >= 0 && binaryBitmap2.get(i11, i8)) {
                crossCheckStateCount2[2] = crossCheckStateCount2[2] + 1;
                i11--;
            }
            if (i11 < 0) {
                f2 = Float.NaN;
            } else {
                while (i11 >= 0 && !binaryBitmap2.get(i11, i8) && crossCheckStateCount2[1] <= i9) {
                    crossCheckStateCount2[1] = crossCheckStateCount2[1] + 1;
                    i11--;
                }
                if (i11 < 0 || crossCheckStateCount2[1] > i9) {
                    f2 = Float.NaN;
                } else {
                    while (i11 >= 0 && binaryBitmap2.get(i11, i8) && crossCheckStateCount2[0] <= i9) {
                        crossCheckStateCount2[0] = crossCheckStateCount2[0] + 1;
                        i11--;
                    }
                    if (crossCheckStateCount2[0] > i9) {
                        f2 = Float.NaN;
                    } else {
                        int i12;
                        for (i12 = centerFromEnd + 1; i12 < i10 && binaryBitmap2.get(i12, i8); i12++) {
                            crossCheckStateCount2[2] = crossCheckStateCount2[2] + 1;
                        }
                        if (i12 == i10) {
                            f2 = Float.NaN;
                        } else {
                            while (i12 < i10 && !binaryBitmap2.get(i12, i8) && crossCheckStateCount2[3] < i9) {
                                crossCheckStateCount2[3] = crossCheckStateCount2[3] + 1;
                                i12++;
                            }
                            if (i12 == i10 || crossCheckStateCount2[3] >= i9) {
                                f2 = Float.NaN;
                            } else {
                                while (i12 < i10 && binaryBitmap2.get(i12, i8) && crossCheckStateCount2[4] < i9) {
                                    crossCheckStateCount2[4] = crossCheckStateCount2[4] + 1;
                                    i12++;
                                }
                                // The tolerance here is tighter, about 20%. Example: a total of 35
                                // accepts 29 to 41.
                                if (crossCheckStateCount2[4] >= i9 || Math.abs(((((crossCheckStateCount2[0] + crossCheckStateCount2[1]) + crossCheckStateCount2[2]) + crossCheckStateCount2[3]) + crossCheckStateCount2[4]) - i3) * 5 >= i3 || !isFinderPattern(crossCheckStateCount2)) {
                                    f2 = Float.NaN;
                                } else {
                                    f2 = centerFromEnd(crossCheckStateCount2, i12);
                                }
                            }
                        }
                    }
                }
            }
            if (!Float.isNaN(f2)) {
                // 对角线交叉校验
                int i13 = (int) f2;
                int[] crossCheckStateCount3 = this.crossCheckStates;
                Arrays.fill(crossCheckStateCount3, 0);
                int i14 = 0;
                while (i8 >= i14 && i13 >= i14 && binaryBitmap2.get(i13 - i14, i8 - i14)) {
                    crossCheckStateCount3[2] = crossCheckStateCount3[2] + 1;
                    i14++;
                }
                if (crossCheckStateCount3[2] != 0) {
                    while (i8 >= i14 && i13 >= i14 && !binaryBitmap2.get(i13 - i14, i8 - i14)) {
                        crossCheckStateCount3[1] = crossCheckStateCount3[1] + 1;
                        i14++;
                    }
                    if (crossCheckStateCount3[1] != 0) {
                        while (i8 >= i14 && i13 >= i14 && binaryBitmap2.get(i13 - i14, i8 - i14)) {
                            crossCheckStateCount3[0] = crossCheckStateCount3[0] + 1;
                            i14++;
                        }
                        if (crossCheckStateCount3[0] != 0) {
                            int height = binaryBitmap2.height;
                            int width = binaryBitmap2.width;
                            int i15 = 1;
                            while (i8 + i15 < height && i13 + i15 < width && binaryBitmap2.get(i13 + i15, i8 + i15)) {
                                crossCheckStateCount3[2] = crossCheckStateCount3[2] + 1;
                                i15++;
                            }
                            while (i8 + i15 < height && i13 + i15 < width && !binaryBitmap2.get(i13 + i15, i8 + i15)) {
                                crossCheckStateCount3[3] = crossCheckStateCount3[3] + 1;
                                i15++;
                            }
                            if (crossCheckStateCount3[3] == 0) {
                                return false;
                            }
                            while (i8 + i15 < height && i13 + i15 < width && binaryBitmap2.get(i13 + i15, i8 + i15)) {
                                crossCheckStateCount3[4] = crossCheckStateCount3[4] + 1;
                                i15++;
                            }
                            if (crossCheckStateCount3[4] == 0) {
                                return false;
                            }
                            int i16 = 0;
                            for (int i17 = 0; i17 < 5; i17++) {
                                int i18 = crossCheckStateCount3[i17];
                                if (i18 == 0) {
                                    return false;
                                }
                                i16 = i16 + i18;
                            }
                            if (i16 < 7) {
                                return false;
                            }
                            float f3 = ((float) i16) / 7.0f;
                            // The diagonal tolerance is about 0.75 module, wider than the half
                            // module in isFinderPattern. Example: a total of 14 gives a module of
                            // 2 and a tolerance of about 1.5.
                            float f4 = f3 / 1.333f;
                            if (Math.abs(f3 - ((float) crossCheckStateCount3[0])) >= f4 || Math.abs(f3 - ((float) crossCheckStateCount3[1])) >= f4 || Math.abs((3.0f * f3) - ((float) crossCheckStateCount3[2])) >= 3.0f * f4 || Math.abs(f3 - ((float) crossCheckStateCount3[3])) >= f4 || Math.abs(f3 - ((float) crossCheckStateCount3[4])) >= f4) {
                                return false;
                            }
                            // The module size comes from the original horizontal total. Example:
                            // 35 gives 5.
                            float f5 = ((float) i3) / 7.0f;
                            ArrayList arrayList = this.possibleCenters;
                            // 与已有中心点足够接近时合并为加权平均
                            for (int i19 = 0; i19 < arrayList.size(); i19++) {
                                FinderPattern finderPattern = (FinderPattern) arrayList.get(i19);
                                // Counts as the same centre when both coordinates lie within one
                                // module of a stored centre.
                                if (Math.abs(f - finderPattern.y) <= f5 && Math.abs(f2 - finderPattern.x) <= f5) {
                                    float estimatedModuleSize = finderPattern.estimatedModuleSize;
                                    float sizeDiff = Math.abs(f5 - estimatedModuleSize);
                                    // Sizes match when they differ by at most one pixel or by at
                                    // most the stored size.
                                    if (sizeDiff <= 1.0f || sizeDiff <= estimatedModuleSize) {
                                        int i20 = finderPattern.count;
                                        int i21 = i20 + 1;
                                        float f6 = (float) i20;
                                        float f7 = (float) i21;
                                        // Running average weighted by count. Example: stored x =
                                        // 10 with count 2 and new x = 13 give (20 + 13) / 3 = 11.
                                        // The loop returns at the first match, so a candidate
                                        // joins at most one centre.
                                        float f8 = (finderPattern.y * f6 + f) / f7;
                                        arrayList.set(i19, new FinderPattern((finderPattern.x * f6 + f2) / f7, f8, (f6 * estimatedModuleSize + f5) / f7, i21));
                                        return true;
                                    }
                                }
                            }
                            // The constructor takes x (column) before y (row).
                            arrayList.add(new FinderPattern(f2, f, f5, 1));
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

}
