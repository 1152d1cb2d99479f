// Stand-in for androidx.appcompat's AppCompatActivity (not served by Maven Central), the base of
// utilcode's permission screen.
package androidx.appcompat.app;

import android.app.Activity;

/**
 * Empty and directly over Activity here, whereas the androidx class extends FragmentActivity.
 */
public class AppCompatActivity extends Activity {
}
