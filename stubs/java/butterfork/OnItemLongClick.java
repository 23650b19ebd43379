/*
 * Stand-in for ButterFork's @OnItemLongClick annotation: binds a method to item long clicks of
 * the AdapterView with this id name. The app's $$ViewBinder classes do the binding; this
 * annotation only marks the source.
 */
package butterfork;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface OnItemLongClick {
    String[] value();
}
