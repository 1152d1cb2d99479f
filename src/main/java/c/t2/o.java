/*
 * Static facade over its superclass r. Every method passes its arguments unchanged, in the same
 * order, to the same-named static method of r and returns that result, so any behaviour on edge
 * inputs is r's.
 */
package c.t2;

@c.y(
        bv = {1, 0, 3},
        d1 = {"", "", ""},
        d2 = {},
        k = 4,
        mv = {1, 4, 0}
)
public final class o extends r {
    private o() {
    }

    @d.e.a.d_2
    public static i M0(@d.e.a.d_2 i source, int value) {
        return r.M0(source, value);
    }

    @d.e.a.d_2
    public static i W(int first, int second) {
        return r.W(first, second);
    }

    @d.e.a.d_2
    public static k h1(int first, int second) {
        return r.h1(first, second);
    }

    // B is the only forwarder here that takes three ints; n and u take two and also return an int.
    public static int B(int value, int first, int second) {
        return r.B(value, first, second);
    }

    public static int n(int value, int other) {
        return r.n(value, other);
    }

    public static int u(int value, int other) {
        return r.u(value, other);
    }
}
