// Stand-in for ObjectBox (io.objectbox:objectbox-java 3.4.0), written for this app.
package io.objectbox.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A ToMany made of the targets whose ToOne named by to() points at this object. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Backlink {
    String to() default "";
}
