// Stand-in for an obfuscated window-insets helper of a support library (g.a.c.h.z): the controller of a
// window's system bars, over the platform's WindowInsetsController.
package g.a.c.h;

import android.view.WindowInsetsController;

public final class z {

    private final WindowInsetsController controller;

    z(WindowInsetsController controller) {
        this.controller = controller;
    }

    /** Hides the bars of the given types (y.l). */
    public void b(int types) {
        controller.hide(types);
    }

    /** Dark icons on a light status bar. */
    public void f(boolean light) {
        int flag = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
        controller.setSystemBarsAppearance(light ? flag : 0, flag);
    }

    /** Dark icons on a light navigation bar. */
    public void e(boolean light) {
        int flag = WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
        controller.setSystemBarsAppearance(light ? flag : 0, flag);
    }

    /** How hidden bars come back (2: shown for a while by a swipe). */
    public void g(int behavior) {
        controller.setSystemBarsBehavior(behavior);
    }
}
