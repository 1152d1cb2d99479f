/*
 * Checked exception that carries a message and, optionally, the underlying cause.
 */
package app.install.error;

public class InstallException extends Exception {

    public InstallException(String msg) {
        super(msg);
    }

    public InstallException(String msg, Throwable e) {
        super(msg, e);
    }

    public static final long serialVersionUID = 1L;
}
