/*
 * Implements k by passing each message given to a or b, unchanged, to the same-named method of the
 * delegate's k field.
 */
package app.login;

import com.rich.oauth.a.k;
import com.rich.oauth.config.a_2;

public class LoggerForwarder implements k {
    public final a_2 delegate;
    public LoggerForwarder(a_2 delegate) { this.delegate=delegate; }
    @Override
    public void a(String message) { delegate.k.a(message); }
    @Override
    public void b(String message) { delegate.k.b(message); }
}
