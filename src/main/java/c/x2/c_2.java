/*
 * Static facade whose one method, a, passes its int to d_2.a and returns that result.
 */
package c.x2;

import c.m0;

@c.y(
        bv = {1, 0, 3},
        d1 = {"", ""},
        d2 = {},
        k = 4,
        mv = {1, 4, 0}
)
public final class c_2 extends e_2 {
    private c_2() {
    }

    @m0
    public static int a(int value) {
        return d_2.a(value);
    }
}
