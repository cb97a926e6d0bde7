// Stand-in for ObjectBox (io.objectbox:objectbox-java 3.4.0): in-memory store for the JVM, written for this app; the real library's native core does not run on Arm here.
package io.objectbox;

import android.content.Context;

import io.objectbox.annotation.apihint.Internal;

import java.util.ArrayList;
import java.util.List;

/** Collects the entities (from MyObjectBox) and builds an empty in-memory BoxStore. */
public class BoxStoreBuilder {
    final List<EntityInfo<?>> entityInfoList = new ArrayList<>();
    Object context;

    @Internal
    public BoxStoreBuilder() {
    }

    /** Optional here (nothing is written to disk); the application context is kept. */
    public BoxStoreBuilder androidContext(Object context) {
        if (context == null) throw new NullPointerException("Context may not be null");
        if (!(context instanceof Context)) throw new IllegalArgumentException("Given object is no Context: " + context);
        Context app = ((Context) context).getApplicationContext();
        this.context = app != null ? app : context;
        return this;
    }

    @Internal
    public void entity(EntityInfo<?> entityInfo) {
        entityInfoList.add(entityInfo);
    }

    public BoxStore build() {
        return new BoxStore(this);
    }
}
