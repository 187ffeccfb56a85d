package unnamed;

import java.lang.reflect.Array;

public abstract class RunLengthTables {
    /**
     * One row per pattern, eight run lengths each, scaled by 1/17.
     */
    public static final float[][] runLengthTable;

    // Splits each pattern into 8 runs of equal bits, lowest bits first, and stores
    // every run length divided by 17, filling each row from the last column backwards.
    static {
        int[] dimensions = new int[2];
        dimensions[1] = 8;
        dimensions[0] = 2787;
        runLengthTable = (float[][]) Array.newInstance(Float.TYPE, dimensions);
        for (int i = 0; i < 2787; i++) {
            int bits = CodewordTable.patterns[i];
            int runBit = bits & 1;
            int column = 0;
            while (column < 8) {
                float runLength = 0.0f;
                int currentBit;
                while (true) {
                    currentBit = bits & 1;
                    if (currentBit != runBit) {
                        break;
                    }
                    runLength += 1.0f;
                    bits >>= 1;
                }
                // Example: lowest bits 1,1,0,0,0 then 1 give 2/17 in column 7, then 3/17 in column
                // 6.
                runLengthTable[i][7 - column] = runLength / 17.0f;
                column++;
                runBit = currentBit;
            }
        }
    }
}
