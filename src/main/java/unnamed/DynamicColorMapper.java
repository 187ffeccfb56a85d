/*
 * Function that maps a DynamicScheme to the result of one MaterialDynamicColors accessor, chosen
 * by the index fixed at construction. Each instance always calls the same accessor, so several
 * instances with different indexes can resolve a set of colors against one scheme. apply casts its
 * argument to DynamicScheme, so an argument of any other type throws ClassCastException.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

/**
 * 颜色匹配
 */
public final class DynamicColorMapper implements Function {
    /**
     * Chooses the accessor in apply; indexes 0 to 28 each have their own case.
     */
    public final int index;

    public DynamicColorMapper(int index) {
        this.index = index;
    }

    /**
     * No result is cached, so each call asks the scheme again.
     */
    @Override
    public final Object apply(Object obj) {
        int index = this.index;
        // A null argument passes the cast and goes to the accessor as it is.
        DynamicScheme dynamicScheme = (DynamicScheme) obj;
        // For example, index 3 returns MaterialDynamicColors.G1(scheme) and index 28 returns
        // s1(scheme).
        switch (index) {
            case 0:
                return MaterialDynamicColors.n1(dynamicScheme);
            case 1:
                return MaterialDynamicColors.x0(dynamicScheme);
            case 2:
                return MaterialDynamicColors.c1(dynamicScheme);
            case 3:
                return MaterialDynamicColors.G1(dynamicScheme);
            case 4:
                return MaterialDynamicColors.w0(dynamicScheme);
            case 5:
                return MaterialDynamicColors.a1(dynamicScheme);
            case 6:
                return MaterialDynamicColors.P0(dynamicScheme);
            case 7:
                return MaterialDynamicColors.K(dynamicScheme);
            case 8:
                return MaterialDynamicColors.b0(dynamicScheme);
            case 9:
                return MaterialDynamicColors.a2(dynamicScheme);
            case 10:
                return MaterialDynamicColors.g0(dynamicScheme);
            case 11:
                return MaterialDynamicColors.D0(dynamicScheme);
            case 12:
                return MaterialDynamicColors.k1(dynamicScheme);
            case 13:
                return MaterialDynamicColors.W(dynamicScheme);
            case 14:
                return MaterialDynamicColors.d0(dynamicScheme);
            case 15:
                return MaterialDynamicColors.k0(dynamicScheme);
            case 16:
                return MaterialDynamicColors.u0(dynamicScheme);
            case 17:
                return MaterialDynamicColors.O(dynamicScheme);
            case 18:
                return MaterialDynamicColors.q0(dynamicScheme);
            case 19:
                return MaterialDynamicColors.b1(dynamicScheme);
            case 20:
                return MaterialDynamicColors.J0(dynamicScheme);
            case 21:
                return MaterialDynamicColors.E(dynamicScheme);
            case 22:
                return MaterialDynamicColors.x1(dynamicScheme);
            case 23:
                return MaterialDynamicColors.f2(dynamicScheme);
            case 24:
                return MaterialDynamicColors.O1(dynamicScheme);
            case 25:
                return MaterialDynamicColors.k(dynamicScheme);
            case 26:
                return MaterialDynamicColors.G0(dynamicScheme);
            case 27:
                return MaterialDynamicColors.j(dynamicScheme);
            case 28:
                return MaterialDynamicColors.s1(dynamicScheme);
            // Any index outside 0 to 28, negative ones included, ends here and uses c2, so an
            // index out of range still yields a value rather than an error.
            default:
                return MaterialDynamicColors.c2(dynamicScheme);
        }
    }
}
