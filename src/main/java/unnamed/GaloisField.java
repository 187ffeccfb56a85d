/*
 * Arithmetic in the integers modulo 929, using lookup tables of the powers of 3 and their
 * logarithms, plus shared zero and one polynomials.
 */
package unnamed;

public final class GaloisField {
    public static final GaloisField PDF417_GF = new GaloisField();

    public final int[] expTable = new int[929];
    public final int[] logTable = new int[929];
    public final GfPoly zero;
    public final GfPoly one;

    public GaloisField() {
        int expVal = 1;
        for (int exp = 0; exp < 929; exp++) {
            expTable[exp] = expVal;
            expVal = (expVal * 3) % 929;
        }

        // Stops at 927, so logTable[1] stays 0 and is not overwritten by 928; logTable[0] is never
        // set, which is why multiply checks for zero first.
        for (int exp = 0; exp < 928; exp++) {
            logTable[expTable[exp]] = exp;
        }

        zero = new GfPoly(this, new int[]{0});
        one = new GfPoly(this, new int[]{1});
    }

    public final int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }

        // Relies on 3^928 being 1: inverse(3) uses index 927, and inverse(1) uses index 928, which
        // is why expTable holds 929 entries.
        int expIndex = 928 - logTable[a];
        return expTable[expIndex];
    }

    public final int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // multiply(3, 9) adds the logs 1 and 2 and reads expTable[3] = 27.
        int expIndex = (logTable[a] + logTable[b]) % 928;
        return expTable[expIndex];
    }
}
