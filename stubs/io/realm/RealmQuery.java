// Stand-in for Realm (io.realm), which needs Android native code and its bytecode transformer and so
// cannot run here.
package io.realm;

import java.util.List;

public class RealmQuery<E> {
    private final List<E> rows;
    private String sortField;
    private Sort sortOrder;

    RealmQuery(List<E> rows) {
        this.rows = rows;
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        this.sortField = fieldName;
        this.sortOrder = sortOrder;
        return this;
    }

    /**
     * Gives a snapshot, unlike Realm's live, auto-updating results.
     */
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>(rows);
        return sortField == null ? results : results.sort(sortField, sortOrder);
    }
}
