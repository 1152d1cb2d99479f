/*
 * Static facade over helpers that take text. Each method passes its arguments unchanged to the
 * same-named static method of another class and returns its result. K1 and z1 go to a0, N goes to
 * x, and every other method goes to b0. Several signatures end in an int followed by an Object,
 * which are forwarded as given.
 */
package c.x2;

import java.io.IOException;
import java.util.List;

@c.y(
        bv = {1, 0, 3},
        d1 = {"", "", "", "", "", "", "", "c/x2/a0", "c/x2/b0", "c/x2/c0", "c/x2/d0"},
        d2 = {},
        k = 4,
        mv = {1, 4, 0}
)
public final class s extends d0 {
    private s() {
    }

    // C2 and D2 take the same arguments except that the second is a char in C2 and a String in D2;
    // both go to b0.
    public static int C2(CharSequence text, char ch, int value, boolean flag, int mask, Object handle) {
        return b0.C2(text, ch, value, flag, mask, handle);
    }

    public static int D2(CharSequence text, String string, int value, boolean flag, int mask, Object handle) {
        return b0.D2(text, string, value, flag, mask, handle);
    }

    public static String I4(String first, String second, String third, int mask, Object handle) {
        return b0.I4(first, second, third, mask, handle);
    }

    public static boolean K1(String first, String second, boolean flag, int mask, Object handle) {
        return a0.K1(first, second, flag, mask, handle);
    }

    // N is generic in the item type and declares IOException, so failures raised while x.N works
    // on the Appendable reach the caller.
    public static <T> void N(@d.e.a.d_2 Appendable appendable, T item,
            @d.e.a.e_2 c.o2.s.l<? super T, ? extends CharSequence> function) throws IOException {
        x.N(appendable, item, function);
    }

    // b4 returns a raw List, so its element type is whatever b0.b4 puts in it.
    public static List b4(CharSequence text, char[] chars, boolean flag, int value, int mask, Object handle) {
        return b0.b4(text, chars, flag, value, mask, handle);
    }

    @d.e.a.d_2
    public static String f3(@d.e.a.d_2 String string, int value, char ch) {
        return b0.f3(string, value, ch);
    }

    public static boolean j2(CharSequence text, CharSequence other, boolean flag, int mask, Object handle) {
        return b0.j2(text, other, flag, mask, handle);
    }

    public static boolean m2(CharSequence text, char ch, boolean flag, int mask, Object handle) {
        return b0.m2(text, ch, flag, mask, handle);
    }

    @d.e.a.d_2
    public static String x4(@d.e.a.d_2 String string, char ch, @d.e.a.d_2 String other) {
        return b0.x4(string, ch, other);
    }

    // z1 and N are the only methods here that declare IOException; z1 is forwarded to a0, not b0.
    public static String z1(String string, char first, char second, boolean flag, int mask, Object handle) throws IOException {
        return a0.z1(string, first, second, flag, mask, handle);
    }
}
