/*
 * Stores long values in a SharedPreferences editor under keys first passed through
 * PrefKeyEncoder.encode.
 */
package app.login;

import android.content.SharedPreferences;

public class LongPrefWriter {
    public final SharedPreferences.Editor editor;
    public LongPrefWriter(SharedPreferences.Editor editor) { this.editor=editor; }
    public void putLong(String key, long value) {
        // Only stages the value; the caller must still commit or apply the editor.
        editor.putLong(PrefKeyEncoder.encode(key), value);
    }
}
