// Stand-in for Realm (io.realm), which needs Android native code and its bytecode transformer and so
// cannot run here.
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

public class RealmObjectSchema {
    final Map<String, Class<?>> fields = new LinkedHashMap<>();

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        // A duplicate name replaces the entry, whereas Realm throws IllegalArgumentException.
        fields.put(fieldName, fieldType);
        return this;
    }
}
