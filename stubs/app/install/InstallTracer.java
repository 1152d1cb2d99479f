// Stand-in for the install-attribution SDK: the params the game was installed with come from the
// setting install.params (a Java system property, e.g. "ddm=abc" or "uid=10001"), "" when unset.
// Like the SDK, it answers later, on the main thread.
package app.install;

import android.os.Handler;
import android.os.Looper;

public class InstallTracer {

    public static void getInstallData(final InstallCallback callback) {
        final AppData data = new AppData().setParamsData(System.getProperty("install.params", "")).setChannel("");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onInstall(data);
            }
        });
    }
}
