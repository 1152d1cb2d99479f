package app.login;

import com.rich.oauth.a.k;
import com.rich.oauth.config.a_2;

public class LoggerForwarder implements k {
    public final a_2 delegate;
    public LoggerForwarder(a_2 d) { this.delegate=d; }
    @Override
    public void a(String m) { delegate.k.a(m); }
    @Override
    public void b(String m) { delegate.k.b(m); }
}
