// Stand-in for Realm (io.realm), which needs Android native code and its bytecode transformer and so
// cannot run here.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
