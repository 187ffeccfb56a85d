/*
 * Function that maps a DynamicScheme to a value picked by index, so one class serves as many
 * per-color functions over a single MaterialDynamicColors. The index is set at construction and
 * apply switches on it. Most cases call a static MaterialDynamicColors helper with the held
 * instance and the scheme; the rest call highestSurface on the instance.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorFunction2 implements Function {
    /**
     * Fixed for each instance; selects the case that apply runs on every call.
     */
    public final int index;
    public final MaterialDynamicColors colors;

    public DynamicColorFunction2(MaterialDynamicColors materialDynamicColors, int i) {
        this.index = i;
        this.colors = materialDynamicColors;
    }

    @Override
    public final Object apply(Object obj) {
        int i = this.index;
        MaterialDynamicColors materialDynamicColors = this.colors;
        // An argument that is not a DynamicScheme fails here with ClassCastException, before any
        // case runs.
        DynamicScheme dynamicScheme = (DynamicScheme) obj;
        switch (i) {
            case 0:
                return MaterialDynamicColors.y0(materialDynamicColors, dynamicScheme);
            case 1:
                return MaterialDynamicColors.Z1(materialDynamicColors, dynamicScheme);
            case 2:
                // Cases 2, 4, 14, 16, 18, 20, 22 and 26 all return the scheme's highest surface
                // through the instance method, not a static helper.
                return materialDynamicColors.highestSurface(dynamicScheme);
            case 3:
                return MaterialDynamicColors.C(materialDynamicColors, dynamicScheme);
            case 4:
                return materialDynamicColors.highestSurface(dynamicScheme);
            case 5:
                return MaterialDynamicColors.A1(materialDynamicColors, dynamicScheme);
            case 6:
                return MaterialDynamicColors.Q1(materialDynamicColors, dynamicScheme);
            case 7:
                return MaterialDynamicColors.L1(materialDynamicColors, dynamicScheme);
            case 8:
                return MaterialDynamicColors.g1(materialDynamicColors, dynamicScheme);
            case 9:
                return MaterialDynamicColors.i0(materialDynamicColors, dynamicScheme);
            case 10:
                return MaterialDynamicColors.m(materialDynamicColors, dynamicScheme);
            case 11:
                return MaterialDynamicColors.K1(materialDynamicColors, dynamicScheme);
            case 12:
                return MaterialDynamicColors.B0(materialDynamicColors, dynamicScheme);
            case 13:
                return MaterialDynamicColors.V0(materialDynamicColors, dynamicScheme);
            case 14:
                return materialDynamicColors.highestSurface(dynamicScheme);
            case 15:
                return MaterialDynamicColors.D(materialDynamicColors, dynamicScheme);
            case 16:
                return materialDynamicColors.highestSurface(dynamicScheme);
            case 17:
                return MaterialDynamicColors.B(materialDynamicColors, dynamicScheme);
            case 18:
                return materialDynamicColors.highestSurface(dynamicScheme);
            case 19:
                return MaterialDynamicColors.o0(materialDynamicColors, dynamicScheme);
            case 20:
                return materialDynamicColors.highestSurface(dynamicScheme);
            case 21:
                return MaterialDynamicColors.X1(materialDynamicColors, dynamicScheme);
            case 22:
                return materialDynamicColors.highestSurface(dynamicScheme);
            case 23:
                return MaterialDynamicColors.m1(materialDynamicColors, dynamicScheme);
            case 24:
                return MaterialDynamicColors.H0(materialDynamicColors, dynamicScheme);
            case 25:
                return MaterialDynamicColors.y(materialDynamicColors, dynamicScheme);
            case 26:
                return materialDynamicColors.highestSurface(dynamicScheme);
            // Any index not listed above, such as 27 or a negative value, falls through to z1.
            default:
                return MaterialDynamicColors.z1(materialDynamicColors, dynamicScheme);
        }
    }
}
