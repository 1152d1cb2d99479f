// Stand-in for an obfuscated window-insets helper of a support library (g.a.c.h.y): the insets, with their
// type constants in l.
package g.a.c.h;

import android.view.WindowInsets;

public final class y {

    private y() {
    }

    public static final class l {

        private l() {
        }

        /** The status and navigation bars together. */
        public static int g() {
            return WindowInsets.Type.systemBars();
        }
    }
}
