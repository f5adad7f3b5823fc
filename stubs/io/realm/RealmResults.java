// Stand-in for Realm (io.realm), which needs Android native code and its bytecode transformer and so
// cannot run here.
// Query results: a list of the stored objects themselves.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

public class RealmResults<E> extends ArrayList<E> {

    RealmResults(Collection<E> objects) {
        // Add and remove work on this copy, where Realm's results throw
        // UnsupportedOperationException.
        super(objects);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        RealmResults<E> sorted = new RealmResults<>(this);
        Comparator<E> comparator = (a, b) -> {
            Comparable va = (Comparable) Realm.readField(a, fieldName);
            Comparable vb = (Comparable) Realm.readField(b, fieldName);
            if (va == null || vb == null) {
                return va == null ? (vb == null ? 0 : -1) : 1;
            }
            return va.compareTo(vb);
        };
        Collections.sort(sorted, sortOrder == Sort.DESCENDING ? comparator.reversed() : comparator);
        return sorted;
    }
}
