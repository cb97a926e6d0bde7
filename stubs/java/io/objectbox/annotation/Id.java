// Stand-in for ObjectBox (io.objectbox:objectbox-java 3.4.0), written for this app.
package io.objectbox.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The long ID field. With assignable = true, put() accepts ids the store has not handed out yet. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
    boolean assignable() default false;
}
