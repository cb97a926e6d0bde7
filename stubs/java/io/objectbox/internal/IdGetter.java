// Stand-in for ObjectBox (io.objectbox:objectbox-java 3.4.0), written for this app.
package io.objectbox.internal;

public interface IdGetter<T> {
    long getId(T object);
}
