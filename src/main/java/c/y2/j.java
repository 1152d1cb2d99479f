/*
 * Empty static-only class extending l; its private constructor stops other classes from creating
 * instances.
 */
package c.y2;

import c.y;

@y(
        bv = {1, 0, 3},
        d1 = {"", ""},
        d2 = {},
        k = 4,
        mv = {1, 4, 0}
)
public final class j extends l {
    private j() {
    }

}
