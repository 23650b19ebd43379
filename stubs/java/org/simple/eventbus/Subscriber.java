/*
 * Stand-in for AndroidEventBus's org.simple.eventbus.Subscriber: marks a one-parameter method that
 * EventBus calls for posted events of the parameter's type that carry the same tag. Events posted
 * without a tag carry EventBus.DEFAULT_TAG.
 */
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    String tag() default EventBus.DEFAULT_TAG;

    ThreadMode mode() default ThreadMode.MAIN;
}
