// Stand-in for an obfuscated window-insets helper of a support library (g.a.c.h.x, with y: the insets type
// constants, z: the insets controller), done with the platform's own calls; before Android 11 it does nothing.
package g.a.c.h;

import android.os.Build;
import android.view.View;
import android.view.Window;

public final class x {

    private x() {
    }

    /** Whether the window's content is kept clear of the system bars. */
    public static void c(Window window, boolean decorFitsSystemWindows) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(decorFitsSystemWindows);
        }
    }

    /** The controller of the window's system bars; null before Android 11. */
    public static z a(Window window, View decorView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || window.getInsetsController() == null) {
            return null;
        }
        return new z(window.getInsetsController());
    }
}
