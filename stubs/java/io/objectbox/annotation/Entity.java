// Stand-in for ObjectBox (io.objectbox:objectbox-java 3.4.0), written for this app.
package io.objectbox.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a class as stored; here the entities are registered by MyObjectBox instead. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Entity {
}
