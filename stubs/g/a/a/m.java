// Stand-in for an obfuscated nullness annotation (g.a.a.m) of a library the SDK was built with: the
// parameter may be null.
package g.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.PARAMETER)
public @interface m {
}
