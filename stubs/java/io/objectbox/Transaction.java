// Stand-in for ObjectBox (io.objectbox:objectbox-java 3.4.0): in-memory store for the JVM, written for this app; the real library's native core does not run on Arm here.
package io.objectbox;

import java.util.ArrayList;
import java.util.List;

/** A write transaction: remembers how to undo each change, so a failed put or remove leaves no trace. */
public class Transaction {
    private final BoxStore store;
    private final List<Runnable> undo = new ArrayList<>();

    Transaction(BoxStore store) {
        this.store = store;
    }

    void onAbort(Runnable action) {
        undo.add(action);
    }

    void commit() {
        undo.clear();
    }

    void abort() {
        for (int i = undo.size() - 1; i >= 0; i--) undo.get(i).run();
        undo.clear();
    }
}
