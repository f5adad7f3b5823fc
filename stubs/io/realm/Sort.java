// Stand-in for Realm (io.realm), which needs Android native code and its bytecode transformer and so
// cannot run here.
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
