/*
 * Adds nothing to BaseWidget; both constructors only call the matching superclass constructor.
 */
package app.login;

public class LoginWidget extends BaseWidget {

    public LoginWidget() { super(); }
    public LoginWidget(WidgetConfig config) { super(config); }

}
