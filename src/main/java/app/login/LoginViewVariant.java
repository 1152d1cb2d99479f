/*
 * A BaseWidget subclass whose constructor only passes its WidgetConfig to the superclass.
 */
package app.login;

public class LoginViewVariant extends BaseWidget {

    public LoginViewVariant(WidgetConfig config) { super(config); }

}
