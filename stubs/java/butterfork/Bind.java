/*
 * Stand-in for ButterFork's @Bind annotation: binds a field to the view(s) with these id names.
 * The app's $$ViewBinder classes do the binding; this annotation only marks the source.
 */
package butterfork;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Bind {
    String[] value();
}
