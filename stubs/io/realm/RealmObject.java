// Stand-in for Realm (io.realm), which needs Android native code and its bytecode transformer and so
// cannot run here.
package io.realm;

public abstract class RealmObject {
    /** Removes this row from the default Realm; call it inside a transaction. */
    public final void deleteFromRealm() {
        // Works on unmanaged objects and outside transactions, where Realm throws
        // IllegalStateException.
        Realm.getDefaultInstance().delete(this);
    }
}
