/*
 * Receives a filled AppData instance through a single callback.
 */
package app.install;

public interface AppDataListener {

    void onAppData(AppData data);
}
