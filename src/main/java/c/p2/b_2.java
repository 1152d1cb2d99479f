/*
 * Static-only holder for two double constants (the values of e and pi) and two empty methods; the
 * private constructor stops other classes from creating instances.
 */
package c.p2;

import c.r0;
import c.y;

@y(
        bv = {1, 0, 3},
        d1 = {"", ""},
        d2 = {},
        k = 4,
        mv = {1, 4, 0}
)
public final class b_2 extends d_2 {
    public static final double a = 2.718281828459045;
    public static final double b = 3.141592653589793;

    private b_2() {
    }

    @r0(
            version = "1.2"
    )
    public static void c1() {
    }

    @r0(
            version = "1.2"
    )
    public static void d1() {
    }
}
