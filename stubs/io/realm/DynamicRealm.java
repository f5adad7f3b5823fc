// Stand-in for Realm (io.realm), which needs Android native code and its bytecode transformer and so
// cannot run here.
// The schema view a migration works on.
package io.realm;

public class DynamicRealm {
    private final RealmSchema schema;

    DynamicRealm(RealmSchema schema) {
        this.schema = schema;
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
