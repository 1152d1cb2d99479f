/*
 * Static facade whose methods each forward their arguments unchanged to another class and return
 * the result. d goes to q; B, K0, Q0, T1 and U1 go to u; j, i and p go to s. No method adds logic,
 * so behaviour on empty or null input is whatever the target method does.
 */
package c.v2;

import c.r0;
import c.w1;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

@c.y(
        bv = {1, 0, 3},
        d1 = {"", "", "", "", ""},
        d2 = {},
        k = 4,
        mv = {1, 4, 0}
)
public final class p extends u {
    private p() {
    }

    @r0(
            version = "1.3"
    )
    @d.e.a.d_2
    public static <T> Iterator<T> d(@c.b_2 @d.e.a.d_2 c.o2.s.p<? super o<? super T>, ? super c.i2.c_2<? super w1>, ? extends Object> block) {
        return q.d(block);
    }

    @d.e.a.d_2
    public static <T> Iterable<T> B(@d.e.a.d_2 m<? extends T> source) {
        return u.B(source);
    }

    // Raw-typed entry with nine parameters that reach u.K0 in the same order; it declares
    // IOException, which callers must handle.
    public static String K0(m source, CharSequence first, CharSequence second, CharSequence third, int count,
            CharSequence fourth, c.o2.s.l function, int mask, Object handle) throws IOException {
        return u.K0(source, first, second, third, count, fourth, function, mask, handle);
    }

    @d.e.a.d_2
    public static <T> m<T> j() {
        return s.j();
    }

    @d.e.a.d_2
    public static <T> m<T> i(@d.e.a.d_2 m<? extends T> source) {
        return s.i(source);
    }

    @d.e.a.d_2
    public static <T> m<T> p(@d.e.a.d_2 c.o2.s.a_2<? extends T> supplier, @d.e.a.d_2 c.o2.s.l<? super T, ? extends T> function) {
        return s.p(supplier, function);
    }

    @d.e.a.d_2
    public static <T, R> m<R> Q0(@d.e.a.d_2 m<? extends T> source, @d.e.a.d_2 c.o2.s.l<? super T, ? extends R> function) {
        return u.Q0(source, function);
    }

    // T1 and U1 both consume a source m through u, returning a HashSet and a List respectively.
    @d.e.a.d_2
    public static <T> HashSet<T> T1(@d.e.a.d_2 m<? extends T> source) {
        return u.T1(source);
    }

    @d.e.a.d_2
    public static <T> List<T> U1(@d.e.a.d_2 m<? extends T> source) {
        return u.U1(source);
    }
}
