// Stand-in for Realm (io.realm), which needs Android native code and its bytecode transformer and so
// cannot run here.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
