/*
 * Stand-in for ButterFork's @ButterForkParent annotation: a marker on a class whose fields are
 * bound by ButterFork. Nothing reads it at run time.
 */
package butterfork;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ButterForkParent {
}
