/*
 * Reports either the AppData on install, or an error code with a message.
 */
package app.install;

public interface InstallCallback {

    /**
     * 激活
     */
    void onInstall(AppData data);

    /**
     * 激活异常
     */
    void onError(int code, String msg);
}
